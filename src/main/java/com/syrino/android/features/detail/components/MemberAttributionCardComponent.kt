package com.syrino.android.features.detail.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentMemberAttributionCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import ui.listeners.SecondaryActionClickListener

/**
 * Shows a MemberAttributionCardModel. A tap on the card goes to the model's click handler; the
 * follow button follows or unfollows the member (SecondaryActionClickListener), showing the new
 * state at once and putting it back if the request fails.
 */
class MemberAttributionCardComponent(model: MemberAttributionCardModel) :
    BaseComponent<MemberAttributionCardComponent, MemberAttributionCardModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentMemberAttributionCardBinding.bind(rootView) }

    val attributionModel: MemberAttributionCardModel get() = model

    /** A follow or unfollow request is in flight; taps on the button are ignored meanwhile. */
    var isFollowPending = false

    private var style = 0

    /** 0 a plain row, 2 the card closing a post or lesson (with a top divider look). */
    fun setStyle(style: Int): MemberAttributionCardComponent = apply { this.style = style }

    override fun getLayoutResource() = R.layout.component_member_attribution_card

    override fun onInitializeLayout(rootView: View) {
        attachViewClickListener(binding.avatarImage, binding.nameText)
        binding.followButton.setOnClickListener(SecondaryActionClickListener(this, 2))
    }

    override fun onRenderLayout() {
        binding.root.setBackgroundColor(if (style == 2) 0xFFF4F4F4.toInt() else 0x00000000)
        binding.followButton.visible(model.canFollow)
    }

    override fun onPopulateView() {
        val member = model.memberObject
        binding.avatarImage.load(member.avatarUrl)
        binding.nameText.text = member.fullName
        binding.segmentText.text = model.segment
        binding.segmentText.visible(model.segment.isNotBlank())
        binding.followButton.setText(if (model.isFollowing) R.string.following else R.string.follow)
        binding.followButton.isEnabled = !isFollowPending
    }

    /** The follow or unfollow went through. */
    fun handleAttributionAction() {
        isFollowPending = false
        // The button was flipped before the request; the member's follow list now agrees.
        User.current().toggleMemberFollow(model.memberObject.id, model.isFollowing)
        renderAndPopulate()
    }

    /** The follow request failed: the button shows the state the member is still in. */
    fun clearTransitionState() {
        isFollowPending = false
        model.setFollowing(User.current().hasFollowedMember(model.memberObject))
        renderAndPopulate()
    }

    /** The unfollow request failed. */
    fun onFetchError() = clearTransitionState()
}
