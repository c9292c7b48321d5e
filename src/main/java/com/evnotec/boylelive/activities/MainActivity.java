/*
 * Hosts three tabs whose fragments share one container, realtabcontent, with each tab keeping its
 * own fragment stack in mStacks keyed by tab tag. A tab change calls changePage, which adds the
 * tab's fragment the first time or shows the top of its stack. pushFragments hides lastFragment,
 * the fragment on screen, and popFragments removes it. Back presses go first to the top fragment;
 * unconsumed ones pop the stack or, at a root, need a second press within two seconds to exit. The
 * base host comes from the launch intent or a string resource and is given a trailing slash.
 */
package com.evnotec.boylelive.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.boylelive.R;
import com.evnotec.boylelive.tabs.Tab_Diary;
import com.evnotec.boylelive.tabs.Tab_Live;
import com.evnotec.boylelive.tabs.Tab_News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class MainActivity extends AppCompatActivity implements TabHost.OnTabChangeListener {
    /**
     * Static and keyed by the tab tags "tab_live", "tab_news" and "tab_diary"; the top of each
     * stack is the fragment last shown in that tab.
     */
    public static HashMap<String, Stack<Fragment>> mStacks;
    public static String url_host = "";
    public TabWidget tabs;
    public static TabHost mTabHost;
    private static String mCurrentTab;
    /**
     * The fragment currently on screen; the next push hides it and the next pop removes it.
     */
    Fragment lastFragment;
    /**
     * setReload leaves only the last clicked tab's flag true, so only a repeated click on the same
     * tab reloads its page.
     */
    boolean reloadLive;
    boolean reloadNews;
    boolean reloadDiary;
    public Context context;

    Tab_Live TabLive = new Tab_Live();
    Tab_News TabNews = new Tab_News();
    Tab_Diary TabDiary = new Tab_Diary();
    public FragmentManager manager = getSupportFragmentManager();
    /**
     * Set by a root-level back press and cleared by a delayed runnable after 2000 ms.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        // Without extras, as when Launcher forwards with no URL, the host comes from the url_host
        // string resource.
        if (getIntent().getExtras() == null) {
            url_host = getString(R.string.url_host);
        } else {
            url_host = getIntent().getStringExtra("url_host");
        }

        if (!url_host.substring(url_host.length() - 1).equals("/"))
            url_host = url_host + "/";

        mStacks = new HashMap<String, Stack<Fragment>>();
        mStacks.put("tab_live", new Stack<Fragment>());
        mStacks.put("tab_news", new Stack<Fragment>());
        mStacks.put("tab_diary", new Stack<Fragment>());

        mTabHost = findViewById(android.R.id.tabhost);
        // Registered before the tabs are added, so the first addTab, which makes tab 0 current,
        // already triggers onTabChanged and shows the Live fragment.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup();

        tabs = findViewById(android.R.id.tabs);

        initializeTabs();

        onClickTabs();

        Keyboard();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }

    }

    private void initializeTabs() {

        addTab("tab_live", R.mipmap.ic_live, "Live");
        addTab("tab_news", R.mipmap.ic_news, "News");
        addTab("tab_diary", R.mipmap.ic_diary, "Diary");

    }

    public void addTab(final String fragmentIdentifier, int drawable, final String Title) {
        TabHost.TabSpec spec = mTabHost.newTabSpec(fragmentIdentifier);

        // Every tab returns the same container view; the visible content is switched by fragment
        // transactions, not by TabHost.
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });

        // This is a custom view which I have used to insert image and text in
        // tabs
        View tabViewIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, null);
        ImageView imageView = tabViewIndicator
                .findViewById(R.id.icon);
        imageView.setImageDrawable(getResources().getDrawable(drawable));
        TextView title = tabViewIndicator.findViewById(R.id.title);
        title.setText(Title);

        spec.setIndicator(tabViewIndicator);
        mTabHost.addTab(spec);

    }

    private void onClickTabs() {

        //Live Click
        tabs.getChildAt(0).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setCurrentTab(0);

                // Example: Live starts selected with reloadLive false. A first click on Live only
                // sets the flag; a second consecutive click reloads url_host + "liveapp". Clicking
                // another tab in between clears the flag.
                if (reloadLive) {
                    //WebView
                    TabLive.wv.loadWebView(url_host + "liveapp");
                }

                setReload(true, false, false);

            }
        });

        //News Click
        tabs.getChildAt(1).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setCurrentTab(1);

                if (reloadNews) {
                    // The news page loads a fixed URL from resources rather than one built from
                    // url_host.
                    TabNews.wv.loadWebView(getString(R.string.url_news));
                }

                setReload(false, true, false);

            }
        });

        //Diary Click
        tabs.getChildAt(2).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setCurrentTab(2);

                if (reloadDiary) {
                    TabDiary.wv.loadWebView(url_host + "livediary");
                }
                setReload(false, false, true);
            }
        });
    }

    public void setCurrentTab(int i) {
        tabs.setCurrentTab(i);
        // Changing the host's tab fires onTabChanged, which swaps the fragment.
        mTabHost.setCurrentTab(i);
    }

    public void setReload(boolean rLive, boolean rNews, boolean rDiary) {
        reloadLive = rLive;
        reloadNews = rNews;
        reloadDiary = rDiary;
    }

    @Override
    public void onTabChanged(String tabId) {

        mCurrentTab = tabId;

        if (mCurrentTab.equals("tab_live")) {
            changePage(mCurrentTab, TabLive);
        } else if (mCurrentTab.equals("tab_news")) {
            changePage(mCurrentTab, TabNews);
        } else if (mCurrentTab.equals("tab_diary")) {
            changePage(mCurrentTab, TabDiary);
        }

    }

    public void changePage(String pageID, Fragment fragment) {

        // A fragment that is not yet added to the manager is added and pushed. Otherwise the
        // stack's top is shown, returning the user to where they left the tab.
        if (mStacks.get(pageID).size() == 0 || !fragment.isAdded()) {
            pushFragments(pageID, fragment, false, true, null, null);
        } else {
            pushFragments(pageID, mStacks.get(pageID).lastElement(), false, false, null, null);
        }
    }

    /**
     * trans is read only when shouldAnimate is true, so callers passing false may pass null. A
     * non-null data list becomes the fragment's "data" argument.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd, String trans, ArrayList<String> data) {

        FragmentTransaction ft = manager.beginTransaction();

        if (shouldAnimate) {
            if (trans.equalsIgnoreCase("in_right_out_left")) {
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            if (trans.equalsIgnoreCase("in_bottom_out_top")) {
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        }

        // Hiding rather than removing keeps the other tab's fragment and its state alive for a
        // later show.
        if (lastFragment != null) {
            ft.hide(lastFragment);
        }

        if (shouldAdd) {
            mStacks.get(tag).push(fragment);
            ft.add(R.id.realtabcontent, fragment, tag);
        } else {
            ft.show(fragment);
        }

        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", data);
            fragment.setArguments(bundle);
        }

        lastFragment = fragment;
        ft.commit();

    }

    /**
     * The current tab's stack must hold at least two fragments, because the target is the one just
     * below the top.
     */
    public void popFragments(String trans) {

        /*  Pop current fragment from stack..  */
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);
        mStacks.get(mCurrentTab).pop();
        /*
         *  We have the target fragment in hand..
         *  Just show the target fragment
         */
        FragmentTransaction ft = manager.beginTransaction();

        if (trans.equalsIgnoreCase("in_left_out_right")) {
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (trans.equalsIgnoreCase("in_up_out_bottom")) {
            ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }

        if (lastFragment != null) {
            // The popped fragment is removed outright, unlike pushFragments, which only hides.
            ft.remove(lastFragment);
        }
        ft.show(fragment);
        lastFragment = fragment;
        ft.commit();


    }

    @Override
    public void onBackPressed() {

        // Every fragment on the stacks is cast to BaseFragment. A true result means the fragment
        // handled back itself and nothing more happens.
        if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement()).onBackPressed()) {

            String className = mStacks.get(mCurrentTab).lastElement().getClass().getName();

            // The root of a stack, or a logged-in account screen, is treated as the exit point.
            if (mStacks.get(mCurrentTab).size() == 1 || className.contains("Tab_Account_LoggedIn")) {
                if (doubleBackToExitPressedOnce) {
                    // finish activity
                    MainActivity.this.finish();
                    return;
                }

                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please tap BACK again to Exit", Toast.LENGTH_SHORT).show();

                // After 2000 ms the flag resets, so a later second press only shows the toast
                // again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;

                    }
                }, 2000);
            } else {
                // Forgot-password and registration screens slide out downward; all others slide
                // out to the right.
                if (mStacks.get(mCurrentTab).size() == 1 || className.contains("ForgotPassword") || className.contains("Registration")) {
                    popFragments("in_up_out_bottom");
                } else {
                    popFragments("in_left_out_right");
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the current tab's top fragment; with an empty stack the result is
        // dropped.
        if (mStacks.get(mCurrentTab).size() != 0)
            mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
    }

    private void Keyboard() {
        final View activityRootView = findViewById(android.R.id.tabhost);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView
                                .getWindowVisibleDisplayFrame(r);
                        int screenHeight = activityRootView
                                .getRootView().getHeight();
                        // Root height minus the visible frame height is the space covered by the
                        // keyboard. For example, a root of 1920 with a visible frame of 1100 gives
                        // 820, which hides the tab bar; a difference of 0 keeps it visible.
                        int keypadHeight = screenHeight
                                - (r.bottom - r.top);

                        if (keypadHeight > 100) {
                            // keyboard is opened
                            tabs.setVisibility(View.GONE);
                        } else {
                            // keyboard is closed
                            tabs.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

}
