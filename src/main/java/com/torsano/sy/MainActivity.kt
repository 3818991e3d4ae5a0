/*
 * Hosts the main screen and starts the app's background work. onSubscribeUi registers a
 * package-install receiver, runs three startup tasks through AlphaManager, attaches
 * KeepStateNavigator to the navigation controller, and sets up the bottom bar, the floating
 * service button and the first-run tip. onSubscribeData asks LaunchModel for a version check and
 * box settings, and UserModel for user info. handleUpdateResult may open an update dialog that
 * downloads and installs an APK through OkDownload, and handleSettingResult stores the login and
 * screenshot flags. updateDialog is shared with InstallReceiver, which can dismiss it, while
 * isRight and isAnimatorFlag track the service button's slide.
 */
package com.torsano.sy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import android.app.AlertDialog
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.plusAssign
import com.selroza.commonui.bean.ApkModel
import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.dialog.DialogUtil
import com.selroza.commonui.net.Resource
import com.alibaba.android.alpha.AlphaManager
import com.alibaba.android.alpha.Project
import com.box.persistence.ConfigApp
import com.box.persistence.bean.BoxSetting
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.AppUtil
import com.box.util.SkipUtil
import com.box.util.log.Logger
import com.github.florent37.viewanimator.ViewAnimator
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.umeng.message.PushAgent
import com.torsano.sy.databinding.ActivityMainBinding
import com.torsano.sy.dialog.ShowMainTipDialog
import com.torsano.sy.model.BoxSettingResult
import com.torsano.sy.model.UpdateResult
import com.torsano.sy.task.DouYinTask
import com.torsano.sy.task.InitUmTask
import com.torsano.sy.task.KuaiShouTask
import com.torsano.sy.util.KeepStateNavigator
import com.torsano.sy.view.customview.CustomBottomNavigationView
import com.torsano.sy.view.my.ServiceActivity
import com.torsano.sy.viewmodel.LaunchModel
import com.torsano.sy.viewmodel.UserModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class MainActivity : BaseVMActivity<ActivityMainBinding>() {
    /**
     * Assigned in onSubscribeUi before initBottomNavigationView, whose listener navigates with it.
     */
    private lateinit var navController: NavController

    private val launchModel: LaunchModel by viewModels()
    private val userModel: UserModel by viewModels()

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0

    override fun getLayoutView(): Int {
        return R.layout.activity_main
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    /**
     * Codes 50 and 290 are accepted but ignored, and a null event matches no branch. 660 runs
     * initSDK only while ConfigApp.isSdkInit is false, so a repeated event does not initialise
     * again.
     */
    override fun onEventComming(eventCenter: EventCenter<*>?) {
        when (eventCenter?.eventCode) {
            50 -> {
            }
            290 -> {
            }
            660 -> if (!ConfigApp.isSdkInit) {
                (MyApplication.context.applicationContext as MyApplication).initSDK()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSubscribeUi() {
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs the "package"
        // scheme or it will never match them.
        installReceiver = InstallReceiver(this@MainActivity)
        installReceiver!!.registerActionAndScheme(Intent.ACTION_PACKAGE_ADDED, "package");
        val task = InitUmTask("initUM", this, true)
        val taskDy = DouYinTask("initDy", this, true)
        val taskKs = KuaiShouTask("initKuaiShou", this, true)
        // The three tasks go into one project with no dependencies declared between them here, and
        // the project is started at once.
        val builder = Project.Builder()
        builder.add(taskDy)
        builder.add(task)
        builder.add(taskKs)

        AlphaManager.getInstance( this ).addProject(builder.create());
        AlphaManager.getInstance( this ).start();

        // The cast throws if the fragment at this id is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
        navController =
            navHostFragment.navController
        val navigator: KeepStateNavigator =
            KeepStateNavigator(this, navHostFragment.childFragmentManager, R.id.my_nav_host_fragment)

        // The custom navigator must be in the provider before setGraph, or a graph whose
        // destinations use it cannot be inflated.
        navController.navigatorProvider += navigator
        navController.setGraph(R.navigation.main_navigation)
        if (mBinding != null) {

            initBottomNavigationView()
        }
        initKefu()
        showMainTip()
        Log.d("ll", "MainActivity onSubscribeUi  end --")

    }

    private fun showMainTip() {
        if (!SharedPreferenceImpl.isMainTip()) {
            ShowMainTipDialog(this).show()
        }
    }

    /**
     * The requests fire before the observers attach. LiveData hands its current value to a new
     * active observer, so a result that arrives first is still handled.
     */
    override fun onSubscribeData() {
        SharedPreferenceImpl.setFirstInstalled()
        val pushAgent = PushAgent.getInstance(this@MainActivity)
        pushAgent.onAppStart()

        launchModel.versionUpdate()
        launchModel.updateResult.observe(
            this,
            Observer<Resource<UpdateResult>> { res -> handleUpdateResult(res) })

        launchModel.getBoxSetting()
        launchModel.settingResult.observe(
            this,
            Observer<Resource<BoxSettingResult>> { res -> handleSettingResult(res) })

        userModel.getUserInfo()
    }




    /**
     * Set by showInstallDialog and read by InstallReceiver so a finished install can close the
     * dialog.
     */
    private var updateDialog: AlertDialog? = null
    /**
     * True while the service button rests in place, false while it is slid left.
     */
    private var isRight: Boolean = true
    /**
     * On Success with data, one-key login follows isAlionekeylogin; with null data it is turned
     * off. The screenshot flag is stored as the string form of allowScreenshot, which becomes
     * "null" when data is null. DataError stores false and "0", and any other state changes
     * nothing.
     */
    fun handleSettingResult(status: Resource<BoxSettingResult>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                Logger.log("boxsetting = " + status.data.toString())

                status.data?.let {
                    SharedPreferenceImpl.setShowOneKeyLogin(it.isAlionekeylogin)
                }?: let {
                    SharedPreferenceImpl.setShowOneKeyLogin(false)
                }
                SharedPreferenceImpl.setSecure("${ status.data?.allowScreenshot}")
            }
            is Resource.DataError -> {
                SharedPreferenceImpl.setShowOneKeyLogin(false)
                SharedPreferenceImpl.setSecure("0")
            }
            else -> {
            }
        }
    }

    /**
     * Success must carry data. The remote version is compared with the built-in 46, so version 47
     * opens the dialog and 46 does not.
     */
    fun handleUpdateResult(status: Resource<UpdateResult>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                val data = status.data!!
                Logger.log(
                    "version = " + data.version.toString() + " 本地version = 46"
                )
                if (data.version > 46) {
                    showInstallDialog(data.boxversion, data.text, data.download_url)
                }
            }
            is Resource.DataError -> {
            }
            else -> {
            }
        }
    }

    private var installReceiver: InstallReceiver? = null

    /**
     * The callback runs on the dialog button. If its text equals task_complete, the download has
     * finished: the APK is installed from the task's saved path and the task is removed. Otherwise
     * a new download starts.
     */
    private fun showInstallDialog(version: String, text: String, downloadUrl: String) {
        updateDialog = DialogUtil.updateDialog(context, version, text) { bar: ProgressBar, view: View?, btn: Button ->
            if (getString(R.string.task_complete) == btn.text.toString()) {
                val task = OkDownload.getInstance().getTask(downloadUrl)
                AppUtil.installApk(context, File(task.progress.filePath))
                task.remove()
            } else {
                // Any task already kept under this URL is dropped first, so the request below is
                // built fresh under the same tag.
                OkDownload.getInstance().removeTask(downloadUrl)
                val model =
                    ApkModel()
                model.name = getString(R.string.app_name)
                model.url = downloadUrl
                val request: GetRequest<File> = OkGo.get(model.url)
                // The URL serves as both the task tag and the listener tag, which is how onDestroy
                // finds this listener to unregister it.
                OkDownload.request(downloadUrl, request)
                    .priority(model.priority)
                    .extra1(model as Serializable?)
                    .save()
                    .register(object : DownloadListener(downloadUrl) {
                        override fun onStart(progress: Progress) {
                        }

                        override fun onProgress(progress: Progress) {
                            // fraction runs from 0 to 1, so 0.42 shows as 42 on the bar.
                            bar.progress = (progress.fraction * 100).toInt()
                        }

                        override fun onError(progress: Progress) {
                        }

                        override fun onFinish(t: File, progress: Progress) {
                            AppUtil.installApk(context, t)
                        }

                        override fun onRemove(progress: Progress) {
                        }
                    })
                    .start()
            }
        }
    }


    /**
     * Inner, so it can reach updateDialog. mContext is the context it registers with, and
     * unregistering is left to onDestroy.
     */
    inner class InstallReceiver(var mContext: Context) : BroadcastReceiver() {
        //注册指定Action的广播
        fun registerAction(action: String) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(action)
            mContext.registerReceiver(this, intentFilter)
        }

        //注册指定Action和Schema的广播
        fun registerActionAndScheme(action: String, scheme: String?) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(action)
            intentFilter.addDataScheme(scheme)
            mContext.registerReceiver(this, intentFilter)
        }

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                    // The data string keeps its "package:" prefix, which is why the check below
                    // uses contains rather than equals. Any exception here is caught and only
                    // printed.
                    val packageName: String = intent.getDataString()!!
                    if (packageName.contains("com.zhe3.box") && updateDialog != null) {
                        //如果为当前应用更新手动关闭之前弹窗
                        updateDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }


    private fun initBottomNavigationView() {
        // Item ids 0, 1 and 2 map to the three tabs.
        mBinding!!.bnvView.setOnCustomItemSelectedListener(object :
            CustomBottomNavigationView.OnCustomItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem) {
                when (item.itemId) {
                    0 -> {
                        navController.navigate(R.id.mainFragment)
                    }
                    1 -> {
                        navController.navigate(R.id.tradeFragment)
                    }
                    2 -> {
                        // Posted as sticky so the me fragment still receives event 150 if it
                        // subscribes after this post.
                        EventBus.getDefault().postSticky(EventCenter<Any>(150))
                        navController.navigate(R.id.meFragment)
                    }
                }
            }
        })
    }

    /**
     * While the button is in place, a tap slides it left by dp_30 over 300 ms, then opens
     * ServiceActivity and schedules the slide back 2 s later. A tap while it is already left opens
     * ServiceActivity directly. Taps during a slide are ignored through isAnimatorFlag.
     */
    private fun initKefu() {
        mBinding.ivKefu.setOnClickListener {
            if (!isRight) {
                SkipUtil.skip(this@MainActivity, ServiceActivity::class.java)
                return@setOnClickListener
            }
            if (!isAnimatorFlag) {
                val width: Float = resources.getDimension(R.dimen.dp_30)
                isAnimatorFlag = true
                ViewAnimator.animate(mBinding.ivKefu).translationX(0f, -width)
                    .duration(300)
                    .start()
                    .onStop {
                        isAnimatorFlag = false
                        isRight = false
                        SkipUtil.skip(this@MainActivity, ServiceActivity::class.java)
                        Handler().postDelayed(Runnable { imgAnimatorToRight() }, 2000)
                    }
            }
        }
    }
    private var isAnimatorFlag = false

    /**
     * Runs only when no slide is in progress and the button is left. It sets isRight back to true
     * once the animation stops.
     */
    private fun imgAnimatorToRight() {
        if (!isAnimatorFlag && !isRight) {
            val width: Float = resources.getDimension(R.dimen.dp_30)
            ViewAnimator.animate(mBinding.ivKefu).translationX(-width, 0f).duration(300).onStop {
                isAnimatorFlag = false
                isRight = true
            }
                .start()
        }
    }


    /**
     * Unregisters the receiver from onSubscribeUi. If an update URL was received, its download
     * listener is also detached by the same tag, so progress callbacks stop reaching this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(installReceiver)
        launchModel.updateResult.value?.data?.download_url?.let { OkDownload.getInstance().getTask(it)?.unRegister(it) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A back press shows a toast and records the time. Another press within 2000 ms exits the
     * process. For example, a toast at t=10000 is followed by an exit at 11500, but a press at
     * 12500 shows the toast again. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (event!!.action) {
                KeyEvent.ACTION_DOWN -> {
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                        exitTime = System.currentTimeMillis()
                    } else {
                        System.exit(0)
                    }

                    return true //处理完后，不再向下传递
                }

            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Kept in the companion, so one value is shared across the process. This class never
         * assigns it.
         */
        var boxSetting: BoxSetting? = null
    }
}
