package com.syrino.android.app.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData

/**
 * A started and bound service that runs one upload a start on its own background thread. The
 * subclass turns the start intent into a Message (parseMessage) and runs the upload for it
 * (handleMessage); a bound client reads the outcome through the handlers. Message.arg1 holds the
 * start id, so stopSelf(arg1) ends the service only after its latest start.
 */
abstract class MNUploadService : Service() {

    var onSuccessHandler: MNConsumer<AssetData> = MNConsumer { }
    var onErrorHandler: MNConsumer<CommandError> = MNConsumer { }
    var onProgressUpdateHandler: MNConsumer<Int> = MNConsumer { }
    var onCommandSetHandler: MNConsumer<Command<*>> = MNConsumer { }

    /** The request of the upload in progress, kept so that cancelRequest can stop it. */
    private var currentRequest: Command<*>? = null

    private lateinit var serviceLooper: Looper
    private lateinit var serviceHandler: Handler

    /** What onStartCommand returns. */
    open val startCommandFlag: Int get() = START_NOT_STICKY

    abstract fun parseMessage(msg: Message, intent: Intent?)

    abstract fun handleMessage(msg: Message)

    inner class UploadBinder : Binder() {
        val service: MNUploadService get() = this@MNUploadService
    }

    override fun onCreate() {
        super.onCreate()
        val thread = HandlerThread(javaClass.simpleName, Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        serviceLooper = thread.looper
        serviceHandler = object : Handler(serviceLooper) {
            override fun handleMessage(msg: Message) {
                this@MNUploadService.handleMessage(msg)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val msg = serviceHandler.obtainMessage()
        msg.arg1 = startId
        parseMessage(msg, intent)
        serviceHandler.sendMessage(msg)
        return startCommandFlag
    }

    override fun onBind(intent: Intent?): IBinder = UploadBinder()

    override fun onDestroy() {
        currentRequest?.let { cancelRequest(it) }
        serviceLooper.quitSafely()
        super.onDestroy()
    }

    fun handleSuccess(msg: Message, asset: AssetData) {
        currentRequest = null
        onSuccessHandler.accept(asset)
        stopSelf(msg.arg1)
    }

    fun handleError(msg: Message, error: CommandError) {
        currentRequest = null
        onErrorHandler.accept(error)
        stopSelf(msg.arg1)
    }

    fun handleProgress(progress: Int) {
        onProgressUpdateHandler.accept(progress)
    }

    fun setCommandRequest(command: Command<*>) {
        currentRequest = command
        onCommandSetHandler.accept(command)
    }

    /** Stops the given request; a subclass may stop the service afterwards. */
    open fun cancelRequest(commandRequest: Command<*>) {
        commandRequest.cancel()
        if (currentRequest === commandRequest) currentRequest = null
    }
}
