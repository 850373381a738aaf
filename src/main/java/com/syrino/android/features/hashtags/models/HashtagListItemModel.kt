package com.syrino.android.features.hashtags.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.hashtags.styles.HashtagListItemStyle
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One hashtag row: its text (without '#'), its style, and what a tap does (it gets "#text").
 */
class HashtagListItemModel : BaseComponentModel<HashtagListItemModel>()
{
    var hashtagText: String = ""
    var style: HashtagListItemStyle = LightHashtagListItemStyle()
    var onHashtagListItemClickedHandler: MNConsumer<String>? = null
}
