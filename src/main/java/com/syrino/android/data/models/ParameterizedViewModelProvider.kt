package com.syrino.android.data.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.fragments.MBFragment

/**
 * Allows passing arguments to ViewModels ( a.k.a injecting parameters )
 * */
object ParameterizedViewModelProvider {

    /**
     * Each map key is a constructor argument and its value is that argument's declared type.
     * Insertion order gives the parameter order, and equal argument values collapse into one
     * entry.
     */
    fun with(
        fragment: MBFragment,
        params: LinkedHashMap<Any, Class<*>>
    ): ViewModelProvider {
        return ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (params.isEmpty()) {
                    // With no params the ViewModel must have a public no-arg constructor.
                    return modelClass.newInstance()
                } else {
                    val types = params.values.toList().toTypedArray()
                    return modelClass.getConstructor(*types).newInstance(
                        *params.keys.toList().toTypedArray()
                    )
                }
            }
        })
    }
}
