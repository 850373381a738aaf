package geometry

import util.RoundingUtil

object PointDistance : (Float, Float, Float, Float) -> Int
{
    // Distance between (x1, y1) and (x2, y2), computed in double precision and rounded
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Int
    {
        // Subtracting as doubles keeps large float differences exact, e.g. (0,0) to (3,4) gives 5.
        return RoundingUtil.roundToInt(Math.hypot(x2.toDouble() - x1, y2.toDouble() - y1))
    }

    override operator fun invoke(x1: Float, y1: Float, x2: Float, y2: Float): Int
    {
        return distance(x1, y1, x2, y2)
    }
}
