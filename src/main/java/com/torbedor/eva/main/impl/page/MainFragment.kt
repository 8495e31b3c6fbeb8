/*
 * Hosts the app's main screen: a ViewPager2 with three tab pages picked from router paths, plus a
 * bottom tab bar that drives page switches, bar colors and click tracking. Tab changes arrive from
 * bar clicks, from setPosition and back handling, and from an activity-scoped MainViewModel whose
 * currentTab value is observed and applied through select. onViewCreated must finish before
 * setPosition or openRed do anything; an openRed call that comes earlier is remembered and
 * replayed once the pages exist. On the first idle moment of the main looper it preloads three ad
 * slots and checks plugin updates once, and clicking the first tab may show a one-time prompt for
 * the phone-state permission.
 */
package com.torbedor.eva.main.impl.page

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.app.account.api.IAccount
import com.torbedor.app.account.api.account
import com.torbedor.app.device.api.device
import com.torbedor.app.host.api.host
import pub.devrel.easypermissions.EasyPermissions
import com.torbedor.app.track.doTrackEvent
import com.torbedor.app.track.putIfAbsent
import com.torbedor.base.AdProxy
import com.torbedor.base.BlankFragment
import com.torbedor.base.FragmentBase
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.mine
import com.torbedor.eva.main.api.IMainProvider
import com.torbedor.eva.main.impl.R
import com.torbedor.eva.main.impl.adapter.MainPagerAdapter
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.eva.main.impl.privacy.isPrivacyDialogShowing
import com.torbedor.eva.main.impl.util.PermissonUtils
import com.torbedor.eva.main.impl.view.BottomTabView
import com.torbedor.incentive.redpackage.newusertask.NewUserTaskBean
import com.torbedor.incentive.redpackage.newusertask.NewUserTaskManager
import com.torbedor.incentive.redpackage.newusertask.NewUserTaskView
import com.torbedor.router.api.Router
import com.torbedor.ui.dialog.ZYDialog
import com.torbedor.update.PluginCheckUpdate
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.web.business.business.WelfareFragment
import org.json.JSONObject

/**
 * Implements the bottom tab click callbacks itself and is registered as the listener once the
 * pager is built.
 */
class MainFragment : FragmentBase(), BottomTabView.OnBottomTabClickListener {

    private lateinit var mBottomTabView: BottomTabView
    private lateinit var mViewPager: ViewPager2
    private lateinit var mViewPagerAdapter: MainPagerAdapter
    private var hasRequestTaskList = false

    /**
     * Set only by openRed when it runs before the view exists; onViewCreated reads it to start on
     * tab 2 and clears it before replaying openRed.
     */
    private var mIsOpenRed = false // 是否打开福利界面的红包
    /**
     * Gates setPosition and openRed; becomes true only after the adapter and listeners are in
     * place.
     */
    private var mViewCreated = false

    private lateinit var viewModel: MainViewModel

    companion object {
        const val HAS_REQUEST_PHONE_STATE = "main_has_request_phone_state"
        const val HAS_REQUEST_NOTIFY_STATE = "main_has_request_notify_state"

        /**
         * Request code passed to EasyPermissions when asking for READ_PHONE_STATE.
         */
        const val RC_PONE_STATE = 101

        /**
         * Indexed by tab position, so entry 0 is page 0 and so on; both path arrays hold three
         * entries and differ only at index 0.
         */
        @JvmField
        val fragmentPaths = arrayOf(
            "/plugin/pluginwebdiff_hometab_fengyi_eva/collect/collectpage",
            "/plugin/pluginwebdiff_mine_fengyi_eva/mine/shortvideo_minepage",
            "/main/web/welfare/",
        )

        @JvmField
        val visitorFragmentPaths = arrayOf(
            "/plugin/pluginwebdiff_feed_fengyi_eva/player/visitorFeed",
            "/plugin/pluginwebdiff_mine_fengyi_eva/mine/shortvideo_minepage",
            "/main/web/welfare/",
        )

        /**
         * 首页TAB
         */
        const val TAB_INDEX_0 = 0

        /**
         * 我的TAB
         */
        const val TAB_INDEX_1 = 1

        /**
         * 福利TAB
         */
        const val TAB_INDEX_2 = 2

        const val TAB_INDEX_3 = 3
    }

    /**
     * Visitor paths are used only when the user disagreed and has not agreed; for example position
     * 0 with isPrivacyDisagreed true and isPrivacyAgreed false yields the visitorFeed path.
     */
    private fun getPath(position: Int): String {
        return if (UserConfig.isPrivacyDisagreed && !UserConfig.isPrivacyAgreed) {
            visitorFragmentPaths[position]
        } else {
            fragmentPaths[position]
        }
    }

    private fun makeFragment(position: Int): Fragment {
        val path = getPath(position)
        // When the router has no fragment for the path, a BlankFragment labelled with the position
        // and path keeps the pager slot filled.
        return Router.getInstance().getFragment(path) ?: BlankFragment.newInstance("主tab $position\n\n$path")
    }

    /**
     * Returns true when the back press was handled here; false before the pager exists or in
     * visitor mode, so the caller falls back to default handling.
     */
    fun onBackPressed(): Boolean {
        if (!this::mViewPager.isInitialized) {
            return false
        }
        val mainProvider = Router.getInstance().getProvider("/main/main/main/") as? IMainProvider
        if (mainProvider?.isVisitorMode() == true) {
            return false
        }
        // From any other tab, back returns to tab 0 and, through type 0, to the RECOMMENDED
        // sub-tab.
        if (mViewPager.currentItem != TAB_INDEX_0) {
            setPosition(TAB_INDEX_0, 0)
            return true
        }
        if (mViewPager.currentItem == TAB_INDEX_0) {
            // A null provider makes the comparison below true, so on tab 0 back is always consumed
            // in that case, and setPosition then has no sub-tab to switch.
            val collect = ICollectProvider.insOrNull() // 如果是推荐，不做处理，其它tab返回到推荐
            if (collect?.getCurrentTabName() != "RECOMMENDED") {
                mViewPagerAdapter.getFragment(TAB_INDEX_0)
                setPosition(TAB_INDEX_0, 0)
                return true
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    /**
     * Besides switching, the first tab is where the one-time phone permission prompt may appear.
     */
    override fun onIndex0Click() {
        select(TAB_INDEX_0)
        mViewPager.setCurrentItem(TAB_INDEX_0, false)
        tryToRequestPhone()
    }

    /**
     * The click is tracked in every case, but the page switches only when privacy is agreed and
     * the account is logged in; otherwise this method does nothing more.
     */
    override fun onIndex1Click() {
        onMineTabClickEvent()
        if (!UserConfig.isPrivacyAgreed) {
            return
        }
        if (account().getStatus() == IAccount.AccountStatus.LOGIN) {
            select(TAB_INDEX_1)
            mViewPager.setCurrentItem(TAB_INDEX_1, false)
        }
    }

    override fun onIndex2Click() {
        select(TAB_INDEX_2)
        onWelfTabClickTrack()
        mViewPager.setCurrentItem(TAB_INDEX_2, false)
    }

    override fun onResume() {
        super.onResume()
        NewUserTaskManager.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added before the early return below, so preloading is scheduled even if no activity is
        // attached.
        android.os.Looper.myQueue().addIdleHandler(mIdleHandler)

        // The observer is registered before currentTab is assigned below, so that assignment
        // already runs select and styles the bars.
        initObservers(activity ?: return)

        mBottomTabView = view.findViewById(R.id.tab_bottom_container)

        mViewPager = view.findViewById<ViewPager2>(R.id.main_view_pager).apply {
            this.isUserInputEnabled = false
        }

        // The adapter is created against the activity, and the three pages are added in tab order
        // so that positions match the TAB_INDEX constants.
        mViewPagerAdapter = MainPagerAdapter(requireActivity()).apply {
            addFragment(TAB_INDEX_0, makeFragment(TAB_INDEX_0))
            addFragment(TAB_INDEX_1, makeFragment(TAB_INDEX_1))
            addFragment(TAB_INDEX_2, makeFragment(TAB_INDEX_2))
        }
        mViewPager.adapter = mViewPagerAdapter
        mBottomTabView.setOnBottomTabClickListener(this)
        // A pending openRed makes the welfare tab the initial selection instead of the pager's
        // current item.
        if (mIsOpenRed) {
            viewModel.currentTab.value = TAB_INDEX_2
        } else {
            viewModel.currentTab.value = mViewPager.currentItem
        }


        NewUserTaskManager.setListener(object : NewUserTaskManager.NewUserTaskListener {
            // Requests a soft update at most once per process, tracked by the manager's
            // updateDialogHasShowed flag.
            override fun notShow() {
                if (!NewUserTaskManager.updateDialogHasShowed) {
                    NewUserTaskManager.updateDialogHasShowed = true
                    mine().requestSoftUpdate()
                }
            }

            override fun show(newUserTaskBean: NewUserTaskBean) {
                // Posted to the UI thread, and the task view appears only while tab 0 or tab 1 is
                // showing.
                HandlerUtil.runOnUiThread {
                    if (mViewPager.currentItem == TAB_INDEX_0 || mViewPager.currentItem == TAB_INDEX_1) {
                        context?.let {
                            NewUserTaskView(it, this@MainFragment.mViewTrack).setTotalMoney(newUserTaskBean).show()
                        }
                    }
                }
            }
        })

        mViewCreated = true
        // Replays the deferred openRed now that the welfare page exists at position 2.
        if (mIsOpenRed) {
            mIsOpenRed = false
            setPosition(TAB_INDEX_2, 0)
            openRed(TAB_INDEX_2)
        }
    }

    fun openRed(position: Int) {
        // Before the view exists, the request is stored and replayed in onViewCreated; that replay
        // always uses tab 2.
        if (!mViewCreated) {
            mIsOpenRed = true
            return
        }
        // The page at the given position must be a WelfareFragment, since the hard cast throws
        // otherwise.
        val welfareFragment = mViewPagerAdapter.getFragment(position) as WelfareFragment
        welfareFragment.openRed()
    }

    private var mHasPreLoad = false
    /**
     * Returning true keeps the handler registered; preLoadRewardVideo removes it itself, and the
     * mHasPreLoad guard stops the work from running twice.
     */
    var mIdleHandler: MessageQueue.IdleHandler = MessageQueue.IdleHandler {
        preLoadRewardVideo()
        true
    }

    fun preLoadRewardVideo() {
        if (mHasPreLoad) {
            return
        }
        LOG.I("预加载与缓存", "冷启动检查发起预加载")
        mHasPreLoad = true
        android.os.Looper.myQueue().removeIdleHandler(mIdleHandler)
        // 预加载福利界面屏幕广告
        val bundle = Bundle().apply {
            putString("adPos", "WELFARE_SCREEN")
            putString("transact_command", "COMMAND_PRE_LOAD_WELFARE_SCREEN")
        }
        // Each preload is fire-and-forget: the callback ignores both of its arguments.
        AdProxy.transact(bundle) { _, _ -> }

        // 预加载激励视频
        val rewardVideoBundle = Bundle().apply {
            putString("adPos", "GROUP_REWARD")
            putString("transact_command", "COMMAND_PRE_LOAD_REWARD_VIDEO")
        }
        AdProxy.transact(rewardVideoBundle) { _, _ -> }
        // 预加载福利插屏
        val welfareInsert = Bundle().apply {
            putString("adPos", "VIDEO_WELFARE_INSERT")
            putString("transact_command", "COMMAND_PRE_LOAD_WELFARE_INSERT")
        }
        AdProxy.transact(welfareInsert) { _, _ -> }

        // The update check receives whether host().getDG() differs from 3.
        PluginCheckUpdate.checkUpdate(host().getDG() != 3)
    }

    /**
     * Ignored until the view is created. On tab 0, type 0 selects the RECOMMENDED sub-tab and type
     * 1 selects SHORT_PLAY; any other type, or any other tab, only switches the page.
     */
    fun setPosition(position: Int, type: Int) {
        if (!mViewCreated) {
            return
        }
        select(position)
        mViewPager.setCurrentItem(position, false)
        if (position == TAB_INDEX_0) {
            when (type) {
                0 -> ICollectProvider.insOrNull()?.toTabByName("RECOMMENDED")
                1 -> ICollectProvider.insOrNull()?.toTabByName("SHORT_PLAY")
            }
        }
    }

    fun refreshAccount() {
    }

    private fun select(pos: Int) {
        // May be reached through the ViewModel observer before the tab view is assigned, so it is
        // skipped until then.
        if (!this::mBottomTabView.isInitialized) {
            return
        }

        // Only tab 0 uses the dark bottom bar.
        mBottomTabView.setDarkMode(pos == TAB_INDEX_0)
        mBottomTabView.selectTab(pos)
        when (pos) {
            //首页
            TAB_INDEX_0 -> {
                //底部导航条为深色模式，状态栏字体为浅色模式
                ImmersionBar.with(this)
                    .fullScreen(false)
                    .transparentStatusBar()
                    .navigationBarColorInt(Color.BLACK)
                    .navigationBarDarkIcon(false)
                    .init()
                // The root background follows the navigation bar color so the edges match.
                view?.setBackgroundColor(Color.BLACK)
                refreshAccount()
            }
            //我的
            TAB_INDEX_1 -> {
                //底部导航条为浅色模式，沉浸式
                ImmersionBar.with(this)
                    .fullScreen(false)
                    .transparentStatusBar()
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .init()
                view?.setBackgroundColor(Color.WHITE)
            }
            else -> {
                // Covers tab 2 and any other index, and also switches the status bar text to dark.
                ImmersionBar.with(this)
                    .fullScreen(false)
                    .transparentStatusBar()
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true)
                    .init()
                view?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    private fun onWelfTabClickTrack() {
        // Built fresh for each click, so putIfAbsent simply adds each key here; source page fields
        // are added only when the resumed page reports them, and each half of that pair may be
        // null.
        val trackObj = JSONObject()

        trackObj.putIfAbsent("bar_tab", "福利")
        trackObj.putIfAbsent("content", "福利")
        trackObj.putIfAbsent("page", "福利页")
        trackObj.putIfAbsent("page_type", "welfare")
        trackObj.putIfAbsent("position", "menu_content")
        (Router.getInstance().getProvider("/main/main/main/") as? IMainProvider)?.getCurrentOnResumePageInfo()?.let {
            it.first?.let { trackObj.putIfAbsent("from_page", it) }
            it.second?.let { trackObj.putIfAbsent("from_page_type", it) }
        }

        mViewTrack.doTrackEvent("click_welfare_content", trackObj)
    }

    private fun onMineTabClickEvent() {
        val trackObj = JSONObject()

        // Page fields are recorded only for a logged-in user, whose click actually opens the page.
        if (account().getStatus() == IAccount.AccountStatus.LOGIN) {
            trackObj.put("page_type", "mine")
            trackObj.put("page", "我的")
        }
        trackObj.put("bar_tab", "我的")
        trackObj.put("content", "我的tab")
        trackObj.put("position", "menu_content")

        (Router.getInstance().getProvider("/main/main/main/") as? IMainProvider)?.getCurrentOnResumePageInfo()?.let {
            it.first?.let { trackObj.putIfAbsent("from_page", it) }
            it.second?.let { trackObj.putIfAbsent("from_page_type", it) }
        }

        mViewTrack.doTrackEvent("click_mine_content", trackObj)
    }

    private fun tryToRequestPhone() {
        // 是否需要请求读取手机状态的权限，以及判断是否弹窗
        if (needRequestPhonePermission() && !hasPhonePermission()) {
            // While the privacy dialog is open, the check stops without saving the flag, so a
            // later tab 0 click can try again.
            if (isPrivacyDialogShowing()) {
                return
            }
            // The flag is saved before the dialog is shown, so the prompt appears at most once
            // even if the user cancels.
            SPHelperTemp.getInstance().setBoolean(HAS_REQUEST_PHONE_STATE, true)
            showTipsDialog()
        }
    }

    private fun requestPhoneState() {
        // The system request is posted to the view's queue, while the privacy popup is shown
        // straight away.
        view?.post {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts), RC_PONE_STATE, Manifest.permission.READ_PHONE_STATE)
        }
        PermissonUtils.showPrivacyPopupWindow(activity)
    }

    /**
     * 是否需要请求读取手机状态的权限
     */
    private fun needRequestPhonePermission(): Boolean {
        // True only below API 29 and only if the prompt has never been marked as shown.
        return !SPHelperTemp.getInstance().getBoolean(HAS_REQUEST_PHONE_STATE, false) && Build.VERSION.SDK_INT < 29
    }

    /**
     * 是否有读取手机状态的权限
     */
    private fun hasPhonePermission(): Boolean {
        // Without a context this reports no permission.
        val context = context ?: return false
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)
    }

    private fun initObservers(activity: FragmentActivity) {
        // Scoped to the activity, so currentTab is shared with anything else that gets
        // MainViewModel from the same activity; the observer stops with the view lifecycle.
        viewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
        viewModel.currentTab.observe(viewLifecycleOwner) {
            select(it)
        }
    }

    private fun showTipsDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_phone_status_permission, null, false)
        // The dialog cannot be cancelled by back or outside touches, so only the two buttons close
        // it; its width is 75% of the display, for example 810 px on a 1080 px screen.
        val dialog = ZYDialog.newDialog(activity)
            .setGravity(Gravity.CENTER)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWindowWidth((device().getDisplayWidth() * 0.75f).toInt())
            .setRootView(view)
            .create()
        // Confirming closes the dialog and then starts the system permission request.
        view.findViewById<View>(R.id.tv_sure).setOnClickListener {
            dialog?.dismiss()
            requestPhoneState()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.show()
    }
}
