package com.syrino.android.app.callbacks

/** A view's scroll position changed (OnScrollChangedEventObservable emits one per change). */
class OnScrollChangedEvent private constructor() {
    companion object {
        @JvmStatic
        fun create(): OnScrollChangedEvent = OnScrollChangedEvent()
    }
}
