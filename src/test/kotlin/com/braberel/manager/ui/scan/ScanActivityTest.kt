/*
 * Runs ScanActivity under Robolectric with the camera permission granted and the code to read
 * passed in through the scan.code system property. Each test then reads what the screen started or
 * toasted. A universal code must open DecorationDetailActivity, with UM_DEC001 giving the id extra
 * dec001. A web address must only show the unsupported-code toast and start nothing.
 */
package com.braberel.manager.ui.scan

import android.Manifest
import com.braberel.manager.R
import com.braberel.manager.ui.StandInServerRule
import com.braberel.manager.ui.decoration.DecorationDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The scan screen (module 1000000): a universal code opens its business's screen; another kind of code is refused. */
@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @get:Rule
    val standIn = StandInServerRule()
    private val app = RuntimeEnvironment.getApplication()

    private fun scan(code: String): ScanActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        System.setProperty("scan.code", code) // what the camera reads
        // The permission and the property are both set before setup, because setup is what creates
        // and starts the screen. Two settles follow before returning, so the callers check what
        // the scan led to and not a screen still waiting on it.
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        standIn.settle(1000)
        standIn.settle()
        return scan
    }

    @Test
    fun scannedCodeOpensItsScreen() {
        val opened = shadowOf(scan("UM_DEC001")).nextStartedActivity
        assertEquals(DecorationDetailActivity::class.java.name, opened.component?.className)
        assertEquals("dec001", opened.getStringExtra("id"))
    }

    @Test
    fun unsupportedCodeIsRefused() {
        val scan = scan("https://example.com/x")
        assertEquals(app.getString(R.string.this_type_of_qrcode_is_not_supported), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(scan).nextStartedActivity)
    }
}
