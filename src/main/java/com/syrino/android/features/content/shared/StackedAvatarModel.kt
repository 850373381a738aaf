package com.syrino.android.features.content.shared

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One avatar, or several stacked over each other (a member's photo, a space's members), at a size
 * and spacing, aligned in its row.
 */
class StackedAvatarModel : BaseComponentModel<StackedAvatarModel>() {

    @DimenRes
    @set:JvmName("assignSize")
    var size: Int = R.dimen.pixel_32dp

    @set:JvmName("assignSpacing")
    var spacing: Int = 4

    @set:JvmName("assignLayout")
    var layout: Int = 0

    var horizontalAlignment: Int = 0

    /** The avatars stack from right to left. */
    var mirrorLayout: Boolean = false

    val avatars: MutableList<AvatarItem> = mutableListOf()

    /** The first avatar; setting it replaces them all. */
    @set:JvmName("assignAvatar")
    var avatar: AvatarItem?
        get() = avatars.firstOrNull()
        set(value) {
            avatars.clear()
            value?.let { avatars.add(it) }
        }

    fun setAvatar(item: AvatarItem): StackedAvatarModel = apply { avatar = item }

    fun setAvatars(items: List<AvatarItem>): StackedAvatarModel = apply {
        avatars.clear()
        avatars.addAll(items)
    }

    fun addAvatar(url: String, borderStyle: Int): StackedAvatarModel = apply { avatars.add(AvatarUrlItem(url, borderStyle)) }

    fun setSize(@DimenRes size: Int): StackedAvatarModel = apply { this.size = size }

    fun setSpacing(spacing: Int): StackedAvatarModel = apply { this.spacing = spacing }

    fun setLayout(layout: Int): StackedAvatarModel = apply { this.layout = layout }
}
