// Stand-in for the app's backend: accounts, codes, membership levels (GetRole), version,
// member centre (GetCenter), messages, feedback, avatar upload, home page, help, statistics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static backend.Backend.*;

final class Account {
    static final String KEY = "YOUR_16B_AES_KEY", BIND_KEY = "AES_KEY_16_CHARS";
    static final Random RND = new Random();

    static void routes() {
        on("loginuser/get", r -> login(r, false));
        on("LoginUser/LoginByAgencyUser", r -> login(r, true));
        on("LoginUser/LoginByPhone", r -> {
            JsonObject u = find("users", "phone", r.p("phone"));
            if (u == null) return err(400, "该手机号未注册");
            if (!codeOk(r.p("phone"), r.p("rancode"))) return err(400, "验证码错误");
            return ok("登录成功", ja(loginItem(u)));
        });
        on("loginuser/LoginByWX", r -> {
            String openid = r.p("openid");
            if (openid.isEmpty()) return err(201, "微信授权失败，请重试");
            JsonObject u = find("users", "openid", openid);
            if (u == null) {
                u = newUser(r.p("username").isEmpty() ? "微信用户" : r.p("username"), "", "");
                u.addProperty("openid", openid);
                u.addProperty("pic", r.p("imgpath"));
            }
            return ok("登录成功", ja(o("_User_ID", s(u, "id"), "_User_Name", s(u, "name"), "_User_Phone", s(u, "phone"),
                    "_CloudCommunication_Sign", sig(u), "_path", url(s(u, "pic")))));
        });
        on("sms/sendverifycode", r -> {
            if (!r.p("phone").matches("1\\d{10}")) return err(400, "手机号格式不正确");
            send(r.p("phone"));
            return ok("验证码已发送");
        });
        on("RegisterUser/RegisterByPhone", r -> {
            String phone = r.p("phone"), name = r.p("username");
            if (name.isEmpty() || r.p("password").isEmpty()) return err(400, "用户名和密码不能为空");
            if (!codeOk(phone, r.p("rancode"))) return err(400, "验证码错误");
            if (find("users", "phone", phone) != null) return err(400, "该手机号已注册");
            if (find("users", "name", name) != null) return err(400, "用户名已存在");
            JsonObject u = newUser(name, r.p("password"), phone);
            profile(u, r);
            return ok("注册成功", ja(o("_userid", s(u, "id"))));
        });
        on("RegisterUser/BindMobilePhone", r -> aes(bind(r), BIND_KEY));
        on("LostPassword/ChangePWD", r -> {
            JsonObject u = find("users", "phone", r.p("phone"));
            if (u == null) return err(400, "该手机号未注册");
            if (!codeOk(r.p("phone"), r.p("usercode"))) return err(400, "验证码错误");
            if (r.p("password").isEmpty()) return err(400, "密码不能为空");
            u.addProperty("password", r.p("password"));
            return ok("密码修改完成");
        });

        on("GetRole/GetRoleByUserID", r -> {
            JsonObject u = r.user();
            if (u == null) return aes(err(400, "用户不存在"), KEY);
            JsonArray l = new JsonArray();
            for (Map.Entry<String, JsonElement> e : role(u).getAsJsonObject("perms").entrySet()) {
                JsonArray v = e.getValue().getAsJsonArray();
                l.add(o("FunctionCode", e.getKey(), "PermissionType", v.get(0).getAsString(), "PermissionValue", v.get(1).getAsString(),
                        "functionCode", e.getKey(), "permissionType", v.get(0).getAsString(), "permissionValue", v.get(1).getAsString()));
            }
            return aes(ok(ja(l)), KEY);
        });
        on("GetRole/GetRoleByPage", r -> r.user() == null ? ok(new JsonArray()) : ok(ja(roleItem(role(r.user())))));
        on("rolehelp/GetHelp", r -> {
            JsonArray a = new JsonArray();
            L("roles").forEach(x -> a.add(roleItem(x)));
            return ok(a);
        });
        on("version/GetLatestVersion", r -> aes(env(200, "成功", st.get("version")), KEY));

        on("GetCenter/GetCenterByCenter", r -> {
            JsonObject u = r.user();
            if (u == null) return ok("用户不存在", new JsonArray());
            JsonObject pos = find("positions", "_Key_Code", s(u, "position"));
            return ok(ja(o("_User_ID", s(u, "id"), "_USER_NAME", s(u, "name"), "_User_Pic", url(s(u, "pic")), "_User_Email", s(u, "email"),
                    "_User_Position", s(pos, "_Key_Name"), "_User_Role", s(role(u), "Name"))));
        });
        on("GetCenter/GetCenterByPosition", r -> {
            List<JsonObject> l = L("positions");
            l.sort(Comparator.comparingDouble(x -> d(s(x, "_sort"))));
            return ok(ja(l));
        });
        on("GetCenter/GetCenterByUpdatePosition", r -> {
            JsonObject u = r.user();
            if (u == null) return err(400, "用户不存在");
            if (find("positions", "_Key_Code", r.p("pid")) == null) return err(400, "职位不存在");
            u.addProperty("position", r.p("pid"));
            return ok("修改成功");
        });
        on("GetCenter/GetCenterByChangePWD", r -> {
            JsonObject u = r.user();
            if (u == null) return err(400, "用户不存在");
            if (!s(u, "password").equals(r.p("oldpassword"))) return err(400, "原密码错误");
            if (r.p("newpassword").isEmpty()) return err(400, "新密码不能为空");
            u.addProperty("password", r.p("newpassword"));
            return ok("修改成功");
        });
        on("GetCenter/SendCode", r -> {
            if (!r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(400, "邮箱格式不正确");
            send(r.p("email"));
            return ok("验证码已发送到邮箱");
        });
        on("GetCenter/GetCenterByChangeEmail", r -> {
            JsonObject u = r.user();
            if (u == null) return err(400, "用户不存在");
            if (!codeOk(r.p("newemail"), r.p("usercode"))) return err(400, "验证码错误");
            u.addProperty("email", r.p("newemail"));
            return ok("修改成功");
        });
        on("GetCenter/GetCenterByAboutUS", r -> ok(ja(st.get("about"))));
        on("GetCenter/GetCenterByEdition", r -> ok(ja(st.get("edition"))));
        on("GetCenter/GetCenterBySaveOpinion", r -> {
            if (r.user() == null) return err(400, "用户不存在");
            if (r.p("opinion").isEmpty()) return err(400, "请输入反馈内容");
            arr("opinions").add(o("userid", r.uid(), "opinion", r.p("opinion"), "at", System.currentTimeMillis()));
            return ok("提交成功");
        });
        on("GetCenter/GetOpinions", r -> {
            List<JsonObject> l = where("opinions", x -> s(x, "userid").equals(r.uid()));
            l.sort(Comparator.comparingLong(x -> -x.get("at").getAsLong()));
            JsonArray a = new JsonArray();
            for (JsonObject x : l)
                a.add(o("opinion", s(x, "opinion"), "createdtime", time(x.get("at").getAsLong()), "isReplied", s(x, "reply").isEmpty() ? "0" : "1",
                        "reply", s(x, "reply"), "replied_at", x.has("repliedAt") ? time(x.get("repliedAt").getAsLong()) : ""));
            return ok(a);
        });
        on("GetCenter/GetCenterByMessage", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : page(messages(r.uid()), r, 10))
                a.add(o("_ID", s(m, "id"), "_Title", s(m, "title"), "_Context", s(m, "context"), "_type", s(m, "type"), "_target", s(m, "target"),
                        "_Readed", s(m, "readed"), "_DeleteFlag", "0", "_CreateDate", time(m.get("at").getAsLong())));
            return ok(a);
        });
        on("GetCenter/GetCenterByHasRead", r -> ok(ja(o("_total", String.valueOf(unread(r.uid()))))));
        on("home/getunreadmsgcount", r -> ok(ja(o("count", unread(r.uid()), "Count", unread(r.uid())))));
        on("GetCenter/GetCenterByUpdateReaded", r -> {
            for (JsonObject m : messages(r.uid()))
                if (s(m, "id").equals(r.p("id"))) { m.addProperty("readed", "1"); return ok("已读"); }
            return err(400, "消息不存在");
        });
        on("GetCenter/GetCenterByClearMessage", r -> {
            if (r.user() == null) return err(400, "用户未注册");
            messages(r.uid()).forEach(m -> m.addProperty("deleted", "1"));
            return ok("清空成功");
        });
        on("UploadFile/PostFile", r -> {
            JsonObject u = r.user();
            if (u == null) return err(400, "用户不存在");
            String url = store(r, "file", "avatar");
            if (url == null) return err(400, "请选择图片");
            u.addProperty("pic", url);
            return ok("上传成功", ja(o("_User_Pic", url)));
        });

        on("home/getbanners", r -> {
            JsonArray a = new JsonArray();
            L("banners").forEach(b -> a.add(o("_cover_img", url(s(b, "img")), "_type", s(b, "type"), "_target", s(b, "target"))));
            return ok(a);
        });
        on("home/getactorlist", r -> {
            List<JsonObject> top = Stars.renqiRank(30, "other", "rating"), fresh = L("persons");
            fresh.sort(Comparator.comparingInt(p -> -p.get("created").getAsInt()));
            return ok(ja(section("tuijian", "最新推荐", top), section("new", "新人入库", fresh)));
        });
        on("GetStatistics/AddStatistics", r -> {
            arr("views").add(o("userid", r.uid(), "pageid", r.p("pageid"), "personid", r.p("personid"), "at", System.currentTimeMillis()));
            return ok(new JsonArray());
        });
        on("GetHelpPage/GetHelp", r -> {
            String h = s(st.getAsJsonObject("help"), r.p("type").toUpperCase());
            return h.isEmpty() ? err(400, "暂无帮助信息") : ok(ja(o("_HelpInfo", h)));
        });
    }

    static JsonObject login(Backend.Req r, boolean agency) {
        String n = r.p("username"), pw = r.p("password");
        for (JsonObject u : L("users"))
            if ((s(u, "name").equals(n) || s(u, "phone").equals(n)) && !n.isEmpty() && s(u, "password").equals(pw)) {
                if (agency && find("agencies", "_AgencyUserID", s(u, "id")) == null) return err(400, "该账号不是经纪公司账号");
                return ok("登录成功", ja(loginItem(u)));
            }
        return err(400, "用户名或密码错误");
    }

    static JsonObject loginItem(JsonObject u) {
        return o("_User_ID", s(u, "id"), "_User_Name", s(u, "name"), "_CloudCommunication_Sign", sig(u));
    }

    static String sig(JsonObject u) { return "sig-" + s(u, "id"); }

    static JsonObject newUser(String name, String password, String phone) {
        JsonObject u = o("id", id("U"), "name", name, "password", password, "phone", phone, "email", "", "gender", "", "birth", "",
                "company", "", "position", "", "pic", "", "openid", "");
        u.addProperty("level", st.get("newUserLevel").getAsInt());
        arr("users").add(u);
        return u;
    }

    static void profile(JsonObject u, Backend.Req r) {
        u.addProperty("gender", r.p("gender"));
        u.addProperty("position", r.p("position"));
        u.addProperty("birth", r.p("age"));
        u.addProperty("company", r.p("company"));
    }

    static JsonObject bind(Backend.Req r) {
        JsonObject u = r.user();
        String phone = r.p("phone");
        if (u == null) return err(400, "用户不存在");
        if (!codeOk(phone, r.p("rancode"))) return err(400, "验证码错误");
        JsonObject other = find("users", "phone", phone);
        if (other != null && other != u) return err(400, "该手机号已被其他账号绑定");
        u.addProperty("phone", phone);
        profile(u, r);
        return ok("绑定手机号成功");
    }

    /**
     * The code is only printed to the server console, so nothing reaches the phone or mailbox,
     * even though the routes that call this reply that a code was sent.
     */
    static void send(String target) {
        String c = String.format("%06d", RND.nextInt(1000000));
        codes.put(target, c);
        System.out.println("[backend] verification code for " + target + ": " + c);
    }

    static boolean codeOk(String target, String code) {
        return !code.isEmpty() && code.equals(codes.get(target));
    }

    static JsonObject role(JsonObject u) {
        JsonObject r = find("roles", "ID", s(u, "level"));
        return r != null ? r : L("roles").get(0);
    }

    static JsonObject roleItem(JsonObject r) {
        return o("ID", s(r, "ID"), "Name", s(r, "Name"), "Description", s(r, "Description"));
    }

    /** [type, value] of a user's permission for a function code. */
    static int[] perm(JsonObject u, String code) {
        JsonArray v = role(u).getAsJsonObject("perms").getAsJsonArray(code);
        return v == null ? new int[]{2, 0} : new int[]{v.get(0).getAsInt(), v.get(1).getAsInt()};
    }

    static List<JsonObject> messages(String uid) {
        List<JsonObject> l = where("messages", m -> s(m, "userid").equals(uid) && !s(m, "deleted").equals("1") && !uid.isEmpty());
        l.sort(Comparator.comparingLong(m -> -m.get("at").getAsLong()));
        return l;
    }

    static int unread(String uid) {
        return (int) messages(uid).stream().filter(m -> !s(m, "readed").equals("1")).count();
    }

    static JsonObject section(String type, String name, List<JsonObject> persons) {
        JsonArray a = new JsonArray();
        persons.stream().limit(6).forEach(p -> a.add(Stars.brief(p)));
        return o("type", type, "_typename", name, "_total", String.valueOf(persons.size()), "persons", a, "_area", new JsonArray());
    }
}
