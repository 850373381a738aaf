/*
 * Types a partial mention, then passes a selected suggestion straight to the toolbar model's
 * mention callback instead of picking it from a list, so the draft mentions member id 102. Posting
 * must get through the warning before the server feed shows the post.
 */
package com.syrino.android.features.content

import com.syrino.android.R
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.feed.SignedInFeedTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J7: a post that mentions a member outside its space warns that they won't be notified; "Post anyway"
 * publishes it.
 */
@RunWith(RobolectricTestRunner::class)
class MentionWarningTest : SignedInFeedTest() {
    @Test
    fun postAnywayPublishes() {
        signInAs("ben@example.org", "builder456")
        val composer = composeQuickPost(10, "Thanks @Ch")
        val chen = PersonThinData().apply { id = 102; firstName = "Chen"; lastName = "Li"; fullName = "Chen Li" }
        composer.composerToolbarComponent.model.onMentionSuggestionSelected!!.accept(MemberMention(chen))
        run(500)
        tapShown(activity.getString(R.string.post))
        // The expected warning is built from the same string resource, so the check follows the
        // resource's wording.
        await { shows(activity.getString(R.string.member_not_notify_template, "Chen Li")) }
        tapShown(activity.getString(R.string.post_anyway))
        await { server("spaces/10/feed", "ben@example.org", "builder456").getAsJsonArray("items")
            .any { it.asJsonObject["post"].asJsonObject["text"].asString.contains("Thanks") } }
    }
}
