/*
 * Renders a feed card of member faces in one of two modes, chosen by how many members the card
 * model holds. With fewer than 6 members it fills a horizontal snapping RecyclerView, where only
 * the item at the layout manager's predicted fling position shows details. With 6 or more it
 * places 6 to 11 fixed avatar views at percent-based positions and binds one member to each
 * through the view tag. Tapping an avatar shuffles the shown avatars and queues animators through
 * animateAvatarTo; playAnimations then runs them and fills the name, job and bio or invite fields
 * when they end. onInitializeLayout must fill avatarViews before populate runs, because every
 * layout step indexes into that list.
 */
package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.contexts.getColor
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PointF
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberList
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.databinding.HorizontalFaceItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.FaceExploreConfig
import com.syrino.android.models.utils.MemberUtil
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.utils.ViewHelper.removeViews
import com.syrino.android.ui.utils.ViewHelper.showViews
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.recycler.SnappyLinearLayoutManager
import app.clicklisteners.ComponentClickListener
import app.dispatch3.ProfileClickListener
import app.listeners.DispatchingClickListener
import app.listeners.FaceListClickListener
import app.listeners.FollowOrOptionsClickListener
import listeners.InviteClickListener
import app.listeners.MemberAvatarClickListener
import app.listeners.PrivateChatEventHandler
import app.ui.events.ScrollOrUnfollowClickListener
import app.ui.tasks.MultiTaskRunnable
import app.callbacks6.UiActionRunnable
import tasks2.ListenerFaceTask
import ui.listeners.ActionClickListener
import ui.listeners.DispatchClickListener
import java.util.Collections
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Card component whose state (selection, avatar order, queued animators, populated flag) lives in
 * the fields below and is shared by the selection, animation and populate paths.
 */
class FaceExplorerComponent(model: FaceExplorerComponentModel) : BaseComponent<FaceExplorerComponent, FaceExplorerComponentModel>(model) {
    val binding: FeedCardFaceExploreLayoutBinding by AutoComponentViewBinding(this) { FeedCardFaceExploreLayoutBinding.bind(rootView) }

    /**
     * Null means no avatar is selected; updateSelectedId and the animation-end code branch on
     * this.
     */
    var selectedAvatar: AsyncCircularImageView? = null

    /**
     * Filled once with the 11 layout avatars in onInitializeLayout; the first displayCount entries
     * are reshuffled in place on each new selection, so an index does not keep naming the same
     * view.
     */
    var avatarViews: MutableList<AsyncCircularImageView?> = ArrayList()
    /**
     * Centre points of the avatars, measured on the first selection only and kept in the same
     * order as avatarViews at that time.
     */
    val avatarCenters: MutableList<PointF> = ArrayList()
    /**
     * Counts selections up to PULSE_DISPLAY_CAP; once it reaches the cap it stops changing.
     */
    var pulseShownCount = 0
    /**
     * Cleared at the start of each selection, filled by animateAvatarTo and played together by
     * playAnimations.
     */
    val animators: MutableList<ObjectAnimator> = ArrayList()

    /**
     * Set at the end of populate so that later onPopulateView calls do nothing; it stays false
     * when the member list is empty.
     */
    var populated = false
    /**
     * Only assigned in the small-list branch of populate; it stays null in avatar mode or when no
     * fragment context is available.
     */
    var adapter: HorizontalFaceListAdapter? = null
    var faceLayoutManager: FacesSnappyLinearLayoutManager? = null

    /**
     * Clamps the member count to the range 6..11, which matches the 11 avatar views. For example,
     * 3 members give 6, 8 give 8 and 20 give 11.
     */
    val displayCount: Int
        get() {
            return when {
                model.cardModel.users.size < 6 -> 6
                model.cardModel.users.size > 11 -> 11
                else -> model.cardModel.users.size
            }
        }

    /**
     * Read again from the navigator on every access, so it returns whichever fragment is current
     * at call time rather than a saved reference.
     */
    val fragment: MBFragment
        get() = FragmentNavigator.getCurrentFragment()

    /** Keeps the member of the selected avatar as the card's selection. */
    fun updateSelectedId() {
        // Stores -1 when nothing is selected or the tag is not MemberData.
        model.selectedMemberId = (selectedAvatar?.tag as? MemberData)?.id ?: -1L
    }

    /**
     * After a tap on the card clears the selection: the card's selection follows, and every shown
     * slot (an invite placeholder removed while selected included) moves back with the others.
     */
    fun setupSharedAnimationPartnerViews() {
        updateSelectedId()
        for (index in 0 until displayCount) showViews(avatarViews[index])
    }

    fun onAvatarSelected(view: AsyncCircularImageView?, model: MemberData?) {
        // The pulse hint counts each selection; on the second one it is turned off app-wide and
        // its layout is removed.
        if (pulseShownCount < PULSE_DISPLAY_CAP) {
            pulseShownCount++
            if(pulseShownCount == PULSE_DISPLAY_CAP) {
                AppModel.getInstance().disablePulse()
                ViewHelper.removeViews(binding.pulseLayout)
            }
        }

        // Centres are taken from each avatar's position plus half its measured size. A null avatar
        // still adds a (0,0) point so the indices stay aligned with avatarViews.
        if (avatarCenters.isEmpty()) {
            avatarCenters.clear()
            for (avatar in avatarViews) {
                val point = PointF()
                if (avatar != null) {
                    point.x = avatar.x + (avatar.measuredWidth / 2).toFloat()
                    point.y = avatar.y + (avatar.measuredHeight / 2).toFloat()
                }
                avatarCenters.add(point)
            }
        }

        // Tapping the already selected avatar opens that member's profile, except for invite
        // placeholders and empty members. It returns early either way, so nothing moves again.
        if (view === selectedAvatar) {
            if (model != null && !model.isInvitePlaceholder && model.isNotEmpty()) {
                Timber.d("Launching Member Profile %s", model.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(model.id))
            }

            return
        }

        // The new selection is recorded before the shuffle and the position loop, because the loop
        // compares each avatar against the tapped view.
        selectedAvatar = view
        fragment.runWithDelay(
                MultiTaskRunnable(this, 1),
                AVATAR_DISPLAY_DELAY.toLong()
        )

        // The title and the "more" overlay are hidden while the avatars move to their detail
        // layout.
        ViewHelper.removeViews(binding.faceTitleTextview, binding.moreOverlay)

        // Animate the avatars into their detail positions
        val detailPositions = FaceExploreConfig.getDetailPositions(displayCount)
        // Shuffles only the shown slots. The sublist writes through to avatarViews, so the
        // non-selected avatars land on different detail positions on each selection.
        Collections.shuffle(avatarViews.subList(0, displayCount))
        animators.clear()
        // Advances only for non-selected avatars, so detail positions 0 to displayCount-2 are
        // used. The selected avatar takes the fixed spot below instead.
        var detailIndex = 0


        for (index in 0 until displayCount) {
            val avatar = avatarViews[index]
            val avatarX: Float
            val avatarY: Float

            when (avatar) {
                view -> {
                    // The selected avatar is centred horizontally at 21% of the card height, for
                    // example (540, 210) on a 1080×1000 card.
                    avatarX = (rootView.measuredWidth * 0.5f)
                    avatarY = (rootView.measuredHeight * 0.21f)
                }
                else -> {
                    // Detail positions are percentages of the card size; for example, a width of
                    // 1080 and an x value of 25 give 270.
                    avatarX = ((rootView.measuredWidth * detailPositions[detailIndex][0]) / 100).toFloat()
                    avatarY = ((rootView.measuredHeight * detailPositions[detailIndex][1]) / 100).toFloat()
                    detailIndex++
                }
            }

            // Only queues animators here; nothing moves until playAnimations runs after the loop.
            animateAvatarTo(avatar, avatarX, avatarY)
        }

        // While the pulse is enabled, it is re-anchored by a negative top margin of half its own
        // width, centred horizontally.
        if(AppModel.getInstance().shouldShowPulse()) {
            val margin = binding.pulseLayout.measuredWidth / 2
            val pulseParams = binding.pulseLayout.layoutParams as RelativeLayout.LayoutParams
            pulseParams.setMargins(0 , (margin * -1), 0, 0)
            pulseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
            binding.pulseLayout.layoutParams = pulseParams
        }

        playAnimations()
    }

    /**
     * Converts a target centre point into the view's top-left x/y by subtracting half its measured
     * size. For example, x=540 with a width of 180 gives endX=450. A null view gets no offset.
     */
    fun animateAvatarTo(view: AsyncCircularImageView?, x: Float, y: Float) {
        val endX = x - (view?.measuredWidth?.div(2) ?: 0)
        val endY = y - (view?.measuredHeight?.div(2) ?: 0)
        val animators = animators

        animators.add(ObjectAnimator.ofFloat(view, "x", endX))
        animators.add(ObjectAnimator.ofFloat(view, "y", endY))
    }

    /**
     * Plays every queued animator together over 250 ms. The start listener hides the member text,
     * the pulse and the action button; the end listener fills and shows the content for the
     * current selection.
     */
    fun playAnimations() {
        val arrayOfAnimators = animators.toTypedArray()
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(*arrayOfAnimators)
        animatorSet.duration = 250L

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                showViews(binding.nameTextview, binding.jobTextview, binding.bioTextview)

                when {
                    // With no selection and more members than are shown, the overlay is moved onto
                    // the last avatar in the current list order.
                    selectedAvatar == null && model.shouldShowMoreMembers() -> {
                        binding.moreOverlay.x = avatarViews.last()?.x ?: 0f
                        binding.moreOverlay.y = avatarViews.last()?.y ?: 0f
                        showViews(binding.moreOverlay)
                    }

                    else -> {
                        ViewHelper.removeViews(binding.moreOverlay)
                        val avatar = selectedAvatar

                        if (avatar != null) {
                            // Tags are set to MemberData in populate, which this cast relies on.
                            val tag = avatar.tag as MemberData

                            // Placeholder or empty members hide the detail section. The invite
                            // form is shown only when the current user may invite to the network.
                            if (tag.isInvitePlaceholder || tag.isEmpty()) {
                                ViewHelper.removeViews(binding.detailLayout)

                                if (User.current().canNetworkInvite()) {
                                    showViews(binding.inviteLayout)
                                    binding.inviteTitleTextview.text = model.cardModel.prompt.inviteTitle
                                    binding.inviteDescriptionTextview.text = model.cardModel.prompt.inviteDescription
                                    val theme = Network.current().theme

                                    binding.inviteButton.apply {
                                        // Button colours come from the current network theme.
                                        backgroundTintList = ColorStateList.valueOf(theme.buttonColor.get(this))
                                        setTextColor(theme.textOnButtonColor)
                                        setOnClickListener(InviteClickListener.INSTANCE)
                                    }
                                }
                            } else {
                                showViews(binding.detailLayout)
                                ViewHelper.removeViews(binding.inviteLayout)
                                binding.nameTextview.text = MemberUtil.getFullName(tag)
                                binding.nameTextview.setOnClickListener(DispatchClickListener(tag, 2))

                                binding.jobTextview.apply {
                                    text = tag.getAttributionTitle(model.cardModel.contextSpace).get(context)
                                    visible()
                                }

                                // Location appears only when it is not blank and the LOCATION
                                // feature flag is on. Otherwise its views are removed and the text
                                // is cleared, so text from an earlier member does not remain.
                                if (!StringUtils.isBlank(tag.location) && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                                    showViews(binding.locImageview, binding.locTextview)
                                    binding.locTextview.text = tag.location

                                } else {
                                    ViewHelper.removeViews(binding.locImageview, binding.locTextview)
                                    binding.locTextview.text = ""
                                }

                                binding.bioTextview.text = tag.miniBio

                                // The see-all button is shown only when the card has more members
                                // than it displays.
                                if (model.shouldShowMoreMembers()) {
                                    showViews(binding.seeAllButton)
                                }
                            }
                        }
                    }
                }

                // Brings back the pulse that onAnimationStart hid, if it is still enabled.
                if (AppModel.getInstance().shouldShowPulse()) {
                    showViews(binding.pulseLayout)
                }

                // Re-syncs the shared action button with the selected member's follow state.
                selectedAvatar?.let { view -> updateFollowButton(view.tag as MemberData, view) }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                removeViews(
                    binding.nameTextview,
                    binding.jobTextview,
                    binding.locImageview,
                    binding.locTextview,
                    binding.bioTextview
                )
                if(AppModel.getInstance().shouldShowPulse()) {
                    ViewHelper.removeViews(binding.pulseLayout)
                }

                ViewHelper.removeViews(binding.actionButton)
            }
        })

        animatorSet.start()
    }

    /**
     * A null prompt leaves the title text unchanged. The icon tint and the action button listener
     * are applied in every case.
     */
    fun bindFaceTitle(prompt: String?) {
        prompt?.let {
            binding.faceTitleTextview.text = Html.fromHtml(it)
        }

        ColorPainter.paint(binding.locImageview, R.color.grey_4)
        binding.actionButton.setOnClickListener(ActionClickListener(this, 1))
    }

    fun showAllAvatars() {
        for (avatarView in avatarViews) {
            showViews(avatarView)
        }
    }

    /**
     * Covers three states. A followed member with private chat enabled gets "chat", a transparent
     * background and a 4dp avatar border. A followed member without it gets "following" on white
     * with no border. A member not followed gets "follow" on a transparent background with no
     * border.
     */
    fun updateFollowButton(member: MemberData, view: AsyncCircularImageView) {
        showViews(binding.actionButton)

        if (User.current().hasFollowedMember(member)) {

            if (User.current().isPrivateChatEnabled(member)) {
                binding.actionButton.setText(R.string.chat)
                ColorPainter.paintBackground(binding.actionButton, R.color.transparent)
                view.setBorderWidth(getDimen(R.dimen.pixel_4dp))
            } else {
                binding.actionButton.setText(R.string.following)
                ColorPainter.paintBackground(binding.actionButton, R.color.white)
                view.setBorderWidth(0)
            }

        } else {
            binding.actionButton.setText(R.string.follow)
            ColorPainter.paintBackground(binding.actionButton, R.color.transparent)
            view.setBorderWidth(0)
        }
    }

    override fun getLayoutResource(): Int = R.layout.feed_card_face_explore_layout

    /**
     * Exactly 11 avatar views are registered, which is the upper bound used by displayCount.
     */
    override fun onInitializeLayout(view: View) {
        avatarViews.addAll(
            listOf(
                binding.avatar1,
                binding.avatar2,
                binding.avatar3,
                binding.avatar4,
                binding.avatar5,
                binding.avatar6,
                binding.avatar7,
                binding.avatar8,
                binding.avatar9,
                binding.avatar10,
                binding.avatar11
            )
        )

        // Private-chat toggle events are routed to PrivateChatEventHandler for this component.
        TogglePrivateChatHandler().subscribeToEvent(this, null, PrivateChatEventHandler(this))
    }
    override fun onRenderLayout() {}

    override fun onPopulateView() {
        populate()
    }

    /**
     * Runs once per component. An empty member list returns before populated is set, so a later
     * call can still fill the card.
     */
    fun populate() {
        if (populated) return

        val members = model.cardModel.users

        when {
            members.isEmpty() -> {
                return
            }
            // Fewer than 6 members switches the card to the horizontal list and hides every fixed
            // avatar.
            members.size < 6 -> {
                bindFaceTitle(
                        model.cardModel.prompt
                                .getTitleWithFallback()
                                .get(this)
                )

                for (avatarView in avatarViews) {
                    removeViews(avatarView)
                }
                showViews(binding.horizontalRecyclerview)
                val context = fragment.context
                // Without a fragment context, neither a layout manager nor an adapter is created,
                // and the RecyclerView receives nulls.
                faceLayoutManager = when (context) {
                    null -> null
                    else -> FacesSnappyLinearLayoutManager(context)
                }

                adapter = faceLayoutManager?.let {
                    HorizontalFaceListAdapter(fragment, members, it)
                }

                binding.horizontalRecyclerview.layoutManager = faceLayoutManager
                binding.horizontalRecyclerview.adapter = adapter
                adapter?.notifyDataSetChanged()

                removeViews(binding.moreOverlay)
            }
            else -> {
                // 6 or more members uses the fixed avatar layout and hides the list.
                showAllAvatars()
                removeViews(binding.horizontalRecyclerview)

                if (populated) return

                bindFaceTitle(
                    model.cardModel.prompt
                        .getTitleWithFallback()
                        .get(this)
                )

                // Index of the last avatar view; with 11 views, the loop below covers 0..10.
                val facesCount = avatarViews.size-1

                for (index in 0..facesCount) {

                    // Slots at or beyond displayCount are removed. For example, 8 members show
                    // indices 0 to 7 and remove 8 to 10.
                    if (index < displayCount) {
                        showViews(avatarViews[index])
                    } else {
                        removeViews(avatarViews[index])
                    }
                }

                // A selected avatar that holds an invite placeholder or an empty member is removed
                // from view.
                if (selectedAvatar != null && selectedAvatar!!.tag != null && ((selectedAvatar!!.tag as MemberData).isInvitePlaceholder
                            || (selectedAvatar!!.tag as MemberData).isEmpty())) {
                    removeViews(selectedAvatar)
                }

                // Initial positions are [x, y] percentages, one pair per shown slot.
                val positions = FaceExploreConfig.getInitialPositions(displayCount)

                for (index in 0 until displayCount) {
                    val avatar = avatarViews[index]
                    val params = avatar?.layoutParams as RelativeLayout.LayoutParams

                    // Set Avatar Position
                    val topMargin = (getDimen(R.dimen.component_face_explorer_height) * positions[index][1] / 100.0f).toInt()
                    // Horizontal margins are built from this per-percent step, equal to pixel_30dp
                    // divided by 10. If pixel_30dp resolves to 90 px, the step is 9, so x=70
                    // aligns the avatar right with a margin of (100-70)*9=270 px, and x=20 gives a
                    // left margin of 180 px.
                    val swayFactor = (getDimen(R.dimen.pixel_30dp) / 10).toFloat()
                    val leftMargin: Int
                    val rightMargin: Int

                    when {
                        // An x of exactly 50 centres the avatar and uses no side margin.
                        positions[index][0] == 50 -> {
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
                            leftMargin = 0
                            rightMargin = 0
                        }
                        positions[index][0] > 50 -> {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
                            rightMargin = ((100 - positions[index][0]) * swayFactor).toInt()
                            leftMargin = 0
                        }
                        else -> {
                            leftMargin = (positions[index][0] * swayFactor).toInt()
                            rightMargin = 0
                        }
                    }

                    params.setMargins(leftMargin, topMargin, rightMargin, 0)
                    avatar.layoutParams = params

                    // When the card has more members, the overlay is given the same params object
                    // as the last shown avatar, so it sits exactly on top of that avatar.
                    if (index == displayCount -1 && model.shouldShowMoreMembers()) {
                        binding.moreOverlay.layoutParams = params
                    }

                    // The pulse is anchored to the second avatar, 50dp above that avatar's top
                    // margin, and started there.
                    if (AppModel.getInstance().shouldShowPulse() && index == 1) {
                        showViews(binding.pulseLayout)
                        val pulseParams = binding.pulseLayout.layoutParams as RelativeLayout.LayoutParams
                        pulseParams.setMargins(0, topMargin - getDimen(R.dimen.pixel_50dp), 0, 0)
                        pulseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
                        binding.pulseLayout.layoutParams = pulseParams
                        binding.pulseLayout.start()
                    }
                }

                //Populate the avatars
                for (index in 0 until displayCount) {
                    // populate only reaches this branch with at least 6 members, and displayCount
                    // never exceeds the member count, so index % size equals index here.
                    val member = members[index % members.size]
                    val avatar = avatarViews[index]

                    avatar?.let {
                        it.setBorderOverlay(true)
                        it.setBorderColor(getColor(R.color.white_alpha60))
                        it.tag = member

                        // Called once per avatar. Each avatar keeps its own border, while the
                        // single shared action button ends up showing the last member's state.
                        updateFollowButton(member, it)
                        val size = getDimen(R.dimen.pixel_90dp)
                        // Avatar images are requested at 90dp square with crop fitting.
                        val url = ImgUtil.generateImagePath(member.avatarUrl, size, size, ImageFitType.FIT_CROP)
                        it.load(url)
                        it.setOnClickListener(MemberAvatarClickListener(this, member))
                    }

                    // The preference defaults to true. Autoplay is scheduled only for the first
                    // slot, after AUTOPLAY_DELAY.
                    val autoplayFaceExplore = SharedPrefUtil.getBoolean("pref_autoplay_faceexplorer", true)

                    if (autoplayFaceExplore && index == 0) {
                        fragment.runWithDelay(
                            ListenerFaceTask(
                                this,
                                0,
                                member,
                                2
                            ),
                            AUTOPLAY_DELAY.toLong()
                        )
                    }
                }

                rootView.setOnClickListener(ComponentClickListener(this, 1))

                // The "N+" overlay appears only when nothing is selected and the card has more
                // members than it shows. For example, 15 members with maxShownMembers 11 display
                // "4+".
                if (selectedAvatar == null && model.shouldShowMoreMembers()) {
                    showViews(binding.moreOverlay)
                    ColorPainter.paintBackground(binding.moreOverlay, R.color.grey_1_alpha50)
                    binding.moreCountTextview.text = String.format("%d+", members.size - model.maxShownMembers)
                    binding.moreOverlay.setOnClickListener(
                        DispatchingClickListener(
                            this,
                            members,
                            0
                        )
                    )

                    binding.seeAllButton.setOnClickListener(
                        FaceListClickListener(
                            this,
                            members
                        )
                    )
                } else {
                    removeViews(binding.moreOverlay)
                }

                // Posted so it runs after the root view has been laid out.
                ViewHelper.viewPost(rootView) { UiActionRunnable(this, 4).run() }
            }
        }

        // Reached by both non-empty branches, so neither mode is rebuilt later.
        populated = true
    }

    /**
     * Opens the full member list with the already loaded members and the card title, so no new
     * request is needed.
     */
    fun showAllMembers(members: List<MemberData>) {
        FragmentNavigator.showFragment(
                GeneralMembersListFragment.fromPreFetchedList(
                        MemberList(members), model.cardModel.prompt
                        .getTitleWithFallback()
                        .get(this)
                )
        )
    }

    /**
     * Lays out each item at half the screen width. The first item gets a quarter-width left margin
     * and the last a quarter-width right margin, so either end can sit centred. For example, on a
     * 1080 px screen: 270 + 540 + 270 = 1080.
     */
    inner class HorizontalFaceListAdapter(
        val mFragment: MBFragment,
        val mMembers: List<MemberData>,
        val layoutManager: FacesSnappyLinearLayoutManager
    ) : RecyclerView.Adapter<ViewHolder>() {

        val screenWidth = Config.getScreenWidth()

        override fun getItemCount(): Int = mMembers.size

        /**
         * Rebinds the follow controls after a private-chat toggle changes the member's state.
         */
        fun handlePrivateChatToggle(holder: ViewHolder) {
            bindFollowState(holder)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var margins: RecyclerView.LayoutParams = RecyclerView.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT)

            when (position) {
                // With a single item, position 0 matches this case first, so that item never gets
                // the trailing margin.
                0 -> margins.setMargins((screenWidth/4), 0, 0, 0)
                itemCount - 1 -> margins.setMargins(0, 0, (screenWidth/4), 0)
                else -> margins.setMargins(0, 0, 0, 0)
            }

            holder.itemView.layoutParams = margins

            val member = mMembers[position]
            holder.b.avatarImageView.load(member.avatarUrl)

            // Only the item at the layout manager's predicted position shows details and follow
            // controls; all other items hide them.
            if (layoutManager.currentPosition == position) {
                showViews(holder.b.detailLayout, holder.b.followLayout)
                holder.b.nameTextview.text = MemberUtil.getFullName(member)

                holder.b.jobTextview.visible()
                holder.b.jobTextview.text = member.getAttributionTitle(model.cardModel.contextSpace).get(holder.b.jobTextview.context)

                // Unlike the avatar card, the list shows the location whenever the feature flag is
                // on, even when the location is blank.
                if(Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                    showViews(holder.b.locLayout)
                    holder.b.locTextview.text = member.location
                } else {
                    removeViews(holder.b.locLayout)
                }

                holder.b.avatarImageView.setOnClickListener(
                    ProfileClickListener(
                        member,
                        1
                    )
                )

                holder.b.bioTextview.text = member.miniBio

                bindFollowState(holder)

            } else {
                removeViews(holder.b.detailLayout, holder.b.followedImageView, holder.b.followLayout)
            }
        }

        /**
         * Reads the member at the layout manager's currentPosition, not the holder's own position.
         * It matches the holder because onBindViewHolder only calls it for the item at that
         * position.
         */
        fun bindFollowState(viewHolder: ViewHolder) {
            val member = mMembers[layoutManager.currentPosition]

            if (User.current().hasFollowedMember(member)) {
                showViews(viewHolder.b.followedImageView)

                if (User.current().isPrivateChatEnabled(member)) {
                    viewHolder.b.actionTextview.apply {
                        setText(R.string.chat)
                        setWidth(getDimen(R.dimen.pixel_90dp))
                    }

                    ColorPainter.paintBackground(viewHolder.b.followLayout, R.color.transparent)

                    viewHolder.b.actionImageview.apply {
                        visible()
                        setImageResource(R.drawable.chat_add_fill_24)
                    }

                    viewHolder.b.avatarImageView.setBorderWidth(getDimen(R.dimen.pixel_4dp))

                } else {
                    viewHolder.b.actionTextview.apply {
                        setText(R.string.following)
                        setWidth(getDimen(R.dimen.pixel_160dp))
                    }

                    ColorPainter.paintBackground(viewHolder.b.followLayout, R.color.white)
                    viewHolder.b.actionImageview.gone()
                    viewHolder.b.avatarImageView.setBorderWidth(0)
                }

            } else {
                removeViews(viewHolder.b.followedImageView)

                viewHolder.b.actionTextview.apply {
                    setTextRes(R.string.follow)
                    setWidth(getDimen(R.dimen.pixel_90dp))
                }

                ColorPainter.paintBackground(viewHolder.b.followLayout, R.color.transparent)
                viewHolder.b.actionImageview.apply {
                    visible()
                    setImageResource(R.drawable.star_24)
                }
                viewHolder.b.avatarImageView.setBorderWidth(0)
            }

            viewHolder.b.followedImageView.setOnClickListener(
                ScrollOrUnfollowClickListener(
                    this,
                    member, 1
                )
            )

            viewHolder.b.followLayout.setOnClickListener(
                FollowOrOptionsClickListener(
                    member,
                    this,
                    0
                )
            )
        }

        /**
         * Inflated without attaching to the parent; onBindViewHolder replaces the layout params on
         * every bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(
                        HorizontalFaceItemBinding.inflate(LayoutInflater.from(parent.context),
                        parent,
                        false)
                )
    }

    inner class ViewHolder(val b : HorizontalFaceItemBinding) : RecyclerView.ViewHolder(b.root)

    /**
     * Snapping horizontal manager whose currentPosition holds the last predicted fling target. The
     * adapter reads it to decide which item shows details.
     */
    inner class FacesSnappyLinearLayoutManager constructor(
        context: Context,
        orientation: Int = RecyclerView.HORIZONTAL,
        reverseLayout: Boolean = false,
        var onChangePosition: MNConsumer<Int>? = null
    ) : SnappyLinearLayoutManager (context, orientation, reverseLayout) {

        val scrollDeceleration: Double

        var currentPosition = 0

        init {
            // The value grows linearly with display density, so the same fling velocity is scaled
            // to the screen's pixel density.
            scrollDeceleration = 386.0885886511961 * context.resources.displayMetrics.density * 160.0f * FRICTION
        }

        // Estimates the item position at which a fling with the given velocity comes to rest
        fun computeFlingPosition(velocity: Int, childWidth: Int, currentPosition: Int): Int {

            // Spline fling model. The distance equals friction × deceleration × exp(rate/(rate-1)
            // × ln(INFLEXION·|v| / (deceleration·friction))), which grows with |velocity|. A zero
            // velocity makes the log negative infinity and the distance zero, so the position
            // stays unchanged.
            val splineDecel = Math.log(INFLEXION.toDouble() * abs(velocity.toDouble()) / (scrollDeceleration * ViewConfiguration.getScrollFriction().toDouble()))
            val splineDecelRate = DECELERATION_RATE.toDouble()
            val splineFlingDistance = (ViewConfiguration.getScrollFriction().toDouble() * scrollDeceleration * Math.exp(splineDecelRate / (splineDecelRate - 1.0) * splineDecel))

            // Backward flings round up and stop at 0; forward flings truncate and stop at the last
            // item. For example, at position 2 with a distance of 1.6 item widths, forward gives 3
            // and backward gives ceil(0.4)=1.
            return if (velocity < 0) {
                max(
                    Math.ceil(currentPosition - splineFlingDistance / childWidth),
                    0.0
                ).toInt()
            } else {
                min(
                    currentPosition + splineFlingDistance / childWidth,
                    (itemCount - 1).toDouble()
                )
                    .toInt()
            }
        }

        /**
         * Returns 0 when no children are attached. Only the horizontal path updates
         * currentPosition and notifies onChangePosition; the vertical path only returns a
         * prediction.
         */
        override fun getPositionForVelocity(velocityX: Int, velocityY: Int): Int {
            if (childCount == 0) return 0

            return if (orientation == HORIZONTAL) {
                // Use the second child when the first one is partly scrolled off screen or three children are shown
                val childIndex = if (childCount == 3 || (getChildAt(0)?.left ?: 0) < 0) 1 else 0
                val firstChild = getChildAt(childIndex)
                val firstChildPosition = firstChild?.let {
                    computeFlingPosition(velocityX, getChildAt(childIndex)?.width ?: 0, getPosition(it))
                }

                // When no child is found, the previous prediction is kept.
                currentPosition = firstChildPosition ?: currentPosition
                onChangePosition?.accept(currentPosition)
                currentPosition
            } else {
                getChildAt(0)
                        ?.let {
                            val height = getChildAt(0)?.height ?: 0
                            val currentItem = getPosition(it)
                            computeFlingPosition(velocityY, height, currentItem)
                        } ?: 0
            }
        }

        /**
         * Scrolls with a custom scroller whose snap start is shifted by a quarter of the screen.
         * This mirrors the adapter's quarter-width margins, so the half-width target item ends up
         * centred.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@FacesSnappyLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
                }

                override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                    // This is the scroller's own layout manager. It returns 0 when the scroller is
                    // detached or cannot scroll horizontally.
                    val layoutManager = layoutManager
                    if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                        return 0
                    }

                    val params = view.layoutParams as RecyclerView.LayoutParams
                    val left = layoutManager.getDecoratedLeft(view) - params.leftMargin
                    val right = layoutManager.getDecoratedRight(view) + params.rightMargin
                    // Using the quarter-screen line as the start edge places the item's left edge
                    // at 25% of the width, for example 270 px on a 1080 px screen.
                    val start = layoutManager.paddingLeft + (Config.getScreenWidth()/4)
                    val end = layoutManager.width - layoutManager.paddingRight

                    return calculateDtToFit(left, right, start, end, snapPreference)
                }

                override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                    val dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference())
                    val dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference())
                    // The straight-line distance of the remaining move sets the deceleration time.
                    // The move is applied only when that time is positive, with negated deltas so
                    // the view travels onto the snap line.
                    val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                    val time = calculateTimeForDeceleration(distance)

                    if (time > 0) {
                        action.update(-dx, -dy, time, mDecelerateInterpolator)
                    }
                }

                override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
                override fun getHorizontalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
            }

            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    companion object {
        /**
         * Delays passed to fragment.runWithDelay: this one for the first-avatar autoplay and the
         * next one after a selection.
         */
        const val AUTOPLAY_DELAY = 2500
        const val AVATAR_DISPLAY_DELAY = 100
        /**
         * Number of selections after which the pulse hint is disabled.
         */
        const val PULSE_DISPLAY_CAP = 2
        const val INCH_PER_METER = 39.3700787
        const val FRICTION = 0.84
        /**
         * Ratio of two logarithms, about 2.36. Because it is above 1, the rate/(rate-1) exponent
         * in computeFlingPosition stays positive.
         */
        private val DECELERATION = (Math.log(0.78) / Math.log(0.9)).toFloat()
        val DECELERATION_RATE
            get() = DECELERATION
        /**
         * Scales the velocity inside the log term of the fling-distance formula.
         */
        const val INFLEXION = 0.35f
    }
}
