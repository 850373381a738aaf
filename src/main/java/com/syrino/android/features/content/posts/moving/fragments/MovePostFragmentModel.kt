/*
 * Holds the state for the move screen: the title, search bar and recycler models, the post being
 * moved, and a paged list of matching tags. SearchResults requests tags from
 * NetworkPresenter.getTags 20 at a time, filtered by the post's owning space, its post type and
 * the current search term. Each new search term calls refreshItems on the recycler model. Choosing
 * a space runs signalSpaceClicked, whose dialog calls movePost with markInteractionsInactive set
 * to false or true, and movePost sends the move request behind a loading dialog.
 */
package com.syrino.android.features.content.posts.moving.fragments

import androidx.lifecycle.ViewModel
import app.feed.actions.PostMoveReportAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber

class MovePostFragmentModel : ViewModel() {
    val searchResults = SearchResults()
    val titleModel : TitleModel
    val searchBarModel : SearchBarModel
    val recyclerModel = RecyclerModel()

    /**
     * Replaced by the fragment during setup; fetches read it at request time.
     */
    var post = PostCard.empty()

    init {
        titleModel = TitleModel().apply {
            toggleShadow(false)
            colorStyle = 0
            setTitle(R.string.move_to_ellipsis)
        }
        searchBarModel = SearchBarModel().apply {
            setStyle(LightSearchBarStyle())
            // The fetch reads searchBarModel.searchTerm when it runs, so a refresh picks up the
            // latest term.
            setOnNewSearchTermListener { recyclerModel.refreshItems() }
            setSearchHint(R.string.search)
        }
    }

    /**
     * An inner class so it can read post and searchBarModel and mark recyclerModel dirty.
     */
    inner class SearchResults : ListIndexablePageableModel<Tag>() {
        override val loadStrategy = 2
        /**
         * One-based number of the next page to request.
         */
        private var page = 1
        override var hasNext = true
        override val hasPrevious = false

        override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // The owning space id is sent as a one-element array, with the post type, the term,
            // the page number and a page size of 20.
            NetworkPresenter.getTags(
                handler,
                longArrayOf(post.owningSpaceId),
                post.postType,
                false,
                searchBarModel.searchTerm,
                page,
                20,
                { tagsList -> onTagsLoaded(onSuccess, tagsList) },
                { onError.accept(it) }
            )
        }

        /** One page of tags arrived. */
        fun onTagsLoaded(onSuccess: MNConsumer<Int>, tagsList: ListData<TagData>) {
            // The page count advances on every response, including empty ones. For example, with
            // 27 matches, page 1 returns 20 and page 2 returns 7, both leaving hasNext true; page
            // 3 then returns 0, which stops paging. onSuccess receives the number of tags in that
            // page.
            page++
            if (tagsList.isNotEmpty()) {
                items.addAll(tagsList.items.map { tag -> Tag.create(tag) })
            } else {
                hasNext = false
            }
            onSuccess.accept(tagsList.size())
        }

        override fun fetchPrevious(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // There are no earlier pages (hasPrevious is false), so this logs and reports zero new
            // items.
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }

        /**
         * Resets paging to page 1, allows further fetches again and marks the recycler dirty, so
         * the next load starts over for the current term.
         */
        override fun clear() {
            super.clear()
            page = 1
            hasNext = true
            recyclerModel.markDirty()
        }
    }

    fun movePost(handler: SubscriptionHandler,
        tag : Tag,
        markInteractionsInactive: Boolean,
        action: MNAction)
    {
        // The loading dialog closes on both success and error; on success PostMoveReportAction runs action,
        // tells where the post went and takes its card off the feed.
        LoadingDialog.showDark()
        NetworkPresenter.movePost(
            handler,
            post.postId,
            tag.tagData,
            markInteractionsInactive,
            PostMoveReportAction(action, this, tag, 0),
            { LoadingDialog.close() }
        )
    }

    /**
     * The subtitle fills its template with the current space's name and the post's friendly type.
     * Each choice dismisses the dialog before calling movePost: keep sends false, remove sends
     * true, and onPostMoved is passed through unchanged.
     */
    fun signalSpaceClicked(handler: SubscriptionHandler, space: Tag, onPostMoved: MNAction) {
        val dialog = SmallDialog()
        SmallDialog.SmallDialogBuilder(dialog).apply {
            withTitle(R.string.keep_interactions_title)
            withSubtitle(MNString.fromStringRes(R.string.keep_interactions_subtitle_template, post.owningSpaceTag.name, post.postTypeFriendly))
            addAction(ActionWithTitle(R.string.keep_interactions, {
                dialog.dismiss()
                movePost(handler, space, false, onPostMoved)
            }, false))
            addAction(ActionWithTitle(R.string.remove_interactions, {
                dialog.dismiss()
                movePost(handler, space, true, onPostMoved)
            }, false))
            show()
        }
    }
}
