/*
 * Shows the signed-in user's profile (birthday, avatar, gender, name, phone and role), read from
 * UserInfoManager once the view exists, and passes taps on the editable rows to a MineMainView
 * after logging a tracking event. setContent attaches the listeners and then calls fillData, which
 * sends each value through a public setter. The host can call those setters again to refresh one
 * row. The birthday fields and sexItem keep the current values so the pickers open on them, and
 * isCanClickPhone, set by setPhoneNum, decides whether a phone tap goes anywhere.
 */
package com.braberel.manager.ui.mine

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.invisible
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.util.UserInfoManager
import com.braberel.manager.ui.mine.inter.MineMainView
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.DateUtils
import com.braberel.manager.view.CircleImgView
import java.util.Calendar

class MineFragment : BaseFragment() {

    /**
     * Birthday parts handed to the date picker. They stay at 1 January 1980 (month is zero-based,
     * as in Calendar) until setBirthdayTv gets a non-empty birthday.
     */
    var year = 1980
    var month = 0
    var day = 1

    /**
     * Assigned in setContent from the hosting activity, which must be a MineActivity, so a value
     * passed earlier through setMineMainView is replaced.
     */
    private lateinit var mineMainView: MineMainView

    fun setMineMainView(mineMainView: MineMainView) {
        this.mineMainView = mineMainView
    }

    override fun setContent() {
        mineMainView = activity as MineActivity

        requireView().findViewById<LinearLayout>(R.id.mine_change_psd_layout).setOnClickListener {
            BuriedPointUtils.onEvent(mContext, "mine_personal_info_password_click")
            mineMainView.mineMainChangePassWord()
        }
        // The password row is shown only when the stored skin flag is true; otherwise it takes no
        // space.
        if ( LMManagerSharePref.getSkin()!!) {
            requireView().findViewById<LinearLayout>(R.id.mine_change_psd_layout).visible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.mine_change_psd_layout).gone()
        }
        requireView().findViewById<LinearLayout>(R.id.mine_change_head_layout).setOnClickListener {
            BuriedPointUtils.onEvent(mContext, "mine_personal_info_portrait_click")
            mineMainView.mineMainChangeHeadImage()
        }
        requireView().findViewById<LinearLayout>(R.id.mine_change_phone_layout).setOnClickListener {
            BuriedPointUtils.onEvent(mContext, "mine_personal_info_phone_number_click")
            // The tracking event is logged on every tap, but the change-phone screen opens only
            // when setPhoneNum last set isCanClickPhone to true.
            if (isCanClickPhone){
                mineMainView.mineMainChangePhoneNum()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.mine_change_birthday_layout).setOnClickListener {
            BuriedPointUtils.onEvent(mContext, "mine_personal_info_birthday_click")
            mineMainView.mineChangeBirthday(year, month, day)
        }
        requireView().findViewById<LinearLayout>(R.id.mine_change_sex_layout).setOnClickListener {
            BuriedPointUtils.onEvent(mContext, "mine_personal_info_gender_click")
            mineMainView.mineSelectSex(sexItem)
        }

        fillData()
    }

    // Index of the selected gender: 0 for "1", 1 for "2"
    private var sexItem = 0
    /**
     * Any value other than "1" or "2" shows the not-set label and leaves sexItem as it was, so the
     * picker opens on the last known choice (0 at first).
     */
    fun setSex(sex: String) {
        if ("1" == sex) {
            sexItem = 0
            requireView().findViewById<TextView>(R.id.sexTv).text = "男"
        } else if ("2" == sex) {
            sexItem = 1
            requireView().findViewById<TextView>(R.id.sexTv).text = "女"
        } else {
            requireView().findViewById<TextView>(R.id.sexTv).text = "未设置"
        }
    }
    var isCanClickPhone = false
    /**
     * The default head image shows while the avatar loads and stays if the load fails.
     */
    fun setHeadImage(photoPath: String) {
        Glide.with(mContext)
                .load(photoPath)
                .centerCrop()
                .placeholder(R.drawable.default_head_img)
                .dontAnimate()
                .error(R.drawable.default_head_img)
                .into(requireView().findViewById<CircleImgView>(R.id.mine_head_image))
    }

    /**
     * An empty string shows the not-set label and keeps the previous date parts. Otherwise the
     * text is shown as given and split through a Calendar, so a May birthday stores month 4.
     */
    fun setBirthdayTv(userBirthday: String) {
        if (!TextUtils.isEmpty(userBirthday)) {
            requireView().findViewById<TextView>(R.id.birthdayTv).text = userBirthday
            val calendar = DateUtils.getCalendarFromString(userBirthday)
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
        } else {
            requireView().findViewById<TextView>(R.id.birthdayTv).text = "未设置"
        }
    }

    fun setName(name: String) {
        requireView().findViewById<TextView>(R.id.mine_nameTv).text = name
    }

    /**
     * The modify-phone permission first shows the arrow and enables the row, or hides the arrow
     * and disables the row so it delivers no taps. The show-phone flag then sets the text: when
     * true, the number is shown and taps are allowed. When false, a non-empty number is shown
     * read-only without the arrow, and an empty number hides the whole row.
     */
    fun setPhoneNum(phone: String) {
        // Made visible first because an earlier call may have hidden the row for an empty number.
        requireView().findViewById< LinearLayout>(R.id.mine_change_phone_layout).visibility = View.VISIBLE
        val haveAuthModifyPhone = LMManagerSharePref.haveAuthModifyPhone()!!
        if (haveAuthModifyPhone) {
            requireView().findViewById<ImageView>(R.id.mine_phone_right).visible()
            requireView().findViewById<LinearLayout>(R.id.mine_change_phone_layout).isEnabled = true
        } else if (!haveAuthModifyPhone) {
            requireView().findViewById<ImageView>(R.id.mine_phone_right).gone()
            requireView().findViewById<LinearLayout>(R.id.mine_change_phone_layout).isEnabled = false
        }
        val isShowPhone = LMManagerSharePref.isShowPhone()!!
        if (isShowPhone) {
            requireView().findViewById<TextView>(R.id.mine_phoneTv).text = phone
            isCanClickPhone =true
        }  else {
            if (!TextUtils.isEmpty(phone)) {
                requireView().findViewById<TextView>(R.id.mine_phoneTv).text = phone
                requireView().findViewById<ImageView>(R.id.mine_phone_right).visibility = View.GONE
                isCanClickPhone = false
            } else {
                requireView().findViewById<LinearLayout>(R.id.mine_change_phone_layout).visibility = View.GONE
            }
        }
    }

    /**
     * A non-empty role opens UserRolePermissionsActivity for that role on tap. An empty role keeps
     * the arrow's space but hides it and removes any earlier listener, so the row stops
     * responding.
     */
    fun setActor(userActor: String) {
        if (!TextUtils.isEmpty(userActor)) {
            requireView().findViewById<TextView>(R.id.userActorTv).text = userActor
            requireView().findViewById<ImageView>(R.id.userActorPointer).visible()
            requireView().findViewById<LinearLayout>(R.id.mine_user_actor_layout).setOnClickListener {
                UserRolePermissionsActivity.start(mContext, userActor)
            }
        } else {
            requireView().findViewById<TextView>(R.id.userActorTv).text = "未设置"
            requireView().findViewById<ImageView>(R.id.userActorPointer).invisible()
            requireView().findViewById<LinearLayout>(R.id.mine_user_actor_layout).setOnClickListener(null)
        }
    }

    /**
     * Birthday goes first so the picker fields are ready before any tap. Every setter calls
     * requireView, so none may run before the fragment's view exists.
     */
    private fun fillData() {
        setBirthdayTv(UserInfoManager.getUserBirthday())
        setHeadImage(UserInfoManager.getUserAvatarUrl())
        setSex(UserInfoManager.getUserGender())
        setName(UserInfoManager.getUserName())
        setPhoneNum(UserInfoManager.getUserPhone())
        setActor(UserInfoManager.getUserActor())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine
    }
}
