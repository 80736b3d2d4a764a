// Replacement for the app's backend server (the Xilin HTTP API): the owners' committee (founding
// steps, sponsors, members and their reviews, reports, feed, knowledge, documents), notices,
// minutes, finances, votes, and complaints and suggestions.
package replacement.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the owners' committee, notice, minutes, finance, vote and complaint routes; register
 * wires them all onto the server through srv.on, so each one needs a logged-in user and runs while
 * the server holds the db lock. All state lives in db tables, and answers are fresh LinkedHashMap
 * copies of rows with derived fields added: image lists, publisher info, reply and ballot counts.
 * A committee row is created when an admin passes a sponsor application or verifies a report.
 * Publishing a notice, minutes or a finance record also adds an entry to committeeFeed. Finance
 * statistics add up each record's owner and property shares from shares(). Voting checks the
 * isAllow and isVoted values that vote() derives from the ballots, and complaint discussion groups
 * are passed to the IM server through srv.toIm.
 */
final class Committee extends Family {
    private static final String[] STEP_TITLES = {"成立筹备组", "筹备组公告", "业主大会投票", "选举业委会"};

    Committee(BackendServer srv) {
        super(srv);
    }

    private Map<String, Object> committee(long communityId) {
        return db.first("ownersCommittees", "communityId", communityId);
    }

    private Map<String, Object> committeeAnswer(Map<String, Object> c) {
        if (c == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("state", Json.num(c.get("state"), 0));
        m.put("members", Json.str(c.getOrDefault("members", "")));
        m.put("createTime", c.getOrDefault("establishTime", c.get("createTime")));
        m.put("imgs", imgs(c.get("imgs")));
        m.put("isPrepared", Boolean.TRUE.equals(c.get("isPrepared")));
        return m;
    }

    private boolean isCommitteeMember(Req q) {
        return hasRole(q.user, "OWNERS_COMMITTEE_MEMBER", "OWNERS_COMMITTEE_DIRECTOR", "OWNERS_COMMITTEE_DEPUTYDIRECTOR",
                "OWNERS_COMMITTEE_SPONSOR", "ADMIN");
    }

    private void requireCommittee(Req q) {
        if (!isCommitteeMember(q)) {
            forbidden();
        }
    }

    /** Adds an entry to the committee feed (the YeWeiHui screen). */
    private void feed(Req q, int type, Map<String, Object> item, String title) {
        db.insert("committeeFeed", Json.of("communityId", cur(q), "type", type, "title", title, "detailId", item.get("id"),
                "img", firstImg(item), "content", item.getOrDefault("content", ""), "realTime", item.getOrDefault("realTime", Db.now())));
    }

    // ---- notices and minutes ----

    private List<Object> attachments(Map<String, Object> item, String type) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Object o : Json.list(item.get("attachments"))) {
            Map<String, Object> a = new LinkedHashMap<>(Json.map(o));
            a.put("id", Json.num(item.get("id"), 0) * 100 + (++i));
            a.putIfAbsent("downloadPath1", a.get("downloadPath"));
            a.put("message", Json.of("title", item.get("title"), "type", type, "createTime", item.get("createTime")));
            out.add(a);
        }
        return out;
    }

    private Map<String, Object> notice(Map<String, Object> n, Req q, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>(n);
        m.put("img", firstImg(n));
        m.put("user", userInfo(n.get("userId")));
        m.put("imgs", imgs(n.get("imgs")));
        m.put("replyNum", replyRows("notice", n.get("id")).size());
        m.put("attachments", attachments(n, "1"));
        if (full) {
            m.put("replies", replies("notice", n.get("id"), q.user));
        }
        return m;
    }

    private Map<String, Object> minutes(Map<String, Object> n, Req q, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>(n);
        m.put("img", firstImg(n));
        m.put("user", userInfo(n.get("userId")));
        m.put("imgs", imgs(n.get("imgs")));
        m.put("replyNum", replyRows("minutes", n.get("id")).size());
        m.put("attachments", attachments(n, "2"));
        if (full) {
            m.put("replies", replies("minutes", n.get("id"), q.user));
        }
        return m;
    }

    private Map<String, Object> publishNotice(Req q, Object step) {
        if (!q.has("title") || !q.has("content")) {
            throw fail("请输入标题和内容");
        }
        if (step == null) {
            requireCommittee(q);
        }
        Map<String, Object> n = db.insert("notices", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "type", step == null ? "1" : "2",
                "publisherType", "1", "browseNum", 0, "prepareStep", step), "title", "content"));
        n.put("imgs", imgs(q.o("imgs")));
        n.put("attachments", Json.list(q.o("attachments")));
        feed(q, 4, n, Json.str(n.get("title")));
        return ok("id", n.get("id"), "noticeId", n.get("id"));
    }

    // ---- finances ----

    private List<Map<String, Object>> records(Req q) {
        return db.where("records", "communityId", cur(q));
    }

    private static int year(Map<String, Object> r) {
        String t = Json.str(r.get("realTime"));
        return t != null && t.length() >= 4 ? Integer.parseInt(t.substring(0, 4)) : 0;
    }

    private static int month(Map<String, Object> r) {
        String t = Json.str(r.get("realTime"));
        return t != null && t.length() >= 7 ? Integer.parseInt(t.substring(5, 7)) : 1;
    }

    /** Income adds the owners' (or property's) share, an expense takes from the owners' balance. */
    private static double[] shares(Map<String, Object> r) {
        double amount = Json.dbl(r.get("amount"), 0);
        if ("2".equals(Json.str(r.get("recordType")))) {
            double owner = r.get("ownerAmount") == null ? amount : Json.dbl(r.get("ownerAmount"), 0);
            double prop = Json.dbl(r.get("propertyAmount"), 0);
            return new double[] {owner, prop, amount, 0, Json.dbl(r.get("taxAmount"), 0)};
        }
        boolean property = "2".equals(Json.str(r.get("expenditureType")));
        return new double[] {property ? 0 : -amount, property ? -amount : 0, 0, amount, 0};
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    // ---- votes ----

    /** limitStrategyId: 1 everyone, 2 owners only, 3 property holders only, 4 the chosen buildings and users. */
    private boolean voteAllowed(Map<String, Object> v, Map<String, Object> u) {
        long strategy = Json.num(v.get("limitStrategyId"), 1);
        Map<String, Object> uc = currentUc(u);
        boolean verified = uc != null && "1".equals(Json.str(uc.get("state")));
        if (strategy == 2) {
            return verified && !"2".equals(Json.str(uc.get("identity")));
        }
        if (strategy == 3) {
            return verified && "3".equals(Json.str(uc.get("identity")));
        }
        if (strategy == 4) {
            return Db.eq(v.get("userId"), u.get("id")) || Users.ids(v.get("userIds")).contains(Json.num(u.get("id"), 0))
                    || uc != null && Users.ids(v.get("buildingNos")).contains(Json.num(uc.get("buildingNoId"), -1));
        }
        return true;
    }

    private Map<String, Object> vote(Map<String, Object> v, Req q, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        boolean ended = Json.str(v.get("deadline")) != null && Json.str(v.get("deadline")).compareTo(Db.now()) < 0;
        List<Map<String, Object>> ballots = db.where("ballots", "voteId", v.get("id"));
        List<Object> voters = new ArrayList<>();
        for (Map<String, Object> b : ballots) {
            if (!voters.contains(b.get("userId"))) {
                voters.add(b.get("userId"));
            }
        }
        m.put("state", ended || "2".equals(Json.str(v.get("state"))) ? 2 : 1);
        m.put("img", firstImg(v));
        m.put("voteType", Json.num(v.get("voteType"), 1));
        m.put("isAnonymous", "1".equals(Json.str(v.get("isAnonymous"))) || Boolean.TRUE.equals(v.get("isAnonymous")));
        m.put("voteNumber", voters.size());
        m.put("isVoted", voters.stream().anyMatch(x -> Db.eq(x, q.uid())));
        m.put("isAllow", !ended && voteAllowed(v, q.user));
        m.put("user", userInfo(v.get("userId")));
        List<Object> options = new ArrayList<>();
        List<Map<String, Object>> opts = db.where("voteOptions", "voteId", v.get("id"));
        java.util.Collections.reverse(opts);
        for (Map<String, Object> o : opts) {
            options.add(Json.of("id", o.get("id"), "text", o.get("text"), "voteNumber", db.count("ballots", "optionId", o.get("id")),
                    "isVoted", db.first("ballots", "optionId", o.get("id"), "userId", q.uid()) != null));
        }
        m.put("options", options);
        if (full) {
            boolean anonymous = Boolean.TRUE.equals(m.get("isAnonymous"));
            m.put("voteUsers", anonymous ? new ArrayList<>() : voters.stream().map(this::userInfo).toList());
        }
        return m;
    }

    private Map<String, Object> publishVote(Req q, Object step) {
        if (!q.has("title")) {
            throw fail("请输入投票标题");
        }
        List<Object> opts = Json.list(q.o("options"));
        if (opts.size() < 2) {
            throw fail("至少需要两个选项");
        }
        Map<String, Object> v = db.insert("votes", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "state", "1", "prepareStep", step),
                "title", "content", "deadline", "voteType", "isAnonymous", "voteUnit", "limitStrategyId", "buildingNos", "userIds"));
        v.put("imgs", imgs(q.o("imgs")));
        for (Object o : opts) {
            String text = o instanceof Map ? Json.str(Json.map(o).get("text")) : Json.str(o);
            db.insert("voteOptions", Json.of("voteId", v.get("id"), "text", text));
        }
        return ok("id", v.get("id"), "voteId", v.get("id"));
    }

    // ---- complaints ----

    private Map<String, Object> complaintItem(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        Map<String, Object> cat = db.get("complaintCategories", c.get("categoryId"));
        m.put("state", Json.num(c.get("state"), 1));
        m.put("img", firstImg(c));
        m.put("imgs", imgs(c.get("imgs")));
        m.put("categoryName", cat == null ? "" : cat.get("name"));
        m.put("discussNum", replyRows("complaint", c.get("id")).size());
        m.put("complainNum", likes("echo", c.get("id")).size() + 1);
        m.put("user", userInfo(c.get("userId")));
        return m;
    }

    private boolean isProperty(Object uid) {
        return db.first("propertyMembers", "userId", uid) != null;
    }

    private Map<String, Object> complaintFull(Map<String, Object> c, Req q) {
        Map<String, Object> m = complaintItem(c);
        List<Map<String, Object>> att = db.where("likes", "kind", "attitude", "itemId", c.get("id"));
        m.put("support", att.stream().filter(a -> "1".equals(Json.str(a.get("content")))).count());
        m.put("neutral", att.stream().filter(a -> "2".equals(Json.str(a.get("content")))).count());
        m.put("opposition", att.stream().filter(a -> "3".equals(Json.str(a.get("content")))).count());
        Map<String, Object> mine = db.first("likes", "kind", "attitude", "itemId", c.get("id"), "userId", q.uid());
        m.put("attitude", mine == null ? 0 : Json.num(mine.get("content"), 0));
        m.put("complained", liked("echo", c.get("id"), q.uid()) || Db.eq(c.get("userId"), q.uid()));
        List<Object> users = new ArrayList<>();
        users.add(userInfo(c.get("userId")));
        users.addAll(likeUsers("echo", c.get("id")));
        m.put("complainUsers", users);
        Map<String, Object> g = db.get("groups", c.get("groupId"));
        m.put("groupId", g == null ? 0 : g.get("id"));
        m.put("group", g == null ? null : group(g, q.user));
        m.put("replyNum", replyRows("complaint", c.get("id")).size());
        List<Object> all = replies("complaint", c.get("id"), q.user);
        List<Object> property = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (Object r : all) {
            (isProperty(Json.map(r).get("userId")) ? property : others).add(r);
        }
        m.put("propertyReplies", property);
        m.put("replies", others);
        Map<String, Object> t = Json.map(c.get("treatResult"));
        m.put("treatResult", t.isEmpty() ? null : Json.of("resultDes", t.get("resultDes"), "userExplain", t.get("userExplain"),
                "imgs", imgs(t.get("imgs")), "id", c.get("id"), "createTime", t.get("createTime"), "fromUser", userInfo(t.get("userId"))));
        return m;
    }

    private static final String[] RESULTS = {"", "", "", "", "物业解决", "开发商解决", "业委会解决", "邻居解决", "自己解决", "无需解决"};

    private Map<String, Object> complaintGroup(Req q, Map<String, Object> c, String name) {
        Map<String, Object> g = db.get("groups", c.get("groupId"));
        if (g == null) {
            List<Object> ids = new ArrayList<>();
            ids.add(Json.num(c.get("userId"), 0));
            for (Map<String, Object> l : likes("echo", c.get("id"))) {
                ids.add(Json.num(l.get("userId"), 0));
            }
            g = db.insert("groups", Json.of("communityId", cur(q), "userId", q.uid(), "groupname", name == null ? "投诉讨论群" : name,
                    "type", "3", "maxusers", 200, "approval", false, "allowType", "2", "public", true, "userIds", ids,
                    "notice", "", "disturbIds", new ArrayList<>()));
            g.put("groupId", "g" + g.get("id"));
            c.put("groupId", g.get("id"));
        }
        if (!Users.ids(g.get("userIds")).contains(q.uid())) {
            Json.list(g.get("userIds")).add(q.uid());
        }
        srv.toIm(g);
        return ok("group", group(g, q.user), "id", g.get("id"));
    }

    @Override
    void register() {
        registerCommittee();
        registerNoticesAndMinutes();
        registerFinance();
        registerVotes();
        registerComplaints();
    }

    private void registerCommittee() {
        srv.on("/xilin/ownersCommittee/query/", q -> {
            Map<String, Object> c = committee(cur(q));
            return c == null ? ok() : ok("ownersCommittee", committeeAnswer(c));
        });
        srv.on("/xilin/ownersCommittee/message/list/", q -> {
            List<Map<String, Object>> rows = db.where("committeeFeed", "communityId", cur(q));
            return ok("ownersCommittee", committeeAnswer(committee(cur(q))), "messages", list(page(q, rows), f -> new LinkedHashMap<>(f)));
        });
        srv.on("/xilin/ownersCommittee/prepare/", q -> {
            if (!q.has("realname") || !q.has("idnumber")) {
                throw fail("请填写姓名和身份证号");
            }
            if (!hasRole(q.user, "USER_AUTH")) {
                throw fail("请先完成房屋认证");
            }
            Map<String, Object> c = committee(cur(q));
            if (c != null && Json.num(c.get("state"), 0) == 1) {
                throw fail("本小区已成立业委会");
            }
            if (db.first("committeeMembers", "userId", q.uid(), "communityId", cur(q), "type", "2", "state", "2") != null) {
                throw fail("您的申请正在审核中");
            }
            db.insert("committeeMembers", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "type", "2", "state", "2", "positionId", 0),
                    "realname", "idnumber", "applyReason"));
            return ok();
        });
        srv.on("/xilin/ownersCommittee/prepare/detail/", q -> {
            Map<String, Object> c = committee(cur(q));
            if (c == null) {
                throw fail("本小区尚未开始筹备业委会");
            }
            Map<String, Object> sponsor = db.first("committeeMembers", "communityId", cur(q), "type", "2", "state", "1");
            List<Object> steps = new ArrayList<>();
            for (int s = 1; s <= 4; s++) {
                final int step = s;
                Map<String, Object> row = db.first("prepareSteps", "communityId", cur(q), "step", s);
                List<Object> msgs = new ArrayList<>();
                for (Map<String, Object> n : db.where("notices", "communityId", cur(q), "prepareStep", step)) {
                    msgs.add(Json.of("id", n.get("id"), "title", n.get("title"), "img", firstImg(n), "createTime", n.get("createTime"), "type", 1));
                }
                for (Map<String, Object> v : db.where("votes", "communityId", cur(q), "prepareStep", step)) {
                    msgs.add(Json.of("id", v.get("id"), "title", v.get("title"), "img", firstImg(v), "createTime", v.get("createTime"), "type", 2));
                }
                steps.add(Json.of("id", row == null ? s : row.get("id"), "step", s, "title", STEP_TITLES[s - 1],
                        "content", "第" + s + "步：" + STEP_TITLES[s - 1], "state", row == null ? 1 : Json.num(row.get("state"), 1),
                        "basePublishedMessages", msgs));
            }
            return ok("user", sponsor == null ? null : userInfo(sponsor.get("userId")), "ownersCommitteePrepareStepDetails", steps);
        });
        BackendServer.Handler step = q -> {
            requireCommittee(q);
            long s = q.l("step", 0);
            if (s < 1 || s > 4) {
                throw fail("步骤不存在");
            }
            Map<String, Object> row = db.first("prepareSteps", "communityId", cur(q), "step", s);
            if (row == null) {
                row = db.insert("prepareSteps", Json.of("communityId", cur(q), "step", s));
            }
            row.put("state", q.path.contains("/skip") ? 3 : 2);
            return ok("id", row.get("id"));
        };
        srv.on("/xilin/ownersCommittee/prepare/{step}/complete/", step);
        srv.on("/xilin/ownersCommittee/prepare/{step}/skip/", step);
        BackendServer.Handler report = q -> {
            // the sponsor completes the preparation; owners may report a founded committee, as RoleUtils.OPEN_YEWEIHUI lets them
            if (q.path.contains("/prepare/")) {
                requireCommittee(q);
            } else if (!hasRole(q.user, "USER_AUTH") || hasRole(q.user, "USER_AUTH_RENTER")) {
                forbidden();
            }
            if (imgs(q.o("imgs")).isEmpty() && !q.has("officeAddress")) {
                throw fail("请上传业委会成立公告");
            }
            Map<String, Object> r = db.insert("committeeReports", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "state", "1",
                    "reportTime", Db.now()), "officeAddress", "members", "establishTime"));
            r.put("establishTime", q.s("createTime", ""));
            r.put("imgs", imgs(q.o("imgs")));
            return ok("id", r.get("id"));
        };
        srv.on("/xilin/ownersCommittee/report/", report);
        srv.on("/xilin/ownersCommittee/prepare/complete/", report);
        srv.on("/xilin/ownersCommittee/report/list/", q -> ok("ownersCommitteeReports", list(page(q, db.where("committeeReports", "communityId", cur(q))), r -> {
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("state", Json.num(r.get("state"), 1));
            m.put("createTime", r.getOrDefault("establishTime", r.get("createTime")));
            m.put("user", userInfo(r.get("userId")));
            m.put("imgs", imgs(r.get("imgs")));
            m.put("members", Json.str(r.getOrDefault("members", "")));
            return m;
        })));
        srv.on("/xilin/ownersCommittee/report/{id}/verify/", q -> {
            if (!hasRole(q.user, "ADMIN")) {
                forbidden();
            }
            Map<String, Object> r = need("committeeReports", q.s("id"));
            r.put("state", q.s("state", "2"));
            r.put("authTime", Db.now());
            q.copy(r, "officeAddress", "members");
            if (q.has("createTime")) {
                r.put("establishTime", q.s("createTime"));
            }
            if (!imgs(q.o("imgs")).isEmpty()) {
                r.put("imgs", imgs(q.o("imgs")));
            }
            if ("2".equals(Json.str(r.get("state")))) {
                Map<String, Object> c = committee(Json.num(r.get("communityId"), 0));
                if (c == null) {
                    c = db.insert("ownersCommittees", Json.of("communityId", r.get("communityId")));
                }
                c.put("state", "1");
                c.put("isPrepared", true);
                c.put("officeAddress", r.get("officeAddress"));
                c.put("members", r.get("members"));
                c.put("establishTime", r.get("establishTime"));
                c.put("imgs", r.get("imgs"));
                feed(q, 10, c, "业委会已成立");
            }
            return ok("id", r.get("id"));
        });
        srv.on("/xilin/ownersCommittee/{id}/modify/", q -> {
            requireCommittee(q);
            Map<String, Object> c = committee(cur(q));
            if (c == null) {
                throw gone();
            }
            q.copy(c, "officeAddress", "members");
            if (q.has("createTime")) {
                c.put("establishTime", q.s("createTime"));
            }
            if (q.o("imgs") != null) {
                c.put("imgs", imgs(q.o("imgs")));
            }
            return ok("id", c.get("id"));
        });
        // members
        srv.on("/xilin/ownersCommittee/members/list/", q -> {
            boolean reps = "2".equals(q.s("type"));
            return ok("members", list(db.find("committeeMembers", m -> Db.eq(m.get("communityId"), cur(q)) && "1".equals(Json.str(m.get("state")))
                    && "1".equals(Json.str(m.get("type"))) && (Json.num(m.get("positionId"), 7) == 8) == reps), m -> {
                        Map<String, Object> x = committeeMember(m);
                        x.put("state", Json.str(m.get("state")));
                        return x;
                    }));
        });
        srv.on("/xilin/ownersCommittee/members/join/", q -> {
            if (!hasRole(q.user, "USER_AUTH")) {
                throw fail("请先完成房屋认证");
            }
            if (db.find("committeeMembers", m -> Db.eq(m.get("userId"), q.uid()) && Db.eq(m.get("communityId"), cur(q))
                    && "1".equals(Json.str(m.get("type"))) && !"3".equals(Json.str(m.get("state")))).size() > 0) {
                throw fail("您已申请或已是业委会成员");
            }
            db.insert("committeeMembers", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "type", "1", "state", "2", "positionId", 7),
                    "positionId", "realname", "applyReason"));
            return ok();
        });
        srv.on("/xilin/ownersCommittee/members/{userId}/invite/", q -> {
            requireCommittee(q);
            if (db.get("users", q.s("userId")) == null) {
                throw gone();
            }
            if (db.first("committeeMembers", "userId", q.s("userId"), "communityId", cur(q), "type", "1", "state", "1") != null) {
                throw fail("该用户已是业委会成员");
            }
            Map<String, Object> m = db.insert("committeeMembers", Json.of("communityId", cur(q), "userId", Json.num(q.s("userId"), 0), "type", "1",
                    "state", "2", "positionId", q.l("positionId", 7), "applyReason", "受邀加入", "inviterId", q.uid()));
            notify(q.s("userId"), 7, 4, "业委会邀请", "您被邀请加入业委会", m.get("id"), q.uid());
            return ok("id", m.get("id"));
        });
        BackendServer.Handler verifyList = q -> {
            requireCommittee(q);
            String type = q.s("type", "1");
            return ok("ownersCommitteeMembers", list(page(q, db.where("committeeMembers", "communityId", cur(q), "type", type, "state", "2")), m -> {
                Map<String, Object> x = committeeMember(m);
                x.put("operator", m.get("operatorId") == null ? null : userInfo(m.get("operatorId")));
                x.put("state", Json.str(m.get("state")));
                return x;
            }));
        };
        srv.on("/xilin/ownersCommittee/members/verify/list/", verifyList);
        srv.on("/xilin/ownersCommittee/members/sponsor/needVerify/list/", q -> {
            q.vars.put("type", "2");
            return verifyList.handle(q);
        });
        BackendServer.Handler verify = q -> {
            boolean sponsor = q.path.contains("/sponsor/");
            boolean pass = q.path.endsWith("/pass/") || q.path.endsWith("/pass");
            if (sponsor ? !hasRole(q.user, "ADMIN") : !isCommitteeMember(q)) {
                forbidden();
            }
            Map<String, Object> m = need("committeeMembers", q.s("id"));
            if (!"2".equals(Json.str(m.get("state")))) {
                throw fail("该申请已处理");
            }
            if (!pass && !q.has("notpassReason")) {
                throw fail("请填写原因");
            }
            m.put("state", pass ? "1" : "3");
            m.put("notpassReason", q.s("notpassReason", ""));
            m.put("operatorId", q.uid());
            m.put("authenticateTime", Db.now());
            if (pass && sponsor && committee(Json.num(m.get("communityId"), 0)) == null) {
                db.insert("ownersCommittees", Json.of("communityId", m.get("communityId"), "state", "2", "isPrepared", false,
                        "officeAddress", "", "members", "", "imgs", new ArrayList<>()));
            }
            notify(m.get("userId"), 7, 4, "业委会", pass ? "您的申请已通过" : "您的申请未通过：" + q.s("notpassReason", ""), m.get("id"), q.uid());
            return ok("id", m.get("id"), "user", profile(q.user));
        };
        srv.on("/xilin/ownersCommittee/members/{id}/pass/", verify);
        srv.on("/xilin/ownersCommittee/members/{id}/notpass/", verify);
        srv.on("/xilin/ownersCommittee/members/sponsor/{id}/pass/", verify);
        srv.on("/xilin/ownersCommittee/members/sponsor/{id}/notpass/", verify);
        srv.on("/xilin/ownersCommittee/members/{id}/position/modify/", q -> {
            if (!hasRole(q.user, "OWNERS_COMMITTEE_DIRECTOR", "ADMIN")) {
                forbidden();
            }
            Map<String, Object> m = need("committeeMembers", q.s("id"));
            long pos = q.l("positionId", 7);
            if (pos < 5 || pos > 8) {
                throw fail("职位不存在");
            }
            m.put("positionId", pos);
            return ok("id", m.get("id"));
        });
        srv.on("/xilin/ownersCommittee/members/exit/", q -> {
            Map<String, Object> m = db.first("committeeMembers", "userId", q.uid(), "communityId", cur(q), "type", q.has("type") && "2".equals(q.s("type")) ? "2" : "1", "state", "1");
            if (m == null) {
                m = db.first("committeeMembers", "userId", q.uid(), "communityId", cur(q), "state", "1");
            }
            if (m == null) {
                throw fail("您不是业委会成员");
            }
            m.put("state", "4");
            return ok("user", profile(q.user));
        });
        srv.on("/xilin/ownersCommittee/members/remarks/modify/", q -> {
            Map<String, Object> m = db.first("committeeMembers", "userId", q.uid(), "communityId", cur(q), "state", "1");
            if (m == null) {
                throw fail("您不是业委会成员");
            }
            m.put("remarks", q.s("remarks", ""));
            return ok("id", m.get("id"));
        });
        srv.on("/xilin/ownersCommittee/knowledge/list/", q -> ok("knowledge", list(page(q, db.all("committeeKnowledge")), k -> {
            Map<String, Object> m = new LinkedHashMap<>(k);
            m.put("type", Json.num(k.get("type"), 1));
            return m;
        })));
        srv.on("/xilin/ownersCommittee/attachment/list/", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : db.where("notices", "communityId", cur(q))) {
                out.addAll(attachments(n, "1"));
            }
            for (Map<String, Object> n : db.where("minutes", "communityId", cur(q))) {
                out.addAll(attachments(n, "2"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : out) {
                rows.add(Json.map(o));
            }
            rows.sort((a, b) -> Long.compare(Json.num(b.get("id"), 0), Json.num(a.get("id"), 0)));
            return ok("attachments", page(q, rows));
        });
    }

    private void registerNoticesAndMinutes() {
        srv.on("/xilin/notices/list/", q -> {
            String type = q.s("type");
            return ok("notices", list(page(q, db.find("notices", n -> Db.eq(n.get("communityId"), cur(q))
                    && (type == null || type.isEmpty() || "0".equals(type) || Db.eq(n.get("type"), type)))), n -> notice(n, q, false)));
        });
        srv.on("/xilin/notices/{id}/detail/", q -> {
            Map<String, Object> n = need("notices", q.s("id"));
            n.put("browseNum", Json.num(n.get("browseNum"), 0) + 1);
            return ok("notice", notice(n, q, true));
        });
        srv.on("/xilin/notices/publish/", q -> publishNotice(q, null));
        srv.on("/xilin/notices/ownersCommittee/prepare/{step}/publish/", q -> {
            requireCommittee(q);
            return publishNotice(q, q.l("step", 1));
        });
        srv.on("/xilin/notices/reply/publish/", q -> addReply(q, "notice", "messageId", "noticeId"));
        srv.on("/xilin/minutes/list/", q -> ok("minutes", list(page(q, db.where("minutes", "communityId", cur(q))), n -> minutes(n, q, false))));
        srv.on("/xilin/minutes/{id}/detail/", q -> ok("minutes", minutes(need("minutes", q.s("id")), q, true)));
        srv.on("/xilin/minutes/publish/", q -> {
            requireCommittee(q);
            if (!q.has("title")) {
                throw fail("请输入会议主题");
            }
            Map<String, Object> n = db.insert("minutes", q.copy(Json.of("communityId", cur(q), "userId", q.uid()),
                    "title", "realTime", "address", "users", "type", "conferenceType", "content", "conclusion"));
            n.put("imgs", imgs(q.o("imgs")));
            n.put("attachments", Json.list(q.o("attachments")));
            feed(q, 5, n, Json.str(n.get("title")));
            return ok("id", n.get("id"));
        });
        srv.on("/xilin/minutes/reply/publish/", q -> addReply(q, "minutes", "messageId", "minutesId"));
    }

    private void registerFinance() {
        srv.on("/xilin/expenditure/records/publish/", q -> {
            requireCommittee(q);
            if (!q.has("title") || !q.has("amount")) {
                throw fail("请输入项目名称和金额");
            }
            Map<String, Object> r = db.insert("records", q.copy(Json.of("communityId", cur(q), "userId", q.uid()),
                    "recordType", "title", "amount", "taxRate", "taxAmount", "propertyRate", "propertyAmount", "ownerRate", "ownerAmount",
                    "realTime", "category", "des", "expenditureType", "expenditurePurposes"));
            r.put("imgs", imgs(q.o("imgs")));
            feed(q, 7, r, Json.str(r.get("title")));
            return ok("id", r.get("id"));
        });
        srv.on("/xilin/expenditure/records/list/", q -> {
            long y = q.l("year", 0);
            long quarter = q.l("quarter", 0);
            String type = q.s("recordType", "0");
            String et = q.s("expenditureType", "");
            List<Map<String, Object>> rows = db.find("records", r -> Db.eq(r.get("communityId"), cur(q))
                    && (y == 0 || year(r) == y) && (quarter == 0 || (month(r) - 1) / 3 + 1 == quarter)
                    && ("0".equals(type) || type.isEmpty() || Db.eq(r.get("recordType"), type))
                    && (et.isEmpty() || "0".equals(et) || Db.eq(r.get("expenditureType"), et)));
            return ok("records", list(page(q, rows), r -> Json.of("id", r.get("id"), "amount", r.get("amount"), "realTime", r.get("realTime"),
                    "recordType", Json.num(r.get("recordType"), 1), "title", r.get("title"), "expenditureType", Json.num(r.get("expenditureType"), 0))));
        });
        srv.on("/xilin/expenditure/records/{id}/detail/", q -> {
            Map<String, Object> r = need("records", q.s("id"));
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("user", userInfo(r.get("userId")));
            m.put("imgs", imgs(r.get("imgs")));
            return ok("record", m);
        });
        srv.on("/xilin/expenditure/statistics/home/", q -> {
            double owner = 0;
            double prop = 0;
            List<Object> years = new ArrayList<>();
            Calendar now = Calendar.getInstance();
            int y = now.get(Calendar.YEAR);
            int qStart = now.get(Calendar.MONTH) / 3 * 3 + 1;
            double[] monthRevenue = new double[3];
            double quarterBalance = 0;
            for (Map<String, Object> r : records(q)) {
                double[] s = shares(r);
                owner += s[0];
                prop += s[1];
                if (!years.contains(year(r))) {
                    years.add(year(r));
                }
                if (year(r) == y && month(r) >= qStart && month(r) < qStart + 3) {
                    monthRevenue[month(r) - qStart] += s[2];
                    quarterBalance += s[0] + s[1];
                }
            }
            if (!years.contains(y)) {
                years.add(y);
            }
            years.sort((a, b) -> Long.compare(Json.num(b, 0), Json.num(a, 0)));
            List<Object> detail = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                detail.add(Json.of("dateRange", String.format("%d-%02d", y, qStart + i), "revenue", round(monthRevenue[i])));
            }
            return ok("overview", Json.of("totalBalance", round(owner + prop), "ownerBalance", round(owner), "propertyBalance", round(prop)),
                    "quarterStatistics", Json.of("balance", round(quarterBalance), "detail", detail), "years", years);
        });
        srv.on("/xilin/expenditure/statistics/{year}/", q -> {
            long y = q.l("year", 0);
            List<Object> quarters = new ArrayList<>();
            for (int quarter = 1; quarter <= 4; quarter++) {
                // totals, then the owners' and the property's revenue and payment: each quarter is
                // shown as three rows (all, owners, property)
                double[] total = new double[9];
                for (Map<String, Object> r : records(q)) {
                    if (year(r) == y && (month(r) - 1) / 3 + 1 == quarter) {
                        double[] s = shares(r);
                        for (int i = 0; i < 5; i++) {
                            total[i] += s[i];
                        }
                        total[5] += Math.max(s[0], 0);
                        total[6] += Math.max(-s[0], 0);
                        total[7] += Math.max(s[1], 0);
                        total[8] += Math.max(-s[1], 0);
                    }
                }
                quarters.add(new ArrayList<>(Arrays.asList(
                        Json.of("title", y + "年第" + quarter + "季度", "quarter", quarter, "balance", round(total[0] + total[1]),
                                "revenue", round(total[2]), "payment", round(total[3]), "taxAmount", round(total[4])),
                        Json.of("title", "业主收支", "quarter", quarter, "balance", round(total[0]), "revenue", round(total[5]),
                                "payment", round(total[6]), "taxAmount", round(total[4])),
                        Json.of("title", "物业收支", "quarter", quarter, "balance", round(total[1]), "revenue", round(total[7]),
                                "payment", round(total[8]), "taxAmount", 0))));
            }
            return ok("yearStatistics", quarters);
        });
    }

    private void registerVotes() {
        srv.on("/xilin/vote/list/", q -> {
            String uid = q.s("userId");
            return ok("votes", list(page(q, db.find("votes", v -> Db.eq(v.get("communityId"), cur(q))
                    && (uid == null || uid.isEmpty() || "0".equals(uid) || Db.eq(v.get("userId"), uid)))), v -> vote(v, q, false)));
        });
        srv.on("/xilin/vote/{id}/detail/", q -> ok("vote", vote(need("votes", q.s("id")), q, true)));
        srv.on("/xilin/vote/publish/", q -> publishVote(q, null));
        srv.on("/xilin/vote/ownersCommittee/prepare/{step}/publish/", q -> {
            requireCommittee(q);
            return publishVote(q, q.l("step", 1));
        });
        srv.on("/xilin/vote/{id}/vote/", q -> {
            Map<String, Object> v = need("votes", q.s("id"));
            Map<String, Object> now = vote(v, q, false);
            if (!Boolean.TRUE.equals(now.get("isAllow"))) {
                throw fail("您不在本次投票范围内或投票已结束");
            }
            if (Boolean.TRUE.equals(now.get("isVoted"))) {
                throw fail("您已投过票");
            }
            List<Object> chosen = Users.ids(q.jsonRaw instanceof List ? q.jsonRaw : q.o("optionIds"));
            if (chosen.isEmpty()) {
                throw fail("请选择选项");
            }
            if (Json.num(v.get("voteType"), 1) == 1 && chosen.size() > 1) {
                throw fail("单选投票只能选一项");
            }
            for (Object o : chosen) {
                if (db.first("voteOptions", "id", o, "voteId", v.get("id")) == null) {
                    throw fail("选项不存在");
                }
            }
            for (Object o : chosen) {
                db.insert("ballots", Json.of("voteId", v.get("id"), "optionId", o, "userId", q.uid()));
            }
            return ok("vote", vote(v, q, true));
        });
        srv.on("/xilin/vote/{id}/delete/", q -> {
            Map<String, Object> v = need("votes", q.s("id"));
            if (!Db.eq(v.get("userId"), q.uid()) && !hasRole(q.user, "ADMIN")) {
                forbidden();
            }
            db.remove("votes", Json.num(v.get("id"), 0));
            return ok("id", v.get("id"));
        });
        srv.on("/xilin/vote/{id}/voteUser/list/", q -> {
            Map<String, Object> v = need("votes", q.s("id"));
            return ok("voteUsers", Json.list(vote(v, q, true).get("voteUsers")));
        });
        srv.on("/xilin/vote/option/{id}/voteUser/list/", q -> {
            Map<String, Object> o = need("voteOptions", q.s("id"));
            Map<String, Object> v = need("votes", o.get("voteId"));
            boolean anonymous = Boolean.TRUE.equals(vote(v, q, false).get("isAnonymous"));
            return ok("voteUsers", anonymous ? new ArrayList<>() : list(db.where("ballots", "optionId", o.get("id")), b -> userInfo(b.get("userId"))));
        });
    }

    private void registerComplaints() {
        srv.on("/xilin/complaintsAndSuggestions/list/", q -> {
            String cat = q.s("categoryId", "0");
            String state = q.s("state", "0");
            boolean mine = "true".equals(q.s("mine"));
            List<Map<String, Object>> rows = db.find("complaints", c -> Db.eq(c.get("communityId"), cur(q))
                    && ("0".equals(cat) || cat.isEmpty() || Db.eq(c.get("categoryId"), cat))
                    && ("0".equals(state) || state.isEmpty() || Db.eq(c.get("state"), state))
                    && (!mine || Db.eq(c.get("userId"), q.uid()) || liked("echo", c.get("id"), q.uid())));
            List<Map<String, Object>> hot = new ArrayList<>(rows);
            hot.sort((a, b) -> Integer.compare(likes("echo", b.get("id")).size() + replyRows("complaint", b.get("id")).size(),
                    likes("echo", a.get("id")).size() + replyRows("complaint", a.get("id")).size()));
            List<Map<String, Object>> done = rows.stream().filter(c -> !"1".equals(Json.str(c.get("state")))).toList();
            List<Map<String, Object>> replied = rows.stream().filter(c -> replyRows("complaint", c.get("id")).stream()
                    .anyMatch(r -> isProperty(r.get("userId")))).toList();
            long c0 = cur(q);
            List<Map<String, Object>> cats = db.all("complaintCategories");
            java.util.Collections.reverse(cats);
            List<Object> categoryList = list(cats, c -> {
                List<Object> users = new ArrayList<>();
                for (Map<String, Object> x : db.where("complaints", "communityId", c0, "categoryId", c.get("id"))) {
                    if (users.size() < 5) {
                        users.add(userInfo(x.get("userId")));
                    }
                }
                return Json.of("id", c.get("id"), "name", c.get("name"), "img", c.get("img"), "des", c.get("des"),
                        "complainNum", db.count("complaints", "communityId", c0, "categoryId", c.get("id")),
                        "discussNum", db.find("replies", r -> "complaint".equals(r.get("kind"))
                                && db.first("complaints", "id", r.get("itemId"), "categoryId", c.get("id")) != null).size(),
                        "complainUsers", users);
            });
            return ok("categoryList", categoryList, "hotList", list(page(q, hot), this::complaintItem),
                    "newList", list(page(q, rows), this::complaintItem), "completedList", list(page(q, new ArrayList<>(done)), this::complaintItem),
                    "repliedList", list(page(q, new ArrayList<>(replied)), this::complaintItem));
        });
        srv.on("/xilin/complaintsAndSuggestions/publish/", q -> {
            if (!q.has("content")) {
                throw fail("请输入内容");
            }
            if (db.get("complaintCategories", q.s("categoryId", "0")) == null) {
                throw fail("请选择类别");
            }
            Map<String, Object> c = db.insert("complaints", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "state", "1"),
                    "title", "categoryId", "content"));
            c.put("imgs", imgs(q.o("imgs")));
            return ok("id", c.get("id"), "complainNum", db.count("complaints", "communityId", cur(q), "categoryId", c.get("categoryId")));
        });
        srv.on("/xilin/complaintsAndSuggestions/{id}/detail/", q -> ok("complaintsAndSuggestions", complaintFull(need("complaints", q.s("id")), q)));
        srv.on("/xilin/complaintsAndSuggestions/{id}/echo/", q -> {
            Map<String, Object> c = need("complaints", q.s("id"));
            if (Db.eq(c.get("userId"), q.uid())) {
                throw fail("这是您自己的投诉");
            }
            return like(q, "echo", c.get("id"), !liked("echo", c.get("id"), q.uid()));
        });
        srv.on("/xilin/complaintsAndSuggestions/{id}/echo/users/", q -> ok("users", likeUsers("echo", need("complaints", q.s("id")).get("id"))));
        srv.on("/xilin/complaintsAndSuggestions/{id}/attitude/publish/", q -> {
            Map<String, Object> c = need("complaints", q.s("id"));
            String a = q.s("attitude", "");
            if (!Arrays.asList("1", "2", "3").contains(a)) {
                throw fail("态度无效");
            }
            Map<String, Object> l = db.first("likes", "kind", "attitude", "itemId", c.get("id"), "userId", q.uid());
            if (l != null) {
                db.remove("likes", Json.num(l.get("id"), 0));
            }
            if (l == null || !a.equals(Json.str(l.get("content")))) {
                db.insert("likes", Json.of("kind", "attitude", "itemId", c.get("id"), "userId", q.uid(), "content", a));
            }
            return ok("id", c.get("id"));
        });
        srv.on("/xilin/complaintsAndSuggestions/reply/publish/", q -> addReply(q, "complaint", "messageId", "complaintsAndSuggestionsId"));
        srv.on("/xilin/complaintsAndSuggestions/{id}/delete/", q -> {
            Map<String, Object> c = need("complaints", q.s("id"));
            if (!Db.eq(c.get("userId"), q.uid()) && !hasRole(q.user, "ADMIN")) {
                forbidden();
            }
            db.remove("complaints", Json.num(c.get("id"), 0));
            return ok("id", c.get("id"));
        });
        srv.on("/xilin/complaintsAndSuggestions/{id}/treated/", q -> {
            Map<String, Object> c = need("complaints", q.s("id"));
            if (!Db.eq(c.get("userId"), q.uid()) && !hasRole(q.user, "ADMIN")) {
                forbidden();
            }
            long r = q.l("resultId", 0);
            if (r < 4 || r > 9) {
                throw fail("请选择处理结果");
            }
            c.put("state", r == 9 ? "3" : "2");
            c.put("treatResult", Json.of("resultId", r, "resultDes", RESULTS[(int) r], "userExplain", q.s("userExplain", ""),
                    "imgs", imgs(q.o("imgs")), "userId", q.uid(), "createTime", Db.now()));
            return ok("id", c.get("id"));
        });
        srv.on("/xilin/complaintsAndSuggestions/{id}/joinGroup/", q -> complaintGroup(q, need("complaints", q.s("id")), null));
        srv.on("/xilin/complaintsAndSuggestions/{id}/createGroup/", q -> {
            Map<String, Object> c = need("complaints", q.s("id"));
            if (db.get("groups", c.get("groupId")) != null) {
                throw fail("该投诉已有讨论群");
            }
            return complaintGroup(q, c, q.s("groupname", "投诉讨论群"));
        });
        srv.on("/xilin/complaintsAndSuggestions/category/{id}/joinGroup/", q -> {
            Map<String, Object> cat = need("complaintCategories", q.s("id"));
            Map<String, Object> g = db.first("groups", "communityId", cur(q), "complaintCategoryId", cat.get("id"));
            if (g == null) {
                g = db.insert("groups", Json.of("communityId", cur(q), "userId", q.uid(), "groupname", cat.get("name") + "讨论群",
                        "type", "3", "maxusers", 500, "approval", false, "allowType", "2", "public", true, "userIds", new ArrayList<>(),
                        "notice", "", "disturbIds", new ArrayList<>(), "complaintCategoryId", cat.get("id")));
                g.put("groupId", "g" + g.get("id"));
            }
            if (!Users.ids(g.get("userIds")).contains(q.uid())) {
                Json.list(g.get("userIds")).add(q.uid());
            }
            srv.toIm(g);
            return ok("group", group(g, q.user), "id", g.get("id"));
        });
        srv.on("/xilin/complaintsAndSuggestions/category/{id}/complainUsers/", q -> {
            List<Object> users = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> c : db.where("complaints", "communityId", cur(q), "categoryId", q.s("id"))) {
                if (!seen.contains(c.get("userId"))) {
                    seen.add(c.get("userId"));
                    users.add(userInfo(c.get("userId")));
                }
            }
            return ok("users", users);
        });
    }
}
