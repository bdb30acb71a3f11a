// Part of the small stand-in for the app's server: guessing (matches, guesses and options, bets, my bets and their settlement).
package stubserver;

import com.google.gson.*;
import java.text.SimpleDateFormat;
import java.util.*;
import static stubserver.StubServer.*;

public class GuessApi {
	static void register(final StubServer s) {
		s.on("GET", "/api/web/v1/guess_matches", r -> s.list(r, "guess_matches"));
		s.expand("guess_matches", "betCount", (row, r) -> new JsonPrimitive(String.valueOf(s.where("guess_bets", "match_id", str(row, "id")).size())));

		s.on("GET", "/api/web/v1/guesses", r -> s.list(r, "guesses"));
		s.expand("guesses", "guessItem", (row, r) -> items(s, str(row, "id")));
		s.expand("guesses", "matchInfo", (row, r) -> copy(s.byId("guess_matches", str(row, "match_id"))));

		s.on("POST", "/api/web/v1/guess_bets", r -> {
			if (r.user == null) return refuse("请先登录");
			JsonObject g = s.byId("guesses", r.d("guess_id"));
			if (g == null || num(g, "status") != 1) return refuse("竞猜不存在");
			if (now() > num(g, "end_time")) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
				return obj("name", "竞猜已截止", "message", obj("end_time", f.format(new Date(lng(g, "end_time") * 1000))), "status", 0);
			}
			JsonObject item = s.byId("guess_items", r.d("guess_item_id"));
			if (item == null || !str(item, "guess_id").equals(str(g, "id"))) return refuse("竞猜选项不存在");
			int bet;
			try { bet = Integer.parseInt(r.d("bet").trim()); } catch (Exception e) { bet = 0; }
			if (bet <= 0) return refuse("下注球币必须大于0");
			if (bet > score(r.user)) return refuse("球币不足");
			addScore(r.user, -bet);
			JsonObject b = s.insert("guess_bets", obj("user_id", r.user.get("id"), "match_id", g.get("match_id"), "guess_id", g.get("id"),
					"guess_item_id", str(item, "id"), "bet", bet, "odds", item.get("odds"), "won_score", null, "status", 0, "create_time", now()));
			return obj("name", "下注成功", "message", obj("id", str(b, "id")), "status", 1);
		});

		s.on("GET", "/api/web/v1/users/guess_bet", r -> {
			List<JsonObject> rows = r.user == null ? new ArrayList<JsonObject>() : s.where("guess_bets", "user_id", str(r.user, "id"));
			for (JsonObject b : rows) settle(s, b, r.user);
			return s.list(r, "guess_bets", rows);
		});
		s.expand("guess_bets", "matchInfo", (row, r) -> one(s.byId("guess_matches", str(row, "match_id"))));
		s.expand("guess_bets", "guessInfo", (row, r) -> one(s.byId("guesses", str(row, "guess_id"))));
		s.expand("guess_bets", "guessItemInfo", (row, r) -> one(s.byId("guess_items", str(row, "guess_item_id"))));
	}

	static JsonObject refuse(String why) { return obj("name", "下注失败", "message", obj("guess_item_id", why), "status", 0); }

	/** Once the guess has its correct option: a win pays (odds+1) x bet back, a loss wins nothing; won_score is the signed text. */
	static void settle(StubServer s, JsonObject b, JsonObject user) {
		JsonObject g = s.byId("guesses", str(b, "guess_id"));
		if (!str(b, "won_score").isEmpty() || g == null || str(g, "correct_item_id").isEmpty()) return;
		if (str(g, "correct_item_id").equals(str(b, "guess_item_id"))) {
			int won = (int) Math.rint((Double.parseDouble(str(b, "odds")) + 1) * num(b, "bet"));
			addScore(user, won);
			b.addProperty("won_score", "+" + won);
		} else b.addProperty("won_score", "+0");
		b.addProperty("status", 1);
	}

	static JsonArray items(StubServer s, String guessId) {
		List<JsonObject> l = new ArrayList<>(s.where("guess_items", "guess_id", guessId));
		l.sort((a, b) -> num(a, "sort") - num(b, "sort"));
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			JsonObject it = o.deepCopy();
			it.addProperty("id", str(o, "id"));
			a.add(it);
		}
		return a;
	}

	static JsonElement copy(JsonObject o) { return o == null ? JsonNull.INSTANCE : o.deepCopy(); }

	static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		if (o != null) a.add(o.deepCopy());
		return a;
	}
}
