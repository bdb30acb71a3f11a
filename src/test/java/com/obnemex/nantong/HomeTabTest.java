/*
 * Tests the home tab of the main screen under Robolectric: the user card, daily sign-in, the
 * update dialog, and seven sub-tabs in a ViewPager, each a fragment whose lists load from the stub
 * server. find walks fragment managers recursively because the sub-tab fragments sit below the
 * home fragment; frag, list and rows build on it, so tests read row texts by fragment class and
 * view id. tab clicks a sub-tab and settles the pager, drag and pullUp move the pull-to-refresh
 * views, and offline/online swap the active network in the shadow ConnectivityManager. GuessTest
 * also uses offline and online.
 */
package com.obnemex.nantong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.fragment.*;
import com.obnemex.nantong.utils.MyThread;
import com.obnemex.nantong.utils.MyUtil;
import com.obnemex.nantong.utils.UrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, its user card, sign-in, update check and seven sub-tabs (a tall screen, so lists can reach their ends). */
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTabTest extends AppTestBase {

    static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        // Fails the test when no fragment of that class with a view exists.
        T f = find(a.getSupportFragmentManager().getFragments(), c);
        assertNotNull("no " + c.getSimpleName(), f);
        return f;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(java.util.List<Fragment> l, Class<T> c) {
        for (Fragment f : l) {
            // A fragment matches only while it has a view, so ones whose view was destroyed are
            // passed over.
            if (c.isInstance(f) && f.getView() != null) return (T) f;
            // Child managers are searched only for added fragments, depth first, so the first
            // match found wins.
            T t = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), c) : null;
            if (t != null) return t;
        }
        return null;
    }

    static AdapterView<?> list(FragmentActivity a, Class<? extends Fragment> c, int id) {
        View v = frag(a, c).getView().findViewById(id);
        // Pull-to-refresh views are unwrapped to their inner AdapterView; any other view must
        // already be one.
        return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** The texts of every row the list's adapter makes, shown or not. */
    static String rows(FragmentActivity a, Class<? extends Fragment> c, int id) {
        AdapterView<?> lv = list(a, c, id);
        StringBuilder sb = new StringBuilder();
        // Every adapter position is rendered, headers and footers included, each with a fresh
        // view, whether or not it is on screen.
        if (lv.getAdapter() != null)
            for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(texts(lv.getAdapter().getView(i, null, (ViewGroup) lv)));
        return sb.toString();
    }

    static String rows(FragmentActivity a, Class<? extends Fragment> c) {
        return rows(a, c, R.id.pull_refresh_grid);
    }

    static String hot(FragmentActivity a) {
        return rows(a, HotFregment.class, R.id.listView_tuijianlist);
    }

    /** A pull of dy pixels on v (down > 0), and the looper run once after it. */
    static void drag(View v, int dy) {
        pull(v, dy);
        // Runs the looper once so the pull's request starts before the caller checks anything.
        waitFor(() -> true);
    }

    /** A finger swipe of the pager one page forward (dir 1) or back (-1). */
    static void swipe(ViewPager p, int dir) {
        p.beginFakeDrag();
        // A drag of 0.6 of the width, against the direction of travel, is past half a page, so the
        // pager settles on the next page (dir 1) or the previous one (dir −1).
        p.fakeDragBy(-dir * 0.6f * p.getWidth());
        p.endFakeDrag();
        settle(p);
    }

    /** Ends the pager's scroll animation the way drawing frames would (Robolectric draws none), so far pages go. */
    static void settle(ViewPager p) {
        // The clock is moved past the scroll animation before the scroller is stepped, and then
        // moved on again so that pages far from the current one are let go.
        advance(700);
        p.computeScroll();
        p.computeScroll();
        advance(100);
    }

    static int res(ImageView v) {
        // The resource id the drawable came from, so icons can be compared with R.drawable ids; a
        // picture loaded from the network does not match the placeholder's id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void tab(MainActivity main, int id) {
        click(main, id);
        // Settling lets the pager finish its move and build the chosen fragment before the caller
        // looks it up.
        settle(frag(main, MyHomeFregment.class).getView().findViewById(R.id.viewPager));
    }

    void addNodes(int category, int n) {
        // create_time of 1400000000 − i makes these older than the seeded nodes, and each older
        // than the one before, so "旧条目c-n" comes last.
        for (int i = 1; i <= n; i++)
            server.insert("nodes", StubServer.obj("category_id", category, "title", "旧条目" + category + "-" + i, "description", "",
                    "thumb", StubServer.img("/uploads/images/node/old.jpg"), "atlas", "", "views", i, "status", 1, "create_time", 1400000000 - i));
    }

    static MainActivity asGuest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.main_banck);
        return follow(login, MainActivity.class);
    }

    /** Takes the network away; returns what was active, for online. */
    static android.net.NetworkInfo offline() {
        // The active NetworkInfo is saved before it is set to null, so online can put it back.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return was;
    }

    static void online(android.net.NetworkInfo was) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(was);
    }

    // ---- user card ----
    @Test
    public void userCardForGuestAndUser() {
        MainActivity guest = asGuest();
        // A guest sees 游客 with the default avatar; sign-in is hidden and txt_qiumi shown, the
        // reverse of a logged-in user.
        assertEquals("游客", ((TextView) guest.findViewById(R.id.txt_min_name)).getText().toString());
        assertEquals(R.drawable.touxiang, res(guest.findViewById(R.id.txt_minuer_img)));
        assertEquals(View.GONE, guest.findViewById(R.id.minqiandao).getVisibility());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.txt_qiumi).getVisibility());
        // For a guest, ic_back leads to login; for a user (below), it leads to MySetingActivity.
        click(guest, R.id.ic_back);
        follow(guest, LoginActivity.class);

        MainActivity main = login("13800000000", "123456");
        TextView name = main.findViewById(R.id.txt_min_name);
        waitFor(() -> name.getText().toString().equals("球迷小王"));
        assertEquals(R.drawable.dengjier, res(main.findViewById(R.id.img_dengji)));
        assertEquals(R.drawable.huiz, res(main.findViewById(R.id.huizhang)));
        assertEquals(R.drawable.minqiandao, res(main.findViewById(R.id.minqiandao)));
        assertEquals(View.GONE, main.findViewById(R.id.txt_qiumi).getVisibility());
        ImageView avatar = main.findViewById(R.id.txt_minuer_img);
        // The avatar changes from the placeholder once the user's picture has loaded.
        waitFor(() -> res(avatar) != R.drawable.touxiang); // the loaded picture
        click(main, R.id.ic_back);
        follow(main, MySetingActivity.class);

        // online, the card is fetched again rather than shown from the cache
        server.byId("users", 1).addProperty("nickname", "新昵称");
        // A new MainActivity uses the stored login, so it shows the changed nickname only if the
        // card is fetched again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name2 = again.findViewById(R.id.txt_min_name);
        waitFor(() -> name2.getText().toString().equals("新昵称"));
    }

    @Test
    public void cardShowsUsernameWithoutNickname() {
        JsonObject u = server.byId("users", 2);
        // An empty nickname falls back to the phone number; level 9 and gender 2 select other
        // level and badge drawables.
        u.addProperty("nickname", "");
        u.addProperty("level", 9);
        u.addProperty("gender", 2);
        MainActivity main = login("13900000000", "123456");
        TextView name = main.findViewById(R.id.txt_min_name);
        waitFor(() -> name.getText().toString().equals("13900000000"));
        assertEquals(R.drawable.dengjijiu, res(main.findViewById(R.id.img_dengji)));
        assertEquals(R.drawable.huier, res(main.findViewById(R.id.huizhang)));
    }

    // ---- daily sign-in ----
    @Test
    public void dailySignIn() {
        MainActivity main = login("13800000000", "123456");
        ImageView sign = main.findViewById(R.id.minqiandao);
        waitFor(() -> sign.getDrawable() != null);
        assertEquals(R.drawable.minqiandao, res(sign));
        JsonObject u = server.byId("users", 1);
        // The nickname is changed before signing in; the card showing it afterwards shows that
        // sign-in reloads the card.
        u.addProperty("nickname", "小王");
        click(main, R.id.minqiandao);
        waitFor(() -> "签到成功！".equals(toast()));
        assertEquals(R.drawable.yiqian, res(sign));
        // Sign-in adds 5: 500 → 505.
        assertEquals(505, StubServer.num(u, "points"));
        TextView name = main.findViewById(R.id.txt_min_name);
        waitFor(() -> name.getText().toString().equals("小王"));

        // Reset so that a second sign-in, refused for the same day, can be seen to show no toast.
        ShadowToast.reset();
        click(main, R.id.minqiandao);
        pause(500);
        assertNull("refused: no toast", toast());
        assertEquals(505, StubServer.num(u, "points"));
        assertEquals(R.drawable.yiqian, res(sign));
    }

    // ---- update check ----
    @Test
    public void updateCheck() {
        ShadowDialog.reset();
        asGuest();
        pause(500);
        assertNull("same version: no dialog", ShadowDialog.getLatestDialog());
        // A version_code of 2 is higher than the app's, so each new main screen shows the update
        // dialog.
        server.table("versions").get(0).addProperty("version_code", 2);
        for (int button : new int[]{R.id.button_over, R.id.button_ok}) {
            MainActivity main = asGuest();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog d = ShadowDialog.getLatestDialog();
            d.getWindow().findViewById(button).performClick();
            assertFalse(d.isShowing());
            Intent view = shadowOf(main).getNextStartedActivity();
            // button_over only dismisses; button_ok also opens the download page with ACTION_VIEW.
            assertEquals(button == R.id.button_ok ? Intent.ACTION_VIEW + " http://m.anzhi.com/info_2642613.html" : null,
                    view == null ? null : view.getAction() + " " + view.getDataString());
            ShadowDialog.reset();
        }
    }

    // ---- seven sub-tabs ----
    @Test
    public void subTabsSwitchByTapAndSwipe() {
        MainActivity main = asGuest();
        ViewPager pager = frag(main, MyHomeFregment.class).getView().findViewById(R.id.viewPager);
        int[] tabs = {R.id.txt_hot, R.id.txt_quanzhi, R.id.txt_zhandui, R.id.txt_shuju, R.id.txt_tupian, R.id.txt_shiping, R.id.txt_zuxiao};
        int blue = main.getResources().getColor(R.color.lan);
        // Going from the last tab back to the first makes the first tap jump the pager across all
        // pages.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tab(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) {
                TextView t = main.findViewById(tabs[j]);
                // Only the selected tab is blue and has a bottom drawable (index 3 of the relative
                // compound drawables).
                assertEquals(i == j, t.getCurrentTextColor() == blue);
                assertEquals(i == j, t.getCompoundDrawablesRelative()[3] != null);
            }
        }
        swipe(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, ((TextView) main.findViewById(R.id.txt_quanzhi)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) main.findViewById(R.id.txt_hot)).getCurrentTextColor());
    }

    // ---- hot news and slides ----
    /** MyThread's HOT request: an error page (404) or a body that is no JSON is dropped, not a crash. */
    @Test
    public void hotRequestSurvivesABadReply() {
        // One path answers with a 404 page and the other with image bytes; with a null callback
        // the test passes as long as neither reply crashes the request.
        for (String path : new String[]{"/api/web/none", "/uploads/images/a.jpg"}) {
            MyThread.MyRunable(RuntimeEnvironment.getApplication(), null, MyUtil.HOT, UrlUtil.HEADURL + path, null);
            pause(1000);
        }
    }

    @Test
    public void hotNewsAndSlides() {
        addNodes(5, 4);
        MainActivity main = asGuest();
        waitFor(() -> hot(main).contains("本周六主场对阵强敌"));
        String list = hot(main);
        // Newer news is listed first.
        assertTrue(list.indexOf("南通支云主场2:1力克对手") < list.indexOf("支云新赛季球衣正式发布"));
        View hot = frag(main, HotFregment.class).getView();
        ViewPager slides = ((View) hot.findViewById(R.id.mylinearlayout).getParent()).findViewById(R.id.viewPager);
        // Three slides, and one indicator per slide in mylinearlayout.
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) hot.findViewById(R.id.mylinearlayout)).getChildCount());
        // Each 5000 ms advance turns one slide, and after the third it wraps back to 0.
        advance(5000);
        assertEquals("slides turn every 5 s", 1, slides.getCurrentItem());
        advance(5000);
        assertEquals(2, slides.getCurrentItem());
        advance(5000);
        assertEquals(0, slides.getCurrentItem());

        AbsListView lv = hot.findViewById(R.id.listView_tuijianlist);
        // Saved so that later reloads can be checked not to add a second slide header.
        int headers = ((HeaderViewListAdapter) lv.getAdapter()).getHeadersCount();

        ((MyViewpagerAdapter) slides.getAdapter()).getItem(0).getView().findViewById(R.id.huandengimg).performClick();
        assertTrue(follow(main, HotItemHtml.class).getIntent().getStringExtra("myurl").endsWith("/api/web/html5/node/view?id=1"));

        // List positions count the header rows, which is why position 3 and not 1 is used here.
        lv.performItemClick(null, 3, 0);
        assertTrue(follow(main, HotItemHtml.class).getIntent().getStringExtra("myurl").endsWith("/api/web/html5/node/view?id=2"));

        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        ((ViewGroup) footer).getChildAt(0).performClick(); // 查看更多
        // 查看更多 replaces the list with the next page, so page 1's news disappears.
        waitFor(() -> hot(main).contains("旧条目5-4"));
        assertFalse(hot(main).contains("本周六主场对阵强敌"));
        lv.performItemClick(null, 1, 0);
        // The newest of the added nodes has the highest id, which equals the table size.
        assertTrue(follow(main, HotItemHtml.class).getIntent().getStringExtra("myurl").endsWith("?id=" + server.table("nodes").size()));

        // A down pull returns to page 1 with the same number of headers.
        drag(lv, 400);
        waitFor(() -> hot(main).contains("本周六主场对阵强敌") && ((HeaderViewListAdapter) lv.getAdapter()).getHeadersCount() == headers);

        // pull down on page 1 brings news published since, under one slide header
        server.insert("nodes", StubServer.obj("category_id", 5, "title", "刚发布的新闻", "description", "", "thumb", StubServer.img("/uploads/images/node/new.jpg"),
                "atlas", "", "views", 0, "status", 1, "create_time", 1700000000));
        drag(lv, 400);
        waitFor(() -> hot(main).contains("刚发布的新闻") && ((HeaderViewListAdapter) lv.getAdapter()).getHeadersCount() == headers);
        // A late reply could still add a header; the count is checked again after a pause.
        pause(300);
        assertEquals(headers, ((HeaderViewListAdapter) lv.getAdapter()).getHeadersCount());
    }

    /** A row without a picture, slides that fail (no slide header), and pulls while offline keep the list on its pages. */
    @Test
    public void hotNewsWithoutSlidesAndOffline() {
        // Nineteen old nodes make several pages, so 查看更多 has more to load.
        addNodes(5, 19);
        // A thumb of "[]" gives the slide no picture, so no slide header is added.
        server.byId("slides", 1).addProperty("thumb", "[]");
        server.insert("nodes", StubServer.obj("category_id", 5, "title", "无图新闻", "description", "", "thumb", "[]",
                "atlas", "", "views", 0, "status", 1, "create_time", 1600000000));
        MainActivity main = asGuest();
        waitFor(() -> hot(main).contains("无图新闻"));
        pause(300);
        AbsListView lv = frag(main, HotFregment.class).getView().findViewById(R.id.listView_tuijianlist);
        // Only one header remains, the one that is not the slide header.
        assertEquals(1, ((HeaderViewListAdapter) lv.getAdapter()).getHeadersCount());
        lv.performItemClick(null, 2, 0);
        assertTrue(follow(main, HotItemHtml.class).getIntent().getStringExtra("myurl").endsWith("?id=1"));
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        more.performClick();
        waitFor(() -> hot(main).contains("旧条目5-17"));

        // Offline, both the down pull and 查看更多 end at once, and the label goes back to 查看更多.
        android.net.NetworkInfo on = offline();
        drag(lv, 400);
        more.performClick();
        assertEquals("查看更多", more.getText().toString());
        online(on);
        more.performClick();
        waitFor(() -> hot(main).contains("旧条目5-19"));
    }

    /** The slides stop turning once the tab's view is gone, and open their pages after the screen is re-created. */
    @Test
    public void slidesAfterLeavingAndRecreation() {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor(() -> find(main.getSupportFragmentManager().getFragments(), HuanDengImgFragment.class) != null);
        ViewPager slides = ((View) frag(main, HotFregment.class).getView().findViewById(R.id.mylinearlayout).getParent()).findViewById(R.id.viewPager);
        // Moving to the last sub-tab destroys the hot tab's view, and with it the timer that turns
        // the slides.
        tab(main, R.id.txt_zuxiao);
        advance(5000);
        assertEquals(0, slides.getCurrentItem());

        tab(main, R.id.txt_hot);
        waitFor(() -> find(main.getSupportFragmentManager().getFragments(), HuanDengImgFragment.class) != null);
        // After the activity is re-created, a slide still knows which node it opens.
        MainActivity again = c.recreate().get();
        frag(again, HuanDengImgFragment.class).getView().findViewById(R.id.huandengimg).performClick();
        assertTrue(follow(again, HotItemHtml.class).getIntent().getStringExtra("myurl").endsWith("?id=1"));
    }

    // ---- 圈子 ----
    @Test
    public void quanZiPushedPostsPagingAndLike() {
        // Eleven pushed posts by user 2; only pushed posts appear on the first page.
        for (int i = 1; i <= 11; i++)
            server.insert("bbs", StubServer.obj("user_id", 2, "type", 0, "title", "推送帖" + i, "content", "内容" + i, "atlas", "",
                    "is_push", 1, "ding", 0, "status", 1, "create_time", 1500100000 + i));
        MainActivity main = login("13800000000", "123456");
        tab(main, R.id.txt_quanzhi);
        waitFor(() -> rows(main, QuanZhiFragment.class).contains("推送帖11"));
        String page1 = rows(main, QuanZhiFragment.class);
        assertTrue(page1.indexOf("推送帖11") < page1.indexOf("推送帖10"));
        assertFalse("not pushed", page1.contains("分享一下今天拍的球场照片") || page1.contains("南通支云主场三连胜"));

        AdapterView<?> lv = list(main, QuanZhiFragment.class, R.id.pull_refresh_grid);
        lv.performItemClick(null, 1, 0);
        // Row 1 is the newest inserted post, id 25, which the next screen receives as uerid.
        assertEquals("25", follow(main, QuanzXiangQinActivity.class).getIntent().getStringExtra("uerid"));

        like(main, lv, 1);
        like(main, lv, 2);
        // shown again: the tab comes back and a like still counts once
        tab(main, R.id.txt_zuxiao);
        tab(main, R.id.txt_quanzhi);
        AdapterView<?> again = list(main, QuanZhiFragment.class, R.id.pull_refresh_grid);
        // Waits until row 3 has a view on screen, since like taps the row's own child view.
        waitFor(() -> again.getChildCount() > 3);
        like(main, again, 3);

        pullUp(main, QuanZhiFragment.class);
        waitFor(() -> rows(main, QuanZhiFragment.class).contains("南通支云主场三连胜"));
    }

    /** Likes the post of the given row and waits for the row to show the server's new count. */
    void like(MainActivity main, AdapterView<?> lv, int pos) {
        // Row pos holds post 26 − pos, for example row 1 → post 25, matching the newest-first
        // order of the inserted posts.
        String id = String.valueOf(25 - pos + 1);
        int before = StubServer.num(server.byId("bbs", id), "ding");
        // getChildAt indexes only the visible rows, so the first visible position is subtracted.
        lv.getChildAt(pos - lv.getFirstVisiblePosition()).findViewById(R.id.quan_txt_zan).performClick();
        waitFor(() -> zan(lv, pos).getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(before + 1, StubServer.num(server.byId("bbs", id), "ding"));
        // A liked count turns blue.
        assertEquals(main.getResources().getColor(R.color.lan), zan(lv, pos).getCurrentTextColor());
    }

    static TextView zan(AdapterView<?> lv, int pos) {
        return lv.getAdapter().getView(pos, null, (ViewGroup) lv).findViewById(R.id.quan_txt_zan);
    }

    // ---- team ----
    @Test
    public void teamPlayersStaffAndClubPage() {
        MainActivity main = asGuest();
        tab(main, R.id.txt_zhandui);
        waitFor(() -> rows(main, TeamYiXianFragmet.class, R.id.gridview2).contains("周建国")
                && rows(main, TeamYiXianFragmet.class, R.id.gridview).contains("王强"));
        String players = rows(main, TeamYiXianFragmet.class, R.id.gridview);
        assertTrue(players, players.startsWith("王强 | 门将 1号 | 李明 | 后卫 4号"));
        // The staff grid lists each name with a role, head coach first.
        assertTrue(rows(main, TeamYiXianFragmet.class, R.id.gridview2).startsWith("周建国 | 主教练 | 吴斌 | 助理教练"));
        tab(main, R.id.txt_julebu);
        WebView web = frag(main, TeamClubFragment.class).getView().findViewById(R.id.webview);
        // The club sub-tab only loads a fixed page into a WebView, and its label turns blue.
        assertEquals(UrlUtil.TeamClubURL, shadowOf(web).getLastLoadedUrl());
        assertEquals(main.getResources().getColor(R.color.lan), ((TextView) main.findViewById(R.id.txt_julebu)).getCurrentTextColor());
    }

    // ---- data ----
    @Test
    public void dataStandingsScorersSchedule() {
        MainActivity main = asGuest();
        tab(main, R.id.txt_shuju);
        waitFor(() -> rows(main, DataJiFengFragment.class).contains("南通支云"));
        assertTrue(rows(main, DataJiFengFragment.class)
                .startsWith("1 | 南通支云 | 20 | 12 | 5 | 3 | 33/15 | 41 | 2 | 上海申鑫 | 20 | 11 | 6 | 3 | 30/17 | 39 | "));
        server.byId("season_soccers", 2).addProperty("count_win", 13);
        pull(main, DataJiFengFragment.class);
        // With 13 wins, team 2 leads: played 13 + 6 + 3 = 22 and points 13 × 3 + 6 = 45.
        waitFor(() -> rows(main, DataJiFengFragment.class).startsWith("1 | 上海申鑫 | 22 | 13 | 6 | 3 | 30/17 | 45"));
        server.byId("season_soccers", 2).addProperty("count_goal_lose", "x"); // a reply that does not parse still ends the pull
        pull(main, DataJiFengFragment.class);
        waitFor(() -> !loading(frag(main, DataJiFengFragment.class).getView()));
        server.byId("season_soccers", 2).addProperty("count_goal_lose", 17);
        pull(main, DataJiFengFragment.class);
        // With the value restored, the next pull shows the table again.
        waitFor(() -> rows(main, DataJiFengFragment.class).startsWith("1 | 上海申鑫 | 22 | 13 | 6 | 3 | 30/17 | 45"));

        tab(main, R.id.data_seshou);
        waitFor(() -> rows(main, DataSeShouFragment.class).startsWith("1 | 赵磊 | 南通支云 | 14 | 2 | 马丁 | 上海申鑫 | 12 | "));
        server.byId("season_footballers", 3).addProperty("count_goal", 15);
        pull(main, DataSeShouFragment.class);
        // Raising a scorer's goals to 15 puts him first.
        waitFor(() -> rows(main, DataSeShouFragment.class).startsWith("1 | 马丁 | 上海申鑫 | 15 | 2 | 赵磊"));

        tab(main, R.id.data_saiceng);
        waitFor(() -> rows(main, DataSaiChenFragment.class).startsWith("第1轮 | 2017-07-14 | 南通支云 | 2  :  1 | 上海申鑫 | "));
        server.byId("season_matches", 9).addProperty("home_soccer_score", 3);
        pull(main, DataSaiChenFragment.class);
        // Changing one match's score shows up on the next pull of the schedule.
        waitFor(() -> rows(main, DataSaiChenFragment.class).contains("第9轮 | 2017-09-08 | 南通支云 | 3  :  0 | 浙江毅腾"));

        // The network stays off for the rest of the test, so each of the pulls below must end at
        // once.
        offline();
        pullOffline(main, R.id.data_saiceng, DataSaiChenFragment.class);
        pullOffline(main, R.id.data_seshou, DataSeShouFragment.class);
        pullOffline(main, R.id.data_jifen, DataJiFengFragment.class);
    }

    /** A pull while offline ends at once. */
    static void pullOffline(MainActivity main, int subTab, Class<? extends Fragment> c) {
        tab(main, subTab);
        pull(main, c);
        // loading() must be false straight after the drag, with no looper wait.
        assertFalse(loading(frag(main, c).getView()));
    }

    static void pull(MainActivity main, Class<? extends Fragment> c) {
        drag(frag(main, c).getView().findViewById(R.id.pull_refresh_grid), 400);
    }

    /** Scrolls the list to its end, then pulls up. */
    static void pullUp(MainActivity main, Class<? extends Fragment> c) {
        AdapterView<?> lv = list(main, c, R.id.pull_refresh_grid);
        // The list is moved to its last row and given 500 ms to settle before the up drag.
        lv.setSelection(lv.getCount() - 1);
        advance(500);
        drag(frag(main, c).getView().findViewById(R.id.pull_refresh_grid), -400);
    }

    // ---- images ----
    @Test
    public void imageAlbumsViewerAndDownload() {
        addNodes(24, 6);
        // A title that is a JSON object makes the reply impossible to parse.
        JsonObject bad = server.insert("nodes", StubServer.obj("category_id", 24, "title", StubServer.obj(), "status", 1, "create_time", 1600000000));
        MainActivity main = asGuest();
        tab(main, R.id.txt_tupian);
        pause(500); // a first reply that does not parse: the next time the tab is built asks again
        server.table("nodes").remove(bad);
        // Leaving and coming back rebuilds the tab, which requests the list again.
        tab(main, R.id.txt_hot);
        tab(main, R.id.txt_tupian);
        waitFor(() -> rows(main, ImageFragment.class).startsWith("主场比赛精彩瞬间 | 球迷开放日图集"));
        AdapterView<?> grid = list(main, ImageFragment.class, R.id.pull_refresh_grid);
        grid.performItemClick(null, 4, 0);
        // Position 4 is an album without pictures, so only a toast is shown.
        assertEquals("哎呀，没有图片！", toast());

        grid.performItemClick(null, 0, 0);
        ImgShowActivity show = follow(main, ImgShowActivity.class);
        // A second viewer built from the same intent and then re-created still shows 1/3.
        assertTrue(texts(Robolectric.buildActivity(ImgShowActivity.class, show.getIntent()).setup().recreate().get().getWindow().getDecorView()).contains("1/3"));
        View root = show.getWindow().getDecorView();
        // The save button's label is stripped first so that only the counter and captions are
        // compared.
        assertEquals("主场比赛精彩瞬间 | 1/3 | 主场比赛精彩瞬间（1） | 主场比赛精彩瞬间 第1张 | ", texts(root).replace("保存图片 | ", ""));
        swipe((ViewPager) show.findViewById(R.id.viewPager), 1);
        assertTrue(texts(root).contains("2/3 | 主场比赛精彩瞬间（2） | 主场比赛精彩瞬间 第2张"));
        click(show, R.id.btn_xiazai);
        waitFor(() -> "下载成功！".equals(toast()));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The download writes exactly one file to DCIM/Camera.
        assertEquals(1, dir.listFiles().length);

        pullUp(main, ImageFragment.class);
        // The next page holds only the oldest added album.
        waitFor(() -> rows(main, ImageFragment.class).equals("旧条目24-6 | "));
        offline();
        pull(main, ImageFragment.class);
        assertFalse(loading(frag(main, ImageFragment.class).getView()));
    }

    // ---- videos ----
    @Test
    public void videosPageAndBrowser() {
        addNodes(8, 7);
        MainActivity main = asGuest();
        tab(main, R.id.txt_shiping);
        waitFor(() -> rows(main, VodieFragment.class).startsWith("进球集锦：支云2:1获胜 | 主教练赛后采访"));
        AdapterView<?> grid = list(main, VodieFragment.class, R.id.pull_refresh_grid);
        grid.performItemClick(null, 1, 0);
        // Videos open outside the app through an ACTION_VIEW intent for the node's page.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(UrlUtil.HEADURL + "/api/web/html5/node/view?id=19", i.getDataString());
        pullUp(main, VodieFragment.class);
        waitFor(() -> rows(main, VodieFragment.class).equals("旧条目8-7 | "));
    }

    // ---- 组小弧线 ----
    @Test
    public void distractionPage() {
        MainActivity main = asGuest();
        tab(main, R.id.txt_zuxiao);
        WebView web = frag(main, DistractionFragment.class).getView().findViewById(R.id.webview);
        // The sub-tab only loads this page into a WebView.
        assertEquals(UrlUtil.ZUXIAOHURL, shadowOf(web).getLastLoadedUrl());
    }

    // ---- lists from Volley's disk cache ----
    @Test
    public void listsFromCacheWhenShownAgainOrOffline() {
        MainActivity main = login("13800000000", "123456");
        waitFor(() -> hot(main).contains("南通支云主场2:1力克对手迎来三连胜"));
        tab(main, R.id.txt_quanzhi);
        waitFor(() -> rows(main, QuanZhiFragment.class).contains("第一次来球迷圈报到"));
        tab(main, R.id.txt_hot);
        View first = frag(main, HotFregment.class).getView();
        tab(main, R.id.txt_tupian);
        waitFor(() -> rows(main, ImageFragment.class).contains("主场比赛精彩瞬间"));
        // The titles change on the server after the lists were loaded, so seeing the old titles
        // later proves that the lists came from the cache.
        server.byId("nodes", 1).addProperty("title", "改过的标题");
        server.byId("nodes", 13).addProperty("title", "改过的图集");
        tab(main, R.id.txt_hot);
        // The hot tab's view is built again, yet the old title is still shown.
        assertNotSame("built again", first, frag(main, HotFregment.class).getView());
        assertTrue(hot(main).contains("南通支云主场2:1力克对手迎来三连胜"));
        tab(main, R.id.txt_tupian);
        assertTrue(rows(main, ImageFragment.class).contains("主场比赛精彩瞬间"));

        offline();
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, a new main screen still shows the cached card and hot list.
        assertEquals("球迷小王", ((TextView) off.findViewById(R.id.txt_min_name)).getText().toString());
        assertTrue(hot(off).contains("南通支云主场2:1力克对手迎来三连胜"));
        list(off, HotFregment.class, R.id.listView_tuijianlist).performItemClick(null, 2, 0);
        // Opening a news item needs the network: a toast is shown and no activity starts.
        assertEquals("足球队长说要联网哟！", toast());
        assertNull(shadowOf(off).getNextStartedActivity());
        // 圈子 from the cache: pictures stay on their own posts (13 has none, 9 has one)
        tab(off, R.id.txt_quanzhi);
        AdapterView<?> quanzi = list(off, QuanZhiFragment.class, R.id.pull_refresh_grid);
        assertEquals(View.GONE, quanzi.getAdapter().getView(1, null, (ViewGroup) quanzi).findViewById(R.id.quanz_gridview).getVisibility());
        assertEquals(1, ((GridView) quanzi.getAdapter().getView(4, null, (ViewGroup) quanzi).findViewById(R.id.quanz_gridview)).getAdapter().getCount());
        tab(off, R.id.txt_tupian);
        assertTrue(rows(off, ImageFragment.class).contains("主场比赛精彩瞬间"));
        list(off, ImageFragment.class, R.id.pull_refresh_grid).performItemClick(null, 0, 0);
        // Opening an album offline is refused with a toast.
        assertEquals("请连接网络！", toast());
    }
}
