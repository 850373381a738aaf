package app.dispatch4

import com.syrino.android.app.callbacks.MNAction

/**
 * The one dispatcher that a lambda action's run reaches: it runs the action's runThrows. An
 * unchecked exception passes on unchanged; a checked one is wrapped in a RuntimeException, since
 * run declares none.
 */
object ActionDispatcher {

    @JvmStatic
    fun dispatch(action: MNAction) {
        try {
            action.runThrows()
        } catch (e: Exception) {
            throw if (e is RuntimeException) e else RuntimeException(e)
        }
    }

    // The other call forms of the lambda classes reach the same dispatch.
    @JvmStatic fun dispatchAction(action: MNAction) = dispatch(action)
    @JvmStatic fun execute(action: MNAction) = dispatch(action)
    @JvmStatic fun route(action: MNAction) = dispatch(action)
    @JvmStatic fun run(action: MNAction) = dispatch(action)
    @JvmStatic fun runAction(action: MNAction) = dispatch(action)
    @JvmStatic fun runSafely(action: MNAction) = dispatch(action)
}
