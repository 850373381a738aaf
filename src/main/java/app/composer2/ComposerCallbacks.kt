/*
 * Adapts one owner object to three callback interfaces: camera bitmap delivery, text-query tokens
 * from the mention library, and a two-argument responder for scroll touches. Each method casts
 * `owner` to the one type it expects (`DynamicComponentFragment`, `CameraComponent` or
 * `ComposerComponent`), so an instance only works for the callback matching the owner it was built
 * with; any other pairing throws ClassCastException. The query path writes the token into the
 * composer's draft, then switches mention and hashtag suggestion toggles through the model's
 * consumers and tells the edit handler the current text.
 */
package app.composer2

import android.graphics.Bitmap
import android.view.MotionEvent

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

import timber.log.Timber

class ComposerCallbacks(val owner: Any?) : BitmapCallback, QueryTokenReceiver, MNBiResponder<Any?, Any?, Any?> {

    /**
     * The first argument is ignored and the second must be a MotionEvent; whatever the fragment's
     * `onScrollTouch` returns is passed back as the result.
     */
    override fun accept(v: Any?, e: Any?): Any? {
        return (owner as DynamicComponentFragment)
            .onScrollTouch(e as MotionEvent)
    }

    // Google datatransport internals (SQLiteEventStore's shrunk event-metadata loader) stood here
    fun apply(input: Any?): Any? {
        throw IllegalStateException("outside library code, not part of this app")
    }

    override fun onBitmapReady(savedBitmap: Bitmap?) {
        val self = owner as CameraComponent
        // A null bitmap leaves the model's previous bitmap untouched and only logs a warning.
        if (savedBitmap != null) {
            Timber.d("Media saved to model as a Bitmap")
            self.model.bitmap = savedBitmap
        } else {
            Timber.w("Captured bitmap was null!")
        }
        // Runs whether or not a bitmap arrived, so the capture caller is notified in both cases.
        MNCallback.safeInvoke(self.captureCallback, self)
    }

    /**
     * Stores the token on the draft, then takes exactly one of three branches (mention, hashtag,
     * neither); the returned list is always empty, so suggestions surface only through the
     * toggles.
     */
    override fun onQueryReceived(queryToken: QueryToken): List<String> {
        val self = owner as ComposerComponent

        // record query text and hashtag/mention context
        self.model.draftPost.suggestionsQuery = queryToken

        // Keywords and token string are read back from the draft after storing it, so later
        // branches see what the draft holds.
        val queryTokenText = self.model.draftPost.suggestionsQuery.keywords
        val tokenString = self.model.draftPost.suggestionsQuery.tokenString
        // Blank keywords skip the mention branch even at a mention position and fall through to
        // the hashtag check.
        if (!queryTokenText.isBlank() && self.model.isQueryTokenAtMention && self.model.supportAtMentions) {
            val toggleMentionsmodel: MNConsumer<Boolean>? = self.model.onToggleMentions
            toggleMentionsmodel?.accept((true))

            // The edit handler is told the draft's current text.
            self.model.onTextEdited?.accept(self.model.draftPost.description)
        } else if (self.model.supportHashtags && self.model.isQueryTokenHashtag) {
            // `find()` looks only for the first hashtag match, and that match's length is compared
            // with the whole token below.
            val matcher = StringUtil.getHashtagsMatcher(tokenString);
            if (tokenString == "#") {
                // Analytics fires only when the list is not already open, so repeated bare "#"
                // queries send one event.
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
                // A token with no hashtag match hides the list.
                self.toggleHashtags(false)
            }

            // The edit handler is told the draft's current text.
            self.model.onTextEdited?.accept(self.model.draftPost.description)
        }
        else
        {
            ///////////////////////////////////////////////////////////////////////////////////////////
            // We're not currently querying for a mention or hashtag so turn both mentions and hashtags
            // toggles off
            ///////////////////////////////////////////////////////////////////////////////////////////
            self.model.setHashtagsToggled(false)
            // Both consumers are nullable; a missing listener is simply skipped while the model
            // flag is still cleared.
            val toggleMentionsmodel: MNConsumer<Boolean>? = self.model.onToggleMentions
            toggleMentionsmodel?.accept((false))

            val toggleHashtagsmodel: MNConsumer<Boolean>? = self.model.onToggleHashtags
            toggleHashtagsmodel?.accept((false))

        }

        return ArrayList()
    }


}
