/*
 * A popup screen for editing the current user's personal links. onSetupComponents builds a title
 * with a Done button, a help text formatted with AppConfig.maxPersonalLinks, and a list of
 * LinkEditComponent rows, one per existing link, capped at that same maximum. The Done button, the
 * new-row button, keyboard changes and body clicks are each forwarded back to this fragment as
 * numbered dispatches. saveLinks reuses the Done dispatch. validateItems and hasInvalidItems walk
 * the rows, and hasInvalidItems reports whether any row model has an error.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.internal.StabilityInferred

import app.consumers4.DispatchConsumer
import app.actions3.LinkEditComponentFactory
import app.actions3.PersonalLinkSelector
import app.dispatch4.DispatchAction
import app.dispatch4.DispatchAction3
import app.fragments.actions.CallbackConsumer
import app.profile.actions.LinkItemActions.LINK_EDIT

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.KeyboardHandler

@StabilityInferred(parameters = 0)
class PersonalLinksEditFragment : FullComponentFragment(), DisableSpaceContext
{
    // This is assigned only at the end of onSetupComponents, so calling validateItems or
    // hasInvalidItems earlier throws UninitializedPropertyAccessException.
    lateinit var listCreator: ListCreatorContainerComponent<LinkEditComponent>
    val title = TitleComponent(TitleModel.createFor(this).apply {
        setCornerStyle(1)
        setColorStyle(1)
    })

    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.grey_2)

        title.model.apply {
            setTitle(R.string.personal_links)
            // Dispatch 16 is also what saveLinks sends, so the Done button and saveLinks reach the
            // same handler.
            setPrimaryRightTextButton(R.string.done, DispatchConsumer(this@PersonalLinksEditFragment, 16))
        }

        title.attachToFragment(this)
        addBodyComponent(TextComponent.create(
            ContextResolver.getStringFormatted(this,
                R.string.copy_personal_links_below_template,
                AppConfig.maxPersonalLinks), 3145728, 1).apply { model.setOverrideTextColor(MNColor.white) })

        // This local shadows the property and is stored into it only after the list has been
        // configured.
        val listCreator = ListCreatorContainerComponent(ListCreatorContainerModel(), LinkEditComponentFactory(this))
        listCreator.withTopMarginRes(R.dimen.pixel_24dp)
        listCreator.createView(layoutInflater)
        // The !! throws if the current user's link list is null; otherwise the row count equals
        // the number of saved links.
        listCreator.prePopulate(User.current().getPersonalLinks()!!.size, PersonalLinkSelector)

        listCreator.model.apply {
            // New rows are limited to the same maximum that the help text above reports.
            maxSize = AppConfig.maxPersonalLinks
            maxItemReachedText = MNString.fromStringRes(R.string.error_max_link_count)
            onNewButtonClicked = DispatchAction(this@PersonalLinksEditFragment, 7)
        }

        this.listCreator = listCreator
        addBodyComponent(listCreator)

        // Keyboard visibility changes are delivered as callback 13.
        KeyboardHandler.bindKeyboardListener(rootView, this, CallbackConsumer(this, 13))
        setBodyClickListener(DispatchAction3(this, 9))
        withBodyMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp)
    }

    /** Saves the links as the Done button does (the keyboard's done action). */
    fun saveLinks() = DispatchConsumer(this, 16).accept(null)

    fun validateItems()
    {
        // This runs the LINK_EDIT item action over every row.
        listCreator.iterateOnItems(LINK_EDIT)
    }

    fun hasInvalidItems(): Boolean
    {
        // Every row is visited without an early exit, and an empty list returns false.
        var invalid = false

        listCreator.iterateOnItems { _, component ->
            if (component.model.hasError)
            {
                invalid = true
            }
        }

        return invalid
    }

    override fun isPopupNavigation() = true

    companion object
    {
        @JvmStatic
        fun create(): PersonalLinksEditFragment = PersonalLinksEditFragment()
    }
}
