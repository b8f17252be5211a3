/*
 * Fetches a timestamp from the splash repository within the view model's coroutine scope and runs
 * the callback once the fetch succeeds; on failure the stack trace is printed and the callback is
 * never called.
 */
package com.evnelin.privacyguardian.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.f_2
import dagger.hilt.android.lifecycle.HiltViewModel
import ic.SplashRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val repository: SplashRepository,
) : ViewModel() {

    fun getYDTimestamp(onResponse: () -> Unit) {
        viewModelScope.launch {
            flow {
                emit(repository.fetchYDTimestamp())
            }.catch { error ->
                f_2.o(error.message)
                error.printStackTrace()
            }.collect {
                // The fetched value is ignored, so the callback only signals completion.
                onResponse.invoke()
            }
        }
    }
}
