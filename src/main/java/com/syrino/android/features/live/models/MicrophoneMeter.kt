/*
 * Measures the microphone level by recording to a throwaway cache file and reading the recorder's
 * peak amplitude after a short delay. start builds and starts the recorder and schedules the
 * reading, which is passed to amplitudeListener only while recording is still true; stop ends and
 * frees the recorder.
 */
package com.syrino.android.features.live.models

import android.media.MediaRecorder
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.media.AssetUtil

class MicrophoneMeter {
    var recorder: MediaRecorder? = null
    var recording: Boolean = false
    var amplitudeListener: MNConsumer<Double> = MNConsumer<Double> {}

    fun start() {
        // MediaRecorder requires this order: source, then format, then encoder, then output file,
        // then prepare and start; any other order throws.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            // The same file name is used on every start, so each run overwrites the last.
            setOutputFile(AssetUtil.getExternalCachePath() + "/$TEST_FILE_NAME")
            prepare()
            start()
        }

        recording = true

        // Report the current microphone level once the detector delay has passed
        AppUtil.runAfterDelay(FREQUENCY_DETECTOR) {
            if (recording) {
                recorder?.let { amplitudeListener.accept(it.maxAmplitude.toDouble()) }
            }
        }
    }

    fun stop() {
        // Calling stop without a start, or twice, does nothing.
        if (!recording) return

        recorder?.stop()
        // The released recorder stays referenced, but with recording false the pending reading
        // skips it.
        recorder?.release()
        recording = false
    }

    companion object {
        const val FREQUENCY_DETECTOR = 200L
        const val TEST_FILE_NAME = "test.3gp"
        fun create(handler: MNConsumer<Double> = MNConsumer<Double> {}): MicrophoneMeter {
            return MicrophoneMeter().apply {
                amplitudeListener = handler
            }
        }
    }
}
