package com.syrino.android.extensions

/** Whether this class, or a superclass of it, carries an annotation of the given type. */
fun <T : Annotation> Class<*>.hasAnnotation(annotationType: Class<T>): Boolean =
    generateSequence<Class<*>>(this) { it.superclass }.any { it.isAnnotationPresent(annotationType) }
