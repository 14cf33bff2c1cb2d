/*
 * Hosts the app's five-tab shell: a ViewPager whose fragments come on demand from TabPagerAdapter,
 * kept in step with a TabContainer of MainTabItemView buttons. A tap on a tab goes through
 * mOnTabChange, which checks login for the cart and mine tabs and then moves the pager. A page
 * swipe goes back to the container through mOnPageChangeListener. Local broadcasts update badges,
 * switch pages and reload tab icons from PreferenceIconUtil. Intents whose URI matches the product
 * pattern checked in parseIntent open ProductActivity, both on creation and in onNewIntent.
 */
package com.callelio.mall.ui.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.adapter.LLFragmentPagerAdapter;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.cart.CartFragment;
import com.callelio.mall.ui.mvp.category.CategoryFragment;
import com.callelio.mall.ui.mvp.home.HomeFragment;
import com.callelio.mall.ui.mvp.mine.MineFragment;
import com.callelio.mall.ui.mvp.order.OrderFragment;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.register.RegisterActivity;
import com.callelio.mall.ui.mvp.review.ReviewFragment;
import com.callelio.mall.ui.service.BottomIconService;
import com.callelio.mall.ui.service.CartService;
import com.callelio.mall.ui.service.CheckUpdateService;
import com.callelio.mall.ui.view.MainTabItemView;
import com.callelio.mall.ui.view.TabContainer;
import com.callelio.mall.utils.BitmapUtil;
import com.callelio.mall.utils.Exit;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceIconUtil;
import com.callelio.mall.utils.PreferencePushUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

public class MainActivity extends BaseActivity
{

    /**
     * These positions are used as ViewPager page indexes and as TabContainer indexes alike, so
     * lazyGetItem, onTabChanged and the literals in preTabChange all depend on them; TAB_COUNT
     * must equal the number of tabs.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_REVIEW = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_MINE = 4;
    private static final int TAB_COUNT = 5;

    /**
     * Filled by ButterKnife from activity_main; the broadcast receiver null-checks the tab items
     * before reloading their icons.
     */
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.tab)
    TabContainer tab;

    @BindView(R.id.home)
    MainTabItemView home;
    @BindView(R.id.category)
    MainTabItemView category;
    @BindView(R.id.review)
    MainTabItemView review;
    @BindView(R.id.cart)
    MainTabItemView cart;
    @BindView(R.id.mine)
    MainTabItemView mine;

    /**
     * Created in initView before mOnTabChange is attached, so onTabChanged can use it without a
     * null check.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds the back-press state that onBackPressed queries and arms.
     */
    private Exit exit = new Exit();

    /**
     * Only onPageSelected acts: it copies the visible page into the tab container, so the selected
     * button follows swipes and the setCurrentItem call made for the home_page broadcast.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            tab.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    TabContainer.OnTabChangeListener mOnTabChange = new TabContainer.OnTabChangeListener()
    {
        @Override
        public boolean preTabChange(int position)
        {
            // 3 and 4 are TAB_CART and TAB_MINE, the only tabs that need a logged-in user; a guest
            // gets the login prompt with no callback and the method returns true, and every other
            // case returns false.
            if (position == 3 || position == 4)
            {
                PreferenceUtil preference = PreferenceUtil.getInstance();
                if (!preference.isLogin())
                {
                    Utils.needLogin(MainActivity.this, "切换tab", (OnSimpleCallback) null);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTabChanged(int position)
        {
            home.showHome(position == TAB_HOME);
            // Passing false switches pages without the scroll animation.
            viewPager.setCurrentItem(position, false);
            // If the adapter has not yet loaded this position, notifyDataSetChanged makes the
            // pager refresh its pages for it.
            if (!pagerAdapter.hasLoaded(position))
            {
                pagerAdapter.notifyDataSetChanged();
            }
            // Picks the analytics label for the position; 2 is the review tab, and any position
            // other than 0 to 3 falls through to the last label, which belongs to the mine tab.
            String text;
            if (position == 0) text = "首页";
            else if (position == 2) text = "测评";
            else if (position == 1) text = "分类";
            else if (position == 3) text = "进货单";
            else text = "我的";
            ZhugeUtil.event("首页-切换tab", "切换至", text);
        }
    };

    /**
     * Registered in init only for a logged-in user in the main process. It forwards each new count
     * as a local message_notify broadcast under "data". It marks the mine tab only when the count
     * is positive, so a count of zero leaves the badge as it was.
     */
    UnreadCountChangeListener listener = new UnreadCountChangeListener()
    {
        @Override
        public void onUnreadCountChange(int count)
        {

            //未读消息数量变化时 返回本次变化的数量值。
            LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.message_notify").putExtra("data", count));
            if (count > 0)
            {
                mine.showBadge(-1);
            }
        }
    };

    /**
     * Handles the four actions registered in initView; an intent with no action returns at once,
     * and any other action is ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
            {
                return;
            }

            switch (action)
            {
                case "android.intent.action.add_cart":
                    // The cart badge takes the int extra "data", or 0 when the extra is absent.
                    cart.showBadge(intent.getIntExtra("data", 0));
                    break;
                case "android.intent.action.badge_mine":
                    mine.showBadge(0);
                    break;

                case "android.intent.action.home_page":
                    // Moves to the page in "data", TAB_HOME when absent, using the animated
                    // setCurrentItem. Unlike a tab tap, this path skips the login check and the
                    // analytics event.
                    viewPager.setCurrentItem(intent.getIntExtra("data", 0));
                    break;

                case "android.intent.action.bottom_icon":
                    // Reapplies each tab's saved icon and name under the keys "home", "category",
                    // "review", "cart" and "mine".
                    if (home != null)
                    {
                        showBottomTabData(home, "home");
                    }
                    if (category != null)
                    {
                        showBottomTabData(category, "category");
                    }
                    if (review != null)
                    {
                        showBottomTabData(review, "review");
                    }
                    if (cart != null)
                    {
                        showBottomTabData(cart, "cart");
                    }
                    if (mine != null)
                    {
                        showBottomTabData(mine, "mine");
                    }
                    break;
            }
        }
    };

    @Override
    protected int getCustomActionBarId()
    {
        return 0;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }

    @Override
    protected void initView()
    {
        home.showHome(true);
        // A limit equal to the tab count keeps every created page alive, so switching tabs does
        // not destroy and rebuild fragments.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        tab.setCurrentTab(TAB_HOME);
        tab.setOnTabChangeListener(mOnTabChange);
        cart.showBadge(0);
        // Registered for exactly the actions that mReceiver switches on.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.add_cart", "android.intent.action.badge_mine", "android.intent.action.home_page", "android.intent.action.bottom_icon");
        init();
        // Handles the link that started the activity; onNewIntent does the same for links that
        // arrive while it is already running.
        Intent skuIntent = parseIntent(getIntent());
        if (skuIntent != null) startActivity(skuIntent);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Intent skuIntent = parseIntent(intent);
        if (skuIntent != null)
        {
            startActivity(skuIntent);
        }
    }

    /**
     * Returns a ProductActivity intent only for scheme "frozen", host "dsf" and path exactly
     * "/skuMessage", and returns null otherwise. For query id=12&wareroom_id=3, the Sku gets "12"
     * and "3" and goes under "data", with "boolean" set to true.
     */
    public Intent parseIntent(Intent intent)
    {
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        if (!TextUtils.isEmpty(scheme))
        {
            if (TextUtils.equals(scheme, "frozen") && uri != null)
            {
                String host = uri.getHost();
                String dataString = uri.getPath();
                if (TextUtils.equals(host, "dsf") && !TextUtils.isEmpty(dataString) && TextUtils.equals(dataString, "/skuMessage"))
                {
                    Intent skuIntent = new Intent(this, ProductActivity.class);
                    try
                    {
                        Sku skuEntity = new Sku(uri.getQueryParameter("id"), uri.getQueryParameter("wareroom_id"));
                        skuIntent.putExtra("data", skuEntity).putExtra("boolean", true);
                    }
                    catch (Exception e)
                    {
                    }
                    return skuIntent;
                }
            }
        }
        return null;
    }

    /**
     * Starts the update and bottom-icon services for every user. For a logged-in user it also sets
     * up analytics identity and the live module config, starts CartService, and uploads the stored
     * push token as JSON with a PushToken first argument of 1. In the main process it also adds
     * the unread listener, which onDestroy removes by passing false.
     */
    private void init()
    {
        Utils.startService(this, new Intent(this, CheckUpdateService.class));
        Utils.startService(this, new Intent(this, BottomIconService.class));
        PreferenceUtil preference = PreferenceUtil.getInstance();
        if (preference.isLogin())
        {
            //登录状态
            ZhugeUtil.identifyInit();
            Utils.buildLiveModuleConfig();
            Utils.startService(this, new Intent(this, CartService.class));
            UniversalRequestBody.PushToken body = new UniversalRequestBody.PushToken(1, PreferencePushUtil.getInstance().getPushToken());
            String json = new Gson().toJson(body);
            requestApi(Api.devicePushToken(json));
            if (Utils.inMainProcess())
            {
                //注册未读消息数的回调
                Unicorn.addUnreadCountChangeListener(listener, true);
            }
        }
        else
        {
            if (TextUtils.equals("frozen", "tencent"))
            {
                startActivity(new Intent(this, RegisterActivity.class));
            }
        }

    }

    private StateListDrawable createDrawableSelector(Drawable defaultDrawable, Drawable activeDrawable)
    {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the selected entry must come
        // first. The empty set matches every state and serves as the fallback, so it must come
        // last.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, activeDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }

    /**
     * Reads the "_default" and "_active" icon URLs and the name for configKey, and does nothing
     * unless all three are non-empty. Both bitmaps are fetched in doInBackground and combined into
     * a selected/default selector. onPostExecute always sets the name but replaces the image only
     * when a drawable came back, so a failed download keeps the old icon beside the new label.
     */
    public void showBottomTabData(MainTabItemView mainTabItemView, String configKey)
    {
        PreferenceIconUtil preferenceIconUtil = PreferenceIconUtil.getInstance();
        String defaultIcon = preferenceIconUtil.getIcon(configKey, "_default");
        String activeIcon = preferenceIconUtil.getIcon(configKey, "_active");
        String name = preferenceIconUtil.getName(configKey);
        if (!TextUtils.isEmpty(defaultIcon) && !TextUtils.isEmpty(activeIcon) && !TextUtils.isEmpty(name))
        {
            new AsyncTask<Void, Void, Drawable>()
            {
                @Override
                protected Drawable doInBackground(Void... voids)
                {
                    try
                    {
                        BitmapDrawable bottomTabDefalultIcon = new BitmapDrawable(BitmapUtil.fromUrl(defaultIcon));
                        BitmapDrawable bottomTabActiveIcon = new BitmapDrawable(BitmapUtil.fromUrl(activeIcon));
                        return createDrawableSelector(bottomTabDefalultIcon, bottomTabActiveIcon);
                    }
                    catch (Exception e)
                    {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Drawable drawable)
                {
                    if (drawable != null)
                    {
                        mainTabItemView.getImageView().setImageDrawable(drawable);
                    }

                    mainTabItemView.getTextView().setText(name);
                }
            }.execute();
        }
    }

    /**
     * Fills the cart icon's window coordinates, x at index 0 and y at index 1.
     */
    public int[] getCartLocation()
    {
        int[] location = new int[2];
        cart.getImageView().getLocationInWindow(location);
        return location;
    }

    @Override
    public void onBackPressed()
    {
        // The first press arms the Exit helper and shows the quit toast; a press made while isExit
        // reports true sends the task to the home screen instead of calling super.
        if (exit.isExit())
        {
            // out to launcher without destroy page
            final Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
        else
        {
            exit.doExitInOneSecond();
            Utils.showToast(getString(R.string.quit));
        }
    }

    @Override
    protected void onDestroy()
    {
        //反注册未读消息数变化监听
        if (Utils.inMainProcess()) Unicorn.addUnreadCountChangeListener(listener, false);
        super.onDestroy();
    }

    /**
     * Creates each tab's fragment only when first requested. TAB_REVIEW yields OrderFragment when
     * Utils.isFrozenProgram() is true and ReviewFragment otherwise. getCount keeps positions
     * within 0 to 4, so the null return is not reached.
     */
    class TabPagerAdapter extends LLFragmentPagerAdapter
    {

        TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager)
        {
            super(fragmentManager, viewPager);
        }

        @Override
        public Fragment lazyGetItem(int position)
        {
            switch (position)
            {
                case TAB_HOME:
                    return HomeFragment.getInstance();
                case TAB_REVIEW:
                    return Utils.isFrozenProgram() ? OrderFragment.getInstance() : ReviewFragment.getInstance();
                case TAB_CATEGORY:
                    return CategoryFragment.getInstance();
                case TAB_CART:
                    return CartFragment.getInstance();
                case TAB_MINE:
                    return MineFragment.getInstance();
            }
            return null;
        }

        @Override
        public int getCount()
        {
            return TAB_COUNT;
        }
    }

}
