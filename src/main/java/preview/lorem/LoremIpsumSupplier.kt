/*
 * Returns entries of a in turn through a shared counter. For example, counter 5 and count 3 give
 * index 2. A count of zero throws.
 */
package preview.lorem

import androidx.compose.ui.tooling.preview.datasource.a
import kotlin.jvm.internal.Ref

class LoremIpsumSupplier(
    private val counter : Ref.IntRef,
    private val count : Int
) : () -> String {
    override fun invoke() : String =
        a[counter.element++ % count]
}
