package com.syrino.android.features.globalcreation

import app.consumers5.DispatchConsumer
import app.dispatch5.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * The create button of the network-wide screens (feed, events, discovery): shown only while the
 * user can post in some space; a tap opens the global creation chooser.
 */
object GlobalCreationManager {

    @JvmStatic
    fun initializeFloatingActionButton(fragment: MBFragment, floatingActionButtonModel: FloatingActionButtonModel) {
        floatingActionButtonModel.setIconId(R.drawable.add_24)
        floatingActionButtonModel.setOnClickHandler(MNConsumer {
            FragmentNavigator.showFragment(GlobalCreationFragment())
        })
        NetworkPresenter.getPostableSpaces(
            fragment,
            DispatchConsumer(floatingActionButtonModel, 10),
            SwitchConsumer(floatingActionButtonModel, 4)
        )
    }
}
