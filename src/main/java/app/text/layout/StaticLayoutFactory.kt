/*
 * One method builds a StaticLayout from TextLayoutParams; Api23StaticLayoutFactory implements it.
 */
package app.text.layout

import android.text.StaticLayout
import androidx.annotation.DoNotInline

internal interface StaticLayoutFactory {
    @DoNotInline
    fun create(params: TextLayoutParams): StaticLayout
}
