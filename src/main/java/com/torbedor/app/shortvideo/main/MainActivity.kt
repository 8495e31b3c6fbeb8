/*
 * Hosts the app's launch and home screen: onCreate sets a transparent full-screen bar style,
 * registers for network changes and refresh-layout defaults, then branches on privacy-consent
 * state to show the consent dialogs or prepare a cold-start splash ad. Every route that reaches
 * the home page goes through enterMain into jumpToPage, which attaches a single MainFragment into
 * android.R.id.content and, on its first call only, may open a player page or the red tab from
 * stored preferences. Account, network, new-intent and LiveDataBus callbacks later feed events
 * into that same fragment. The SplashHelper is driven by this activity's lifecycle methods and
 * destroyed in jumpToMain; hot-splash checks in onForeground run only while mSplashView is null.
 */
package com.torbedor.app.shortvideo.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.app.account.api.IAccountStatusListener
import com.torbedor.app.account.api.account
import com.torbedor.app.account.api.isLogin
import com.torbedor.app.base.net.NetworkChangeReceiver
import com.torbedor.app.hook.HookManager
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.bindResponse
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import pub.devrel.easypermissions.EasyPermissions
import com.torbedor.app.shortvideo.EvaApplication
import com.torbedor.app.shortvideo.R
import com.torbedor.app.shortvideo.event.TFReporter
import com.torbedor.app.shortvideo.event.sendActiveEvent
import com.torbedor.app.shortvideo.event.sendLaunchEvent
import com.torbedor.app.shortvideo.init.AppInitializer
import com.torbedor.app.shortvideo.init.InitUtil
import com.torbedor.app.shortvideo.init.URL
import com.torbedor.app.shortvideo.main.splash.SplashHelper
import com.torbedor.app.shortvideo.main.splash.ad.SplashAdManager
import com.torbedor.app.shortvideo.provider.ab.ABConfig
import com.torbedor.app.shortvideo.provider.account.UserInfoBean
import com.torbedor.app.shortvideo.tech.InitTechTrace
import com.torbedor.app.util.DoElse
import com.torbedor.app.util.NotDoElse
import com.torbedor.base.ActivityBase
import com.torbedor.base.PluginRely
import com.torbedor.base.reload.ReloadViewModel
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.config.impl.initAppConfig
import com.torbedor.eva.hoist.api.IHoistProvider
import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.eva.main.api.IMainProvider
import com.torbedor.eva.main.impl.data.PreDataManager
import com.torbedor.eva.main.impl.page.MainFragment
import com.torbedor.eva.main.impl.page.MainViewModel
import com.torbedor.eva.main.impl.privacy.PRIVACY_AGREE
import com.torbedor.eva.main.impl.privacy.setPrivacyDialogShowing
import com.torbedor.eva.main.impl.privacy.showPrivacyDialog
import com.torbedor.eva.main.impl.privacy.showRetryPrivacyDialog
import com.torbedor.eva.main.impl.util.PermissonUtils
import com.torbedor.incentive.redpackage.newusertask.NewUserTaskManager
import com.torbedor.router.api.Router
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbedor.ui.smartrefresh.footer.common.CommonRefreshFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.AppLifecycleManager
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.ProcessUtil
import com.torbedor.utils.ToastUtil
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.utils.livedatabus.LiveDataBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ActivityBase(),
    AppLifecycleManager.Callback,
    SplashHelper.SplashActionListener ,
    NetworkChangeReceiver.NetworkChangeListener,
    EasyPermissions.PermissionCallbacks{

    /**
     * Class.toString() prefixes "class " to the qualified name, so log lines from
     * setSplashAdContentView carry that full string.
     */
    private val TAG = MainActivity::class.java.toString()

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always falls outside the 1600 ms window.
     */
    private var timeFirstPressBack: Long = 0L
    private var mainFragment: MainFragment? = null
    /**
     * Consumed by jumpToPage so the stored player and red-tab redirects run once per activity
     * instance, even though jumpToPage can be reached again from enterMain or the start observer.
     */
    private var isFirstToMain = true
    /**
     * Set in onPause and cleared in onResume, and reported through isActivityPause.
     */
    private var mActivityPause = false
    /**
     * Holds the launch intent captured in onCreate; reading it before then throws since it is
     * lateinit. onNewIntent works on its own parameter and leaves this field unchanged.
     */
    private lateinit var intent: Intent
    private var mSplashHelper: SplashHelper? = null
    /**
     * Non-null only while a splash ad view is the content view; jumpToMain clears it, and
     * onForeground skips the hot-splash check while it is set.
     */
    private var mSplashView: View? = null
    /**
     * Written by the toufangObserve observer when no fragment exists yet, right before jumpToMain;
     * it is public so other code can read it.
     */
    var openTouFangIntent: Intent? = null
    private lateinit var reloadViewModel: ReloadViewModel
    /**
     * Set only on cold launch and stays 0 otherwise; it feeds only the cold-launch trace in
     * onCreate.
     */
    private var mainActivityOnCreateTime: Long = 0
    private var networkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * Kept so onDestroy can remove the exact listener instance that observeLoginState added.
     */
    private var accountStatusListener: IAccountStatusListener? = null
    private lateinit var viewModel: MainViewModel

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        val collectProvider = ICollectProvider.insOrNull()
        // The collect provider and then the fragment get the press first; either returning true
        // consumes it and the exit timer is not touched.
        if (collectProvider?.onBackPressed() == true) return
        if (mainFragment?.onBackPressed() == true) return
        // Two presses within 1600 ms exit: presses at t=0 and t=1000 exit, while t=0 and t=2000
        // only show the toast twice, the second press restarting the window.
        if (currentTime - timeFirstPressBack > 1600) {
            ToastUtil.centerShow("再按一次退出应用")
            timeFirstPressBack = currentTime
        } else {
            super.onBackPressed()
            //退出时上报事件
            IHoistProvider.insOrNull()?.sendEvent("task_toufang_exit", "", "")
            // Clearing the whole activity stack is posted 200 ms after super.onBackPressed and the
            // exit event are dispatched.
            HandlerUtil.getCurrHandler().postDelayed({
                ActivityStack.getInstance().exitApp()
            }, 200L)
        }
    }


    // 隐私协议后续逻辑
    private fun agreePrivacy() {
        //初始化agree
        AppInitializer.initAfterPrivacyAgreed(EvaApplication.instance)
        //拉取hoist数据
        if (SPHelperTemp.getInstance().getString("KEY_OPEN_POSITION", "") != "OPEN_RED") {
            // Hoist data is not fetched here while the stored open position is OPEN_RED;
            // jumpToPage resets that key after opening the red tab.
            IHoistProvider.insOrNull()?.getHoistData(this, true)
        }
        //新人弹窗
        requestNewUserDialog()
        //跳转到主页
        enterMain()

    }

    // 登录后获取用户信息
    private suspend fun getSimpleUser() {
        // Returns without any request unless the user is logged in and the http layer already
        // holds a non-empty zysid parameter; both are read at call time.
        if (!account().isLogin) return
        if (TextUtils.isEmpty(http().getUrlParam("zysid"))) return

        // Every failure inside the block, whether transport error, status of 400 or more, null
        // body or an exception from getOrThrow, becomes a null bean, so nothing is thrown from
        // here and nothing is applied.
        val bean = try {
            val response = httpFetcher().fetch {
                setUrl(URL.URL_PATH_GET_SIMPLE_USER)
                setParams(
                    mutableMapOf(
                        "app_id" to http().getUrlParam("p29"),
                        "user_id" to http().getUrlParam("usr")
                    )
                )
                setMethod(Method.GET)
            }
            // Statuses of 400 and above become an exception carrying the response, e.g. 404 gives
            // "http code == 404"; lower codes such as 304 continue to body parsing.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == " + response.code)
                    .bindResponse(response)
            }
            val body = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            GenericResult(body, UserInfoBean::class.java).getOrThrow()
        } catch (e: Throwable) {
            null
        }

        // The caller launches this on Dispatchers.IO, so the account update is switched to the UI
        // thread; the ad strategy is loaded only after create_time has been stored.
        bean?.let {
            runOnUiThread {
                //记录当前用户账号创建时间
                account().setExtra("create_time", it.createTime)
                //账号创建时间获取后加载广告策略
                InitUtil.loadAdStrategy()
            }
        }
    }

    // 展示冷启动广告
    private fun initScreenAd() {
        // Does nothing while mSplashHelper is null, which holds unless initSplashHelper ran from
        // the privacy-agreed branch. When load() returns false, MSG_SPLASH_END is queued through
        // the helper 3000 ms later.
        mSplashHelper?.run {
            //初始化广告manager
            initAdManager()
            //请求广告数据
            if (!load()) {
                //加载未成功时延迟3秒发送消息
                sendEmptyMessageDelayed(SplashHelper.MSG_SPLASH_END, 3000)
            }
        }
    }

    private fun initSmartRefreshLayout() {
        // These are static defaults on SmartRefreshLayout, so they apply to every layout created
        // afterwards in the process, not only those inside this activity.
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            //全局设置（优先级最低）
            layout.setEnableAutoLoadMore(true)//是否启用列表惯性滑动到底部时自动加载更多
            layout.setEnableOverScrollDrag(false)//是否启用越界拖动（仿苹果效果）
            layout.setEnableOverScrollBounce(true)//是否启用越界回弹
            layout.setEnableLoadMoreWhenContentNotFull(true)//是否在列表不满一页时候开启上拉加载功能
            layout.setEnableScrollContentWhenRefreshed(true)//是否在刷新完成时滚动列表显示新的内容
            layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)
            layout.setFooterMaxDragRate(4f)
            layout.setFooterHeight(45f)
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //全局设置（优先级最低），可以通过 layout.setRefreshHeader(header) 单独指定
            layout.setEnableHeaderTranslationContent(true)//是否下拉Header的时候向下平移列表或者内容
            val header = ClassicsHeader(context)
            header.setProgressDrawable(header.resources.getDrawable(R.drawable.ic_loading))
            header
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> CommonRefreshFooter(context) }
    }

    private fun initSplashHelper() {
        // Requests the reload early when PLAY_OPT is "2" from either the live AB value or the
        // stored preference (default "0"); value "1" defers the request to splashAdRender instead.
        if (ABConfig.getABValue(IABConfigProvider.PLAY_OPT) == "2" ||
            SPHelperTemp.getInstance()
                .getString(IABConfigProvider.PLAY_OPT, "0") == "2"
        ) {
            reloadViewModel.request()
        }
        mSplashHelper = SplashHelper()
        // Registers this activity for the helper's splash callbacks before any splash view is
        // requested.
        mSplashHelper!!.setSplashActionListener(this)
    }

    private fun jumpToPage() {//home
        // MainFragment is created once; later calls reuse the same instance and commit the replace
        // again.
        mainFragment ?: MainFragment().also {
            mainFragment = it
        }
        mainFragment?.let {
            // commitAllowingStateLoss lets the transaction run even after the activity state was
            // saved, e.g. when an observer fires late.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, it)
                .commitAllowingStateLoss()
        }
        TFReporter.report(5)
        if (isFirstToMain) {
            isFirstToMain = false
            //跳转播放页
            val playerIds = SPHelperTemp.getInstance().getString("playerIds", "")
            // Takes the last id of the comma-separated list, e.g. "12,34,56" opens 56, unless the
            // hoist provider reports toufang as started; toInt() throws NumberFormatException if
            // that entry is not an integer.
            if (playerIds.isNotEmpty()) {
                if (IHoistProvider.insOrNull()?.toufangStarted() != true) {
                    val playId = playerIds.split(",").last()
                    IPlayerProvider.insOrNull()?.gotoPlayPage(playId.toInt(), 1, intent.extras)
                }
            }
            // OPEN_RED is one-shot: the red entry on TAB_INDEX_2 opens and the key is reset to
            // empty, so agreePrivacy's hoist fetch is no longer skipped afterwards.
            if (SPHelperTemp.getInstance().getString("KEY_OPEN_POSITION", "") == "OPEN_RED") {
                mainFragment?.openRed(MainFragment.TAB_INDEX_2)
                SPHelperTemp.getInstance().setString("KEY_OPEN_POSITION", "")
            }

        }
    }

    fun changeTab(tab: Int){
        // viewModel is lateinit and assigned in onCreate, so this must not be called earlier.
        viewModel.changeTab(tab)
    }

    private fun loadAdStrategy(event: IAccountStatusListener.StatusChangeEvent) {
        // Acts only on LOGIN: with a positive user active time the strategy loads at once;
        // otherwise getSimpleUser runs on Dispatchers.IO and loads it after fetching create_time.
        // Other events do nothing here.
        if (event == IAccountStatusListener.StatusChangeEvent.LOGIN) {
            if (PluginRely.getUserActiveTime() > 0) {
                InitUtil.loadAdStrategy()
            } else {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        getSimpleUser()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    private fun observeLoginState() {
        accountStatusListener = object : IAccountStatusListener {
            override fun onStatusChange(event: IAccountStatusListener.StatusChangeEvent) {
                // A LOGIN with a non-empty account name clears and refetches AB config before the
                // report.
                if (event == IAccountStatusListener.StatusChangeEvent.LOGIN && !TextUtils.isEmpty(
                        account().name
                    )
                ) {
                    ABConfig.clearData()
                    ABConfig.fetchABConfig()
                }
                TFReporter.report(2)
                // Without a main provider nothing after the report runs.
                val mainProvider = IMainProvider.insOrNull() ?: return
                if (mainProvider.isPrivacyAgreed()) {
                    loadAdStrategy(event)
                } else if (event == IAccountStatusListener.StatusChangeEvent.LOGIN) {
                    //未同意隐私时登录，按同意隐私处理
                    NewUserTaskManager.setShowDelay(false)
                    // A LOGIN before privacy consent counts as consent: flags are set, the ad SDK
                    // is initialised and the strategy loaded, without going through agreePrivacy
                    // or enterMain.
                    IHoistProvider.insOrNull()?.getHoistData(this@MainActivity, true)
                    mainProvider.setPrivacyAgreed(true)
                    mainProvider.setNetworkAllowed(true)
                    InitUtil.initAdSdk(EvaApplication.instance)
                    InitUtil.loadAdStrategy()
                }
            }
        }
        // Stays registered until onDestroy removes it.
        account().addAccountStatusListener(accountStatusListener!!)
    }

    /**
     * runCatching swallows any exception from subscribing, and observe(this) ties delivery to this
     * activity's lifecycle. With a fragment, tab 0 is selected and the intent forwarded on
     * openTouFang; without one it is stored and jumpToMain runs, which does nothing while
     * mSplashHelper is null.
     */
    private fun observeTouFang() = runCatching {
        LiveDataBus.get()
            .with("toufangObserve", Intent::class.java)
            .observe(this) {
                mainFragment?.let { main ->
                    main.setPosition(MainFragment.TAB_INDEX_0, 1)
                    LiveDataBus.get().with("openTouFang").postValue(it)
                } ?: kotlin.run {
                    openTouFangIntent = it
                    jumpToMain()
                }
            }
    }

    /**
     * Each KEY_TOUFANG_START value builds the home page through jumpToPage, bypassing splash
     * handling, then selects tab 0; the string payload is not read.
     */
    private fun observeTouFangStart() = runCatching {
        LiveDataBus.get()
            .with("KEY_TOUFANG_START", String::class.java)
            .observe(this) {
                jumpToPage()
                runCatching {
                    mainFragment?.setPosition(MainFragment.TAB_INDEX_0, 1)
                }
            }
    }

    override fun isActivityPause(): Boolean {
        return mActivityPause
    }

    override fun jumpToMain() {
        // Acts only when a splash helper exists: the view reference is dropped first, then the
        // home page is entered and the helper destroyed. The field keeps the destroyed helper, so
        // a second call repeats all three steps.
        mSplashHelper?.run {
            mSplashView = null
            enterMain()
            destroy()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cold splash ad is loaded once the window is attached.
        initScreenAd()
    }

    override fun onBackground() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before tryShowPrivacyDialog, since initSplashHelper may call request() on it.
        reloadViewModel = ViewModelProvider(this).get(ReloadViewModel::class.java)
        // isColdLaunch is set to false at the end of onCreate, so these cold-launch blocks are
        // skipped by later creations unless something sets it again.
        if (EvaApplication.isColdLaunch) {
            mainActivityOnCreateTime = System.currentTimeMillis()
        }
        ImmersionBar.with(this).run {
            fullScreen(true)
            statusBarColorInt(Color.TRANSPARENT)
            statusBarDarkFont(true)
            navigationBarColorInt(Color.TRANSPARENT)
            navigationBarDarkIcon(true)
            init()
        }
        // Captured before tryShowPrivacyDialog, which reads it through setSplashContentView.
        intent = getIntent()
        if (EvaApplication.isColdLaunch) {
            sendLaunchEvent("cold", "icon")
            sendActiveEvent("cold", "icon")
        }
        registerNetworkChangeBroadcast()
        initSmartRefreshLayout()
        tryShowPrivacyDialog()
        observeLoginState()

        // Assigned after tryShowPrivacyDialog, so nothing reached synchronously from that call may
        // use changeTab.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        observeTouFangStart()
        observeTouFang()
        //记录冷启动
        if (EvaApplication.isColdLaunch) {
            // Both durations count from applicationAttachTime, e.g. attach 1000, app onCreate 1150
            // and activity onCreate 1400 give 150 and 400 ms; the trace is reported 2 s later on
            // an IO coroutine.
            val mainActivityTime = mainActivityOnCreateTime - EvaApplication.applicationAttachTime
            val applicationTime =
                EvaApplication.applicationOnCreateTime - EvaApplication.applicationAttachTime
            val coldTechTrace: InitTechTrace = InitTechTrace(applicationTime, mainActivityTime)
            GlobalScope.launch(Dispatchers.IO) {
                delay(2000)
                coldTechTrace.report(true)
            }
        }
        PreDataManager.init()
        EvaApplication.isColdLaunch = false
        SplashAdManager.registerHotSplashObserver(this)
        HookManager.getInstance().hookActivity()
    }

    private fun registerNetworkChangeBroadcast() {
        // The receiver is created once and reused, while registration is repeated on each call.
        if (networkChangeReceiver == null) {
            networkChangeReceiver = NetworkChangeReceiver(this, this)
        }
        networkChangeReceiver?.registerNetworkChangeBroadcast()
    }

    private fun unRegisterNetworkChangeBroadcast() {
        networkChangeReceiver?.unRegisterNetworkChangeBroadcast()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Teardown mirrors onCreate: the network receiver, hot-splash observer and account
        // listener are all released.
        unRegisterNetworkChangeBroadcast()
        //注销热启动开屏观察
        SplashAdManager.unRegisterHotSplashObserver(this)
        accountStatusListener?.let { account().removeAccountStatusListener(it) }
    }

    override fun onForeground() {
        // Hot splash is checked only after privacy consent and while no splash view is attached.
        val activity = if (MainProviderObj.isPrivacyAgreed()) this else null
        if (activity != null && activity.mSplashView == null) {
            SplashHelper.checkShowHotSplashActivity(activity)
        }
    }

    /**
     * 网络状态切换时回调
     */
    override fun onNetworkChange(networkStatus: NetworkChangeReceiver.NetworkStatus?) {
        // Only Wi-Fi and 4G states act; other or null statuses are ignored. With consent and no
        // account name, registration runs on IO with failures dropped, while the AB fetch and the
        // key_network_change_wifi_4G post happen regardless of consent.
        if (networkStatus == NetworkChangeReceiver.NetworkStatus.CONNECTED_WIFI ||
            networkStatus == NetworkChangeReceiver.NetworkStatus.CONNECTED_4G
        ) {
            //已同意隐私且没有账号时注册账号
            if (MainProviderObj.isPrivacyAgreed()) {
                if (TextUtils.isEmpty(account().name)) {
                    GlobalScope.launch(Dispatchers.IO) {
                        kotlin.runCatching { account().register() }
                    }
                }
            }
            //拉取AB信息
            ABConfig.fetchABConfig()
            LiveDataBus.get().with("key_network_change_wifi_4G", NetworkChangeReceiver.NetworkStatus::class.java)
                .postValue(networkStatus)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // navPosition defaults to -1, so intents without it skip all tab handling. A path of
        // "toTheater" passes 1 as setPosition's second argument, anything else 0, and redOpen then
        // opens the red entry on the same position; with no fragment yet, the calls do nothing.
        val position = intent.getIntExtra("navPosition", -1)
        val path = intent.getStringExtra("path")
        LOG.W(
            "CrashProtect",
            "onNewIntent 跳转接收 formSource " + intent.getStringExtra("JUMP_FROM")
        )
        if (position >= 0) {
            if ("toTheater" == path) {
                mainFragment?.setPosition(position, 1)
            } else {
                mainFragment?.setPosition(position, 0)
            }

            if (intent.getBooleanExtra("redOpen", false)) {
                mainFragment?.openRed(position)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mActivityPause = true
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        PermissonUtils.dismissPrivacyPopupWindow()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        PermissonUtils.dismissPrivacyPopupWindow()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions calls back onPermissionsGranted or onPermissionsDenied on this activity,
        // and both dismiss the privacy popup.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        mActivityPause = false
        mSplashHelper?.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The stop flag is set in onStop, so only a start after a stop clears it and forwards
        // onStart to the splash helper.
        val isStop = getStatusStop()
        if (isStop) {
            setStatusStop(false)
            mSplashHelper?.onStart()
            NotDoElse(isStop)
        } else {
            DoElse(isStop)
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks the stop so the next onStart recognises a return from background.
        setStatusStop(true)
        mSplashHelper?.onStop()
    }

    override fun removeSplashAdView() {
        // Hides the view and detaches it from its parent when it has one; mSplashView itself stays
        // set until jumpToMain.
        mSplashView?.let { v ->
            v.visibility = View.GONE
            (v.parent as? ViewGroup)?.let { vg ->
                vg.removeView(v)
            }
        }
    }

    // 隐私协议弹窗展示逻辑
    private fun tryShowPrivacyDialog() {
        // 之前已经同意，又曾拒绝
        if (MainProviderObj.isPrivacyAgreed() && MainProviderObj.isPrivacyDisagreed()) {
            // Agreed and disagreed both set: the disagreed flag is cleared and the full agreement
            // path runs, which enters main without a splash.
            MainProviderObj.setPrivacyDisagreed(false)
            agreePrivacy()
            InitUtil.loadAdStrategy()
        } else if (MainProviderObj.isPrivacyAgreed()) {
            // Agreed only: hoist data is fetched with false, the strategy loaded, and the splash
            // flow decides when main is entered.
            IHoistProvider.insOrNull()?.getHoistData(this, false)
            requestNewUserDialog()
            InitUtil.loadAdStrategy()
            initSplashHelper()
            setSplashContentView()
        } else if (MainProviderObj.isPrivacyDisagreed()) {
            // Disagreed only: the request status is set to -1 and main is entered directly.
            NewUserTaskManager.setToufangRequestStatus(-1)
            //拒绝隐私协议后，app后续正常运行
            requestNewUserDialog()
            enterMain()
        } else {
            // 首次访问
            showPrivacyDialog(this) { type ->
                if (type == PRIVACY_AGREE) {
                    // First visit: agreeing in either dialog runs agreePrivacy; declining both
                    // initialises tracking, app config in the main process only and a background
                    // registration whose failures are dropped, then enters main.
                    agreePrivacy()
                } else {
                    AppInitializer.initTrack(EvaApplication.instance)
                    //展示不同意弹窗
                    showRetryPrivacyDialog(this) { disType ->
                        if (disType == PRIVACY_AGREE) {
                            agreePrivacy()
                        } else {
                            if (ProcessUtil.isMainProcess()) {
                                initAppConfig()
                            }
                            GlobalScope.launch(Dispatchers.IO) {
                                runCatching { account().register() }
                            }

                            NewUserTaskManager.setToufangRequestStatus(-1)
                            requestNewUserDialog()
                            enterMain()
                        }
                    }
                }

                // Runs after the first dialog's choice is handled, whichever it was, while the
                // retry dialog may still be open.
                setPrivacyDialogShowing(false)
            }
        }
    }

    // 新人弹窗
    private fun requestNewUserDialog() {
        // Only a non-empty account name turns off the new-user delay; otherwise the state is only
        // logged.
        if (!TextUtils.isEmpty(account().name)) {
            LOG.D("NewUserTaskManager", "已经有 i 号:" + account().name)
            NewUserTaskManager.setShowDelay(false)
        } else {
            LOG.D("NewUserTaskManager", "还没 i 号")
        }
    }

    // 跳入homefragment
    fun enterMain() {
        // Shared by the privacy branches, agreePrivacy and jumpToMain.
        jumpToPage()
    }

    private fun setSplashAdContentView() {
        // A null view from the helper means no ad to show, so the flow goes straight to
        // jumpToMain; when a view is shown, the bar styling from onCreate is applied again after
        // setContentView.
        mSplashView = mSplashHelper?.getSplashAdView(this)
        mSplashView?.let {
            setContentView(it)
            ImmersionBar.with(this).run {
                fullScreen(true)
                statusBarColorInt(Color.TRANSPARENT)
                statusBarDarkFont(true)
                navigationBarColorInt(Color.TRANSPARENT)
                navigationBarDarkIcon(true)
                init()
            }
        } ?: run {
            LOG.D(TAG, "广告插件没有安装好，或者 没有配置广告策略，本次展示默认图")
            jumpToMain()
        }
    }

    private fun setSplashContentView() {
        // Without a cold splash ad for this intent, main is entered through jumpToMain, which also
        // destroys the helper.
        if (SplashHelper.isNeedShowColdSplashAd(intent)) {
            setSplashAdContentView()
        } else {
            jumpToMain()
        }
    }

    fun restartApplication() {
        (Router.getInstance()
            .getProvider("/main/main/main/") as? IMainProvider)
            ?.resetLaunchSymbol()
        // 重新启动应用
        val packageManager = this.packageManager
        val intent =
            packageManager.getLaunchIntentForPackage(this.packageName)
        // getLaunchIntentForPackage may return null, and then nothing starts;
        // makeRestartActivityTask builds an intent that clears the task and starts that component
        // as its root.
        val resultIntent = intent?.let {
            Intent.makeRestartActivityTask(it.component)
        }
        if (resultIntent != null) {
            startActivity(resultIntent)
        }
    }

    override fun splashAdRender() {
        // Requests the reload when the splash ad renders if PLAY_OPT is "1" in either source;
        // initSplashHelper handles "2".
        if (ABConfig.getABValue(IABConfigProvider.PLAY_OPT) == "1" ||
            SPHelperTemp.getInstance()
                .getString(IABConfigProvider.PLAY_OPT, "0") == "1"
        ) {
            reloadViewModel.request()
        }
    }
}
