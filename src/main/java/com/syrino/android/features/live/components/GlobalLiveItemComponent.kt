/*
 * Renders one live space card with a video preview and two alternative layouts, collapsed and
 * expanded, chosen by the model's isCollapsed. onPopulateView reconfigures the video only when the
 * model reports that its live space URL changed. It then sets the card width from how many live
 * spaces are online and fills the layout that matches the flag. Card clicks and the collapse and
 * expand buttons go through model.toggleCollapsed, which in the gallery forwards to the shared
 * gallery model. While the card is attached, a property observer on the live space refreshes the
 * member counts whenever the whole object reports a change.
 */
package com.syrino.android.features.live.components

import app.dispatch.MultiCaseDeepLinkConsumer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.StringUtil.minifyNumber
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.math.RoundingMode

/**
 * Renders the contents of a single in-line Live Space.
 */
class GlobalLiveItemComponent(
    model: GlobalLiveItemModel
) : BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model) {
    //region Fields
    val binding: ComponentGlobalLiveItemBinding by AutoComponentViewBinding(this) { ComponentGlobalLiveItemBinding.bind(rootView) }
    /**
     * View updates from this callback are posted through AppUtil.runOnUiThread; any property id
     * other than 0 is ignored.
     */
    private val liveSpaceObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                // Property id 0 signals that all properties of the live space changed
                if (propertyId == 0) {
                    updateMemberCount()
                }
            }
        }
    }
    //endregion

    //region Lifecycle Methods
    override fun getLayoutResource(): Int {
        return R.layout.component_global_live_item
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // The observer is attached to whatever liveSpace the model holds at attach time, and
        // detach removes it from the model's liveSpace.
        model.liveSpace.addOnPropertyChangedCallback(liveSpaceObserver)
    }

    override fun onComponentViewDetached() {
        model.liveSpace.removeOnPropertyChangedCallback(liveSpaceObserver)
        super.onComponentViewDetached()
    }

    //region Layout Callbacks
    override fun onInitializeLayout(view: View) {
        // Tapping a collapsed card expands it; tapping an expanded one opens its broadcast.
        // Collapsing is done through collapseButton.
        model.setOnClickHandler {
            if (model.isCollapsed) {
                model.toggleCollapsed(false)
            } else MultiCaseDeepLinkConsumer(this, 7).accept(it)
        }
        binding.collapseButton.let {
            // Both buttons are tinted white once here; their clicks pass a fixed value to
            // toggleCollapsed instead of flipping the current state.
            it.setColorFilter(MNColor.white.get(it))
            it.setOnClickListener { model.toggleCollapsed(true) }
        }
        binding.expandButton.let {
            it.setColorFilter(MNColor.white.get(it))
            it.setOnClickListener { model.toggleCollapsed(false) }
        }
    }

    override fun onRenderLayout() {

    }

    override fun onPopulateView() {
        // Video settings are rebuilt only after the model's setter saw a new URL, so rebinding the
        // same space, for example after a member count update, leaves the player alone; the flag
        // is cleared afterwards.
        if (model.liveSpaceDataDirty) {
            binding.liveVideo.let {
                it.aspectRatio = model.liveSpace.aspectRatio
                it.mediaUri = Uri.parse(model.liveSpace.url)
                it.shouldUseLowDefinition = true
                it.surfaceBackgroundColor = MNColor.grey_3
                it.mute = model.isMuted
                // Uses the expanded size even for collapsed cards, because the video view itself
                // is hidden while collapsed.
                it.fixedHeight = ContextResolver.getDimen(this, R.dimen.expanded_global_live_item_size)
                it.updateLayout()
            }
            model.liveSpaceDataDirty = false
        }


        // With more than one online space, each card is 80% of the screen width, so a 1080px
        // screen gives 864; with zero or one space the card fills its parent.
        binding.root.setLayoutParamsWidth(
            if (Network.current().onlineLiveSpaces.count > 1) (Config.getScreenWidth() * 0.8).toInt()
            else ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The collapsed layout receives isCollapsed and the expanded layout receives its negation,
        // each together with the block that fills it.
        binding.collapsedLayout.toggleVisibilityWithAction(
            model.isCollapsed,
            {
                binding.liveTitleCollapsed.let {
                    it.text = model.liveSpace.name
                    it.setTextAppearance(R.style.TextStyle5_White_Bold)
                }
                binding.livePresenceCollapsed.let {
                    it.setIcon(R.drawable.participants_icon_16)
                    it.setIconSize(10)
                    it.setIconColor(MNColor.white)
                    // The collapsed count shows abbreviatedCount.
                    it.text = model.liveSpace.abbreviatedCount
                    it.setTextIconMarginRes(R.dimen.pixel_4dp)
                    it.setTextPosition(1)
                    it.setTextStyle(R.style.TextStyle6_White_Regular)
                }
                // Avatars come from the viewers' avatar URLs; with no viewers the list is set to
                // empty, so a reused card shows none from its previous space.
                binding.stackedAvatarCollapsed.toggleVisibilityWithAction(
                    model.hasAvatars,
                    { setAvatars(model.liveSpace.viewers.map { AvatarUrlItem(it.avatarUrl) }) },
                    { setAvatars(emptyList()) }
                )
            }
        )

        binding.liveVideo.visible(!model.isCollapsed)

        binding.expandedLayout.toggleVisibilityWithAction(
            !model.isCollapsed,
            {
                binding.liveTitleExpanded.let {
                    it.text = model.liveSpace.name
                    it.setTextAppearance(R.style.TextStyle5_White_Bold)
                }
                binding.parentSpaceIconExpanded.load(model.liveSpace.parentTag.avatarUrl)
                binding.parentSpaceTitleExpanded.let {
                    it.text = model.liveSpace.parentTag.name.get(viewContext)
                    it.setTextAppearance(R.style.TextStyle6_White_Regular)
                }
                binding.livePresenceExpanded.let {
                    it.setIcon(R.drawable.participants_icon_16)
                    it.setIconSize(10)
                    it.setIconColor(MNColor.white)
                    // At populate time the expanded count is built from memberCount with
                    // RoundingMode.FLOOR; later observer updates replace it with abbreviatedCount.
                    it.text = minifyNumber(model.liveSpace.memberCount, RoundingMode.FLOOR)
                    it.setTextIconMarginRes(R.dimen.pixel_4dp)
                    it.setTextPosition(1)
                    it.setTextStyle(R.style.TextStyle6_White_Regular)
                }
            }
        )
    }
    //endregion

    //endregion

    private fun updateMemberCount() {
        // Writes both labels whatever layout is visible, so either layout holds the latest count.
        binding.livePresenceExpanded.text = model.liveSpace.abbreviatedCount
        binding.livePresenceCollapsed.text = model.liveSpace.abbreviatedCount
    }
}
