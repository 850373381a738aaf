/*
 * Shows a searchable list of phone contacts, each with an invite action that carries a prefilled
 * message containing the referral link. show() packs the space id, link and contact list into the
 * fragment arguments. onCreate reads those arguments, builds the message text and builds the list
 * adapter. onSetupContainer creates the layout manager, and onSetupComponents then wires the
 * title, search bar, divider and recycler. onSetupComponents reads both lateinit fields, so it can
 * only run after onCreate and onSetupContainer have set them.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.extensions.contactToBitmap
import com.syrino.android.extensions.empty
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import kotlin.jvm.JvmStatic

class InviteContactsFragment : FullComponentFragment(), DisableSpaceContext
{

    private val spaceId by lazy { getArgumentSafe("space", Network.current().id) }
    private val referralLink by lazy { getArgumentSafe("referral_link", String.empty()) }

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent = SearchBarComponent(SearchBarModel.create(LightSearchBarStyle()))
    private val dividerComponent = DividerComponent.separator(MNColor.grey_6)

    lateinit var inviteContactsListAdapter: ComponentAdapter<ContactBody>
    lateinit var contactList: ArrayList<ContactBody>
    lateinit var recyclerLayoutManager: LinearLayoutManager

    // Direction 1 checks whether the list can still move toward its end and -1 whether it can move
    // toward its start; either the recycler or the superclass being able to scroll counts.
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // This must be read before the adapter below is created, because the adapter is built from
        // it.
        contactList = getArgumentSafe("contacts", ArrayList())

        // If no space matches the id, the current network is used, which picks the first branch of
        // the message below.
        val space = Spaces.get(spaceId) ?: Network.current()
        // A Network gets a template filled with the link alone, while any other space also fills
        // in its silo name and its name before the link.
        val defaultMessage = when (space)
        {
            is Network -> MNString.fromStringRes(R.string.ambassador_invite_template, referralLink).get(this)
            else -> MNString.fromStringRes(R.string.ambassador_space_invite_template, space.siloName, space.name, referralLink).get(this)
        }

        inviteContactsListAdapter =
            ComponentAdapter.create(this, Contacts.create(contactList), requireContext())
                .apply {
                    registerComponentBinder(object : ComponentBinder<ContactBody> {
                        override fun createComponent(): BaseComponent<*, *> =
                            NavigationButtonComponent(NavigationButtonModel())

                        override fun populateComponent(component: BaseComponent<*, *>, data: ContactBody) {
                            // The 64dp dimension is resolved to pixels and used for both the width
                            // and the height of the contact thumbnail.
                            val size = MNDimen.fromDimensionRes(R.dimen.pixel_64dp).get(requireContext())

                            // If the thumbnail URI gives no bitmap, the row falls back to the grey
                            // default avatar drawable.
                            val avatarItem: AvatarItem = data.photoThumbnailUri.toUri().contactToBitmap(requireContext(), size, size)?.let {
                                AvatarBitmapItem(it)
                            } ?: AvatarDrawableResItem(R.drawable.greyed_default_avatar)

                            (component as NavigationButtonComponent).model.run {
                                // Every row gets the same message text, and only the contact
                                // passed with it differs.
                                onClickHandler = InviteContactAction(defaultMessage, data)
                                avatars = arrayListOf(avatarItem)
                                title = data.name
                                subtitle = MNString.fromString(data.phone)
                                titleMaxLines = 2
                                badge = BadgeModel.createInviteButtonBadge()
                                showChevron = false
                                style = 3
                                markDirty()
                            }
                        }

                        // Accepting every item means this single binder renders all rows.
                        override fun canBind(data: ContactBody) = true
                    })
                }
    }

    override fun onSetupComponents()
    {
        titleComponent.model.run {
            colorStyle = 0
            setTitle(R.string.choose_contacts)
            toggleShadow(false)
        }
        titleComponent.attachToFragment(this)

        searchBarComponent.model.run {
            searchHint = MNString.fromStringRes(R.string.search)
            // Each new search term is handed to the adapter's filter, so narrowing the list
            // happens inside the adapter.
            setOnNewSearchTermListener {
                inviteContactsListAdapter.filter(searchTerm)
            }
        }
        addHeaderComponent(searchBarComponent)

        addBodyComponent(dividerComponent)

        recyclerComponent.model.run {
            adapter = inviteContactsListAdapter
            // This is the manager created in onSetupContainer.
            layoutManager = recyclerLayoutManager
            isSwipeToRefreshEnabled = false
        }
        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        // Created here because viewContext is used, and it must exist before onSetupComponents
        // assigns it to the recycler.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    // The body reports that it cannot scroll, while the scroll checks above still consult the
    // recycler.
    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    companion object
    {
        @JvmStatic
        fun show(spaceId: Long, referralLink: String, contacts: ArrayList<ContactBody>)
        {
            val fragment = InviteContactsFragment()
            // A freshly built fragment normally has no arguments, so this usually starts from a
            // new Bundle.
            val arguments = fragment.arguments ?: Bundle()
            val map = mutableMapOf<String, Any>()
            map["space"] = spaceId
            map["referral_link"] = referralLink
            map["contacts"] = contacts
            // Each value is cast to Serializable before it is stored. A Long, a String and an
            // ArrayList pass that cast, and any value that is not Serializable would throw here.
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            fragment.show()
        }
    }
}
