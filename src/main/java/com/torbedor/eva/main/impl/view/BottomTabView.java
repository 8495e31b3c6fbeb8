/*
 * Draws a bottom bar with three tabs: find, mine and welfare. It recolours the selected tab and
 * plays a Lottie animation on the welfare icon. Clicks go through onClick, which sets
 * currentIndex, calls selectTab and notifies an OnBottomTabClickListener. The mine and welfare
 * tabs first require privacy agreement, and the mine tab also requires login. dispatchTouchEvent
 * catches horizontal swipes over the bar and posts them to the activity's MainViewModel instead of
 * passing them to the tabs.
 */
package com.torbedor.eva.main.impl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.torbedor.app.account.api.IAccount;
import com.torbedor.app.account.api.IAccountKt;
import com.torbedor.app.track.ITrackable;
import com.torbedor.app.track.ViewTrack;
import com.torbedor.base.EvaActivity;
import com.torbedor.base.MainViewModel;
import com.torbedor.base.router.IMineKt;
import com.torbedor.base.router.IPlayerProviderKt;
import com.torbedor.base.router.ProviderLoginCallback;
import com.torbedor.eva.main.impl.R;
import com.torbedor.eva.main.impl.config.UserConfig;
import com.torbedor.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public class BottomTabView extends FrameLayout implements View.OnClickListener {
    /**
     * Indexed 0 = find, 1 = mine, 2 = welfare, the same order as tabImageViews. selectTab and
     * resetTabState rely on both lists having the same size and order.
     */
    public List<TextView> tabTextViews;
    public List<ImageView> tabImageViews;
    public OnBottomTabClickListener clickListener;
    /**
     * Set only by onClick, including inside the login callback; refresh re-applies it.
     */
    public int currentIndex;
    /**
     * Loaded from resources in initViews and replaced by setDarkMode. Views are only recoloured on
     * the next selectTab or refresh.
     */
    public int selectedColor, unselectedColor;
    public ViewTrack viewTrack;
    public ImageView bubbleView;
    public RedDotView redDotView;

    public static final int WELFARE_INDEX = 2;

    public BottomTabView(@NonNull Context context) {
        super(context);
        // Must be assigned before initViews, which inflates the layout with this field.
        this.context = context;
        initViews();
    }
    public BottomTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BottomTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Clears every tab to the unselected colour and state so that selectTab can then mark just one
     * tab.
     */
    private void resetTabState() {
        if (tabImageViews == null || tabImageViews.size() < 1) {
            return;
        }
        for (int i = 0; i < tabImageViews.size(); i++) {
            tabTextViews.get(i).setTextColor(unselectedColor);
            tabImageViews.get(i).setSelected(false);
        }
    }
    public Context context;
    /**
     * Raw screen coordinates recorded on ACTION_DOWN, used to measure a swipe.
     */
    public int downRawX;
    public int downRawY;
    /**
     * Zero until the first ACTION_MOVE, when it is loaded from ViewConfiguration.
     */
    public int touchSlop;
    /**
     * Reset only on ACTION_DOWN, so it stays true through the ACTION_UP of a swipe.
     */
    public boolean isSliding;

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Inflates straight into this FrameLayout because attachToRoot is true.
        View root = LayoutInflater.from(context).inflate(R.layout.v_bottom_tab, this, true);
        LinearLayout tabFindContainer = root.findViewById(R.id.tab_find_container);
        ImageView tabFindIv = root.findViewById(R.id.tab_find_iv);
        TextView tabFindTv = root.findViewById(R.id.tab_find_tv);
        tabFindContainer.setOnClickListener(this);
        LinearLayout tabWelfareContainer = root.findViewById(R.id.tab_welfare_container);
        ImageView tabWelfareIv = root.findViewById(R.id.tab_welfare_iv);
        TextView tabWelfareTv = root.findViewById(R.id.tab_welfare_tv);
        bubbleView = root.findViewById(R.id.bubble);
        onResume();
        tabWelfareContainer.setOnClickListener(this);
        RelativeLayout tabMineContainer = root.findViewById(R.id.tab_mine_container);
        ImageView tabMineIv = root.findViewById(R.id.tab_mine_iv);
        TextView tabMineTv = root.findViewById(R.id.tab_mine_tv);
        tabMineContainer.setOnClickListener(this);
        // List order, not layout order, fixes the indexes used by selectTab and WELFARE_INDEX.
        tabImageViews = new ArrayList<>();
        tabImageViews.add(tabFindIv);
        tabImageViews.add(tabMineIv);
        tabImageViews.add(tabWelfareIv);
        tabTextViews = new ArrayList<>();
        tabTextViews.add(tabFindTv);
        tabTextViews.add(tabMineTv);
        tabTextViews.add(tabWelfareTv);
        unselectedColor = getResources().getColor(R.color.color_4D000000);
        selectedColor = getResources().getColor(R.color.color_FF6D00);

        viewTrack = new ViewTrack(this, new Function3<ITrackable, String, JSONObject, Boolean>() {
            @Override
            public Boolean invoke(ITrackable trackable, String eventName, JSONObject props) {
                return false;
            }
        });
    }

    public void onResume(){

    }

    public void onPause() {
    }

    public void refresh(){
        selectTab(currentIndex);
    }

    /**
     * Together with welfareIconSelected, lets updateWelfareIcon skip restarting an animation that
     * already shows the wanted state.
     */
    public boolean welfareIconInitialized;

    public boolean welfareIconSelected;

    /**
     * The first call always plays. Later calls play only when the selected state changes.
     */
    private void updateWelfareIcon(LottieAnimationView view, boolean selected) {
        if (welfareIconInitialized && selected == welfareIconSelected) {
            return;
        }
        int animatorRawId;
        if (selected) {
            animatorRawId = R.raw.main_tab_icon_welfare_p;
        } else {
            animatorRawId = R.raw.main_tab_icon_welfare_n;
        }
        playWelfareAnimation(view, animatorRawId, selected);
        welfareIconSelected = selected;
        welfareIconInitialized = true;
    }

    private void playWelfareAnimation(LottieAnimationView view, int animatorId, boolean selected) {
        view.setVisibility(VISIBLE);
        view.setAnimation(animatorId);
        // The selected animation plays once; the unselected one loops without end.
        int repeat = selected ? 0 : LottieDrawable.INFINITE;
        view.setRepeatCount(repeat);
        view.playAnimation();
    }

    /**
     * A move counts as a slide when the horizontal travel beats both the vertical travel and the
     * touch slop. For example, with down at x=100, move at x=130, vertical drift 5 and slop 24: 30
     * > 5 and 30 > 24, so it is a slide.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) event.getRawX();
            downRawY = (int) event.getRawY();
            isSliding = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchSlop == 0) {
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                LOG.E("BottomTab","dispatchTouchEvent=touchSlop="+touchSlop);
            }
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            int absDeltaX = Math.abs(rawX - downRawX);
            if (absDeltaX > Math.abs(rawY - downRawY) && absDeltaX > touchSlop) {
                isSliding = true;
                // Any failure is swallowed. An example is a ClassCastException when the context is
                // not an EvaActivity, which leaves the slide unforwarded.
                try {
                    MainViewModel viewModel = MainViewModel.Companion.getViewModel((EvaActivity)context);
                    viewModel.getBottomSlide().setValue(event);
                }catch (Exception e){
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isSliding) {
                try {
                    MainViewModel viewModel = MainViewModel.Companion.getViewModel((EvaActivity)context);
                    viewModel.getBottomSlide().setValue(event);
                }catch (Exception e){
                }
            }
        }
        // Once sliding, every later event up to and including UP is consumed, so a swipe never
        // reaches the tabs as a click.
        if (isSliding) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * An out-of-range index only clears all tabs. The welfare animation is updated on every call,
     * so leaving welfare switches it back to its unselected loop.
     */
    public void selectTab(int index) {
        resetTabState();
        if (tabTextViews != null && tabTextViews.size() > index && tabTextViews.get(index) != null) {
            tabTextViews.get(index).setTextColor(selectedColor);
            tabImageViews.get(index).setSelected(true);
        }

        if (tabTextViews != null && tabTextViews.size() > WELFARE_INDEX && tabTextViews.get(WELFARE_INDEX) != null) {
            boolean welfareSelected = index == WELFARE_INDEX;
            ImageView imageView = tabImageViews.get(WELFARE_INDEX);
            // The animation step runs only when the welfare image in the layout is a
            // LottieAnimationView.
            if (imageView instanceof LottieAnimationView) {
                updateWelfareIcon((LottieAnimationView) imageView, welfareSelected);
            }
        }
    }

    public void hideBubble(){
        bubbleView.setVisibility(View.GONE);
    }

    public List<ImageView> getTabImgList(){
        return tabImageViews;
    }

    /**
     * Clicks are ignored entirely until a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tab_find_container) {
            currentIndex = 0;
            selectTab(0);
            clickListener.onIndex0Click();
        } else if (id == R.id.tab_mine_container) {
            // onIndex1Click fires here before the privacy and login checks. It fires again in the
            // login callback, so the listener can receive it twice.
            clickListener.onIndex1Click();
            if (!UserConfig.INSTANCE.isPrivacyAgreed()){ //还没有同意隐私协议
                IPlayerProviderKt.playerProvider().visitorAction();
                return;
            }
            if (IAccountKt.account().getStatus() != IAccount.AccountStatus.LOGIN) {
                Bundle bundle = new Bundle();
                bundle.putInt("loginSources", 0);
                // The callback selects tab 1 whatever the login result, including a null json.
                IMineKt.mine().jumpToLogin(bundle, false, new ProviderLoginCallback() {
                    @Override
                    public void onLoginResult(@Nullable JSONObject json) {
                        currentIndex = 1;
                        selectTab(1);
                        clickListener.onIndex1Click();
                    }
                });
            } else {
                currentIndex = 1;
                selectTab(1);
            }
        } else if (id == R.id.tab_welfare_container) {
            // Without privacy agreement, the welfare tab is not selected and the listener is not
            // notified.
            if (!UserConfig.INSTANCE.isPrivacyAgreed()){ //还没有同意隐私协议
                IPlayerProviderKt.playerProvider().visitorAction();
                return;
            }
            currentIndex = WELFARE_INDEX;
            selectTab(WELFARE_INDEX);
            clickListener.onIndex2Click();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only the mine icon at index 1 changes image. Call refresh or selectTab afterwards to apply
     * the new text colours.
     */
    public void setDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            unselectedColor = Color.parseColor("#99FFFFFF");
            selectedColor = Color.parseColor("#FFFFFFFF");
            this.setBackgroundColor(Color.parseColor("#ff111111"));
            tabImageViews.get(1).setImageResource(R.drawable.icon_mine_unselected_dark);
        } else {
            unselectedColor = Color.parseColor("#99333333");
            selectedColor = Color.parseColor("#FF333333");
            this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            tabImageViews.get(1).setImageResource(R.drawable.selector_tab_day_mine);
        }
    }

    public void setOnBottomTabClickListener(OnBottomTabClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Each method matches a tab index: 0 find, 1 mine, 2 welfare.
     */
    public interface OnBottomTabClickListener {
        void onIndex0Click();
        void onIndex1Click();
        void onIndex2Click();
    }
}
