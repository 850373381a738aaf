/*
 * Builds a setup screen from a LiveBroadcast read out of the fragment arguments: a title field, a
 * parent-space badge, camera preview and selection, recording and notify-members checkboxes, and a
 * footer with a go-live button and an engagement-boost usage row. Each input control writes the
 * user's choice straight back into that same LiveBroadcast instance, so whoever reads it next sees
 * the edits. onResume uses lateinit footer parts created in onSetupComponents, so setup must have
 * run first. On every resume the usage row is hidden behind a spinner until LiveSpace.getUsage
 * answers.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import app.bugreport.jira.BranchingConsumer
import com.syrino.android.R
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable
import kotlin.jvm.JvmStatic

class ReadyToGoFragment : FullComponentFragment(), DisableSpaceContext {

    // Falls back to the interface's default space context
    override fun getPrimarySpaceContext() = super<DisableSpaceContext>.getPrimarySpaceContext()

    /**
     * Resolved once, on first access, from the value create stored under the same key, with
     * LiveBroadcast.empty() passed as the default; every later read returns the same instance,
     * which the controls below mutate.
     */
    val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) }
    /**
     * The three callbacks are resolved the same way, each with a no-op passed as the default, and
     * are forwarded unchanged to LiveBroadcastFragment by the usage button.
     */
    val _dismiss: MNAction by lazy { getArgumentSafe("dismiss", MNAction { }) }
    val _onSuccess: MNConsumer<ChimeMeetingData> by lazy { getArgumentSafe("success", MNConsumer<ChimeMeetingData> { }) }
    val _onError: MNConsumer<CommandError> by lazy { getArgumentSafe("error", MNConsumer<CommandError> { }) }
    /**
     * Built eagerly, unlike the lateinit footer parts, so onSetupComponents only configures its
     * existing model before adding it to the footer.
     */
    var goLiveButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
    /**
     * These four are assigned in onSetupComponents; reading any of them earlier, as onResume
     * would, throws UninitializedPropertyAccessException.
     */
    lateinit var engagementBoostSpinner: ViewComponent<SpinnerView>
    lateinit var engagementBoostText: TextComponent
    lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    lateinit var footerSpacer: DividerComponent

    /**
     * Resets the footer on each resume before re-requesting usage; the second callback only hides
     * the spinner, so the usage row and spacer stay gone.
     */
    override fun onResume() {
        super.onResume()
        engagementBoostContainer.model.gone()
        engagementBoostSpinner.model.show()
        footerSpacer.model.gone()

        LiveSpace.getUsage(
            this,
            ::handleUsageResponse,
            { engagementBoostSpinner.model.gone() }
        )
    }

    /**
     * Formats the counts into the usage template, for example 2 used of 5 fills it with 2 and 5,
     * then swaps the spinner for the row and shows the spacer beneath it.
     */
    private fun handleUsageResponse(usedBoosts: Int, totalBoosts: Int, willReachLimit: Boolean) {
        val text = getString(R.string.live_engagement_boosts_usage_template, usedBoosts, totalBoosts)
        engagementBoostSpinner.model.gone()

        engagementBoostText.model.setText(text)
        engagementBoostContainer.model.show()
        footerSpacer.model.show()
    }

    /**
     * Body and footer components are added in the order of the calls below.
     */
    override fun onSetupComponents() {
        //Title Bar w/ Cancel Button
        val titleModel: TitleModel = TitleModel().apply {
            setCustomStyle(MNColor.transparent, true)
            // Cancel runs the dismiss callback supplied through create.
            setPrimaryLeftAsDismiss { _dismiss() }
            setTitle(R.string.ready_to_go)
        }
        TitleComponent(titleModel).attachToFragment(this)

        //Name input
        val inputTextModel = LegacyEditModel().apply {
            setTitleText(R.string.livestream_name_label)
            setClearButton()
            // Pre-filled from the broadcast title; the length limit comes from AppConfig.
            setInputText(liveBroadcast.title)
            setShowInputLimit(true)
            setInputLimit(AppConfig.getMaximumLiveTitleLength())
        }

        val inputComponent = LegacyEditComponent(inputTextModel).apply {
            setStyle(LegacyEditComponent.Style.LIVE_BROADCAST)
            withTopMarginRes(R.dimen.pixel_20dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
        }
        addBodyComponent(inputComponent)
        // Attached after the field is added; each change replaces liveBroadcast.title with an
        // MNString of the new text.
        inputComponent.setTextChangeHandler { liveBroadcast.title = MNString.fromString(it) }

        //Parent Badge
        val parentBadgeView = BadgeView(viewContext).apply {
            // The badge is display-only, drawn from the parent space's avatar, name and theme
            // header colour.
            setAvatarUrl(liveBroadcast.parentSpace.lightAvatarUrl)
            setLeftIconSizeOverride(24)
            setTitle(liveBroadcast.parentSpace.name)
            setRightBorderColor(liveBroadcast.parentSpace.theme.headerColor)
            setSize(3)
            setFgColor(MNColor.grey_3)
            setBgColor(MNColor.grey_7)
        }

        ViewComponent(parentBadgeView).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        //Divider
        DividerComponent.separator(R.dimen.pixel_2dp, MNColor.grey_7).apply {
            withVerticalMarginRes(R.dimen.pixel_24dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        //Webcam Preview & Camera Selection
        val mediaSetupModel = LiveBroadcastMediaSetupModel().apply {
            // Starts from the broadcast's camera list and current selection.
            availableCameras = liveBroadcast.availableCameras
            selectedCamera = liveBroadcast.selectedCamera
            onCameraSelectedHandler = {
                if (liveBroadcast.selectedCamera != it) {
                    liveBroadcast.selectedCamera = it
                }
            }
        }

        LiveBroadcastMediaSetupComposite(mediaSetupModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_20dp)
            addBodyComponent(this)
        }

        //Divider
        DividerComponent.separator(R.dimen.pixel_2dp, MNColor.grey_7).apply {
            withBottomMarginRes(R.dimen.pixel_24dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        //Recording Toggle
        val recordModel: CheckBoxModel = CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setText(R.string.live_recording)
            // Initial state mirrors liveBroadcast.shouldRecord; the listener below copies each
            // change back to it.
            toggleChecked(liveBroadcast.shouldRecord)

            setTooltip(R.drawable.info_circle_24)
            setTooltipColor(MNColor.grey_4)
            setTooltipSize(16)

            setOnCheckChangedListener { liveBroadcast.shouldRecord = isChecked }
            setTooltipClickListener { }
        }

        CheckBoxComponent(recordModel).apply {
            setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)
            setColorStyle(CheckBoxComponent.ColorStyle.SPACE)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        //Notify Members Toggle
        val notifyMembersModel: CheckBoxModel = CheckBoxModel().apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setText(R.string.live_notify_members)
            // Same pattern as recording, bound to shouldNotifyMembers.
            toggleChecked(liveBroadcast.shouldNotifyMembers)

            setTooltip(R.drawable.info_circle_24)
            setTooltipColor(MNColor.grey_4)
            setTooltipSize(16)

            setOnCheckChangedListener { liveBroadcast.shouldNotifyMembers = isChecked }
            // Tapping this tooltip shows a snack built from the notifications template and the
            // value passed to the listener.
            setTooltipClickListener { toggled ->
                snack(getString(R.string.notifications_will_be_toggled, toggled))
            }
        }

        CheckBoxComponent(notifyMembersModel).apply {
            setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)
            setColorStyle(CheckBoxComponent.ColorStyle.SPACE)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        //Bottom Divider
        DividerComponent.separator(R.dimen.pixel_2dp, MNColor.grey_7).apply {
            withBottomMarginRes(R.dimen.pixel_32dp)
            // Added to the footer first, so it sits above the go-live button.
            addFooterComponent(this)
        }

        //Go Live Button
        goLiveButton.model.apply {
            setThemeContext(liveBroadcast.parentSpace.theme)
            setTitle(R.string.go_live_now)
            setOnClickHandler {
                // Loading is set on tap, before either branch runs.
                setIsLoading(true)
                // An invited speaker goes on the air in the broadcast that runs (the broadcast screen's
                // startBroadcastSession joins it as speaker); otherwise a new broadcast is created.
                if (liveBroadcast.liveSpace.isValid && !liveBroadcast.isCreator()) {
                    // The role is set on the shared LiveBroadcast before the success callback
                    // fires, so the receiver sees SPEAKER; an empty ChimeMeetingData is passed
                    // because no new meeting is created in this branch.
                    liveBroadcast.role = LiveBroadcastRole.SPEAKER
                    _onSuccess.accept(ChimeMeetingData())
                } else BranchingConsumer(this, this@ReadyToGoFragment, 3).accept(it)
            }
        }

        goLiveButton.setStyle(860)
        goLiveButton.withHorizontalMarginsRes(R.dimen.pixel_16dp)
        addFooterComponent(goLiveButton)

        // Created hidden; onResume shows it while usage loads. With no context available, null is
        // passed as the wrapped view.
        engagementBoostSpinner = ViewComponent<SpinnerView>(context?.let { SpinnerView(it) }).apply {
            model.gone()

            wrappedView.setSize(16)
            setHorizontalAlignment(1)
            withVerticalMarginRes(R.dimen.pixel_10dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addFooterComponent(this)
        }

        // Starts with the unformatted template resource; handleUsageResponse replaces it with the
        // formatted counts.
        engagementBoostText = TextComponent.create(R.string.live_engagement_boosts_usage_template, 5309184)

        // Usage text on the left and an arrow button on the right; the row starts gone and only
        // handleUsageResponse shows it.
        engagementBoostContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply {
            setColumnWidth(312)
            gone()
        }).apply {
            setVerticalAlignment(1)
            setLeftComponent(engagementBoostText)

            //Right Component
            val engagementBoostButton = LegacyButtonComponent(LegacyButtonModel().apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setSize(1)
                setIconRes(R.drawable.arrow_tip_forward)
                setIconSize(16)
                // Opens LiveBroadcastFragment for this broadcast with moreOptionsClicked set,
                // passing on the success and error callbacks this fragment received, so results
                // from there reach the original caller directly.
                setOnClickHandler {
                    LiveBroadcastFragment
                        .goTo(liveBroadcast, ReadyToGoFragment::class.java)
                        .onSuccess(_onSuccess)
                        .onError(_onError)
                        .give(it.getActivityFragmentManager(), moreOptionsClicked = true)
                }
            }).apply {
                withHorizontalPaddingRes(R.dimen.pixel_8dp)
                setStyle(253)
            }

            setRightComponent(engagementBoostButton)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            addFooterComponent(this)
        }

        // Starts visible but onResume hides it; it is shown again only together with the usage
        // row.
        footerSpacer = DividerComponent.spaceDivider(R.dimen.pixel_36dp).also(::addFooterComponent)
    }

    companion object {
        /**
         * Packs the broadcast and its callbacks into the arguments under the keys the lazy fields
         * read back; success and error default to no-ops. Every value is cast to Serializable, so
         * a value that is not Serializable throws ClassCastException here rather than later.
         */
        @JvmStatic
        fun create(liveBroadcast : LiveBroadcast,
                   onDismiss : MNAction ,
                   onSuccess : MNConsumer<ChimeMeetingData> = MNConsumer { },
                   onError : MNConsumer<CommandError> = MNConsumer { }): ReadyToGoFragment {
            val fragment = ReadyToGoFragment()
            // A just-constructed fragment has no arguments, so this yields a fresh Bundle.
            val arguments = fragment.arguments ?: Bundle()
            // The linked map keeps insertion order, so the values are put into the bundle in the
            // listed order.
            linkedMapOf(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
