/*
 * Holds the display state for one product row: an avatar URL, three MNString text lines, a
 * connector-line flag and a purchased flag. The setters return this for chaining. fromSpace builds
 * a model by copying fields from an OwnableSpace. Each has-check reports whether its field is
 * non-blank, and ProductListItemComponent uses these checks to decide visibility.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ProductListItemModel
    : BaseComponentModel<ProductListItemModel>() {

    companion object {
        fun fromSpace(space: OwnableSpace) =
            ProductListItemModel().updateFromSpace(space)
    }

    var avatarUrl: String = ""
        private set
    // Kept private with an explicit getter. It can be set from either an MNString or a plain
    // String.
    private var contextTitle: MNString = MNString.EMPTY
    var mainTitle: MNString = MNString.EMPTY
        private set
    var description: MNString = MNString.EMPTY
        private set
    var hasLine: Boolean = true
        private set
    var isAlreadyPurchased: Boolean = false
        private set

    fun getContextTitle(): MNString = contextTitle

    // A URL made only of whitespace counts as no avatar.
    fun hasAvatar(): Boolean = !avatarUrl.isBlank()

    fun hasContextTitle(): Boolean = contextTitle.isNotBlank()

    fun hasDescription(): Boolean = description.isNotBlank()

    fun hasMainTitle(): Boolean = mainTitle.isNotBlank()

    fun hideLine(): ProductListItemModel = toggleLine(false)

    fun showLine(): ProductListItemModel = toggleLine(true)

    fun toggleLine(show: Boolean): ProductListItemModel {
        hasLine = show

        return this
    }

    fun setAvatar(avatar: String): ProductListItemModel {
        avatarUrl = avatar

        return this
    }

    fun setContextTitle(contextTitle: MNString): ProductListItemModel {
        this.contextTitle = contextTitle

        return this
    }

    fun setContextTitle(contextTitle: String): ProductListItemModel {
        this.contextTitle = MNString.fromString(contextTitle)

        return this
    }

    fun setDescription(description: String): ProductListItemModel {
        this.description = MNString.fromString(description)

        return this
    }

    fun setMainTitle(mainTitle: String): ProductListItemModel {
        this.mainTitle = MNString.fromString(mainTitle)

        return this
    }

    // The purchased flag comes from the current user's access to space.id, so the result depends
    // on who is signed in when this runs. For a Network, no context title is set, and any earlier
    // one stays. For other spaces, a purchased one gets space_purchased_template filled with
    // siloName, while an unpurchased one shows siloName as it is.
    fun updateFromSpace(space: OwnableSpace): ProductListItemModel {
        setAvatar(space.lightAvatarUrl)
        isAlreadyPurchased = User.current().hasAccessToSpace(space.id)

        if (space !is Network) {
            if (isAlreadyPurchased) {
                contextTitle = MNString.fromStringRes(
                    R.string.space_purchased_template,
                    space.siloName
                )
            } else {
                setContextTitle(space.siloName)
            }
        }
        // The main title and description are always overwritten, even with blank strings, which
        // then hide their rows.
        setMainTitle(space.name)
        setDescription(space.subtitle)


        return this
    }
}
