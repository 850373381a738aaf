/*
 * Runs an action when a component's model reports a busy change, after first unregistering the
 * busy handler held in a shared reference.
 */
package app.editor

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.io.Serializable
import kotlin.jvm.internal.Ref

class BusyHandlerRemover(
    private val item: BaseComponent<*, *>,
    private val handler: Ref.ObjectRef<MNConsumer<Boolean>>,
    private val action: MNAction
) : MNConsumer<Boolean>, Serializable {
    /**
     * The reported busy value is not inspected, so any notification triggers the removal and the
     * action.
     */
    override fun acceptThrows(isBusy: Boolean) {
        // The reference is filled after construction; if it is still empty, the same error as an
        // unset lateinit property is raised.
        val consumer = handler.element
            ?: throw UninitializedPropertyAccessException("lateinit property handler has not been initialized")
        // Removal happens before the action runs, so the action never runs while that handler is
        // still registered.
        item.getModel().removeOnBusyHandler(consumer)
        action.run()
    }
}
