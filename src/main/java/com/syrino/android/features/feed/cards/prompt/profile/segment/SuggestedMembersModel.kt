package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar

/** The members who share the user's segment, shown once the segment prompt is complete; one page. */
abstract class SuggestedMembersModel : ListIndexablePageableModel<Avatar>() {
    abstract override var hasNext: Boolean
}
