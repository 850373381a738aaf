/*
 * Full-screen popup fragment that lets the user search for a GIF and pick one for a draft. create
 * stores the draft repository key and the analytics context as serializable arguments.
 * onSetupComponents clears the shared Gifs search, adds a title, a search bar and a divider as
 * headers, and shows Gifs in a two-column staggered grid through a ComponentAdapter that takes
 * Gifs as its model and is registered against it. Each new term typed into the search bar goes to
 * Gifs.setSearchTerm. Tapping a cell opens a preview lightbox, and going back sends an abandon
 * event when the draft has no uploaded asset.
 */
package com.syrino.android.features.content.gifs.screens

import android.os.Bundle

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.gifs.decorations.GifPickerDecoration
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

class GifPickerPopup : FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext
{
    /* ---------------------------------------------------------------------------------------------
        Member Variables / Helpers
    --------------------------------------------------------------------------------------------- */

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    // Its search term listener, set in onSetupComponents, feeds every new term to Gifs.
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    // Lays items out in two vertical columns; a row whose LayoutParams set isFullSpan stretches
    // across both.
    val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    // Assigned in onSetupComponents; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var adapter : ComponentAdapter<Gif>
    private var initialized = false
    /** A picked GIF is being uploaded to the draft; further picks wait. */
    var isUploading = false
    // Template for rows that must cover both columns. It is built from the layout manager's own
    // defaults, so it has the LayoutParams type that StaggeredGridLayoutManager expects.
    private val fullSpanLayoutParams : StaggeredGridLayoutManager.LayoutParams =
        (layoutManager.generateDefaultLayoutParams() as StaggeredGridLayoutManager.LayoutParams).apply {
            isFullSpan = true
        }

    /* ---------------------------------------------------------------------------------------------
        Construction
    --------------------------------------------------------------------------------------------- */
    companion object
    {
        // Every value is cast to Serializable before it goes into the Bundle, so AnalyticsContext
        // must implement Serializable or this throws ClassCastException.
        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext : AnalyticsContext) : GifPickerPopup
        {
            val popup = GifPickerPopup()
            // A newly constructed fragment usually has no arguments, so a new Bundle is used in
            // that case.
            val arguments = popup.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["draft_repo_key"] = draftRepositoryKey
            map["analytics_context"] = analyticsContext
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }

    /* ---------------------------------------------------------------------------------------------
        Action Handlers
    --------------------------------------------------------------------------------------------- */

    private val analyticsContext : AnalyticsContext by lazy {
        // Read from the arguments on first use and then cached; a missing key gives a default
        // AnalyticsContext.
        getArgumentSafe("analytics_context", AnalyticsContext())
    }

    override fun onBack(onContinueBack: MNAction?)
    {
        // Track the abadoned gif search if the user did not upload anything
        val draft : BaseDraft? = DraftRepository.get(getArgumentSafe("draft_repo_key", String.empty()))

        // No event is sent when no draft is found for the key or when the draft already has an
        // uploaded asset.
        if(draft != null && !draft.hasUploadedAsset)
            Analytics.sendEvent("abandon gif_picker", "close", "gif_picker", analyticsContext.screenName)

        // Back navigation continues in every case; this handler only adds the analytics event.
        MNCallback.safeInvoke(onContinueBack)
    }

    /* ---------------------------------------------------------------------------------------------
        We'll put anything we want when the view is created or just after its view is created
    --------------------------------------------------------------------------------------------- */

    override fun onSetupComponents()
    {
        // Clear the search state
        Gifs.setSearchTerm(String.empty())

        // Setup our background
        setBackgroundColorRes(R.color.grey_1)

        // Configure the TitleComponent
        with(titleComponent.model) {
            setTitle(R.string.gif_picker_title)
            setColorStyle(1)
            setCornerStyle(0)
            toggleShadow(false)
            markDirty()
        }
        titleComponent.attachToFragment(this)

        // Configure the SearchBar Component and attach it as a header component
        searchBarComponent.model.apply {
            setShowBackArrow(false)
            setShowWithFocus(true)
            // Each new term restarts the shared list, because setSearchTerm clears the items and
            // cursor before notifying observers.
            setOnNewSearchTermListener { term -> Gifs.setSearchTerm(term) }
            // The hint is the string resource with the provider name from AppConfig filled in.
            setSearchHint(MNString.fromStringRes(R.string.search_gif_provider, AppConfig.getGifProviderName()))
        }
        addHeaderComponent(searchBarComponent)

        // Configure the separator / divider
        addHeaderComponent(DividerComponent.separator(MNColor.grey_3, true))

        // Create a ComponentAdapter that will allow us to bind Gif objects with
        // specific GifPickerItemComponent implementations
        adapter = ComponentAdapter.create(this, Gifs, requireContext(), fullSpanLayoutParams)

        // Ties the adapter to Gifs so that Gifs' change notifications, such as the one from
        // setSearchTerm, can reach it.
        addObservable(Gifs, adapter)

        // Its own instance: one LayoutParams on two rows (this and the loader's) ties both to one ViewHolder.
        adapter.injectedLayoutParams = StaggeredGridLayoutManager.LayoutParams(fullSpanLayoutParams).apply { isFullSpan = true }
        // Footer row placed after the GIFs: a container holding one text component.
        adapter.footer = ContainerComponent.create().apply {
            addChild(TextComponent.create(ContextResolver.getString(this@GifPickerPopup, R.string.gif_picker_adapter_footer), 3145728).apply {
                withMarginsRes(null, null, R.dimen.pixel_48dp, R.dimen.pixel_48dp)
                setHorizontalAlignment(1)
                model.overrideTextColor = MNColor.white // the style's grey_1 is the popup's own background
            })
        }

        // This is the only binder registered and canBind accepts every Gif, so each row becomes a
        // GifPickerItemComponent.
        adapter.registerComponentBinder(object : ComponentBinder<Gif>
        {
            override fun toString()
                = "Gif Picker Item"

            override fun canBind(data: Gif) = true

            override fun createComponent(): BaseComponent<*, *>
                = GifPickerItemComponent(GifPickerItemModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: Gif)
            {
                // The cast holds because createComponent above always builds a
                // GifPickerItemComponent; any other component type would throw ClassCastException.
                val c = component as GifPickerItemComponent
                c.model.apply {
                    // Copy the tenor data into the model
                    gif = Gif.create(data.gifData)
                    // Only the screen name is copied from the popup's context into the cell's own
                    // analytics context.
                    analyticsContext.screenName = this@GifPickerPopup.analyticsContext.screenName
                    // The handler is replaced on every bind. It hands the cell's model, not data,
                    // to the lightbox along with the popup's analytics context, and shows the
                    // lightbox through a CommandQueue for this fragment.
                    setOnClickHandler {
                        GifPickerPreviewLightbox
                            .create(c.model, this@GifPickerPopup.analyticsContext)
                            .show(CommandQueue(this@GifPickerPopup))
                    }

                    // Called after gif, screen name and click handler are all set, so the model is
                    // marked changed once with every value in place.
                    markDirty()
                }
            }
        })

        // One hook adds a UI pending task and the other removes one; changing one without the
        // other leaves the pending tasks unbalanced.
        adapter.setPostFetchEventHandlers({ addUiPendingTask() }, { removeUiPendingTask() })

        recyclerComponent.model.apply {
            // The shadow was switched off in the title setup and is switched on when scrolling
            // starts; nothing here switches it off again.
            setOnStartScroll { titleComponent.model.toggleShadow(true) }
            setAdapter(this@GifPickerPopup.adapter)
            alignEmptyStateComponentToParentTop()
            // Text the recycler shows as its empty state, for example for a term with no results,
            // aligned to the top of the parent.
            setEmptyStateComponent(
                TextComponent.create(R.string.no_results, 3145728).apply {
                    withTopMarginRes(R.dimen.pixel_16dp)
                    setHorizontalAlignment(1)
                }
            )
            alignEmptyStateComponentToParentTop()
            fillParent()
            // Swipe to refresh is off, so a new list only comes from a new search term.
            setSwipeToRefreshEnabled(false)
            // Uses the two-column manager, whose full-span rows depend on the LayoutParams given
            // to the adapter above.
            setLayoutManager(this@GifPickerPopup.layoutManager)
            recyclerComponent.withHorizontalMarginsRes(R.dimen.pixel_14dp)
            setItemDecorator(GifPickerDecoration())
        }
        addBodyComponent(recyclerComponent)
    }

    // The body does not scroll itself; the recycler fills it and does the scrolling.
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }

    /* ---------------------------------------------------------------------------------------------
        We'll reroute our scroll checks through the recycler itself
    --------------------------------------------------------------------------------------------- */

    override fun canScrollUp(): Boolean
    {
        // A direction of -1 asks whether the recycler can still move toward its top; otherwise the
        // base fragment decides.
        return recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    override fun canScrollDown(): Boolean
    {
        // A direction of 1 checks toward the bottom; since canBodyScroll returns false, the
        // recycler's position is what normally decides this.
        return recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    }
}
