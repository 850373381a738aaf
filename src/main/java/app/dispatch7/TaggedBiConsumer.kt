/*
 * A two-argument callback carries two captured values, target and secondary, and kind chooses its
 * behaviour. Kind 0 applies course progress and course content to a course and then runs a
 * follow-up action. Every other kind recomputes an onboarding footer's next button from the text
 * of the captured edit model.
 */
package app.dispatch7

import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.onboarding.screens.NetworkListPromptFragmentModel
import java.io.Serializable

class TaggedBiConsumer(
    val target: Any?,
    val secondary: Any?,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * Both captured values and both arguments are cast first, so a type mismatch throws
     * ClassCastException before any state changes.
     */
    override fun accept(arg1: Any?, arg2: Any?) {
        when (kind) {
            0 -> {
                val target = target as CourseImpl
                val secondary = secondary as MNAction
                val arg1 = arg1 as CourseProgressData
                @Suppress("UNCHECKED_CAST")
                val arg2 = arg2 as ListData<CourseContentTinyData>
                target.updateCourseProgress(arg1)
                target.setCourseContent(arg2)
                // The follow-up action runs only after both setters have returned.
                secondary.run()
            }
            else -> {
                val target = target as NetworkListPromptFragmentModel
                val secondary = secondary as EditModel
                val arg1 = arg1 as EditModel
                val arg2 = arg2 as String
                target.footerModel?.let {
                    // The flag comes from secondary's text, not from arg1. Blank or
                    // whitespace-only text such as "  " disables the button.
                    it.isNextButtonEnabled = secondary.inputText.isNotBlank()
                }
                // When footerModel is null, both the flag update and markDirty are skipped.
                target.footerModel?.markDirty()
            }
        }
    }
}
