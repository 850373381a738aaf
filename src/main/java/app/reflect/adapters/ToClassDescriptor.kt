/*
 * Maps a KotlinType to the ClassDescriptor behind its type constructor, as a singleton function.
 * It returns null when the constructor declares anything else, such as a type parameter.
 */
package app.reflect.adapters

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

object ToClassDescriptor : Function1<KotlinType, ClassDescriptor?>, Lambda<ClassDescriptor?>(1) {

    override fun invoke(p0: KotlinType): ClassDescriptor? {
        val declarationDescriptor = p0.constructor.declarationDescriptor
        return if (declarationDescriptor is ClassDescriptor) declarationDescriptor else null
    }
}
