package util

/**
 * Int array helpers shared by geometry code.
 */
object IntArrays
{
    /** A new array of [size] zeros. */
    @JvmStatic
    fun create(size: Int): IntArray = IntArray(size)
}
