/*
 * Shows an ImagePopup through the XPopup builder on a bare ComponentActivity. It checks that the
 * popup is showing, holds one ImageView and has its own window root.
 */
package com.evnelin.privacyguardian.ui.view

import android.widget.ImageView
import androidx.activity.ComponentActivity
import com.evnelin.privacyguardian.views
import com.evnelin.privacyguardian.windowRoots
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImagePopupTest {
    @Test
    fun showsItsImageLayout() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val popup = ImagePopup(activity)

        // With no anchor view set, show() centres the popup over the activity.
        XPopup.Builder(activity).asCustom(popup).show()
        shadowOf(activity.mainLooper).idle()

        assertTrue(popup.isShow)
        assertEquals(1, views(popup, ImageView::class.java).size)
        // A popup window's content has its own root view, which must be among the app's window
        // roots.
        assertTrue(windowRoots().contains(popup.rootView))
    }
}
