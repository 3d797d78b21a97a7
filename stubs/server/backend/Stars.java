// Stand-in for the app's backend: stars and works — rankings and search (GetList), person pages
// (GetFindStar), follows (GetFollow), casting (GetChoose), comments (GetFindPlay), likes
// (api.example/api/actor/like) and the H5 pages (Movies.aspx, MoviesInfo.aspx, list*.aspx ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.stream.Collectors;

import static backend.Backend.*;

final class Stars {
    static final String[][] MEDIA = {{"GetListByTV", "RTV", "电视剧"}, {"GetListByWeb", "RF", "网剧"}, {"GetListByMovie", "RMOVIE", "电影"}};

    static void routes() {
        // ------------------------------------------------------------ GetList
        on("GetList/GetListByRenqi", r -> {
            int days = r.i("type", 30);
            List<JsonObject> l = renqiRank(days, r.p("gender"), r.p("orderby"));
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r, 10)) {
                double sr = sr(p, days);
                a.add(item(p, "_idx", l.indexOf(p) + 1, "_SR", Math.abs(sr) < 0.05 ? "0" : f1(sr) + "%", "_rating", f1(latest(p)), "_duration", days));
            }
            return ok(a);
        });
        for (String[] m : MEDIA)
            on("GetList/" + m[0], r -> {
                boolean recent = !r.p("type").equalsIgnoreCase("all");
                JsonArray a = new JsonArray();
                for (JsonObject p : page(mediaRank(m[1], m[2], recent, r.p("gender")), r, 10))
                    a.add(item(p, "_rating", s(p, m[1]), "_playname", playname(p, m[2], recent)));
                return ok(a);
            });
        on("GetList/GetListByLikeCount", r -> {
            List<JsonObject> l = where("persons", p -> gender(p, r.p("gender")));
            l.sort(Comparator.comparingInt(p -> -likes(p)));
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r, 10)) a.add(item(p, "_likecount", String.valueOf(likes(p))));
            return ok(a);
        });
        on("GetList/GetListByQianli", r -> {
            JsonArray band = st.getAsJsonObject("ageBands").getAsJsonArray(r.p("age"));
            List<JsonObject> l = where("persons", p -> gender(p, r.p("gender")) && !s(p, "ql").isEmpty()
                    && (band == null || age(p) >= band.get(0).getAsInt() && age(p) <= band.get(1).getAsInt()));
            l.sort(Comparator.comparingDouble(p -> -d(s(p, "ql"))));
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r, 10)) a.add(item(p, "_QLIndex", s(p, "ql"), "_Birthday", s(p, "birthday")));
            return ok(a);
        });
        on("GetList/GetListByHot", r -> {
            JsonObject hot = st.has("hot") ? st.getAsJsonObject("hot") : new JsonObject();
            List<JsonObject> l = L("persons");
            l.sort(Comparator.<JsonObject>comparingInt(p -> hot.has(s(p, "name")) ? -hot.get(s(p, "name")).getAsInt() : 0)
                    .thenComparingDouble(p -> -latest(p)));
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r, 8)) a.add(o("_CName", s(p, "name"), "_personid", s(p, "id"), "_idx", l.indexOf(p) + 1 + ""));
            return ok(a);
        });
        on("GetList/GetListBySearch", r -> {
            String key = r.p("name").toLowerCase();
            List<JsonObject> l = where("persons", p -> !key.isEmpty() && s(p, "name").toLowerCase().contains(key));
            l.sort(Comparator.comparingDouble(p -> -latest(p)));
            List<JsonObject> pg = page(l, r, 10);
            if (pg.isEmpty() && r.i("pageindex", 1) <= 1) return env(202, "没有找到该艺人", new JsonArray());
            JsonArray a = new JsonArray();
            for (JsonObject p : pg)
                a.add(item(p, "_work", aired(p).stream().limit(2).map(w -> s(w, "name")).collect(Collectors.joining("、")),
                        "_flag", followed(r.uid(), s(p, "id")) ? "yes" : "no"));
            return ok(a);
        });
        on("GetList/GetSearchHistory", r -> {
            List<JsonObject> l = where("history", h -> s(h, "userid").equals(r.uid()));
            l.sort(Comparator.comparingLong(h -> -h.get("at").getAsLong()));
            return ok(ja(l.stream().map(h -> o("_personname", s(h, "name"), "_userid", s(h, "userid"))).collect(Collectors.toList())));
        });
        on("GetList/SaveSearchHistory", r -> {
            String name = r.p("personname");
            if (r.user() == null) return err(400, "请先登录");
            if (name.isEmpty()) return err(400, "搜索内容为空");
            removeIf("history", h -> s(h, "userid").equals(r.uid()) && s(h, "name").equals(name));
            arr("history").add(o("userid", r.uid(), "name", name, "at", System.currentTimeMillis() + seq++));
            if (!st.has("hot")) st.add("hot", new JsonObject());
            JsonObject hot = st.getAsJsonObject("hot");
            hot.addProperty(name, (hot.has(name) ? hot.get(name).getAsInt() : 0) + 1);
            return ok("保存成功");
        });
        on("GetList/DeleteSearchHistory", r -> {
            Set<String> names = new HashSet<>(Arrays.asList(r.p("personname").split("\\s*,\\s*")));
            if (r.user() == null) return err(400, "请先登录");
            removeIf("history", h -> s(h, "userid").equals(r.uid()) && names.contains(s(h, "name")));
            return ok("删除成功");
        });

        // ------------------------------------------------------------ GetFindStar
        on("GetFindStar/GetFindStarByPersonid", r -> {
            JsonObject p = person(r.p("personid"));
            if (p == null) return err(220, "该艺人暂无资料");
            JsonObject x = item(p, "_School", s(p, "school"), "_Company", s(p, "company"), "_Height", s(p, "height"), "_Birthday", s(p, "birthday"),
                    "_LikeCount", String.valueOf(likes(p)), "_flag", followed(r.uid(), s(p, "id")) ? "yes" : "no", "_rating", f1(latest(p)),
                    "_RENQIRANK", renqiRank(30, "other", "sr").indexOf(p) + 1 + "");
            for (String k : new String[]{"RMOVIE", "RTV", "RF", "RMD"}) x.addProperty("_" + k, s(p, k));
            String[] rk = {"_TVRANK", "_WEBRANK", "_MOVIERANK"};
            for (int i = 0; i < 3; i++) x.addProperty(rk[i], mediaRank(MEDIA[i][1], MEDIA[i][2], false, "").indexOf(p) + 1 + "");
            return ok(ja(x));
        });
        on("GetFindStar/GetFindStarByWork", r -> {
            JsonObject p = person(r.p("personid"));
            if (p == null) return err(220, "该艺人暂无资料");
            String t = r.p("type").toLowerCase(), type = t.equals("movie") ? "电影" : t.equals("tv") ? "电视剧" : t.equals("web") ? "网剧" : t.equals("all") ? "" : t;
            JsonArray a = new JsonArray();
            for (JsonObject w : page(aired(p).stream().filter(w -> type.isEmpty() || type.equals(s(w, "type"))).collect(Collectors.toList()), r, 10))
                a.add(work(p, w, "_worktype", s(w, "type"), "_gross", s(w, "gross"), "_rolerank", role(w, s(p, "id")), "_Gender", s(p, "gender")));
            return ok(a);
        });
        on("GetFindStar/GetFindStarByPotential", r -> {
            JsonObject p = person(r.p("personid"));
            if (p == null) return err(220, "该艺人暂无资料");
            List<JsonObject> l = works(p);
            l.removeIf(w -> onair(w) <= 0);
            l.sort(Comparator.comparingInt(Stars::onair));
            JsonArray a = new JsonArray();
            for (JsonObject w : page(l, r, 10)) a.add(work(p, w, "_workinfo", s(w, "info")));
            return ok(a);
        });
        on("GetFindStar/GetFindStarByNews", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject n : page(news(r.p("personid"), Long.MAX_VALUE), r, 10))
                a.add(o("_title", s(n, "title"), "_url", newsUrl(n), "_website", s(n, "site"), "_publish_at", time(n.get("at").getAsLong()),
                        "_comment_count", s(n, "comments"), "_personid", s(n, "p")));
            return ok(a);
        });
        on("GetFindStar/GetFindStarByRenqi", r -> {
            JsonObject p = person(r.p("personid"));
            if (p == null) return err(220, "该艺人暂无资料");
            int days = r.i("type", 90);
            JsonArray v = p.getAsJsonArray("renqi"), a = new JsonArray(), na = new JsonArray();
            int n = v.size();
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (int i = Math.max(0, n - 1 - days / 7); i < n; i++) {
                double inc = i == 0 ? 0 : v.get(i).getAsDouble() - v.get(i - 1).getAsDouble();
                a.add(o("_firstofweek", monday.minusWeeks(n - 1 - i).toString(), "_rating", f1(v.get(i).getAsDouble()), "_incrating", f1(inc),
                        "_judge", inc > 0 ? "up" : inc < 0 ? "down" : "flat", "_personid", s(p, "id")));
            }
            for (JsonObject x : news(s(p, "id"), days))
                na.add(o("_title", s(x, "title"), "_month", fmt("yyyy-MM", x.get("at").getAsLong()), "_lv", s(x, "lv"),
                        "_publish_at", time(x.get("at").getAsLong()), "_url", newsUrl(x)));
            JsonObject res = ok(a);
            res.add("DataNews", na);
            return res;
        });
        on("GetFindStar/GetFindStarByPic", r -> {
            List<JsonObject> l = where("photos", x -> s(x, "p").equals(r.p("personid")));
            Collections.reverse(l);
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, r, 20))
                a.add(o("_url", url("img/pic/" + s(x, "id") + ".jpg"), "_width", s(x, "w"), "_height", s(x, "h"), "_personid", s(x, "p")));
            return ok(a);
        });

        // ------------------------------------------------------------ GetFollow
        on("GetFollow/GetFollowByUserid", r -> {
            List<JsonObject> l = where("follows", f -> s(f, "userid").equals(r.uid()));
            l.sort(Comparator.comparingLong(f -> -f.get("at").getAsLong()));
            JsonArray a = new JsonArray();
            for (JsonObject f : page(l, r, 10)) {
                JsonObject p = person(s(f, "personid"));
                a.add(o("_personid", s(p, "id"), "_personname", s(p, "name"), "_path", pic(p), "_playname", playname(p, "", false), "_userid", r.uid()));
            }
            return ok(a);
        });
        on("GetFollow/GetFollowByBatch", r -> {
            List<JsonObject> l = where("persons", p -> !followed(r.uid(), s(p, "id")));
            l.sort(Comparator.comparingDouble(p -> -latest(p)));
            JsonArray a = new JsonArray();
            for (JsonObject p : page(l, r, 12)) a.add(o("_personid", s(p, "id"), "_personname", s(p, "name"), "_path", pic(p), "_rating", f1(latest(p))));
            return ok(a);
        });
        on("GetFollow/SaveFollows", r -> {
            JsonObject u = r.user();
            if (u == null) return err(400, "请先登录");
            List<String> add = new ArrayList<>();
            for (String id : r.p("follows").split("\\s*,\\s*"))
                if (person(id) != null && !followed(r.uid(), id) && !add.contains(id)) add.add(id);
            int[] pm = Account.perm(u, "FocusActors");
            long have = where("follows", f -> s(f, "userid").equals(r.uid())).size();
            if (pm[0] == 2) return err(209, "当前会员等级不能关注艺人，请升级会员");
            if (pm[0] == 1 && pm[1] > 0 && have + add.size() > pm[1]) return err(209, "最多关注" + pm[1] + "位艺人，请升级会员");
            for (String id : add) arr("follows").add(o("userid", r.uid(), "personid", id, "at", System.currentTimeMillis() + seq++));
            return ok("关注成功");
        });
        on("GetFollow/DeleteFollows", r -> {
            if (r.user() == null) return err(400, "请先登录");
            List<String> ids = Arrays.asList(r.p("follows").split("\\s*,\\s*"));
            removeIf("follows", f -> s(f, "userid").equals(r.uid()) && ids.contains(s(f, "personid")));
            return ok("取消关注成功");
        });
        on("GetFollow/GetFollowByCompare", r -> {
            int total = where("follows", f -> s(f, "userid").equals(r.uid())).size();
            if (total == 0) return ok("没有查询到数据", new JsonArray());
            JsonArray area = new JsonArray();
            for (String k : new String[]{"leftpersonid", "rightpersonid"}) {
                JsonObject p = person(r.p(k));
                if (p == null) return err(209, "请选择两位关注的艺人");
                area.add(o("_personid", s(p, "id"), "_personname", s(p, "name"), "_path", pic(p), "_userid", r.uid(), "_rating", f1(latest(p)),
                        "_RMOVIE", s(p, "RMOVIE"), "_RTV", s(p, "RTV"), "_RF", s(p, "RF"), "_RMD", s(p, "RMD")));
            }
            return ok(ja(o("_total", String.valueOf(total), "_area", area)));
        });

        // ------------------------------------------------------------ GetChoose
        on("GetChoose/GetChooseByThemeAndArea", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : L("themes")) {
                JsonArray t = new JsonArray();
                g.getAsJsonArray("_area").forEach(x -> t.add(o("_theme", x.getAsString())));
                a.add(o("_typename", s(g, "_typename"), "_area", t));
            }
            return ok(a);
        });
        on("GetChoose/GetChooseBySearch", r -> {
            List<JsonObject> l = cast(cond(r));
            List<JsonObject> pg = page(l, r, 10);
            return ok(pg.isEmpty() ? new JsonArray() : ja(o("_total", String.valueOf(l.size()), "_area", ja(pg))));
        });
        on("GetChoose/SaveChooseBySearch", r -> {
            JsonObject u = r.user();
            if (u == null) return err(400, "请先登录");
            String t = r.p("title");
            if (t.isEmpty()) return err(400, "请输入条件名称");
            if (condition(r.uid(), t) != null) return err(400, "条件名称已存在");
            int[] pm = Account.perm(u, "ChooseRole");
            int have = where("conditions", c -> s(c, "userid").equals(r.uid())).size();
            if (pm[0] == 2) return err(400, "当前会员等级不能保存选角条件");
            if (pm[0] == 1 && pm[1] > 0 && have >= pm[1]) return err(400, "最多保存" + pm[1] + "个条件，请升级会员");
            JsonObject c = cond(r);
            c.addProperty("id", id("Q"));
            c.addProperty("userid", r.uid());
            c.addProperty("title", t);
            c.addProperty("at", System.currentTimeMillis() + seq++);
            arr("conditions").add(c);
            return ok("保存成功");
        });
        on("GetChoose/UpdateChooseBySearch", r -> {
            JsonObject c = condition(r.uid(), r.p("title"));
            if (c == null) return err(400, "条件不存在");
            cond(r).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
            return ok("保存成功");
        });
        on("GetChoose/GetChooseByMyCondition", r -> {
            List<JsonObject> l = where("conditions", c -> s(c, "userid").equals(r.uid()));
            l.sort(Comparator.comparingLong(c -> -c.get("at").getAsLong()));
            JsonArray a = new JsonArray();
            for (JsonObject c : l) {
                List<JsonObject> res = cast(c);
                a.add(o("_typename", s(c, "title"), "_total", String.valueOf(res.size()), "_area",
                        ja(res.stream().limit(6).map(x -> o("_personid", s(x, "_personid"), "_CName", s(x, "_CName"), "_path", s(x, "_path"))).collect(Collectors.toList()))));
            }
            return ok(a);
        });
        on("GetChoose/GetChooseByTitle", r -> {
            JsonObject c = condition(r.uid(), r.p("title"));
            if (c == null) return err(400, "条件不存在");
            return ok(ja(o("_ID", s(c, "id"), "_Title", s(c, "title"), "_StartYear", String.valueOf(num(s(c, "startyear"), 18)),
                    "_EndYear", String.valueOf(num(s(c, "endyear"), 35)), "_Gender", s(c, "gender"), "_Field", s(c, "field"), "_Theme", s(c, "theme"),
                    "_Lv", s(c, "lv"), "_Country", s(c, "country"))));
        });
        on("GetChoose/DeleteChooseByTitle", r ->
                removeIf("conditions", c -> s(c, "userid").equals(r.uid()) && s(c, "title").equals(r.p("title"))) ? ok("删除成功") : err(400, "条件不存在"));
        on("GetChoose/GetChooseByRecommend", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : L("recommend")) {
                JsonArray m = c.getAsJsonArray("members"), area = new JsonArray();
                for (int i = 0; i < Math.min(4, m.size()); i++) area.add(brief(person(m.get(i).getAsJsonArray().get(0).getAsString())));
                a.add(o("_typename", s(c, "typename"), "_total", String.valueOf(m.size()), "_area", area));
            }
            return ok(a);
        });
        on("GetChoose/GetChooseByTypename", r -> {
            JsonObject c = find("recommend", "typename", r.p("typename"));
            List<JsonElement> m = new ArrayList<>();
            if (c != null) c.getAsJsonArray("members").forEach(m::add);
            JsonArray a = new JsonArray();
            for (JsonElement e : page(m, r, 10)) {
                JsonArray x = e.getAsJsonArray();
                JsonObject b = brief(person(x.get(0).getAsString()));
                b.addProperty("_reason", x.get(1).getAsString());
                b.addProperty("_playname", x.get(2).getAsString());
                b.addProperty("_typename", s(c, "typename"));
                a.add(b);
            }
            return ok(a);
        });

        // ------------------------------------------------------------ GetFindPlay (comments)
        on("GetFindPlay/GetFindPlayByCounts", r -> ok(ja(o("_count", String.valueOf(comments(r.p("titleid")).size()), "_titleid", r.p("titleid")))));
        on("GetFindPlay/GetFindPlayByAddComment", r -> {
            if (r.user() == null) return err(400, "请先登录");
            if (find("works", "id", r.p("titleid")) == null) return err(400, "影视剧不存在");
            if (r.p("comment").isEmpty()) return err(400, "评论内容不能为空");
            String parent = anon(r.p("commentid")) ? "" : r.p("commentid");
            if (!parent.isEmpty() && find("comments", "id", parent) == null) return err(400, "回复的评论不存在");
            arr("comments").add(o("id", id("C"), "titleid", r.p("titleid"), "userid", r.uid(), "text", r.p("comment"), "parent", parent,
                    "at", System.currentTimeMillis() + seq++));
            return ok("提交评论成功");
        });
        on("GetFindPlay/GetComments", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : page(comments(r.p("titleid")), r, 1000)) {
                JsonObject u = find("users", "id", s(c, "userid")), parent = find("comments", "id", s(c, "parent"));
                a.add(o("id", s(c, "id"), "title_id", s(c, "titleid"), "username", s(u, "name"), "user_id", s(c, "userid"),
                        "replyUser", parent == null ? "" : s(find("users", "id", s(parent, "userid")), "name"), "user_pic", url(s(u, "pic")),
                        "comment", s(c, "text"), "likeon", "0", "createdtime", time(c.get("at").getAsLong()), "flag", "0", "notuse", "0", "ParentId", s(c, "parent")));
            }
            return ok(a);
        });
        on("GetFindPlay/DeleteComment", r -> removeIf("comments", c -> s(c, "id").equals(r.p("commentid")) && s(c, "userid").equals(r.uid()))
                ? ok("删除成功") : err(400, "评论不存在或无权删除"));
        on("GetFindPlay/GetFindPlay", r -> {
            JsonArray a = new JsonArray();
            if (r.p("type").equals("演员")) L("persons").forEach(p -> a.add(o("_FMpath", pic(p), "_titleid", s(p, "id"))));
            else where("works", w -> s(w, "type").equals(r.p("type")) || r.p("type").isEmpty()).forEach(w -> a.add(o("_FMpath", cover(w), "_titleid", s(w, "id"))));
            return ok(a);
        });

        // ------------------------------------------------------------ like (http://api.example/api/actor/like)
        on("actor/like", r -> {
            if (r.user() == null) return err(400, "请先登录");
            if (person(r.p("actorid")) == null) return err(400, "该艺人不存在");
            String today = day(0);
            if (!where("likes", x -> s(x, "userid").equals(r.uid()) && s(x, "personid").equals(r.p("actorid")) && s(x, "day").equals(today)).isEmpty())
                return err(400, "今天已经点过赞了");
            arr("likes").add(o("userid", r.uid(), "personid", r.p("actorid"), "day", today));
            return ok("点赞成功");
        });

        // ------------------------------------------------------------ H5 pages
        on("Movies.aspx", r -> {
            String type = r.p("type"), u = r.p("userid");
            StringBuilder b = new StringBuilder("<ul>");
            if (type.equals("演员")) {
                for (JsonObject p : page(renqiRank(30, "other", "rating"), r, 100)) {
                    b.append("<li><img src=\"").append(pic(p)).append("\" width=\"60\"> ").append(esc(s(p, "name"))).append("：");
                    for (JsonObject w : works(p)) b.append(link(u, w)).append(" ");
                    b.append("</li>");
                }
            } else
                for (JsonObject w : page(where("works", w -> type.isEmpty() || s(w, "type").equals(type)), r, 100))
                    b.append("<li><img src=\"").append(cover(w)).append("\" width=\"80\"> ").append(link(u, w)).append(" 导演：").append(esc(s(w, "dy")))
                            .append(" ").append(onair(w) > 0 ? "待播 " + day(onair(w)) : "开播 " + day(onair(w))).append("</li>");
            return html(type.isEmpty() ? "影视剧" : type, b + "</ul>");
        });
        on("MoviesInfo.aspx", Stars::info);
        on("MoviesInfo_Share.aspx", Stars::info);
        on("Comment.aspx", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject c : page(comments(r.p("titleid")), r, 10)) b.append(commentLi(c));
            return html("评论", b + "</ul>");
        });
        on("News.aspx", r -> {
            JsonObject n = find("news", "id", r.p("id"));
            return n == null ? html("资讯不存在", "") : html(s(n, "title"), "<p>" + esc(s(n, "site")) + " " + time(n.get("at").getAsLong()) + "</p><p>"
                    + esc(s(person(s(n, "p")), "name")) + "</p>");
        });
        String[][] lists = {{"listrenqi", "GetList/GetListByRenqi", "_rating", "人气榜"}, {"listlikecount", "GetList/GetListByLikeCount", "_likecount", "喜爱榜"},
                {"listtv", "GetList/GetListByTV", "_rating", "电视剧榜"}, {"listweb", "GetList/GetListByWeb", "_rating", "网络剧榜"},
                {"listmovie", "GetList/GetListByMovie", "_rating", "电影榜"}, {"listqianli", "GetList/GetListByQianli", "_QLIndex", "潜力榜"}};
        for (String[] x : lists)
            on(x[0] + ".aspx", r -> {
                StringBuilder b = new StringBuilder("<ol>");
                for (JsonElement e : ((JsonObject) R.get(x[1].toLowerCase()).run(r)).getAsJsonArray("Data")) {
                    JsonObject i = e.getAsJsonObject();
                    b.append("<li><img src=\"").append(s(i, "_path")).append("\" width=\"40\"> ").append(esc(s(i, "_CName"))).append(" ").append(s(i, x[2])).append("</li>");
                }
                return html(x[3], b + "</ol>");
            });
    }

    // ---------------------------------------------------------------- persons and works

    static JsonObject person(String id) { return find("persons", "id", id); }
    static String pic(JsonObject p) { return url("img/star/" + s(p, "id") + ".jpg"); }
    static String cover(JsonObject w) { return url("img/work/" + s(w, "id") + ".jpg"); }
    static String f1(double v) { return String.format(Locale.ROOT, "%.1f", v); }
    static int onair(JsonObject w) { return w.get("onair").getAsInt(); }
    static int num(String v, int d) { try { return Integer.parseInt(v.trim()); } catch (Exception e) { return d; } }

    static JsonObject brief(JsonObject p) { return o("_personid", s(p, "id"), "_CName", s(p, "name"), "_path", pic(p)); }

    static JsonObject item(JsonObject p, Object... kv) {
        JsonObject x = brief(p);
        x.addProperty("_Gender", s(p, "gender"));
        o(kv).entrySet().forEach(e -> x.add(e.getKey(), e.getValue().isJsonPrimitive() ? new com.google.gson.JsonPrimitive(e.getValue().getAsString()) : e.getValue()));
        return x;
    }

    static double latest(JsonObject p) {
        JsonArray a = p.getAsJsonArray("renqi");
        return a.get(a.size() - 1).getAsDouble();
    }

    /** Popularity growth in percent over the last {@code days} days of the weekly series. */
    static double sr(JsonObject p, int days) {
        JsonArray a = p.getAsJsonArray("renqi");
        double old = a.get(Math.max(0, a.size() - 1 - days / 7)).getAsDouble();
        return old == 0 ? 0 : (latest(p) - old) / old * 100;
    }

    static boolean gender(JsonObject p, String g) {
        g = g.toLowerCase();
        String want = g.equals("male") || g.equals("男") ? "男" : g.equals("female") || g.equals("女") ? "女" : "";
        return want.isEmpty() || want.equals(s(p, "gender"));
    }

    static int age(JsonObject p) { return Period.between(LocalDate.parse(s(p, "birthday")), LocalDate.now()).getYears(); }

    static int likes(JsonObject p) {
        return p.get("likes").getAsInt() + where("likes", x -> s(x, "personid").equals(s(p, "id"))).size();
    }

    static List<JsonObject> works(JsonObject p) {
        return where("works", w -> !role(w, s(p, "id")).isEmpty());
    }

    /** The person's aired works, newest first. */
    static List<JsonObject> aired(JsonObject p) {
        List<JsonObject> l = works(p);
        l.removeIf(w -> onair(w) > 0);
        l.sort(Comparator.comparingInt(w -> -onair(w)));
        return l;
    }

    static String role(JsonObject w, String pid) {
        for (JsonElement e : w.getAsJsonArray("cast"))
            if (e.getAsJsonArray().get(0).getAsString().equals(pid)) return e.getAsJsonArray().get(1).getAsString();
        return "";
    }

    static String playname(JsonObject p, String type, boolean recent) {
        for (JsonObject w : aired(p))
            if ((type.isEmpty() || s(w, "type").equals(type)) && (!recent || onair(w) >= -730)) return s(w, "name");
        return "";
    }

    static JsonObject work(JsonObject p, JsonObject w, Object... kv) {
        String lead = L("persons").stream().filter(x -> role(w, s(x, "id")).equals("主角")).map(x -> s(x, "name")).collect(Collectors.joining("、"));
        JsonObject x = o("_workname", s(w, "name"), "_type", s(w, "type"), "_dy", s(w, "dy"), "_zy", lead, "_onair", day(onair(w)), "_path", cover(w),
                "_personid", s(p, "id"), "_CName", s(p, "name"));
        o(kv).entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
        return x;
    }

    static List<JsonObject> renqiRank(int days, String g, String order) {
        List<JsonObject> l = where("persons", p -> gender(p, g));
        l.sort(Comparator.comparingDouble(p -> order.equalsIgnoreCase("rating") ? -latest(p) : -sr(p, days)));
        return l;
    }

    /** Persons with a score for the medium and an aired work of its type (within two years when recent), best score first. */
    static List<JsonObject> mediaRank(String field, String type, boolean recent, String g) {
        List<JsonObject> l = where("persons", p -> gender(p, g) && !s(p, field).isEmpty() && !playname(p, type, recent).isEmpty());
        l.sort(Comparator.comparingDouble(p -> -d(s(p, field))));
        return l;
    }

    static boolean followed(String uid, String pid) {
        return !uid.isEmpty() && !where("follows", f -> s(f, "userid").equals(uid) && s(f, "personid").equals(pid)).isEmpty();
    }

    static List<JsonObject> news(String pid, long days) {
        long from = System.currentTimeMillis() - Math.min(days, 100000) * DAY;
        List<JsonObject> l = where("news", n -> s(n, "p").equals(pid) && n.get("at").getAsLong() >= from);
        l.sort(Comparator.comparingLong(n -> -n.get("at").getAsLong()));
        return l;
    }

    static String newsUrl(JsonObject n) { return PIC + "News.aspx?id=" + s(n, "id"); }

    // ---------------------------------------------------------------- casting

    static JsonObject cond(Backend.Req r) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"startyear", "endyear", "field", "lv", "gender", "country", "theme", "orderby"})
            c.addProperty(k, anon(r.p(k)) ? "" : r.p(k));
        return c;
    }

    static JsonObject condition(String uid, String title) {
        for (JsonObject c : L("conditions")) if (s(c, "userid").equals(uid) && s(c, "title").equals(title) && !uid.isEmpty()) return c;
        return null;
    }

    /** Persons matching a casting condition, with their matching-work count and index, sorted by its orderby. */
    static List<JsonObject> cast(JsonObject c) {
        int lo = num(s(c, "startyear"), 0), hi = num(s(c, "endyear"), 200);
        String field = s(c, "field"), lv = s(c, "lv"), country = s(c, "country");
        Set<String> themes = new HashSet<>(Arrays.asList(s(c, "theme").split("\\s*,\\s*")));
        themes.remove("");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : L("persons")) {
            if (age(p) < lo || age(p) > hi || !gender(p, s(c, "gender"))) continue;
            int n = 0;
            double index = 0;
            for (JsonObject w : works(p)) {
                String t = s(w, "type");
                if (!field.isEmpty() && !(field.equals(t) || field.equals("电视剧") && t.equals("网剧"))) continue;
                if (!lv.isEmpty() && !lv.equals(role(w, s(p, "id")))) continue;
                if (!country.isEmpty() && !country.equals(s(w, "area"))) continue;
                if (!themes.isEmpty() && Collections.disjoint(themes, Arrays.asList(s(w, "themes").split(",")))) continue;
                n++;
                index += d(s(w, "gross"));
            }
            if (n > 0) rows.add(item(p, "_rating", f1(latest(p)), "_index", f1(index), "_counts", String.valueOf(n), "_Birthday", s(p, "birthday")));
        }
        String ob = s(c, "orderby");
        rows.sort(Comparator.comparingDouble(x -> -(ob.equals("zs") ? d(s(x, "_index")) : ob.equals("rq") ? d(s(x, "_rating"))
                : ob.equals("bs") ? d(s(x, "_counts")) : d(s(x, "_rating")) + 10 * d(s(x, "_counts")) + 5 * d(s(x, "_index")))));
        return rows;
    }

    // ---------------------------------------------------------------- comments, H5

    static List<JsonObject> comments(String titleid) {
        List<JsonObject> l = where("comments", c -> s(c, "titleid").equals(titleid));
        l.sort(Comparator.comparingLong(c -> -c.get("at").getAsLong()));
        return l;
    }

    static String link(String u, JsonObject w) {
        return "<a href=\"" + PIC + "MoviesInfo.aspx?userid=" + u + "&titleid=" + s(w, "id") + "\">" + esc(s(w, "name")) + "</a>";
    }

    static String commentLi(JsonObject c) {
        return "<li><b>" + esc(s(find("users", "id", s(c, "userid")), "name")) + "</b>：" + esc(s(c, "text")) + " <small>" + time(c.get("at").getAsLong()) + "</small></li>";
    }

    static Object info(Backend.Req r) {
        JsonObject w = find("works", "id", r.p("titleid"));
        if (w == null) return html("影视剧不存在", "");
        StringBuilder b = new StringBuilder("<img src=\"" + cover(w) + "\" width=\"160\"><p>类型：" + esc(s(w, "type")) + "　导演：" + esc(s(w, "dy"))
                + "</p><p>" + (onair(w) > 0 ? "待播：" : "开播：") + day(onair(w)) + "　" + (s(w, "type").equals("电影") ? "票房(亿)：" : "收视指数：")
                + esc(s(w, "gross").isEmpty() ? "-" : s(w, "gross")) + "</p><p>演员：");
        for (JsonElement e : w.getAsJsonArray("cast"))
            b.append(esc(s(person(e.getAsJsonArray().get(0).getAsString()), "name"))).append("(").append(e.getAsJsonArray().get(1).getAsString()).append(") ");
        List<JsonObject> cs = comments(s(w, "id"));
        b.append("</p><p>").append(esc(s(w, "info"))).append("</p><h4>评论(").append(cs.size()).append(")</h4><ul>");
        cs.stream().limit(20).forEach(c -> b.append(commentLi(c)));
        return html(s(w, "name"), b + "</ul>");
    }
}
