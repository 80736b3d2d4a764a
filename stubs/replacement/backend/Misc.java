// Replacement for the app's backend server (the Xilin HTTP API): image and file uploads (kept in
// memory and served back under /files/), the dictionaries, the app version, feedback, the
// message centre, IM groups and the HTML pages the app opens in a web view.
package replacement.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Misc extends Family {
    Misc(BackendServer srv) {
        super(srv);
    }

    private String store(Req.Part p) {
        String name = p.filename == null ? "" : p.filename.replaceAll("[^A-Za-z0-9._-]", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String id = UUID.randomUUID().toString().replace("-", "") + ext;
        String type = p.contentType;
        if (type == null || type.startsWith("application/octet-stream")) {
            type = ext.matches("(?i)\\.jpe?g") ? "image/jpeg" : ext.equalsIgnoreCase(".png") ? "image/png" : "application/octet-stream";
        }
        srv.uploads.put(id, new BackendServer.Raw(type, p.data));
        return srv.baseUrl() + "/files/" + id;
    }

    private Req.Part file(Req q) {
        Req.Part p = q.files.get("file");
        if (p == null && !q.files.isEmpty()) {
            p = q.files.values().iterator().next();
        }
        if (p == null || p.data.length == 0) {
            throw fail("请选择文件");
        }
        return p;
    }

    /** Width and height of a PNG or JPEG, or zeros. */
    private static int[] size(byte[] d) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(d));
            if (img != null) {
                return new int[] {img.getWidth(), img.getHeight()};
            }
        } catch (Exception | Error e) {
            // not an image the JDK reads
        }
        return new int[] {0, 0};
    }

    private Map<String, Object> dict(String table, String listKey, String filterKey, String param, Req q) {
        String v = param == null ? null : q.s(param);
        List<Map<String, Object>> rows = db.find(table, r -> v == null || v.isEmpty() || Db.eq(r.get(filterKey), v));
        java.util.Collections.reverse(rows);
        return ok(listKey, list(rows, r -> {
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("id", Json.str(r.get("id")));
            return m;
        }));
    }

    @Override
    void register() {
        srv.open("/files/{name}", q -> {
            BackendServer.Raw r = srv.uploads.get(q.s("name"));
            if (r == null) {
                throw new BackendServer.Fail(404, "404", "文件不存在");
            }
            return r;
        });
        srv.on("/xilin/uploadImgMaterials/", q -> {
            Req.Part p = file(q);
            String url = store(p);
            int[] wh = size(p.data);
            return ok("downloadPath", url, "bigPath", url, "smallPath", url, "width", wh[0], "height", wh[1], "type", q.s("type", "1"));
        });
        srv.on("/xilin/uploadPersonnelFace", q -> ok("face", store(file(q))));
        srv.on("/xilin/uploadFileMaterials/", q -> {
            Req.Part p = file(q);
            String name = p.filename == null ? "file" : p.filename;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            return ok("downloadPath", store(p), "fileName", name, "type", ext,
                    "md5", md5(p.data));
        });
        // dictionaries
        srv.on("/xilin/dict/pet/species/list/", q -> dict("petSpecies", "specieses", null, null, q));
        srv.on("/xilin/dict/pet/breed/list/", q -> dict("petBreeds", "breeds", "speciesId", "speciesId", q));
        srv.on("/xilin/dict/vehicle/brand/list/", q -> dict("vehicleBrands", "brands", null, null, q));
        srv.on("/xilin/dict/vehicle/type/list/", q -> dict("vehicleTypes", "vehicleTypes", "brandId", "brandId", q));
        srv.on("/xilin/dict/mutualHelpCategory/list/", q -> dict("mutualHelpCategories", "categories", null, null, q));
        srv.on("/xilin/dict/mutualHelpUnit/list/", q -> dict("mutualHelpUnits", "units", null, null, q));
        srv.on("/xilin/dict/seekHelpCategory/list/", q -> dict("seekHelpCategories", "categories", null, null, q));
        srv.on("/xilin/dict/skill/list/", q -> dict("skills", "skills", null, null, q));
        srv.on("/xilin/dict/interest/list/", q -> dict("interests", "interest", null, null, q));
        srv.on("/xilin/dict/recommendation/category/list/", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : db.where("recommendationCategories", "parentId", 0)) {
                List<Object> subs = new ArrayList<>();
                for (Map<String, Object> s : db.where("recommendationCategories", "parentId", c.get("id"))) {
                    // the grid loads every icon it is given (an empty one stops it): no icon gets the served default
                    subs.add(0, Json.of("id", s.get("id"), "name", s.get("name"), "img", "".equals(s.get("img")) ? srv.defaultAvatar() : s.get("img")));
                }
                out.add(0, Json.of("id", c.get("id"), "name", c.get("name"), "img", c.get("img"), "subCategories", subs));
            }
            return ok("categories", out);
        });
        srv.on("/xilin/dict/complaintCategory/list/", q -> {
            long c = cur(q);
            List<Map<String, Object>> cats = db.all("complaintCategories");
            java.util.Collections.reverse(cats);
            return ok("categories", list(cats, cat -> Json.of("id", cat.get("id"), "name", cat.get("name"), "img", cat.get("img"),
                    "des", cat.get("des"), "complainNum", db.count("complaints", "communityId", c, "categoryId", cat.get("id")),
                    "discussNum", db.find("replies", r -> "complaint".equals(r.get("kind"))
                            && db.first("complaints", "id", r.get("itemId"), "categoryId", cat.get("id")) != null).size())));
        });
        // version and feedback
        srv.open("/xilin/version/{platform}/", q -> {
            Map<String, Object> v = db.first("versions", "platform", q.s("platform"));
            if (v == null) {
                throw fail("没有该平台的版本信息");
            }
            Map<String, Object> m = new LinkedHashMap<>(v);
            m.remove("platform");
            return ok("version", m);
        });
        srv.on("/xilin/feedback/advice/submit/", q -> {
            if (!q.has("content")) {
                throw fail("请输入反馈内容");
            }
            return ok("id", db.insert("feedback", q.copy(Json.of("userId", q.uid()), "title", "content")).get("id"));
        });
        // message centre
        srv.on("/xilin/message/{type}/list/", q -> {
            List<Map<String, Object>> rows = db.find("messages", m -> Db.eq(m.get("targetUserId"), q.uid())
                    && ("0".equals(q.s("type")) || Db.eq(m.get("type"), q.s("type"))));
            List<Object> out = list(page(q, rows), m -> {
                m.put("read", true);
                Map<String, Object> x = new LinkedHashMap<>(m);
                x.put("operator", m.get("operatorId") == null ? null : userInfo(m.get("operatorId")));
                x.put("targetUser", userInfo(m.get("targetUserId")));
                x.putIfAbsent("informationImg", "");
                x.putIfAbsent("sourceType", 0);
                return x;
            });
            return ok("messages", out);
        });
        srv.on("/xilin/message/count/list/", q -> {
            Map<String, Integer> unread = new LinkedHashMap<>();
            List<Object> counts = new ArrayList<>();
            for (Map<String, Object> m : db.where("messages", "targetUserId", q.uid())) {
                String t = Json.str(m.get("type"));
                unread.putIfAbsent(t, 0);
                if (!Boolean.TRUE.equals(m.get("read"))) {
                    unread.put(t, unread.get(t) + 1);
                }
            }
            for (Map.Entry<String, Integer> e : unread.entrySet()) {
                Map<String, Object> last = db.first("messages", "targetUserId", q.uid(), "type", e.getKey());
                counts.add(Json.of("type", Json.num(e.getKey(), 0), "count", e.getValue(), "unreadCount", e.getValue(),
                        "content", last.get("content"), "title", last.get("informationTitle"), "createTime", last.get("createTime"),
                        "lastMessage", last.get("content"), "lastTime", last.get("createTime")));
            }
            return ok("messageStatistics", counts, "messageCounts", counts, "list", counts);
        });
        // IM groups of the community
        srv.on("/xilin/user/group/list/", q -> ok("groups", list(db.where("groups", "communityId", cur(q)), g -> group(g, q.user))));
        srv.on("/xilin/group/add/", q -> {
            if (!q.has("groupname")) {
                throw fail("请输入群名称");
            }
            List<Object> ids = Users.ids(q.o("userIds"));
            if (!ids.contains(q.uid())) {
                ids.add(0, q.uid());
            }
            Map<String, Object> g = db.insert("groups", Json.of("communityId", cur(q), "userId", q.uid(), "groupname", q.s("groupname"),
                    "type", "2", "maxusers", 200, "approval", false, "allowType", q.s("allowType", "2"), "public", true,
                    "userIds", ids, "notice", "", "disturbIds", new ArrayList<>()));
            g.put("groupId", "g" + g.get("id"));
            srv.toIm(g);
            return ok("group", group(g, q.user));
        });
        srv.on("/xilin/group/{id}/info/", q -> ok("group", group(need("groups", q.s("id")), q.user)));
        srv.on("/xilin/group/{id}/member/list/", q -> ok("members", members(need("groups", q.s("id"))).stream().map(this::userInfo).toList()));
        srv.on("/xilin/group/{id}/member/join/", q -> {
            Map<String, Object> g = need("groups", q.s("id"));
            List<Object> ids = Json.list(g.get("userIds"));
            if ("1".equals(Json.str(g.get("allowType"))) && !hasRole(q.user, "USER_AUTH")) {
                throw fail("仅认证业主可加入该群");
            }
            if (!members(g).contains(q.uid())) {
                ids.add(q.uid());
            }
            srv.toIm(g);
            return ok("id", g.get("id"), "group", group(g, q.user));
        });
        srv.on("/xilin/group/{id}/member/add/", q -> {
            Map<String, Object> g = need("groups", q.s("id"));
            for (Object id : Users.ids(q.o("userIds"))) {
                if (!members(g).contains(id) && db.get("users", id) != null) {
                    Json.list(g.get("userIds")).add(id);
                }
            }
            srv.toIm(g);
            return ok("group", group(g, q.user));
        });
        srv.on("/xilin/group/{id}/member/kickout/", q -> {
            Map<String, Object> g = need("groups", q.s("id"));
            if (!Db.eq(g.get("userId"), q.uid())) {
                forbidden();
            }
            List<Object> kick = Users.ids(q.o("userIds"));
            g.put("userIds", new ArrayList<>(members(g).stream().filter(x -> !kick.contains(x)).toList()));
            srv.toIm(g);
            return ok("group", group(g, q.user));
        });
        srv.on("/xilin/group/{id}/exit/", q -> {
            Map<String, Object> g = need("groups", q.s("id"));
            g.put("userIds", new ArrayList<>(members(g).stream().filter(x -> !Db.eq(x, q.uid())).toList()));
            srv.toIm(g);
            return ok("id", g.get("id"));
        });
        srv.on("/xilin/group/{id}/update/", q -> {
            Map<String, Object> g = need("groups", q.s("id"));
            if (!Db.eq(g.get("userId"), q.uid())) {
                forbidden();
            }
            q.copy(g, "groupname", "allowType", "notice");
            srv.toIm(g);
            return ok("id", g.get("id"));
        });
        srv.on("/xilin/group/{id}/doNotDisturb/", q -> {
            Map<String, Object> g = need("groups", q.s("id"));
            List<Object> d = new ArrayList<>(Users.ids(g.get("disturbIds")));
            d.remove(Long.valueOf(q.uid()));
            if ("true".equals(q.s("disturb")) || "1".equals(q.s("disturb"))) {
                d.add(q.uid());
            }
            g.put("disturbIds", d);
            return ok("id", g.get("id"));
        });
        // pages shown in the app's web view
        srv.on("/xilin/complainPage", q -> {
            if (q.has("content")) {
                db.insert("reports", q.copy(Json.of("userId", q.uid()), "complainedUserId", "moduleId", "moduleType", "communityId", "content"));
                return html("举报", "<p>举报已提交，我们会尽快处理。</p>");
            }
            return html("举报", "<form method='post'>"
                    + hidden(q, "complainedUserId") + hidden(q, "moduleId") + hidden(q, "moduleType") + hidden(q, "communityId")
                    + "<p>请填写举报原因：</p><textarea name='content'></textarea><p><button type='submit'>提交</button></p></form>");
        });
        srv.on("/xilin/ownersCommittee/knowledge/{id}/detail/", q -> {
            Map<String, Object> k = need("committeeKnowledge", q.s("id"));
            return html(Json.str(k.get("title")), Json.str(k.get("content")));
        });
    }

    private List<Object> members(Map<String, Object> g) {
        return Users.ids(g.get("userIds"));
    }

    private static String hidden(Req q, String k) {
        return "<input type='hidden' name='" + k + "' value='" + esc(q.s(k, "")) + "'/>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static BackendServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new BackendServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] d) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(d)) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }
}
