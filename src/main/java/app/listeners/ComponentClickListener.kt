package app.listeners

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Click listener of a component: the click hands the component's model to the consumer.
 */
class ComponentClickListener(
    private val consumer: MNConsumer<*>,
    private val component: BaseComponent<*, *>,
) : MNConsumer<Any?> {

    // The component's click consumer: whatever the click hands over, the consumer gets the model.
    override fun acceptThrows(clicked: Any?) {
        (consumer as MNConsumer<Any?>).accept(component.model)
    }
}
