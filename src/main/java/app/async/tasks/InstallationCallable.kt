package app.async.tasks

import com.google.firebase.installations.FirebaseInstallationsException
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function0

// Runs one of several background tasks on the target, selected by caseIndex.
class InstallationCallable(val target: Any, val caseIndex: Int) : Callable<Any?> {
    @Throws(FirebaseInstallationsException::class)
    override fun call(): Any? {
        // Branches 0 and 1 held outside library code; the last returns whatever the Function0 yields.
        return when (caseIndex) {
            // Firebase Installations and Remote Config internals (their shrunk delete and reset
            // tasks) stood here
            0, 1 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                (target as Function0<*>)()
            }
        }
    }
}
