package com.syrino.android.features.detail.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.callbacks.ViewCallbackConsumer
import app.ui.events.ActionClickListener
import app.ui.events.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.databinding.ComponentLegacyCheerBarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpaceHorizontalListView
import listeners.CheerBarClickListener
import ui.listeners.LoadMoreCheersClickListener

/**
 * Who cheered a post. Collapsed, the cheer count; a tap loads the first page of cheers when none is
 * loaded and expands the bar (app.ui.events.ActionClickListener case 1) into a swipeable list of
 * the cheerers' avatars with the name of the one in the middle; more pages load on request. A tap
 * on an avatar shows that name, a second tap opens the profile.
 */
class LegacyCheerBarComponent(model: LegacyCheerBarModel) :
    BaseComponent<LegacyCheerBarComponent, LegacyCheerBarModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentLegacyCheerBarBinding.bind(rootView) }

    var isCollapsed = true
    var isExpanded: Boolean
        get() = !isCollapsed
        set(value) { isCollapsed = !value }
    /** A page of cheers is being fetched. */
    var isFetching = false
    /** The bar is being rebuilt; taps are ignored meanwhile. */
    var isUpdating = false
    /** The first page of cheers is loading; the spinner stands in for the bar. */
    var isShowingLoading = false

    var cheerAdapter: FeedCheerAdapter = FeedCheerAdapter()

    val isDisabled: Boolean get() = !model.isEnabled
    fun isBusy(): Boolean = model.isBusy

    val collapsedView: View get() = binding.collapsedLayout
    val expandedView: View get() = binding.expandedLayout
    val contentViews: View get() = binding.contentLayout
    val loadingViews: View get() = binding.cheerLoading
    val cheerList: SpaceHorizontalListView get() = binding.cheerList
    /** The list again, as a field for Java callers (listeners.CheerBarTouchListener rebalances it when a swipe ends). */
    lateinit var cheerLayout: SpaceHorizontalListView
    /** The name under the list: the cheerer in the middle (or the one tapped). */
    val cheerUserNameText: CustomTextView get() = binding.cheerUserNameText
    val nameText: CustomTextView get() = binding.cheerUserNameText

    private var selectedPerson: PersonThinData? = null

    fun getPostCard(): PostCard = model.postCard

    fun cheerData(): PostCard = model.postCard

    override fun getLayoutResource() = R.layout.component_legacy_cheer_bar

    override fun onInitializeLayout(rootView: View) {
        cheerLayout = binding.cheerList
        binding.collapsedLayout.setOnClickListener(ComponentClickListener(this, 1))
        binding.loadMoreButton.setOnClickListener { LoadMoreCheersClickListener(cheerAdapter, 2).onClick(it) }
    }

    override fun onRenderLayout() {
        binding.collapsedLayout.visible(isCollapsed)
        binding.expandedLayout.visible(!isCollapsed)
        binding.cheerLoading.visible(isShowingLoading)
    }

    override fun onPopulateView() {
        val card = model.postCard
        binding.cheerCountText.text = rootView.resources.getQuantityString(R.plurals.cheer_count_template, card.cheerCount, card.cheerCount)
        cheerAdapter.notifyDataSetChanged()
        updateControls()
    }

    /** The name of the chosen cheerer and whether more pages can be loaded. */
    fun updateControls() {
        selectedPerson?.let { cheerUserNameText.text = it.fullName }
        binding.loadMoreButton.visible(!isCollapsed && model.postCard.hasMoreCheers)
    }

    /** After a page of cheers arrived (app.ui.callbacks.ViewCallbackConsumer case 2). */
    fun updateState() {
        isFetching = false
        updateControls()
    }

    /** A tap on the collapsed bar: the first page of cheers is loaded if need be, then the bar expands. */
    fun handleClick() {
        val card = model.postCard
        if (card.cheerCount <= 0 || isFetching) return
        if (card.hasLoadedCheers) {
            performAction()
            return
        }
        isFetching = true
        isShowingLoading = true
        ViewHelper.removeViews(contentViews)
        ViewHelper.showViews(loadingViews)
        card.loadedCheers.fetchNext(this, MNConsumer {
            ViewCallbackConsumer(this, 2).accept(model)
            performAction()
        }, MNConsumer { error ->
            isFetching = false
            isShowingLoading = false
            ViewHelper.removeViews(loadingViews)
            ViewHelper.showViews(contentViews)
            DialogUtil.showError(error)
        })
    }

    /** Expands the bar into the list of cheers. */
    fun performAction() {
        ActionClickListener(this, 1).onClick(rootView)
        updateControls()
    }

    /** A first tap on a cheerer shows the name; a tap on the one shown opens the profile. */
    fun onPersonClicked(person: PersonThinData) {
        if (selectedPerson?.id == person.id) {
            ProfileFragment.createForUser(person.id).show()
        } else {
            onCheer(person)
        }
    }

    /** Shows whose cheer is chosen. */
    fun onCheer(person: PersonThinData) {
        selectedPerson = person
        updateControls()
    }

    /** The loaded cheers as avatars; each avatar's view carries its CheerBarHolder as tag. */
    inner class FeedCheerAdapter : BaseAdapter() {

        /** The cheer bar this adapter lists the cheers of. */
        val owner: LegacyCheerBarComponent get() = this@LegacyCheerBarComponent

        /** The same bar, as a field for Java callers (listeners.FeedCheerClickListener). */
        @JvmField val cheerBar: LegacyCheerBarComponent = this@LegacyCheerBarComponent

        override fun getCount(): Int = model.postCard.loadedCheers.count

        override fun getItem(position: Int): CheerData = model.postCard.loadedCheers.getItem(position)

        override fun getItemId(position: Int): Long = getItem(position).id

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_legacy_cheer, parent, false)
            val cheer = getItem(position)
            view.tag = CheerBarHolder(cheer)
            view.findViewById<AsyncCircularImageView>(R.id.cheer_avatar)?.load(cheer.user.avatarUrl)
            view.setOnClickListener(CheerBarClickListener(this@LegacyCheerBarComponent, cheer.user))
            return view
        }

        inner class CheerBarHolder(val cheer: CheerData)
    }
}
