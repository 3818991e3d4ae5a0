/*
 * Shows one game's detail page. Head and introduction data come from GameDetailModel; the last
 * copy saved for this game is shown first, then replaced by the network result, and each fresh
 * result is saved again. The head's weburl list fills a bottom sheet of channel rows, each with a
 * charge button and a download button. The download buttons follow OkDownload tasks keyed by the
 * row id. ClickProxy asks the user to log in before share, star and unlock, and shows a tip dialog
 * before opening the sheet. A package broadcast receiver rebinds the rows whenever an app is
 * installed or removed.
 */
package com.torsano.sy.view.game_detail

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.selroza.commonui.bean.ApkModel
import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.net.Resource
import com.selroza.commonui.ui.ImageActivity
import com.selroza.commonui.util.ApiCacheImpl
import com.selroza.commonui.util.DataBindingHelper
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.AppUtil
import com.box.util.SkipUtil
import com.box.util.StatusBarUtil
import com.box.util.ToastUtil
import com.box.util.log.Logger
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.hjq.shape.view.ShapeTextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.torsano.sy.R
import com.torsano.sy.adapter.GamePhotoAdapter
import com.torsano.sy.databinding.ActivityGameDetailBinding
import com.torsano.sy.dialog.ShowCenterTipDialog
import com.torsano.sy.model.GameDetailHeadResult
import com.torsano.sy.model.GameDetailIntroduceResult
import com.torsano.sy.model.WebUrlDTO
import com.torsano.sy.util.AppSkipUtil
import com.torsano.sy.util.MathUtil
import com.torsano.sy.view.customview.DownloadProgressButton
import com.torsano.sy.view.customview.WaterMarkBg
import com.torsano.sy.view.my.LoginActivity
import com.torsano.sy.view.my.ServiceActivity
import com.torsano.sy.view.webh5.WebImmersionActivity
import com.torsano.sy.viewmodel.GameDetailModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * Hilt entry point so the view model can be obtained through viewModels(); the layout binding and
 * lifecycle hooks come from BaseMVVMActivity.
 */
@AndroidEntryPoint
class GameDetailActivity : BaseMVVMActivity<ActivityGameDetailBinding>() {
    /**
     * Holds the LiveData streams for head, introduction, unlock and collection results that
     * onSubscribeData observes.
     */
    private val viewModel: GameDetailModel by viewModels()
    private var photoAdapter: GamePhotoAdapter? = null
    /**
     * Built in initBottomWindow. goDownLoad and goCharge show it, so it must exist before any
     * click reaches ClickProxy.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Read once from the launching intent. It is then the suffix of both cache keys and the
     * argument of every view-model request on this page.
     */
    private var gid = ""
    /**
     * One receiver instance registered with two filters, package added and package removed;
     * onDestroy unregisters it.
     */
    private var installReceiver: InstallReceiver? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_game_detail
    }

    override fun onEventComming(eventCenter: EventCenter<*>?) {
        eventCenter?.let {
            when (it.eventCode) {
            }
        }
    }

    override fun onSubscribeUi() {
        //是否禁止截屏
        if (SharedPreferenceImpl.getSecure().equals("0")) {
            // A stored value of "0" turns FLAG_SECURE on, which blocks screenshots and screen
            // recording of this window; any other value clears the flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        StatusBarUtil.setStatusBarColor(this, "#ffffff")
        // The !! throws if the activity was started without a "gid" extra. startSelf always puts
        // one in.
        gid = intent.getStringExtra("gid")!!
        mBinding?.model = viewModel
        mBinding?.lifecycleOwner = this
        mBinding?.click = ClickProxy()
        installReceiver = InstallReceiver(this)
        // Package added and removed broadcasts carry a "package:" data URI, so the filter needs
        // that scheme or it never matches.
        installReceiver?.registerActionAndScheme(Intent.ACTION_PACKAGE_ADDED, "package")
        installReceiver?.registerActionAndScheme(Intent.ACTION_PACKAGE_REMOVED, "package")
        initPhoto()
        initBottomWindow()

        //缓存数据
        var data =
            ApiCacheImpl.getApiCacheString(context, "gameDetailHeadData" + gid)
        // Only a non-empty cached string is parsed. A parse failure is just logged, so bad cache
        // data leaves the page waiting for the network result.
        if (!TextUtils.isEmpty(data)) {
            try {
                val result = Gson().fromJson(
                    data,
                    GameDetailHeadResult::class.java
                )
                // postValue hands the cached result to the main thread. LiveData keeps the latest
                // value, so the observer added in onSubscribeData still receives it whenever it
                // registers, and the later network Success replaces it.
                viewModel.headResult.postValue(
                    Resource.Success(
                        result
                    )
                )
                Logger.log("cache success $result")
            } catch (e: Exception) {
                Logger.log("cache headData error$e")
            }
        }
        data =
            ApiCacheImpl.getApiCacheString(context, "gameDetailIntroduceData" + gid)
        // The introduction cache follows the same steps under its own key, for example
        // "gameDetailIntroduceData42" for gid "42".
        if (!TextUtils.isEmpty(data)) {
            try {
                val result = Gson().fromJson(
                    data,
                    GameDetailIntroduceResult::class.java
                )
                viewModel.introduceResult.postValue(
                    Resource.Success(
                        result
                    )
                )
                Logger.log("cache success $result")
            } catch (e: Exception) {
                Logger.log("cache introduceData error$e")
            }
        }
    }

    override fun onSubscribeData() {
        // Starts the network fetch. Its Success passes through the same observer as the cached
        // value.
        viewModel.getDetailHead(gid)
        viewModel.headResult.observe(this) { status: Resource<GameDetailHeadResult> ->
            if (status is Resource.Loading) {
            } else {
                if (status is Resource.Success) {
                    if (status.data != null) {
                        // Only a non-empty weburl list is copied into the bottom sheet; a null or
                        // empty one clears the rows with an empty list.
                        if (status.data?.weburl != null && status.data!!.weburl.size > 0) {
                            val weburl = status.data!!.weburl
                            for (dto in weburl) {
                                // Each row is given the game name, subtitle and pic1 from the
                                // head. convert and startDownload read them from the row, and pic1
                                // becomes the ApkModel icon.
                                dto.gamename = status.data!!.gamename
                                dto.name_sub = status.data!!.name_sub
                                dto.game_pic = status.data!!.pic1
                            }
                            Logger.log("weburl = $weburl")
                            taskAdapter.setNewData(weburl)
                        } else {
                            taskAdapter.setNewData(ArrayList())
                        }
                        // Every non-null Success is written back under "gameDetailHeadData" plus
                        // gid, so the cached Success is also saved again unchanged.
                        ApiCacheImpl.saveApi(context, "gameDetailHeadData$gid", status.data)
                    }
                } else if (status is Resource.DataError) {
                }
            }
        }
        viewModel.getDetailIntroduce(gid)
        viewModel.introduceResult.observe(this) { status: Resource<GameDetailIntroduceResult> ->
            if (status is Resource.Loading) {
            } else {
                if (status is Resource.Success) {
                    // An empty or missing photo list leaves the photos already shown in place, so
                    // a cached gallery is not wiped by an empty reply.
                    if (!status.data?.photo.isNullOrEmpty()) {
                        photoAdapter?.setNewData(status.data!!.photo)
                    }
                    if (status.data != null) {
                        ApiCacheImpl.saveApi(
                            context,
                            "gameDetailIntroduceData$gid",
                            status.data
                        )
                    }
                } else {
                }
            }
        }
        // The loading dialog opens on Loading and closes on both Success and DataError, so the two
        // terminal states must each dismiss it.
        viewModel.unlockResult.observe(this) { status ->
            if (status is Resource.Loading) {
                showLoadingDialog("玩命加载中...")
            } else if (status is Resource.Success) {
                dismissLoadingDialog()
                ToastUtil.toast(context, status.data)
                // After a successful unlock the head is fetched again so the bound views and rows
                // reflect the new state.
                viewModel.getDetailHead(gid)
            } else if (status is Resource.DataError) {
                dismissLoadingDialog()
                ToastUtil.toast(context, status.errorMsg)
                // On failure the error text is shown and UnlockActivity is opened, in that order.
                SkipUtil.skip(this, UnlockActivity::class.java)
            }
        }
        // A collection toggle shows the server message and fetches the head again. There is no
        // loading dialog on this path.
        viewModel.gameCollectionResult.observe(this) { status ->
            if (status is Resource.Loading) {
            } else if (status is Resource.Success) {
                ToastUtil.toast(context, status.data)
                viewModel.getDetailHead(gid)
            } else if (status is Resource.DataError) {
                ToastUtil.toast(context, status.errorMsg)
            }
        }
    }

    /**
     * Set in initBottomWindow, which runs inside onSubscribeUi. The head observer, InstallReceiver
     * and onDestroy all use it, so they depend on that having happened first.
     */
    private lateinit var taskAdapter: GameDownloadAdapter
    private fun initBottomWindow() {
        // The sheet holds the channel list plus two shortcuts, one to ServiceActivity and one to
        // GameManageActivity.
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val inflate = LayoutInflater.from(this).inflate(R.layout.window_detail_down, null)
        val rvList = inflate.findViewById<RecyclerView>(R.id.rv_list)
        val tvDownload = inflate.findViewById<TextView>(R.id.tv_download)
        inflate.findViewById<ImageView>(R.id.iv_service).setOnClickListener {
            SkipUtil.skip(
                this,
                ServiceActivity::class.java
            )
        }
        tvDownload.setOnClickListener { SkipUtil.skip(this, GameManageActivity::class.java) }
        taskAdapter = GameDownloadAdapter(this, R.layout.item_bottom_game, null)
        // Child clicks arrive only for tv_charge, because convert registers just that view with
        // addOnClickListener.
        taskAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_charge) {
                //充值
                if (!SharedPreferenceImpl.isLogin()) {
                    SkipUtil.skip(this, LoginActivity::class.java)
                    return@setOnItemChildClickListener
                }
                // For a row with is_gm == 1 the row's gm_url is opened in WebImmersionActivity.
                // Any other value opens AutoChargeActivity instead.
                if (taskAdapter.data[position].is_gm == 1) {
                    //gm权限
                    var gm_url = taskAdapter.data[position].gm_url
                    // The url arrives with HTML-escaped ampersands; turning "&amp;" back into "&"
                    // keeps the query parameters separate.
                    gm_url = gm_url.replace(
                        "&amp;",
                        "&",
                        false
                    )
                    WebImmersionActivity.startSelfWithStatus(context, gm_url)
                } else {
                    // The page's gid is sent together with the row's plat_id, which tells the
                    // charge screen which channel to charge.
                    val map: HashMap<String, Any?> = HashMap()
                    map["gid"] = gid
                    map["plat_id"] = taskAdapter.data[position].plat_id
                    SkipUtil.skipForParameter(this, AutoChargeActivity::class.java, map)
                }
            }
        }
        rvList.setHasFixedSize(false)
        // The list sits inside the sheet's own scrolling, so its nested scrolling is turned off.
        rvList.isNestedScrollingEnabled = false
        rvList.adapter = taskAdapter
        bottomSheetDialog.setContentView(inflate)
        // Half-dim the page behind the sheet.
        bottomSheetDialog.window?.setDimAmount(0.5f)
    }


    /**
     * 游戏图片
     */
    private fun initPhoto() {
        photoAdapter =
            GamePhotoAdapter(this, R.layout.item_introduce_pic, ArrayList())
        mBinding!!.rvPic.adapter = photoAdapter
        // A tap collects every photo URL into an array in list order and passes the tapped
        // position as "index", so the viewer opens on that picture and can page through the rest.
        photoAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val intent = Intent(this, ImageActivity::class.java)
            val arr = arrayOfNulls<String>(photoAdapter!!.data.size)
            for (i in 0 until photoAdapter!!.data.size) {
                arr[i] = photoAdapter!!.data[i].url
            }
            intent.putExtra("imgurl", arr)
            intent.putExtra("index", position)
            startActivity(intent)
        }
    }

    /**
     * Shows the recharge notice. Three text lines get #ff6666 passed to DataBindingHelper along
     * with two offsets each. The returned dialog is the one produced by builder.show().
     */
    fun showTipDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.MyDialogStyle)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_tip, null)
        builder.setView(inflate).setCancelable(true)
        val tvKnow = inflate.findViewById<TextView>(R.id.tv_know)
        val tv1 = inflate.findViewById<TextView>(R.id.tv_1)
        val tv2 = inflate.findViewById<TextView>(R.id.tv_2)
        val tv3 = inflate.findViewById<TextView>(R.id.tv_3)
        DataBindingHelper.setForegroundColorTitle(tv1, "#ff6666", 8, 12)
        DataBindingHelper.setForegroundColorTitle(tv2, "#ff6666", 8, 21)
        DataBindingHelper.setForegroundColorTitle(tv3, "#ff6666", 26, 28)
        builder.create()
        val dialog = builder.show()
        // The dialog can't be cancelled, so tv_know is the only way out.
        dialog.setCancelable(false)
        tvKnow.setOnClickListener {
            // Setting this flag is what lets goDownLoad and goCharge open the bottom sheet on
            // later taps instead of showing this tip again.
            SharedPreferenceImpl.setShowChargeTip(true)
            dialog.dismiss()
        }
        val window = dialog.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        // The window size is fixed by the dp_273 and dp_378 dimensions and the dialog is centred.
        params.width = context.resources.getDimensionPixelOffset(R.dimen.dp_273)
        params.height = context.resources.getDimensionPixelOffset(R.dimen.dp_378)
        window.attributes = params
        return dialog
    }

    override fun onDestroy() {
        // One unregisterReceiver call removes the receiver from both filters it was registered
        // with.
        unregisterReceiver(installReceiver)
        // Tasks outlive the page, so its row listeners come off them here.
        for (item in taskAdapter.data) OkDownload.getInstance().getTask(item.id.toString())?.unRegister(item.id.toString())
        super.onDestroy()
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }


    /**
     * Set as the binding's click variable, so the layout calls these methods directly.
     */
    inner class ClickProxy {
        fun goBack() {
            finish()
        }

        fun goShare() {
            // Share, star and unlock each send a logged-out user to LoginActivity and stop there.
            if (!SharedPreferenceImpl.isLogin()) {
                SkipUtil.skip(this@GameDetailActivity, LoginActivity::class.java)
                return
            }
            AppSkipUtil.goShareActivity(this@GameDetailActivity)
        }

        fun goStar() {
            if (!SharedPreferenceImpl.isLogin()) {
                SkipUtil.skip(this@GameDetailActivity, LoginActivity::class.java)
                return
            }
            viewModel.gameCollection(gid)
        }

        fun unLock() {
            if (!SharedPreferenceImpl.isLogin()) {
                SkipUtil.skip(this@GameDetailActivity, LoginActivity::class.java)
                return
            }
            try {
                // The unlock dialog appears only when the head has isShowjs true and is_gm is not
                // 1. If the head has not loaded yet, the !! throws inside the try and the tap does
                // nothing.
                if (viewModel.headResult.value?.data!!.isShowjs
                    && viewModel.headResult.value?.data!!.is_gm != 1
                ) {
                    // Only the dialog's confirm action calls gameUnlock. unlockResult then handles
                    // the outcome.
                    ShowCenterTipDialog(this@GameDetailActivity) {
                        viewModel.gameUnlock(
                            gid
                        )
                    }.setTitle("温馨提示").setConfirm("申请开通折扣").setContent("该游戏由于厂方严控折扣，请点击按钮申请开通折扣")
                        .show()
                }
            } catch (e: Exception) {
            }
        }

        fun goDownLoad() {
            // Download and charge behave the same: the first tap shows the tip dialog, and the
            // sheet opens only once the tip has been acknowledged.
            if (!SharedPreferenceImpl.isShowChargeTip()) {
                showTipDialog()
                return
            }
            bottomSheetDialog.show()
        }

        fun goCharge() {
            if (!SharedPreferenceImpl.isShowChargeTip()) {
                showTipDialog()
                return
            }
            bottomSheetDialog.show()
        }
    }

    /**
     * Holds its own context so it can register itself. Both package actions are treated alike: the
     * rows rebind, and convert checks each row's install state again.
     */
    inner class InstallReceiver : BroadcastReceiver {
        var mContext: Context

        constructor(context: Context) {
            mContext = context
        }

        fun registerAction(action: String) {
            val filter = IntentFilter()
            filter.addAction(action)
            mContext.registerReceiver(this, filter)
        }

        /**
         * Each call adds a separate registration with one action and one data scheme.
         */
        fun registerActionAndScheme(action: String, dataScheme: String) {
            val filter = IntentFilter()
            filter.addAction(action)
            filter.addDataScheme(dataScheme)
            mContext.registerReceiver(this, filter)
        }

        /**
         * Exceptions are printed rather than thrown, so a broadcast can't crash the page.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                    taskAdapter.notifyDataSetChanged()
                }
                if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
                    taskAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds the weburl rows. Each row's download state is read from OkDownload by its tag, so a
     * task started earlier shows its state when the row is bound again.
     */
    class GameDownloadAdapter(
        val activity: Activity,
        layoutResId: Int,
        data: List<WebUrlDTO>?
    ) : BaseQuickAdapter<WebUrlDTO, GameDownloadAdapter.GDViewHolder>(layoutResId, data) {

        /**
         * Caches the row's views. The fields below are copied from the item in convert, so
         * download code can build an ApkModel without the item.
         */
        inner class GDViewHolder(view: View) : BaseViewHolder(view) {

            var llContainer: LinearLayout
            var tvDownload: DownloadProgressButton
            var tvCharge: ShapeTextView
            var ivGame: ImageView
            var tvName: TextView
            var tvChannel: TextView
            var tvSubName: TextView
            var tvFirst: ShapeTextView
            var tvOther: ShapeTextView

            init {
                llContainer = view.findViewById(R.id.ll_container)
                tvDownload = view.findViewById(R.id.tv_download)
                tvCharge = view.findViewById(R.id.tv_charge)
                ivGame = view.findViewById(R.id.iv_game)
                tvName = view.findViewById(R.id.tv_name)
                tvChannel = view.findViewById(R.id.tv_channel)
                tvSubName = view.findViewById(R.id.tv_sub_name)
                tvFirst = view.findViewById(R.id.tv_first)
                tvOther = view.findViewById(R.id.tv_other)
            }

            /**
             * Set to true only on a LOADING update seen by this holder. A FINISH after that
             * installs once; a FINISH replayed at bind time only shows the install label.
             */
            var canInstall = false
            /**
             * The row id as a string. It is the OkDownload task tag and also the key the listener
             * compares against.
             */
            var tag: String? = null
            var apkname = ""
            var android_url = ""
            var gid = ""
            var gamename = ""
            var name_sub = ""
            var iconUrl = ""
            var platUrl = ""
            var activity: Activity? = null


            /**
             * Starts a task only when android_url is non-empty and contains "http"; other URLs
             * start nothing and show no message.
             */
            fun startDownload() {
                Logger.log("startDownload" + tag)
                if (!TextUtils.isEmpty(android_url)) {
                    tvDownload.isEnabled = false
                    try {
                        Logger.log("startDownload android_url = $android_url")
                        tvDownload.isEnabled = true
                        try {
                            val url = android_url
                            if (!TextUtils.isEmpty(url)) {
                                val apkModel = ApkModel()
                                apkModel.id = gid
                                apkModel.name = gamename
                                apkModel.name_sub = name_sub
                                apkModel.packagename = apkname
                                apkModel.iconUrl = iconUrl
                                apkModel.platUrl = platUrl
                                if (url.contains("http")) {
                                    apkModel.url = url
                                    val request: GetRequest<File> = OkGo.get(apkModel.url)
                                    // Using the row tag as the task tag lets convert, onPause,
                                    // onWaiting and onDestroy find the same task again with
                                    // getTask.
                                    val task = OkDownload.request(tag, request)
                                    // The ApkModel goes into extra1, and save() stores the task so
                                    // it outlives this page. The listener is registered before
                                    // start, so the first updates reach this holder.
                                    task.priority(apkModel.priority)
                                        .extra1(apkModel)
                                        .save()
                                        .register(
                                            ListDownloadListener(
                                                tag,
                                                this
                                            )
                                        )
                                        .start()
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception while building or starting the task ends here with a
                            // toast; the outer catch is not reached.
                            Toast.makeText(
                                activity, "此游戏暂不支持下载，稍后再试", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        Logger.log("startDownload" + e)
                        activity!!.runOnUiThread {
                            Toast.makeText(
                                activity, "下载错误", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    Toast.makeText(activity, "url 为空", Toast.LENGTH_SHORT).show()
                }
            }

            /**
             * Maps the task status onto the button. PAUSE, ERROR and NONE show paused, LOADING
             * shows the percentage, and WAITING changes nothing.
             */
            fun updateProgress(progress: Progress) {
                when (progress.status) {

                    Progress.PAUSE -> {
                        tvDownload.pause()
                    }
                    Progress.ERROR -> {
                        tvDownload.pause()
                    }
                    Progress.FINISH -> {
                        tvDownload.finish()
                        // An installed package takes priority over the downloaded file: the label
                        // becomes "打开" when its package info is found.
                        if (AppUtil.isAppInstalled(activity!!.applicationContext, apkname)) {
                            val packageInfo = AppUtil.getOtherPackageInfo(
                                activity!!.applicationContext, apkname
                            )
                            if (packageInfo != null) {
                                tvDownload.setCurrentText("打开")
                            }
                        } else {
                            if (AppUtil.isApkFileExit(progress.filePath)) {
                                // With canInstall true, the installer starts once and the flag is
                                // cleared. That way a later rebind shows "安装" instead of launching
                                // the installer again.
                                if (canInstall) {
                                    val task = OkDownload.getInstance().getTask(tag)
                                    if (task?.progress != null) {
                                        AppUtil.installApk(
                                            activity!!.applicationContext,
                                            File(task.progress.filePath)
                                        )
                                    }
                                    canInstall = false
                                } else {
                                    tvDownload.setCurrentText("安装")
                                }
                            } else {
                                // The file is gone, so the stored task is removed and the button
                                // reset; the next tap then starts from STATE_NORMAL.
                                OkDownload.getInstance().removeTask(tag)
                                tvDownload.reset()
                            }
                        }
                    }
                    Progress.NONE -> {
                        tvDownload.pause()
                    }
                    Progress.LOADING -> {
                        // fraction runs from 0 to 1 and the button expects a percentage; for
                        // example, 0.37 becomes 37.0.
                        tvDownload.setProgress((progress.fraction * 100).toFloat())
                        canInstall = true
                    }
                    Progress.WAITING -> {
                    }
                }
            }

            fun prepareDownload() {
                val state = tvDownload.state //对应的进度状态
                // The finished and paused states resume the task stored under tag if there is
                // one, else reset and start over. The normal state always starts a new download.
                // Other states do nothing here.
                if (state == DownloadProgressButton.STATE_FINISH || state == DownloadProgressButton.STATE_PAUSE) {
                    val task = OkDownload.getInstance().getTask(tag)
                    Logger.log("task == $task")
                    if (task == null) {
                        tvDownload.reset()
                        startDownload()
                    } else {
                        // A fresh listener ties the resumed task back to this holder, since
                        // earlier listeners may point at a holder that has since been rebound.
                        task.register(ListDownloadListener(tag, this)).start()
                    }
                } else if (state == DownloadProgressButton.STATE_NORMAL) {
                    startDownload()
                }
            }
        }

        private fun genTag(progressTag: String): String {
            return UUID.randomUUID().toString() + "_" + progressTag
        }

        /**
         * Forwards progress and finish events to one holder. Start and remove events are ignored,
         * and errors are only printed.
         */
        class ListDownloadListener(tag: Any?, private val holder: GDViewHolder) :
            DownloadListener(tag) {
            override fun onStart(progress: Progress) {}
            override fun onProgress(progress: Progress) {
                // The comparison is by reference, so updates pass only while the holder still
                // keeps the very tag object this listener was built with.
                if (tag === holder.tag) {
                    holder.updateProgress(progress)
                }
            }

            override fun onError(progress: Progress) {
                progress.exception?.printStackTrace()
            }

            override fun onFinish(file: File, progress: Progress) {
                if (tag === holder.tag) {
                    holder.updateProgress(progress)
                }
            }

            override fun onRemove(progress: Progress) {}
        }

        /**
         * Rebinding resets the texts and fields from the item, then sets the button from
         * OkDownload or from the installed-app check.
         */
        override fun convert(helper: GDViewHolder, item: WebUrlDTO) {
            Glide.with(mContext).load(item.pic).into(helper.ivGame)
            helper.activity = activity
            //水印
            val waterArr: MutableList<String> = ArrayList()
            // The watermark text includes the current user's uid and is drawn across the row
            // background.
            waterArr.add("静止泄露" + SharedPreferenceImpl.getUid())
            helper.llContainer.setBackgroundDrawable(
                WaterMarkBg(
                    mContext, waterArr, -30,
                    11, "#F8F9FD"
                )
            )
            helper.tvName.text = item.gamename
            if (TextUtils.isEmpty(item.name)) {
                helper.tvChannel.visibility = View.GONE
            } else {
                helper.tvChannel.text = item.name
                helper.tvChannel.visibility = View.VISIBLE
            }
            helper.tvChannel.text = item.name
            helper.tvSubName.text = item.name_sub
            // Each discount label puts the MathUtil.mul result of the pay value and "10" between
            // the fixed prefix and suffix.
            helper.tvFirst.text = "首充" + MathUtil.mul(item.firstpay, "10") + "折"
            helper.tvOther.text = "续充" + MathUtil.mul(item.otherpay, "10") + "折"
            // The charge label follows the same is_gm rule that the child-click handler uses.
            if (item.is_gm == 1) {
                helper.tvCharge.text = "GM权限"
            } else {
                helper.tvCharge.text = "充值"
            }
            helper.apkname = item.apkname
            helper.android_url = item.android_url
            helper.gid = item.gid
            helper.gamename = item.gamename
            helper.name_sub = item.name_sub
            helper.platUrl = item.pic
            helper.iconUrl = item.game_pic
            // A new tag string is assigned on every bind. Because listeners compare by reference,
            // listeners created before this bind stop updating this holder.
            helper.tag = item.id.toString()
            helper.addOnClickListener(R.id.tv_charge)
            helper.tvDownload.setEnablePause(true)
            helper.tvDownload.setClickToLogin(activity)
            helper.tvDownload.setOnDownLoadClickListener(object :
                DownloadProgressButton.OnDownLoadClickListener {
                // Always true, reported to the button for every row.
                override val isNewDownload: Boolean
                    get() = true

                override fun onRefresh() {
                    Logger.log("OnDownLoadClickListener--onRefresh")
                }

                override fun onInstall() {
                    Logger.log("OnDownLoadClickListener--onInstall")
                    helper.prepareDownload()
                }

                override fun onOpen() {
                    Logger.log("OnDownLoadClickListener--onOpen")
                    // Launches the installed package. Nothing happens if the package has no launch
                    // intent.
                    activity.packageManager.getLaunchIntentForPackage(helper.apkname)?.let { activity.startActivity(it) }
                }

                override fun onDownload() {
                    Logger.log("OnDownLoadClickListener--onDownload")
                    helper.prepareDownload()
                }

                override fun onPause() {
                    Logger.log("OnDownLoadClickListener--onPause")
                    // Pauses the stored task, if one exists. The PAUSE status then returns through
                    // the listener.
                    OkDownload.getInstance().getTask(helper.tag)?.pause()
                }

                override fun onCancel() {
                    Logger.log("OnDownLoadClickListener--onCancel")
                    helper.prepareDownload()
                }

                override fun onWaiting() {
                    Logger.log("OnDownLoadClickListener--onWaiting")
                    // The button is reset before the task is removed, so the row is back in its
                    // normal state even when no task exists.
                    helper.tvDownload.reset()
                    val task = OkDownload.getInstance().getTask(helper.tag)
                    task?.remove()
                }

                override fun onUpdateClick() {
                    Logger.log("OnDownLoadClickListener--onUpdateClick")
                    helper.prepareDownload()
                }

                override fun onClientClick() {
                    Logger.log("OnDownLoadClickListener--onClientClick")
                }
            })
            Logger.log("tag = " + helper.tag)
            // Both labels start as the normal text. The checks below may then replace them with
            // progress, install or open states.
            helper.tvDownload.setNormalText("下载")
            helper.tvDownload.setCurrentText("下载")
            // An existing task's saved progress decides the initial button state, including a
            // finished file waiting to be installed.
            val task = OkDownload.getInstance().getTask(helper.tag)
            Logger.log("task = $task")
            if (task != null) {
                helper.updateProgress(task.progress)
                // Only a running task gets a new listener here. A paused or finished one gets its
                // listener in prepareDownload when tapped.
                if (task.progress.status == Progress.LOADING) {
                    task.register(ListDownloadListener(helper.tag, helper))
                }
            } else {
                Logger.log("viewHolder.apkname = " + helper.apkname)
                // With no task stored, an installed package shows the finished "打开" state;
                // otherwise the button resets to download.
                if (AppUtil.isAppInstalled(activity, helper.apkname)) {
                    val packageInfo = AppUtil.getOtherPackageInfo(activity, helper.apkname)
                    if (packageInfo != null) {
                        helper.tvDownload.finish()
                        helper.tvDownload.setCurrentText("打开")
                    }
                } else {
                    helper.tvDownload.reset()
                }
            }
        }
    }

    companion object {
        /**
         * Passes gid as the extra that onSubscribeUi reads with !!.
         */
        fun startSelf(activity: Activity?, gid: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["gid"] = gid
            SkipUtil.skipForParameter(activity, GameDetailActivity::class.java, map)
        }
    }
}
