/*
 * Accepts a throwable from the progress flow; its body is empty.
 */
package com.evnelin.privacyguardian.ui.detect

internal fun handleProgressError(cause: Throwable) {
    // Errors of the progress flow are ignored.
}
