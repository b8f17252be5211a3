/*
 * Emits a timed pattern of 2 and 0 values: three spaced pairs, then a pause of 13 ms per
 * score-limit unit, then closing values.
 */
package com.evnelin.privacyguardian.ui.detect

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Int>.emitProgressUpdates(model: DetectingViewModel) {
    repeat(3) {
        delay(500)
        emit(2)
        delay(1500)
        emit(0)
    }
    emit(2)
    // Wait in proportion to the limit, if one is set
    model.getOptimizeScoreLimit().get()?.let { delay(it.toLong() * 13) }
    emit(0)
    emit(2)
    delay(1500)
    emit(0)
    emit(2)
}
