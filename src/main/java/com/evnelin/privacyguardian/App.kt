package com.evnelin.privacyguardian

import android.app.Application
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.evnelin.privacyguardian.data.bean.VlanDeviceDetailBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Holds the Hilt singleton component itself, in place of the Hilt_App base that Hilt's Gradle
 * plugin would generate.
 */
@HiltAndroidApp
class App : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager {
        DaggerApp_HiltComponents_SingletonC.builder().applicationContextModule(ApplicationContextModule(this)).build()
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        // Gradle's manifest merger would bring utilcode's provider, which hands it the app; here the app does.
        Utils.init(this)
    }

    companion object {
        private val detailListAdapter: JsonAdapter<List<VlanDeviceDetailBean>> =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(Types.newParameterizedType(List::class.java, VlanDeviceDetailBean::class.java))

        fun jsonAdapter() = detailListAdapter

        fun toastHelper(): ToastUtils = ToastUtils.make()
    }
}
