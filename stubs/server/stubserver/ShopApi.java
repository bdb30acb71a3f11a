// Part of the small stand-in for the app's server: the shop (goods with standards and skus, delivery addresses, orders, payment by score).
package stubserver;

import com.google.gson.*;
import java.util.*;
import static stubserver.StubServer.*;

public class ShopApi {
	static void register(final StubServer s) {
		s.on("GET", "/api/web/v1/goods", r -> s.list(r, "goods"));
		// standards before skus, and skus last so the item's _links follows them (the app cuts the text from "skus": to ],"_links")
		s.view("goods", (it, row, r) -> {
			Set<String> ex = r.expand();
			if (ex.contains("standards")) it.add("standards", rows(s, "goods_standards", str(row, "id")));
			if (ex.contains("skus")) it.add("skus", rows(s, "goods_skus", str(row, "id")));
		});
		s.link("goods", (row, r) -> r.base() + "/api/web/html5/goods/view?id=" + str(row, "id"));
		s.on("GET", "/api/web/html5/goods/view", r -> {
			JsonObject g = s.byId("goods", r.q("id"));
			if (g == null) return new Reply(404, "text/html; charset=utf-8", "<html><body>商品不存在</body></html>".getBytes("UTF-8"));
			String f = str(g, "thumb"), file = f.contains("/uploads") ? f.substring(f.indexOf("/uploads"), f.indexOf("\",\"width")) : "";
			return Reply.html("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + str(g, "title")
					+ "</title></head><body><h3>" + str(g, "title") + "</h3><img src=\"" + file + "\" style=\"width:100%\"><p>" + str(g, "description")
					+ "</p><p>球币：" + str(g, "price") + "　已兑换：" + str(g, "sales") + "　库存：" + str(g, "inventory") + "</p></body></html>");
		});

		s.on("GET", "/api/web/v1/deliver_addresses", r -> s.list(r, "deliver_addresses", mine(s, "deliver_addresses", r)));
		s.on("POST", "/api/web/v1/deliver_addresses", r -> {
			if (r.user == null) return status(0, "请先登录");
			for (String k : new String[]{"name", "mobile", "address"})
				if (r.d(k) == null || r.d(k).trim().isEmpty()) return status(0, obj(k, arr("不能为空")));
			boolean def = !"0".equals(r.d("is_default"));
			if (def) for (JsonObject a : mine(s, "deliver_addresses", r)) a.addProperty("is_default", 0);
			JsonObject row = s.insert("deliver_addresses", obj("user_id", r.user.get("id"), "name", r.d("name"), "mobile", r.d("mobile"),
					"province", nz(r.d("province")), "city", nz(r.d("city")), "county", nz(r.d("county")), "address", r.d("address"),
					"is_default", def ? 1 : 0, "create_time", now()));
			return status(1, obj("id", row.get("id")));
		});

		s.on("POST", "/api/web/v1/orders", r -> {
			JsonElement oi = r.data().get("order_item");
			JsonObject line = oi != null && oi.isJsonObject() && oi.getAsJsonObject().get("0") instanceof JsonObject ? oi.getAsJsonObject().getAsJsonObject("0") : null;
			if (r.user == null || line == null) return status(0, null);
			JsonObject g = s.byId("goods", str(line, "goods_id"));
			int amount;
			try { amount = Integer.parseInt(str(line, "amount").trim()); } catch (Exception e) { amount = 0; }
			if (g == null || amount <= 0) return status(0, null);
			List<JsonObject> skus = s.where("goods_skus", "goods_id", str(g, "id"));
			JsonObject sku = skus.isEmpty() ? null : s.byId("goods_skus", str(line, "sku_id"));
			if (!skus.isEmpty() && (sku == null || !skus.contains(sku))) return status(0, null);
			JsonObject stock = sku != null ? sku : g;
			if (amount > num(stock, "inventory")) return status(0, null);
			int payment = num(stock, "price") * amount;
			JsonObject o = s.insert("orders", obj("user_id", r.user.get("id"), "status", 1, "payment", payment,
					"consignee_name", nz(r.d("consignee_name")), "consignee_address", nz(r.d("consignee_address")),
					"consignee_contact", nz(r.d("consignee_contact")), "message", nz(r.d("message")), "create_time", now()));
			StringBuilder desc = new StringBuilder();
			if (sku != null) for (Map.Entry<String, JsonElement> e : sku.getAsJsonObject("sku").entrySet())
				desc.append(desc.length() > 0 ? " " : "").append(e.getKey()).append(":").append(e.getValue().getAsString());
			s.insert("order_items", obj("order_id", o.get("id"), "goods_id", g.get("id"), "sku_id", sku == null ? "" : str(sku, "id"),
					"amount", amount, "payment", payment, "goods_title", str(g, "title"), "goods_sku", desc.toString(), "goods_thumb", str(g, "thumb")));
			return status(1, obj("id", str(o, "id")));
		});
		s.on("POST", "/api/web/v1/orders/pay", r -> {
			JsonObject o = own(s, r, r.d("order_id"));
			if (o == null || num(o, "status") != 1) return status(0, "订单不存在或已支付");
			if (score(r.user) < num(o, "payment")) return status(0, "球币不足");
			List<JsonObject> items = s.where("order_items", "order_id", str(o, "id"));
			for (JsonObject it : items) if (num(stock(s, it), "inventory") < num(it, "amount")) return status(0, "库存不足");
			for (JsonObject it : items) {
				JsonObject g = s.byId("goods", str(it, "goods_id")), st = stock(s, it);
				int n = num(it, "amount");
				st.addProperty("inventory", num(st, "inventory") - n);
				if (st != g) g.addProperty("inventory", Math.max(0, num(g, "inventory") - n));
				g.addProperty("sales", num(g, "sales") + n);
			}
			addScore(r.user, -num(o, "payment"));
			o.addProperty("status", 2);
			return status(1, "支付成功");
		});
		s.on("GET", "/api/web/v1/orders", r -> {
			List<JsonObject> l = new ArrayList<>(mine(s, "orders", r));
			l.sort((a, b) -> Long.compare(lng(b, "id"), lng(a, "id")));
			return s.list(r, "orders", l);
		});
		s.expand("orders", "items", (row, r) -> rows(s, "order_items", "order_id", str(row, "id")));
		s.on("POST", "/api/web/v1/order/receive", r -> {
			JsonObject o = own(s, r, r.q("id"));
			if (o == null || num(o, "status") < 2 || num(o, "status") > 4) return status(0, "该订单不能确认收货");
			o.addProperty("status", 5);
			return status(1, "收货成功");
		});
	}

	static JsonArray rows(StubServer s, String table, String goodsId) { return rows(s, table, "goods_id", goodsId); }

	static JsonArray rows(StubServer s, String table, String field, String value) {
		List<JsonObject> l = new ArrayList<>(s.where(table, field, value));
		l.sort((a, b) -> Long.compare(lng(a, "id"), lng(b, "id")));
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(o.deepCopy());
		return a;
	}

	static JsonObject stock(StubServer s, JsonObject item) {
		JsonObject sku = str(item, "sku_id").isEmpty() ? null : s.byId("goods_skus", str(item, "sku_id"));
		return sku != null ? sku : s.byId("goods", str(item, "goods_id"));
	}

	static JsonObject own(StubServer s, StubServer.Req r, String id) {
		JsonObject o = s.byId("orders", id);
		return r.user == null || o == null || !str(o, "user_id").equals(str(r.user, "id")) ? null : o;
	}

	static List<JsonObject> mine(StubServer s, String table, StubServer.Req r) {
		return r.user == null ? new ArrayList<JsonObject>() : s.where(table, "user_id", str(r.user, "id"));
	}

	static String nz(String v) { return v == null ? "" : v; }
}
