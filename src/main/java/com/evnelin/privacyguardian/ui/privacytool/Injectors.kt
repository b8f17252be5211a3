/*
 * Declares five entry points, one per scan tool activity, all installed in ActivityComponent, so
 * Hilt's activity component implements every one of them. Each inject method fills the @Inject
 * members of one concrete activity class, which is why each activity needs its own interface.
 */
package com.evnelin.privacyguardian.ui.privacytool

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

// The member injectors that the hand-written Hilt_ bases cast their activity component to.

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ScanActivityInjector {
    fun inject(activity: ToolVlanScanActivity)
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ScanResultActivityInjector {
    fun inject(activity: ToolVlanScanResultActivity)
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface DeviceDetailActivityInjector {
    fun inject(activity: ToolVlanDeviceDetailActivity)
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ScanSelfActivityInjector {
    fun inject(activity: ToolVlanScanSelfActivity)
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ScanTipsActivityInjector {
    fun inject(activity: ToolVlanScanTipsActivity)
}
