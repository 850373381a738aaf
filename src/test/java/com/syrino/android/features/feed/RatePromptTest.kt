package com.syrino.android.features.feed

import android.content.Context
import com.syrino.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rate request: once the app has started often enough on enough days, the feed asks whether one enjoys the app. */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest : SignedInFeedTest() {
    @Test
    fun feedAsksOnceTheRulesAreMet() {
        RuntimeEnvironment.getApplication().getSharedPreferences("net.mediavrog.irr", Context.MODE_PRIVATE).edit()
            .putInt("app_starts", 10).putInt("distinct_days", 3).commit()
        signInAs("ada@example.org", "lovelace123")
        await { shows(activity.getString(R.string.enjoying_app)) }
    }
}
