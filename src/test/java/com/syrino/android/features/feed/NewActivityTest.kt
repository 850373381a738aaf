package com.syrino.android.features.feed

import com.syrino.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A post that another member makes while ada's feed is open raises "New activity" on it. */
@RunWith(RobolectricTestRunner::class)
class NewActivityTest : SignedInFeedTest() {
    @Test
    fun anotherMembersPostRaisesTheBadge() {
        signInAs("ada@example.org", "lovelace123")
        run(2000)
        server("posts", "ben@example.org", "builder456", "POST", """{"text":"Fresh shavings","space_id":1,"type":"tip"}""")
        await { shows(activity.getString(R.string.new_activity)) }
    }
}
