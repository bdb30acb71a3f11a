/*
 * Robolectric tests that drive the shop tab of the running app against the stub server that the
 * base class holds as server. They log in, open the goods grid, tap goods into the detail page and
 * its buy popup, confirm and pay an order, add a delivery address, and work the my-orders list.
 * The static helpers at the bottom call each other in a chain: shop opens the tab and waits for
 * its grid adapter, goods follows a grid tap into HotItemHtml, popup taps 购买, and confirm presses
 * + and OK to reach FuliInfomationActivity. Several tests edit server rows before acting, so their
 * expectations depend on the seeded data and on the order of those edits.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnemex.nantong.activity.AdressActivity;
import com.obnemex.nantong.activity.AdressActivityThree;
import com.obnemex.nantong.activity.AdressActivityTwo;
import com.obnemex.nantong.fragment.MyFuLiFregment;
import stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shop tab: goods grid, buy popup, order confirmation and payment, delivery address, my orders. */
public class ShopTest extends AppTestBase {

    @Test
    public void goodsGridShowsGoodsAndPages() {
        MainActivity main = login("13800000000", "123456");
        GridView g = grid(shop(main));
        // The first page holds ten goods. A later pull-up swaps in a one-item page rather than
        // appending to it, which is why the count falls to 1.
        assertEquals(10, g.getCount());
        View cell = g.getAdapter().getView(0, null, g);
        // The expected string lists the cell's texts in layout order, each followed by " | ".
        assertEquals("南通支云2017主场球衣 | 球币：300 | 已兑换  | 0 | ", texts(cell));
        // The picture loads asynchronously, so the check polls until the drawable is set.
        waitFor(() -> ((ImageView) cell.findViewById(R.id.fuli_img)).getDrawable() != null);
        // The grid must show its last cell before a pull-up can start, because the stub's
        // isReady(false) asks for the last position to be visible.
        g.setSelection(9);
        waitFor(() -> g.getLastVisiblePosition() == 9);
        android.net.NetworkInfo was = HomeTabTest.offline(); // offline, pulls end at once and the page stays
        // In these tests 300 pulls down from the top and -300 pulls up at the end.
        pull((View) g.getParent(), 300);
        assertFalse(loading((View) g.getParent()));
        pull((View) g.getParent(), -300);
        assertFalse(loading((View) g.getParent()));
        HomeTabTest.online(was);
        pull((View) g.getParent(), -300);
        // The second page holds a single goods item and replaces the first page.
        waitFor(() -> g.getCount() == 1);
        assertEquals("球队手环 | 球币：15 | 已兑换  | 11 | ", texts(g.getAdapter().getView(0, null, g)));
        pull((View) g.getParent(), 300);
        // Pulling down loads the first page again, which restores the ten cells.
        waitFor(() -> g.getCount() == 10);
    }

    @Test
    public void buyPopupPicksSkuAndOpensConfirmation() {
        HotItemHtml h = goods(login("13800000000", "123456"), 0);
        assertEquals("商品详情", text(h, R.id.top_title));
        // The detail page loads the goods' HTML view for id 1 into its WebView.
        assertTrue(shadowOf((android.webkit.WebView) h.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/api/web/html5/goods/view?id=1"));
        View p = popup(h);
        // Before any choice, the popup shows the first sku: L 红, price 300, stock 5, amount 1.
        assertEquals("南通支云2017主场球衣 | 球币：300 | 库存： | 5 | 参数:L  红 | 尺码 | 颜色 | 购买数量 | - | 1 | + | 确定 | ", texts(p));
        waitFor(() -> ((ImageView) p.findViewById(R.id.fuli_img)).getDrawable() != null);
        // The first grid holds the sizes and the second holds the colours, in the order they sit
        // in the popup layout.
        List<GridView> grids = grids(p);
        assertEquals("L XL", items(grids.get(0)));
        assertEquals("红 蓝 白", items(grids.get(1)));
        // Tapping position 1 of the colour grid chooses 蓝.
        grids.get(1).performItemClick(null, 1, 1);
        // L with 蓝 resolves to a sku priced 320 with stock 4.
        assertEquals("球币：320 4 详情:L  蓝", shown(p));
        p.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(FuliInfomationActivity.class.getName(), next.getComponent().getClassName());
        // The goods id and amount travel as strings and guige as an int. The default -9 makes a
        // missing extra show up in the comparison.
        assertEquals("1 1 1", next.getStringExtra("fuliid") + " " + next.getStringExtra("shuliang") + " " + next.getIntExtra("guige", -9));
        // Pressing OK also dismisses the popup.
        assertFalse(pop(h).isShowing());
    }

    @Test
    public void buyPopupRulesGuestSpecsStockAndScore() {
        // a guest is sent to the login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Pressing main_banck on the login screen leads into MainActivity without signing in.
        click(login, R.id.main_banck);
        MainActivity guest = follow(login, MainActivity.class);
        grid(shop(guest)).performItemClick(null, 0, 0);
        Intent next = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with fanhui set to -2.
        assertEquals(-2, next.getIntExtra("fanhui", 0));
        MainActivity main = login("13800000000", "123456");
        HotItemHtml h = goods(main, 0);
        View p = popup(h);
        List<GridView> grids = grids(p);
        grids.get(1).performItemClick(null, 1, 1);
        // Tapping 蓝 and then 红 returns to the first sku.
        grids.get(1).performItemClick(null, 0, 0);
        assertEquals("球币：300 5 详情:L  红", shown(p));
        grids.get(0).performItemClick(null, 1, 1);
        // XL with 红 costs 340 and has stock 3.
        assertEquals("球币：340 3 详情:XL  红", shown(p));
        // jilu holds the stock of the chosen sku, 3 here.
        assertEquals(3, h.jilu);
        p.findViewById(R.id.btn_add).performClick();
        // With an amount of 2, the cost is 2 × 340 = 680, which the user's score cannot cover.
        p.findViewById(R.id.btn_ok).performClick();
        assertEquals("余额不够！", toast());
        p.findViewById(R.id.btn_add).performClick();
        p.findViewById(R.id.btn_add).performClick();
        // At 4 the amount exceeds the stock of 3, and the cost of 1360 is also short. The stock
        // toast appears, so stock is checked before score.
        p.findViewById(R.id.btn_ok).performClick();
        assertEquals("没有足够的货存！", toast());
        // Five presses from 4 would reach -1, but the amount stops at 0.
        for (int i = 0; i < 5; i++) p.findViewById(R.id.btn_jian).performClick();
        assertEquals("0", text(p, R.id.edit));
        p.findViewById(R.id.btn_ok).performClick();
        // An amount of 0 starts no activity.
        assertNull(shadowOf(h).getNextStartedActivity());
        // an emptied amount: OK does nothing, + starts at 1
        ((TextView) p.findViewById(R.id.edit)).setText("");
        p.findViewById(R.id.btn_ok).performClick();
        // Pressing + on an empty field gives 1, not an error.
        p.findViewById(R.id.btn_add).performClick();
        assertEquals("1", text(p, R.id.edit));
        h.content = null; // as before the user info arrives: OK does nothing
        p.findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(h).getNextStartedActivity());
        // the same buttons on the quantity screen
        FulefellActivity f = Robolectric.buildActivity(FulefellActivity.class, new Intent().putExtra("serchid", "1")).setup().get();
        // Each button is pressed on an emptied field. Only the last one, +, decides the final 1,
        // so - only has to get through without failing.
        for (int id : new int[]{R.id.btn_jian, R.id.btn_add}) {
            type(f, R.id.edit, "");
            click(f, id);
        }
        assertEquals("1", text(f, R.id.edit));
        // one standard: goods 2, colours 红 蓝 白
        server.byId("goods_skus", 9).addProperty("inventory", 6);
        h = goods(main, 1);
        p = popup(h);
        grids = grids(p);
        // Goods with one standard show a single grid.
        assertEquals(1, grids.size());
        assertEquals("红 蓝 白", items(grids.get(0)));
        grids.get(0).performItemClick(null, 2, 2);
        assertEquals("球币：80 6 详情:颜色  白", shown(p));
        p.findViewById(R.id.btn_ok).performClick();
        // After the third colour is chosen, guige is 2.
        assertEquals(2, shadowOf(h).getNextStartedActivity().getIntExtra("guige", -9));
        // two standards, one size: all colours; the size tapped twice keeps the first colour
        server.table("goods_skus").removeIf(o -> o.get("id").getAsInt() >= 4 && o.get("id").getAsInt() <= 6);
        p = popup(goods(main, 0));
        grids = grids(p);
        assertEquals("L | 红 蓝 白", items(grids.get(0)) + " | " + items(grids.get(1)));
        grids.get(0).performItemClick(null, 0, 0);
        // A second tap on the same size leaves the earlier colour choice of 红 in place.
        grids.get(0).performItemClick(null, 0, 0);
        assertEquals("球币：300 5 详情:L  红", shown(p));
        grids.get(1).performItemClick(null, 2, 2);
        // L with 白 costs 330 and has stock 1.
        assertEquals("球币：330 1 详情:L  白", shown(p));
    }

    @Test
    public void confirmationCreatesAndPaysOrder() {
        FuliInfomationActivity info = confirm(login("13800000000", "123456"), 4, 3);
        // The total is 20 × 3 = 60. The back button's text is removed before comparing.
        assertEquals("订单详情 | 收货人名称：王小明 | 手机号码：13800000000 | 配送地址：江苏省南通市崇川区人民中路1号 | > | 队徽钥匙扣 | 球币：20 | x3 | 共计3件商品 |   合计： | 60 | 提交订单 | ",
                texts(info.findViewById(android.R.id.content)).replace("返回 | ", ""));
        waitFor(() -> ((ImageView) info.findViewById(R.id.fuliimg)).getDrawable() != null);
        // The message typed here is stored on the order as message.
        type(info, R.id.liuyan, "周末送");
        click(info, R.id.button);
        waitFor(info::isFinishing);
        assertEquals("购买成功！", toast());
        // The user's score after the 60 has been paid.
        assertEquals(440, server.byId("users", 1).get("points").getAsInt());
        // The new order takes id 3, after the two seeded orders.
        JsonObject o = server.byId("orders", 3);
        // Status 2 marks a paid order, as the my-orders test shows with 已经支付.
        assertEquals("2 60 周末送 江苏省南通市崇川区人民中路1号", o.get("status") + " " + o.get("payment").getAsInt() + " " + o.get("message").getAsString() + " " + o.get("consignee_address").getAsString());
        // Stock of goods 5 after three items were sold.
        assertEquals(47, server.byId("goods", 5).get("inventory").getAsInt());
    }

    @Test
    public void confirmationAddressChoiceAndRefusals() {
        MainActivity main = login("13800000000", "123456");
        // A second address for user 1, not marked default.
        server.insert("deliver_addresses", StubServer.obj("user_id", 1, "name", "李四", "mobile", "13700000000", "province", "江苏省",
                "city", "南通市", "county", "港闸区", "address", "工农路2号", "is_default", 0, "create_time", 1500000000));
        FuliInfomationActivity info = confirm(main, 0, 1);
        assertEquals("收货人名称：王小明", text(info, R.id.name));
        // One item at 300 gives a total of 300.
        assertEquals("参数：尺码:L  颜色:红 球币：300 300", text(info, R.id.feilei) + " " + text(info, R.id.privce) + " " + text(info, R.id.zongjia));
        click(info, R.id.myadressinfomation);
        Intent add = shadowOf(info).getNextStartedActivity();
        // With the first address no longer default, the reload that follows the result shows 李四's
        // row.
        server.byId("deliver_addresses", 1).addProperty("is_default", 0);
        // Result code 100 from the address screen makes the page fetch the address again.
        shadowOf(info).receiveResult(add, 100, new Intent());
        waitFor(() -> text(info, R.id.name).equals("收货人名称：李四"));
        // the stock ran out before the order: the server refuses it
        server.byId("goods_skus", 1).addProperty("inventory", 0);
        click(info, R.id.button);
        waitFor(() -> "创建订单失败！".equals(toast()));
        // The refused order left no row behind: there are still only the two seeded orders.
        assertEquals(2, server.table("orders").size());
        // the score ran short before paying: the order stays unpaid
        server.byId("goods_skus", 1).addProperty("inventory", 5);
        // A score of 100 is below the price of 300.
        server.byId("users", 1).addProperty("points", 100);
        click(info, R.id.button);
        waitFor(info::isFinishing);
        assertEquals("支付失败", toast());
        // The order was created but stays at status 1, unpaid.
        assertEquals(1, server.byId("orders", 3).get("status").getAsInt());
        assertEquals(100, server.byId("users", 1).get("points").getAsInt());
        // goods that are gone (or not loaded yet): 提交 sends no order
        FuliInfomationActivity gone = Robolectric.buildActivity(FuliInfomationActivity.class, new Intent()
                .putExtra("fuliid", "99").putExtra("shuliang", "1").putExtra("guige", 0)).setup().get();
        waitFor(() -> !text(gone, R.id.name).isEmpty());
        click(gone, R.id.button);
        // The pause gives any request time to reach the server before the row count is checked.
        pause(300);
        assertEquals(3, server.table("orders").size());
    }

    @Test
    public void addDeliveryAddress() {
        FuliInfomationActivity info = confirm(login("13900000000", "123456"), 4, 1);
        // User 2 has no address yet, so the name line holds the prompt.
        assertEquals("点击设置地址！", text(info, R.id.name));
        // Submitting without an address only repeats the prompt as a toast.
        click(info, R.id.button);
        assertEquals("点击设置地址！", toast());
        click(info, R.id.myadressinfomation);
        // The intent is peeked so that follow can still start the form, and it is kept to return
        // the form's result later.
        Intent toForm = shadowOf(info).peekNextStartedActivity();
        FuLiShouHuoAdressActivity form = follow(info, FuLiShouHuoAdressActivity.class);
        type(form, R.id.username, "阿明");
        type(form, R.id.userno, "13900000000");
        type(form, R.id.adressinfomation, "工农路8号");
        click(form, R.id.top_next);
        // Without a region, the form refuses to save.
        assertEquals("请输入完整!", toast());
        click(form, R.id.relative_adress);
        Intent to1 = shadowOf(form).peekNextStartedActivity();
        AdressActivity a1 = follow(form, AdressActivity.class);
        // Each region level is chosen by tapping its first row. The next level is then started by
        // hand from the intent that the tap produced.
        Intent to2 = pick(a1, 0);
        AdressActivityTwo a2 = Robolectric.buildActivity(AdressActivityTwo.class, to2).setup().get();
        Intent to3 = pick(a2, 0);
        AdressActivityThree a3 = Robolectric.buildActivity(AdressActivityThree.class, to3).setup().get();
        pick(a3, 0);
        // Results are fed back from the innermost level outward, each with code 100, so the chosen
        // names pass up to the form.
        shadowOf(a2).receiveResult(to3, 100, shadowOf(a3).getResultIntent());
        shadowOf(a1).receiveResult(to2, 100, shadowOf(a2).getResultIntent());
        shadowOf(form).receiveResult(to1, 100, shadowOf(a1).getResultIntent());
        // The region names are joined with three spaces.
        assertEquals("北京市   东城区   东华门街道", text(form, R.id.useradress));
        click(form, R.id.top_next);
        waitFor(form::isFinishing);
        assertEquals(100, shadowOf(form).getResultCode());
        JsonObject row = server.where("deliver_addresses", "user_id", 2).get(0);
        // The user's first address is stored with is_default 1.
        assertEquals("阿明 13900000000 北京市东城区东华门街道工农路8号 1", row.get("name").getAsString() + " " + row.get("mobile").getAsString() + " "
                + row.get("province").getAsString() + row.get("city").getAsString() + row.get("county").getAsString() + row.get("address").getAsString() + " " + row.get("is_default"));
        shadowOf(info).receiveResult(toForm, 100, shadowOf(form).getResultIntent());
        waitFor(() -> text(info, R.id.name).equals("收货人名称：阿明"));
        assertEquals("配送地址：北京市东城区东华门街道工农路8号", text(info, R.id.nameadress));
    }

    @Test
    public void myOrdersListAndReceive() {
        MainActivity main = login("13800000000", "123456");
        // The ic_back view on the shop fragment opens the settings screen.
        shop(main).getView().findViewById(R.id.ic_back).performClick();
        MySetingActivity me = follow(main, MySetingActivity.class);
        click(me, R.id.dingdan);
        ListView list = list(follow(me, MySetingDingdanActivity.class));
        waitFor(() -> list.getAdapter() != null);
        // Counts come from the wrapped order adapter, so header or footer rows are not included.
        assertEquals(2, orders(list).getCount());
        View first = orders(list).getView(0, null, list);
        assertEquals("下单时间：2017-07-13 | 已经支付 | 球队围巾 | 颜色:红 | 球币：80 | X2 | 共计：160 | 江苏省南通市崇川区人民中路1号 | 13800000000 | 确认收货 | ", texts(first));
        waitFor(() -> ((ImageView) first.findViewById(R.id.fuliimg)).getDrawable() != null);
        // The second seeded order is already received and shows no 确认收货 button.
        assertEquals("收货成功", state(orders(list).getView(1, null, list)));
        server.byId("orders", 2).addProperty("status", 0); // closed meanwhile: the server refuses
        first.findViewById(R.id.txt_shouhuo).performClick();
        waitFor(() -> "收货失败".equals(toast()));
        server.byId("orders", 2).addProperty("status", 2);
        first.findViewById(R.id.txt_shouhuo).performClick();
        waitFor(() -> "收货成功！".equals(toast()));
        waitFor(() -> state(orders(list).getView(0, null, list)).equals("收货成功"));
        // Status 5 marks a received order.
        assertEquals(5, server.byId("orders", 2).get("status").getAsInt());
        HomeTabTest.offline(); // offline, a pull ends at once
        pull((View) list.getParent(), 300);
        assertFalse(loading((View) list.getParent()));
    }

    @Test
    public void myOrdersPageAndShowEachStatus() {
        // Twenty more orders for user 1, with create_time rising and status cycling from 0 to 4.
        for (int i = 0; i < 20; i++) {
            JsonObject o = server.insert("orders", StubServer.obj("user_id", 1, "status", i % 5, "payment", 20, "consignee_name", "王小明",
                    "consignee_address", "江苏省南通市崇川区人民中路1号", "consignee_contact", "13800000000", "message", "", "create_time", 1500000000 + i));
            server.insert("order_items", StubServer.obj("order_id", o.get("id"), "goods_id", 5, "sku_id", "", "amount", 1, "payment", 20,
                    "goods_title", "队徽钥匙扣", "goods_sku", "", "goods_thumb", StubServer.img("/uploads/images/goods/g5.jpg")));
        }
        MainActivity main = login("13800000000", "123456");
        shop(main).getView().findViewById(R.id.ic_back).performClick();
        MySetingActivity me = follow(main, MySetingActivity.class);
        click(me, R.id.dingdan);
        ListView list = list(follow(me, MySetingDingdanActivity.class));
        waitFor(() -> list.getAdapter() != null);
        StringBuilder states = new StringBuilder();
        for (int k = 0; k < 5; k++) states.append(state(orders(list).getView(k, null, list))).append(" ");
        // Inserts 19 to 15 carry statuses 4, 3, 2, 1, 0. The rows show them in that order, so the
        // newest comes first; statuses 2 to 4 show 确认收货.
        assertEquals("已经发货+ 订单受理+ 已经支付+ 交易中 交易关闭 ", states.toString());
        // Scrolling to the last position puts the list at its end, which a pull-up needs.
        list.setSelection(20);
        waitFor(() -> list.getLastVisiblePosition() == 20);
        android.net.NetworkInfo was = HomeTabTest.offline(); // offline, a pull-up keeps the page
        pull((View) list.getParent(), -300);
        HomeTabTest.online(was);
        pull((View) list.getParent(), -300);
        // The second page holds the two seeded orders and replaces the first page.
        waitFor(() -> orders(list).getCount() == 2);
        assertTrue(texts(orders(list).getView(0, null, list)).contains("球队围巾"));
        waitFor(() -> { // back at the top, pull down once the list is ready for it
            if (list.getFirstVisiblePosition() != 0) list.scrollListBy(-1000);
            else pull((View) list.getParent(), 300);
            return orders(list).getCount() == 20;
        });
    }

    // ---- helpers ----

    static MyFuLiFregment shop(MainActivity main) {
        // min_fuli is the tab button that shows the shop fragment.
        click(main, R.id.min_fuli);
        // The grid's adapter is set once the first goods load, so waiting for it also waits for
        // the data.
        waitFor(() -> frag(main) != null && grid(frag(main)).getAdapter() != null);
        return frag(main);
    }

    static MyFuLiFregment frag(MainActivity main) {
        // Only a fragment whose view exists counts, so an instance without a view is skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyFuLiFregment && f.getView() != null) return (MyFuLiFregment) f;
        return null;
    }

    static GridView grid(MyFuLiFregment f) {
        return ((PullToRefreshGridView) f.getView().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    static ListView list(Activity a) {
        // The orders screen uses the same view id, pull_refresh_grid, for its pull-to-refresh
        // list.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    /** Opens the goods at the position of the shop grid and waits for the popup's goods and the user's score. */
    static HotItemHtml goods(MainActivity main, int position) {
        grid(shop(main)).performItemClick(null, position, position);
        HotItemHtml h = follow(main, HotItemHtml.class);
        // content is null until the user's information arrives. The title fills once the popup
        // holds the goods.
        waitFor(() -> h.content != null && !text(pop(h).getContentView(), R.id.title).isEmpty());
        return h;
    }

    static PopupWindow pop(HotItemHtml h) {
        // pop is a private field read by name through reflection, so renaming it in HotItemHtml
        // breaks these tests.
        return ReflectionHelpers.getField(h, "pop");
    }

    /** Taps 购买 and returns the popup's content. */
    static View popup(HotItemHtml h) {
        click(h, R.id.goumai);
        assertTrue(pop(h).isShowing());
        return pop(h).getContentView();
    }

    static FuliInfomationActivity confirm(MainActivity main, int position, int amount) {
        HotItemHtml h = goods(main, position);
        View p = popup(h);
        // The amount starts at 1, so amount - 1 presses of + reach the wanted amount. For example,
        // an amount of 3 takes two presses.
        for (int i = 1; i < amount; i++) p.findViewById(R.id.btn_add).performClick();
        p.findViewById(R.id.btn_ok).performClick();
        FuliInfomationActivity info = follow(h, FuliInfomationActivity.class);
        // The name and total fill only after the address and goods have loaded.
        waitFor(() -> !text(info, R.id.name).isEmpty() && !text(info, R.id.zongjia).isEmpty());
        return info;
    }

    static ListAdapter orders(ListView list) {
        // The list's adapter must be a HeaderViewListAdapter, or the cast fails.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** An order row's status, with "+" when 确认收货 shows. */
    static String state(View row) {
        // For example, a paid order that can still be received gives "已经支付+".
        return text(row, R.id.zhuangtai) + (row.findViewById(R.id.txt_shouhuo).getVisibility() == View.VISIBLE ? "+" : "");
    }

    static Intent pick(Activity a, int position) {
        ListView l = (ListView) a.findViewById(R.id.list);
        l.performItemClick(null, position, position);
        // Returns the intent that the tap started, or null if the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static List<GridView> grids(View popup) {
        List<GridView> l = new ArrayList<>();
        ViewGroup box = (ViewGroup) popup.findViewById(R.id.fuli_linearlayour);
        // Only direct GridView children of fuli_linearlayour are collected, in child order.
        for (int i = 0; i < box.getChildCount(); i++) if (box.getChildAt(i) instanceof GridView) l.add((GridView) box.getChildAt(i));
        return l;
    }

    static String items(AbsListView g) {
        StringBuilder sb = new StringBuilder();
        // The items' string forms, separated by single spaces.
        for (int i = 0; i < g.getAdapter().getCount(); i++) sb.append(i > 0 ? " " : "").append(g.getAdapter().getItem(i));
        return sb.toString();
    }

    static String shown(View p) {
        // The popup's price, stock and chosen specs, separated by spaces.
        return text(p, R.id.jiage) + " " + text(p, R.id.kucun) + " " + text(p, R.id.canshu);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

}
