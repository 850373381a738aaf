package com.syrino.android.features.drawer.pages

import com.syrino.android.data.models.User

/**
 * The result is nullable, so callers must handle a missing current user.
 */
object CurrentUserProvider : () -> User? {
    override fun invoke(): User? = User.current()
}
