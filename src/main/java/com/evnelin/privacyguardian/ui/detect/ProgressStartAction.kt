/*
 * Starts progress by setting the model's risk-count visibility to 1.
 */
package com.evnelin.privacyguardian.ui.detect

internal fun startProgress(model: DetectingViewModel) {
    model.getRiskCountVisibility().set(1)
}
