package com.syrino.android.ui.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.feed.actions2.FragmentLiveDataObserver
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that lives as long as the fragment's view: it is cleared when the view is
 * destroyed, so views and bindings held in it are not leaked.
 */
class AutoClearedValue<T>(val fragment: Fragment) : ReadWriteProperty<Fragment, T>
{
    private var value: T? = null

    init
    {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver
        {
            override fun onCreate(owner: LifecycleOwner)
            {
                // Each new view lifecycle gets an observer that clears the value with it.
                @Suppress("UNCHECKED_CAST")
                fragment.viewLifecycleOwnerLiveData.observe(fragment, FragmentLiveDataObserver(this@AutoClearedValue as AutoClearedValue<Any>, 0))
            }
        })
    }

    fun clear()
    {
        value = null
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Should not attempt to get ${property.name} when it might not be available")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T)
    {
        this.value = value
    }
}

/**
 * Clears an AutoClearedValue when the view lifecycle it watches is destroyed.
 */
@Suppress("ClassName")
class `AutoClearedValue$1$onCreate$1$1`(private val property: AutoClearedValue<Any>) : DefaultLifecycleObserver
{
    override fun onDestroy(owner: LifecycleOwner)
    {
        property.clear()
    }
}
