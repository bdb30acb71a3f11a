/*
 * Drives the guessing tab end to end under Robolectric against the stub server: a logged-in user
 * pages and filters the match list, opens a match's guesses, stakes 球币 in the bet dialog and
 * checks the rows written to guess_bets and the user's points. The private helpers build on one
 * another: guessTab clicks the tab and waits for the first page, openMatch taps a match row in it,
 * openBet taps an option in that match's grid, and bet hands the dialog's result code and intent
 * back to the match screen through its shadow. The tests read and change the server's seeded
 * tables directly, so expected counts and balances follow from those seeds plus what each test
 * inserts.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnemex.nantong.activity.MySetingCaiQiuActivity;
import com.obnemex.nantong.custom.DialogCaiqiuActivity;
import com.obnemex.nantong.fragment.MyCaiQiuFregment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** The guessing tab, its category filter, a match's guesses, betting and my bets. */
public class GuessTest extends AppTestBase {

    @Test
    public void matchListShowsMatchesAndPages() {
        // Fifteen matches are added on top of the eight seeded ones, 23 in all, so a 20-row first
        // page leaves 3 rows for page 2.
        for (int i = 0; i < 15; i++) addMatch("dejia", "主队" + i, "客队" + i);
        View tab = guessTab(login("13800000000", "123456"));
        ListView list = list(tab);
        List<String> rows = items(list);
        assertEquals(20, rows.size());
        // The list is newest first, so 主队14, inserted last, heads page 1; the category key "dejia"
        // is shown as 德甲, followed by the day of match_time and the guess count.
        assertTrue(rows.get(0), rows.get(0).startsWith("德甲 | " + day(1500000000) + " | 主队14 | VS | 客队14 | 0人竞猜"));
        // An up pull replaces the rows with page 2 instead of appending, which is why the size
        // drops from 20 to 3.
        pullList(tab, -300);
        waitFor(() -> items(list).size() == 3);
        rows = items(list);
        assertTrue(rows.get(2), rows.get(2).startsWith("中甲 | " + day(1500000000) + " | 南通支云 | VS | 上海申鑫 | 2人竞猜"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.imgview).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgview).getVisibility());
        // A down pull reloads page 1, so the 20 newest rows come back with 主队14 on top.
        pullList(tab, 300);
        waitFor(() -> items(list).size() == 20);
        assertTrue(items(list).get(0).contains("主队14"));
    }

    @Test
    public void pullDownBeforeTheFirstPageArrives() {
        // The tab is clicked without guessTab, so the pull below happens while the first page is
        // still empty.
        MainActivity main = login("13800000000", "123456");
        click(main, R.id.min_caiqiu);
        View tab = fragment(main).getView();
        assertTrue(items(list(tab)).isEmpty());
        // The pull view is dragged directly rather than through pullList, because an empty list
        // has no last row to scroll to.
        pull(tab.findViewById(R.id.pull_refresh_grid), 300);
        waitFor(() -> items(list(tab)).size() == 8);
    }

    @Test
    public void filterShowsOnlyTheChosenCategoryFromItsFirstPage() {
        for (int i = 0; i < 15; i++) addMatch("dejia", "主队" + i, "客队" + i);
        View tab = guessTab(login("13800000000", "123456"));
        ListView list = list(tab);
        android.net.NetworkInfo was = HomeTabTest.offline(); // offline, pulls end at once and the page stays
        pullList(tab, 300);
        // loading() being false right after the drag shows that the offline pull was ended at once
        // and left nothing pending.
        assertFalse(loading(tab));
        pullList(tab, -300);
        assertFalse(loading(tab));
        HomeTabTest.online(was);
        // Back online, a single up pull reaches page 2 (3 rows), which shows that the two offline
        // pulls did not move the page counter.
        pullList(tab, -300);
        waitFor(() -> items(list).size() == 3);
        View popup = openFilter(tab);
        GridView grid = popup.findViewById(R.id.gridview);
        // 全部 is the first grid cell and the categories follow it, so position 2 is 中超.
        assertEquals("[全部 | , 中乙 | , 中超 | , 欧冠 | , 德甲 | , 意甲 | , 西甲 | , 英超 | , 法甲 | , 中甲 | ]", items(grid).toString());
        grid.performItemClick(null, 2, 2);
        popup.findViewById(R.id.button).performClick();
        // Applying the filter closes the popup and reloads from page 1 of that category alone: two
        // matches instead of 20.
        waitFor(() -> popupView() == null && items(list).size() == 2);
        assertTrue(items(list).get(0), items(list).get(0).contains("大连一方 | VS | 武汉卓尔"));
        assertTrue(items(list).get(1), items(list).get(1).contains("浙江毅腾 | VS | 深圳佳兆业"));
        // 全部 again shows every category; 返回 and a tap on the popup close it without a request
        popup = openFilter(tab);
        popup.findViewById(R.id.button).performClick();
        waitFor(() -> items(list).size() == 20);
        popup = openFilter(tab);
        ((GridView) popup.findViewById(R.id.gridview)).performItemClick(null, 7, 7);
        // 中超 is still applied; picking 英超 at position 7 and then pressing 返回 (top_next) must drop
        // that choice.
        popup.findViewById(R.id.top_next).performClick();
        waitFor(() -> popupView() == null);
        openFilter(tab).findViewById(R.id.relative).performClick();
        waitFor(() -> popupView() == null);
        // One extra looper run lets any stray request finish; the list still holding 20 rows
        // proves that neither close applied a filter.
        waitFor(() -> true);
        assertEquals(20, items(list).size());
    }

    @Test
    public void matchShowsItsGuessesAndOptions() {
        // Match 2 sits at row 8 − 2 = 6 once the header rows are added (see openMatch).
        CaiQIUActivity match = openMatch(login("13800000000", "123456"), 2);
        String page = texts(match.getWindow().getDecorView());
        assertTrue(page, page.startsWith("< 返回 | 中甲 | 南通支云 | " + day(1900000000) + " | 北京北控 | "));
        ListView guesses = match.findViewById(R.id.list);
        // Each guess is one row holding a grid of options, each option shown with its odds.
        assertEquals(2, guesses.getAdapter().getCount());
        assertEquals("[主胜 | 1.5 | , 平局 | 2.8 | , 客胜 | 3.2 | ]", items(grid(guesses, 0)).toString());
        assertEquals("[大于2.5球 | 1.9 | , 小于2.5球 | 1.8 | ]", items(grid(guesses, 1)).toString());
        assertTrue(texts(row(guesses, 1)).startsWith("总进球数 | "));
    }

    @Test
    public void betTakesTheStakeFromTheScore() {
        CaiQIUActivity match = openMatch(login("13800000000", "123456"), 2);
        // Guess 0, option 2 is 客胜 at odds 3.2.
        DialogCaiqiuActivity dialog = openBet(match, 0, 2);
        // The user's balance comes from the server: user 1 starts with 500.
        assertEquals("1：3.2 | 可用球币：500", text(dialog, R.id.bifen) + " | " + text(dialog, R.id.qiubi));
        click(dialog, R.id.txt2);
        // The txt2 chip stakes 10, and the shown win is stake × odds + stake: 10 × 3.2 + 10 = 42.
        assertEquals("获胜猜豆：  42", text(dialog, R.id.caiduide));
        bet(match, dialog);
        waitFor(() -> "下注成功".equals(toast()));
        // The seeded table holds four bets, so the new bet is at index 4.
        JsonObject b = server.table("guess_bets").get(4);
        assertEquals("1|3|8|10", StubServer.str(b, "user_id") + "|" + StubServer.str(b, "guess_id") + "|" + StubServer.str(b, "guess_item_id") + "|" + StubServer.str(b, "bet"));
        // The stake is taken from the score: 500 − 10 = 490.
        assertEquals(490, StubServer.score(server.byId("users", 1)));
    }

    @Test
    public void stakeChipsTypingAndCancel() {
        // A balance of 30 is set so that the larger chips go over it.
        server.byId("users", 2).addProperty("points", 30);
        CaiQIUActivity match = openMatch(login("13900000000", "123456"), 2);
        DialogCaiqiuActivity dialog = openBet(match, 0, 1);
        // 确定 with no stake only shows a toast and leaves the dialog open.
        click(dialog, R.id.btn_ok);
        assertEquals("亲输入下注的筹码", toast());
        assertFalse(dialog.isFinishing());
        // a chip above the 30 球币 stakes them all and shows what they would win
        String[] chips = {"5:19", "20:76", "30:114"};
        int[] ids = {R.id.txt1, R.id.txt3, R.id.txt4};
        // Option 1 is 平局 at 2.8: 5 → 5 × 2.8 + 5 = 19, 20 → 76, and the txt4 chip is capped at the
        // balance, 30 → 114.
        for (int i = 0; i < ids.length; i++) {
            click(dialog, ids[i]);
            assertEquals(chips[i], text(dialog, R.id.edit) + ":" + text(dialog, R.id.caiduide).replace("获胜猜豆：  ", ""));
        }
        type(dialog, R.id.edit, "");
        // With the field empty, txt5 fills in the whole balance of 30.
        click(dialog, R.id.txt5);
        assertEquals("30", text(dialog, R.id.edit));
        assertEquals("获胜猜豆：  114", text(dialog, R.id.caiduide));
        // A typed stake over the balance is clamped back to 30; the second value is also too long
        // for an int and is clamped the same way.
        type(dialog, R.id.edit, "999");
        assertEquals("30", text(dialog, R.id.edit));
        type(dialog, R.id.edit, "99999999999");
        assertEquals("30", text(dialog, R.id.edit));
        type(dialog, R.id.edit, "");
        // An empty stake shows a win of 0.
        assertEquals("获胜猜豆：  0", text(dialog, R.id.caiduide));
        click(dialog, R.id.btn_no);
        assertTrue(dialog.isFinishing());
        // A cancelled result handed back writes no bet and takes no points, so four bets and a
        // balance of 30 remain.
        shadowOf(match).receiveResult(dialog.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        assertEquals(4, server.table("guess_bets").size());
        assertEquals(30, StubServer.score(server.byId("users", 2)));
    }

    @Test
    public void stakeWithoutTheBalance() {
        CaiQIUActivity match = openMatch(login("13900000000", "123456"), 2);
        server.byId("users", 2).addProperty("username", "changed");   // the token no longer matches: no balance comes
        // The dialog is opened by hand because openBet waits for a balance line that never comes
        // here.
        grid(match.<ListView>findViewById(R.id.list), 0).performItemClick(null, 1, 1);
        DialogCaiqiuActivity dialog = follow(match, DialogCaiqiuActivity.class);
        // Time for the balance request to come back without a balance.
        pause(500);
        type(dialog, R.id.edit, "20");
        // The win is still worked out from the odds without the balance: 20 × 2.8 + 20 = 76.
        assertEquals("获胜猜豆：  76", text(dialog, R.id.caiduide));
        click(dialog, R.id.txt5);
        type(dialog, R.id.edit, "99999999999");
        // Without a balance, neither the txt5 chip nor an oversized number closes the dialog.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void refusedBetsShowTheServersMessage() {
        MainActivity main = login("13900000000", "123456");
        // Match 1 is past its cutoff, so the server refuses the bet and the toast carries the
        // cutoff time formatted in the Asia/Shanghai zone.
        CaiQIUActivity closed = openMatch(main, 1);
        DialogCaiqiuActivity dialog = openBet(closed, 0, 0);
        click(dialog, R.id.txt1);
        bet(closed, dialog);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        waitFor(() -> ("竞猜已截止:" + f.format(new Date(1500000000000L))).equals(toast()));
        CaiQIUActivity open = openMatch(main, 2);
        dialog = openBet(open, 0, 0);
        click(dialog, R.id.txt1);
        click(dialog, R.id.btn_ok);
        // The dialog's real result intent is copied below with one extra replaced, so that each
        // copy is refused for a different reason.
        Intent result = shadowOf(dialog).getResultIntent();
        shadowOf(open).receiveResult(dialog.getIntent(), 1, new Intent(result).putExtra("guss_itemid", "1"));
        waitFor(() -> "下注失败:竞猜选项不存在".equals(toast()));
        // A stake of 201 is over user 2's 200 球币.
        shadowOf(open).receiveResult(dialog.getIntent(), 1, new Intent(result).putExtra("qian", "201"));
        waitFor(() -> "下注失败:球币不足".equals(toast()));
        // Neither refusal stored a bet or changed the balance.
        assertEquals(4, server.table("guess_bets").size());
        assertEquals(200, StubServer.score(server.byId("users", 2)));
    }

    @Test
    public void guestIsSentToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // main_banck on the login screen enters the app as a guest.
        click(login, R.id.main_banck);
        MainActivity main = follow(login, MainActivity.class);
        CaiQIUActivity match = openMatch(main, 2);
        grid(match.<ListView>findViewById(R.id.list), 0).performItemClick(null, 0, 0);
        // A guest who taps an option is sent to login with fanhui −2.
        assertEquals(-2, follow(match, LoginActivity.class).getIntent().getIntExtra("fanhui", 0));
    }

    @Test
    public void myBetsShowEachBetAndPage() {
        // Ten older bets for user 1 at 10 per page push the seeded bets onto a second page of 3.
        for (int i = 0; i < 10; i++)
            server.insert("guess_bets", obj("user_id", 1, "match_id", 4, "guess_id", 5, "guess_item_id", "13", "bet", 10, "odds", 2.8,
                    "won_score", null, "status", 0, "create_time", 1400000000 + i));
        MainActivity main = login("13800000000", "123456");
        guessTab(main).findViewById(R.id.main_banck).performClick();
        MySetingActivity centre = follow(main, MySetingActivity.class);
        click(centre, R.id.caiqiu);
        MySetingCaiQiuActivity mine = follow(centre, MySetingCaiQiuActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> items(list).size() == 10);
        List<String> rows = items(list);
        // A bet still running (竞猜中) ends at its stake, with no 获得球币 part; its win is 30 × 1.5 + 30
        // = 75.
        assertEquals("zhongjia | " + day(1500003600) + " | 竞猜中 | 南通支云 | VS | 北京北控 | 问题：胜负 | 赛果：   0:0 | 赔率：    1.5 | "
                + "我的答案：  主胜 | 获胜可获猜豆：  75 | 下注球币： | 30 | ", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).endsWith("已结算 | 南通支云 | VS | 上海申鑫 | 问题：总进球数 | 赛果：   2:1 | 赔率：    1.8 | "
                + "我的答案：  小于2.5球 | 获胜可获猜豆：  28 | 下注球币： | 10 | 获得球币： | 0 | "));
        assertTrue(rows.get(2), rows.get(2).contains("我的答案：  主胜 | 获胜可获猜豆：  50 | 下注球币： | 20 | 获得球币： | 50 | "));
        // a row view of a running bet, scrolled away and reused for a settled one, shows the payout
        assertTrue(texts(list.getAdapter().getView(2, row(list, 0), list)).endsWith("获得球币： | 0 | "));
        // The balance is the starting 500 plus the 50 that the third row shows as won.
        assertEquals(550, StubServer.score(server.byId("users", 1)));
        pullList(mine.findViewById(R.id.pull_refresh_grid), -300);
        waitFor(() -> items(list).size() == 3);
        assertTrue(items(list).get(2), items(list).get(2).contains("浙江毅腾 | VS | 深圳佳兆业"));
        // past the last page an empty page shows, and a failed reload (the server can't settle a bet) ends its pull too
        View ptr = mine.findViewById(R.id.pull_refresh_grid);
        pullList(ptr, -300);
        // Past the last page the list is emptied, and the pull still ends.
        waitFor(() -> items(list).isEmpty() && !loading(ptr));
        // Odds of "x" make the reload fail; the wait checks that the pull ends anyway.
        JsonObject bad = server.insert("guess_bets", obj("user_id", 1, "match_id", 1, "guess_id", 1, "guess_item_id", "1", "bet", 10, "odds", "x",
                "won_score", null, "status", 0, "create_time", 1));
        pullList(ptr, 300);
        waitFor(() -> !loading(ptr));
        // With the bad bet removed, a reload shows the full first page again.
        server.table("guess_bets").remove(bad);
        pullList(mine.findViewById(R.id.pull_refresh_grid), 300);
        waitFor(() -> items(list).size() == 10);
    }

    // ---- helpers ----

    private void addMatch(String category, String home, String away) {
        // match_time and create_time are both 1500000000, which is what the day(1500000000)
        // assertions compare against.
        server.insert("guess_matches", obj("match_category", category, "home_soccer_title", home, "home_soccer_thumb", StubServer.img("/uploads/images/soccer/s1.png"),
                "away_soccer_title", away, "away_soccer_thumb", StubServer.img("/uploads/images/soccer/s2.png"), "home_soccer_score", 0, "away_soccer_score", 0,
                "match_time", 1500000000, "status", 1, "match_status", 1, "create_time", 1500000000));
    }

    /** Opens the 猜球 tab and waits for its first page; returns the fragment's view. */
    private static View guessTab(MainActivity main) {
        click(main, R.id.min_caiqiu);
        waitFor(() -> fragment(main) != null && fragment(main).getView() != null && !items(list(fragment(main).getView())).isEmpty());
        return fragment(main).getView();
    }

    private static MyCaiQiuFregment fragment(MainActivity main) {
        // Returns null until the tab's fragment has been added, which guessTab polls for.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyCaiQiuFregment) return (MyCaiQiuFregment) f;
        return null;
    }

    private static ListView list(View tab) {
        return ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    /** Taps the row of the match with this id in the tab and waits for its guesses. */
    private static CaiQIUActivity openMatch(MainActivity main, int id) {
        ListView list = list(guessTab(main));
        // The eight seeded matches are listed newest first, so id 8 is at row 0 and id n at row 8
        // − n, shifted by the header rows. This only holds when no matches were added.
        int pos = 8 - id + list.getHeaderViewsCount();
        list.performItemClick(null, pos, pos);
        CaiQIUActivity a = follow(main, CaiQIUActivity.class);
        waitFor(() -> a.<ListView>findViewById(R.id.list).getAdapter() != null);
        return a;
    }

    private static DialogCaiqiuActivity openBet(CaiQIUActivity match, int guess, int option) {
        grid(match.<ListView>findViewById(R.id.list), guess).performItemClick(null, option, option);
        DialogCaiqiuActivity d = follow(match, DialogCaiqiuActivity.class);
        // Waits for the balance line, so a dialog whose balance never arrives cannot be opened
        // through this helper.
        waitFor(() -> text(d, R.id.qiubi).startsWith("可用球币："));
        return d;
    }

    /** 确定 in the dialog, then its result handed back to the guesses screen. */
    private static void bet(CaiQIUActivity match, DialogCaiqiuActivity dialog) {
        click(dialog, R.id.btn_ok);
        assertTrue(dialog.isFinishing());
        // Passes whatever code and intent the dialog set, so a refusal or a cancel reaches the
        // match screen as it was.
        shadowOf(match).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private static View openFilter(View tab) {
        tab.findViewById(R.id.top_next).performClick();
        View p = popupView();
        assertTrue("no popup", p != null);
        return p;
    }

    private static View popupView() {
        // Scans every window root for the one holding both the popup's relative layout and its
        // grid.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews())
            if (v.findViewById(R.id.relative) != null && v.findViewById(R.id.gridview) != null) return v;
        return null;
    }

    /** Drags the pull-to-refresh view by dy pixels (down > 0 reloads, up < 0 loads the next page). */
    private static void pullList(View in, int dy) {
        View ptr = in.findViewById(R.id.pull_refresh_grid);
        ListView lv = ((PullToRefreshListView) ptr).getRefreshableView();
        // For an up pull the list is first put at its last row and then scrolled by one screen
        // height, so the drag starts from the end.
        if (dy < 0) lv.setSelection(lv.getCount() - 1);
        // Lets the selection lay out before the scroll.
        waitFor(() -> true);
        if (dy < 0) lv.scrollListBy(lv.getHeight());
        AppTestBase.pull(ptr, dy);
    }

    private static GridView grid(ListView guesses, int i) {
        return row(guesses, i).findViewById(R.id.gridview);
    }

    private static View row(ListView list, int i) {
        // Adapter positions count the header rows, so i is offset by them; a null convertView
        // builds a fresh row each time.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of each row the adapter makes, headers left out. */
    private static List<String> items(AdapterView<?> v) {
        List<String> out = new ArrayList<>();
        Adapter a = v.getAdapter();
        // Only a ListView has header rows; a GridView starts at 0.
        int h = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
        if (a != null) for (int i = h; i < a.getCount(); i++) out.add(texts(a.getView(i, null, v)));
        return out;
    }

}
