/*
 * Robolectric tests that drive the personal centre screens against a stub server. Each test logs
 * in through centre(), moves to child screens by clicking and then following the started activity,
 * and hands each child's result back with back(), innermost screen first. Tests share the stub
 * `server`: they change user records before a screen opens so the app reads the changed data, and
 * after a save they read the records back to check what was stored. The helpers rows(), list() and
 * avatarWidth() turn list adapters, fragments and image views into plain values that can be
 * asserted.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obnemex.nantong.activity.AdressActivity;
import com.obnemex.nantong.activity.AdressActivityThree;
import com.obnemex.nantong.activity.AdressActivityTwo;
import com.obnemex.nantong.activity.MoreSetingActivtiy;
import com.obnemex.nantong.activity.MyInformationActivity;
import com.obnemex.nantong.activity.MyTeziPinlunActivity;
import com.obnemex.nantong.activity.MytieziActivity;
import com.obnemex.nantong.activity.ThemessageActivity;
import com.obnemex.nantong.activity.WheelViewActivity;
import com.obnemex.nantong.custom.PhotoActivity;
import com.obnemex.nantong.fragment.MessageFragment;
import com.obnemex.nantong.fragment.MessageXTFragment;
import com.obnemex.nantong.utils.MySharedPreference;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.str;

/** The personal centre, from the user icon of a logged-in tab. */
public class PersonalCentreTest extends AppTestBase {
    /**
     * Image bytes written to a cache file as the picked avatar; the edit test requires the
     * uploaded bytes to equal this array exactly and expects the header to report width 1 once it
     * shows this image.
     */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Logs in and opens the personal centre from the home tab's user icon, waiting for its header. */
    MySetingActivity centre(String mobile) {
        // The password is fixed for every account; tests that call this with 13800000000 read and
        // change user(1), so that mobile belongs to seeded record 1.
        MainActivity main = login(mobile, "123456");
        main.getWindow().getDecorView().findViewById(R.id.ic_back).performClick();
        MySetingActivity c = follow(main, MySetingActivity.class);
        // The header fills in asynchronously, so a non-empty username is the sign that the profile
        // request has finished.
        waitFor(() -> text(c, R.id.username).length() > 0);
        return c;
    }

    /** Hands a finished child screen's result back to the screen that started it. */
    static void back(Activity from, Activity child) {
        // Robolectric matches the result to the request by the child's own start intent, so this
        // must be called for each level of a chain, innermost child first, or the parent never
        // sees the value.
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Each row of a list as its adapter builds it. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Starting at the header count skips header rows. Passing a null convertView makes the
        // adapter build a fresh row. Each row ends in a newline, which lets callers count rows
        // with split("\n").
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            sb.append(texts(list.getAdapter().getView(i, null, list))).append("\n");
        return sb.toString();
    }

    static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response one token; an empty body makes next()
            // throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Width of the bitmap the image loader put into the header's avatar (0 while none). */
    static int avatarWidth(Activity c) {
        android.graphics.drawable.Drawable d = ((ImageView) c.findViewById(R.id.touxiang)).getDrawable();
        // Returns 0 for the placeholder resource as well as for a non-bitmap drawable, so waiting
        // for a nonzero width waits for the loader's bitmap to arrive.
        return d instanceof android.graphics.drawable.BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.touxiang
                ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    JsonObject user(int id) {
        // Tests change the returned object in place and expect the app to see it, so they depend
        // on the server handing out its live record.
        return server.byId("users", id);
    }

    // ---- 1. profile header ----

    @Test
    public void headerShowsNameScoreAndLevel() {
        MySetingActivity c = centre("13800000000");
        // The seeded avatar is 64 pixels wide; waiting for it makes sure the loader has replaced
        // the placeholder before the text checks run.
        waitFor(() -> avatarWidth(c) == 64);
        assertEquals("球迷小王", text(c, R.id.username));
        assertEquals("球币(500)", text(c, R.id.qian));
        assertEquals(R.drawable.dengjier, shadowOf(((ImageView) c.findViewById(R.id.dengji)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void headerFallsBackToUsernameAndShowsEachLevel() {
        // An empty nickname makes the header fall back to the mobile number. Level 9 selects the
        // dengjijiu drawable, while the seeded level selects dengjier.
        user(1).addProperty("nickname", "");
        user(1).addProperty("level", 9);
        MySetingActivity c = centre("13800000000");
        assertEquals("13800000000", text(c, R.id.username));
        assertEquals(R.drawable.dengjijiu, shadowOf(((ImageView) c.findViewById(R.id.dengji)).getDrawable()).getCreatedFromResId());
    }

    // ---- 2. edit profile ----

    MyHeadActivity head(MySetingActivity c) {
        click(c, R.id.touxiang);
        MyHeadActivity h = follow(c, MyHeadActivity.class);
        // The profile screen loads its fields from the server, so the name row being filled marks
        // the end of loading.
        waitFor(() -> text(h, R.id.name).length() > 0);
        return h;
    }

    /**
     * The "code" extra tells the editor which field it edits: 1 for name, 2 for age and 3 for job,
     * as the calls below check. The editor opens prefilled with the current value, and top_next
     * confirms the typed one.
     */
    static void edit(MyHeadActivity h, int row, int code, String was, String now) {
        click(h, row);
        MyInformationActivity info = follow(h, MyInformationActivity.class);
        assertEquals(code, info.getIntent().getIntExtra("code", -1));
        assertEquals(was, text(info, R.id.edit));
        type(info, R.id.edit, now);
        click(info, R.id.top_next);
        back(h, info);
    }

    @Test
    public void editProfileUploadsAvatarAndSavesFields() throws Exception {
        MySetingActivity c = centre("13800000000");
        MyHeadActivity h = head(c);
        // Before any edit, the address parts are joined by two spaces; after a new pick they are
        // joined by three, as the later check shows.
        assertEquals("球迷小王 | 男 | 25 | 工程师 | 江苏省  南通市  崇川区", text(h, R.id.name) + " | " + text(h, R.id.xingbie) + " | "
                + text(h, R.id.age) + " | " + text(h, R.id.zhiye) + " | " + text(h, R.id.adress));
        edit(h, R.id.relati_name, 1, "球迷小王", "老王");
        edit(h, R.id.relati_age, 2, "25", "31");
        edit(h, R.id.relati_zhiye, 3, "工程师", "医生");

        click(h, R.id.relati_xingbie);
        WheelViewActivity wheel = follow(h, WheelViewActivity.class);
        View wv = wheel.findViewById(R.id.main_wv);
        // Scrolling by the wheel's own height and then releasing makes it settle on the next item.
        // advance(500) lets the settle finish before btn_ok reads the choice, which is 女; it is
        // saved as gender 0, while the seeded 男 is 1.
        wv.scrollTo(0, wv.getHeight());
        wv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        advance(500);
        click(wheel, R.id.btn_ok);
        back(h, wheel);
        assertEquals("女", text(h, R.id.xingbie));

        click(h, R.id.relati_adress);
        AdressActivity a1 = follow(h, AdressActivity.class);
        // Picks the first province. Its city list has three rows, and index 2, 海淀区, opens the
        // district list, whose first row is picked.
        shadowOf((ListView) a1.findViewById(R.id.list)).performItemClick(0);
        AdressActivityTwo a2 = follow(a1, AdressActivityTwo.class);
        assertEquals("东城区 | \n西城区 | \n海淀区 | \n", rows((ListView) a2.findViewById(R.id.list)));
        shadowOf((ListView) a2.findViewById(R.id.list)).performItemClick(2);
        AdressActivityThree a3 = follow(a2, AdressActivityThree.class);
        shadowOf((ListView) a3.findViewById(R.id.list)).performItemClick(0);
        // Results climb back one level at a time, so each screen passes the picks from the screens
        // above it up to its own parent.
        back(a2, a3);
        back(a1, a2);
        back(h, a1);
        assertEquals("北京市   海淀区   中关村街道", text(h, R.id.adress));

        click(h, R.id.relati_touxiang);
        // PhotoActivity is not run. The test writes the picture itself and fakes its reply: result
        // code 100 with the file path under "img".
        assertEquals(PhotoActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        File pic = new File(h.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(PNG);
        }
        shadowOf(h).receiveResult(new android.content.Intent(h, PhotoActivity.class), 100,
                new android.content.Intent().putExtra("img", pic.getPath()));
        assertNotNull(((ImageView) h.findViewById(R.id.userimg)).getDrawable());

        // top_next uploads the picture and then saves the fields; the screen finishes only after
        // both succeed.
        click(h, R.id.top_next);
        waitFor(h::isFinishing);
        JsonObject u = user(1);
        assertEquals("老王|31|医生|0|北京市|海淀区|中关村街道", str(u, "nickname") + "|" + str(u, "age") + "|" + str(u, "job") + "|"
                + str(u, "gender") + "|" + str(u, "province") + "|" + str(u, "city") + "|" + str(u, "county"));
        // The stored avatar is JSON text with a "file" key; the regex pulls out its value, which
        // keys the bytes the server received.
        String file = str(u, "avatar").replaceAll(".*?\"file\":\"([^\"]+)\".*", "$1");
        assertArrayEquals(PNG, server.uploads.get(file));

        back(c, h);
        // Back on the centre, the header reloads: it shows the new nickname and the uploaded
        // 1-pixel-wide image instead of the 64-pixel one.
        waitFor(() -> text(c, R.id.username).equals("老王") && avatarWidth(c) == 1);
        click(c, R.id.pinglun);
        MyTeziPinlunActivity p = follow(c, MyTeziPinlunActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) p.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        // The comment list takes its author name from the current nickname, so each row now starts
        // with 老王.
        assertTrue(rows(list).startsWith("老王 | "));
    }

    @Test
    public void editRowsKeepOldValuesUnlessChosen() {
        // Gender 3 is neither 男 nor 女, so the row shows the 请选择 placeholder, and saving keeps the
        // 3.
        user(2).addProperty("gender", 3);
        MySetingActivity c = centre("13900000000");
        MyHeadActivity h = head(c);
        assertEquals("请选择", text(h, R.id.xingbie));
        click(h, R.id.relati_age);
        MyInformationActivity info = follow(h, MyInformationActivity.class);
        // The age editor only accepts numbers.
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((TextView) info.findViewById(R.id.edit)).getInputType());
        type(info, R.id.edit, "99");
        // main_banck leaves without confirming, so the typed 99 is dropped and the age stays 30.
        click(info, R.id.main_banck);
        back(h, info);
        assertEquals("30", text(h, R.id.age));
        click(h, R.id.relati_xingbie);
        WheelViewActivity wheel = follow(h, WheelViewActivity.class);
        // btn_over closes the wheel without a choice, so the placeholder stays.
        click(wheel, R.id.btn_over);
        back(h, wheel);
        assertEquals("请选择", text(h, R.id.xingbie));

        // no picture and no sex picked: nothing is uploaded, avatar and sex stay as they were
        String avatar = str(user(2), "avatar");
        click(h, R.id.top_next);
        waitFor(h::isFinishing);
        assertTrue(server.uploads.isEmpty());
        assertEquals(avatar, str(user(2), "avatar"));
        assertEquals("3|30|港闸区", str(user(2), "gender") + "|" + str(user(2), "age") + "|" + str(user(2), "county"));

        h = head(c);
        assertEquals("请选择", text(h, R.id.xingbie));
        click(h, R.id.relati_xingbie);
        wheel = follow(h, WheelViewActivity.class);
        // btn_ok without scrolling picks the first item, which is 男.
        click(wheel, R.id.btn_ok);
        back(h, wheel);
        assertEquals("男", text(h, R.id.xingbie));
    }

    @Test
    public void failedUploadOrRefusedSaveKeepsScreenAndNickname() {
        MySetingActivity c = centre("13800000000");
        MyHeadActivity h = head(c);
        edit(h, R.id.relati_name, 1, "球迷小王", "新名字");
        // The file is never written, so the upload fails. The toast, the open screen and the
        // unchanged server nickname show that the fields are saved only after a successful upload.
        File gone = new File(h.getCacheDir(), "gone.png");
        click(h, R.id.relati_touxiang);
        shadowOf(h).receiveResult(new android.content.Intent(h, PhotoActivity.class), 100,
                new android.content.Intent().putExtra("img", gone.getPath()));
        click(h, R.id.top_next);
        pause(1500);
        assertFalse(h.isFinishing());
        assertEquals("头像上传失败！", toast());
        assertEquals("球迷小王", str(user(1), "nickname"));

        h = head(c);
        edit(h, R.id.relati_name, 1, "球迷小王", "新名字");
        // Changing the username breaks the match with the session token, so users/update refuses
        // the save.
        user(1).addProperty("username", "changed");   // the token no longer matches: users/update refuses
        click(h, R.id.top_next);
        pause(1500);
        assertFalse(h.isFinishing());
        assertEquals("球迷小王", str(user(1), "nickname"));
        // The locally stored nickname is also unchanged, so it is written only after the server
        // accepts the save.
        assertEquals("球迷小王", MySharedPreference.GetNickname(h));
    }

    @Test
    public void profileWithoutAddressOrServer() {
        // Without any address fields, the row shows the 点击选择地址 placeholder.
        for (String f : new String[]{"province", "city", "county"}) user(1).remove(f);
        MySetingActivity c = centre("13800000000");
        MyHeadActivity h = head(c);
        assertEquals("点击选择地址", text(h, R.id.adress));
        // district left unpicked: 完成 on the district list keeps province and city
        click(h, R.id.relati_adress);
        AdressActivity a1 = follow(h, AdressActivity.class);
        shadowOf((ListView) a1.findViewById(R.id.list)).performItemClick(0);
        AdressActivityTwo a2 = follow(a1, AdressActivityTwo.class);
        shadowOf((ListView) a2.findViewById(R.id.list)).performItemClick(2);
        AdressActivityThree a3 = follow(a2, AdressActivityThree.class);
        // top_next on the district list without a pick returns province and city only, and the
        // county is saved as an empty string.
        click(a3, R.id.top_next);
        back(a2, a3);
        back(a1, a2);
        back(h, a1);
        assertEquals("北京市   海淀区", text(h, R.id.adress));
        click(h, R.id.top_next);
        waitFor(h::isFinishing);
        assertEquals("北京市|海淀区|", str(user(1), "province") + "|" + str(user(1), "city") + "|" + str(user(1), "county"));

        // a province without cities (the 空 placeholder) lists 空 at each level
        AdressActivityTwo none = org.robolectric.Robolectric.buildActivity(AdressActivityTwo.class,
                new android.content.Intent().putExtra("city", (String[]) null).putExtra("myname", "空")).setup().get();
        shadowOf((ListView) none.findViewById(R.id.list)).performItemClick(0);
        assertEquals("空 | \n", rows((ListView) follow(none, AdressActivityThree.class).findViewById(R.id.list)));

        // the save fails to connect: no crash, the screen stays
        MyHeadActivity h2 = head(c);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads would reach this handler and be recorded instead
        // of ending the run. The handler is restored in finally so later tests keep the normal
        // behaviour.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            serverDown(() -> {
                click(h2, R.id.top_next);
                pause(1500);
            });
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertNull(crash[0]);
        assertFalse(h2.isFinishing());

        // the profile never loaded: its rows open nothing and 完成 saves nothing
        MyHeadActivity[] h3 = new MyHeadActivity[1];
        // While the server is down the profile never loads, so the rows start nothing. top_next is
        // then clicked after the server is back, and user 1 still keeps its name, job and gender
        // 1.
        serverDown(() -> {
            click(c, R.id.touxiang);
            h3[0] = follow(c, MyHeadActivity.class);
            pause(1000);
            for (int row : new int[]{R.id.relati_name, R.id.relati_age, R.id.relati_zhiye}) click(h3[0], row);
            assertNull(shadowOf(h3[0]).getNextStartedActivity());
        });
        click(h3[0], R.id.top_next);
        pause(1500);
        assertFalse(h3[0].isFinishing());
        assertEquals("球迷小王|工程师|1", str(user(1), "nickname") + "|" + str(user(1), "job") + "|" + str(user(1), "gender"));
    }

    // ---- 3. member and about pages ----

    @Test
    public void memberAndAboutPagesOpenServerPages() throws Exception {
        MySetingActivity c = centre("13800000000");
        click(c, R.id.huiyuan);
        HotItemHtml member = follow(c, HotItemHtml.class);
        // The web view's last URL is fetched directly to check that the server page has the
        // expected content.
        String url = shadowOf((WebView) member.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(get(url).contains("会员等级"));
        assertEquals("会员详情", text(member, R.id.top_title));
        click(member, R.id.main_banck);
        assertTrue(member.isFinishing());

        click(c, R.id.sezhi);
        MoreSetingActivtiy more = follow(c, MoreSetingActivtiy.class);
        click(more, R.id.relati_guanyu);
        HotItemHtml about = follow(more, HotItemHtml.class);
        assertTrue(get(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl()).contains("俱乐部介绍"));
        assertEquals("关于我们", text(about, R.id.top_title));
    }

    // ---- 4. message centre ----

    static ListView list(FragmentActivity a, Class<? extends Fragment> cls) {
        // Finds the first fragment of the given class and reads its list. It throws AssertionError
        // if no such fragment exists, and it needs the fragment's view to be created already.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return (ListView) f.getView().findViewById(R.id.list);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void messageCentreListsRepliesAndNotices() throws Exception {
        MySetingActivity c = centre("13800000000");
        click(c, R.id.message);
        ThemessageActivity m = follow(c, ThemessageActivity.class);
        ListView geren = list(m, MessageFragment.class), xitong = list(m, MessageXTFragment.class);
        // Each tab loads separately, so both adapters must be set before comparing.
        waitFor(() -> geren.getAdapter() != null && xitong.getAdapter() != null);
        // Replies are listed newest first: 1500004100, then 1500000950, then 1500000900.
        assertEquals("我的评论'后防确实要加强'收到一条信息 | " + day(1500004100) + " | \n"
                + "我的评论'现场太燃了，下次一起去！'收到一条信息 | " + day(1500000950) + " | \n"
                + "我的评论'现场太燃了，下次一起去！'收到一条信息 | " + day(1500000900) + " | \n", rows(geren));
        assertEquals("系统维护通知：本周日凌晨2点至4点 | 球币规则说明 | 欢迎使用南通支云球迷客户端 |",
                rows(xitong).replaceAll(" \\| [0-9-]+ \\| \n", " | ").trim());

        // The selected tab's label is lan and the other is black. Clicking the label moves the
        // pager to page 1, and moving the pager back recolours the labels, so both directions
        // update them.
        int blue = m.getResources().getColor(R.color.lan), black = m.getResources().getColor(R.color.black);
        android.support.v4.view.ViewPager pager = m.findViewById(R.id.viewPager);
        click(m, R.id.xitong);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, ((TextView) m.findViewById(R.id.xitong)).getCurrentTextColor());
        assertEquals(black, ((TextView) m.findViewById(R.id.txt_geren)).getCurrentTextColor());
        pager.setCurrentItem(0);
        assertEquals(blue, ((TextView) m.findViewById(R.id.txt_geren)).getCurrentTextColor());
        assertEquals(black, ((TextView) m.findViewById(R.id.xitong)).getCurrentTextColor());

        // Position 1 is 球币规则说明, and opening it loads that notice's page.
        shadowOf(xitong).performItemClick(1);
        HotItemHtml page = follow(m, HotItemHtml.class);
        assertTrue(get(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()).contains("球币规则说明"));
    }

    // ---- 5. my posts ----

    @Test
    public void myPostsListPagesAndOpenDetail() {
        // Twenty posts with increasing create_time are added for user 1, so the first page holds
        // exactly 20 rows, with 帖19 first.
        for (int i = 0; i < 20; i++)
            server.insert("bbs", stubserver.StubServer.obj("user_id", 1, "type", 0, "title", "帖" + i, "content", "内容" + i,
                    "atlas", "", "ding", i, "status", 1, "create_time", 1600000000 + i));
        MySetingActivity c = centre("13800000000");
        click(c, R.id.tiez);
        MytieziActivity t = follow(c, MytieziActivity.class);
        View ptr = t.findViewById(R.id.pull_refresh_grid);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) ptr).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        String first = rows(list);
        assertEquals(20, first.split("\n").length);
        assertTrue(first, first.startsWith("标题：帖19 | 内容：内容19 | 来自朋友圈        " + day(1600000019) + " | 19 | 标题：0 | \n"));

        // Scrolling to the end first makes the upward pull below load the next page; with the
        // server down the rows stay the same.
        list.setSelection(list.getCount() - 1);
        advance(100);
        serverDown(() -> {
            pull(ptr, -600);
            waitFor(() -> !loading(ptr));
        });
        assertEquals(first, rows(list));
        for (int i = 0; i < 20; i++)   // the restarted server is seeded afresh
            server.insert("bbs", stubserver.StubServer.obj("user_id", 1, "type", 0, "title", "帖" + i, "content", "内容" + i,
                    "atlas", "", "ding", i, "status", 1, "create_time", 1600000000 + i));
        // The next page replaces the rows rather than adding to them: only the one seeded post
        // beyond the first twenty is shown.
        pull(ptr, -600);
        waitFor(() -> !rows(list).equals(first));
        assertEquals("标题：第一次来球迷圈报到 | 内容：大家好，我是南通本地球迷，以后请多关照！ | 来自朋友圈        " + day(1500043200) + " | 1 | 标题：1 | \n", rows(list));
        // Position 1 is the first post row after the header; its id, 13, is passed under "uerid".
        shadowOf(list).performItemClick(1);
        android.content.Intent detail = shadowOf(t).getNextStartedActivity();
        assertEquals(QuanzXiangQinActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("uerid"));

        // Pulling down reloads the first page, so the original 20 rows return.
        pull(ptr, 600);
        waitFor(() -> rows(list).equals(first));
    }

    // ---- 6. my comments ----

    @Test
    public void myCommentsShowTheirPostsAndOpenThem() {
        MySetingActivity c = centre("13800000000");
        click(c, R.id.pinglun);
        MyTeziPinlunActivity p = follow(c, MyTeziPinlunActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) p.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        String rows = rows(list);
        // User 1 has four comments, and the newest, from 1500007500, comes first.
        assertEquals(4, rows.split("\n").length);
        assertTrue(rows, rows.startsWith("球迷小王 | " + day(1500007500) + " | 报名+1 | 标题：客场助威团集合啦 | "));
        View ptr = p.findViewById(R.id.pull_refresh_grid);
        // A pull-down refresh while the server is down keeps the shown rows.
        serverDown(() -> {
            pull(ptr, 600);
            waitFor(() -> !loading(ptr));
        });
        assertEquals(rows, rows(list));
        shadowOf(list).performItemClick(1);
        QuanzXiangQinActivity d = follow(p, QuanzXiangQinActivity.class);
        // Row 1 opens post 3, the post that the comment belongs to, and row 1 of its detail list
        // shows that post's title.
        assertEquals("3", d.getIntent().getStringExtra("uerid"));
        ListView detail = ((com.handmark.pulltorefresh.library.PullToRefreshListView) d.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor(() -> detail.getAdapter() != null);
        assertTrue(texts(detail.getAdapter().getView(1, null, detail)).contains("客场助威团集合啦"));
    }
}
