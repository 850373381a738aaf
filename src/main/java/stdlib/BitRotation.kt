package stdlib

open class BitRotation : VersionTwo()

/**
 * Rotates all bits of the value left by the [bitCount] positions.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
inline fun Byte.rotateLeft(bitCount: Int): Byte {
    /**
     * Only the low 3 bits count, so bitCount 9 rotates by 1 and -1 rotates by 7.
     */
    val shift = bitCount and 7
    /**
     * The 0xFF mask keeps sign bits out of the right shift. For example, 0x81 rotated left by 1
     * gives 0x03. At shift 0, ushr 8 yields 0.
     */
    val rotateLeft = ((toInt() and 0xFF) ushr (8 - shift)) or (toInt() shl shift)
    return (rotateLeft.toByte()
    )
}
/**
 * Rotates all bits of the value left by the [bitCount] positions.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
public inline fun Short.rotateLeft(bitCount: Int): Short {
    // Only the low 4 bits count, so 17 rotates by 1.
    val shift = bitCount and 15
    val rotateLeft = ((toInt() and 0xFFFF) ushr (16 - shift)) or (toInt() shl shift)
    return rotateLeft.toShort()
}

/**
 * Rotates all bits of the value right by the [bitCount] positions.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
public inline fun Byte.rotateRight(bitCount: Int): Byte {
    val shift = bitCount and 7
    // At shift 0, the shl 8 bits fall outside the byte and toByte drops them.
    val rotateRight = ((toInt() and 0xFF) ushr shift) or (toInt() shl (8 - shift))
    return rotateRight.toByte()
}

/**
 * Rotates all bits of the value right by the [bitCount] positions.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
public inline fun Short.rotateRight(bitCount: Int): Short {
    val shift = bitCount and 15
    val rotateRight = ((toInt() and 0xFFFF) ushr shift) or (toInt() shl (16 - shift))
    return rotateRight.toShort()
}
