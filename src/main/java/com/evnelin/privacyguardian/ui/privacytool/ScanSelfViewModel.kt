/*
 * Exposes the latest field reading to data binding; updateFieldStrength rounds to the nearest
 * whole number, so 47.5 becomes 48.
 */
package com.evnelin.privacyguardian.ui.privacytool

import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlin.math.roundToInt

class ScanSelfViewModel @Inject constructor() : ViewModel() {
    /** Magnetic field strength in microtesla. */
    val fieldStrength = ObservableInt()

    fun updateFieldStrength(value: Float) = fieldStrength.set(value.roundToInt())
}
