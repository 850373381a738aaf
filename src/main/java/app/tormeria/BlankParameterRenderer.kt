/*
 * Renders every value parameter as an empty string, whatever parameter it is given.
 */
package app.tormeria

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor

/**
 * Do not render parameter.
 */
object BlankParameterRenderer : (ValueParameterDescriptor) -> String {

    override operator fun invoke(parameter: ValueParameterDescriptor) = ""
}
