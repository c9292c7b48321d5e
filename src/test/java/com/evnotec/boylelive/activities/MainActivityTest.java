/*
 * Robolectric tests of MainActivity's tab shell: three tabs, Live, News and Diary, each showing a
 * BaseFragment page. Tapping another tab hides the current page instead of destroying it. Each tab
 * has a stack in the static MainActivity.mStacks, keyed by tab tag. The tests also cover Back: web
 * history, popping a pushed page, and a double-press exit. They further cover result forwarding to
 * the top fragment and hiding the tab bar when the window loses more than 100 pixels to the
 * keyboard.
 */
package com.evnotec.boylelive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotec.boylelive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The default host MainActivity uses when started without a url_host extra; the tab URLs below
     * are built from it.
     */
    private static final String HOST = "http://localhost:8080/";

    /** A sub-page, as a tab pushes one. */
    public static class Page extends BaseFragment {
        /**
         * Records the last result code, so resultReachesTheTopFragment can see that MainActivity
         * forwarded it.
         */
        int resultCode;

        @Override
        protected String getUrl() {
            return HOST + "page";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        // setup() drives create, start, resume and visible, so the Live page is already added and
        // loaded before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int tab) {
        // Clicks the indicator view, as a user tap would; indicator views exist only because the
        // real TabHost code runs (see RealTabHost).
        activity.tabs.getChildTabViewAt(tab).performClick();
        idle();
    }

    private void idle() {
        // Fragment transactions are committed on the main looper, so tests idle it before checking
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String url(BaseFragment fragment) {
        // The shadow records the last loadUrl call, not in-page navigation.
        return shadowOf(fragment.wv).getLastLoadedUrl();
    }

    @Test
    public void showsThreeTabsWithLiveFirst() {
        String[] titles = {"Live", "News", "Diary"};
        assertEquals(3, activity.tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            View indicator = activity.tabs.getChildTabViewAt(i);
            assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) indicator.findViewById(R.id.icon)).getDrawable());
        }
        assertTrue(activity.TabLive.isVisible());
        // The fragment's web view sits directly in realtabcontent.
        assertSame(activity.findViewById(R.id.realtabcontent), activity.TabLive.getView().getParent());
        assertEquals(HOST + "liveapp", url(activity.TabLive));
    }

    @Test
    public void tabsShowTheirPagesAndKeepThem() {
        BaseFragment live = activity.TabLive;
        View liveView = live.getView();

        tap(1);
        assertTrue(activity.TabNews.isVisible());
        // The previous tab's fragment is hidden, not removed.
        assertTrue(live.isHidden());
        assertEquals(HOST + "news", url(activity.TabNews));

        tap(2);
        assertTrue(activity.TabDiary.isVisible());
        assertEquals(HOST + "livediary", url(activity.TabDiary));

        tap(0);
        assertTrue(live.isVisible());
        assertTrue(activity.TabDiary.isHidden());
        // Same view instance after returning: the fragment was only hidden, so onCreateView did
        // not run again and the web view kept its history.
        assertSame(liveView, live.getView());
        // Tab switches never push, so the Live stack still holds just its root page.
        assertEquals(1, MainActivity.mStacks.get("tab_live").size());
    }

    @Test
    public void secondTapOnTheLastTappedTabReloads() {
        // Loading straight into the web view stands in for the user navigating inside the page.
        activity.TabLive.wv.loadUrl(HOST + "liveapp/other");

        tap(0);
        // Live is current at start, yet this first tap does not reload; reloading depends on the
        // last tapped tab, not on the visible one.
        assertEquals(HOST + "liveapp/other", url(activity.TabLive));

        tap(0);
        // The second tap reloads getUrl(), dropping the in-page navigation.
        assertEquals(HOST + "liveapp", url(activity.TabLive));
    }

    @Test
    public void backTwiceAtTheRootFinishes() {
        activity.onBackPressed();
        // The first Back at the root only warns with a toast.
        assertEquals("Please tap BACK again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Only one toast was shown: the second Back finishes without warning again.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backAfterTwoSecondsAsksAgain() {
        activity.onBackPressed();
        // Advancing the looper by exactly 2000 ms expires the first press, so the exit window is
        // shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInTheWebViewFirst() {
        // Pretends the Live page has history, so BaseFragment.onBackPressed consumes Back.
        shadowOf(activity.TabLive.wv).setCanGoBack(true);

        activity.onBackPressed();

        assertEquals(1, shadowOf(activity.TabLive.wv).getGoBackInvocations());
        // No toast, so MainActivity stopped once the fragment consumed Back.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subPageGetsItsDataAndBackPopsIt() {
        Page page = new Page();
        // Arguments are the tab tag, the fragment, two flags, an animation name and a data list;
        // the list reaches the page as its "data" string-array argument.
        activity.pushFragments("tab_live", page, true, true, "in_right_out_left",
                new ArrayList<>(Arrays.asList("a", "b")));
        idle();

        assertTrue(page.isVisible());
        // Pushing hides the tab's previous top page rather than removing it.
        assertTrue(activity.TabLive.isHidden());
        assertEquals(Arrays.asList("a", "b"), page.getArguments().getStringArrayList("data"));
        assertEquals(HOST + "page", url(page));

        activity.onBackPressed();
        idle();

        // The new page's web view has no history, so Back pops it and shows the Live root again;
        // the stack shrinks back to that single root.
        assertFalse(page.isAdded());
        assertTrue(activity.TabLive.isVisible());
        assertEquals(1, MainActivity.mStacks.get("tab_live").size());
    }

    @Test
    public void resultReachesTheTopFragment() {
        Page page = new Page();
        // Pushed with no animation name and no data, which the activity accepts.
        activity.pushFragments("tab_live", page, false, true, null, null);
        idle();

        // MainActivity forwards the result to the top of the current tab's stack, here the pushed
        // Page rather than the Live root.
        activity.onActivityResult(1, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, page.resultCode);
    }

    @Test
    public void tabBarHidesWhileTheKeyboardIsOpen() {
        View root = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);

        // Making the root 101 pixels taller than the visible frame mimics a keyboard covering that
        // much. Dispatching global layout by hand runs the listener at once.
        root.layout(0, 0, root.getWidth(), frame.height() + 101);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.tabs.getVisibility());

        // At exactly 100 pixels the bar shows again, so the bar hides only when the difference is
        // more than 100.
        root.layout(0, 0, root.getWidth(), frame.height() + 100);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.tabs.getVisibility());
    }

    @Test
    public void barsArePrimaryDark() {
        int colour = activity.getResources().getColor(R.color.colorPrimaryDark);
        // The launcher is built here too, so both activities are checked against the same colour.
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (Activity shown : new Activity[] {activity, launcher}) {
            assertEquals(colour, shown.getWindow().getStatusBarColor());
            assertEquals(colour, shown.getWindow().getNavigationBarColor());
        }
    }

}
