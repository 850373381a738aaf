/*
 * Shows one page-by-page list of the members who publicly chose a given answer of a poll. fetch
 * requests pages of 10 from NetworkPresenter for the card's post and the answer's id, advancing
 * page on every call. An empty page sets hasMore to false, which canFetchMore reports, and
 * resetPagination restores page 1 with hasMore true. Each row is a MemberListComponent, and
 * selectedMember keeps the most recently expanded member so that rows bound later restore that
 * expansion. With no rows, emptyContainer shows a centered no-votes message.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.io.Serializable

class PublicAnswerersList : LegacyBaseTabbedChildListFragment<MemberData>() {
    private val card by lazy { getArgumentSafe("card", PollCard.empty()) }
    private val owningSpaceId by lazy { card.owningSpaceTag.id }
    /**
     * Falls back to an empty ChoiceData when missing, which fetch then rejects.
     */
    private val answer by lazy { getArgumentSafe("answer", ChoiceData()) }

    /**
     * Next page to request, starting at 1; the post-increment in fetch sends the current value and
     * then advances it, so the first call sends 1 and leaves 2.
     */
    var page = 1
    /**
     * Stays true until a page comes back empty, so a request past the last member is needed. With
     * 25 members, pages 1 to 3 return 10, 10 and 5, and page 4 returns nothing and sets this to
     * false.
     */
    var hasMore = true
    var selectedMember = MemberData()

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The header is cleared after the base setup runs, so this list shows no header component.
        clearHeaderComponent()
    }

    override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        // With a missing card or answer no request is made, and the list gets a generic error
        // instead.
        if (card.isEmpty() || answer.isEmpty()) {
            onError.accept(CommandError.genericError())
            return
        }

        NetworkPresenter.getPublicAnswerers(
            this,
            card.postId,
            answer.id.toLong(),
            page++,
            10,
            { members ->
                hasMore = members.isNotEmpty()
                onSuccess.accept(members)
            },
            onError
        )
    }

    override fun canFetchMore() = hasMore

    override fun resetPagination() {
        page = 1
        hasMore = true
    }

    override fun needsRefresh() = false

    override fun createListItem(): BaseComponent<*, *> = MemberListComponent(MemberListModel())

    override fun populateListItem(component: BaseComponent<*, *>, data: MemberData) {
        val memberComponent = component as MemberListComponent

        memberComponent.model.apply {
            // Only the row whose member equals selectedMember starts expanded; the flag is set
            // before setMember and markDirty so the redraw sees it.
            isExpanded = selectedMember == data

            setMember(data, OwnableSpace.get(owningSpaceId))
            markDirty()
        }

        memberComponent.setOnExpandedListener {
            // Expanding a row only records its member here, so rows bound later show that member
            // as the expanded one.
            selectedMember = data
        }
    }

    /**
     * A getter, so each access builds a new container with a centered no-votes text.
     */
    override val emptyContainer: ContainerComponent get() = ContainerComponent(
        ContainerModel().apply {
            setGrey2Color()
        }).apply {
        setStyle(20)
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
        withVerticalMarginRes(R.dimen.pixel_8dp)
        setAsFullWidth()
        addChild(TextComponent(
            TextModel()
                .setText(MNString.fromStringRes(R.string.no_votes_choice)))
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            .withHorizontalMarginsRes(R.dimen.pixel_32dp)
            .withVerticalMarginRes(R.dimen.pixel_24dp)
            .setStyle(3145728))
    }

    companion object {
        /**
         * The card and answer are stored under the keys "card" and "answer", which the lazy fields
         * read back.
         */
        fun create(card: PollCard, answer: ChoiceData) = PublicAnswerersList().apply {
            val bundle = arguments ?: Bundle()
            mapOf<String, Serializable>(
                "card" to card,
                "answer" to answer
            ).forEach { (key, value) -> bundle.putSerializable(key, value) }
            arguments = bundle
        }
    }
}
