package com.syrino.android.features.content.posts.global.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The space chosen on the create screen, shown as its avatar and name with a clear (x) button.
 * Marking it removed (the x) tells clearButtonClickHandler.
 */
class SpaceSelectedModel : BaseComponentModel<SpaceSelectedModel>() {

    var space: Tag = Tag.empty()

    var clearButtonClickHandler: MNConsumer<SpaceSelectedModel>? = null

    var isRemoved: Boolean = false
        set(value) {
            field = value
            if (value) clearButtonClickHandler?.accept(this)
        }
}
