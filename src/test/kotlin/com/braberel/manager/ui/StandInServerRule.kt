package com.braberel.manager.ui

import android.net.Uri
import android.os.Looper
import com.braberel.manager.R
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/** The stand-in server on the port of the app's server_url setting, seeded afresh for each test. */
class StandInServerRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        // The port comes from server_url so that the app's requests reach this server. The data
        // file is loaded again for each test.
        server = StandInServer.start(Uri.parse(app.getString(R.string.server_url)).port, "stubs/data/server-data.json")
    }

    override fun after() {
        server.stop()
    }

    /** Lets the server's answers reach the main thread, then moves the main thread's clock on by [millis]. */
    fun settle(millis: Long = 0) {
        // Answers come in on the server's threads. Fifteen rounds of 100 ms sleep plus idling give
        // them about 1.5 s of real time to be posted and run.
        repeat(15) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // This runs after the answers, so delayed main-thread work set up by them falls inside
        // [millis].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
