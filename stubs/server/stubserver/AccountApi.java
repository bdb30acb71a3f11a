// The small stand-in for the app's server: account and user calls, written for the tests and the start command.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.*;

class AccountApi {
	static void register(StubServer s) {
		s.on("POST", "/api/web/verification_code", r -> {
			String mobile = r.d("mobile"), type = r.d("type");
			if (mobile == null || !mobile.matches("1\\d{10}")) return fail("mobile", "手机号格式不正确");
			if (!"1".equals(type) && !"2".equals(type)) return fail("type", "类型错误");
			JsonObject u = s.userByMobile(mobile);
			if ("1".equals(type) && u != null) return fail("mobile", "该手机号已注册");
			if ("2".equals(type) && u == null) return fail("mobile", "该手机号未注册");
			String code = String.format("%06d", s.random.nextInt(1000000));
			s.table("codes").removeAll(s.where("codes", "key", mobile + ":" + type));
			s.insert("codes", obj("key", mobile + ":" + type, "mobile", mobile, "type", type, "code", code, "create_time", now()));
			System.out.println("stub: verification code for " + mobile + " (type " + type + "): " + code);
			return obj("message", "验证码已发送", "status", 1);
		});
		s.on("POST", "/api/web/register", r -> {
			String mobile = r.d("username"), pw = r.d("password");
			if (mobile == null || !mobile.matches("1\\d{10}")) return fail("username", "手机号格式不正确");
			if (s.userByMobile(mobile) != null) return fail("username", "该手机号已注册");
			if (pw == null || pw.length() < 6) return fail("password", "密码至少6位");
			if (!useCode(s, mobile, "1", r.d("verificationCode"))) return fail("verificationCode", "验证码错误");
			s.insert("users", obj("username", mobile, "mobile", mobile, "password", pw, "nickname", "", "avatar", "", "gender", 3, "level", 1,
					"age", 0, "job", "", "province", "", "city", "", "county", "", "points", 0, "sign_day", "", "create_time", now()));
			return obj("message", "注册成功", "status", 1);
		});
		s.on("POST", "/api/web/find_password", r -> {
			String mobile = r.d("mobile"), pw = r.d("newPassword");
			JsonObject u = mobile == null ? null : s.userByMobile(mobile);
			if (u == null) return fail("mobile", "该手机号未注册");
			if (pw == null || pw.length() < 6) return fail("newPassword", "密码至少6位");
			if (!useCode(s, mobile, "2", r.d("verificationCode"))) return fail("verificationCode", "验证码错误");
			u.addProperty("password", pw);
			return obj("message", "密码重置成功", "status", 1);
		});
		s.on("POST", "/api/web/login", r -> {
			String name = r.d("username");
			JsonObject u = name == null ? null : s.userByMobile(name);
			if (u == null || !str(u, "password").equals(r.d("password")))
				return obj("status", 0, "message", obj("username", arr("用户名或密码错误")));
			return status(1, obj("id", u.get("id"), "username", str(u, "username"), "nickname", str(u, "nickname"), "mobile", str(u, "mobile"),
					"avatar", str(u, "avatar"), "level", num(u, "level"), "access-token", token(u)));
		});
		s.on("POST", "/api/web/reset_password", r -> {
			if (r.user == null) return obj("name", "请先登录", "message", "", "status", 0);
			if (!str(r.user, "password").equals(r.d("password"))) return obj("name", "原密码错误", "message", "", "status", 0);
			String pw = r.d("newPassword");
			if (pw == null || pw.length() < 6) return obj("name", "新密码至少6位", "message", "", "status", 0);
			r.user.addProperty("password", pw);
			return obj("name", "重置密码成功", "message", "", "status", 1);
		});
		s.on("GET", "/api/web/version", r -> {
			int v = 0;
			for (JsonObject o : s.table("versions")) v = Math.max(v, num(o, "version_code"));
			return obj("message", String.valueOf(v));
		});

		s.view("users", (it, row, r) -> { it.remove("password"); it.remove("points"); it.remove("sign_day"); it.remove("create_time"); });
		s.expand("users", "score", (row, r) -> obj("score", score(row)));
		s.expand("users", "sign", (row, r) -> obj("today_is_sign", today().equals(str(row, "sign_day")) ? 1 : 0));
		s.on("GET", "/api/web/v1/users/info", r -> r.user == null ? status(0, "请先登录") : s.item("users", r.user, r));
		s.on("PUT", "/api/web/v1/users/update", r -> {
			if (r.user == null) return status(0, "请先登录");
			for (String f : new String[]{"nickname", "job", "province", "city", "county", "avatar"})
				if (r.d(f) != null) r.user.addProperty(f, r.d(f).trim());
			for (String f : new String[]{"age", "gender"})
				if (r.d(f) != null && r.d(f).trim().matches("\\d{1,3}")) r.user.addProperty(f, Integer.parseInt(r.d(f).trim()));
			return status(1, "修改成功");
		});
		s.on("POST", "/api/web/upload/image", r -> {
			if (r.files.isEmpty() || r.files.get(0).data.length == 0) return status(0, "没有上传文件");
			StubServer.Part p = r.files.get(0);
			String fn = p.filename == null ? "" : p.filename.toLowerCase();
			String ext = fn.endsWith(".png") ? ".png" : fn.endsWith(".gif") ? ".gif" : ".jpg";
			String base = "/uploads/images/upload/" + (r.user == null ? "0" : str(r.user, "id")) + "_" + now() + "_" + s.uploads.size();
			s.uploads.put(base + ext, p.data);
			s.uploads.put(base + "_s" + ext, p.data);
			return status(1, img(base + ext));
		});
		s.on("GET", "/api/web/v1/signs", r -> {
			if (r.user == null) return status(0, "请先登录");
			if (today().equals(str(r.user, "sign_day"))) return status(0, "今日已签到");
			r.user.addProperty("sign_day", today());
			addScore(r.user, 5);
			s.insert("signs", obj("user_id", r.user.get("id"), "score", 5, "create_time", now()));
			return status(1, "签到成功");
		});
	}

	/** Register-family refusal: {"message":{"field":["text"]},"status":0} (the app cuts the text and reads the status from the tail). */
	static JsonObject fail(String field, String text) {
		return obj("message", obj(field, arr(text)), "status", 0);
	}

	static boolean useCode(StubServer s, String mobile, String type, String code) {
		List<JsonObject> l = s.where("codes", "key", mobile + ":" + type);
		if (code == null || l.isEmpty() || !str(l.get(0), "code").equals(code.trim())) return false;
		s.table("codes").removeAll(l);
		return true;
	}

	static String today() { return new SimpleDateFormat("yyyyMMdd").format(new Date()); }
}
