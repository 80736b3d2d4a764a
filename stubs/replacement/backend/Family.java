// Replacement for the app's backend server (the Xilin HTTP API): the base of every handler
// family, with the shared answer builders (users, addresses, images, replies, likes, paging).
package replacement.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Family {
    final BackendServer srv;
    final Db db;

    Family(BackendServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    abstract void register();

    // ---- answers ----

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", "200");
        m.put("msg", "成功");
        m.putAll(Json.of(kv));
        return m;
    }

    static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(200, "500", msg);
    }

    static BackendServer.Fail fail(String ret, String msg) {
        return new BackendServer.Fail(200, ret, msg);
    }

    /** The app's code for content that was deleted or never existed. */
    static BackendServer.Fail gone() {
        return new BackendServer.Fail(200, "121014", "内容已被删除");
    }

    Map<String, Object> need(String table, Object id) {
        Map<String, Object> r = db.get(table, id);
        if (r == null) {
            throw gone();
        }
        return r;
    }

    static void forbidden() {
        throw new BackendServer.Fail(403, "403", "没有权限");
    }

    // ---- users and addresses ----

    /** The user's community rows (userCommunities). */
    List<Map<String, Object>> userCommunities(Object uid) {
        return db.where("userCommunities", "userId", uid);
    }

    Map<String, Object> currentUc(Map<String, Object> u) {
        if (u == null) {
            return null;
        }
        Map<String, Object> uc = db.first("userCommunities", "userId", u.get("id"), "communityId", u.get("currentCommunityId"));
        if (uc == null) {
            List<Map<String, Object>> l = userCommunities(u.get("id"));
            uc = l.isEmpty() ? null : l.get(l.size() - 1);
        }
        return uc;
    }

    /** The current community id of the requesting user (0 when none). */
    long cur(Req q) {
        Map<String, Object> uc = currentUc(q.user);
        return uc == null ? Json.num(q.user.get("currentCommunityId"), 0) : Json.num(uc.get("communityId"), 0);
    }

    String address(Map<String, Object> uc) {
        if (uc == null) {
            return "";
        }
        Map<String, Object> c = db.get("communities", uc.get("communityId"));
        Map<String, Object> b = db.get("buildings", uc.get("buildingNoId"));
        Map<String, Object> h = db.get("houses", uc.get("houseNoId"));
        StringBuilder s = new StringBuilder(c == null ? "" : Json.str(c.get("name")));
        if (b != null) {
            s.append(b.get("buildingNo"));
        }
        if (h != null) {
            s.append(h.get("houseNo"));
        }
        return s.toString();
    }

    /** Role codes derived from the state (see the app's RoleUtils.roleCodes). */
    List<Object> roleCodes(Map<String, Object> u) {
        List<Object> roles = new ArrayList<>();
        Map<String, Object> uc = currentUc(u);
        String state = uc == null ? "1" : Json.str(uc.get("state"));
        if ("0".equals(state)) {
            roles.add("USER_AUTH");
            if ("2".equals(Json.str(uc.get("identity")))) {
                roles.add("USER_AUTH_RENTER");
            }
            if ("3".equals(Json.str(uc.get("identity"))) || Boolean.TRUE.equals(uc.get("propertyRegister"))) {
                roles.add("PROPERTY_REGISTRANT");
            }
        } else if ("2".equals(state)) {
            roles.add("USER_NEEDVERIFY");
        } else {
            roles.add("USER_NO_AUTH");
        }
        if (uc != null) {
            Map<String, Object> m = db.first("committeeMembers", "userId", u.get("id"), "communityId", uc.get("communityId"), "state", "1", "type", "1");
            if (m != null) {
                long pos = Json.num(m.get("positionId"), 7);
                roles.add(pos == 5 ? "OWNERS_COMMITTEE_DIRECTOR" : pos == 6 ? "OWNERS_COMMITTEE_DEPUTYDIRECTOR"
                        : pos == 8 ? "OWNERS_COMMITTEE_REPRESENTATIVE" : "OWNERS_COMMITTEE_MEMBER");
                if (pos != 8) {
                    roles.add("OWNERS_COMMITTEE_MEMBER");
                }
            }
            if (db.first("committeeMembers", "userId", u.get("id"), "communityId", uc.get("communityId"), "state", "1", "type", "2") != null) {
                roles.add("OWNERS_COMMITTEE_SPONSOR");
            }
        }
        for (Object r : Json.list(u.get("roles"))) {
            if (!roles.contains(r)) {
                roles.add(r);
            }
        }
        return roles;
    }

    List<Object> roleObjects(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Object c : roleCodes(u)) {
            out.add(Json.of("code", c, "name", c));
        }
        return out;
    }

    boolean hasRole(Map<String, Object> u, String... codes) {
        List<Object> r = roleCodes(u);
        for (String c : codes) {
            if (r.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /** The short user object (the app's UserInfo). */
    Map<String, Object> userInfo(Object uid) {
        Map<String, Object> u = uid instanceof Map ? Json.map(uid) : db.get("users", uid);
        if (u == null) {
            return Json.of("id", Json.num(uid, 0), "userId", Json.num(uid, 0), "name", "已注销用户", "avator", "");
        }
        Map<String, Object> uc = currentUc(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.get("id"));
        m.put("userId", u.get("id"));
        m.put("name", u.get("name"));
        m.put("avator", u.get("avator"));
        m.put("address", address(uc));
        m.put("phoneNumber", "1".equals(Json.str(u.get("phoneNumberPublic"))) ? "" : u.get("phoneNumber"));
        m.put("reliability", Json.str(u.getOrDefault("reliability", 0)));
        m.put("hxUsername", u.get("hxUsername"));
        m.put("remarks", u.getOrDefault("remarks", ""));
        m.put("identity", uc == null ? 0 : Json.num(uc.get("identity"), 0));
        m.put("peopleInHouseNum", uc == null ? 0 : peopleInHouse(uc));
        m.put("realname", u.get("realname"));
        m.put("propertyRegister", uc != null && "3".equals(Json.str(uc.get("identity"))));
        m.put("state", uc == null ? "0" : Json.str(uc.get("state")));
        return m;
    }

    int peopleInHouse(Map<String, Object> uc) {
        if (uc.get("houseNoId") == null) {
            return 0;
        }
        return db.where("userCommunities", "houseNoId", uc.get("houseNoId"), "state", "0").size();
    }

    List<Object> dictItems(String table, Object ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : Json.list(ids)) {
            Map<String, Object> d = db.get(table, id instanceof Map ? Json.map(id).get("id") : id);
            if (d != null) {
                out.add(Json.of("id", d.get("id"), "des", d.get("des")));
            }
        }
        return out;
    }

    Map<String, Object> dictRef(String table, Object id) {
        Map<String, Object> d = db.get(table, id);
        return d == null ? Json.of("id", 0, "des", "") : Json.of("id", d.get("id"), "des", d.get("des"));
    }

    Map<String, Object> vehicle(Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        m.put("brand", dictRef("vehicleBrands", v.get("brandId")));
        m.put("vehicleType", dictRef("vehicleTypes", v.get("vehicleTypeId")));
        m.put("brandName", Json.str(dictRef("vehicleBrands", v.get("brandId")).get("des")));
        m.put("photo", picture(v.get("photo")));
        return m;
    }

    /** The app loads every picture URL it is given (an empty one stops the screen): none gets the served default. */
    Object picture(Object url) {
        return url == null || "".equals(url) ? srv.defaultAvatar() : url;
    }

    Map<String, Object> pet(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("species", dictRef("petSpecies", p.get("speciesId")));
        m.put("breed", dictRef("petBreeds", p.get("breedId")));
        m.put("breedName", Json.str(dictRef("petBreeds", p.get("breedId")).get("des")));
        m.put("photo", picture(p.get("photo")));
        return m;
    }

    /** One entry of the user's communities list. */
    Map<String, Object> communityEntry(Map<String, Object> uc) {
        Map<String, Object> c = db.get("communities", uc.get("communityId"));
        Map<String, Object> b = db.get("buildings", uc.get("buildingNoId"));
        Map<String, Object> h = db.get("houses", uc.get("houseNoId"));
        Map<String, Object> u = db.get("users", uc.get("userId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", uc.get("communityId"));
        m.put("communityId", uc.get("communityId"));
        m.put("userCommunityId", uc.get("id"));
        m.put("name", c == null ? "" : c.get("name"));
        m.put("communityAddress", c == null ? "" : c.get("address"));
        m.put("template", c == null ? 0 : c.get("template"));
        // the house within the community: the app puts the community's name before it
        m.put("address", (b == null ? "" : Json.str(b.get("buildingNo"))) + (h == null ? "" : Json.str(h.get("houseNo"))));
        m.put("buildings", db.count("buildings", "communityId", uc.get("communityId")));
        m.put("state", Json.str(uc.get("state")));
        m.put("identity", Json.str(uc.getOrDefault("identity", "")));
        m.put("buildingNo", b == null ? "" : b.get("buildingNo"));
        m.put("buildingNoId", b == null ? 0 : b.get("id"));
        m.put("houseNo", h == null ? "" : h.get("houseNo"));
        m.put("houseNoId", h == null ? 0 : h.get("id"));
        m.put("isPublic", Json.str(uc.getOrDefault("isPublic", "0")));
        m.put("reliability", 0);
        m.put("hxUsername", u == null ? "" : u.get("hxUsername"));
        m.put("hxPassword", u == null ? "" : u.get("hxPassword"));
        m.put("confinement", Boolean.TRUE.equals(uc.get("confinement")));
        m.put("admin", u != null && Json.list(u.get("roles")).contains("ADMIN"));
        m.put("peopleInHouseNum", peopleInHouse(uc));
        List<Object> cms = new ArrayList<>();
        for (Map<String, Object> cm : db.where("committeeMembers", "userId", uc.get("userId"), "communityId", uc.get("communityId"), "state", "1", "type", "1")) {
            cms.add(committeeMember(cm));
        }
        m.put("ownersCommitteeMembers", cms);
        return m;
    }

    Map<String, Object> committeeMember(Map<String, Object> cm) {
        Map<String, Object> m = new LinkedHashMap<>(cm);
        Map<String, Object> u = db.get("users", cm.get("userId"));
        long pos = Json.num(cm.get("positionId"), 7);
        m.put("position", pos == 5 ? "主任" : pos == 6 ? "副主任" : pos == 8 ? "业主代表" : "委员");
        if (u != null) {
            m.put("name", u.get("name"));
            m.put("avator", u.get("avator"));
            m.put("address", address(currentUc(u)));
            m.putIfAbsent("realname", u.get("realname"));
        }
        m.put("ownersCommitteeId", cm.get("communityId"));
        m.put("user", userInfo(cm.get("userId")));
        m.put("materials", imgs(cm.get("materials")));
        return m;
    }

    /** The full user object (what User.parseUser reads). */
    Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> uc = currentUc(u);
        for (String k : new String[] {"id", "phoneNumber", "name", "avator", "realname", "idnumber", "hxUsername", "hxPassword", "sex", "face"}) {
            m.put(k, u.get(k) == null ? "" : u.get(k));
        }
        m.put("state", Json.str(u.getOrDefault("state", "1")));
        m.put("phoneNumberPublic", Json.str(u.getOrDefault("phoneNumberPublic", "0")));
        m.put("reliability", Json.num(u.get("reliability"), 0));
        m.put("address", address(uc));
        m.put("inviter", u.get("inviterId") == null ? null : userInfo(u.get("inviterId")));
        m.put("currentCommunityId", uc == null ? "" : Json.str(uc.get("communityId")));
        m.put("peopleInHouseNum", uc == null ? 0 : peopleInHouse(uc));
        List<Object> comms = new ArrayList<>();
        List<Map<String, Object>> ucs = userCommunities(u.get("id"));
        java.util.Collections.reverse(ucs);
        for (Map<String, Object> x : ucs) {
            comms.add(communityEntry(x));
        }
        m.put("communities", comms);
        m.put("currentUserCommunity", uc == null ? null : communityEntry(uc));
        m.put("roles", roleObjects(u));
        List<Object> privs = new ArrayList<>();
        for (Object c : roleCodes(u)) {
            privs.add(Json.of("privilege", c));
        }
        m.put("allPrivileges", privs);
        m.put("skills", dictItems("skills", u.get("skills")));
        m.put("interests", dictItems("interests", u.get("interests")));
        List<Object> ints = Json.list(u.get("interests"));
        m.put("interestId", ints.isEmpty() ? -1 : Json.num(ints.get(0), -1));
        m.put("interestDes", ints.isEmpty() ? "" : Json.str(dictRef("interests", ints.get(0)).get("des")));
        List<Object> vs = new ArrayList<>();
        for (Map<String, Object> v : db.where("vehicles", "userId", u.get("id"))) {
            vs.add(vehicle(v));
        }
        m.put("vehicles", vs);
        m.put("vihicles", vs);
        List<Object> ps = new ArrayList<>();
        for (Map<String, Object> p : db.where("pets", "userId", u.get("id"))) {
            ps.add(pet(p));
        }
        m.put("pets", ps);
        m.put("groups", groupsOf(u));
        m.put("ownerInformation", ownerInformation(u));
        m.put("propertyInfo", uc == null ? null : db.first("propertyInfos", "communityId", uc.get("communityId")));
        return m;
    }

    Map<String, Object> ownerInformation(Map<String, Object> u) {
        List<Object> vs = new ArrayList<>();
        for (Map<String, Object> v : db.where("gateVehicles", "userId", u.get("id"))) {
            vs.add(vehicle(v));
        }
        return Json.of("name", u.get("realname") == null ? u.get("name") : u.get("realname"), "idnumber", u.get("idnumber"),
                "face", u.getOrDefault("face", ""), "state", u.get("face") == null ? "0" : "1", "imgState", u.get("face") == null ? "0" : "1",
                "imgNotPassReason", "", "vehicles", vs);
    }

    List<Object> groupsOf(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : db.all("groups")) {
            if (Json.list(g.get("userIds")).stream().anyMatch(x -> Db.eq(x, u.get("id")))) {
                out.add(group(g, u));
            }
        }
        return out;
    }

    Map<String, Object> group(Map<String, Object> g, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>(g);
        List<Object> ids = Json.list(g.get("userIds"));
        m.put("memberNum", ids.size());
        m.put("desc", g.getOrDefault("notice", ""));
        m.put("join", viewer != null && ids.stream().anyMatch(x -> Db.eq(x, viewer.get("id"))));
        m.put("disturb", viewer != null && Json.list(g.get("disturbIds")).stream().anyMatch(x -> Db.eq(x, viewer.get("id"))));
        List<Object> avatars = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> x = db.get("users", id);
            if (x != null && avatars.size() < 9) {
                avatars.add(Json.str(x.getOrDefault("avator", "")));
            }
        }
        m.put("avatars", avatars);
        return m;
    }

    // ---- images, paging, replies, likes ----

    /** Normalises an imgs value into [{bigPath, smallPath, width, height}]. */
    static List<Object> imgs(Object v) {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(v)) {
            if (o instanceof Map) {
                Map<String, Object> m = new LinkedHashMap<>(Json.map(o));
                m.putIfAbsent("smallPath", m.get("bigPath"));
                out.add(m);
            } else if (o != null) {
                out.add(Json.of("bigPath", Json.str(o), "smallPath", Json.str(o)));
            }
        }
        return out;
    }

    static String firstImg(Map<String, Object> row) {
        List<Object> l = imgs(row.get("imgs"));
        return l.isEmpty() ? "" : Json.str(Json.map(l.get(0)).get("bigPath"));
    }

    /**
     * One page of a list: the rows after the row whose id is the cursor `id` (0 = the first page),
     * at most pageSize of them. A cursor not in the list starts after the first row with a lower id.
     */
    static List<Map<String, Object>> page(Req q, List<Map<String, Object>> rows) {
        long cursor = q.l("id", 0);
        int size = (int) Math.max(1, Math.min(q.l("pageSize", 30), 100000));
        int start = 0;
        if (cursor > 0) {
            start = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                long id = Json.num(rows.get(i).get("id"), 0);
                if (id == cursor) {
                    start = i + 1;
                    break;
                }
                if (id < cursor && start == rows.size()) {
                    start = i;
                }
            }
        }
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + size)));
    }

    /** Adds a reply (comment) to an item of the given kind; the body names the item by idKey. */
    Map<String, Object> addReply(Req q, String kind, String... idKeys) {
        String itemId = null;
        for (String k : idKeys) {
            if (q.has(k)) {
                itemId = q.s(k);
                break;
            }
        }
        if (itemId == null) {
            throw fail("缺少参数");
        }
        if (!q.has("content")) {
            throw fail("请输入内容");
        }
        Map<String, Object> r = db.insert("replies", Json.of("kind", kind, "itemId", Json.num(itemId, 0), "content", q.s("content"),
                "userId", q.uid(), "replyId", q.l("replyId", 0), "toUserId", q.l("toUserId", 0)));
        return ok("id", r.get("id"));
    }

    List<Map<String, Object>> replyRows(String kind, Object itemId) {
        List<Map<String, Object>> l = db.where("replies", "kind", kind, "itemId", itemId);
        java.util.Collections.reverse(l);
        return l;
    }

    /** Replies as the app's SharedReply: top-level replies with their comments nested. */
    List<Object> replies(String kind, Object itemId, Map<String, Object> viewer) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = replyRows(kind, itemId);
        for (Map<String, Object> r : rows) {
            if (Json.num(r.get("replyId"), 0) != 0) {
                continue;
            }
            Map<String, Object> m = reply(r, viewer);
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : rows) {
                if (Db.eq(c.get("replyId"), r.get("id"))) {
                    comments.add(reply(c, viewer));
                }
            }
            m.put("replies", comments);
            m.put("comments", comments);
            out.add(m);
        }
        return out;
    }

    Map<String, Object> reply(Map<String, Object> r, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put("user", userInfo(r.get("userId")));
        m.put("fromUser", userInfo(r.get("userId")));
        m.put("toUser", Json.num(r.get("toUserId"), 0) == 0 ? null : userInfo(r.get("toUserId")));
        m.put("reliability", likes("reply", r.get("id")).size());
        m.put("evaluated", viewer != null && liked("reply", r.get("id"), viewer.get("id")));
        m.put("imgs", imgs(r.get("imgs")));
        return m;
    }

    List<Map<String, Object>> likes(String kind, Object itemId) {
        return db.where("likes", "kind", kind, "itemId", itemId);
    }

    boolean liked(String kind, Object itemId, Object uid) {
        return db.first("likes", "kind", kind, "itemId", itemId, "userId", uid) != null;
    }

    Map<String, Object> like(Req q, String kind, Object itemId, boolean on) {
        Map<String, Object> l = db.first("likes", "kind", kind, "itemId", itemId, "userId", q.uid());
        if (on && l == null) {
            l = db.insert("likes", Json.of("kind", kind, "itemId", Json.num(itemId, 0), "userId", q.uid(),
                    "content", q.s("content", ""), "reliable", q.s("reliable", "0")));
        } else if (!on && l != null) {
            db.remove("likes", Json.num(l.get("id"), 0));
        }
        return ok("id", l == null ? 0 : l.get("id"));
    }

    List<Object> likeUsers(String kind, Object itemId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : likes(kind, itemId)) {
            out.add(userInfo(l.get("userId")));
        }
        return out;
    }

    List<Object> list(List<Map<String, Object>> rows, java.util.function.Function<Map<String, Object>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(f.apply(r));
        }
        return out;
    }

    /** A message in the user's message centre (the app's InfoListResponse). */
    void notify(Object toUserId, int type, String title, String content, Object sourceId, Object operatorId) {
        notify(toUserId, type, type, title, content, sourceId, operatorId);
    }

    /**
     * type is the message-centre list (1 likes, 2 replies, 3 sold orders, 4 bought orders, 5 my
     * seek-help, 6 my responses, 7 committee, 9 system, 11 property, 12 police); informationType
     * is the item kind (0 share, 3 seek help, 4 notice, 15 repair, ...).
     */
    void notify(Object toUserId, int type, int informationType, String title, String content, Object sourceId, Object operatorId) {
        notify(toUserId, type, informationType, title, content, sourceId, sourceId, operatorId);
    }

    /** informationId is the item the message is about, sourceId what happened to it (the comment a reply answers). */
    Map<String, Object> notify(Object toUserId, int type, int informationType, String title, String content, Object informationId, Object sourceId,
            Object operatorId) {
        if (toUserId == null || Db.eq(toUserId, operatorId)) {
            return null;
        }
        return db.insert("messages", Json.of("targetUserId", Json.num(toUserId, 0), "type", type, "informationType", informationType,
                "informationTitle", title, "content", content, "sourceId", sourceId, "informationId", informationId,
                "operatorId", operatorId, "operateTime", Db.now(), "read", false));
    }
}
