package com.syrino.android.features.drawer.pages

import com.syrino.android.data.models.User

/**
 * Gives the current user, as NavigationDrawerViewModel.Factory reads it.
 */
object CurrentUserProvider : () -> User {
    override fun invoke(): User = User.current()
}
