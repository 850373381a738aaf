/*
 * Wraps NumberActivityIndicatorPreview as a two-argument Compose function, calling it with the
 * given Composer and the stored changedFlags with their lowest bit set, while the incoming Int is
 * ignored.
 */
package app.preview

import androidx.compose.runtime.Composer
import com.syrino.android.app.component.indicators.NumberActivityIndicatorPreview
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

@Suppress("ktlint:standard:function-naming", "ktlint:standard:filename")
class NumberActivityPreviewWrapper(val changedFlags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        NumberActivityIndicatorPreview(p1, changedFlags or 0x1)
    }
}
