/*
 * Builds the shared about page for a space: a header, a subtitle and subtext in the hero area, a
 * button area whose buttons and texts depend on the space's privacy and the viewer's membership,
 * and optional cards for about links, management links and pinned welcome posts. onSetupComponents
 * fills the hero and button area; setupHeader and the card builders are public and are not called
 * here, so the subclass that supplies the space decides when each runs. Button taps mostly go
 * through executeIfNotBusy, which marks the button busy before running its action. Membership
 * comes from isMember, which treats a Network differently from other spaces.
 */
package com.syrino.android.ui.fragments

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import aboutfragment.AboutMembersConsumer
import aboutfragment.ClickAlreadyMemberAction
import aboutfragment.JoinFlexSpaceAction
import aboutfragment.LoadReferralLinkAction
import aboutfragment.RequestAccessAction
import aboutfragment.navigateToSpace
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks6.MultiCaseConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.about.NetworkAboutSpace
import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Abstract, self-typed base page; every member below reads the abstract space property, so a
 * subclass must have it ready before onSetupComponents or any builder runs.
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutFragment<T : BaseAboutFragment<T>> : BaseInfoFragment<T>()
{
    //region COMPONENTS
    /*|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||*/
    val headerComponent : DynamicTitleHeaderComponent by lazy {
        // Built lazily on first access, so the header model is created from the fragment after
        // construction rather than during field initialization.
        DynamicTitleHeaderComponent(DynamicTitleHeaderModel.newInstance(this))
            .setCornerStyle(1)
            .setBackgroundStyle(DynamicTitleHeaderComponent.BackgroundStyle.WHITE)
    }

    /**
     * Starts with a 30dp bottom margin; setSubText moves this between 30dp and 8dp so the large
     * gap always sits under whichever text is last.
     */
    val subtitleComponent : TextComponent = TextComponent(TextModel())
        .setStyle(4128768)
        .withBottomMarginRes(R.dimen.pixel_30dp)

    /**
     * Shown or hidden only by setSubText; it carries the 30dp bottom margin whenever it is
     * visible.
     */
    val subTextComponent : TextComponent = TextComponent(TextModel())
            .setStyle(3212544)

    /**
     * Holds, top to bottom, primaryButton, primaryText, secondaryText and secondaryButton, in the
     * order onSetupComponents adds them.
     */
    val buttonContainer : ContainerComponent = ContainerComponent.create()
    // ButtonStyle.FILL_SPACE
    val primaryButton : LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
        .setStyle(105)
    /**
     * Used for the pending-request notice and the how-to-purchase message; hidden by default in
     * onSetupComponents.
     */
    val primaryText : TextComponent = TextComponent(TextModel())
        .setStyle(22)
    /**
     * Second line of the how-to-purchase message in the paid branch; hidden otherwise.
     */
    val secondaryText : TextComponent = TextComponent(TextModel())
        .setStyle(3342336)
    // ButtonStyle.OUTLINE_SPACE
    val secondaryButton : LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
        .setStyle(202)

    /**
     * The space this page describes; the button logic, header, cards and the isMember and
     * isOutsideOfNetwork getters all read it.
     */
    abstract val space : AboutSpace

    //endregion
    //region ACTIONS
    /*|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||*/
    override fun onSetupComponents()
    {
        // Base setup runs first, so the hero and body containers exist before components are added
        // to them.
        super.onSetupComponents()

        // In popup navigation the container dialog's own title is removed, leaving the header
        // component as the page's title; with no dialog instance nothing happens.
        if (isPopupNavigation)
        {
            FullScreenContainerDialog.getInstance()?.removeTitleComponent()
        }

        setSpecialHeaderComponent(headerComponent)
        addHeroComponent(subtitleComponent)
        addHeroComponent(subTextComponent)

        // A lite page stops after the header, subtitle and subtext: no button container is added
        // and no privacy logic runs.
        if (isLiteVersion) return

        addHeroComponent(buttonContainer)
        buttonContainer.addChild(primaryButton)
        primaryButton.model.setThemeContext(space)
        primaryText.model.setThemeContext(space)
        secondaryText.model.setThemeContext(space)
        buttonContainer.addChild(primaryText)

        buttonContainer.addChild(secondaryText)
        // Default state before the privacy branches: only the primary button is visible; each
        // branch below retitles, hides or reveals components from here.
        primaryText.model.gone()
        secondaryText.model.gone()

        buttonContainer.addChild(secondaryButton)
        secondaryButton.model.setThemeContext(space)

        primaryButton.model.show()
        secondaryButton.model.gone()

        // An unrecognised privacy value leaves this default state, with the primary button visible
        // and no title or handler set by this method.
        when (space.privacy)
        {
            "public" ->
            {
                when
                {
                    this.isMember ->
                    {
                        // Members of a public space get the invite button, whatever the space
                        // type.
                        showInviteButton()
                    }
                    // A non-member of a public non-Network space gets Join, run through the busy
                    // guard; a non-member of a public Network falls to the empty branch and keeps
                    // the default button.
                    space !is Network ->
                    {
                        primaryButton.model
                            .setTitle(R.string.join)
                            .setOnClickHandler { executeIfNotBusy(it, JoinFlexSpaceAction(this, it)) }
                            .markDirty()
                    }
                    else ->
                    {
                    }
                }
            }
            "private" ->
            {
                when
                {
                    this.isMember ->
                    {
                        when
                        {
                            space.canInvite ->
                            {
                                showInviteButton()
                            }
                            else ->
                            {
                                // A member who cannot invite sees the host-approval text, filled
                                // with the space name and silo name, and gets a share button for
                                // the referral link.
                                setSubText(resolveString(R.string.space_private_host_approve_invite_template,
                                    space.name, space.siloName))
                                showShareButton()
                            }
                        }
                    }
                    else ->
                    {
                        // Non-members get request access on the primary button; for a Network the
                        // secondary button also offers already-a-member, which is why false is
                        // passed.
                        showRequestAccessButton()
                        if(space is Network)
                        {
                            showAlreadyMemberButton(false)
                        }
                    }
                }
            }
            "secret" ->
            {
                when
                {
                    this.isMember ->
                    {
                        when
                        {
                            space.canInvite ->
                            {
                                showInviteButton()
                            }
                            else ->
                            {
                                // A member of a secret space without invite rights sees only the
                                // explanation; no button is left visible.
                                setSubText(R.string.space_secret_invite_disabled)
                                primaryButton.model.gone()
                            }
                        }
                    }
                    else ->
                    {
                        // Secret non-members see the request-access text; only a Network offers a
                        // button, the already-a-member one on the primary slot, and other spaces
                        // show none.
                        setSubText(resolveString(R.string.space_secret_request_access_template,
                            space.name, space.siloName))

                        if(space is Network)
                        {
                            showAlreadyMemberButton(true)
                        }
                        else
                        {
                            primaryButton.model.gone()
                        }
                    }
                }
            }
            "paid" ->
            {
                // The paid branch needs both an OwnableSpace and its entry from OwnableSpace.get;
                // if either is null the method returns and the default primary button is left as
                // it is.
                val paidSpace = space as? OwnableSpace ?: return
                val ownableSpace = OwnableSpace.get(paidSpace.id) ?: return
                when
                {
                    this.isMember ->
                    {
                        when
                        {
                            space.canInvite -> showInviteButton()
                            else -> showShareButton()
                        }
                    }
                    else ->
                    {
                        when
                        {
                           // With no suggested plan the button is retitled and restyled, and no
                           // click handler is set here.
                           ownableSpace.suggestedPlan.isEmpty() ->
                           {
                               primaryButton.model.setTitle(R.string.not_available_for_purchase)
                               primaryButton.setStyle(214)
                           }
                           // Paid plans can't be bought in the app here, so explain how to purchase them instead
                           !Network.intermediate(true).canPurchaseDigitalPlans() && ownableSpace.suggestedPlan.isPaid -> {
                               // Both texts put in buy for a one-time plan and subscribe
                               // otherwise, lowercased with Locale.ROOT so the case change does
                               // not depend on the device locale.
                               val ownableSpacePlan = ownableSpace.suggestedPlan
                               primaryButton.model.gone()
                               primaryText.setStyle(2293792)
                                   .model
                                   .setText(resolveString(R.string.how_to_purchase_template,
                                       resolveString(if (ownableSpacePlan.isOneTimePurchase) R.string.buy else R.string.subscribe)
                                           .lowercase(Locale.ROOT)))
                                   .show()
                               secondaryText.model
                                   .setText(resolveString(R.string.cant_make_purchases_android_template,
                                       resolveString(if (ownableSpacePlan.isOneTimePurchase) R.string.buy else R.string.subscribe)
                                           .lowercase(Locale.ROOT)))
                                   .show()

                           }
                           else ->
                           {
                               // Otherwise the button shows the plan's purchase text and starts
                               // purchaseSpace on tap.
                               primaryButton.model
                                   .setTitle(PaymentUtils.getSpacePaidButtonText(ownableSpace))
                                   .setOnClickHandler {
                                       purchaseSpace(ownableSpace, it)
                                   }
                           }
                       }

                    }
                }

            }
        }
    }

    /**
     * Updates the cached space after a join and then moves on; only a cached FlexSpaceImpl is
     * changed, so for example a count of 12 becomes 13, and any other cached type is left alone.
     */
    fun onSpaceJoined()
    {
        // The cached space counts the new member (leaving takes one off the same way).
        (Spaces[space.id] as? FlexSpaceImpl)?.let { it.setMemberCount(it.memberCount + 1) }
        // Launched on the fragment's lifecycle scope, so the navigation is cancelled if that
        // lifecycle is destroyed first.
        lifecycleScope.launch {
            refreshPage()
        }
    }

    /**
     * true puts the button on the primary slot (secret case) and false on the secondary one
     * (private case, where the primary slot holds request access); show() is needed because the
     * secondary button starts gone.
     */
    private fun showAlreadyMemberButton(primary : Boolean)
    {
        (if (primary) primaryButton else secondaryButton).model
            .setTitle(R.string.already_a_member)
            .setOnClickHandler { executeIfNotBusy(it, ClickAlreadyMemberAction) }
            .show()
            .markDirty()
    }

    /**
     * Not wrapped in executeIfNotBusy; the invite flow marks the button idle when it completes.
     */
    private fun showInviteButton()
    {
        primaryButton.model
            .setTitle(R.string.invite)
            .setOnClickHandler { launchInvite(it) }
            .markDirty()
    }

    /**
     * The referral link load runs through the busy guard, so repeated taps are ignored while the
     * button stays busy.
     */
    private fun showShareButton()
    {
        primaryButton.model
            .setTitle(R.string.share)
            .setOnClickHandler { executeIfNotBusy(it, LoadReferralLinkAction(this, it)) }
            .markDirty()
    }

    /**
     * Returns before setting any text or button unless the space is an OwnableSpace with a cached
     * entry, so in that case the private non-member branch keeps the default primary button.
     */
    fun showRequestAccessButton()
    {
        val ownedSpace = space as? OwnableSpace ?: return
        val ownableSpace = OwnableSpace.get(ownedSpace.id) ?: return

        setSubText(resolveString(R.string.space_private_request_access_template,
            space.name, space.siloName))

        // With a request already pending, a plain text naming the host replaces the button; its
        // click handler is empty and the button is hidden.
        if ((space as? FlexSpace)?.hasPendingInviteRequest() == true)
        {
            val hostText = resolveString(R.string.host)
            primaryText.setStyle(22)
                .model
                .setText(resolveString(R.string.request_sent_space_template, hostText))
                .setOnClickHandler { }
                .show()
            primaryButton.model.gone()
        }
        else
        {
            // Without a pending request, the request-access button is shown and the notice text is
            // hidden.
            primaryButton.model
                .setTitle(R.string.request_access)
                .setOnClickHandler { executeIfNotBusy(it, RequestAccessAction(this, it, ownableSpace)) }
                .show()
            primaryText.model.gone()
        }

        // Both models are marked dirty because either branch changes the visibility of both.
        primaryButton.model.markDirty()
        primaryText.model.markDirty()
    }

    /**
     * Fills the header from the space: title, image, theme, badges, avatar and the subtitle text;
     * privacyBadge may be null by default.
     */
    fun setupHeader(
        statusBadge : BadgeModel?,
        privacyBadge : BadgeModel? = null)
    {
        // The play icon and the image click both depend on a non-empty header video.
        val shouldShowPlayIcon = space.headerVideo.isNotEmpty()

        val headerModel = headerComponent.model
        headerModel.setTitle(space.name)
        headerModel.setImageUrl(viewContext, space.headerImageUrl)
        headerModel.setThemeContext(space)
        headerModel.showPlayIcon(shouldShowPlayIcon)
        headerModel.setBottomBadge(statusBadge)
        headerModel.setTopBadge(privacyBadge)

        // Non-Network spaces get a context line: a FlexSpace shows its collection name from the
        // current network, any other space its silo name; a Network gets none.
        if (!(space is Network))
        {
            headerComponent.model.setContext(if (space is FlexSpace) {
                Network.current().getFlexSpaceCollectionName((space as FlexSpace).collectionId)
                    .toMNString()
            }
            else
            {
                space.siloName
            })
        }

        // The image opens the player only when a video exists; otherwise no listener is set here.
        if (shouldShowPlayIcon)
        {
            headerComponent.setImageClickListener {
                launchPlayer(space.headerVideo)
            }
        }

        headerComponent.model.setAvatarUrl(space.lightAvatarUrl)
        subtitleComponent.model.setText(space.subtitle)
    }

    /**
     * Resolves the resource and hands the string to the overload below.
     */
    fun setSubText(@StringRes textResourceId : Int) = setSubText(resolveString(textResourceId))

    /**
     * Null or empty hides the subtext and gives the subtitle back its 30dp margin; any other text
     * shows the subtext, shrinks the subtitle's margin to 8dp and gives the subtext the 30dp one.
     */
    fun setSubText(text : String?)
    {
        if (text.isNullOrEmpty())
        {
            subtitleComponent.withBottomMarginRes(R.dimen.pixel_30dp)
            subTextComponent.model.gone()
        }
        else
        {
            subtitleComponent.withBottomMarginRes(R.dimen.pixel_8dp)
            subTextComponent.withBottomMarginRes(R.dimen.pixel_30dp)
                .model
                .show()
                .setText(text)
        }

    }

    /**
     * Adds the about card titled with the silo name and one row per entry in links, in the order
     * given; unknown values add nothing and a repeated value adds its row again, so
     * addAboutCard(true, 0, 1, 2) yields info, members and website rows. The card is returned so
     * the caller can add more rows.
     */
    fun addAboutCard(
        allowClick : Boolean,
    vararg links : Int) : ContainerComponent
    {
        val aboutContainer = addCardedComponent(
            resolveString(R.string.about_this_space_template,
                space.siloName))

        for (linkType in links)
        {
            when (linkType)
            {
                // space info
                0 ->
                {
                    aboutContainer.addChild(LinkComponent(LinkModel()
                        .setTitle(space.buildInfoText())
                        .setThemeContext(space)
                        .setLeftAvatarUrl(Network.intermediate(true).lightAvatarUrl)
                    ).withDefaultHorizontalMargins())
                }
                // members
                1 ->
                {
                    // The members row is enabled only outside onboarding, for a public space or a
                    // member, and when the member list feature is enabled; a non-FlexSpace or a
                    // missing feature counts as enabled. The row keeps its handler either way and
                    // passes the flag on.
                    val membersEnabled = !Onboarding.isActive() &&
                            (space.isPublic || space.isMember) &&
                            ((space as? FlexSpace)?.memberListFeature?.isEnabled ?: true)
                    aboutContainer.addChild(LinkComponent(LinkModel()
                        .setLeftIconPerson()
                        .setTitle(space.buildMemberCountText())
                        .setRightIconChevronForward()
                        .setThemeContext(space)
                        .markEnabled(membersEnabled)
                        .setOnClickHandler { openMemberList(membersEnabled) })
                        .withDefaultHorizontalMargins())
                }
                // The website row appears only with a non-blank company URL and allowClick true,
                // so markEnabled receives true whenever it is added.
                2 ->
                {
                    // visit our website
                    if (space.companyUrl.isNotBlank() && allowClick)
                    {
                        aboutContainer.addChild(LinkComponent(LinkModel()
                            .setLeftIconLink()
                            .setRightIconChevronForward()
                            .markEnabled(allowClick)
                            .setTitle(R.string.visit_our_website)
                            .setThemeContext(space)
                            .setOnClickHandler {
                                launchUrl(space.companyUrl)
                            })
                            .withDefaultHorizontalMargins())
                    }
            }
                // location
                3 ->
                {
                    // The location row needs the location feature flag on the current network and
                    // a non-blank location; it has no click handler.
                    if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                            space.location.isNotBlank())
                    {
                        aboutContainer.addChild(LinkComponent(LinkModel()
                        .setLeftIconLocation()
                        .setTitle(space.location))
                        .withDefaultHorizontalMargins())
                    }
                }
            }
        }

        return aboutContainer
    }

    /**
     * Adds nothing for a non-ownable space, one missing from the cache, a lite page or a
     * non-member; the local space here shadows the property with its OwnableSpace cast.
     */
    fun addManageCard()
    {
        val space = space as? OwnableSpace ?: return
        val ownableSpace = OwnableSpace.get(space.id) ?: return
        if (isLiteVersion) return

        if (!isMember) return

        val manageContainer = addCardedComponent(R.string.manage)
        manageContainer.addChild(LinkComponent(LinkModel()
            .setTitle(R.string.personal_settings)
            .setLeftIconSettings()
            .setThemeContext(space)
            .setRightIconChevronForward()
            .setOnClickHandler {
                launchPersonalSettings(ownableSpace)
            }
        ).withDefaultHorizontalMargins())

        // Hosts and moderators also get a settings row titled with the silo name.
        if (ownableSpace.isHostOrModerator())
        {
            manageContainer.addChild(LinkComponent(LinkModel()
                .setTitle(MNString.fromStringRes(R.string.settings_template, space.siloName))
                .setLeftIconSettings()
                .setThemeContext(space)
                .setRightIconChevronForward()
                .setOnClickHandler {
                    launchSpaceSettings(ownableSpace)
                }
            ).withDefaultHorizontalMargins())
        }
    }

    /**
     * A lite page gets a new empty container that is never added to the body.
     */
    fun addWelcomePostsCard() : ContainerComponent
    {
        if (isLiteVersion)
        {
            return ContainerComponent.create()
        }

        val welcomeContainer = ContainerComponent(ContainerModel().setWhiteColor())
            .setStyle(10)
            .withTopPaddingRes(R.dimen.pixel_16dp)
        val recycler = RecyclerComponent(RecyclerModel())

        // Only a NetworkAboutSpace on a network with the welcome checklist flag gets the checklist
        // title; all others get the plain welcome title.
        val welcomeText = when
        {
            space is NetworkAboutSpace && Network.current().isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST) ->
            {
                R.string.welcome_checklist
            }
            else -> R.string.welcome
        }

        welcomeContainer.addChild(TextComponent.create(welcomeText,
            2162976)
            .withLeftMarginRes(R.dimen.pixel_20dp))
        welcomeContainer.addChild(recycler)

        // The card is added to the body before the fetch, so it keeps its place; it is hidden when
        // content is not visible, when the fetch returns no posts and when it fails.
        addBodyComponent(welcomeContainer)

        if (!canSeeSpaceContent())
        {
            (welcomeContainer.model as ContainerModel).gone()
        }
        else
        {
            // Asks for this space's pinned posts under the welcome filter.
            val query = PinnedFeedQuery.create(space.id, WELCOME_POSTS_FILTER)
            NetworkPresenter.getFeedForAboutPage(
                this,
                query,
                { feedObjects, _ ->

                    if (feedObjects.isNotEmpty())
                    {
                        setupFeedObjectsMap(recycler, feedObjects)
                    }
                    else
                    {
                        welcomeContainer.model.gone()
                    }

                }, { welcomeContainer.model.gone() })
        }

        return welcomeContainer
    }

    //endregion
    //region HELPERS
    /*|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||*/
    fun canSeeSpaceContent() = !isOutsideOfNetwork && (this.isMember || space.isPublic)

    /**
     * The busy flag is set before the action runs and this method never clears it, so each action
     * must mark the button idle or later taps stay ignored.
     */
    fun executeIfNotBusy(
        model: LegacyButtonModel,
        function : () -> Unit)
    {
        if (!model.isBusy)
        {
            model.markBusy()
            function()
        }
    }

    /** The same busy guard under the name the dispatch consumers use. */
    fun handleButtonClick(model: LegacyButtonModel, action: () -> Unit) = executeIfNotBusy(model, action)

    /** After a join the space itself is opened. */
    private fun refreshPage() = navigateToSpace()

    /** Sends the member's referral invite for this space; the button goes idle when done. */
    private fun launchInvite(button: LegacyButtonModel)
    {
        // The completion action marks the invite button idle so it can be tapped again.
        ExternalServiceHelper.invite(space, MNAction { button.markIdle() })
    }

    /**
     * With several bundle types the page scrolls to the plan carousel; otherwise the suggested
     * plan's purchase flow starts (MultiCaseConsumer case 5). A busy button ignores the tap.
     */
    private fun purchaseSpace(ownableSpace: OwnableSpace, button: LegacyButtonModel)
    {
        // Only checks the flag and does not mark the button busy itself before handing it to the
        // consumer.
        if (button.isBusy) return
        MultiCaseConsumer(ownableSpace, this, 5).accept(button)
    }

    private fun launchPlayer(headerVideo: HeaderVideoData)
    {
        Timber.d("Video Link Clicked: %s", headerVideo.url)
        // The header video data is turned into a video source and played from this fragment.
        VideoManager.launch(this, VideoSource.createFromHeader(headerVideo))
    }

    /** Opens the members directory of this space, only when the row is enabled. */
    private fun openMemberList(enabled: Boolean) = AboutMembersConsumer(enabled, this).accept(null)

    private fun launchUrl(url: String?)
    {
        Timber.d("Opening Link: %s", url)
        // The URL is logged and handed to the browser launcher as given.
        AppUtil.launchBrowser(url)
    }

    private fun launchPersonalSettings(ownableSpace: OwnableSpace)
    {
        Timber.v("Launching Personal Settings for: %s", ownableSpace.name)
        // The space argument is used only for the log line; the navigation command carries no
        // space.
        sendNavigationCommand(NavigateToPersonalSettings())
    }

    /** A Network opens the general settings, a FlexSpace its space management; others nothing. */
    private fun launchSpaceSettings(ownableSpace: OwnableSpace)
    {
        // The Network test reads the page's space while the FlexSpace test reads the argument,
        // which comes from the OwnableSpace cache.
        if (space is Network)
        {
            Timber.v("Launching General Settings")
            FragmentNavigator.showFragment(SettingsRootFragment())
        }
        else if (ownableSpace is FlexSpace)
        {
            Timber.v("Launching Space Settings for: %s", ownableSpace.name)
            SpaceManagementFragment.create(ownableSpace).show()
        }
    }

    /**
     * Shows the pinned welcome posts in the card's recycler: a fixed, single-page source of the
     * fetched cards, bound by the feed binders, laid out vertically.
     */
    private fun setupFeedObjectsMap(recycler: RecyclerComponent, feedObjects: List<FeedCard>)
    {
        // A fixed source: no next or previous page, and both fetch calls report zero new items at
        // once, so the list holds only the cards added below.
        val source = object : ListIndexablePageableModel<FeedCard>()
        {
            override val hasNext: Boolean = false
            override val hasPrevious: Boolean = false
            override val loadStrategy: Int = 2

            override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) =
                onSuccess.accept(0)

            override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) =
                onSuccess.accept(0)
        }
        // Items are filled before the adapter is created from this source.
        source.items.addAll(feedObjects)

        val adapter = ComponentAdapter.create(this, source)
        // Binders are registered with an empty host, so the cards are bound without a screen host.
        FeedBinder.registerAllBinders(FeedScreenHost.EMPTY, adapter.componentBinders)
        recycler.model.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(viewContext)
            markDirty()
        }
    }

    /**
     * For a Network, membership means not being outside the network; for other spaces it is the
     * space's own flag.
     */
    val isMember : Boolean
        get() = if (space is Network) !isOutsideOfNetwork else space.isMember

    /**
     * True when logged out, during onboarding, or when the space is a Network other than the
     * current one; a logged-in user viewing the current network outside onboarding gets false.
     */
    val isOutsideOfNetwork : Boolean
        get() = !AppSession.isLoggedIn() || (space is Network && space.id != Network.current().id) || Onboarding.isActive()
    //endregion

    //region CONSTANTS
    companion object
    {
        const val ARGUMENT_SPACE = "space"
        // Passed to PinnedFeedQuery by addWelcomePostsCard to pick the welcome posts.
        const val WELCOME_POSTS_FILTER = "welcome"
    }
    //endregion
}
