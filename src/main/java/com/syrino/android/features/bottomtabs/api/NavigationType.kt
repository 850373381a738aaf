package com.syrino.android.features.bottomtabs.api

import kotlin.reflect.KClass

/**
 * Names the navigation annotation whose fragments a tab container shows.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NavigationType(val value: KClass<out Annotation>)
