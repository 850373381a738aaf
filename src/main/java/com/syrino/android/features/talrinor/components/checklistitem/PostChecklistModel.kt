package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Post

/**
 * A checklist row that asks the member to read a post.
 */
class PostChecklistModel : ChecklistItemModel<PostChecklistModel>() {
    var post: Post = Post(PostData())
    override var shouldShowCheckbox: Boolean = true

    override fun getCheckBoxUnselectedColor(): MNColor = MNColor.grey_4

    override fun getSpinnerColor(): Int = 1
}
