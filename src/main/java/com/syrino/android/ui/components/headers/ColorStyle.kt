package com.syrino.android.ui.components.headers

/**
 * Marks a title bar color style: 0 white bar with dark content, 1 the theme's header color,
 * 3 grey bar, 100 and 101 intermediate (light) bars, 200 and 201 a custom light or dark color.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ColorStyle
