/*
 * Checks in ToolVlanScanTipsActivity that tapping one scan step selects it and shows its tip.
 */
package com.evnelin.privacyguardian.ui.privacytool

import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.texts
import com.evnelin.privacyguardian.viewWithText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolVlanScanTipsActivityTest {
    @Test
    fun clickOnStepSelectsItAndShowsItsTip() {
        val activity = Robolectric.buildActivity(ToolVlanScanTipsActivity::class.java).setup().get()
        // Steps and tips are paired by index, so a click on steps[2] should show tips[2].
        val steps = activity.resources.getStringArray(R.array.scan_steps)
        val tips = activity.resources.getStringArray(R.array.scan_tips)
        val content = activity.window.decorView

        viewWithText(content, steps[2]).performClick()
        // Runs the click's queued main-thread work before the checks.
        shadowOf(activity.mainLooper).idle()

        assertTrue(viewWithText(content, steps[2]).isSelected)
        // Step 0 must end unselected, so the click does not leave the first step selected as well.
        assertFalse(viewWithText(content, steps[0]).isSelected)
        assertTrue(tips[2] in texts(content))
    }
}
