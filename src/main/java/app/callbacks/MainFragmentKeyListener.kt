/*
 * Key listener that turns the back key into a switch to the main tab whenever another tab is
 * selected.
 */
package app.callbacks

import android.view.KeyEvent
import android.view.View
import com.syrino.android.app.navigation.bottom.MainFragment

class MainFragmentKeyListener(private val fragment: MainFragment) : View.OnKeyListener {
  override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
    var handled = false
    // When the main tab is already selected the method returns false, so the back press is left to
    // normal handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && !fragment.mainTab.isSelected) {
      fragment.mainTab.select()
      handled = true
    }
    return handled
  }
}
