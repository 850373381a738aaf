/*
 * Supplies a singleton one-argument function that returns the given SimpleFunctionDescriptor
 * itself, with no copy or change.
 */
package app.reflect.adapters

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

object IdentityDescriptorSelector : Function1<SimpleFunctionDescriptor, SimpleFunctionDescriptor>, Lambda<SimpleFunctionDescriptor>(1) {

    override fun invoke(p0: SimpleFunctionDescriptor): SimpleFunctionDescriptor {
        return p0
    }
}
