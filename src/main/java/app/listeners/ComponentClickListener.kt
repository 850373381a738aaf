package app.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Click listener of a component: the click hands the component's model to the consumer.
 */
class ComponentClickListener(
    private val consumer: MNConsumer<*>,
    private val component: BaseComponent<*, *>,
) : View.OnClickListener {

    override fun onClick(view: View) {
        (consumer as MNConsumer<Any?>).accept(component.model)
    }
}
