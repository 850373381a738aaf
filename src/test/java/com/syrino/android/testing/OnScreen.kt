package com.syrino.android.testing

import android.graphics.Rect
import android.view.View

/** Whether [view] is drawn where a user sees it: shown, laid out with a size, and inside the screen (not clipped away). */
fun onScreen(view: View): Boolean = view.isShown && view.width > 1 && view.height > 1 && view.getGlobalVisibleRect(Rect())

/** The part of the window that [view] covers. */
fun boundsOf(view: View): Rect = Rect().also { view.getGlobalVisibleRect(it) }
