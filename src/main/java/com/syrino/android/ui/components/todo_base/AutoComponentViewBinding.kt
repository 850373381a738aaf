package com.syrino.android.ui.components.todo_base

import android.view.View
import androidx.viewbinding.ViewBinding
import com.syrino.android.extensions.simpleName
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate whose binding is filled by bind() each time the component's view-attached listener
 * fires, replacing any earlier binding.
 */
class AutoComponentViewBinding<C : BaseComponent<*, *>, B : ViewBinding>(component: C, bind: (View) -> B) :
    ReadWriteProperty<BaseComponent<*, *>, B>
{
    var binding: B? = null

    init {
        // Delay the binding of the view until the component's view is attached; bind receives
        // the component's root view (lambdas that ignore it read rootView themselves).
        component.addViewAttachedListener {
            binding = bind(component.rootView)
        }
    }

    /**
     * Throws until that listener has run or setValue has stored a binding.
     */
    override fun getValue(thisRef: BaseComponent<*, *>, property: KProperty<*>): B {
        return binding
            ?: throw NullPointerException("Tried to access ${thisRef.simpleName()}'s ViewBinding outside of its normal lifecycle!")
    }

    override fun setValue(thisRef: BaseComponent<*, *>, property: KProperty<*>, value: B) {
        binding = value
    }
}
