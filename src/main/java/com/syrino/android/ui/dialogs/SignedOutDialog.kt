package com.syrino.android.ui.dialogs

import com.syrino.android.ui.fragments.component.BaseComponentFragment
import com.syrino.android.ui.screens.SignedOutFragment

/**
 * Tells the user that the session has ended and offers to sign in again.
 */
class SignedOutDialog : LargeContainerDialog()
{
    override fun onCreateInitialContainer(): BaseComponentFragment = SignedOutFragment()
}
