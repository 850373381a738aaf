package com.syrino.android.app.observable

import androidx.databinding.Observable

/** Told which property of an observed object changed (see ObservableObserver). */
fun interface ObservableCallback {
    fun onPropertyChanged(sender: Observable, propertyId: Int)
}
