package com.evnelin.privacyguardian

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Every TextView under view, in layout order. */
fun textViews(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}

fun texts(view: View) = textViews(view).map { it.text.toString() }

fun viewWithText(view: View, text: String) = textViews(view).first { it.text.toString() == text }
