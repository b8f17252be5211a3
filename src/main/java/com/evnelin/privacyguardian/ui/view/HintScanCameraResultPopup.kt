/*
 * A popup whose content is the xpopup_hint_scan_camera_result layout.
 */
package com.evnelin.privacyguardian.ui.view

import android.content.Context
import com.evnelin.privacyguardian.R
import com.lxj.xpopup.core.BasePopupView

class HintScanCameraResultPopup(context: Context) : BasePopupView(context) {
    override fun getInnerLayoutId() = R.layout.xpopup_hint_scan_camera_result
}
