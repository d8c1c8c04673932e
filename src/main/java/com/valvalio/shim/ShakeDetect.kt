/*
 * Turns accelerometer readings into shake callbacks and listens only between the owner's resume
 * and pause. Each sample spaced far enough from the last adds to a count when its force is high,
 * and enough quick, strong samples fire the listener.
 */
package com.valvalio.shim

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import kotlin.math.abs

class ShakeDetect(
    private val context: Context,
    lifecycleProvider: LifecycleOwner,
    private val listener: Listener
): SensorEventListener, LifecycleObserver {
    interface Listener {
        fun onShakeDetected()
    }

    init {
        lifecycleProvider.lifecycle.apply {
            addObserver(this@ShakeDetect)
        }
    }

    companion object {
        /**
         * Scaled force a sample must exceed to count toward a shake.
         */
        const val FORCE_THRESHOLD = 750
        /**
         * Minimum milliseconds between samples that get measured; closer samples are dropped
         * entirely.
         */
        const val TIME_THRESHOLD = 100
        /**
         * A gap longer than this since the last strong sample resets the count.
         */
        const val SHAKE_TIMEOUT = 500
        /**
         * Minimum milliseconds between two reported shakes.
         */
        const val SHAKE_DURATION = 1000
        const val SHAKE_COUNT = 6
    }

    /**
     * Both getters look up the service and sensor again on each access.
     */
    private val sensorManager get() = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer: Sensor get() = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    /**
     * The first measured sample compares against these placeholders and a lastTime of 0, so its
     * huge time gap makes its force near zero.
     */
    private var lastX = -1.0f
    private var lastY = -1.0f
    private var lastZ = -1.0f
    private var lastTime = 0L
    private var lastForce = 0L
    private var lastShake = 0L
    private var shakeCount = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        sensorManager.registerListener(
            this,
            accelerometer,
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event!!.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val now = System.currentTimeMillis()

        if ((now - lastForce) > SHAKE_TIMEOUT) {
            shakeCount = 0
        }

        if ((now - lastTime) > TIME_THRESHOLD) {
            val diff = now - lastTime
            // Uses the change in the summed axes per millisecond, times 10000: a change of 12 over
            // 150 ms gives 800, which passes, while 3 over 150 ms gives 200.
            val force = abs(event.values[0] + event.values[1] + event.values[2] - lastX - lastY - lastZ
            ) / diff * 10000

            if (force > FORCE_THRESHOLD) {
                // The count increments on every strong sample, even inside the cooldown, but only
                // resets when a shake is reported or times out.
                if ((++shakeCount >= SHAKE_COUNT) && (now - lastShake > SHAKE_DURATION)) {
                    lastShake = now
                    shakeCount = 0
                    listener.onShakeDetected()
                }
                lastForce = now
            }

            lastTime = now
            lastX = event.values[0]
            lastY = event.values[1]
            lastZ = event.values[2]
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Do nothing
    }
}
