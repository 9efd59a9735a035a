package com.braberel.manager.host

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.ui.patrol.bean.PatrolTypeEnum
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.io.File
import java.io.FileOutputStream

/**
 * The app's host here (the README's start command), not a test: starts the stand-in server with
 * -Dhost.data, launches the manifest's launcher activity, then follows -Dhost.steps (one a line:
 * "click <id name>", "type <id name> <text>", "enter <id name>", "tap <text>", "back", "set <setting> <value>",
 * "picture <file name>", "camera", "ble <patrol type>"), printing after each step the foreground
 * activity, its texts (a web view's: the text of its page, or its address) and the toast shown during the step,
 * and writing target/screens/NN.png. Started services run; a notification is printed when it shows or changes.
 * -Dhost.location=latitude,longitude gives the device's position (locating allowed).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [InstantScroller::class])
class AppHost {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * A screen started for a result, mapped to the screen that asked and its request, until it
     * finishes.
     */
    private val results = HashMap<ActivityController<out Activity>, Pair<ActivityController<out Activity>, Intent>>()
    private val screens = File("target/screens").apply { mkdirs() }
    /**
     * Notification lines already printed, so a line is printed again only when it is new or
     * changed.
     */
    private var notified = emptyList<String>()
    /** The screen waiting for the camera app's photo, and its request. */
    private var camera: Pair<ActivityController<out Activity>, Intent>? = null

    @Test
    fun run() {
        // The server listens on the port of the app's own server address.
        val port = Uri.parse(app.getString(R.string.server_url)).port
        StandInServer.start(port, System.getProperty("host.data", "stubs/data/server-data.json"))
        // -Dhost.photos: pictures (comma-separated files) in the app's Pictures folder, the albums' pictures
        val pictures = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        // Each file is copied under its own name, replacing one already there.
        System.getProperty("host.photos", "").split(",").filter { it.isNotBlank() }.forEach { File(it.trim()).copyTo(File(pictures, File(it.trim()).name), true) }
        // Needs latitude,longitude; a missing part or a non-number stops the run.
        System.getProperty("host.location")?.split(",")?.let { DeviceLocation.set(it[0].trim().toDouble(), it[1].trim().toDouble()) }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        launch(launch)
        show(0, "start")
        val steps = System.getProperty("host.steps")?.let { File(it).readLines() } ?: emptyList()
        steps.map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, step ->
            val words = step.split(Regex("\\s+"), 3)
            // Counted before the step, so only a toast shown during it is printed.
            val toasts = ShadowToast.shownToastCount()
            // Taps go to a showing popup, else a dialog, else the top screen; "tap" takes the rest
            // of the line and turns \n into a line break.
            when (words[0]) {
                "click" -> find(words[1]).performClick()
                "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
                "enter" -> (find(words[1]) as EditText).run { onEditorAction(imeOptions and EditorInfo.IME_MASK_ACTION) }
                "tap" -> Finger.tap(popup() ?: dialog()?.window?.decorView ?: top().window.decorView, step.substringAfter(words[0]).trim().replace("\\n", "\n"))
                "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
                "set" -> System.setProperty(words[1], words.getOrElse(2) { "" })
                "picture" -> picture(words[1])
                "camera" -> takePhoto()
                // the phone's beacon scan finds the patrolled device: it tells the patrol screens the patrol's type
                "ble" -> app.sendBroadcast(Intent("com.braberel.manager.BLE").putExtra("type", PatrolTypeEnum(words[1].toInt())))
                else -> error("unknown step: $step")
            }
            // Steps are numbered from 1; the start screen is 00.png.
            show(i + 1, step, toasts)
        }
    }

    /**
     * Throws once every screen has finished, since last() fails on an empty list.
     */
    private fun top(): Activity = stack.last().get()

    /** A photo on the phone: a small solid picture in the app's Pictures folder, where the album lists it. */
    private fun picture(name: String) {
        val dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        // 64 by 48 pixels of one colour, always written as PNG whatever the file name says.
        val bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF4A90D9.toInt()) }
        FileOutputStream(File(dir, name)).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun launch(intent: Intent) {
        // another app's screen (the dialler, say) is not opened here: the host names the intent
        if (intent.component == null) return println("[host]   started: ${intent.action} ${intent.data ?: ""}")
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // The covered screen is paused and stopped; it is destroyed only when it finishes.
        stack.lastOrNull()?.pause()?.stop() // the screen below leaves the foreground
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** The system's permission dialog: the user allows what the screen asked for. */
    private fun allow(caller: ActivityController<out Activity>, intent: Intent) {
        val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Every permission asked for is granted and reported with the screen's own request code.
        shadowOf(app).grantPermissions(*names)
        val request = shadowOf(caller.get()).nextStartedActivityForResult
        caller.get().onRequestPermissionsResult(request.requestCode, names, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** Lets the main thread and the server's answers run, then opens the screens that were started. */
    private fun settle() {
        // Twenty rounds of 100ms real sleep give answers from other threads about 2s to post back.
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            // Advances the looper clock, so posts delayed up to 500ms also run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            while (true) {
                // Robolectric keeps one list of started screens for all: the screen on top is the one that asked
                val caller = stack.lastOrNull()?.takeIf { shadowOf(it.get()).peekNextStartedActivity() != null }
                if (caller != null) {
                    val shadow = shadowOf(caller.get())
                    val intent = shadow.nextStartedActivity
                    // continue, not break: a screen may ask for several things in a row.
                    if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
                        allow(caller, intent)
                        continue
                    }
                    if (intent.action == MediaStore.ACTION_IMAGE_CAPTURE) {
                        // the camera app opens; the "camera" step takes the photo
                        shadow.nextStartedActivityForResult
                        camera = caller to intent
                        println("[host]   started: camera")
                        continue
                    }
                    // asked for before it opens: a screen may start another as it opens (the OCR camera screen the camera app)
                    val forResult = shadow.peekNextStartedActivityForResult()?.intent?.filterEquals(intent) == true
                    if (forResult) shadow.nextStartedActivityForResult
                    launch(intent)
                    // Keyed by the new screen; its finish hands the result back further down in
                    // this method.
                    if (forResult) results[stack.last()] = caller to intent
                } else launch(shadowOf(app).nextStartedActivity ?: break)
            }
            // a started service runs (an IntentService's work on its own thread)
            while (true) {
                val service = shadowOf(app).nextStartedService ?: break
                val cls = Class.forName(service.component!!.className).asSubclass(Service::class.java)
                // Only create and one startCommand with start id 1; the service is never destroyed
                // here.
                Robolectric.buildService(cls, service).create().startCommand(0, 1)
            }
            val top = stack.last()
            // A finished screen may sit anywhere in the stack; only the one that was on top still
            // needs pausing and stopping.
            for (done in stack.filter { it.get().isFinishing }) {
                stack.remove(done)
                if (done === top) done.pause().stop()
                done.destroy()
                // a screen started for a result hands it to the screen that asked
                results.remove(done)?.let { (caller, intent) ->
                    shadowOf(caller.get()).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
                }
            }
            // the screen that comes to the foreground again
            if (stack.isNotEmpty() && stack.last() !== top) stack.last().restart().resume()
        }
    }

    /** The camera app takes a photo (a plain picture) into the file the screen named and hands it back. */
    private fun takePhoto() {
        val (caller, intent) = camera ?: error("no camera app is open")
        // Cleared first, so a second "camera" step fails unless the screen opens the camera again.
        camera = null
        val photo = Bitmap.createBitmap(960, 720, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(96, 140, 112)) }
        // the file's address: a file path, or a content address of the app's FileProvider
        app.contentResolver.openOutputStream(intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result intent is empty; the screen must read the photo from the file it named.
        shadowOf(caller.get()).receiveResult(intent, Activity.RESULT_OK, Intent())
    }

    /** The dialog on top: the last shown of those still showing (a closed progress dialog may have come after it). */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The pop-up window that shows over the screen, if one does. */
    private fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView

    private fun find(name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        require(id != 0) { "no view id $name" }
        // A showing dialog is searched first; an id it lacks is then looked for on the screen
        // beneath.
        return dialog()?.let { shown(it.window!!.decorView, id) } ?: shown(top().window.decorView, id)
                ?: error("no view $name on screen")
    }

    /** The first view with this id that is on screen (a hidden fragment may hold the same ids). */
    private fun shown(view: View, id: Int): View? = if (view.id == id && view.isShown) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), id) } }

    private fun show(n: Int, step: String, toastsBefore: Int = 0) {
        settle()
        val activity = top()
        println("[host] step $n ($step): ${activity.javaClass.name}")
        // a toast of its own view (a library's) shows its text in the message view
        if (ShadowToast.shownToastCount() > toastsBefore) println("[host]   toast: ${ShadowToast.getTextOfLatestToast()
                ?: ShadowToast.getLatestToast().view?.findViewById<TextView>(android.R.id.message)?.text}")
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .map { "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
        (notes - notified).forEach { println("[host]   notification: $it") }
        notified = notes
        val roots = listOfNotNull(activity.window.decorView, dialog()?.window?.decorView, popup())
        roots.forEach { texts(it) }
        val base = activity.window.decorView
        // At least 1 by 1, since a bitmap cannot be created with a zero size before the first
        // layout.
        val bmp = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        base.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.drawARGB(0x66, 0, 0, 0)
            canvas.save()
            // Centres the dialog: a 300 by 200 dialog on a 320 by 480 screen starts at (10, 140).
            canvas.translate((bmp.width - d.width) / 2f, (bmp.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        val file = File(screens, String.format("%02d.png", n))
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[host] screen: ${file.path}")
    }

    private fun texts(view: View) {
        // Hidden and invisible views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("[host]   ${view.text}")
        if (view is WebView) shadowOf(view).run {
            // what a web view would show: the text of the HTML it was given, or the address it loads
            lastLoadDataWithBaseURL?.let { page -> Html.fromHtml(page.data.replace(Regex("(?s)<head>.*</head>"), ""), 0).lines().filter { it.isNotBlank() }.forEach { println("[host]   $it") } }
                    ?: lastLoadedUrl?.let { println("[host]   (web page) $it") }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
