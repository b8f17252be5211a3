/*
 * Stand-in for XPopup's BasePopupView, which no package registry serves: shows the layout of
 * getInnerLayoutId() in a PopupWindow, below its anchor view or in the middle of the screen.
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnTouchOutside = true
    internal var hasShadowBg = true
    internal var atView: View? = null
    private var window: PopupWindow? = null

    val isShow: Boolean get() = window?.isShowing == true

    protected abstract fun getInnerLayoutId(): Int

    fun show(): BasePopupView {
        if (childCount == 0) {
            LayoutInflater.from(context).inflate(getInnerLayoutId(), this)
        }
        val popup = window ?: PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { window = it }
        popup.isOutsideTouchable = dismissOnTouchOutside
        if (!popup.isShowing) {
            atView?.let { popup.showAsDropDown(it) }
                ?: popup.showAtLocation((context as Activity).window.decorView, Gravity.CENTER, 0, 0)
            // In this stub the shadow is a 0.5 dim of the window behind the popup, whereas XPopup
            // itself paints a translucent shadow colour behind the popup view.
            if (hasShadowBg) {
                val params = rootView.layoutParams as WindowManager.LayoutParams
                params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                params.dimAmount = 0.5f
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(rootView, params)
            }
        }
        return this
    }
}
