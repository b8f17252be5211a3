/*
 * Popup that only supplies the xpopup_image layout as its content to BasePopupView.
 */
package com.evnelin.privacyguardian.ui.view

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.evnelin.privacyguardian.R

class ImagePopup(context: Context) : BasePopupView(context) {
    override fun getInnerLayoutId() = R.layout.xpopup_image
}
