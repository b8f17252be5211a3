package com.evnelin.privacyguardian.ui.privacytool

import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ScanTipsViewModel @Inject constructor() : ViewModel() {
    /** Index of the selected step, 0 to 3; the page shows its tip. */
    val step = ObservableInt()

    fun selectStepOne() = step.set(0)

    fun selectStepTwo() = step.set(1)

    fun selectStepThree() = step.set(2)

    fun selectStepFour() = step.set(3)
}
