package com.braberel.manager.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.braberel.manager.R
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.ui.user.SignInCopyActivity
import com.braberel.manager.ui.user.fragment.UserNameLoginFragment
import com.braberel.manager.uitls.FastClickLimited
import com.braberel.manager.uitls.OCRUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs [name] in on the sign-in screen and opens the home screen it starts (its advertisement left aside). */
fun StandInServerRule.signedInHome(name: String, password: String): HomeActivity {
    // setup() takes the sign-in screen through create, start and resume; settle() then lets its
    // startup requests get their answers before the form is read.
    val signIn = Robolectric.buildActivity(SignInCopyActivity::class.java).setup().get()
    settle()
    // single() throws unless exactly one username form is attached, so a second login fragment
    // fails here.
    val form = signIn.supportFragmentManager.fragments.filterIsInstance<UserNameLoginFragment>().single().requireView()
    form.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
    form.findViewById<EditText>(R.id.uname_edit).setText(name)
    form.findViewById<EditText>(R.id.passd_word_edit).setText(password)
    form.findViewById<View>(R.id.signin_btn).performClick()
    settle()
    // Home is built from the intent the sign-in screen started, so it gets that intent's extras.
    val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
    settle(2000) // the pull-to-refresh header closes a while after the answers
    // Cleared so that a caller's nextStartedActivity sees only what its own taps start, not what
    // home started while loading.
    shadowOf(home).clearNextStartedActivities()
    return home
}

/** The wait of a finger that taps again: the module router drops a second tap within half a second. */
fun waitBeforeTapping() = FastClickLimited::class.java.getDeclaredField("lastClickTime").run {
    // The field is static (set with a null receiver); zero makes the next tap count as a first
    // tap.
    isAccessible = true
    setLong(null, 0L)
}

/** The texts shown under [view], in order. */
fun texts(view: View): List<String> = if (!view.isShown) emptyList()
        else if (view is TextView) listOf(view.text.toString()).filter { it.isNotBlank() }
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

/** FileProvider keeps the folders of the test that first asked it: this test's are others, and the next test's. */
fun forgetFileProviderFolders() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

/** The OCR camera screen that [caller] opened has the camera app take a photo, then hands back what it captured. */
fun photographWithOcrCamera(caller: Activity) {
    // This same intent is used to build the camera screen and to hand its result back to the
    // caller.
    val asked = shadowOf(caller).nextStartedActivityForResult.intent
    // Cleared before the camera screen is built, so it resolves its own folders. Cleared again
    // after it, so the next test does not inherit them.
    forgetFileProviderFolders()
    val screen = Robolectric.buildActivity(OCRUtils.CameraActivity::class.java, asked).setup().get()
    forgetFileProviderFolders()
    val shot = shadowOf(screen).nextStartedActivityForResult.intent
    // Stands in for the camera app: one byte is written to the Uri the screen asked for, so a file
    // is there when the result arrives.
    caller.contentResolver.openOutputStream(shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(1) }
    // The camera screen gets its photo result first. Only then are its own result code and intent
    // passed on to the caller.
    shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, Intent())
    shadowOf(caller).receiveResult(asked, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}
