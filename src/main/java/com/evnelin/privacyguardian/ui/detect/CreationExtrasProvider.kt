/*
 * Returns the creation extras from the given producer when one is set, and otherwise falls back to
 * the activity's default view-model creation extras.
 */
package com.evnelin.privacyguardian.ui.detect

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
