// The small stand-in for the app's server: news nodes, slides, HTML pages and season tables, written for the tests and the start command.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.*;

class ContentApi {
	static void register(StubServer s) {
		s.link("nodes", (row, r) -> r.base() + "/api/web/html5/node/view?id=" + str(row, "id"));
		s.view("nodes", (it, row, r) -> it.remove("content"));
		s.on("GET", "/api/web/nodes", r -> {
			String cat = r.q("category_id");
			return s.list(r, "nodes", cat == null || cat.isEmpty() ? s.table("nodes") : s.where("nodes", "category_id", cat));
		});
		s.link("slides", (row, r) -> r.base() + "/api/web/html5/node/view?id=" + str(row, "node_id"));
		s.on("GET", "/api/web/v1/slides", r -> s.list(r, "slides"));

		s.on("GET", "/api/web/html5/node/view", r -> {
			JsonObject n = s.byId("nodes", r.q("id"));
			if (n == null) return page("页面不存在", "<p>没有找到这条内容。</p>");
			n.addProperty("views", num(n, "views") + 1);
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lng(n, "create_time") * 1000));
			String pic = str(n, "thumb").contains("/uploads") ? "<p><img src=\"" + cut(str(n, "thumb")) + "\" style=\"width:100%\"></p>" : "";
			return page(str(n, "title"), "<p style=\"color:#888\">" + date + " 阅读 " + num(n, "views") + "</p>" + pic + str(n, "content"));
		});
		s.on("GET", "/api/web/html5/node/page", r -> {
			JsonObject p = s.where("pages", "category_id", r.q("category_id")).get(0);
			return page(str(p, "title"), str(p, "content"));
		});

		for (String t : new String[]{"season_soccers", "season_footballers"}) {
			s.expand(t, "soccerInfo", (row, r) -> soccer(s, row.get("soccer_id")));
			s.expand(t, "seasonInfo", (row, r) -> orNull(s.byId("seasons", str(row, "season_id"))));
		}
		s.expand("season_footballers", "memberInfo", (row, r) -> orNull(s.byId("members", str(row, "member_id"))));
		s.on("GET", "/api/web/v1/season_soccers", r -> {
			for (JsonObject o : s.table("season_soccers")) {
				o.addProperty("count", num(o, "count_win") + num(o, "count_draw") + num(o, "count_lost"));
				o.addProperty("score", 3 * num(o, "count_win") + num(o, "count_draw"));
			}
			return s.list(r, "season_soccers");
		});
		s.on("GET", "/api/web/v1/season_footballers", r -> s.list(r, "season_footballers"));
		s.view("season_matches", (it, row, r) -> {
			for (String side : new String[]{"home", "away"}) {
				JsonObject t = soccer(s, row.get(side + "_soccer_id"));
				it.addProperty(side + "_soccer_title", str(t, "title"));
				it.addProperty(side + "_soccer_thumb", str(t, "thumb"));
			}
		});
		s.expand("season_matches", "seasonInfo", (row, r) -> orNull(s.byId("seasons", str(row, "season_id"))));
		s.on("GET", "/api/web/v1/season_matches", r -> s.list(r, "season_matches"));
	}

	static JsonObject soccer(StubServer s, JsonElement id) {
		JsonObject t = id == null || id.isJsonNull() ? null : s.byId("soccers", id.getAsString());
		return t != null ? t.deepCopy() : obj("id", id, "title", "", "thumb", "");
	}

	static JsonElement orNull(JsonObject o) { return o == null ? JsonNull.INSTANCE : o.deepCopy(); }

	/** The file of an IMG text (from "/uploads" to its closing quote). */
	static String cut(String img) {
		int i = img.indexOf("/uploads");
		return img.substring(i, img.indexOf('"', i));
	}

	static StubServer.Reply page(String title, String body) {
		return StubServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + title + "</title></head><body style=\"margin:12px;font-size:16px\"><h3>" + title + "</h3>" + body + "</body></html>");
	}
}
