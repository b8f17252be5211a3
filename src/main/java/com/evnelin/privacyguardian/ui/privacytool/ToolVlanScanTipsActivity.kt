/*
 * Shows the scan tips page bound to ScanTipsViewModel. It has no onCreate override; all wiring
 * goes through the data-binding config, whose click proxy has four step handlers.
 */
package com.evnelin.privacyguardian.ui.privacytool

import com.kunminx.architecture.ui.page.BaseActivity
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.evnelin.privacyguardian.BR
import com.evnelin.privacyguardian.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ToolVlanScanTipsActivity : Hilt_ToolVlanScanTipsActivity() {
    @Inject
    lateinit var scanTipsViewModel: ScanTipsViewModel

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_tool_vlan_scan_tips, BR.vm, scanTipsViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    /**
     * Each handler only calls its matching selectStepOne through selectStepFour, so any logic for
     * choosing a step sits in the view model.
     */
    inner class ClickProxy : BaseActivity.BaseClickProxy() {
        fun onStepOneClick() {
            scanTipsViewModel.selectStepOne()
        }

        fun onStepTwoClick() {
            scanTipsViewModel.selectStepTwo()
        }

        fun onStepThreeClick() {
            scanTipsViewModel.selectStepThree()
        }

        fun onStepFourClick() {
            scanTipsViewModel.selectStepFour()
        }
    }
}
