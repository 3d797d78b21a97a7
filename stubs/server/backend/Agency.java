// Stand-in for the app's backend: agencies (Agency/...) — profile, follows, artists and their
// order, posts, albums and photos, videos, and the file upload.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.*;

final class Agency {
    static final String[] AGENCY = {"_Agencyid", "_CompanyName", "_AgencyUserID", "_User_Name", "_MobileNo", "_Address", "_Introduction", "_Remarks",
            "_logo", "_background", "_CreateDate", "_FixedPhone", "_IsUsable_FixedPhone", "_MobilePhone", "_IsUsable_MobilePhone", "_Email", "_IsUsable_Email"};
    static final String[] ARTIST = {"_Artistid", "_Agencyid", "_personid", "_CName", "_Gender", "_Birthday", "_Height", "_School", "_Company", "_Img_Path",
            "_OrderNum", "_Area", "_CreateDate", "_weight", "_Representative", "_Potential", "_Speciality", "_Intention", "_Expert", "_ScheduleStartTime",
            "_ScheduleEndTime", "_Contact", "_Email", "_MobilePhone", "_Telephone"};
    /** UpdateAgencyInfo form names -> stored fields. */
    static final String[][] UPDATE = {{"AgencyUserName", "_User_Name"}, {"AgencyTitle", "_CompanyName"}, {"MobileNo", "_MobileNo"}, {"Address", "_Address"},
            {"Introduction", "_Introduction"}, {"Remarks", "_Remarks"}, {"ImgLogo", "_logo"}, {"ImgBackgroud", "_background"}, {"ContactEmail", "_Email"},
            {"IsUsable_Email", "_IsUsable_Email"}, {"MobilePhone", "_MobilePhone"}, {"IsUsable_MobilePhone", "_IsUsable_MobilePhone"},
            {"FixedPhone", "_FixedPhone"}, {"IsUsable_FixedPhone", "_IsUsable_FixedPhone"}};

    static void routes() {
        on("Agency/getAgencyInfoByUserId", r -> {
            JsonObject a = find("agencies", "_AgencyUserID", r.uid());
            return a == null ? err(400, "该账号不是经纪公司账号") : ok(ja(out(a)));
        });
        on("Agency/UpdateAgencyInfo", r -> {
            JsonObject a = find("agencies", "_AgencyUserID", r.p("AgencyUserID"));
            if (a == null || r.p("AgencyUserID").isEmpty()) return err(400, "经纪公司不存在");
            for (String[] f : UPDATE)
                if (r.has(f[0])) {
                    String v = r.p(f[0]);
                    a.addProperty(f[1], f[1].startsWith("_IsUsable") ? (v.equalsIgnoreCase("true") ? "True" : "False") : v);
                }
            return ok("更新成功");
        });
        on("Agency/FileUpload", r -> {
            String url = store(r, "upload", r.p("pathName").isEmpty() ? "Dynamic" : r.p("pathName"));
            return url == null ? err(400, "上传失败") : ok("上传成功", ja(o("_User_Pic", url)));
        });
        on("Agency/getAgencyList", r -> {
            List<JsonObject> l = sorted("agencies", x -> true);
            return ok(outs(page(l, r, 10)));
        });
        on("Agency/getAgencyInfoByName", r -> {
            String k = r.p("agencyName").toLowerCase();
            return ok(outs(sorted("agencies", a -> s(a, "_CompanyName").toLowerCase().contains(k))));
        });
        on("Agency/GetAgencyFollowByUserid", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : L("agencyFollows"))
                if (s(f, "userid").equals(r.uid()) && !r.uid().isEmpty()) l.add(find("agencies", "_Agencyid", s(f, "agencyid")));
            l.removeIf(Objects::isNull);
            Collections.reverse(l);
            return ok(outs(page(l, r, 10)));
        });
        on("Agency/SaveAgencyFollows", r -> {
            if (r.user() == null) return err(400, "请先登录");
            if (find("agencies", "_Agencyid", r.p("follows")) == null) return err(400, "经纪公司不存在");
            if (!followed(r)) arr("agencyFollows").add(o("userid", r.uid(), "agencyid", r.p("follows")));
            return ok("关注成功");
        });
        on("Agency/DeleteAgencyFollows", r -> {
            if (r.user() == null) return err(400, "请先登录");
            removeIf("agencyFollows", f -> s(f, "userid").equals(r.uid()) && s(f, "agencyid").equals(r.p("follows")));
            return ok("取消关注成功");
        });

        // ------------------------------------------------------------ artists
        on("Agency/GetPersonByAgencyId", r -> {
            String g = r.p("gender");
            List<JsonObject> l = artists(r.p("agencyId"));
            l.removeIf(x -> !g.isEmpty() && !g.equals(s(x, "_Gender")));
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, r, 100000)) {
                JsonObject y = fill(x, ARTIST);
                if (s(y, "_Birthday").isEmpty()) y.addProperty("_Birthday", "1900/01/01 00:00:00");
                if (s(y, "_Height").isEmpty()) y.addProperty("_Height", "0");
                y.addProperty("_Img_Path", url(s(y, "_Img_Path")));
                a.add(y);
            }
            return ok(a);
        });
        on("Agency/SaveAgencyArtist", r -> {
            String ag = r.p("Agencyid");
            if (find("agencies", "_Agencyid", ag) == null) return err(400, "经纪公司不存在");
            JsonObject x = anon(r.p("Artistid")) ? null : find("artists", "_Artistid", r.p("Artistid"));
            if (x == null) {
                if (r.p("CName").isEmpty()) return err(400, "请填写艺人姓名");
                x = o("_Artistid", id("AR"), "_Agencyid", ag, "_OrderNum", String.valueOf(artists(ag).size() + 1), "_CreateDate", now());
                arr("artists").add(x);
            }
            for (String f : ARTIST) {
                String k = f.equals("_weight") ? "Weight" : f.equals("_personid") ? "Personid" : f.substring(1);
                if (r.has(k) && !f.equals("_Artistid") && !f.equals("_Agencyid") && !f.equals("_OrderNum") && !f.equals("_CreateDate")) {
                    String v = anon(r.p(k)) ? "" : r.p(k);
                    if (f.equals("_Birthday")) v = date(v, "1900/01/01 00:00:00");
                    else if (f.startsWith("_Schedule")) v = date(v, "");
                    else if (f.equals("_Height")) v = v.matches("\\d+") ? v : "0";
                    x.addProperty(f, v);
                }
            }
            return ok("艺人保存成功");
        });
        on("Agency/DelAgencyArtist", r -> {
            JsonObject x = find("artists", "_Artistid", r.p("ArtistId"));
            if (x == null) return err(400, "艺人不存在");
            arr("artists").remove(x);
            List<JsonObject> l = artists(s(x, "_Agencyid"));
            for (int i = 0; i < l.size(); i++) l.get(i).addProperty("_OrderNum", String.valueOf(i + 1));
            return ok("删除成功");
        });
        on("Agency/ReArrangeArtist", r -> {
            JsonObject x = find("artists", "_Artistid", r.p("Artistid"));
            if (x == null) return err(400, "艺人不存在");
            List<JsonObject> l = artists(s(x, "_Agencyid"));
            l.remove(x);
            l.add(Math.max(0, Math.min(l.size(), r.i("NewOrderNo", 1) - 1)), x);
            for (int i = 0; i < l.size(); i++) l.get(i).addProperty("_OrderNum", String.valueOf(i + 1));
            return ok("排序成功");
        });

        // ------------------------------------------------------------ posts
        on("Agency/getAgencyDynamicList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : page(sorted("posts", p -> s(p, "_Agencyid").equals(r.p("agencyId"))), r, 10)) {
                JsonObject y = fill(x, "_InfoID", "_Agencyid", "_Title", "_PicUrl", "_InfoContent", "_Url", "_CreateDate");
                y.addProperty("_PicUrl", url(s(y, "_PicUrl")));
                a.add(y);
            }
            return ok(a);
        });
        on("Agency/SaveAgencyDynamic", r -> {
            String ag = r.p("Agencyid");
            if (find("agencies", "_Agencyid", ag) == null) return err(400, "经纪公司不存在");
            JsonObject x = r.p("InfoID").isEmpty() ? null : find("posts", "_InfoID", r.p("InfoID"));
            if (!r.p("InfoID").isEmpty() && (x == null || !s(x, "_Agencyid").equals(ag))) return err(400, "动态不存在");
            boolean add = x == null;
            if (add) arr("posts").add(x = o("_InfoID", id("I"), "_Agencyid", ag, "_InfoContent", "", "_CreateDate", now()));
            for (String k : new String[]{"Title", "PicUrl", "Url", "InfoContent"}) if (r.has(k)) x.addProperty("_" + k, r.p(k));
            return ok(add ? "发布成功" : "修改成功");
        });
        on("Agency/DelAgencyDynamic", r -> del(r, "posts", "_InfoID", r.p("InfoId"), x -> s(x, "_Agencyid")));

        // ------------------------------------------------------------ albums and photos
        on("Agency/GetAgencyAlbumList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject al : page(sorted("albums", x -> s(x, "_Agencyid").equals(r.p("agencyId"))), r, 1000)) {
                JsonObject y = fill(al, "_AlbumID", "_Agencyid", "_CreateDate", "_AlbumName", "_Synopsis");
                y.add("_photoList", photos(s(al, "_AlbumID")));
                a.add(y);
            }
            return ok(a);
        });
        on("Agency/SaveAgencyAlbum", r -> {
            String ag = r.p("Agencyid");
            if (find("agencies", "_Agencyid", ag) == null || !owns(r.p("UserCode"), ag)) return err(400, "经纪公司不存在或无权操作");
            if (r.p("AlbumName").isEmpty()) return err(400, "请填写相册名称");
            arr("albums").add(o("_AlbumID", id("AL"), "_Agencyid", ag, "_AlbumName", r.p("AlbumName"), "_Synopsis", r.p("Synopsis"), "_CreateDate", now()));
            return ok("添加成功");
        });
        on("Agency/DelAgencyAlbum", r -> {
            String id = r.p("AlbumID");
            Object res = del(r, "albums", "_AlbumID", id, x -> s(x, "_Agencyid"));
            if (find("albums", "_AlbumID", id) == null) removeIf("albumPhotos", p -> s(p, "_AlbumID").equals(id));
            return res;
        });
        on("Agency/GetAlbumPhotoList", r -> ok(ja(pageOf(photos(r.p("albumId")), r))));
        on("Agency/SaveAgencyPhoto", r -> {
            JsonObject al = find("albums", "_AlbumID", r.p("AlbumID"));
            if (al == null || !owns(r.p("UserCode"), s(al, "_Agencyid"))) return err(400, "相册不存在或无权操作");
            if (r.p("PhotoUrl").isEmpty()) return err(400, "请先上传图片");
            arr("albumPhotos").add(o("_PhotoID", id("AP"), "_AlbumID", s(al, "_AlbumID"), "_PhotoName", "", "_PhotoUrl", r.p("PhotoUrl"), "_Synopsis", "", "_CreateDate", now()));
            return ok("添加成功");
        });
        on("Agency/DelAgencyPhoto", r -> del(r, "albumPhotos", "_PhotoID", r.p("PhotoID"), x -> s(find("albums", "_AlbumID", s(x, "_AlbumID")), "_Agencyid")));

        // ------------------------------------------------------------ videos
        on("Agency/GetAgencyVideoList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : page(sorted("videos", v -> s(v, "_Agencyid").equals(r.p("agencyId"))), r, 1000)) {
                JsonObject y = fill(x, "_Videoid", "_Agencyid", "_Title", "_Url", "_Synopsis", "_CreateDate");
                y.addProperty("_Url", url(s(y, "_Url")));
                a.add(y);
            }
            return ok(a);
        });
        on("Agency/SaveAgencyVideo", r -> {
            String ag = r.p("Agencyid");
            if (find("agencies", "_Agencyid", ag) == null || !owns(r.p("UserCode"), ag)) return err(400, "经纪公司不存在或无权操作");
            if (r.p("Url").isEmpty()) return err(400, "请先上传视频");
            arr("videos").add(o("_Videoid", id("V"), "_Agencyid", ag, "_Title", r.p("Title"), "_Url", r.p("Url"), "_Synopsis", "", "_CreateDate", now()));
            return ok("添加成功");
        });
        on("Agency/DelAgencyVideo", r -> del(r, "videos", "_Videoid", r.p("Videoid"), x -> s(x, "_Agencyid")));
    }

    static JsonObject out(JsonObject a) {
        JsonObject y = fill(a, AGENCY);
        y.addProperty("_logo", url(s(a, "_logo")));
        y.addProperty("_background", url(s(a, "_background")));
        return y;
    }

    static JsonArray outs(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(x -> a.add(out(x)));
        return a;
    }

    /** A copy holding every listed field as a string ("" when unset). */
    static JsonObject fill(JsonObject x, String... fields) {
        JsonObject y = new JsonObject();
        for (String f : fields) y.addProperty(f, s(x, f));
        return y;
    }

    /** Rows of a list, newest _CreateDate first (later additions first on ties). */
    static List<JsonObject> sorted(String k, java.util.function.Predicate<JsonObject> f) {
        List<JsonObject> l = where(k, f);
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject x) -> s(x, "_CreateDate")).reversed());
        return l;
    }

    static List<JsonObject> artists(String agencyId) {
        List<JsonObject> l = where("artists", x -> s(x, "_Agencyid").equals(agencyId));
        l.sort(Comparator.comparingInt(x -> Stars.num(s(x, "_OrderNum"), 0)));
        return l;
    }

    static JsonArray photos(String albumId) {
        JsonArray a = new JsonArray();
        for (JsonObject p : where("albumPhotos", x -> s(x, "_AlbumID").equals(albumId))) {
            JsonObject y = fill(p, "_PhotoID", "_AlbumID", "_CreateDate", "_PhotoName", "_PhotoUrl", "_Synopsis");
            y.addProperty("_PhotoUrl", url(s(y, "_PhotoUrl")));
            a.add(y);
        }
        return a;
    }

    static List<com.google.gson.JsonElement> pageOf(JsonArray a, Backend.Req r) {
        List<com.google.gson.JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return page(l, r, 1000);
    }

    static boolean followed(Backend.Req r) {
        return !where("agencyFollows", f -> s(f, "userid").equals(r.uid()) && s(f, "agencyid").equals(r.p("follows"))).isEmpty();
    }

    /** True when the user (if one is named) owns the agency. */
    static boolean owns(String userid, String agencyId) {
        return anon(userid) || agencyId.equals(s(find("agencies", "_AgencyUserID", userid), "_Agencyid"));
    }

    static Object del(Backend.Req r, String list, String field, String id, java.util.function.Function<JsonObject, String> agencyOf) {
        JsonObject x = find(list, field, id);
        if (x == null) return err(400, "内容不存在");
        if (!owns(r.uid(), agencyOf.apply(x))) return err(400, "无权删除");
        arr(list).remove(x);
        return ok("删除成功");
    }

    /** "yyyy-MM-dd" (or yyyy/MM/dd ...) -> "yyyy/MM/dd HH:mm:ss"; anything else -> the default. */
    static String date(String v, String def) {
        Matcher m = Pattern.compile("^(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:\\s+(\\d{1,2}:\\d{2}:\\d{2}))?").matcher(v);
        if (!m.find()) return def;
        return String.format("%s/%02d/%02d %s", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(4) == null ? "00:00:00" : m.group(4));
    }
}
