/*
 * Shows a fixed list of members as horizontal cards, plus one see-more card at the end when the
 * carousel model's moreLink is not empty. Position alone decides the type: indices below the
 * member count are members, and the one after them is see-more. A member holder reads the current
 * user each time it binds. It uses that user to hide the follow button on the user's own card and
 * to label the button following or follow. A tap on the button shows a loading dialog and asks the
 * current user to toggle following that member, with callbacks pointed at this adapter.
 */
package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.CallbackDispatcher
import app.callbacks3.CallbackRunner
import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.models.utils.MemberUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.AsyncCircularImageView
import ui.listeners.SecondaryActionClickListener

/**
 * The members of a discovery carousel, one card each (avatar, name, follow button), then a "see
 * more" card when the carousel links to more. A tap on a card opens the member's profile.
 */
class DiscoveryMembersAdapter(
    val carouselModel: BaseDiscovery,
    private val members: List<MemberData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every call, so the count follows the model's current link.
     */
    private val hasSeeMore: Boolean get() = carouselModel.moreLink.isNotEmpty()

    override fun getItemCount(): Int = members.size + if (hasSeeMore) 1 else 0

    /**
     * With 3 members and a see-more card, positions 0 to 2 are MEMBER and position 3 is SEE_MORE.
     */
    override fun getItemViewType(position: Int): Int = if (position < members.size) MEMBER else SEE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == MEMBER) MemberViewHolder(inflater.inflate(R.layout.item_discovery_member_card, parent, false))
        else object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_discovery_see_more, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a member card is the see-more card. Its click goes to a
        // SecondaryActionClickListener built with this adapter.
        if (holder is MemberViewHolder) holder.bind(members[position])
        else holder.itemView.setOnClickListener(SecondaryActionClickListener(this, 1))
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: AsyncCircularImageView = itemView.findViewById(R.id.member_avatar_image_view)!!
        private val name: TextView = itemView.findViewById(R.id.member_name_text_view)!!
        private val followButton: TextView = itemView.findViewById(R.id.member_follow_button)!!

        fun bind(member: MemberData) {
            avatar.load(member.avatarUrl)
            name.text = MemberUtil.getFullName(member)
            itemView.setOnClickListener { member.visitMemberProfile() }
            // Compared by id, so another instance of the same member still counts as the current
            // user.
            val isMe = member.id == User.current().id
            followButton.visibility = if (isMe) View.GONE else View.VISIBLE
            // The label reflects follow state as of this bind and changes only when the card is
            // bound again.
            followButton.setText(if (User.current().hasFollowedMember(member)) R.string.following else R.string.follow)
            followButton.setOnClickListener {
                // The dialog is shown before the toggle request is made.
                LoadingDialog.showDark()
                User.current().toggleFollow(CallbackRunner(this@DiscoveryMembersAdapter, null, 0),
                    CallbackDispatcher(this@DiscoveryMembersAdapter, 0), member.id)
            }
        }
    }

    companion object {
        const val MEMBER = 0
        const val SEE_MORE = 1
    }
}
