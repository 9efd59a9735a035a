package com.braberel.manager.service

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.braberel.manager.R
import com.braberel.manager.host.InstantScroller
import com.braberel.manager.retrofit.service.MainService
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.settings.SettingsActivity
import com.braberel.manager.ui.leader.LeaderViewActivity
import com.braberel.manager.ui.signedInHome
import cn.com.uama.retrofitmanager.RetrofitManager
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest

/** The database download of the update dialog, signed requests, and the network notice of the leader data page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstantScroller::class])
class BackgroundServicesTest {
    @get:Rule
    val standIn = StandInServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Settings' version check offers [url]; "立即更新" starts a service, which runs until it has told its end. */
    private fun updateFrom(url: String): Intent {
        standIn.server.records().getAsJsonObject("appVersions").getAsJsonObject("android").addProperty("androidUpdateUrl", url)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_check_new_version).performClick()
        // Lets the version request's answer arrive, so the update dialog exists before it is read.
        standIn.settle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The button only records a service start, so the test builds and starts the service
        // itself with that intent.
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(DownloadDbService::class.java, started).create().startCommand(0, 1)
        // Waits at most about five seconds: each round sleeps and drains the main looper only
        // while no broadcast yet has a status at or above DOWN_SUCCESS.
        repeat(50) {
            if (shadowOf(app).broadcastIntents.none { it.getIntExtra(DownloadDbService.DOWNLOAD_DB_EXTRA_STATUS, 0) >= DownloadDbService.DOWN_SUCCESS }) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Returns the last broadcast with the download action, whatever its status, so each test
        // checks the status itself.
        return shadowOf(app).broadcastIntents.last { it.action == DownloadDbService.DOWNLOAD_DB_ACTION }
    }

    @Test
    fun updateDialogDownloadsDatabaseIntoDatabasePath() {
        val end = updateFrom("http://127.0.0.1:18080/static/device.db")
        assertEquals(DownloadDbService.DOWN_SUCCESS, end.getIntExtra(DownloadDbService.DOWNLOAD_DB_EXTRA_STATUS, 0))
        // The copy under the app's database path must match the served file byte for byte.
        assertArrayEquals(File("stubs/data/static/device.db").readBytes(), app.getDatabasePath("device.db").readBytes())
    }

    @Test
    fun failedDownloadTellsFailureWithItsUrl() {
        val end = updateFrom("http://127.0.0.1:18080/static/missing.db")
        assertEquals(DownloadDbService.DOWN_FAIL, end.getIntExtra(DownloadDbService.DOWNLOAD_DB_EXTRA_STATUS, 0))
        assertEquals("http://127.0.0.1:18080/static/missing.db", end.getStringExtra(DownloadDbService.DOWNLOAD_DB_EXTRA_URL))
        assertFalse(app.getDatabasePath("missing.db").exists())
    }

    @Test
    fun requestCarriesSignOfItsCommonHeadersAndQuery() {
        val received = mutableListOf<Map<String, List<String>>>()
        // Port 0 lets the system pick a free port, which is read back from http.address.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records each request's headers and answers 200 with no body, since -1 means no response
        // body.
        http.createContext("/") { ex -> received.add(ex.requestHeaders.toMap()); ex.sendResponseHeaders(200, -1); ex.close() }
        http.start()
        try {
            // execute runs the call synchronously, so the request has been handled before finally
            // stops the server.
            RetrofitManager.createService(MainService::class.java).downloadFile("http://127.0.0.1:${http.address.port}/file?b=2&a=1").execute()
        } finally {
            http.stop(0)
        }
        // Header-name case is not fixed, so keys are lowercased before lookup.
        val headers = received.single().mapKeys { it.key.lowercase() }
        // The sign text is the query and the common headers sorted by name, case-sensitive, e.g.
        // "a=1&appVersion=…&b=2&companyCode=…&", followed by the key.
        val signed = sortedMapOf("a" to "1", "b" to "2")
        for (name in listOf("companyCode", "appVersion", "mobileName", "mobileNo", "mobileType", "mobileVersion", "time", "token", "version")) {
            // Only headers that were actually sent enter the text.
            headers[name.lowercase()]?.let { signed[name] = it.first() }
        }
        val text = signed.entries.joinToString("") { "${it.key}=${it.value}&" } + "key=YOUR_SIGN_KEY"
        // The SHA-1 digest is written as lowercase hex, two characters per byte; the sign header
        // only has to contain it.
        val sign = MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(headers.getValue("sign").contains(sign))
    }

    @Test
    fun lostNetworkShowsNoticeOnDataPage() {
        standIn.signedInHome("lina", "lina2024")
        val home = Robolectric.buildActivity(LeaderViewActivity::class.java).setup().get() // module 3703002's data page
        for (type in listOf(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI)) {
            // Marks both mobile and wifi as disconnected, so neither type reports a connection.
            shadowOf(home.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED))
        }
        // Sends the connectivity broadcast by hand; idling the main looper then delivers it before
        // the dialog is read.
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        // The notice is the latest alert dialog, identified by its message text.
        assertEquals("网络失去连接", shadowOf(notice).message.toString())
    }
}
