package com.syrino.android.ui.components.headers

/**
 * Marks a title bar corner style: 0 square, 1 rounded top corners.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CornerStyle
