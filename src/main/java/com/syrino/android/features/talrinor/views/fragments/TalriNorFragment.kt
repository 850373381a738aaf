/*
 * Shows the current network's checklist as a refreshable list under a title bar. The adapter takes
 * its items from Network.current().talriNor and builds a row for each through two binders: the
 * first, whose canBind accepts only post items, makes PostChecklistComponent rows; the second
 * fills SuggestionChecklistComponent rows for spaces and suggestions. A space item is rewrapped as
 * a suggestion carrying that space, so one row type serves both. onSetupComponents wires the
 * title, the adapter and the refresh handler; the body does not scroll itself, leaving scrolling
 * to the list.
 */
package com.syrino.android.features.talrinor.views.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import app.consumers.MultiActionConsumer
import app.payments.actions.DisabledSpaces
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Post
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The welcome checklist of the current network: posts to read, spaces to visit and suggestions,
 * each with a checkbox. Pulling down reloads the list.
 */
class TalriNorFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Attached to the fragment directly in onSetupComponents rather than added as a body component
     * like the list.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Built on first access, which onSetupComponents triggers; the network is read at that moment,
     * so the list stays tied to the network current then.
     */
    val adapter: ComponentAdapter<TalriNorItem> by lazy {
        ComponentAdapter.create(this, Network.current().talriNor, viewContext).apply {
            registerComponentBinder(object : ComponentBinder<TalriNorItem> {
                override fun canBind(data: TalriNorItem): Boolean = data.data.isPost()

                // The placeholder post is replaced in populateComponent, where each real item is
                // bound.
                override fun createComponent(): BaseComponent<*, *> = PostChecklistComponent.create(Post(PostData()))

                override fun populateComponent(component: BaseComponent<*, *>, data: TalriNorItem) {
                    (component as PostChecklistComponent).model.apply {
                        // The item drives the checkbox and faded look, the post drives the title;
                        // markDirty follows both assignments so the row is redrawn with both
                        // together.
                        item = data
                        post = Post(data.data.post)
                        markDirty()
                    }
                }
            })
            registerComponentBinder(object : ComponentBinder<TalriNorItem> {
                override fun createComponent(): BaseComponent<*, *> = SuggestionChecklistComponent.create()

                override fun populateComponent(component: BaseComponent<*, *>, data: TalriNorItem) {
                    (component as SuggestionChecklistComponent).model.apply {
                        item = data
                        // A space to visit shows as a suggestion carrying that space.
                        suggestion = if (data.data.isFlexSpace()) CustomSuggestionData().also {
                            // Only title and flexSpace are set; the id stays -1, so this
                            // suggestion's isEmpty returns true.
                            it.title = data.data.flexSpace.name
                            it.flexSpace = data.data.flexSpace
                        } else data.data.suggestion
                        markDirty()
                    }
                }
            })
        }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false

    override fun getPrimarySpaceContext(): OwnableSpace = DisabledSpaces.emptySpace(this)

    override fun onSetupComponents() {
        titleComponent.model.apply {
            colorStyle = 0
            setTitle(R.string.welcome_checklist)
            toggleShadow(false)
        }
        titleComponent.attachToFragment(this)

        recyclerComponent.model.apply {
            // Reading the adapter here is what first creates it, so the list is bound to the
            // network's checklist during setup.
            adapter = this@TalriNorFragment.adapter
            layoutManager = LinearLayoutManager(viewContext)
            // MultiActionConsumer's last case reloads the checklist through the adapter.
            onRefreshListener = MultiActionConsumer(recyclerComponent, this@TalriNorFragment, 5)
        }
        // The list is the only body component; the title sits above it.
        addBodyComponent(recyclerComponent)
    }

    companion object {
        @JvmStatic
        fun create(): TalriNorFragment = TalriNorFragment()
    }
}
