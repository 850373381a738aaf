package app.composer2

import android.database.Cursor
import android.graphics.Bitmap
import android.view.MotionEvent

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiResponder
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.otaliastudios.cameraview.BitmapCallback

import java.util.ArrayList
import java.util.HashSet

import timber.log.Timber

/**
 * One object serves four callback interfaces. Each method casts owner to the type it needs, so an
 * owner of any other type throws ClassCastException.
 */
class ComposerCallbacks(val owner: Any?) : SQLiteEventStore.b_2, BitmapCallback, QueryTokenReceiver, MNBiResponder<*, *, *> {

    override fun accept(v: Any?, e: Any?): Any? {
        return (owner as DynamicComponentFragment)
            .onScrollTouch(e as MotionEvent)
    }

    override fun apply(input: Any?): Any? {

        // Here owner is the map being filled, keyed by column 0 of each cursor row.
        val map: MutableMap<Long, MutableSet<SQLiteEventStore.c_2>?> = owner as MutableMap<Long, MutableSet<SQLiteEventStore.c_2>?>

        val cursor: Cursor = input as Cursor
        while (cursor.moveToNext())
            // computeIfAbsent creates the set the first time a key appears, so rows that share a
            // column-0 value collect into one set.
            map.computeIfAbsent(cursor.getLong(0)) { HashSet() }!!
                .add(SQLiteEventStore.c_2((cursor.getString(1)), (cursor.getString(2)), null))

        // Results go into the owner map, so nothing is returned.
        return null
    }

    override fun onBitmapReady(savedBitmap: Bitmap?) {
        val self = owner as CameraComponent
        if (savedBitmap != null) {
            Timber.d("Media saved to model as a Bitmap")
            self.model.bitmap = savedBitmap
        } else {
            Timber.w("Captured bitmap was null!")
        }
        // This runs on both paths, so the capture callback fires even when the bitmap is null.
        MNCallback.safeInvoke(self.captureCallback, self)
    }

    override fun onQueryReceived(queryToken: QueryToken): List<String> {
        val self = owner as ComposerComponent

        // record query text and hashtag/mention context
        self.model.draftPost.suggestionsQuery = queryToken

        val queryTokenText = self.model.draftPost.suggestionsQuery.keywords
        val tokenString = self.model.draftPost.suggestionsQuery.tokenString
        // Mentions are checked first and win over hashtags. Blank keywords skip this branch.
        if (!queryTokenText.isBlank() && self.model.isQueryTokenAtMention && self.model.supportAtMentions) {
            val toggleMentionsmodel: MNConsumer<Boolean>? = self.model.onToggleMentions
            toggleMentionsmodel?.accept((true))

            val onTextEdited: MNAction? = self.model.onTextEdited
            onTextEdited?.run()
        } else if (self.model.supportHashtags && self.model.isQueryTokenHashtag) {
            val matcher = StringUtil.getHashtagsMatcher(tokenString);
            // A lone '#' opens the list. The analytics event is sent only when hashtags were not
            // already toggled on.
            if (tokenString == "#") {
                if (!self.model.hashtagsToggled) {
                    Analytics.sendEvent(
                        "open hashtags_list",
                        "open",
                        "hashtag_dropdown",
                        self.model.analyticsContext.screenName
                    )
                }

                self.toggleHashtags(true)
            } else if (matcher.find()) {
                // show hashtags only when the whole token is a single hashtag
                self.toggleHashtags(self.model.draftPost.suggestionsQuery.tokenString.length - matcher.group().length == 0)
            } else {
                self.toggleHashtags(false)
            }

            val onTextEdited: MNAction? = self.model.onTextEdited
            onTextEdited?.run()
        }
        else
        {
            ///////////////////////////////////////////////////////////////////////////////////////////
            // We're not currently querying for a mention or hashtag so turn both mentions and hashtags
            // toggles off
            ///////////////////////////////////////////////////////////////////////////////////////////
            self.model.hashtagsToggled = false
            val toggleMentionsmodel: MNConsumer<Boolean>? = self.model.onToggleMentions
            toggleMentionsmodel?.accept((false))

            val toggleHashtagsmodel: MNConsumer<Boolean>? = self.model.onToggleHashtags
            toggleHashtagsmodel?.accept((false))

        }

        // This always returns an empty list, because results reach the model through the toggle
        // and edit callbacks.
        return ArrayList()
    }


}
