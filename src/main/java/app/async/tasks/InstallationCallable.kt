package app.async.tasks

import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsException
import com.google.firebase.installations.local.PersistedInstallationEntry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function0

// Runs one of several background tasks on the target, selected by caseIndex.
class InstallationCallable(val target: Any, val caseIndex: Int) : Callable<Any?> {
    @Throws(FirebaseInstallationsException::class)
    override fun call(): Any? {
        // Branches 0 and 1 return null, and the last returns whatever the Function0 yields.
        return when (caseIndex) {
            0 -> {
                val installations = target as FirebaseInstallations
                installations.l(null)
                val entry: PersistedInstallationEntry = installations.e()
                // Only a registered installation is known to the backend and has to be deleted there.
                if (entry.isRegistered) {
                    // If this delete throws FirebaseInstallationsException, it leaves call and the
                    // stored entry below is not rewritten.
                    installations.b.deleteFirebaseInstallation(
                        installations.c(),
                        entry.firebaseInstallationId,
                        installations.f(),
                        entry.refreshToken
                    )
                }
                // An unregistered entry is still rewritten without its generated FID.
                installations.g(entry.withNoGeneratedFid())
                null
            }
            1 -> {
                val remoteConfig = target as FirebaseRemoteConfig
                // Empties four collections held by remote config.
                remoteConfig.e.clear()
                remoteConfig.d.clear()
                remoteConfig.f.clear()
                remoteConfig.i.clear()
                null
            }
            else -> {
                (target as Function0<*>)()
            }
        }
    }
}
