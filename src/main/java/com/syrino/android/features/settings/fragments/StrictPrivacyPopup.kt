/*
 * Presents a terms-of-service and email-consent popup with three checkboxes and a confirm button,
 * in either an onboarding or an in-session mode taken from the "type" argument written by create.
 * The type decides whether navigation and the title's left item are kept, and which network
 * supplies the texts and themes. It also feeds the host-or-moderator check that the consent texts
 * depend on, and decides whether a button to sign in with another account appears. The confirm
 * button starts disabled. The terms checkbox's handler receives that button, and the confirm
 * handler receives all three checkboxes.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import com.syrino.android.R
import app.callbacks.IndexedConsumer
import app.feed.callbacks.PrivacyConsumer
import settings.PrivacyAgreeEnabler
import app.payments.actions.DisabledSpaces
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildActivityEmailConsentText
import com.syrino.android.extensions.buildCommercialEmailConsentText
import com.syrino.android.extensions.buildStrictTermsText
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap
import timber.log.Timber

@SuppressLint("WrongConstant")
class StrictPrivacyPopup : FullComponentFragment(), DisableSpaceContext
{
    // Source-retained IntDef, so only lint checks that annotated Int parameters use ONBOARDING or
    // SESSION. At runtime type is a plain Int.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Type.ONBOARDING, Type.SESSION)
    annotation class Type
    {
        companion object
        {
            const val ONBOARDING = 1
            const val SESSION = 2

            // Any value other than the two constants, such as 0, maps to "Invalid".
            fun toDebugString(@Type type: Int): String =
                when (type)
                {
                    ONBOARDING -> "Onboarding"
                    SESSION -> "Session"
                    else -> "Invalid"
                }
        }
    }

    // Created together with the fragment. onSetupComponents adjusts its model before attaching it.
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    // A missing argument defaults to SESSION.
    private val typeLazy = lazy { getArgumentSafe<Int>("type", Type.SESSION) }

    val type: Int by typeLazy

    var consentChecked = false

    // The checks run in order. An onboarding flow with the create-network strategy counts as host
    // or moderator for either type. Otherwise SESSION asks the current user and ONBOARDING asks
    // the invited-user credentials. For example, type SESSION with CREATE_NETWORK active returns
    // true without consulting the user.
    fun isHostOrModerator() = when
    {
        Onboarding.navigator.currentPrimeStrategyType == OnboardingStrategy.CREATE_NETWORK -> true
        type == Type.SESSION && User.current().isHostOrModerator() -> true
        type == Type.ONBOARDING && Onboarding.userCredentials.isInvitedUserHostOrModerator() -> true
        else -> false
    }

    companion object
    {
        @JvmStatic
        fun create(
            @Type type: Int
        ): StrictPrivacyPopup
        {
            // Hides the keyboard when the popup is built, before it is shown.
            AppUtil.hideKeyboard()
            val fragment = StrictPrivacyPopup()
            val b = fragment.arguments ?: Bundle()

            val args = LinkedHashMap<String, Any>()
            args["type"] = type
            // The Int type is boxed to Integer, which is Serializable, so the cast succeeds.
            for ((key, value) in args) b.putSerializable(key, value as Serializable)

            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        Timber.d("Popup Launched As Type: ${Type.toDebugString(type)}")
        // setCanNavigate receives true only for ONBOARDING. SESSION and any other value give
        // false.
        setCanNavigate(type == Type.ONBOARDING)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getPrimarySpaceContext(): OwnableSpace = DisabledSpaces.emptySpace(this)
    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        // This flag feeds Network.intermediate below and the confirm button's choice of theme.
        val isSpaceLegal = type == Type.SESSION

        val network = Network.intermediate(isSpaceLegal)

        // The first match wins. An intermediate network gives 2, even in session mode. Without
        // one, session mode with a current network gives 1, and everything else gives 6. The value
        // goes to each checkbox's setColorStyle.
        val theme = when
        {
            Network.hasIntermediate() -> 2
            Network.hasCurrent() && type == Type.SESSION -> 1
            else -> 6
        }

        titleComponent.model
            .setColorStyle(0)
            .toggleShadow(false)

        // Matches the navigation setting: only onboarding keeps the title's primary left item.
        if (type != Type.ONBOARDING)
        {
            titleComponent.model.removePrimaryLeftItem()
        }

        titleComponent.attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider20dp())

        addBodyComponent(
            TextComponent.create(R.string.tos_agree_to_continue, 2162976)
        )

        addBodyComponent(DividerComponent.spaceDivider20dp())

        // The terms text comes from the network chosen above, with network.isValid passed
        // alongside the HTML.
        val termsOfServiceCheckbox = CheckBoxComponent(
            CheckBoxModel()
                .setSupportHyperlinks(true)
                .setTextAsHtml(network.buildStrictTermsText(), network.isValid)
        )
            .setStyle(CheckBoxComponent.Style.CHECK)
            .setColorStyle(theme)
            .setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)

        addBodyComponent(termsOfServiceCheckbox)

        addBodyComponent(DividerComponent.spaceDivider10dp())

        // Both email-consent texts are built from the host-or-moderator result, so their content
        // depends on the user's role as computed above.
        val activityEmailCheckbox = CheckBoxComponent(
            CheckBoxModel()
                .setSupportHyperlinks(true)
                .setText(network.buildActivityEmailConsentText(this.isHostOrModerator()))
        )
            .setStyle(CheckBoxComponent.Style.CHECK)
            .setColorStyle(theme)
            .setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)

        addBodyComponent(activityEmailCheckbox)

        addBodyComponent(
            DividerComponent.spaceDivider10dp())

        val commercialCheckbox = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setText(network.buildCommercialEmailConsentText(this.isHostOrModerator())))
            .setStyle(CheckBoxComponent.Style.CHECK)
            .setColorStyle(theme)
            .setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)

        addBodyComponent(commercialCheckbox)

        addBodyComponent(DividerComponent.spaceDivider40dp())

        val buttonModel = ButtonModel()
        buttonModel.setButtonText(MNString.fromStringRes(R.string.confirm))
        buttonModel.setComponentStyle(FillButtonStyle())
        // Session mode takes the theme from the current network, other modes from the intermediate
        // network, and isSpaceLegal is passed along.
        buttonModel.setThemeContext(if (isSpaceLegal) Network.current().theme else Network.intermediate().theme, isSpaceLegal)
        // Starts disabled, and nothing else in this method enables it. Whether confirming becomes
        // possible rests on the terms checkbox handler set below.
        buttonModel.markEnabled(false)
        // The consumer gets all three checkboxes and this popup, so it can read every consent
        // choice when confirm is pressed.
        buttonModel.setOnClickHandler(
            PrivacyConsumer(termsOfServiceCheckbox, this, activityEmailCheckbox, commercialCheckbox, 1))
        val button = ButtonComponent(buttonModel)

        addBodyComponent(button)

        // Must run after the button is created, because the handler holds the button together with
        // the terms checkbox.
        termsOfServiceCheckbox.model.setOnClickHandler(PrivacyAgreeEnabler(this, button, termsOfServiceCheckbox))

        // The option to sign in with a different account is offered only in session mode.
        if (isSpaceLegal)
        {
            addBodyComponent(
                LegacyButtonComponent.create(R.string.sign_in_with_a_different_account, 251)
                    .also { it.model.setOnClickHandler(IndexedConsumer(this, 15)) }
            )
        }

        // Applies 20dp margins to two sides of the body and passes null for the other two.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null)
    }

}
