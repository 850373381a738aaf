/*
 * Packs nine small callbacks into one serializable MNAction. The object holds an untyped target
 * and a caseIndex, and runThrows casts target to the type that case expects before doing that
 * case's work on it. run does not branch in effect: for every caseIndex it hands this instance to
 * ActionDispatcher.runAction. Cases 0 to 7 are matched explicitly, and any other index, negative
 * ones included, falls into the final branch, which treats target as a SearchFragmentModel. A
 * caller must pair each index with a target of the matching type, since a mismatched or null
 * target fails at the cast.
 */
package app.callbacks

import app.dispatch4.ActionDispatcher
import app.callbacks6.MultiCaseAction
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.onboarding.strategy.prime.CreateNetworkStrategy
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.AvatarBarModel

import java.io.Serializable

/**
 * Multi-case SAM interop shim for MNAction.
 */
class DispatchAction constructor(@JvmField val target: Any?, @JvmField val caseIndex: Int) : MNAction, Serializable {
    /**
     * Every branch makes the same call with the same argument, so the outcome here does not depend
     * on caseIndex; the index only selects behaviour inside runThrows.
     */
    override fun run() {
        when (caseIndex) {
            0 -> ActionDispatcher.runAction(this)
            1 -> ActionDispatcher.runAction(this)
            2 -> ActionDispatcher.runAction(this)
            3 -> ActionDispatcher.runAction(this)
            4 -> ActionDispatcher.runAction(this)
            5 -> ActionDispatcher.runAction(this)
            6 -> ActionDispatcher.runAction(this)
            7 -> ActionDispatcher.runAction(this)
            else -> ActionDispatcher.runAction(this)
        }
    }

    /**
     * Each branch casts target first and returns right after its work, so a wrong target type
     * throws before any side effect of that case happens.
     */
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val user: User = target as User
                UrlUtil.handleUrl(user.greetingPopupUrl, false, false, ResultCallback.URL_HANDLER)
                return
            }
            1 -> {
                val movePostModel: MovePostFragmentModel = target as MovePostFragmentModel
                // Empties the model's existing search result collection instead of assigning a new
                // one, so other holders of that same collection also see it emptied.
                movePostModel.`searchResults`.clear()
                return
            }
            2 -> {
                val card: SmallBioPromptCard = target as SmallBioPromptCard
                // A new AddMiniBioFragment instance is built on every run and handed to the card.
                card.launchPromptFragment(AddMiniBioFragment())
                return
            }
            3 -> {
                val actionBar: ActionBarComponent = target as ActionBarComponent
                actionBar.refresh()
                return
            }
            4 -> {
                val avatarBarModel: AvatarBarModel = target as AvatarBarModel
                avatarBarModel.markDirty()
                return
            }
            5 -> {
                val fragment: LiveBroadcastFragment = target as LiveBroadcastFragment
                // The flag is reset and the broadcast data cleared before setupVideoLayout(true)
                // and the ready dialog run, so the layout and the dialog are set up after the
                // earlier broadcast state is gone.
                fragment.`broadcastEnded` = false
                fragment.liveBroadcast.clearBroadcastData()
                fragment.`setupVideoLayout`(true)
                fragment.`showReadyToGoDialog`()
                return
            }
            6 -> {
                val signUpModel: SignUpFragmentModel = target as SignUpFragmentModel
                // The four form fields are copied into the shared Onboarding.userCredentials
                // object, each read through the model's handler; the same password string is
                // passed twice to setPassword.
                val credentials: UserCredentials = Onboarding.userCredentials
                credentials.firstName = signUpModel.firstName.inputText.get(signUpModel.handler)
                credentials.lastName = signUpModel.lastName.inputText.get(signUpModel.handler)
                credentials.email = signUpModel.`emailModel`.inputText.get(signUpModel.`handler`)
                val password = signUpModel.`passwordModel`.inputText.get(signUpModel.`handler`)
                credentials.setPassword(password, password)
                Analytics.sendGAScreen("User Info")
                // The member_funnel event is skipped when the sign-up strategy is a
                // CreateNetworkStrategy, while the screen view above is sent in both cases.
                if (!(signUpModel.`strategy` is CreateNetworkStrategy)) { Analytics.sendEvent("viewed member_funnel", "view", "member_funnel", "sign_up_names") }
                // The follow-up passed to the button handler is a MultiCaseAction built from the
                // same model with index 6.
                signUpModel.`onSignUpButtonPressed`(MultiCaseAction(signUpModel, 6))
                return
            }
            7 -> {
                val onSuccess: MNAction = target as MNAction
                // The bundle token is cleared before the wrapped MNAction runs, not after it.
                DeepLinkContext.clearBundleToken()
                onSuccess.run()
                return
            }
            else -> {
                // Reached by any index other than 0 to 7; stores the id of Network.current() as
                // the search model's spaceId.
                val searchModel: SearchFragmentModel = target as SearchFragmentModel
                searchModel.`spaceId` = Network.current().id
                return
            }
        }
    }
}
