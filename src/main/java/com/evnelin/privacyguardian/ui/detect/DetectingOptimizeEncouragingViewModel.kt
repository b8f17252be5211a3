/*
 * Holds one observable count string that data binding can watch; setCount replaces its content,
 * and getCount returns that same field instance.
 */
package com.evnelin.privacyguardian.ui.detect

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DetectingOptimizeEncouragingViewModel @Inject constructor() : ViewModel() {

    private val count = ObservableField<String>()

    fun getCount() = count

    fun setCount(count: String) {
        this.count.set(count)
    }

}
