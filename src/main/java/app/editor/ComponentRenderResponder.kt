/*
 * Both interface methods cast the two stored objects on every call, so calling the method that
 * does not match the objects passed in throws ClassCastException.
 */
package app.editor

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.apache.commons.lang3.function.FailableDoublePredicate

// Serves either as a dropdown item renderer or as the "or" of two double predicates,
// depending on what it was built with.
class ComponentRenderResponder(
    private val first: Any,
    private val second: Any
) : MNTriResponder<Any?, ViewGroup, Boolean, Any?>, FailableDoublePredicate<Throwable> {
    override fun accept(
        data: Any?,
        parent: ViewGroup,
        selected: Boolean
    ): Any? {
        // Rendering takes two steps: the stored responder turns the data into a component, then
        // the dropdown wraps that component in a row view under the parent.
        val dropdown = first as DropdownComponent<*>
        @Suppress("UNCHECKED_CAST")
        val componentRenderer = second as MNResponder<Any?, BaseComponent<*, *>>
        val component: BaseComponent<*, *> = componentRenderer.accept(data)
        return dropdown.buildItemView(component, parent)
    }

    /**
     * Short-circuit or: the second predicate is tested only when the first returns false, so its
     * side effects or exceptions occur only then.
     */
    override fun test(value: Double): Boolean =
        (first as FailableDoublePredicate<*>).test(value) ||
            (second as FailableDoublePredicate<*>).test(value)
}
