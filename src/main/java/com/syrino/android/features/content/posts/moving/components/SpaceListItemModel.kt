package com.syrino.android.features.content.posts.moving.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One space in a list to choose from (where to move or create a post): its avatar and name. A
 * disabled item is shown dimmed and takes no taps.
 */
class SpaceListItemModel : BaseComponentModel<SpaceListItemModel>() {

    var avatarUrl: String = ""
        private set
    var name: String = ""
        private set

    fun setAvatarUrl(url: String): SpaceListItemModel = apply { avatarUrl = url }

    fun setName(name: String): SpaceListItemModel = apply { this.name = name }
}
