/*
 * Turns two captured objects and a kind number into one serializable consumer, so one class can
 * stand in for several different callbacks. When acceptThrows runs, kind picks a branch, and that
 * branch casts first, second and the incoming value back to the types it expects. The branches
 * store an authorization credential, pass fetched attendees on, switch a creation screen's header
 * after a space is picked, or share a link from an about screen. Callers must pair kind with
 * matching arguments, because a mismatch only shows up as a cast failure when the callback fires.
 */
package app.callbacks6

import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import timber.log.Timber
import java.io.Serializable

/**
 * The fields are untyped so that each kind can keep different objects in them, and only kind says
 * how they are cast back.
 */
class ContextConsumer(self: Any?, fragmentC: Any?, kind: Int) : MNConsumer<Any?>, Serializable {
  val kind: Int
  val first: Any?
  val second: Any?

  init {
    this.first = self
    this.second = fragmentC
    this.kind = kind
  }

  override fun acceptThrows(o: Any?) {
    when (kind) {
      0 -> {
        val credential: UserCredentials = this.first as UserCredentials
        val onSuccess: MNAction = this.second as MNAction
        val googleCredential: String = o as String
        Timber.d("Google Authorization Successful")
        // All other sign-in credentials are cleared before the new one is set, so afterwards the
        // credential object holds only this authorization result.
        credential.clearEmail()
        credential.clearPassword()
        credential.clearMobileUserAccessToken()
        credential.clearExternalCredentials()
        credential.setGoogleCredential(googleCredential)
        MNCallback.safeInvoke(onSuccess)
      }
      1 -> {
        LiveSpacePresence.handleMembersFetched(this.first as LiveSpacePresence, this.second as MNConsumer<Int>, o as MutableList<LiveAttendeeData>)
      }
      2 -> {
        val globalCreationFragment: GlobalCreationFragment = this.first as GlobalCreationFragment
        val tag: Tag = this.second as Tag
        val spaceModel: SpaceListItemModel = o as SpaceListItemModel
        globalCreationFragment.viewModel.signalSpaceClicked(tag)
        globalCreationFragment.replaceHeaderComponent(
          globalCreationFragment.searchBarComponent,
          globalCreationFragment.spaceSelectedComponent
        )
        globalCreationFragment.spaceSelectedComponent.renderAndPopulate()
      }
      else -> {
        // Any kind other than 0, 1 or 2, including negative values, ends up here and expects a
        // button model and an about fragment.
        val model: LegacyButtonModel = this.first as LegacyButtonModel
        val fragment: BaseAboutFragment<*> = this.second as BaseAboutFragment<*>
        val link = o as String
        model.markIdle()
        ExternalServiceHelper.share(fragment, link)
      }
    }
  }
}
