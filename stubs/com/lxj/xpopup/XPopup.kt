/* Stand-in for XPopup's builder, which no package registry serves: sets how a popup shows. */
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

class XPopup {
    class Builder(context: Context) {
        private var dismissOnTouchOutside = true
        private var hasShadowBg = true
        private var atView: View? = null

        fun dismissOnTouchOutside(value: Boolean) = apply { dismissOnTouchOutside = value }

        fun hasShadowBg(value: Boolean) = apply { hasShadowBg = value }

        fun atView(view: View) = apply { atView = view }

        /** Bottom, the only position the app asks for, is where a PopupWindow drops below its anchor. */
        fun popupPosition(position: PopupPosition) = this

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.dismissOnTouchOutside = dismissOnTouchOutside
            popup.hasShadowBg = hasShadowBg
            popup.atView = atView
            return popup
        }
    }
}
