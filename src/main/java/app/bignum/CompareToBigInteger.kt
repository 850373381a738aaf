/*
 * Function object that compares the stored BigInteger with its argument and returns compare's
 * result.
 */
package app.bignum

import com.ionspin.kotlin.bignum.integer.BigInteger

class CompareToBigInteger(
    private val value: BigInteger
) : (BigInteger) -> Int {
    override fun invoke(p1: BigInteger): Int {
        return value.compare(p1)
    }
}
