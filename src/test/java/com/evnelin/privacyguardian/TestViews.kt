package com.evnelin.privacyguardian

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView

/** Every view of type under view, in layout order. */
fun <T : View> views(view: View, type: Class<T>): List<T> =
    listOfNotNull(type.takeIf { it.isInstance(view) }?.cast(view)) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), type) } } ?: emptyList())

fun texts(view: View) = views(view, TextView::class.java).map { it.text.toString() }

fun viewWithText(view: View, text: String) = views(view, TextView::class.java).first { it.text.toString() == text }

/** The root views of every window shown, popups and dialogs included. */
fun windowRoots(): List<View> = WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map { global.getRootView(it) } }
