/*
 * A full-screen dialog without a title that offers shortcuts for creating new items, drawn over a
 * blurred copy of a bitmap supplied by the caller. The caller builds it with newInstance and
 * passes the bitmap. onCreate sets the dialog style, and onStart stretches the window and clears
 * its frame. onViewCreated shows or hides each shortcut group according to ModelPermissionUtils
 * checks, sends every tap to handleActions, and renders the backdrop. handleActions calls the
 * matching HomeActivity method, records an analytics event with the item's label, and then closes
 * the dialog.
 */
package com.braberel.manager.ui.home.workbench

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.braberel.manager.R
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.home.HomeActivity
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.ModelPermissionUtils
import com.orhanobut.logger.Logger
import jp.wasabeef.blurry.Blurry

class NewActionsFragment : DialogFragment() {

    companion object {
        /**
         * The bitmap is held in memory only, so it is not kept across fragment re-creation; it
         * becomes the blurred backdrop drawn in onViewCreated.
         */
        fun newInstance(bitmap: Bitmap): NewActionsFragment {
            Logger.e("##########")
            val fragment = NewActionsFragment()
            fragment.bgBitmap = bitmap
            return fragment
        }
    }

    /**
     * Read once, in onViewCreated; a fragment built without newInstance leaves it null.
     */
    private var bgBitmap: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment_workbench_new_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.e("##########")
        Logger.e("工单调度权限: ${ModelPermissionUtils.hasOrderSchedulingPermission()}")
        Logger.e("报事权限: ${ModelPermissionUtils.hasReportPermission()}")
        // Report shortcuts appear if any one of the three permissions is granted; they are hidden
        // only when all three are missing.
        if (!ModelPermissionUtils.hasReportPermission() && !ModelPermissionUtils.hasOrderSchedulingPermission() && !ModelPermissionUtils.hasOrderSchedulingPermission1()) {
            requireView().findViewById<Group>(R.id.report_group).gone()
        } else {
            requireView().findViewById<Group>(R.id.report_group).visible()
        }
        // Each of the remaining groups depends on exactly one permission check, with no
        // combination.
        if (ModelPermissionUtils.hasDepositPermission()) {
            requireView().findViewById<Group>(R.id.deposit_group).visible()
        } else {
            requireView().findViewById<Group>(R.id.deposit_group).gone()
        }
        if (ModelPermissionUtils.hasPeopleRegistrationPermission()) {
            requireView().findViewById<Group>(R.id.people_registration_group).visible()
        } else {
            requireView().findViewById<Group>(R.id.people_registration_group).gone()
        }
        if (ModelPermissionUtils.hasCarRegistrationPermission()) {
            requireView().findViewById<Group>(R.id.car_registration_group).visible()
        } else {
            requireView().findViewById<Group>(R.id.car_registration_group).gone()
        }
        if (ModelPermissionUtils.hasDecorationPermission()) {
            requireView().findViewById<Group>(R.id.decoration_group).visible()
        } else {
            requireView().findViewById<Group>(R.id.decoration_group).gone()
        }
        // The text and the icon of each shortcut share one handler, which tells them apart by view
        // id, so both ids of a pair must appear together in the same when branch.
        requireView().findViewById<TextView>(R.id.tv_add_report)
            .setOnClickListener(::handleActions)
        requireView().findViewById<ImageView>(R.id.iv_add_report)
            .setOnClickListener(::handleActions)
        requireView().findViewById<TextView>(R.id.tv_add_deposit)
            .setOnClickListener(::handleActions)
        requireView().findViewById<ImageView>(R.id.iv_add_deposit)
            .setOnClickListener(::handleActions)
        requireView().findViewById<TextView>(R.id.tv_add_people_registration)
            .setOnClickListener(::handleActions)
        requireView().findViewById<ImageView>(R.id.iv_add_people_registration)
            .setOnClickListener(::handleActions)
        requireView().findViewById<TextView>(R.id.tv_add_car_registration)
            .setOnClickListener(::handleActions)
        requireView().findViewById<ImageView>(R.id.iv_add_car_registration)
            .setOnClickListener(::handleActions)
        requireView().findViewById<TextView>(R.id.tv_add_decoration)
            .setOnClickListener(::handleActions)
        requireView().findViewById<ImageView>(R.id.iv_add_decoration)
            .setOnClickListener(::handleActions)


        // Blurred snapshot of the screen behind the dialog as its background
        val bg = bgBitmap
        // The click listeners above are already attached at this point, so an early dismiss here
        // leaves the view wired but closes it.
        if (bg == null) {
            dismiss()
            return
        }
        // The background comes only from newInstance, so without it (or after re-creation) the
        // dialog closes. Sampling 24 downscales before blurring, and the overlay
        // colour lays a mostly opaque white wash over the snapshot.
        Blurry.with(context).radius(5).color(Color.parseColor("#CCFFFFFF")).sampling(24).from(bg).into(requireView().findViewById(R.id.iv_blur))

        // Tapping anywhere on the backdrop outside the shortcuts closes the dialog without sending
        // an analytics event.
        requireView().findViewById<ImageView>(R.id.iv_blur).setOnClickListener { dismiss() }
    }

    /**
     * Resolves the tapped id to a label and a HomeActivity call, then dismisses the dialog. Within
     * each branch, getString runs first, the also block then starts the action, and the label
     * becomes the value of the when. The event is therefore sent after the action is triggered. If
     * the fragment has no activity, nothing is started or logged, but dismiss still runs.
     */
    private fun handleActions(view: View) {
        activity?.also {
            // The host is cast to HomeActivity, because the add methods are only called on that
            // type.
            val activity = it as HomeActivity
            val itemName = when (view.id) {
                R.id.tv_add_report, R.id.iv_add_report -> {
                    getString(R.string.home_workbench_new_report).also {
                        activity.addReport()
                    }
                }
                R.id.tv_add_deposit, R.id.iv_add_deposit -> {
                    getString(R.string.home_workbench_new_deposit).also {
                        activity.addDeposit()
                    }
                }
                R.id.tv_add_people_registration, R.id.iv_add_people_registration -> {
                    getString(R.string.home_workbench_new_people_registration).also {
                        activity.addPeopleRegistration()
                    }
                }
                R.id.tv_add_car_registration, R.id.iv_add_car_registration -> {
                    getString(R.string.home_workbench_new_car_registration).also {

                        activity.addCarRegistration()

                    }
                }
                R.id.tv_add_decoration, R.id.iv_add_decoration -> {
                    getString(R.string.home_workbench_new_decoration).also {
                        activity.addDecoration()
                    }
                }
                else -> ""
            }
            // Only the five known shortcut pairs produce an event. For example, tapping
            // iv_add_deposit sends the same itemName as tapping tv_add_deposit.
            if (itemName.isNotEmpty()) {
                BuriedPointUtils.onEvent(activity, "workbench_add_item_click", mapOf("itemName" to itemName))
            }
        }
        // Runs on every path, so each tap closes the dialog, whether or not an action started.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 keeps the default theme chosen for STYLE_NO_TITLE.
        setStyle(STYLE_NO_TITLE, 0)
        Logger.e("##########")
    }

    override fun onStart() {
        super.onStart()
        Logger.e("##########")
        // Done in onStart because the dialog window exists by then. A value of -1 is MATCH_PARENT
        // for both width and height, so the backdrop covers the whole screen.
        dialog?.window?.setLayout(-1, -1)
        // Clearing the default dialog background lets the blurred image show edge to edge, with no
        // frame around it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.e("##########")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.e("##########")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.e("##########")
    }


}
