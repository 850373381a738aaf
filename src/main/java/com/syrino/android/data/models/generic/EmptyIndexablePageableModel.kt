package com.syrino.android.data.models.generic

/**
 * A list with no items that never loads any.
 */
class EmptyIndexablePageableModel<T : Any> : SimpleIndexablePageableModel<T>()
