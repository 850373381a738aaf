package noop

/**
 * Holds a static method that does nothing.
 */
object NoOp {
    /**
     * JvmStatic lets Java code call NoOp.noOp() without going through INSTANCE.
     */
    @JvmStatic
    fun noOp() {}
}
