/*
 * Static helpers: one appends a security exception's message to the caller's builder and returns
 * the builder's full text; the other throws NullPointerException, naming key, when the bundle is
 * null.
 */
package app.callbacks

import android.os.Bundle
import java.security.GeneralSecurityException

object ExceptionMessageUtil {
    @JvmStatic fun appendMessage(generalSecurityException: GeneralSecurityException, stringBuilder: StringBuilder) : String {
        stringBuilder.append(generalSecurityException.message)
        return stringBuilder.toString()
    }

    @JvmStatic fun createMap(args: Bundle?, key: String): LinkedHashMap<Any, Any> {
        if (args == null) {
            throw NullPointerException("$key must not be null")
        }
        return LinkedHashMap()
    }
}
