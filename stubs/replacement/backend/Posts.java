// Replacement for the app's backend server (the Xilin HTTP API): shared messages with their
// comments and likes, repairs and the property's page, visitors and visits, questions to the
// police, and news and knowledge.
package replacement.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Posts extends Family {
    Posts(BackendServer srv) {
        super(srv);
    }

    private Map<String, Object> own(String table, Req q) {
        Map<String, Object> r = need(table, q.s("id"));
        if (!Db.eq(r.get("userId"), q.uid()) && !hasRole(q.user, "ADMIN")) {
            forbidden();
        }
        return r;
    }

    private Map<String, Object> delete(String table, Req q) {
        Map<String, Object> r = own(table, q);
        db.remove(table, Json.num(r.get("id"), 0));
        return ok("id", r.get("id"));
    }

    // ---- shared messages ----

    private Map<String, Object> shared(Map<String, Object> s, Req q, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>(s);
        m.put("type", Json.num(s.get("type"), 1));
        m.put("img", firstImg(s));
        m.put("imgs", imgs(s.get("imgs")));
        m.put("user", userInfo(s.get("userId")));
        m.put("reliability", likes("shared", s.get("id")).size());
        m.put("replyNum", replyRows("shared", s.get("id")).size());
        m.put("evaluated", liked("shared", s.get("id"), q.uid()));
        if (full) {
            m.put("evaluateUsers", list(likes("shared", s.get("id")), l -> {
                Map<String, Object> u = db.get("users", l.get("userId"));
                return Json.of("id", l.get("userId"), "avator", u == null ? "" : u.get("avator"), "name", u == null ? "" : u.get("name"));
            }));
            m.put("replies", replies("shared", s.get("id"), q.user));
        }
        return m;
    }

    // ---- repairs ----

    private Map<String, Object> repair(Map<String, Object> r, Req q, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put("state", Json.num(r.get("state"), 1));
        m.put("repairType", Json.num(r.get("repairType"), 1));
        m.put("img", firstImg(r));
        m.put("imgs", imgs(r.get("imgs")));
        m.put("user", userInfo(r.get("userId")));
        m.put("replyNum", replyRows("repair", r.get("id")).size());
        if (full) {
            m.put("replies", replies("repair", r.get("id"), q.user));
        }
        return m;
    }

    // ---- visitors ----

    private Map<String, Object> visitInfo(Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        Map<String, Object> visitor = db.get("visitors", v.get("visitorId"));
        Map<String, Object> owner = db.get("users", v.get("targetUserId"));
        if (visitor != null) {
            for (String k : new String[] {"name", "phoneNumber", "face", "idnumber", "vehicleNumber"}) {
                m.put(k, visitor.getOrDefault(k, ""));
            }
        }
        // still within its time (the app shows a refused or cancelled visit by its state)
        boolean effective = Json.str(v.get("endTime")) == null || Json.str(v.get("endTime")).compareTo(Db.now()) >= 0;
        m.put("state", Json.num(v.get("state"), 1));
        m.put("effective", effective);
        m.put("visited", Boolean.TRUE.equals(v.get("visited")));
        m.put("multipleTimes", "true".equals(Json.str(v.get("multipleTimes"))) || "1".equals(Json.str(v.get("multipleTimes"))));
        m.put("propertyOwnerName", owner == null ? "" : owner.get("name"));
        m.put("address", owner == null ? "" : address(currentUc(owner)));
        return m;
    }

    // ---- police ----

    private boolean isPolice(Object uid) {
        return db.first("police", "userId", uid) != null;
    }

    private Map<String, Object> post(Map<String, Object> p, Req q) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        List<Map<String, Object>> rs = replyRows("police", p.get("id"));
        boolean anonymous = Boolean.TRUE.equals(p.get("isAnonymous")) || "true".equals(Json.str(p.get("isAnonymous")));
        Map<String, Object> u = userInfo(p.get("userId"));
        if (anonymous && !Db.eq(p.get("userId"), q.uid())) {
            u.put("name", "匿名用户");
            u.put("avator", srv.defaultAvatar());
            u.put("phoneNumber", "");
        }
        m.put("user", u);
        m.put("img", firstImg(p));
        m.put("imgs", imgs(p.get("imgs")));
        m.put("publicX", !Boolean.FALSE.equals(p.get("public")) && !"false".equals(Json.str(p.get("public"))));
        m.put("replyNum", rs.size());
        m.put("policeReplyNum", rs.stream().filter(r -> isPolice(r.get("userId"))).count());
        m.put("lastReplyId", rs.isEmpty() ? 0 : rs.get(rs.size() - 1).get("id"));
        return m;
    }

    /** One entry of the home feed; type is the app's HomeMessage type (0 share, 2 recommendation, 3 seek help, ...). */
    // ---- knowledge ----

    private Map<String, Object> knowledge(Map<String, Object> k, Req q, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>(k);
        m.put("author", userInfo(k.get("userId")));
        // The list loads every cover it is given (an empty one stops it), so an article without a picture gets the served default.
        m.put("cover", k.get("cover") == null || "".equals(k.get("cover")) ? ("".equals(firstImg(k)) ? srv.defaultAvatar() : firstImg(k)) : k.get("cover"));
        m.put("reliability", likes("knowledge", k.get("id")).size());
        m.put("evaluationNum", likes("knowledge", k.get("id")).size());
        m.put("evaluated", liked("knowledge", k.get("id"), q.uid()));
        m.put("replyNum", replyRows("knowledge", k.get("id")).size());
        if (full) {
            m.put("replies", replies("knowledge", k.get("id"), q.user));
        }
        return m;
    }

    @Override
    void register() {
        // shared messages
        srv.on("/xilin/sharedMessage/list/", q -> {
            String uid = q.s("userId");
            boolean mine = "true".equals(q.s("mine"));
            String type = q.s("type");
            return ok("sharedMessages", list(page(q, db.find("sharedMessages", s -> Db.eq(s.get("communityId"), cur(q))
                    && (uid == null || uid.isEmpty() || "0".equals(uid) || Db.eq(s.get("userId"), uid))
                    && (!mine || Db.eq(s.get("userId"), q.uid()))
                    && (type == null || type.isEmpty() || "0".equals(type) || Db.eq(s.get("type"), type)))), s -> shared(s, q, false)));
        });
        srv.on("/xilin/sharedMessage/{id}/detail/", q -> {
            Map<String, Object> s = need("sharedMessages", q.s("id"));
            s.put("browseNum", Json.num(s.get("browseNum"), 0) + 1);
            return ok("sharedMessage", shared(s, q, true));
        });
        srv.on("/xilin/sharedMessage/publish/", q -> {
            if (!q.has("content") && imgs(q.o("imgs")).isEmpty()) {
                throw fail("请输入内容");
            }
            Map<String, Object> s = db.insert("sharedMessages", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "type", "1",
                    "title", "", "browseNum", 0), "type", "title", "content"));
            s.put("imgs", imgs(q.o("imgs")));
            return ok("id", s.get("id"));
        });
        srv.on("/xilin/sharedMessage/reply/publish/", q -> {
            Map<String, Object> r = addReply(q, "shared", "sharedMessageId", "messageId");
            Map<String, Object> s = db.get("sharedMessages", q.s("sharedMessageId", q.s("messageId")));
            if (s != null) {
                notify(q.has("toUserId") && q.l("toUserId", 0) > 0 ? q.s("toUserId") : s.get("userId"), 2, 0, "评论", q.s("content"), s.get("id"), r.get("id"), q.uid());
            }
            return r;
        });
        srv.on("/xilin/sharedMessage/{id}/evaluate/", q -> {
            Map<String, Object> s = need("sharedMessages", q.s("id"));
            if (!liked("shared", s.get("id"), q.uid())) {
                notify(s.get("userId"), 1, 0, "赞", "赞了你的分享", s.get("id"), q.uid());
            }
            return like(q, "shared", s.get("id"), true);
        });
        srv.on("/xilin/sharedMessage/{id}/evaluate/cancel/", q -> like(q, "shared", need("sharedMessages", q.s("id")).get("id"), false));
        srv.on("/xilin/sharedMessage/{id}/delete/", q -> delete("sharedMessages", q));
        srv.on("/xilin/sharedMessage/{id}/reply/evaluate/", q -> {
            Map<String, Object> r = need("replies", q.s("id"));
            if (!liked("reply", r.get("id"), q.uid())) {
                Map<String, Object> m = notify(r.get("userId"), 1, 0, "赞", "赞了你的回复", r.get("itemId"), r.get("id"), q.uid());
                if (m != null) {
                    m.put("sourceType", 1); // a like on a reply (0: on the published content)
                }
            }
            return like(q, "reply", r.get("id"), true);
        });
        srv.on("/xilin/sharedMessage/{id}/reply/evaluate/cancel/", q -> like(q, "reply", need("replies", q.s("id")).get("id"), false));
        srv.on("/xilin/sharedMessage/evaluate/users/{sharedMessageId}/", q -> ok("users", likeUsers("shared", q.s("sharedMessageId"))));
        // repairs and the property
        srv.on("/xilin/property/repair/list/", q -> {
            boolean mine = "true".equals(q.s("mine"));
            String state = q.s("state", "0");
            return ok("propertyRepairs", list(page(q, db.find("propertyRepairs", r -> Db.eq(r.get("communityId"), cur(q))
                    && (mine ? Db.eq(r.get("userId"), q.uid()) : (!"false".equals(Json.str(r.get("isPublic"))) || Db.eq(r.get("userId"), q.uid())
                    || db.first("propertyMembers", "userId", q.uid()) != null))
                    && ("0".equals(state) || state.isEmpty() || Db.eq(r.get("state"), state)))), r -> repair(r, q, false)));
        });
        srv.on("/xilin/property/repair/publish/", q -> {
            if (!q.has("content")) {
                throw fail("请描述报修内容");
            }
            Map<String, Object> r = db.insert("propertyRepairs", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "state", "1",
                    "title", "", "repairType", "1", "isPublic", true), "title", "content", "repairType", "isPublic"));
            r.put("imgs", imgs(q.o("imgs")));
            for (Map<String, Object> pm : db.where("propertyMembers", "communityId", cur(q))) {
                notify(pm.get("userId"), 9, 15, "报修", q.s("content"), r.get("id"), q.uid());
            }
            return ok("id", r.get("id"));
        });
        srv.on("/xilin/property/repair/{id}/detail/", q -> ok("propertyRepair", repair(need("propertyRepairs", q.s("id")), q, true)));
        srv.on("/xilin/property/repair/{id}/delete/", q -> delete("propertyRepairs", q));
        srv.on("/xilin/property/repair/reply/publish/", q -> {
            Map<String, Object> r = need("propertyRepairs", q.s("messageId", q.s("propertyRepairId")));
            if (db.first("propertyMembers", "userId", q.uid()) != null) {
                notify(r.get("userId"), 11, 15, "物业答复", q.s("content"), r.get("id"), q.uid());
            }
            return addReply(q, "repair", "messageId", "propertyRepairId");
        });
        srv.on("/xilin/property/info/detail/", q -> {
            Map<String, Object> p = db.first("propertyInfos", "communityId", cur(q));
            if (p == null) {
                throw fail("本小区尚未登记物业信息");
            }
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("members", list(db.where("propertyMembers", "communityId", cur(q)), pm -> {
                Map<String, Object> u = userInfo(pm.get("userId"));
                u.put("identity", pm.get("identity"));
                return u;
            }));
            return ok("propertyInfo", m);
        });
        srv.on("/xilin/property/info/report/", q -> {
            if (!q.has("name") || !q.has("phoneNumber")) {
                throw fail("请填写物业名称和电话");
            }
            Map<String, Object> r = db.insert("propertyReports", q.copy(Json.of("communityId", cur(q), "userId", q.uid()),
                    "name", "phoneNumber", "address", "remarks", "contact"));
            return ok("id", r.get("id"));
        });
        // visitors
        srv.on("/xilin/visitor/add/", q -> {
            if (!q.has("phoneNumber")) {
                throw fail("请输入访客手机号");
            }
            Map<String, Object> v = q.l("id", 0) > 0 ? own("visitors", q) : db.insert("visitors", Json.of("userId", q.uid()));
            q.copy(v, "name", "phoneNumber", "vehicleNumber", "face", "idnumber");
            v.put("self", q.has("userId"));
            return ok("id", v.get("id"));
        });
        srv.on("/xilin/visitor/list/", q -> ok("visitors", list(db.where("visitors", "userId", q.uid()), v -> Json.of("id", v.get("id"),
                "name", v.get("name"), "phoneNumber", v.get("phoneNumber"), "face", picture(v.get("face")),
                "idnumber", v.getOrDefault("idnumber", ""), "vehicleNumber", v.getOrDefault("vehicleNumber", "")))));
        srv.on("/xilin/visitor/{id}/delete/", q -> delete("visitors", q));
        srv.on("/xilin/visitor/invite/", q -> {
            Map<String, Object> v = need("visitors", q.s("visitorId"));
            if (!Db.eq(v.get("userId"), q.uid())) {
                forbidden();
            }
            Map<String, Object> vi = db.insert("visitInfos", q.copy(Json.of("visitorId", v.get("id"), "userId", q.uid(), "targetUserId", q.uid(),
                    "communityId", cur(q), "state", "2", "type", "1", "visited", false), "multipleTimes", "startTime", "endTime"));
            return ok("id", vi.get("id"));
        });
        srv.on("/xilin/visitor/visit/", q -> {
            Map<String, Object> v = need("visitors", q.s("visitorId"));
            Object target;
            if ("2".equals(q.s("intervieweeType"))) {
                Map<String, Object> uc = db.first("userCommunities", "houseNoId", q.s("communityUnitId"), "state", "0");
                target = uc == null ? null : uc.get("userId");
            } else {
                Map<String, Object> u = db.first("users", "phoneNumber", q.s("number"));
                target = u == null || db.first("userCommunities", "userId", u.get("id"), "communityId", q.s("communityId")) == null ? null : u.get("id");
            }
            if (target == null) {
                throw fail("未找到被访业主");
            }
            Map<String, Object> vi = db.insert("visitInfos", q.copy(Json.of("visitorId", v.get("id"), "userId", q.uid(), "targetUserId", target,
                    "communityId", Json.num(q.s("communityId"), 0), "state", "1", "type", "2", "visited", false, "multipleTimes", false),
                    "startTime", "endTime", "intervieweeType"));
            notify(target, 9, "访客", "有访客申请来访", vi.get("id"), q.uid());
            return ok("id", vi.get("id"));
        });
        srv.on("/xilin/visitor/visitInfo/list/", q -> {
            boolean toMe = "1".equals(q.s("type"));
            // type 1: visits to me, my own invitations (visitInfo type 1) among them; type 2: my visits to others.
            return ok("visitInfoList", list(db.find("visitInfos", v -> toMe ? Db.eq(v.get("targetUserId"), q.uid()) && (!Db.eq(v.get("userId"), q.uid()) || "1".equals(Json.str(v.get("type"))))
                    : Db.eq(v.get("userId"), q.uid()) && !"1".equals(Json.str(v.get("type")))), this::visitInfo));
        });
        srv.on("/xilin/visitor/visit/verify/", q -> {
            Map<String, Object> v = need("visitInfos", q.s("id"));
            if (!Db.eq(v.get("targetUserId"), q.uid())) {
                forbidden();
            }
            if (!"1".equals(Json.str(v.get("state")))) {
                throw fail("该来访申请已处理");
            }
            String st = q.s("state", "");
            if (!"2".equals(st) && !"3".equals(st)) {
                throw fail("审核结果无效");
            }
            v.put("state", st);
            notify(v.get("userId"), 9, "访客", "2".equals(st) ? "业主已同意您的来访" : "业主拒绝了您的来访", v.get("id"), q.uid());
            return ok("id", v.get("id"));
        });
        srv.on("/xilin/visitor/visitInfo/{id}/cancel/", q -> {
            Map<String, Object> v = need("visitInfos", q.s("id"));
            if (!Db.eq(v.get("userId"), q.uid()) && !Db.eq(v.get("targetUserId"), q.uid())) {
                forbidden();
            }
            v.put("state", "4");
            return ok("id", v.get("id"));
        });
        srv.on("/xilin/visitor/refreshEWM/", q -> {
            String uuid = UUID.randomUUID().toString();
            q.user.put("qrUuid", uuid);
            return ok("uuid", uuid);
        });
        // police
        srv.on("/xilin/p2p/message/homeList/", q -> {
            List<Map<String, Object>> all = db.find("policeMessages", p -> Db.eq(p.get("communityId"), cur(q))
                    && (Json.str(p.get("public")) == null || !"false".equals(Json.str(p.get("public"))) || Db.eq(p.get("userId"), q.uid())));
            List<Map<String, Object>> replied = new ArrayList<>(all);
            replied.removeIf(p -> replyRows("police", p.get("id")).isEmpty());
            replied.sort((a, b) -> Long.compare(Json.num(post(b, q).get("lastReplyId"), 0), Json.num(post(a, q).get("lastReplyId"), 0)));
            return ok("policeList", list(db.where("police", "communityId", cur(q)), p -> Json.of("id", p.get("id"), "name", p.get("name"),
                    "avator", p.get("avator"), "organization", p.get("organization"), "phoneNumber", p.get("phoneNumber"))),
                    "lastReplyList", list(replied.subList(0, Math.min(5, replied.size())), p -> post(p, q)),
                    "newList", list(page(q, all), p -> post(p, q)));
        });
        srv.on("/xilin/p2p/message/myList/", q -> {
            String type = q.s("type");
            List<Object> l = list(page(q, db.find("policeMessages", p -> Db.eq(p.get("userId"), q.uid())
                    && (type == null || type.isEmpty() || Db.eq(p.get("type"), type)))), p -> post(p, q));
            return ok("messageList", l, "list", l);
        });
        srv.on("/xilin/p2p/message/publish/", q -> {
            if (!q.has("content")) {
                throw fail("请输入内容");
            }
            Map<String, Object> p = db.insert("policeMessages", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "type", "1",
                    "browseNum", 0, "isAnonymous", false, "public", true), "content", "isAnonymous", "public", "type"));
            p.put("imgs", imgs(q.o("imgs")));
            return ok("id", p.get("id"));
        });
        srv.on("/xilin/p2p/message/{id}/detail/", q -> {
            Map<String, Object> p = need("policeMessages", q.s("id"));
            p.put("browseNum", Json.num(p.get("browseNum"), 0) + 1);
            Map<String, Object> m = post(p, q);
            List<Object> all = replies("police", p.get("id"), q.user);
            List<Object> police = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (Object r : all) {
                (isPolice(Json.map(r).get("userId")) ? police : others).add(r);
            }
            Map<String, Object> u = Json.map(m.get("user"));
            Map<String, Object> data = Json.of("id", p.get("id"), "user", Json.of("id", u.get("id"), "avatar", u.get("avator"), "avator", u.get("avator"),
                    "namePrefix", "", "name", u.get("name")), "time", p.get("createTime"), "content", p.get("content"), "imgs", m.get("imgs"),
                    "consultation", "1".equals(Json.str(p.get("type"))), "replies", others, "policeReplies", police,
                    "commentCount", all.size());
            m.put("replies", others);
            m.put("policeReplies", police);
            return ok("data", data, "message", m);
        });
        srv.on("/xilin/p2p/message/reply/publish/", q -> {
            Map<String, Object> p = need("policeMessages", q.s("messageId", q.s("p2pMessageId")));
            notify(p.get("userId"), isPolice(q.uid()) ? 12 : 2, 1, "回复", q.s("content"), p.get("id"), q.uid());
            return addReply(q, "police", "messageId", "p2pMessageId");
        });
        // news and knowledge
        srv.on("/xilin/knowledge/list/", q -> {
            String cat = q.s("categoryId", "0");
            return ok("knowledgeList", list(page(q, db.find("knowledge", k -> "0".equals(cat) || cat.isEmpty() || Db.eq(k.get("categoryId"), cat))),
                    k -> knowledge(k, q, false)));
        });
        srv.on("/xilin/knowledge/{id}/detail/", q -> {
            Map<String, Object> k = need("knowledge", q.s("id"));
            k.put("browseNum", Json.num(k.get("browseNum"), 0) + 1);
            return ok("knowledge", knowledge(k, q, true));
        });
        srv.on("/xilin/knowledge/{id}/evaluate/add/", q -> like(q, "knowledge", need("knowledge", q.s("id")).get("id"), true));
        srv.on("/xilin/knowledge/{id}/evaluate/cancel/", q -> like(q, "knowledge", need("knowledge", q.s("id")).get("id"), false));
        srv.on("/xilin/knowledge/reply/publish/", q -> addReply(q, "knowledge", "messageId", "knowledgeId"));
    }
}
