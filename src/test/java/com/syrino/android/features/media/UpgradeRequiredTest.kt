package com.syrino.android.features.media

import com.syrino.android.R
import com.syrino.android.features.chat.callAs
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The server requires an upgrade of this app version (HTTP 426) while the app runs: opened again, the app starts on its upgrade screen, with the server's message. */
@RunWith(RobolectricTestRunner::class)
class UpgradeRequiredTest : AppTest() {
    @Test
    fun theAppShowsItsUpgradeScreen() {
        val first = Screen.start()
        Screen.run(2000)
        callAs("ada@example.org", "lovelace123", "PUT", "upgrade_required", """{"message":"Please update the app"}""")
        first.finish()
        Screen.start()
        Screen.expect("Please update the app", 8000)
        Screen.expect(RuntimeEnvironment.getApplication().getString(R.string.play_store))
    }
}
