/*
 * Checks CreationExtrasProvider. Invoked, it returns the producer's extras when a producer is
 * given; given null, it returns the activity's default extras, which carry the application under
 * APPLICATION_KEY.
 */
package com.evnelin.privacyguardian.ui.detect

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreationExtrasProviderTest {
    /**
     * Built in a field initializer, so each test gets a fresh, fully set-up activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun givenProducerSuppliesTheExtras() {
        val extras = MutableCreationExtras()

        assertSame(extras, CreationExtrasProvider({ extras }, activity)())
    }

    @Test
    fun withoutProducerTheActivityDefaultsApply() {
        assertSame(activity.application, CreationExtrasProvider(null, activity)()[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
    }
}
