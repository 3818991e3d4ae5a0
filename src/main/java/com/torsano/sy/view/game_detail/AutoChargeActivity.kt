/*
 * Runs a top-up screen for one game and platform: it recomputes the price as the user types an
 * amount and an account, then pays through ptb, zfb or wx. Each edit of tvMoney or tvContent
 * stores the text in money or plat_username and calls viewModel.gameChargeInfo again.
 * handleReturnResult then refills both lists, discount and the coupon label, and calls computed. A
 * coupon picked elsewhere arrives as event 800 and sets coupon_id and coupon_money before another
 * computed. Payment results come back through observed LiveData: ptb closes the screen after a
 * short delay, while zfb and wx open WebPayActivity and check the order when it returns. Accounts
 * from successful payments are saved as one comma-joined string and offered again in a popup list.
 */
package com.torsano.sy.view.game_detail

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.selroza.commonui.bean.TitleBean
import com.selroza.commonui.common.EventCenter
import com.selroza.commonui.net.Resource
import com.selroza.commonui.ui.WebPayActivity
import com.selroza.commonui.util.DataBindingHelper
import com.selroza.commonui.view.BasePopupWindow
import com.box.persistence.AppInfoUtil
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.box.util.DimensionUtil
import com.box.util.LogUtils
import com.box.util.SkipUtil
import com.box.util.StatusBarUtil
import com.box.util.ToastUtil
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.torsano.sy.R
import com.torsano.sy.adapter.BaseDataBindingAdapter
import com.torsano.sy.databinding.ActivityAutoChargeBinding
import com.torsano.sy.databinding.ItemAccountBinding
import com.torsano.sy.databinding.ItemAutoCzBinding
import com.torsano.sy.databinding.ItemAutoPlatBinding
import com.torsano.sy.databinding.ViewAccountListBinding
import com.torsano.sy.dialog.PayDialog2
import com.torsano.sy.model.GameChargeResult
import com.torsano.sy.model.PayResult
import com.torsano.sy.util.AppSkipUtil
import com.torsano.sy.util.MathUtil
import com.torsano.sy.view.customview.WaterMarkBg
import com.torsano.sy.viewmodel.AutoChargeModel
import com.torsano.sy.viewmodel.UserModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Marked for Hilt injection, so the hosting Application must be set up for Hilt.
 */
@AndroidEntryPoint
class AutoChargeActivity : BaseMVVMActivity<ActivityAutoChargeBinding>() {

    /**
     * Also bound to the layout as model, so layout expressions read its data directly.
     */
    internal val viewModel: AutoChargeModel by viewModels()

    private val userModel: UserModel by viewModels()

    /**
     * gid and plat_id come from the launching Intent and stay fixed; plat_username and money
     * mirror the two text fields and go with every info request.
     */
    internal var gid = ""
    internal var plat_id = ""
    internal var plat_username = ""
    internal var money = ""

    internal var coupon_id = ""//使用的优惠券id
    private var coupon_money = ""//使用的优惠券金额

    internal var discount = ""//折扣值
    /**
     * Holds the last price computed as a decimal string, and is reset to "0" whenever money or
     * discount is empty.
     */
    internal var realMoney = "0"//实际支付金额

    /**
     * Reflects only whether the latest info response listed coupons; onCoupon refuses to open the
     * chooser while it is false.
     */
    private var hasCoupon = false //是否有优惠券

    /**
     * Set only by a successful zfb or wx result; while it is empty, onActivityResult skips the
     * order check.
     */
    private var orderId = ""

    private lateinit var adapter: BaseDataBindingAdapter<GameChargeResult.Sinfo, ItemAutoPlatBinding>

    private lateinit var czAdapter: BaseDataBindingAdapter<GameChargeResult.LevelDTO, ItemAutoCzBinding>

    private lateinit var accountAdapter: BaseDataBindingAdapter<String, ItemAccountBinding>

    /**
     * saveAccount and deleteAccount change this list, hand it back to accountAdapter and persist
     * it.
     */
    private var accounts: MutableList<String> = ArrayList()//历史记录

    /**
     * Created in initPop during onSubscribeUi; chooseAccount dereferences it with !!, so it must
     * exist before any click.
     */
    private var builder: BasePopupWindow.Builder<*>? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_auto_charge
    }


    override fun isBindEventBusHere(): Boolean {
        return true
    }

    /**
     * The cast throws if anything other than a GameChargeResult.Coupon is posted under code 800.
     * The chosen coupon lasts only until the next info response clears it.
     */
    override fun onEventComming(eventCenter: EventCenter<*>?) {
        when (eventCenter?.eventCode) {
            // 选择了优惠券
            800 -> {
                val coupon = eventCenter.data as GameChargeResult.Coupon
                coupon_id = coupon.id.toString()
                coupon_money = coupon.coupon_money
                mBinding.tvCoupon.text = "-¥${coupon.coupon_money}"
                computed()
            }
        }
    }

    override fun onSubscribeUi() {
        // Screenshots and recording are blocked only when the stored secure value is exactly "0";
        // any other value clears FLAG_SECURE.
        if (SharedPreferenceImpl.getSecure() == "0") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Both extras are required, because !! throws if the launcher left either one out.
        gid = intent.getStringExtra("gid")!!
        plat_id = intent.getStringExtra("plat_id")!!
        StatusBarUtil.setStatusBarTransparentDark(this)
        mBinding.titleBean = TitleBean.builder().title("自动充值").rightTitle("记录").build()
        mBinding.model = viewModel
        mBinding.click = ClickProxy()
        mBinding.lifecycleOwner = this

        // handleReturnResult writes to both adapters, so they are created here.
        setUpRvList()
        setCzRvList()

        // Every change, including clearing the field, sends a new info request; an empty field is
        // stored as "", which later makes computed show ¥0.00.
        mBinding.tvMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if ((editable.isNotEmpty())) {
                    money = editable.toString()
                    viewModel.gameChargeInfo(gid, plat_id, plat_username, money)
                } else {
                    money = ""
                    viewModel.gameChargeInfo(gid, plat_id, plat_username, money)
                }
            }
        })

        mBinding.tvContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Fires once per edit, including a setText from the account popup, so each selection
            // also triggers a fresh info request.
            override fun afterTextChanged(editable: Editable) {
                if ((editable.isNotEmpty())) {
                    plat_username = editable.toString()
                    viewModel.gameChargeInfo(gid, plat_id, plat_username, money)
                } else {
                    plat_username = ""
                    viewModel.gameChargeInfo(gid, plat_id, plat_username, money)
                }
            }
        })

        initPop()

        // Both areas get the same repeated watermark text built from the stored uid.
        mBinding.flJt.background = WaterMarkBg(
            context,
            mutableListOf("静止泄露" + SharedPreferenceImpl.getUid()),
            -30,
            11,
            "#F8F9FD"
        )
        mBinding.rlTop.background = WaterMarkBg(
            context,
            mutableListOf("静止泄露" + SharedPreferenceImpl.getUid()),
            -30,
            11,
            "#F8F9FD"
        )


    }


    override fun onSubscribeData() {
        // The first request goes out with an empty account and amount, so the initial response can
        // only fill lists and discount.
        viewModel.gameChargeInfo(gid, plat_id, plat_username, money)
        viewModel.gameChargeData.observe(this) {
            handleReturnResult(it)
        }
        // The balance shown in the pay dialog is read from AppInfoUtil.getUserInfo(), not from a
        // userModel observer in this file.
        userModel.getUserInfo()

        viewModel.ptbData.observe(this) {
            handlePtbResult(it)
        }

        viewModel.zfbData.observe(this) {
            handleZfbResult(it)
        }

        viewModel.wxData.observe(this) {
            handleWxResult(it)
        }
        viewModel.orderData.observe(this) {
            handleOrderDataResult(it)
        }
    }

    /**
     * Fed by checkOrder after the web payment returns. Success shows the server message, reports
     * the purchase for one channel type, and closes the screen.
     */
    private fun handleOrderDataResult(status: Resource<String>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                ToastUtil.toast(context, status.data)
                if (AppInfoUtil.mChannelType == AppInfoUtil.ChannelType.DouYin) {
                    LogUtils.e("上报了")
                    // The report takes the coupon amount as an Int, and no coupon is sent as 0;
                    // for example, coupon_money "10" reports 10.
                    var tempCouponMoney = if (TextUtils.isEmpty(coupon_money)) "0" else coupon_money
                    ConvertReportHelper.onEventPurchase(
                        "自动充值",
                        "auto",
                        "1",
                        1,
                        "alipay",
                        "￥",
                        true,
                        tempCouponMoney.toInt()
                    )
                }
                // Runs finish 300 ms later on the looper of the calling thread.
                Handler().postDelayed({
                    finish()
                }, 300)
            }
            is Resource.DataError -> {
                ToastUtil.toast(context, status.errorMsg)
            }
            else -> {
            }
        }
    }


    /**
     * A success with data saves the account, keeps the order id and opens WebPayActivity with
     * htmlurl under request code 200. Error code 11 closes the screen after 300 ms; any other
     * error only shows its message.
     */
    private fun handleZfbResult(status: Resource<PayResult>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                if (status.data != null) {
                    dismissLoadingDialog()

                    saveAccount(plat_username)

                    orderId = status.data!!.orderid

                    val intent = Intent(this, WebPayActivity::class.java)
                    intent.putExtra("url", status.data?.htmlurl)
                    intent.putExtra("title", "支付宝充值")
                    intent.putExtra("pay_type", "zfb_h5")

                    startActivityForResult(intent, 200)
                }
            }
            is Resource.DataError -> {
                ToastUtil.toast(context, status.errorMsg)
                if (status.errorCode == 11) {

                    Handler().postDelayed({
                        finish()
                    }, 300)
                }
            }
            else -> {
            }
        }


    }

    /**
     * Follows the same path as handleZfbResult, differing only in the title and the pay_type
     * extra.
     */
    private fun handleWxResult(status: Resource<PayResult>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                if (status.data != null) {
                    dismissLoadingDialog()

                    saveAccount(plat_username)

                    orderId = status.data!!.orderid

                    val intent = Intent(this, WebPayActivity::class.java)
                    intent.putExtra("url", status.data?.htmlurl)
                    intent.putExtra("title", "微信充值")
                    intent.putExtra("pay_type", "wx_h5")

                    startActivityForResult(intent, 200)
                }
            }
            is Resource.DataError -> {
                ToastUtil.toast(context, status.errorMsg)
                if (status.errorCode == 11) {

                    Handler().postDelayed({
                        finish()
                    }, 300)
                }
            }
            else -> {
            }
        }


    }

    /**
     * ptb has no web step: a success with data saves the account, shows the message, reports with
     * "ptb" and closes the screen after 300 ms.
     */
    private fun handlePtbResult(status: Resource<String>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                if (status.data != null) {

                    saveAccount(plat_username)

                    ToastUtil.toast(context, status.data)

                    if (AppInfoUtil.mChannelType == AppInfoUtil.ChannelType.DouYin) {
                        var tempCouponMoney =
                            if (TextUtils.isEmpty(coupon_money)) "0" else coupon_money
                        LogUtils.e("上报了 tempCouponMoney = $tempCouponMoney")
                        ConvertReportHelper.onEventPurchase(
                            "自动充值",
                            "auto",
                            "1",
                            1,
                            "ptb",
                            "￥",
                            true,
                            tempCouponMoney.toInt()
                        )
                    }
                    Handler().postDelayed({
                        finish()
                    }, 300)
                }
            }
            is Resource.DataError -> {
                ToastUtil.toast(context, status.errorMsg)
                if (status.errorCode == 11) {

                    Handler().postDelayed({
                        finish()
                    }, 300)
                }
            }
            else -> {
            }
        }

    }

    /**
     * Each Success replaces the list contents. A null sinfo keeps the previous platform rows,
     * while a null sclevel empties the charge list. DataError leaves all state unchanged.
     */
    private fun handleReturnResult(status: Resource<GameChargeResult>?) {
        when (status) {
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                if (status.data != null) {
                    if (status.data?.sinfo != null) {
                        adapter.setNewData(status.data!!.sinfo)
                    }
                    if (status.data?.sclevel != null) {
                        // Copies ginfo.otherpay onto every level item, so each row can read it
                        // through its own binding.
                        val sl = status.data!!.sclevel
                        for (l in sl) {
                            l.otherpay = status.data!!.ginfo.otherpay
                        }
                        czAdapter.setNewData(status.data!!.sclevel)
                    } else {
                        czAdapter.setNewData(ArrayList())
                    }
                    if (status.data?.ginfo != null) {
                        discount = status.data!!.ginfo.discount
                        // A null dc_level leaves llCz in whatever visibility it had before.
                        if (status.data!!.ginfo.dc_level != null) {
                            if (status.data!!.ginfo.dc_level == "0") {
                                //dc_level等于0隐藏折扣内容
                                mBinding.llCz.visibility = View.GONE
                            } else {
                                mBinding.llCz.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Both branches clear coupon_id and coupon_money. Any new response, for
                    // example one caused by editing the amount, therefore drops the chosen coupon
                    // and the user must pick again.
                    if (status.data?.coupon == null || status.data!!.coupon.isEmpty()) {
                        hasCoupon = false
                        coupon_id = ""
                        coupon_money = ""
                        mBinding.tvCoupon.text = "暂无可用"
                    } else {
                        hasCoupon = true
                        coupon_id = ""
                        coupon_money = ""
                        mBinding.tvCoupon.text =
                            "有" + status.data!!.coupon.size + "张优惠券"
                    }
                    // Recomputes with the new discount and the cleared coupon.
                    computed()
                }
            }
            is Resource.DataError -> {

            }
            else -> {

            }
        }

    }


    /**
     * The price is money × discount, or (money − coupon_money) × discount once a coupon is set;
     * the work is done by MathUtil on decimal strings. For example, money "100", coupon_money "10"
     * and discount "0.8" give (100 − 10) × 0.8 = 72. The text shows MathUtil's result string as
     * returned.
     */
    private fun computed() {
        if (TextUtils.isEmpty(money)) {
            realMoney = "0"
            mBinding.tvPrice.text = "¥0.00"
            return
        }
        //没有折扣
        if (TextUtils.isEmpty(discount)) {
            realMoney = "0"
            mBinding.tvPrice.text = "¥0.00"
            return
        }

        //没有选优惠券
        if (TextUtils.isEmpty(coupon_money)) {
            val sum = MathUtil.mul(money, discount)
            realMoney = sum
            mBinding.tvPrice.text = "¥$sum"
        } else {
            val sum = MathUtil.mul(MathUtil.sub(money, coupon_money), discount)
            realMoney = sum
            mBinding.tvPrice.text = "¥$sum"
        }

    }


    private fun setCzRvList() {
        // Turning off item animations avoids change animations when setNewData swaps every row.
        czAdapter = BaseDataBindingAdapter(R.layout.item_auto_cz)
        mBinding.rvCz.setHasFixedSize(true)
        mBinding.rvCz.itemAnimator = null
        mBinding.rvCz.adapter = czAdapter

    }

    private fun setUpRvList() {
        adapter = BaseDataBindingAdapter(R.layout.item_auto_plat)
        mBinding.rvList.setHasFixedSize(true)
        mBinding.rvList.itemAnimator = null
        mBinding.rvList.adapter = adapter
    }

    /**
     * Builds a full-width, centred help dialog that names the platform and shows its image.
     */
    fun initDialog(platName: String, platImg: String) {
        val builder = AlertDialog.Builder(context, R.style.MyDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_auto_charge_help, null)
        builder.setView(view)
        builder.setCancelable(true)
        builder.create()
        val dialog = builder.show()
        // Setting this on the shown dialog overrides the builder's setting, so only tv_confirm
        // dismisses the dialog and the back key does not.
        dialog.setCancelable(false)
        val window = dialog.window!!
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) //设置可以编辑
        val lp = window.attributes
        lp.width = DimensionUtil.getWidth(context)
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvImage = view.findViewById<ImageView>(R.id.tv_img)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tvContent.text = "登录下载好的游戏并打开悬浮窗，即可查询${platName}账号"
        // Loads platImg into the dialog's image view.
        DataBindingHelper.setImg(tvImage, platImg, null, 0, false)


        tvConfirm.setOnClickListener { dialog.dismiss() }
    }

    /**
     * An empty stored string leaves accounts empty instead of holding one blank entry. The popup
     * is 200dp wide and shows the same accounts list.
     */
    private fun initPop() {
        val acs = SharedPreferenceImpl.getAutoAccount()
        if (!TextUtils.isEmpty(acs)) {
            accounts = acs.split(",").toMutableList()
        }
        val inflater = LayoutInflater.from(context)
        val binding: ViewAccountListBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_account_list, null, false)
        accountAdapter = BaseDataBindingAdapter(R.layout.item_account, accounts)
        accountAdapter.setOnItemClickListener { _, _, position: Int ->
            mBinding.tvContent.setText(accountAdapter.data[position])
            plat_username = accountAdapter.data[position]
            builder?.dismiss()
        }

        // Only the delete icon inside a row is routed to deleteAccount; a tap elsewhere on the row
        // selects the account.
        accountAdapter.addChildClickIds(R.id.iv_delete)
        accountAdapter.setOnItemChildClickListener { _, view, position: Int ->
            when (view.id) {
                R.id.iv_delete -> {
                    deleteAccount(position)
                }
            }
        }


        binding.rvList.setHasFixedSize(true)
        binding.rvList.itemAnimator = null
        binding.rvList.adapter = accountAdapter

        builder = BasePopupWindow.Builder(context).setContentView(binding.root)
        builder!!.setWidth(resources.getDimensionPixelSize(R.dimen.dp_200))
    }


    /**
     * Skips empty and already-saved names. It appends at the end and stores the list joined by
     * commas; for example, ["a","b"] plus "c" is stored as "a,b,c".
     */
    private fun saveAccount(account: String) {
        if (TextUtils.isEmpty(account)) return

        for (a in accounts) {
            if (a == account) {
                return
            }
        }
        accounts.add(account)
        accountAdapter.setNewData(accounts)
        accountAdapter.notifyDataSetChanged()
        SharedPreferenceImpl.setAutoAccount(accounts.joinToString(","))
    }

    private fun deleteAccount(position: Int) {
        if (position > accounts.size + 1) return

        // Removes the row at the tapped position, then refreshes and persists the list the same
        // way saveAccount does.
        accounts.removeAt(position)
        accountAdapter.setNewData(accounts)
        accountAdapter.notifyDataSetChanged()
        SharedPreferenceImpl.setAutoAccount(accounts.joinToString(","))
    }

    /**
     * Only result code 900 from any started activity triggers checkOrder, and only if a zfb or wx
     * order id was stored; requestCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 900) {
            if (!TextUtils.isEmpty(orderId)) {
                viewModel.checkOrder(orderId)
            }
        }
    }

    /**
     * Bound to the layout as click, so the layout calls these methods directly.
     */
    inner class ClickProxy {

        fun onBackClick() {
            finish()
        }

        fun onMoreClick() {
            AppSkipUtil.goRechargeRecord(this@AutoChargeActivity)
        }

        /**
         * Reads the last info response directly; the !! calls throw unless a response with data
         * has already arrived.
         */
        fun onQuestion() {
            initDialog(
                viewModel.gameChargeData.value!!.data!!.ginfo.plat_name,
                viewModel.gameChargeData.value!!.data!!.ginfo.plat_img
            )
        }

        /**
         * Requires an account, an amount and a listed coupon, then opens ChooseCouponActivity with
         * the same four values used for the info request.
         */
        fun onCoupon() {
            if (TextUtils.isEmpty(plat_username)) {
                ToastUtil.toast(context, "请先输入游戏账号")
                return
            }
            if (TextUtils.isEmpty(money)) {
                ToastUtil.toast(context, "请先输入充值金额")
                return
            }
            if (!hasCoupon) {
                ToastUtil.toast(context, "暂无优惠券")
                return
            }
            val param: HashMap<String, String?> = hashMapOf(
                "gid" to gid,
                "plat_id" to plat_id,
                "plat_username" to plat_username,
                "money" to money
            )
            SkipUtil.skipForParameter(this@AutoChargeActivity, ChooseCouponActivity::class.java, param)
        }

        /**
         * Does nothing when no accounts are saved; otherwise toggles the popup below tvContent.
         */
        fun chooseAccount() {
            if (accounts.size <= 0) return

            if (builder!!.isShowing) {
                builder!!.dismiss()
            } else {
                builder!!.showAsDropDown(mBinding.tvContent)
            }
        }


        /**
         * Both fields must be filled before the pay dialog opens. An empty coupon_money is sent as
         * "0" on the zfb and wx paths.
         */
        fun onConfirm() {
            if (TextUtils.isEmpty(plat_username)) {
                ToastUtil.toast(context, "请先输入游戏账号")
                return
            }
            if (TextUtils.isEmpty(money)) {
                ToastUtil.toast(context, "请先输入充值金额")
                return
            }
            var couponMoney = coupon_money

            if (TextUtils.isEmpty(coupon_money)) {
                couponMoney = "0"
            }
            // The dialog shows the user's balance from AppInfoUtil; each choice sends the login
            // screen instead of paying when the user is not logged in.
            PayDialog2(this@AutoChargeActivity)
                .setYe("¥${AppInfoUtil.getUserInfo().money}")
                .setListener(object : PayDialog2.OnListener {
                    override fun ptb() {
                        if (AppInfoUtil.isLogin()) {
                            // ptb sends only coupon_id, not the coupon amount, and shows no
                            // loading dialog.
                            viewModel.autoPtb(
                                gid,
                                plat_id,
                                plat_username,
                                money,
                                coupon_id
                            )
                        } else {
                            //没有登录 跳转登录页
                            AppSkipUtil.goLogin(context)
                        }
                    }

                    override fun zfb() {
                        if (AppInfoUtil.isLogin()) {
                            // The loading dialog is dismissed in handleZfbResult or handleWxResult
                            // only on a success with data.
                            showLoadingDialog()
                            viewModel.autoWxZfb(
                                gid,
                                plat_id,
                                plat_username,
                                money,
                                coupon_id,
                                "zpauth",
                                couponMoney,
                                "alipayTransfer"
                            )
                        } else {
                            //没有登录 跳转登录页
                            AppSkipUtil.goLogin(context)
                        }
                    }

                    override fun wx() {
                        if (AppInfoUtil.isLogin()) {
                            showLoadingDialog()
                            viewModel.autoWxZfb(
                                gid,
                                plat_id,
                                plat_username,
                                money,
                                coupon_id,
                                "weixin",
                                couponMoney,
                                "wxpayh5"
                            )

                        } else {
                            //没有登录 跳转登录页
                            AppSkipUtil.goLogin(context)
                        }
                    }

                })
                .show()
        }
    }
}
