/*
 * Serves as an RxJava mapping step. It stores the token from AppTokenData in AppConfig, then
 * returns the configuration request from the API service. The token is set before that request is
 * created.
 */
package app.consumers

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AppTokenData
import io.reactivex.functions.Function

object TokenConfigFunction : Function<AppTokenData, Any> {
    override fun apply(o: AppTokenData): Any {
        val token = o.tokenString
        AppConfig.setupToken(token)
        return NetworkPresenter.getApiService().getConfiguration(NetworkPresenter.getConfigurationKey())
    }
}
