package tasks

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.profile.screens.SearchLocationFragment

/**
 * Runs one of the screens' delayed steps, chosen by [kind], against [target]. Kind 4: the
 * location picker's search field takes the focus and the keyboard opens on it.
 */
class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val fragment = target as SearchLocationFragment
                fragment.mEditText.requestFocus()
                AppUtil.showKeyboard(fragment.mEditText)
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
