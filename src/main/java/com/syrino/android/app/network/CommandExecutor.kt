package com.syrino.android.app.network

import app.consumers.CommandErrorConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.IOException

/**
 * Runs each Command's request off the main thread and hands its result, or the CommandError it
 * failed with, to the Command's consumers on the main thread.
 */
object CommandExecutor {

    /** An answer without a body (HTTP 204); CommandErrorConsumer treats it as an empty success. */
    class NoContentException : IOException("No Content")

    private var apiService: ApiService? = null
    private var apiServiceUrl: String? = null

    /** The app's REST service, built for the address Config.getServerUrl() names now. */
    @JvmStatic
    @Synchronized
    fun getApiService(): ApiService {
        val url = Config.getServerUrl()
        if (apiService == null || url != apiServiceUrl) {
            apiService = buildRetrofit(url, true).create(ApiService::class.java)
            apiServiceUrl = url
        }
        return apiService!!
    }

    /** A service for another host (the bug tracker); [withAppHeaders] adds the app's own headers. */
    @JvmStatic
    fun getDynamicCommandService(baseUrl: String, withAppHeaders: Boolean): DynamicCommandService =
        buildRetrofit(baseUrl, withAppHeaders).create(DynamicCommandService::class.java)

    private fun buildRetrofit(baseUrl: String, withAppHeaders: Boolean): Retrofit {
        val client = OkHttpClient.Builder()
        if (withAppHeaders) {
            client.addInterceptor(CustomInterceptor())
            client.addInterceptor(Interceptor { chain -> authorize(chain) })
        }
        client.addInterceptor(Interceptor { chain ->
            val response = chain.proceed(chain.request())
            if (response.code == 204) {
                response.close()
                throw NoContentException()
            }
            response
        })
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** Signs each request with the user's token for the current network, unless it carries one. */
    private fun authorize(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val networkId = AppSession.currentNetwork.id
        if (request.header("Authorization") != null || !AppSession.hasUserToken(networkId))
            return chain.proceed(request)
        return chain.proceed(request.newBuilder()
            .header("Authorization", "Bearer " + AppSession.getUserToken(networkId))
            .build())
    }

    @JvmStatic
    fun <T> asyncExecute(handler: SubscriptionHandler, command: Command<T>, onSuccess: MNConsumer<in T>,
                         onError: MNConsumer<CommandError>): Disposable {
        val source = command.getSource()
        @Suppress("UNCHECKED_CAST")
        val errorConsumer = CommandErrorConsumer(handler, command, onSuccess as MNConsumer<Any?>, onError as MNConsumer<Any?>)
        return source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> onSuccess.accept(result) }, { throwable -> errorConsumer.accept(throwable) })
    }

    /**
     * Retries the command once more when it asked for a retry on this status; otherwise hands the
     * error to onError.
     */
    @JvmStatic
    fun failedToLoad(error: CommandError, handler: SubscriptionHandler, command: Command<*>,
                     onSuccess: MNConsumer<*>, onError: MNConsumer<*>) {
        if (command.shouldRetry(error.status)) {
            Timber.d("Retrying command after HTTP %d", error.status)
            command.markRetry()
            @Suppress("UNCHECKED_CAST")
            (command as Command<Any?>).apply { if (retrySource != null) source = retrySource }
            if (command.resend()) return
        }
        // An HTTP 402 that names a space is resolved by the app: the space's plan, or its expired subscription.
        if (error.isStatus(402) && error.hasOriginatingSpaceId()) {
            @Suppress("UNCHECKED_CAST")
            App.beginPaymentResolution(handler, error, RxUtil.getEmptyAction(), onError as MNConsumer<CommandError>)
            return
        }
        // An HTTP 401 on a session means it has ended: the app asks the member to sign in again.
        if (error.isStatus(401) && AppSession.hasUserToken()) {
            @Suppress("UNCHECKED_CAST")
            App.beginSessionExpired(handler, error, RxUtil.getEmptyAction(), onError as MNConsumer<CommandError>)
            return
        }
        if (error.isStatus(503)) {
            App.beginMaintenance(handler)
            return
        }
        @Suppress("UNCHECKED_CAST")
        MNCallback.safeInvoke(onError as MNConsumer<CommandError>, error)
    }
}
