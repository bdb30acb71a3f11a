// Part of the small stand-in for the app's server: the forum (bbs posts, likes, comments, replies, my posts and comments).
package stubserver;

import com.google.gson.*;
import java.util.*;
import static stubserver.StubServer.*;

public class ForumApi {
	static void register(final StubServer s) {
		s.on("GET", "/api/web/v1/bbs", r -> s.list(r, "bbs"));
		s.on("POST", "/api/web/v1/bbs", r -> {
			if (r.user == null) return status(0, "请先登录");
			if (r.d("title") == null || r.d("title").trim().isEmpty()) return status(0, obj("title", arr("标题不能为空")));
			String atlas = toAtlas(r.d("atlas"));
			JsonObject row = s.insert("bbs", obj("user_id", r.user.get("id"), "type", 0, "title", r.d("title"),
					"content", r.d("content") == null ? "" : r.d("content"), "atlas", atlas, "is_push", 0, "ding", 0,
					"status", 1, "create_time", now()));
			return status(1, obj("id", row.get("id")));
		});
		s.on("POST", "/api/web/v1/bbs/ding", r -> {
			if (r.user == null) return status(0, "请先登录");
			JsonObject bbs = s.byId("bbs", r.d("bbs_id"));
			if (bbs == null) return status(0, "帖子不存在");
			if (str(bbs, "user_id").equals(str(r.user, "id"))) return status(0, "不能点赞自己的帖子");
			JsonObject mine = ding(s, bbs, r.user);
			if (mine != null) {
				s.table("bbs_dings").remove(mine);
				bbs.addProperty("ding", Math.max(0, num(bbs, "ding") - 1));
				return status(1, "取消点赞");
			}
			s.insert("bbs_dings", obj("bbs_id", bbs.get("id"), "user_id", r.user.get("id"), "create_time", now()));
			bbs.addProperty("ding", num(bbs, "ding") + 1);
			return status(1, "点赞成功");
		});
		s.view("bbs", (it, row, r) -> it.addProperty("is_ding", r.user != null && ding(s, row, r.user) != null ? 1 : 0));
		s.expand("bbs", "commentCount", (row, r) -> new JsonPrimitive(String.valueOf(s.where("bbs_comments", "bbs_id", str(row, "id")).size())));
		s.expand("bbs", "userInfo", (row, r) -> s.userInfo(str(row, "user_id")));

		s.on("GET", "/api/web/v1/bbs_comments", r -> r.q("id") == null ? s.list(r, "bbs_comments")
				: s.list(r, "bbs_comments", s.where("bbs_comments", "bbs_id", r.q("id"))));
		s.on("POST", "/api/web/v1/bbs_comments", r -> {
			if (r.user == null) return status(0, "请先登录");
			JsonObject bbs = s.byId("bbs", r.d("bbs_id"));
			String content = r.d("content");
			if (bbs == null) return status(0, obj("bbs_id", arr("帖子不存在")));
			if (content == null || content.trim().isEmpty()) return status(0, obj("content", arr("内容不能为空")));
			int type = r.d("type") == null ? 0 : Integer.parseInt(r.d("type").trim());
			JsonObject row = s.insert("bbs_comments", obj("bbs_id", bbs.get("id"), "user_id", r.user.get("id"), "type", type,
					"status", 1, "content", content, "atlas", toAtlas(r.d("atlas")), "create_time", now()));
			return status(1, obj("id", row.get("id")));
		});
		s.expand("bbs_comments", "userInfo", (row, r) -> s.userInfo(str(row, "user_id")));
		s.expand("bbs_comments", "replies", (row, r) -> {
			JsonArray a = new JsonArray();
			for (JsonObject rep : s.where("bbs_comment_replies", "comment_id", str(row, "id"))) {
				JsonObject it = rep.deepCopy();
				it.add("userInfo", s.userInfo(str(rep, "user_id")));
				a.add(it);
			}
			return a;
		});
		s.expand("bbs_comments", "bbsInfo", (row, r) -> {
			JsonObject bbs = s.byId("bbs", str(row, "bbs_id"));
			if (bbs == null) return JsonNull.INSTANCE;
			JsonObject it = bbs.deepCopy();
			it.addProperty("id", str(bbs, "id"));
			it.add("userInfo", s.userInfo(str(bbs, "user_id")));
			return it;
		});

		s.on("GET", "/api/web/v1/bbs_comment_replies", r -> s.list(r, "bbs_comment_replies"));
		s.on("POST", "/api/web/v1/bbs_comment_replies", r -> {
			JsonObject c = s.byId("bbs_comments", r.d("comment_id"));
			if (r.user == null || c == null || r.d("content") == null || r.d("content").trim().isEmpty())
				return obj("name", "回复失败", "message", "", "status", 0);
			if (str(c, "user_id").equals(str(r.user, "id"))) return obj("name", "不能回复自己的评论", "message", "", "status", 0);
			s.insert("bbs_comment_replies", obj("bbs_id", c.get("bbs_id"), "comment_id", c.get("id"), "user_id", r.user.get("id"),
					"reply_to_user_id", c.get("user_id"), "reply_to_user_read_status", 0, "content", r.d("content"), "create_time", now()));
			return obj("name", "回复成功", "message", "", "status", 1);
		});
		s.expand("bbs_comment_replies", "userInfo", (row, r) -> s.userInfo(str(row, "user_id")));
		s.expand("bbs_comment_replies", "commentInfo", (row, r) -> {
			JsonObject c = s.byId("bbs_comments", str(row, "comment_id"));
			return c == null ? JsonNull.INSTANCE : c.deepCopy();
		});

		s.on("GET", "/api/web/v1/users/bbs", r -> s.list(r, "bbs", mine(s, "bbs", "user_id", r)));
		s.on("GET", "/api/web/v1/users/bbs_comment", r -> { // comments on posts (type 0), not those of a live room
			List<JsonObject> rows = mine(s, "bbs_comments", "user_id", r);
			rows.removeIf(c -> !"0".equals(str(c, "type")));
			return s.list(r, "bbs_comments", rows);
		});
		s.on("GET", "/api/web/v1/users/message_reply", r -> {
			List<JsonObject> rows = mine(s, "bbs_comment_replies", "reply_to_user_id", r);
			JsonObject out = s.list(r, "bbs_comment_replies", rows);
			for (JsonObject o : rows) o.addProperty("reply_to_user_read_status", 1);
			return out;
		});
	}

	static JsonObject ding(StubServer s, JsonObject bbs, JsonObject user) {
		for (JsonObject d : s.where("bbs_dings", "bbs_id", str(bbs, "id")))
			if (str(d, "user_id").equals(str(user, "id"))) return d;
		return null;
	}

	/** The ATLAS text of an uploaded picture (the upload's IMG answer, files under /uploads/); "" for none. */
	static String toAtlas(String img) {
		if (img == null || !img.trim().startsWith("[")) return "";
		List<String> files = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString(img).getAsJsonArray()) files.add(str(e.getAsJsonObject(), "file").replaceFirst("^/uploads/", ""));
		return atlas(files.toArray(new String[0]));
	}

	/** The token user's rows of a table (none when logged out). */
	static List<JsonObject> mine(StubServer s, String table, String field, StubServer.Req r) {
		return r.user == null ? new ArrayList<JsonObject>() : s.where(table, field, str(r.user, "id"));
	}
}
