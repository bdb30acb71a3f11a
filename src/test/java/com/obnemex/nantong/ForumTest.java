/*
 * End-to-end checks of the forum screens, run against the seeded stub server. Most tests log in,
 * open MainActivity's forum tab and wait for its post list, then tap rows, likes and buttons.
 * Screens that a tap starts are built from the recorded intent, and their results are handed back
 * by hand with receiveResult, as Android would. Tests change server tables before or during a flow
 * (insert, remove, failReads, offline) and then use waitFor until background requests settle. The
 * expected counts and positions rely on the server's seed, which AppTestBase resets before each
 * test.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnemex.nantong.custom.PhotoActivity;
import com.obnemex.nantong.fragment.MyQiuMiFregment;
import com.obnemex.nantong.fragment.QuanZhiFragment;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** Forum tab: posts, likes, post detail, comments and replies, new posts with a picture, the live match. */
public class ForumTest extends AppTestBase {

    /** The forum tab of a started MainActivity, once its post list has arrived. */
    private static MyQiuMiFregment forum(MainActivity main) {
        // Switches MainActivity to the forum tab. The fragment is then taken from the fragment
        // manager, and the last MyQiuMiFregment found is used.
        click(main, R.id.min_qiumi);
        MyQiuMiFregment f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments())
            if (x instanceof MyQiuMiFregment) f = (MyQiuMiFregment) x;
        final ListView list = list(f);
        // The adapter counts two items besides the posts (13 posts give 15), so a count above 2
        // means at least one post has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return f;
    }

    private static ListView list(MyQiuMiFregment f) {
        return (ListView) f.getView().findViewById(R.id.list);
    }

    /** The on-screen row at the given adapter position (the forum list counts its header). */
    private static View row(ListView list, int position) {
        // Scrolling the row into view and letting layout run makes it a real child. getChildAt is
        // relative to the first visible position: for position 13 with 10 first visible, this
        // returns child 3.
        list.setSelection(position);
        advance(20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of the row the adapter makes for a position. */
    private static String rowText(ListView list, int position) {
        // A fresh row with no convertView, so it does not depend on scrolling. Position 0 is the
        // list's extra item, and position 1 is the newest post.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static ListView comments(Activity detail) {
        // Comments live in the ListView inside the pull-to-refresh wrapper, not in the wrapper
        // itself.
        return ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    /** Opens the detail of the forum row at position, as a tap on it does, and waits for its comments. */
    private static QuanzXiangQinActivity detail(MainActivity main, MyQiuMiFregment f, int position) {
        ListView list = list(f);
        // The row view, position and id (the position again) are what a real tap passes to the
        // item-click listener.
        list.performItemClick(row(list, position), position, position);
        QuanzXiangQinActivity d = follow(main, QuanzXiangQinActivity.class);
        // Only waits for the adapter to be set, not for a particular number of comments.
        waitFor(() -> comments(d).getAdapter() != null);
        return d;
    }

    /** Answers PhotoActivity's request with a small real picture written to the cache dir, as PhotoActivity does. */
    private static File pickPicture(Activity a) throws Exception {
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // An 8x8 RGB PNG in the app's cache dir, so the upload sends real image bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        // Delivers result code 1 with the file path under "imgurl" to the asking screen's
        // onActivityResult, for the intent it started.
        shadowOf(a).receiveResult(photo, 1, new Intent().putExtra("imgurl", file.getPath()));
        return file;
    }

    /** The user's tap into a text field (Robolectric keeps the activity's current focus by hand). */
    private static void focus(Activity a, int id) {
        // Without this, code that reads the current focus finds no field.
        shadowOf(a).setCurrentFocus(a.findViewById(id));
    }

    private static boolean isLan(TextView v) {
        // The like count turns to this colour when the current user has liked the post.
        return v.getCurrentTextColor() == v.getResources().getColor(R.color.lan);
    }

    /** The server answers 500 to every request that reads the table, as a failing server would. */
    private static void failReads(String table) {
        // Swaps the table's list for one whose iterator throws. Server code that walks the table
        // fails, while the real rows can be put back later, as the outage test does.
        server.tables.put(table, new ArrayList<JsonObject>() {
            @Override
            public Iterator<JsonObject> iterator() {
                throw new IllegalStateException("down");
            }
        });
    }

    private void post(int id, String title, int time) {
        // A forum post by user 2 that is not pushed to the home tab (is_push 0). Its create_time
        // is in seconds and decides its place in the newest-first list.
        server.insert("bbs", obj("id", id, "user_id", 2, "type", 0, "title", title, "content", "", "atlas", "",
                "is_push", 0, "ding", 0, "status", 1, "create_time", time));
    }

    @Test
    public void forumListShowsPostsLiveMatchRefreshAndMore() {
        MyQiuMiFregment f = forum(login("13800000000", "123456"));
        ListView list = list(f);
        View v = f.getView();
        // 13 seeded posts plus the list's two extra items.
        assertEquals(13 + 2, list.getAdapter().getCount());
        // Row 1 is the newest seeded post, shown as author, date, title, content and two counts,
        // each followed by " | ".
        assertEquals("球迷小王 | 2017-07-14 | 标题：第一次来球迷圈报到 | 内容：大家好，我是南通本地球迷，以后请多关照！ | 1 | 1 | ", rowText(list, 1));
        View pictured = list.getAdapter().getView(3, null, list);
        assertTrue(texts(pictured).contains("标题：雨战也挡不住球迷的热情"));
        assertEquals(1, ((GridView) pictured.findViewById(R.id.quanz_gridview)).getAdapter().getCount());
        // The live-match header is shown, with both teams' names.
        assertEquals(View.VISIBLE, v.findViewById(R.id.linearzibo).getVisibility());
        assertEquals("南通支云", ((TextView) v.findViewById(R.id.myname)).getText().toString());
        assertEquals("上海申鑫", ((TextView) v.findViewById(R.id.hename)).getText().toString());

        // Twenty posts newer than any in the seed, so post "新帖19" (time 1600000019) comes first
        // after the refresh.
        for (int i = 0; i < 20; i++) post(100 + i, "新帖" + i, 1600000000 + i);
        f.onRefresh();
        waitFor(() -> rowText(list, 1).contains("标题：新帖19"));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first page holds 20 posts. With 33 posts in all, this page is filled only by the new
        // ones.
        assertEquals(20 + 2, list.getAdapter().getCount());
        // Loading more replaces the rows with the next page rather than adding to them: the
        // remaining 13 older posts, with "第一次来球迷圈报到" back on top.
        f.onLoadMore();
        waitFor(() -> rowText(list, 1).contains("标题：第一次来球迷圈报到"));
        assertEquals(13 + 2, list.getAdapter().getCount());
    }

    @Test
    public void likeMovesCountAndColourAndServerKeepsIt() {
        MainActivity main = login("13800000000", "123456");
        MyQiuMiFregment f = forum(main);
        ListView list = list(f);
        // The home tab's 圈子 list is loaded too, to check that a like reaches the right rows in
        // both lists.
        AdapterView<?> quanzi = HomeTabTest.list(main, QuanZhiFragment.class, R.id.pull_refresh_grid);
        waitFor(() -> quanzi.getAdapter() != null && quanzi.getAdapter().getCount() > 4);
        TextView zan = row(list, 3).findViewById(R.id.quan_txt_zan);
        assertEquals("2", zan.getText().toString());
        // The count and colour change at once on the tap, before the server answers.
        zan.performClick();
        assertEquals("3", zan.getText().toString());
        assertTrue(isLan(zan));
        // Done when the server holds a like for post 11 and the rebuilt row also shows 3.
        waitFor(() -> server.where("bbs_dings", "bbs_id", 11).size() == 1 && "3".equals(HomeTabTest.zan(list, 3).getText().toString()));
        // the home tab's 圈子 doesn't hold post 11: its post at the same place (10) stays as it was
        assertEquals("3", HomeTabTest.zan(quanzi, 3).getText().toString());
        // The row is fetched again because the list may have rebound its views since the first
        // tap.
        zan = row(list, 3).findViewById(R.id.quan_txt_zan);
        zan.performClick();
        assertEquals("2", zan.getText().toString());
        assertFalse(isLan(zan));
        waitFor(() -> server.where("bbs_dings", "bbs_id", 11).isEmpty());
        // The stored count of post 11 stays at 2, since the like was added and then removed.
        assertEquals("2", StubServer.str(server.byId("bbs", 11), "ding"));

        // a like of post 10 in 圈子 shows on post 10 in the forum list, not on the row at its place there
        quanzi.getAdapter().getView(3, null, quanzi).findViewById(R.id.quan_txt_zan).performClick();
        // Post 10 is row 4 in the forum list. Its count goes from 3 to 4 and turns blue, while row
        // 3 (post 11) stays at 2.
        waitFor(() -> "4".equals(HomeTabTest.zan(list, 4).getText().toString()));
        assertTrue(isLan(HomeTabTest.zan(list, 4)));
        assertEquals("2", HomeTabTest.zan(list, 3).getText().toString());
    }

    @Test
    public void ownPostCannotBeLiked() {
        MyQiuMiFregment f = forum(login("13800000000", "123456"));
        // Row 1 is post 13, which the logged-in user wrote.
        TextView zan = row(list(f), 1).findViewById(R.id.quan_txt_zan);
        zan.performClick();
        assertEquals("不能点赞自己的贴子", toast());
        assertEquals("1", zan.getText().toString());
        // The one like already stored for post 13 is all there is: the refused tap sent none.
        assertEquals(1, server.where("bbs_dings", "bbs_id", 13).size());
    }

    @Test
    public void detailShowsPostCommentsRepliesLikesAndMore() {
        MainActivity main = login("13800000000", "123456");
        MyQiuMiFregment f = forum(main);
        ListView list = list(f);
        // Row 13 is post 1, the oldest. Its intent is kept so the detail's result can be passed
        // back to main below.
        list.performItemClick(row(list, 13), 13, 13);
        Intent open = shadowOf(main).getNextStartedActivity();
        QuanzXiangQinActivity d = Robolectric.buildActivity(QuanzXiangQinActivity.class, open).setup().get();
        ListView c = comments(d);
        waitFor(() -> c.getAdapter() != null);
        String top = texts(row(c, 1));
        // Row 1 of the comment list is the post itself, with its title and the text shown under
        // it.
        assertTrue(top, top.contains("阿明 | 2017-07-14 | 标题：南通支云主场三连胜，现场气氛太燃了") && top.contains("照片拍得真好"));
        // A comment shows its replies, each prefixed by the replier's name, and then a "查看更多回复"
        // link.
        assertTrue(texts(row(c, 3)), texts(row(c, 3)).contains("现场太燃了，下次一起去！ | 阿明: | 好啊，一起去！ | 阿明: | 下次主场见 | 查看更多回复"));

        TextView zan = row(c, 1).findViewById(R.id.quan_txt_zan);
        // The user has already liked post 1, so the tap below removes the like: 6 down to 5.
        assertTrue(isLan(zan));
        zan.performClick();
        assertEquals("5", zan.getText().toString());
        waitFor(() -> server.where("bbs_dings", "bbs_id", 1).isEmpty());
        click(d, R.id.main_banck);
        // Pressing back sets the detail's result, which is handed to main as Android would, so the
        // list row takes the detail's count and state.
        shadowOf(main).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        TextView listZan = row(list, 13).findViewById(R.id.quan_txt_zan);
        assertEquals("5", listZan.getText().toString());
        assertFalse(isLan(listZan));
        // the row took the detail's state, so its next tap likes again
        listZan.performClick();
        // Liking again from the list stores a like for post 1 and puts the count at 6.
        waitFor(() -> server.where("bbs_dings", "bbs_id", 1).size() == 1 && "6".equals(HomeTabTest.zan(list, 13).getText().toString()));
        assertTrue(isLan(HomeTabTest.zan(list, 13)));

        for (int i = 0; i < 10; i++)
            server.insert("bbs_comments", obj("bbs_id", 1, "user_id", 2, "type", 0, "status", 1, "content", "评论" + i, "atlas", "", "create_time", 1600000000 + i));
        // Pulling up asks the server for further comments. The wait expects three comments plus
        // the post row, with the post still first.
        d.onPullUpToRefresh(null);
        waitFor(() -> c.getAdapter().getCount() == 3 + 1);
        assertTrue(texts(row(c, 1)).contains("照片拍得真好"));

        // 返回 from another post's detail without a like leaves its row as it was
        QuanzXiangQinActivity other = detail(main, f, 12);
        click(other, R.id.main_banck);
        // The other detail's own intent is passed back with its result. Without a like there, row
        // 12's count stays at 3.
        shadowOf(main).receiveResult(other.getIntent(), shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals("3", HomeTabTest.zan(list, 12).getText().toString());
    }

    @Test
    public void detailKeepsThePostOnTopAndOpensTheShownCommentAfterScrolling() {
        // Ten comments on post 2, the post that row 12 opens, so the detail needs scrolling.
        for (int i = 0; i < 10; i++)
            server.insert("bbs_comments", obj("bbs_id", 2, "user_id", 2, "type", 0, "status", 1, "content", "评论" + i, "atlas", "", "create_time", 1600000000 + i));
        MainActivity main = login("13800000000", "123456");
        ListView c = comments(detail(main, forum(main), 12));
        waitFor(() -> c.getAdapter().getCount() == 10 + 1);
        // Scrolling one row at a time down to row 10 makes the list recycle row views.
        for (int p = 2; p < 10; p++) row(c, p);
        row(c, 10).findViewById(R.id.linearlayout2).performClick();
        PinLunitemActivity p = follow((Activity) c.getContext(), PinLunitemActivity.class);
        // The opened reply page must be for the comment shown in row 10, "评论0" (the oldest of the
        // ten), not for one a recycled view held before.
        assertEquals(StubServer.str(server.where("bbs_comments", "content", "评论0").get(0), "id"), p.getIntent().getStringExtra("commentid"));
        // Scrolling back up reuses comment views for row 1, which must show the post header and
        // title again.
        for (int i = 9; i > 1; i--) row(c, i);
        View top = row(c, 1);
        assertEquals(View.VISIBLE, top.findViewById(R.id.linealayout).getVisibility());
        assertTrue(texts(top), texts(top).contains("标题：新赛季的主力阵容大家怎么看"));
    }

    @Test
    public void commentWithPictureIsPostedAndShown() throws Exception {
        MainActivity main = login("13800000000", "123456");
        QuanzXiangQinActivity d = detail(main, forum(main), 12);
        // The comment button on the post row opens the comment writer. Its intent is kept to pass
        // the result back.
        row(comments(d), 1).findViewById(R.id.quan_xinxi).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        QuanZiPinlunFabiaoActivity w = Robolectric.buildActivity(QuanZiPinlunFabiaoActivity.class, open).setup().get();
        type(w, R.id.pinglun_edit, "我也同意");
        click(w, R.id.tupian);
        File pic = pickPicture(w);
        click(w, R.id.top_next);
        waitFor(w::isFinishing);
        // The writer finishes with result code 2, and the detail reloads its comments on that
        // code.
        assertEquals(2, shadowOf(w).getResultCode());
        shadowOf(d).receiveResult(open, 2, shadowOf(w).getResultIntent());
        waitFor(() -> comments(d).getAdapter().getCount() == 2 + 1);
        View mine = row(comments(d), 1);
        assertTrue(texts(mine), texts(mine).contains("我也同意"));
        assertEquals(1, ((GridView) mine.findViewById(R.id.quanz_gridview2)).getAdapter().getCount());
        JsonObject saved = server.where("bbs_comments", "content", "我也同意").get(0);
        // Takes the stored file name out of the comment's atlas JSON, between "file":" and the
        // closing quote that comes before "thumb".
        String file = StubServer.str(saved, "atlas").replaceAll(".*\"file\":\"([^\"]+)\".*\"thumb.*", "$1");
        // The bytes uploaded under /uploads/<name> must equal the picture that was picked.
        assertArrayEquals(Files.readAllBytes(pic.toPath()), server.uploads.get("/uploads/" + file));
    }

    @Test
    public void replyToCommentIsPostedAndShown() {
        MainActivity main = login("13800000000", "123456");
        QuanzXiangQinActivity d = detail(main, forum(main), 13);
        // Row 2 of post 13's detail is the first comment. Tapping its body opens that comment's
        // reply page.
        row(comments(d), 2).findViewById(R.id.linearlayout2).performClick();
        PinLunitemActivity p = follow(d, PinLunitemActivity.class);
        ListView replies = p.findViewById(R.id.list);
        waitFor(() -> replies.getAdapter() != null && texts(p.findViewById(R.id.content)).length() > 0);
        assertEquals("感谢大家的支持，继续加油 | ", texts(p.findViewById(R.id.content)));
        // A reply row shows the replier's name, a colon and then the reply text.
        assertEquals("球迷小王 :   | 必须支持 | ", rowText(replies, 0));
        click(p, R.id.pinlun);
        // The reply button shows the input bar, and a successful send hides it again.
        assertEquals(View.VISIBLE, p.findViewById(R.id.linear).getVisibility());
        focus(p, R.id.edit);
        type(p, R.id.edit, "说得好");
        click(p, R.id.btn_fabiao);
        waitFor(() -> replies.getAdapter().getCount() == 2);
        assertTrue(texts(replies), texts(replies).contains("说得好"));
        assertEquals(View.GONE, p.findViewById(R.id.linear).getVisibility());
        // a reply the server fails to take is not passed over in silence
        failReads("bbs_comments");
        click(p, R.id.pinlun);
        focus(p, R.id.edit);
        type(p, R.id.edit, "再说一句");
        click(p, R.id.btn_fabiao);
        waitFor(() -> "错误".equals(toast()));
    }

    @Test
    public void replyRules() {
        login("13800000000", "123456");
        // The extras name post 1 and comment 1, which the logged-in user may not reply to.
        Intent own = new Intent().putExtra("bbsid", "1").putExtra("commentid", "1").putExtra("rrid", "1");
        PinLunitemActivity p = Robolectric.buildActivity(PinLunitemActivity.class, own).setup().get();
        click(p, R.id.pinlun);
        focus(p, R.id.edit);
        click(p, R.id.btn_fabiao);
        // An empty field is refused at once, before any request.
        assertEquals("内容不能为空！", toast());
        type(p, R.id.edit, "自己回复自己");
        click(p, R.id.btn_fabiao);
        // Self-replies are refused only after a round trip, hence the wait, and the server stores
        // nothing.
        waitFor(() -> "不能评论自己的帖子！".equals(toast()));
        assertTrue(server.where("bbs_comment_replies", "content", "自己回复自己").isEmpty());
    }

    @Test
    public void newPostWithPictureIsPostedAndListed() throws Exception {
        MainActivity main = login("13800000000", "123456");
        MyQiuMiFregment f = forum(main);
        // The forum tab's top button opens the new-post screen. Its intent is kept for the result.
        f.getView().findViewById(R.id.top_next).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ZiBoTieFabiaoActivity w = Robolectric.buildActivity(ZiBoTieFabiaoActivity.class, open).setup().get();
        type(w, R.id.edittext, "今天的比赛");
        type(w, R.id.edicontent, "太精彩了");
        click(w, R.id.tupian);
        pickPicture(w);
        click(w, R.id.top_next);
        waitFor(w::isFinishing);
        // Handing the writer's result to main makes the forum list reload, with the new post on
        // top.
        shadowOf(main).receiveResult(open, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        ListView list = list(f);
        waitFor(() -> rowText(list, 1).contains("标题：今天的比赛"));
        View top = list.getAdapter().getView(1, null, list);
        assertTrue(texts(top).contains("内容：太精彩了"));
        assertEquals(1, ((GridView) top.findViewById(R.id.quanz_gridview)).getAdapter().getCount());
    }

    @Test
    public void newPostNeedsTitle() {
        login("13800000000", "123456");
        ZiBoTieFabiaoActivity w = Robolectric.buildActivity(ZiBoTieFabiaoActivity.class).setup().get();
        type(w, R.id.edicontent, "没有标题");
        click(w, R.id.top_next);
        // A missing title is refused at once with a toast.
        assertEquals("请填写标题", toast());
        // One looper pass shows that no later step finishes the screen or stores the post.
        waitFor(() -> true);
        assertFalse(w.isFinishing());
        assertTrue(server.where("bbs", "content", "没有标题").isEmpty());
    }

    @Test
    public void pictureInGridOpensImgShow() {
        MainActivity main = login("13800000000", "123456");
        ListView list = list(forum(main));
        // Row 3 is post 11, with one picture. The advance lets the grid lay out its child.
        GridView grid = row(list, 3).findViewById(R.id.quanz_gridview);
        advance(20);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImgShowActivity show = follow(main, ImgShowActivity.class);
        // The viewer gets full URLs (HEADURL plus the stored path) and shows "1/1" for a single
        // picture.
        assertEquals(UrlUtil.HEADURL + "/uploads/bbs/p11.jpg", show.getIntent().getStringArrayExtra("imgurl")[0]);
        assertEquals("1/1", ((TextView) show.findViewById(R.id.imgtextshow)).getText().toString());
    }

    @Test
    public void liveMatchShowsScoreTextAndCommentsAndRefreshes() {
        MainActivity main = login("13800000000", "123456");
        // Tapping the live-match header opens the live screen.
        forum(main).getView().findViewById(R.id.linearzibo).performClick();
        ZiboActivity z = follow(main, ZiboActivity.class);
        ListView live = z.findViewById(R.id.zibo), fans = z.findViewById(R.id.mypinlun);
        waitFor(() -> live.getAdapter() != null && fans.getAdapter() != null);
        assertEquals("1:0", ((TextView) z.findViewById(R.id.bifen)).getText().toString());
        // Four live entries, newest first. Row 1 is the goal, which has a picture.
        assertEquals(4, live.getAdapter().getCount());
        View goal = live.getAdapter().getView(1, null, live);
        assertTrue(texts(goal).endsWith(" | 第41分钟，南通支云破门！1:0 | "));
        assertEquals(View.VISIBLE, goal.findViewById(R.id.myimg).getVisibility());
        // Fans' comments are a second list, newest first.
        assertTrue(rowText(fans, 0).contains("后防稳住啊"));

        focus(z, R.id.edit);
        type(z, R.id.edit, "冲啊支云");
        click(z, R.id.btn_fabiao);
        // Four comments plus the new one, shown at row 0 under the user's name.
        waitFor(() -> fans.getAdapter().getCount() == 5);
        assertTrue(rowText(fans, 0).matches("球迷小王 \\| .* \\| 冲啊支云 \\| "));

        // A type 1 comment on post 14 is a live entry, not a fan comment, so it adds a row to the
        // live list.
        server.insert("bbs_comments", obj("bbs_id", 14, "user_id", 2, "type", 1, "status", 1, "content", "下半场开始", "atlas", "", "create_time", 1600000000));
        CountDownTimer timer = ReflectionHelpers.getField(z, "timer");
        // The screen polls with a 20-second CountDownTimer. Finishing it by hand triggers the next
        // poll.
        assertEquals(20000, shadowOf(timer).getMillisInFuture());
        shadowOf(timer).invokeFinish();
        waitFor(() -> live.getAdapter().getCount() == 5);
        assertTrue(rowText(live, 0).endsWith(" | 下半场开始 | "));
    }

    @Test
    public void liveMatchPollsOnThroughOutagesAndStopsWhenLeft() {
        login("13800000000", "123456");
        ActivityController<ZiboActivity> c = Robolectric.buildActivity(ZiboActivity.class, new Intent().putExtra("myid", "14")).setup();
        ZiboActivity z = c.get();
        ListView live = z.findViewById(R.id.zibo);
        waitFor(() -> live.getAdapter() != null);
        // The real rows are kept so the table can be restored after the simulated outage.
        List<JsonObject> rows = server.table("bbs_comments");
        failReads("bbs_comments");
        shadowOf((CountDownTimer) ReflectionHelpers.getField(z, "timer")).invokeFinish();
        // Half a second of real time lets the failing poll complete before the table comes back.
        pause(500);
        server.tables.put("bbs_comments", rows);
        NetworkInfo was = HomeTabTest.offline();
        CountDownTimer offline = ReflectionHelpers.getField(z, "timer");
        // Finishing the timer while offline must still make and start a new timer, so polling goes
        // on without a network.
        shadowOf(offline).invokeFinish();
        CountDownTimer next = ReflectionHelpers.getField(z, "timer");
        assertNotSame(offline, next);
        assertTrue(shadowOf(next).hasStarted());
        HomeTabTest.online(was);
        server.insert("bbs_comments", obj("bbs_id", 14, "user_id", 2, "type", 1, "status", 1, "content", "下半场开始", "atlas", "", "create_time", 1600000000));
        // Back online, the next poll picks up the new entry: five rows.
        shadowOf(next).invokeFinish();
        waitFor(() -> live.getAdapter().getCount() == 5);
        c.destroy();
        // Destroying the screen cancels whichever timer is current.
        assertTrue(shadowOf((CountDownTimer) ReflectionHelpers.getField(z, "timer")).isCancelled());
    }

    @Test
    public void quanZiPullUpShowsTheNextPageAndPullsOfflineEnd() {
        // Eleven pushed posts (is_push 1) make 圈子 on the home tab longer than one page.
        for (int i = 1; i <= 11; i++)
            server.insert("bbs", obj("user_id", 2, "type", 0, "title", "推送帖" + i, "content", "内容" + i, "atlas", "",
                    "is_push", 1, "ding", 0, "status", 1, "create_time", 1500100000 + i));
        MainActivity main = login("13800000000", "123456");
        HomeTabTest.tab(main, R.id.txt_quanzhi);
        waitFor(() -> HomeTabTest.rows(main, QuanZhiFragment.class).contains("推送帖11"));
        View ptr = HomeTabTest.frag(main, QuanZhiFragment.class).getView().findViewById(R.id.pull_refresh_grid);
        NetworkInfo was = HomeTabTest.offline();
        HomeTabTest.pull(main, QuanZhiFragment.class);
        // Offline, neither a pull down nor a pull up leaves the loading indicator showing.
        assertFalse(loading(ptr));
        HomeTabTest.pullUp(main, QuanZhiFragment.class);
        assertFalse(loading(ptr));
        HomeTabTest.online(was);
        HomeTabTest.pullUp(main, QuanZhiFragment.class);
        // Online, a pull up shows the next page in place of the first: the seeded post is there
        // and "推送帖11" is gone.
        waitFor(() -> HomeTabTest.rows(main, QuanZhiFragment.class).contains("南通支云主场三连胜"));
        assertFalse(HomeTabTest.rows(main, QuanZhiFragment.class).contains("推送帖11"));
        assertFalse(loading(ptr));
    }

    @Test
    public void detailUndoesARefusedLikeAndCommentsShowOnlyTheirOwnPictures() {
        // One comment newer than the seed and six older ones, giving 10 rows under post 1.
        server.insert("bbs_comments", obj("bbs_id", 1, "user_id", 2, "type", 0, "status", 1, "content", "最新评论", "atlas", "", "create_time", 1600000000));
        for (int i = 0; i < 6; i++)
            server.insert("bbs_comments", obj("bbs_id", 1, "user_id", 2, "type", 0, "status", 1, "content", "早先评论" + i, "atlas", "", "create_time", 1400000000 + i));
        MainActivity main = login("13800000000", "123456");
        ListView c = comments(detail(main, forum(main), 13));
        waitFor(() -> c.getAdapter().getCount() == 10 + 1);
        // the post is gone from the server meanwhile, so the like is refused
        server.table("bbs").remove(server.byId("bbs", 1));
        TextView zan = row(c, 1).findViewById(R.id.quan_txt_zan);
        zan.performClick();
        assertEquals("5", zan.getText().toString());
        // The count first drops to 5, then goes back to 6 and stays blue once the refusal arrives.
        waitFor(() -> "6".equals(zan.getText().toString()));
        assertTrue(isLan(zan));

        // Only row 2's comment has a picture. Rows 3 to 10 must show none, including those drawn
        // into recycled views.
        assertEquals(1, ((GridView) row(c, 2).findViewById(R.id.quanz_gridview2)).getAdapter().getCount());
        for (int p = 3; p <= 10; p++) {
            GridView g = row(c, p).findViewById(R.id.quanz_gridview2);
            assertTrue(texts(row(c, p)), g.getAdapter() == null || g.getAdapter().getCount() == 0);
        }
    }

    @Test
    public void offlineForumWithoutCacheHidesTheLiveHeader() {
        // Offline with no login and no cached data, the forum tab hides the live header.
        HomeTabTest.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.min_qiumi);
        waitFor(() -> true);
        assertEquals(View.GONE, HomeTabTest.frag(main, MyQiuMiFregment.class).getView().findViewById(R.id.linearzibo).getVisibility());
    }

    @Test
    public void likeReceiversGoWithTheirLists() {
        MainActivity main = login("13800000000", "123456");
        forum(main);
        click(main, R.id.min_fuli);
        // Leaving for another tab and coming back must not register the forum's like receiver a
        // second time.
        HomeTabTest.settle(main.findViewById(R.id.viewPager));
        forum(main);
        // one for the forum list and one for 圈子 on the home tab beside it
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("NantongBroadcast")).size());
    }

    @Test
    public void guestsAreSentToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyQiuMiFregment f = forum(main);
        // A guest tapping a like is sent to the login screen, and so are the guest's other actions
        // below.
        row(list(f), 2).findViewById(R.id.quan_txt_zan).performClick();
        follow(main, LoginActivity.class);
        f.getView().findViewById(R.id.top_next).performClick();
        follow(main, LoginActivity.class);
        QuanzXiangQinActivity d = detail(main, f, 2);
        row(comments(d), 1).findViewById(R.id.quan_xinxi).performClick();
        follow(d, LoginActivity.class);
        ZiboActivity z = Robolectric.buildActivity(ZiboActivity.class, new Intent().putExtra("myid", "14")).setup().get();
        focus(z, R.id.edit);
        type(z, R.id.edit, "游客留言");
        click(z, R.id.btn_fabiao);
        follow(z, LoginActivity.class);
        Intent comment = new Intent().putExtra("bbsid", "1").putExtra("commentid", "1").putExtra("rrid", "1");
        PinLunitemActivity p = Robolectric.buildActivity(PinLunitemActivity.class, comment).setup().get();
        click(p, R.id.pinlun);
        follow(p, LoginActivity.class);
        // For a guest, the reply button does not open the input bar.
        assertEquals(View.GONE, p.findViewById(R.id.linear).getVisibility());
        assertTrue(server.where("bbs_comments", "content", "游客留言").isEmpty());
        // The like table still holds the two expected rows, so the guest's tap stored none.
        assertTrue(server.table("bbs_dings").size() == 2);
    }
}
