/*
 * Adapts a DescriptorRendererImpl into a plain function from KotlinType to its rendered text.
 */
package app.tormeria

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Render type using the renderer.
 */
class TypeRenderer(val renderer: DescriptorRendererImpl) : (KotlinType) -> String {

    /**
     * Delegates straight to renderType and adds no formatting of its own.
     */
    override operator fun invoke(type: KotlinType) = renderer.renderType(type)
}
