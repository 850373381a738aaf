package app.runnables2

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.ui.views.CustomEditText
import android.widget.EditText

// Runs one of several actions on the target, chosen by kind
class MixedActionRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    /**
     * Kinds 3 and above all treat target as a CustomEditText. A target of the wrong type throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            // androidx room's query callback (e_2) and Facebook SDK's FetchedAppGateKeepersManager stood here
            0, 1 -> throw IllegalStateException("outside library code, not part of this app")
            2 -> {
                val driver = target as TableOfContentsDriver
                driver.populateData(true)
                return
            }
            else -> {
                val editText: EditText = target as CustomEditText
                // Focus is requested before the keyboard is shown for this field.
                editText.requestFocus()
                AppUtil.showKeyboard(editText)
                return
            }
        }
    }
}
