package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a component that shows nothing.
 */
class EmptyModel : BaseComponentModel<EmptyModel>()
