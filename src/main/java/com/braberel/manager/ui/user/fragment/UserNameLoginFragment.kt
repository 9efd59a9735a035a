/*
 * Hosts the username-and-password sign-in form. The fields are prefilled from fragment arguments
 * or a stored username, the input is checked, and an MD5 of the password is passed to the host
 * activity through UserLoginListener.signIn. setContent wires the screen: it applies the password
 * mask, prefills the fields, attaches the click handlers and then calls setUI, which attaches the
 * focus and text listeners for the clear icons. The relogin setter copies the arguments into
 * fields, so relogin must be assigned before setContent runs.
 */
package com.braberel.manager.ui.user.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.user.SignInActivity
import com.braberel.manager.ui.user.view.UserLoginListener
import com.braberel.manager.uitls.SecureUtils
import com.braberel.manager.uitls.Utils
import com.braberel.manager.view.UamaImageView
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * Reads every view through view!!, so its methods may only run while the fragment's view exists.
 */
class UserNameLoginFragment : BaseFragment() {

    companion object {

        private const val EXTRA_ACCOUNT = "extra_account"
        private const val EXTRA_FAILURE = "extra_failure"
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_IMAGE = "extra_image"

        /**
         * Bundles the four values under the companion keys. userName and headImage are non-null
         * here, which is what the !! reads in the relogin setter depend on.
         */
        fun newInstance(addAccount: Boolean,
                        isFailure: Boolean, userName: String, headImage: String): UserNameLoginFragment {
            val fragment = UserNameLoginFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_ACCOUNT, addAccount)
            args.putBoolean(EXTRA_FAILURE, isFailure)
            args.putString(EXTRA_NAME, userName)
            args.putString(EXTRA_IMAGE, headImage)
            fragment.arguments = args
            return fragment
        }
    }

    private var isAddAccount = false
    /**
     * Defaults to true, so until relogin is assigned the locked-username branch in setContent is
     * skipped.
     */
    private var isFailure = true
    private lateinit var userName: String
    private lateinit var headImage: String

    /**
     * Assigning this property, with any value, is what loads the arguments into the fields below.
     * Reading userName or headImage before that throws, because they are lateinit.
     */
    var relogin = false
        set(value) {
            field = value
            isAddAccount = arguments!!.getBoolean(EXTRA_ACCOUNT, false)
            isFailure = arguments!!.getBoolean(EXTRA_FAILURE, true)
            userName = arguments!!.getString(EXTRA_NAME)!!
            headImage = arguments!!.getString(EXTRA_IMAGE)!!
        }

    /**
     * Assigned in setContent from the host activity and used by the sign-in button.
     */
    lateinit var userLoginListener: UserLoginListener

    override fun getLayoutResId(): Int = R.layout.fragment_userlogin

    /**
     * Starts as false, so the password is masked when the screen first appears. Each tap on the
     * eye icon flips it.
     */
    var showPWD = false

    override fun setContent() {
        val username = LMManagerSharePref.getLoginUsername()
        // The host must be a SignInActivity, otherwise this cast throws.
        userLoginListener = activity as SignInActivity
        showPassWord(showPWD)
        // There are two prefill cases. If the arguments say the session did not fail and a name
        // was given, that name is shown, locked and without a clear button, and the avatar is
        // shown when headImage is non-empty. Otherwise the stored username is offered, but only
        // when an extra account is not being added.
        if (!isFailure && !TextUtils.isEmpty(userName)) {
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).setShowClearButton(false)
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).setText(userName)
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).setSelection(userName.length)
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).isEnabled = false
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).requestFocus()
            if (!TextUtils.isEmpty(headImage)) {
                view!!.findViewById<UamaImageView>(R.id.current_head).visibility = View.VISIBLE
                view!!.findViewById<UamaImageView>(R.id.current_head).setImage(headImage)
            }
        } else if (!TextUtils.isEmpty(username) && !isAddAccount) {
            // The stored username stays editable here, unlike the locked name above.
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).setText(username)
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).setSelection(username.length)
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).requestFocus()
        }
        view!!.findViewById<Button>(R.id.signin_btn).setOnClickListener {
            // The agreement checkbox must be ticked first. Without it, only a toast is shown and
            // no input is checked.
            if (!view!!.findViewById<CheckBox>(R.id.cb_agreement).isChecked) {
                Toast.makeText(requireContext(),"请先勾选页面下方的“我已阅读并同意《用户协议和隐私政策》”", Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }
            // The trim predicate removes leading and trailing spaces and every control character
            // at or below the space code.
            val uName = view!!.findViewById<MaterialEditText>(R.id.uname_edit).text.toString().trim { it <= ' ' }
            val password = view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).text.toString().trim { it <= ' ' }
            // Only one error is reported per tap. An empty name is reported before an empty
            // password.
            if (TextUtils.isEmpty(uName)) {
                view!!.findViewById<MaterialEditText>(R.id.uname_edit).error = resources.getString(R.string.sign_null_uname)
                view!!.findViewById<MaterialEditText>(R.id.uname_edit).requestFocus()
            } else if (TextUtils.isEmpty(password)) {
                view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).error = resources.getString(R.string.sign_null_pwd)
                view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).requestFocus()
            } else {
                // 密码以 MD5 形式提交
                val md5Cc = SecureUtils.getMD5(password)
                // The third argument marks this as a password sign-in for the listener.
                userLoginListener.signIn(uName, md5Cc, "password")
            }
        }
        // Runs after the prefill above, so setUI can move focus based on whether the name field
        // already has text.
        setUI()
        view!!.findViewById<ImageView>(R.id.pass_word_eye).setOnClickListener {
            showPWD = !showPWD
            showPassWord(showPWD)
        }
        view!!.findViewById<ImageView>(R.id.user_name_clear).setOnClickListener { view!!.findViewById<MaterialEditText>(R.id.uname_edit).setText("") }
        view!!.findViewById<ImageView>(R.id.pwd_clear).setOnClickListener { view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).setText("") }
        // Opens the protocol page in an external viewer. The query is built from the common
        // parameters plus a fixed level and type.
        view!!.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            val url = "https://app.example//h5/community/hybridH5/#/protocol"
            // The timestamp passed in is in seconds: for example, 1700000000123 ms becomes
            // "1700000000".
            val strParams = Utils.getCommonParams(java.lang.Long.toString(System.currentTimeMillis() / 1000))
            val paramsBuilder = StringBuilder()
            // The base URL has no '?', so '?' is used. With the common parameters {a=1, b=2}, the
            // result is "?a=1&b=2&level=2&type=31". With no parameters it is "?level=2&type=31".
            paramsBuilder.append(if (url.contains("?")) "&" else "?")
            for (key in strParams.keys) {
                paramsBuilder.append(key).append("=").append(strParams[key]).append("&")
            }
            val invoke = Uri.parse(url + paramsBuilder.append("level=2").append("&type=31"))

            val intent = Intent(Intent.ACTION_VIEW, invoke)
            // NEW_TASK is added because the activity is started from the fragment's context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
        }

        // Same construction as the privacy link, except that the type is 5.
        view!!.findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            val url = "https://app.example//h5/community/hybridH5/#/protocol"
            val strParams = Utils.getCommonParams(java.lang.Long.toString(System.currentTimeMillis() / 1000))
            val paramsBuilder = StringBuilder()
            paramsBuilder.append(if (url.contains("?")) "&" else "?")
            for (key in strParams.keys) {
                paramsBuilder.append(key).append("=").append(strParams[key]).append("&")
            }
            val invoke = Uri.parse(url + paramsBuilder.append("level=2").append("&type=5"))

            val intent = Intent(Intent.ACTION_VIEW, invoke)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
        }
    }

    /**
     * Sets the starting focus and keeps each clear icon in step with its field's text and focus.
     */
    fun setUI() {
        if (!TextUtils.isEmpty(view!!.findViewById<MaterialEditText>(R.id.uname_edit).text)) {
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).requestFocus()
        } else {
            view!!.findViewById<MaterialEditText>(R.id.uname_edit).requestFocus()
        }
        // All three callbacks apply the same rule. beforeTextChanged sees the old text, so the
        // icon state is set by onTextChanged and afterTextChanged, which see the new text.
        view!!.findViewById<MaterialEditText>(R.id.uname_edit).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (TextUtils.isEmpty(s.toString())) {
                            view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.GONE
                        } else {
                            view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.VISIBLE
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        if (TextUtils.isEmpty(s.toString())) {
                            view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.GONE
                        } else {
                            view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.VISIBLE
                        }
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (TextUtils.isEmpty(s.toString())) {
                            view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.GONE
                        } else {
                            view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.VISIBLE
                        }
                    }
                })
        // On focus change, the icon is shown only if the field is focused and non-empty. The text
        // watcher, by contrast, shows it whenever there is text, even without focus.
        view!!.findViewById<MaterialEditText>(R.id.uname_edit).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !TextUtils.isEmpty(view!!.findViewById<MaterialEditText>(R.id.uname_edit).text)) {
                view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.VISIBLE
            } else {
                view!!.findViewById<ImageView>(R.id.user_name_clear).visibility = View.GONE
            }
        }
        view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (!TextUtils.isEmpty(s.toString())) {
                    view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.GONE
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s.toString())) {
                    view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.GONE
                }
            }
        })
        // The password listeners are attached after the focus may already have moved, so this sets
        // the icon once for the current state.
        if (view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).hasFocus() && !TextUtils.isEmpty(view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).text)) {
            view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.VISIBLE
        }
        view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !TextUtils.isEmpty(view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).text)) {
                view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.VISIBLE
            } else {
                view!!.findViewById<ImageView>(R.id.pwd_clear).visibility = View.GONE
            }
        }
    }

    /**
     * Switches the eye icon and the transformation between plain and masked text.
     */
    private fun showPassWord(isShow: Boolean) {
        if (isShow) {
            view!!.findViewById<ImageView>(R.id.pass_word_eye).background =    ContextCompat.getDrawable(mContext, R.drawable.pwd_open_icon_white)
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            view!!.findViewById<ImageView>(R.id.pass_word_eye).background = ContextCompat.getDrawable(mContext, R.drawable.pwd_close_icon_white)
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // After the transformation changes, the cursor is put at the end of the text, or at 0 when
        // the field is empty.
        if (!TextUtils.isEmpty(view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).text)) {
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).setSelection(view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).text!!.length)
        } else {
            view!!.findViewById<MaterialEditText>(R.id.passd_word_edit).setSelection(0)
        }
    }
}
