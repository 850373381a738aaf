/*
 * Wraps a caller-supplied function as a Compose SizeTransform, so the size animation spec can be
 * chosen for each pair of initial and target sizes.
 */
package app.animation

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.unit.IntSize

@ExperimentalAnimationApi
class AnimatedSizeTransform(
    override val clip: Boolean,
    val sizeAnimationSpec: (IntSize, IntSize) -> FiniteAnimationSpec<IntSize>,
) : SizeTransform {

  /**
   * Each call delegates straight to sizeAnimationSpec with both sizes.
   */
  override fun createAnimationSpec(
      initialSize: IntSize,
      targetSize: IntSize
  ): FiniteAnimationSpec<IntSize> = sizeAnimationSpec(initialSize, targetSize)
}
