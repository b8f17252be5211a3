/*
 * Applies one step of a staged detection progress to the view model for each indexed value it
 * receives. Even indices highlight a stage. Each one writes the value into one flag, sets the next
 * stage's flag to 1, loads that stage's event list into the optimize items, enlarges an icon and
 * applies the accent color. The following odd index writes its value into the same flag, switches
 * the text to the A90 accent variant, sets a color_primary background and returns the icon to
 * normal size.
 */
package com.evnelin.privacyguardian.ui.detect

import com.evnelin.privacyguardian.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state of its own; every step writes straight into the fields of the shared
 * DetectingViewModel.
 */
class ProgressCollector(private val model: DetectingViewModel) : FlowCollector<IndexedValue<Int>> {

    /**
     * Flow collection routes every value through emitProgress.
     */
    override suspend fun emit(value: IndexedValue<Int>) = emitProgress(value)

    suspend fun emitProgress(value: IndexedValue<Int>) {
        // Only the index chooses the branch, and value.value is only written into that step's
        // flag, so an index outside 0 to 10 changes nothing. For example, IndexedValue(4, 2) sets
        // device-admin visibility to 2 and sets the usb-debug icon-size field to 1.
        when (value.index) {
            // This branch is paired with index 1. Both write the risk-count visibility, and index
            // 1 undoes the large icon and accent color set here.
            0 -> {
                with(model) {
                    getRiskCountVisibility().set(value.value)
                    getUsbDebugVisibility().set(1)
                    getOptimizeItems().set(getAppCountEvents())
                    getAuditIconSize().set(getIconSizeLarge())
                    getAuditTextColor().set(getAccentColor())
                }

            }
            1 -> {
                with(model) {
                    getRiskCountVisibility().set(value.value)
                    getAuditTextColor().set(getAccentColorA90())
                    getPrimaryColor().set(R.color.color_primary)
                    getAuditIconSize().set(getIconSizeNormal())
                }
            }
            // Index 2 turns on device-admin visibility, which indices 4 and 5 then use as their
            // flag.
            2 -> {
                with(model) {
                    getUsbDebugVisibility().set(value.value)
                    getDeviceAdminVisibility().set(1)
                    getOptimizeItems().set(getDeviceAdminEvents())
                    getMiitIconSize().set(getIconSizeLarge())
                    getMiitTextColorSecondary().set(getAccentColor())
                }

            }
            3 -> {
                with(model) {
                    getUsbDebugVisibility().set(value.value)
                    getMiitTextColorSecondary().set(getAccentColorA90())
                    getMiitBackground().set(R.color.color_primary)
                    getMiitIconSize().set(getIconSizeNormal())
                }
            }
            // Here getUsbDebugIconSize is set to 1, and indices 6 and 7 use it as their flag.
            // Audit icon color works the same way: index 6 sets it, and indices 8 and 9 use it.
            4 -> {
                with(model) {
                    getDeviceAdminVisibility().set(value.value)
                    getUsbDebugIconSize().set(1)
                    getOptimizeItems().set(getOverRequestedPermissionEvents())
                    getUsbIconSize().set(getIconSizeLarge())
                    getOptimizeTextColor().set(getAccentColor())
                }

            }
            5 -> {
                with(model) {
                    getDeviceAdminVisibility().set(value.value)
                    getOptimizeTextColor().set(getAccentColorA90())
                    getUsbBackground().set(R.color.color_primary)
                    getUsbIconSize().set(getIconSizeNormal())
                }
            }
            6 -> {
                with(model) {
                    getUsbDebugIconSize().set(value.value)
                    getAuditIconColor().set(1)
                    getOptimizeItems().set(getRiskEvents())
                    getDeviceAdminIconSize().set(getIconSizeLarge())
                    getKnowledgeTextColor().set(getAccentColor())
                }
            }
            7 -> {
                with(model) {
                    getUsbDebugIconSize().set(value.value)
                    getKnowledgeTextColor().set(getAccentColorA90())
                    getClassTextColor().set(R.color.color_primary)
                    getDeviceAdminIconSize().set(getIconSizeNormal())
                }
            }
            8 -> {
                with(model) {
                    getAuditIconColor().set(value.value)
                    getDeviceAdminTextColor().set(1)
                    getOptimizeItems().set(getStepFiveEvents())
                    getClassIconSize().set(getIconSizeLarge())
                    getOptimizeScore().set(getAccentColor())
                }
            }
            9 -> {
                with(model) {
                    getAuditIconColor().set(value.value)
                    getOptimizeScore().set(getAccentColorA90())
                    getClassBackground().set(R.color.color_primary)
                    getClassIconSize().set(getIconSizeNormal())
                }
            }
            // Index 10 is the last stage and has no odd partner, so its large knowledge icon and
            // accent background stay as set.
            10 -> {
                with(model) {
                    getDeviceAdminTextColor().set(value.value)
                    getOptimizeItems().set(getRiskScoreEvents())
                    getKnowledgeIconSize().set(getIconSizeLarge())
                    getKnowledgeBackground().set(getAccentColor())
                }
            }
        }
    }
}
