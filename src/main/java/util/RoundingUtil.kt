package util

/**
 * Rounding helpers shared by touch and geometry code.
 */
object RoundingUtil
{
    /**
     * Rounds half up: 2.5 gives 3, -2.5 gives -2.
     */
    @JvmStatic
    fun roundToInt(value: Double): Int = Math.round(value).toInt()

    @JvmStatic
    fun roundToInt(value: Float): Int = Math.round(value)
}
