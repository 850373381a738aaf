/*
 * Dispatches one-argument callbacks through a single serializable class. Each instance holds an
 * owner, an extra argument and a mode number, and acceptThrows casts all three to the types that
 * mode expects before acting. Modes cover recording feed ids, command error cleanup, post menu
 * results, table-of-contents loading, RSVP tabs, splash icon fading and a join request.
 */
package app.dispatch7

import android.graphics.drawable.TransitionDrawable
import android.view.animation.Animation
import android.widget.ImageView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.setAll
import com.syrino.android.features.carousel.populators.DiscoveryCardBasePopulator
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.screens.start.splash.components.SplashBaseComponent
import com.syrino.android.features.onboarding.screens.start.splash.components.SplashModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import aboutfragment.RequestAccessAction
import java.io.Serializable

/**
 * Consumer whose behaviour is selected by [mode]; [owner] and [arg] are the values it works on.
 */
class DispatchConsumer : MNConsumer<Any?>, Serializable {
  @JvmField
  val owner: Any?
  @JvmField
  val arg: Any?

  @JvmField
  val mode: Int

  /**
   * Mode is not checked, so any value other than 0 to 6 reaches the final branch, which expects an
   * about fragment and a space.
   */
  constructor(owner: Any?, arg: Any?, mode: Int) {
    this.mode = mode
    this.owner = owner
    this.arg = arg
  }

  /**
   * Fixes mode 3; arg comes first here, unlike the general constructor.
   */
  constructor(arg: MNConsumer<*>, owner: TableOfContentsComposite) {
    this.mode = 3
    this.owner = owner
    this.arg = arg
  }

  /**
   * A wrong type, or a null cast to a non-null type, throws here, so each mode must be paired with
   * a matching owner, arg and value.
   */
  override fun acceptThrows(`object`: Any?) {
    when (this.mode) {
      0 -> {
        val `this`: NetworkFeedImpl = this.owner as NetworkFeedImpl
        val cb: MNConsumer<Any?> = this.arg as MNConsumer<Any?>
        val result: List<FeedCard> = `object` as List<FeedCard>
        // With 10 cards and a cap of 3, the ids of the first 3 cards are stored, while the
        // callback still receives all 10.
        `this`.remoteTopFeedIds.setAll(
          result
            .take(AppConfig.getLastSeenFeedIdsCap())
            .map { feed -> feed.id })
        cb.accept(result)
      }
      1 -> {
        val `this`: Command<*> = this.owner as Command<*>
        val onError: MNConsumer<Any?> = this.arg as MNConsumer<Any?>
        val error: CommandError? = `object` as CommandError?
        `this`.active = false
        `this`.disposable = null
        onError.accept(error)
      }
      2 -> {
        val `this`: DiscoveryCardBasePopulator<*>.MoreMenuClickListener =
          this.owner as DiscoveryCardBasePopulator<*>.MoreMenuClickListener
        val card: PostCard = this.arg as PostCard
        val result: MoreMenuResult = `object` as MoreMenuResult

        // Action 1 redraws the whole adapter, 7 and 8 remove the holder's current row and report
        // that single removal, 6 opens the post screen for the card, and every other value does
        // nothing.
        val action = result.menuAction
        when (action) {
          1 -> {
            `this`.populator.mAdapter.notifyDataSetChanged()
          }
          7, 8 -> {
            val position = `this`.populator.mHolder.getAdapterPosition()
            `this`.populator.mAdapter.removeItem(position)
            `this`.populator.mAdapter.notifyItemRemoved(position)
          }
          6 -> PostFragment.fromPostCard(card).show()
          else -> {}
        }
      }
      3 -> {
        val cb: MNConsumer<Any?> = this.arg as MNConsumer<Any?>
        val `this`: TableOfContentsComposite = this.owner as TableOfContentsComposite
        val result: RecyclerModel = `object` as RecyclerModel
        // The callback gets the composite itself; the accepted value is only cast to
        // RecyclerModel, which still throws if it has another type.
        cb.accept(`this`)
      }
      4 -> {
        val `this`: TableOfContentsFragment = this.owner as TableOfContentsFragment
        val comp: PlaceholderComponent? = this.arg as PlaceholderComponent?
        val error: CommandError = `object` as CommandError

        // Even on error the content component is added and loading is marked complete before the
        // error dialog, so the screen leaves its placeholder state.
        `this`.addBodyComponent(`this`.buildContentComponent())
        if (comp != null) {
          `this`.removeBodyComponent(comp)
        }
        `this`.setLoadComplete(true)

        DialogUtil.showError(error)
      }
      5 -> {
        val `this`: RsvpMembersFragment = this.owner as RsvpMembersFragment
        val onComplete: MNAction = this.arg as MNAction
        val event: OwnableSpace = `object` as OwnableSpace

        LoadingDialog.close()
        // The loading dialog closes first, then four tabs are added in fixed order before
        // onComplete runs.
        `this`.addRsvpTab(event, "yes")
        `this`.addRsvpTab(event, "maybe")
        `this`.addRsvpTab(event, "no")
        `this`.addRsvpTab(event, "none")
        MNCallback.safeInvoke(onComplete)
      }
      6 -> {
        val `this`: SplashBaseComponent<*> = this.owner as SplashBaseComponent<*>
        val appletsIcon: ImageView? = this.arg as ImageView?
        val fadeToWhite: Animation = `object` as Animation

        // When the view is gone, both the icon transition and marking the fade ended are skipped.
        if (!`this`.isViewAvailable()) return

        appletsIcon?.let {
          (it.getDrawable() as TransitionDrawable?)?.startTransition(300)
        }

        (`this`.model as SplashModel).markFadeEnded()
      }
      else -> {
        val `this`: BaseAboutFragment<*> = this.owner as BaseAboutFragment<*>
        val space: OwnableSpace = this.arg as OwnableSpace
        val joinOptionModel: LegacyButtonModel = `object` as LegacyButtonModel

        `this`.executeIfNotBusy(joinOptionModel, RequestAccessAction(`this`,
          joinOptionModel,
          space))
      }
    }
  }
}
