/*
 * Shows the current network's ambassador levels as a list of cards, with a header card above them
 * that shows either a progress summary or, once the user has no next level, a reward status,
 * divider and referral-count message. `onCreate` turns each network level into an
 * `AmbassadorLevel` marked with the user's progress and builds the adapter. `onSetupContainer`
 * creates the layout manager, and `onSetupComponents` wires the header, adapter and layout manager
 * into the recycler. `onSetupComponents` reads the `lateinit` fields set in the other two methods,
 * so it must run after both or Kotlin throws `UninitializedPropertyAccessException`. Tapping a
 * level opens its reward screen for `spaceId`.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.adapters.models.Levels
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.AmbassadorSummaryModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment

class UserLevelFragment : FullComponentFragment(), DisableSpaceContext {

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    val summaryComponent = AmbassadorSummaryComponent(AmbassadorSummaryModel())
    val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    val textComponent = TextComponent(TextModel())
    val containerComponent = ContainerComponent.createWhiteCard()
    lateinit var lineStatusDivider: DividerComponent
    private lateinit var ambassadorLevelAdapter: ComponentAdapter<AmbassadorLevel>
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    /**
     * Reads the "space" argument set by `create`, falling back to the current network's id. Being
     * lazy, it is read on first use in `showRewardModal`, after the arguments are in place.
     */
    val spaceId: Long by lazy {
        getArgumentSafe("space", Network.current().id)
    }

    companion object{
        @JvmStatic
        fun create(spaceId: Long): UserLevelFragment {
            val fragment = UserLevelFragment()
            // Reuses any bundle already attached so existing arguments are kept. The id is stored
            // as a serializable boxed `Long`.
            val arguments = fragment.arguments ?: Bundle()
            arguments.apply {
                putSerializable("space", spaceId)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }



    /**
     * A positive direction asks whether the list can still move toward its end; `canScrollUp` uses
     * -1 for the start.
     */
    override fun canScrollDown(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean  = recyclerComponent.recycler.canScrollVertically(-1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerComponent.withBottomMarginRes(R.dimen.pixel_4dp)

        // Each network level is paired with the user's reward record of the same id, or an empty
        // `AmbassadorCollectRewardData` when none matches, so `customRewardData` is never null.
        val items = Network.current().ambassadorLevels.map { ambassadorLevelData ->
            AmbassadorLevel(ambassadorLevelData).also { ambassadorLevel ->
                val user = User.current()
                ambassadorLevel.customRewardData = user.ambassadorAchievedLevels
                    .firstOrNull { customReward ->
                        customReward.id == ambassadorLevelData.id
                    }  ?: AmbassadorCollectRewardData()
                // Level ids are compared as an order. For example, with current level id 3, levels
                // 1 to 3 count as achieved, and level 5 does too if a non-empty reward record for
                // id 5 exists.
                ambassadorLevel.isAchieved = user.currentAmbassadorLevel.id >= ambassadorLevelData.id || ambassadorLevel.customRewardData.isNotEmpty()
            }
        }

        ambassadorLevelAdapter = ComponentAdapter.create(this, Levels.create(ArrayList(items)), requireContext())
        // The one binder accepts every item, so every row goes through it.
        ambassadorLevelAdapter.registerComponentBinder(object :
            ComponentBinder<AmbassadorLevel> {
            override fun canBind(data: AmbassadorLevel) = true

            // Each row is a white card holding exactly one `NavigationButtonComponent`.
            // `populateComponent` casts child 0 to that type and would fail if this layout
            // changed.
            override fun createComponent(): BaseComponent<*, *> = ContainerComponent.createWhiteCard().apply {
                addChild(NavigationButtonComponent.forAmbassadorLevels())
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: AmbassadorLevel) {
                val componentChild =
                    (component as ContainerComponent).getChildAt(0) as NavigationButtonComponent

                // A blank reward falls back to the badge template filled with the level name;
                // otherwise the reward text is shown as given.
                val rewardString: MNString = when {
                    data.reward.isBlank() -> {
                        MNString.fromStringRes(R.string.the_reward_badge_template, data.name)

                    }
                    else -> MNString.fromString(data.reward)
                }

                componentChild.model.apply {
                    onClickHandler = MNConsumer { showRewardModal(data) }
                    badge = BadgeModel.createAvatarBadge(data.imageUrl, false)
                    title = data.name
                    // `minimumReferral` picks the plural form and is also the first format
                    // argument, followed by the reward string; a value of 1 selects the singular
                    // wording.
                    subtitle = MNString.fromPluralStringRes(R.plurals.ambassador_refer_template, data.minimumReferral, data.minimumReferral, rewardString)
                    subtitleMaxLines = 3
                    titleBadge = if (data.isAchieved) BadgeModel.createAchievedBadge() else null
                    // The chevron and achieved badge appear only for achieved levels, but the
                    // click handler is set on every row.
                    showChevron = data.isAchieved
                    markDirty()
                }
            }
        })
    }

    override fun onSetupComponents() {
        withBodyBackgroundColor(MNColor.grey_7.get(this))

        titleComponent.model.apply {
            colorStyle = 0
            setTitle(R.string.your_progress)
        }
        titleComponent.attachToFragment(this)

        // An empty next level means the user is at the top level, so the reward status layout
        // replaces the summary.
        val atMaxLevel = User.current().getNextAmbassadorLevel().isEmpty()
        if (atMaxLevel) {
            // The same size is given to the reward status and the divider width so the two line
            // up.
            val rewardStatusComponentSize = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)
            rewardStatusComponent.model.apply {
                size = rewardStatusComponentSize
                isClickable = false
            }

            lineStatusDivider = DividerComponent.separator(
                MNColor.grey_7,
                false
            )
            lineStatusDivider.model.width = rewardStatusComponentSize

            textComponent.model.apply {
                text = MNString.fromPluralStringRes(
                    R.plurals.ambassador_max_level_message_template,
                    User.current().referralCount,
                    User.current().referralCount
                )
            }
            textComponent.horizontalAlignment = 1
            textComponent.style = 5309184
            textComponent.withTopMarginRes(R.dimen.pixel_17dp)
            textComponent.withBottomMarginRes(R.dimen.pixel_16dp)
            textComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)

            containerComponent.addChild(rewardStatusComponent)
            containerComponent.addChild(lineStatusDivider)
            containerComponent.addChild(textComponent)
        } else {
            containerComponent.addChild(summaryComponent)
        }
        containerComponent.withBottomMarginRes(R.dimen.pixel_4dp)
        containerComponent.withTopMarginRes(R.dimen.pixel_2dp)

        // The card goes into the adapter header, so it scrolls with the level list instead of
        // staying fixed.
        ambassadorLevelAdapter.header.addChild(containerComponent)

        recyclerComponent.model.apply {
            itemDecorator = SpaceDecoration(R.dimen.pixel_2dp, false)
            adapter = ambassadorLevelAdapter
            // This manager is the one created in `onSetupContainer`.
            layoutManager = recyclerLayoutManager
            isSwipeToRefreshEnabled = false
        }
        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer() {
        super.onSetupContainer()
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    private fun showRewardModal(item: AmbassadorLevel) {
        FragmentNavigator.showFragment(AmbassadorRewardFragment.create(item, spaceId))

    }

    /**
     * The body itself does not scroll; scrolling happens inside the recycler, which `canScrollUp`
     * and `canScrollDown` query.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

}
