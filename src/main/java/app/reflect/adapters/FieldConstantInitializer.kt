/*
 * Defers reading a Java field's constant initializer until invoke is called. It holds the lazy
 * scope, the field and the field's property descriptor. On invoke it asks the scope's
 * javaPropertyInitializerEvaluator for the constant and returns whatever comes back, which may be
 * null.
 */
package app.reflect.adapters

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField

class FieldConstantInitializer : Function0<Any?>, Lambda<Any?> {

    val scope: LazyJavaScope
    val field: JavaField
    val impl: PropertyDescriptorImpl
    /**
     * super(0) declares the lambda's arity as zero, matching Function0.
     */
    constructor(scope: LazyJavaScope, field: JavaField, impl: PropertyDescriptorImpl) : super(0) {
        this.scope = scope
        this.field = field
        this.impl = impl
    }

    override fun invoke(): Any? {
        return scope.c.components.javaPropertyInitializerEvaluator.getInitializerConstant(
            field,
            impl
        )
    }
}
