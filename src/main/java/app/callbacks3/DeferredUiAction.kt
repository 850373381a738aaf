/*
 * Wraps four parameterless UI actions as a serializable MNAction chosen by kind: closing the
 * loading dialog, showing the current user's profile, doing nothing, or showing saved posts.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class DeferredUiAction(@JvmField val kind: Int) : MNAction, Serializable {
  @Throws(Throwable::class)
  override fun runThrows() {
    when (kind) {
      0 -> {
        LoadingDialog.close()
      }
      1 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      2 -> {
        // No-op.
      }
      else -> {
        SavedPostsFragment.create().show()
      }
    }
  }

  /**
   * These are shared instances. savedPosts uses kind 3, which reaches the else branch, as any
   * other unlisted kind would.
   */
  companion object {
    @JvmField
    val closeLoading = DeferredUiAction(0)
    @JvmField
    val showProfile = DeferredUiAction(1)
    @JvmField
    val searchFilter = DeferredUiAction(2)
    @JvmField
    val savedPosts = DeferredUiAction(3)
  }
}
