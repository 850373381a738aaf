/*
 * Fetches another member (id 101) with NetworkPresenter.getMember, wraps the result in a Person,
 * and opens that member's events list, waiting for one of their events to appear.
 */
package com.syrino.android.features.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B5: a member's events, from their profile. */
@RunWith(RobolectricTestRunner::class)
class MemberEventsListFragmentTest : AppTest() {

    @Test
    fun listsTheEventsOfAMember() {
        signIn("ada@example.org", "lovelace123")
        var ben: MemberData? = null
        // The failure consumer ignores errors, so a failed fetch shows up only as a timeout at the
        // await below.
        NetworkPresenter.getMember(null, 101, MNConsumer { ben = it }, MNConsumer { })
        await { ben != null }
        // ben!! can't throw here, because the await returns only after the success callback has
        // set it.
        MemberEventsListFragment.create(Person.create(ben!!)).show()
        awaitText("Soldering night")
    }
}
