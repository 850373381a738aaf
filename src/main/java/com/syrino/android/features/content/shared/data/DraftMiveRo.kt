package com.syrino.android.features.content.shared.data

import app.billing.ActionDispatch
import app.consumers6.SwitchingErrorConsumer
import app.content.callbacks.PostDraftSubmit
import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import feed.handlers.PostSaveConsumer
import timber.log.Timber

/**
 * A quick post ("tip") or a question (postType "poll"): text with one attachment. A new one can be
 * saved for later in shared preferences, one slot for quick posts and one for questions.
 */
class DraftMiveRo(originalPost: MiveRoCard = MiveRoCard(FeedData())) : DraftPost<MiveRoCard>(originalPost) {

    /** The picked image is shown cropped in the post instead of as its background. */
    var hasCroppedImage: Boolean = false
    var imageAspectRatio: Float = -1f

    val hasBackgroundImage: Boolean get() = hasAnyImage && !hasCroppedImage

    override val supportsVideoAttachment: Boolean get() = true

    fun hasQuestionTag(): Boolean = postType == "poll"

    fun setupQuestion() {
        postType = "poll"
    }

    fun saveToSharedPrefs() = ActionDispatch(this, 2).run()

    override fun commit(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        @Suppress("UNCHECKED_CAST")
        val submit = PostDraftSubmit(
            this,
            handler,
            // The new post's card joins the feeds that show it (or they reload); an edit leaves them.
            SwitchingErrorConsumer(this, PostSaveConsumer(isEditing, owningSpaceId, onSuccess), 1),
            onError as MNConsumer<Any?>
        )
        // A picked file is uploaded first; the post goes out once it is stored.
        if (hasPendingAsset) uploadAsset(handler, submit, onError) else submit.run()
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun create(space: Space? = null, postType: String = "tip"): DraftMiveRo = DraftMiveRo().also {
            it.postType = postType
            if (space != null) it.addTag(Tag.from(space))
        }

        @JvmStatic
        fun createForSpace(space: Space): DraftMiveRo = create(space)

        @JvmStatic
        fun edit(card: MiveRoCard): DraftMiveRo = DraftMiveRo(card).also {
            it.isEditing = true
            it.postType = card.post.type
            it.content = card.post.text
        }

        /** The draft saved for later under the quick-post or question slot, if any. */
        @JvmStatic
        fun recoverFromSharedPrefs(isQuestion: Boolean): DraftMiveRo? {
            val json = SharedPrefUtil.getString(SharedPrefsConfig.getDraftPostKey(isQuestion), "")
            if (json.isBlank()) return null
            return try {
                Gson().fromJson(json, DraftMiveRo::class.java)
            } catch (e: Exception) {
                Timber.w(e, "Saved draft could not be read.")
                null
            }
        }

        @JvmStatic
        fun deleteDraftMiveRo(isQuestion: Boolean) {
            SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(isQuestion))
        }

        @JvmStatic
        fun deleteAllDraftQuickPosts() {
            deleteDraftMiveRo(false)
            deleteDraftMiveRo(true)
        }
    }
}
