/*
 * Drives a one-key phone-number login and then an optional password change. onSubscribeUi binds
 * the view model and calls sdkInit, which builds the token listener, sets up the auth helper and
 * UI config, and then calls oneKeyLogin. oneKeyLogin checks the environment and warms up the auth
 * page; getLoginToken then asks for a token, which the listener passes to getResultWithToken for
 * the server login. Results come back through the view model's LiveData to handleLoginResult and
 * handlePwdResult. Any failure on this path navigates up and dismisses the loading dialog. sdkInit
 * must run before oneKeyLogin, which uses the listener and UI config that sdkInit sets.
 */
package com.torsano.sy.view.my

import android.app.Activity
import android.app.ProgressDialog
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.net.Resource
import com.box.persistence.AppInfoUtil
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.ToastUtil
import com.box.util.log.Logger
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.torsano.sy.R
import com.torsano.sy.databinding.FragmentOneKeyLoginBinding
import com.torsano.sy.model.LoginResult
import com.torsano.sy.util.ExecutorManager
import com.torsano.sy.util.config.BaseUIConfig
import com.torsano.sy.viewmodel.OneKeyLoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class OneKeyLoginFragment : BaseFragment<FragmentOneKeyLoginBinding>() {
    private val TAG = OneKeyLoginFragment::class.java.simpleName
    /**
     * Set only from a successful login result, and changePwd sends it, so a password change must
     * follow a login in the same fragment instance.
     */
    private var pwd: String? = null//本地存储pwd
    private val viewModel: OneKeyLoginViewModel by viewModels()
    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun onEventComming(eventCenter: EventCenter<*>) {
    }

    override fun setContentView(): Int {
        return R.layout.fragment_one_key_login
    }

    /**
     * The binding gets the model, lifecycle owner and click proxy before the SDK starts, so the
     * layout can reach them as soon as callbacks arrive.
     */
    override fun onSubscribeUi() {
        //一键登录
        val SECRET_KEY =
            "YOUR_AUTH_SDK_SECRET"
        mBinding.model = viewModel
        mBinding.lifecycleOwner = this
        mBinding.click = ClickProxy()
        // A non-empty key starts the SDK flow; an empty key pops this fragment instead.
        if (!TextUtils.isEmpty(SECRET_KEY)) {
            //根据业务需求初始化sdk
            // step2: 初始化SDK 获取到token接口回调
            sdkInit(mActivity, SECRET_KEY)
        } else {
            findNavController().navigateUp()
            dismissLoadingDialog()
        }
    }

    override fun onSubscribeData() {
        // Both observers use the fragment as lifecycle owner, so results stop arriving once it is
        // destroyed.
        viewModel.loginResult.observe(this, ::handleLoginResult)
        viewModel.pwdResult.observe(this, ::handlePwdResult)
    }

    /**
     * Loading and any other state are ignored; only Success and DataError have effects.
     */
    fun handleLoginResult(status: Resource<LoginResult>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                SharedPreferenceImpl.setIsLogin(true)
                pwd = status.data?.password!!
                SharedPreferenceImpl.setUid(status.data?.id)
                SharedPreferenceImpl.setUserName(status.data?.username)
                SharedPreferenceImpl.setUserNickName(status.data?.nicename)
                SharedPreferenceImpl.setUserAvatar(status.data?.avatar)
                // The register conversion is reported only when the server marks the account as
                // newly registered and the channel type is DouYin.
                if (status.data != null && status.data!!.isRegister) {
                    if (AppInfoUtil.mChannelType == AppInfoUtil.ChannelType.DouYin) {
                        ConvertReportHelper.onEventRegister("mobile", true)
                    }
                }
                ToastUtil.toast(mActivity, "登录成功")
                // Posted as sticky, so a subscriber that registers after this call still gets the
                // event with code 50.
                EventBus.getDefault().postSticky(EventCenter<Any?>(50))
            }
            is Resource.DataError -> {
                ToastUtil.toast(
                    mActivity,
                    status.errorMsg
                )
            }
            else -> {
            }
        }
    }

    /**
     * On success this shows the same toast and posts the same sticky event as a login, but changes
     * no stored user data.
     */
    fun handlePwdResult(status: Resource<String?>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                ToastUtil.toast(mActivity, "登录成功")
                EventBus.getDefault().postSticky(EventCenter<Any?>(50))
            }
            is Resource.DataError -> {
                ToastUtil.toast(
                    mActivity,
                    status.errorMsg
                )
            }
            else -> {
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var mProgressDialog: ProgressDialog? = null
    private var mPhoneNumberAuthHelper //一键登录入口类
            : PhoneNumberAuthHelper? = null
    private var mUIConfig //自定义UI类
            : BaseUIConfig? = null
    private var mTokenResultListener: TokenResultListener? = null //SDK获取登录验证的回调接口



    //初始化mPhoneNumberAuthHelper，检查环境，预取号
    fun sdkInit(ctx: Activity, secretInfo: String) {
        Log.e(TAG, "阿里一键登录初始化 sdkInit")
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {

                // The loading dialog is dismissed before the result code is read, so it closes
                // even when parsing throws.
                dismissLoadingDialog()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    // Code 600001 returns early and leaves the listener attached for later
                    // callbacks.
                    if ("600001" == tokenRet.code) {
                        return
                    }
                    if ("600000" == tokenRet.code) {
                        //获取到token之后，调用服务端接口
                        getResultWithToken(ctx, tokenRet.token)
                        // The listener is detached once the token is forwarded, so later SDK
                        // callbacks no longer reach this fragment.
                        mPhoneNumberAuthHelper!!.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {
                Log.e(TAG, "获取token失败：$s")
                dismissLoadingDialog()
                mPhoneNumberAuthHelper!!.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    // Code 700000 finishes the whole activity; every other code only pops this
                    // fragment.
                    when {
                        "700000" == tokenRet.code -> {
                            //关闭按钮，返回本应用的登录页（若需授权页上的关闭按钮可点击，若不能点击时，可在UI配置中隐藏）
                            ctx.finish()
                        }

                        else -> {
                            findNavController().navigateUp()

                            dismissLoadingDialog()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //一般授权页关闭后，用户会切换到短信登录，此时调用quitLoginPage，用以清理内存
                mPhoneNumberAuthHelper!!.quitLoginPage()
                mPhoneNumberAuthHelper!!.setAuthListener(null)
            }
        }
        // The helper is made with the listener and then given the secret before the UI config is
        // built from it. oneKeyLogin fetches the instance again with the same listener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ctx, mTokenResultListener)
        Logger.log("mPhoneNumberAuthHelper = $mPhoneNumberAuthHelper")
        mPhoneNumberAuthHelper!!.reporter.setLoggerEnable(true)
        mPhoneNumberAuthHelper!!.setAuthSDKInfo(secretInfo)
        // configAuthPage is called on this config in oneKeyLogin, so it must be created first.
        mUIConfig = BaseUIConfig.init(1, ctx, mPhoneNumberAuthHelper)
        oneKeyLogin(ctx)
    }

    //检查环境，拉起授权页
    fun oneKeyLogin(ctx: Activity) {
            mPhoneNumberAuthHelper =
                PhoneNumberAuthHelper.getInstance(ctx, mTokenResultListener)
            // If the environment check fails, the auth page is never configured or shown.
            if (!mPhoneNumberAuthHelper!!.checkEnvAvailable()) {
                findNavController().navigateUp()
                dismissLoadingDialog()
                return
            }
            mUIConfig!!.configAuthPage()
            mPhoneNumberAuthHelper!!.setAuthPageUseDayLight(true)
            mPhoneNumberAuthHelper!!.keepAuthPageLandscapeFullSreen(true)
            mPhoneNumberAuthHelper!!.expandAuthPageCheckedScope(true)
            showLoadingDialog("玩命加载中...")
            // If warm-up succeeds within 5000, a token is requested with a 10000 timeout, and its
            // result goes to mTokenResultListener. If warm-up fails, the same cleanup as
            // onTokenFailed runs.
            mPhoneNumberAuthHelper!!.accelerateLoginPage(5000, object : PreLoginResultListener {
                override fun onTokenSuccess(s: String) {
                    Log.e(TAG, "accelerateLoginPage onTokenSuccess：$s")
                    getLoginToken(ctx, 10000)
                }

                override fun onTokenFailed(s: String, s1: String) {
                    Log.e(TAG, "accelerateLoginPage onTokenFailed：$s ,s1=$s1")
                    mPhoneNumberAuthHelper!!.hideLoginLoading()
                    //一般授权页关闭后，用户会切换到短信登录，此时调用quitLoginPage，用以清理内存
                    mPhoneNumberAuthHelper!!.quitLoginPage()
                    mPhoneNumberAuthHelper!!.setAuthListener(null)

                    findNavController().navigateUp()
                    dismissLoadingDialog()
                }

            })

    }

    fun getLoginToken(ctx: Activity?, timeout: Int) {
        mPhoneNumberAuthHelper!!.getLoginToken(ctx, timeout)
    }

    //使用Token在服务端完成一键登录
    fun getResultWithToken(ctx: Activity, token: String?) {
        // The body is posted back with runOnUiThread, so the view model call and quitLoginPage run
        // on the UI thread whatever thread ExecutorManager uses.
        ExecutorManager.run {
            ctx.runOnUiThread {
                Log.w("ll", " getResultWithToken")

                // The outcome comes back later through loginResult, which onSubscribeData
                // observes.
                viewModel.doLoginWithOneKey(token!!)
                mPhoneNumberAuthHelper!!.quitLoginPage()
            }
        }
    }

    inner class ClickProxy {
        //返回
        fun goBack() {
            mActivity.finish()
        }

        fun changePwd() {
            // The view model is called only when both entries are equal, and it gets the stored
            // uid and the password saved at login.
            if (viewModel.p1.value!!.equals(viewModel.p2.value!!)) {
                viewModel.changePwd(
                    SharedPreferenceImpl.getUid(),
                    pwd!!
                )
            } else {
                ToastUtil.toast(mActivity, "两次密码输入不一致")
            }
        }
    }
}
