/*
 * Hosts several child fragments in one pager, each registered under a string slug, with an
 * optional title header and a floating action button. Subclasses call registerTab to fill
 * childTabs, whose index order is the page order. TabAdapter reads that same map for the page
 * count, fragments and titles. switchToChild moves the pager and updates the badge title, and the
 * refresh methods forward to children that are LegacyBaseTabbedChildListFragment. Scroll queries
 * and view updates go to the child on the current page. onViewCreated builds the header and button
 * and then calls onSetupParent, while onPopulateParent runs on every resume.
 */
package com.syrino.android.ui.fragments.tabs

import app.billing.ActionDispatch
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ListFragmentBinding
import com.syrino.android.ui.utils.AutoClearedValue
import com.syrino.android.extensions.gone
import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

@Deprecated(
    message = "There are various reasons why this experience was deprecated, ranging from design language not being consistent across platforms " +
        "to ramming in a button in place of the tabs while maintaing the naming of tabs" +
        "and functionality of a page viewer.  In general we are moving away from multiple " +
        "states held in individual fragments to be swapped between and instead are aiming " +
        "toward a more consistent unified filtering paradigm" +
        "of mutable state in a single fragment controlled by filters and sorting methods",
)
abstract class LegacyBaseTabbedParentFragment : MBFragment() {
    open val tabMode: Int
        get() = 1

    protected val titleComponent = TitleComponent(TitleModel())

    /**
     * Does nothing when showTitle is false; the space id defaults to the current network's id.
     */
    fun registerTitleFeedActivityListeners(spaceId: Long = Network.current().id) {
        if (!showTitle()) return

        titleComponent.model.setupFeedActivityListeners(spaceId, this)
    }

    /**
     * Set the fragment's title
     * @param text the string to display
     * @param onClicked the on click action
     */
    @JvmOverloads
    fun setTitle(
        text: String,
        onClicked: MNAction = MNAction { },
    ) {
        // Like the other title setters, this returns early without a title because the header is
        // never attached in that case.
        if (!showTitle()) return

        // The model setters return the model, which lets markDirty be chained in the same
        // expression.
        titleComponent.model
            .setTitle(text) { onClicked.run() }
            .markDirty()
    }

    /**
     * Unlike the setters, the two remove methods do not check showTitle.
     */
    fun removeTitleSecondaryRightItem() {
        titleComponent.model.removeSecondaryRightItem().markDirty()
    }

    fun removeTitleThirdRightItem() {
        titleComponent.model.removeTertiaryRightItem().markDirty()
    }

    fun setTitleLeftBackOrDismiss() {
        if (!showTitle()) return

        titleComponent.model.setPrimaryLeftAsBackOrDismiss(this)
    }

    fun setTitleRightIcon(
        @DrawableRes iconId: Int,
        onClicked: MNAction,
    ) {
        if (!showTitle()) return

        titleComponent.model
            .setPrimaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }

    fun setTitleSecondaryRightIcon(
        @DrawableRes iconId: Int,
        onClicked: MNAction,
    ) {
        if (!showTitle()) return

        titleComponent.model.setSecondaryRightIcon(iconId) { onClicked.run() }.markDirty()
    }

    fun setTitleThirdRightIcon(
        @DrawableRes iconId: Int,
        onClicked: MNAction,
    ) {
        if (!showTitle()) return

        titleComponent.model.setTertiaryRightIcon(iconId) { onClicked.run() }.markDirty()
    }

    /**
     * Assigned in onCreateView, so every member that reads it, including the scroll and switch
     * methods, needs the view to exist.
     */
    var binding: ListFragmentBinding by AutoClearedValue(this)

    class TabEntry(
        val title: String,
        val fragment: MBFragment,
    )

    private val childTabs = IndexedMap<String, TabEntry>()

    /** The registered tabs in pager order. */
    val tabs: IndexedMap<String, TabEntry> get() = childTabs
    /**
     * Starts hidden; onViewCreated attaches it to the layout's button view.
     */
    open val floatingActionButtonModel: FloatingActionButtonModel = FloatingActionButtonModel().apply {
        gone()
        markDirty()
    }
    /**
     * Stays null until a pager adapter is attached, which is the same point where childViewsReady
     * becomes true.
     */
    var tabAdapter: TabAdapter? = null
    var childViewsReady = false

    /**
     * Whether the title header is shown for this fragment
     */
    open fun showTitle(): Boolean = true

    /**
     * Called when the fragment needs its data populated, mimics MNComponent populating
     */
    abstract fun onPopulateParent()

    /**
     * Called when the fragment has been setup and a dispatch can resume
     */
    abstract fun onSetupParent(onComplete: MNAction)

    /**
     * Delegates to the child on the current page and falls back to this fragment's own answer when
     * no child is found there.
     */
    override fun canScrollDown(): Boolean {
        return getCurrentChildFragment()?.canScrollDown() ?: super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return getCurrentChildFragment()?.canScrollUp() ?: super.canScrollUp()
    }

    fun getChildFragment(slug: String): MBFragment? = childTabs.get(slug)?.fragment

    fun getCurrentChildFragment(): MBFragment? {
        // The pager index is used as the map index, so page order and map order have to match.
        val currentIndex = binding.noSwipeTabPager.currentItem
        return childTabs.get(currentIndex)?.fragment
    }

    override fun isViewAvailable(): Boolean = isVisible

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.list_fragment, container, false)
        binding = ListFragmentBinding.bind(view)
        return view
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just once, so onPopulateParent should cope with repeated
        // calls.
        onPopulateParent()
    }

    /**
     * Triggered when switching to a new child list
     */
    open fun onSwitchedToChild(slug: String) {
        // Forces the reload, so switching refetches the first page even when the child's
        // needsRefresh is false.
        refreshChildList(slug, true)
    }

    fun switchToChild(slug: String) {
        // Converts the slug to its map index and reuses the position overload.
        if (childTabs.contains(slug)) {
            switchToChild(childTabs.indexAtKey(slug))
            return
        }

        Timber.w("Attempted to switch to a child list that does not exist: $slug")
    }

    /**
     * Switch to a child list
     * @param position is the entry number of the child list to switch to
     */
    fun switchToChild(position: Int) {
        // For example, with three tabs, positions 0 to 2 switch the page, while 3 or -1 only log a
        // warning.
        if (position in 0..<childTabs.size) {
            binding.noSwipeTabPager.currentItem = position
            // The badge shows the tab's title, or an empty string if no entry is found.
            binding.basicFilterBadge.setTitle(childTabs.get(position)?.title ?: "")
            return
        }

        Timber.w("Attempted to switch to a child list that was out of bounds: $position (Size: ${childTabs.size})")
    }

    /** Reloads every tab's list from its first page. */
    fun refresh()
    {
        // The safe cast skips tabs that are not list fragments, and a child with a fetch in flight
        // ignores the call because refreshList returns while loading.
        for (tab in tabs) (tab.fragment as? LegacyBaseTabbedChildListFragment<*>)?.refreshList(true)
    }

    /**
     * Unknown slugs and non-list children are ignored. Because force defaults to false, the
     * child's needsRefresh decides whether to reload.
     */
    fun refreshChildList(
        slug: String,
        force: Boolean = false,
    ) {
        (getChildFragment(slug) as? LegacyBaseTabbedChildListFragment<*>)?.refreshList(force)
    }

    override fun onUpdateFragmentView(intent: Intent?) {
        super.onUpdateFragmentView(intent)
        // Until the pager adapter is attached, children may have no views, so updates are skipped.
        if (childViewsReady) {
            getCurrentChildFragment()?.updateViewIfReady()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The button is attached whether or not the title is shown.
        FloatingActionButtonComponent(floatingActionButtonModel).attachRootView(binding.floatingActionButton)

        if (!showTitle()) {
            // Without a title, the header layout is hidden and the title component is never
            // attached to it.
            binding.titleLayout.root.gone()
        } else {
            titleComponent.apply {
                model.apply {
                    configureFor(this@LegacyBaseTabbedParentFragment)
                    colorStyle = 1
                    cornerStyle = 0
                    setPrimaryLeftAsDrawer()
                    markDirty()
                }
                this.attachToFragment(this@LegacyBaseTabbedParentFragment, binding.titleLayout.root)
            }
        }

        // Setup receives a dispatch action to invoke once it has finished.
        onSetupParent(ActionDispatch(this, 12))
    }

    /**
     * Add a child list to the parent fragment
     * @param slug is the key of the child list
     * @param title is the display name of the list
     * @param fragment is the corresponding fragment to display
     */
    fun registerTab(
        slug: String,
        title: String,
        fragment: MBFragment,
    ) {
        Timber.d("Registering Child List: $slug (${fragment.javaClass.simpleName})")
        // A duplicate slug only logs a warning, and the new entry is still passed to set.
        if (childTabs.contains(slug)) {
            Timber.w("Duplicate Child Tab Slug Detected!")
        }

        childTabs.set(slug, TabEntry(title, fragment))
    }

    /**
     * Attaches the tab pager once the parent has been set up
     */
    private fun onLayoutAvailable() {
        // The adapter reads childTabs on each call, so tabs should be registered first; a
        // PagerAdapter does not pick up later changes unless it is notified.
        tabAdapter = TabAdapter(this)
        binding.noSwipeTabPager.adapter = tabAdapter

        childViewsReady = true
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and the other
     * pages stay at most started.
     */
    class TabAdapter(val fragment: LegacyBaseTabbedParentFragment) : FragmentStatePagerAdapter(
        fragment.childFragmentManager,
        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
    ) {
        override fun getCount(): Int = fragment.childTabs.size

        /**
         * The non-null assertion relies on the pager asking only for positions below getCount,
         * which comes from the same map.
         */
        override fun getItem(position: Int): Fragment = fragment.childTabs.get(position)!!.fragment

        override fun getPageTitle(position: Int): CharSequence? = fragment.childTabs.get(position)?.title
    }
}
