package com.syrino.android.features.feed.cards.prompt.profile.location

import actions.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar

/** The members near the user, shown once the location prompt is complete; one page. */
abstract class CompleteSuggestedMembersModel : ListIndexablePageableModel<Avatar>() {
    abstract override var hasNext: Boolean

    /** The consumer of a fetched page: its members join [model], then this consumer hears how many. */
    infix fun MNConsumer<Int>.buildBy(model: CompleteSuggestedMembersModel): MNConsumer<List<MemberData>> {
        val onPage = CallbackConsumer(model, this, 5)
        return MNConsumer { members -> onPage.accept(ListData<MemberData>().apply { items = members }) }
    }
}
