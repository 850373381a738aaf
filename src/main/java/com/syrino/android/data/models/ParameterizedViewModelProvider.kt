package com.syrino.android.data.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.fragments.MBFragment

/**
 * Allows passing arguments to ViewModels ( a.k.a injecting parameters )
 * */
object ParameterizedViewModelProvider {

    /**
     * Each pair is a constructor argument and that argument's declared type. List order gives the
     * parameter order, so equal argument values stay separate arguments.
     */
    fun with(
        fragment: MBFragment,
        params: List<Pair<Any, Class<*>>>
    ): ViewModelProvider {
        return ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (params.isEmpty()) {
                    // With no params the ViewModel must have a public no-arg constructor.
                    return modelClass.newInstance()
                } else {
                    val types = params.map { it.second }.toTypedArray()
                    return modelClass.getConstructor(*types).newInstance(
                        *params.map { it.first }.toTypedArray()
                    )
                }
            }
        })
    }
}
