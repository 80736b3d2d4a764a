// Replacement for the app's backend server (the Xilin HTTP API): mutual help (services offered by
// neighbours and their orders), seek-help requests and the responses to them, and the
// neighbours' recommendations (contact infos).
package replacement.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Help extends Family {
    Help(BackendServer srv) {
        super(srv);
    }

    // ---- mutual help (services) ----

    private String reward(Map<String, Object> s) {
        if ("0".equals(Json.str(s.get("isFree")))) {
            return "免费";
        }
        double p = Json.dbl(s.get("price"), 0);
        String price = p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p);
        return price + "元/" + Json.str(dictRef("mutualHelpUnits", s.get("unitId")).get("des"));
    }

    private String cover(Map<String, Object> s) {
        String c = Json.str(s.get("coverBigPath"));
        return c == null || c.isEmpty() ? Json.str(picture(firstImg(s))) : c;
    }

    private List<Map<String, Object>> ordersOf(Object serviceId) {
        return db.where("orders", "helpId", serviceId);
    }

    private Map<String, Object> service(Map<String, Object> s, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>(s);
        List<Map<String, Object>> evals = db.find("likes", l -> "order".equals(l.get("kind"))
                && db.first("orders", "id", l.get("itemId"), "helpId", s.get("id")) != null);
        List<Object> reliableUsers = new ArrayList<>();
        int reliable = 0;
        for (Map<String, Object> e : evals) {
            if ("0".equals(Json.str(e.get("reliable")))) {
                reliable++;
                reliableUsers.add(userInfo(e.get("userId")));
            }
        }
        m.put("reward", reward(s));
        // a free service costs nothing: the app takes a price of 0 as free when it is edited
        m.put("price", "0".equals(Json.str(s.get("isFree"))) ? 0 : Json.dbl(s.get("price"), 0));
        m.put("cover", cover(s));
        m.put("categoryDes", Json.str(dictRef("mutualHelpCategories", s.get("categoryId")).get("des")));
        m.put("unitDes", Json.str(dictRef("mutualHelpUnits", s.get("unitId")).get("des")));
        m.put("orderNum", ordersOf(s.get("id")).size());
        m.put("totalOrderNum", ordersOf(s.get("id")).size());
        m.put("serviceTimes", db.find("orders", o -> Db.eq(o.get("helpId"), s.get("id"))
                && java.util.Arrays.asList("4", "5", "9").contains(Json.str(o.get("state")))).size());
        m.put("reliability", reliable);
        m.put("evaluationNum", evals.size());
        m.put("user", userInfo(s.get("userId")));
        m.put("imgs", imgs(s.get("imgs")));
        m.put("evaluations", list(evals, e -> Json.of("id", e.get("id"), "content", e.get("content"), "reliable", Json.num(e.get("reliable"), 0),
                "createTime", e.get("createTime"), "fromUser", userInfo(e.get("userId")))));
        m.put("reliableEvaluateUsers", reliableUsers);
        return m;
    }

    private static final String[] ORDER_OPS = {"", "提交了订单", "接受了订单", "拒绝了订单", "完成了服务", "确认了服务", "申请退单", "取消了订单", "同意退单", "评价了服务"};

    private Map<String, Object> order(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        Map<String, Object> s = db.get("mutualHelp", o.get("helpId"));
        m.put("state", Json.str(o.get("state")));
        m.put("number", "XL" + String.format("%08d", Json.num(o.get("id"), 0)));
        m.put("user", userInfo(o.get("userId")));
        m.put("cover", s == null ? "" : cover(s));
        m.put("mutualHelp", s == null ? null : service(s, null));
        m.put("operations", list(db.where("orderOperations", "orderId", o.get("id")), op -> {
            Map<String, Object> x = new LinkedHashMap<>(op);
            Map<String, Object> u = db.get("users", op.get("operatorId"));
            x.put("operatorName", u == null ? "" : u.get("name"));
            return x;
        }));
        return m;
    }

    private Map<String, Object> orderStep(Req q, boolean seller, int from1, int from2, int to) {
        Map<String, Object> o = need("orders", q.s("id"));
        Map<String, Object> s = db.get("mutualHelp", o.get("helpId"));
        Object actor = seller ? (s == null ? null : s.get("userId")) : o.get("userId");
        if (!Db.eq(actor, q.uid())) {
            forbidden();
        }
        long st = Json.num(o.get("state"), 0);
        if (st != from1 && st != from2) {
            throw fail("订单状态已变化，请刷新");
        }
        o.put("state", to);
        db.insert("orderOperations", Json.of("orderId", o.get("id"), "operation", ORDER_OPS[to], "operatorId", q.uid()));
        notify(seller ? o.get("userId") : s == null ? null : s.get("userId"), seller ? 4 : 3, "服务订单", ORDER_OPS[to], o.get("id"), q.uid());
        return ok("id", o.get("id"));
    }

    private List<Map<String, Object>> byStates(Req q, List<Map<String, Object>> rows) {
        List<String> states = q.all("states");
        if (states.isEmpty()) {
            return rows;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (states.contains(Json.str(r.get("state")))) {
                out.add(r);
            }
        }
        return out;
    }

    // ---- seek help ----

    private Map<String, Object> response(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put("state", Json.str(r.get("state")));
        m.put("user", userInfo(r.get("userId")));
        Map<String, Object> ev = db.first("likes", "kind", "response", "itemId", r.get("id"));
        m.put("evaluation", ev == null ? null : Json.of("reliable", Json.str(ev.get("reliable")), "content", ev.get("content")));
        m.put("seekHelpMessage", Json.str(r.get("helpId")));
        return m;
    }

    private Map<String, Object> accepted(Map<String, Object> h) {
        Map<String, Object> r = db.first("responses", "helpId", h.get("id"), "state", "2");
        return r == null ? null : response(r);
    }

    private Map<String, Object> seek(Map<String, Object> h, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>(h);
        List<Map<String, Object>> rs = db.find("responses", r -> Db.eq(r.get("helpId"), h.get("id")) && !"4".equals(Json.str(r.get("state"))));
        m.put("state", Json.str(h.get("state")));
        m.put("user", userInfo(h.get("userId")));
        m.put("responseNum", rs.size());
        m.put("orderNum", rs.size());
        m.put("replyNum", replyRows("seekHelp", h.get("id")).size());
        m.put("responsived", viewer != null && rs.stream().anyMatch(r -> Db.eq(r.get("userId"), viewer.get("id"))));
        m.put("serviceResponse", accepted(h));
        m.put("imgs", imgs(h.get("imgs")));
        m.put("reward", "0".equals(Json.str(h.get("isFree"))) ? "免费" : "有偿");
        m.put("categoryDes", Json.str(dictRef("seekHelpCategories", h.get("categoryId")).get("des")));
        m.put("responsiveUser", list(rs, r -> {
            Map<String, Object> u = db.get("users", r.get("userId"));
            return Json.of("id", r.get("userId"), "name", u == null ? "" : u.get("name"), "avator", u == null ? "" : u.get("avator"));
        }));
        return m;
    }

    private Map<String, Object> seekFull(Map<String, Object> h, Req q) {
        Map<String, Object> m = seek(h, q.user);
        m.put("replies", replies("seekHelp", h.get("id"), q.user));
        m.put("responses", list(db.where("responses", "helpId", h.get("id")), this::response));
        m.put("operations", list(db.where("helpOperations", "helpId", h.get("id")), op -> {
            Map<String, Object> x = new LinkedHashMap<>(op);
            Map<String, Object> u = db.get("users", op.get("operatorId"));
            x.put("operatorName", u == null ? "" : u.get("name"));
            return x;
        }));
        return m;
    }

    private void helpOp(Map<String, Object> h, Object responseId, String op, Req q) {
        db.insert("helpOperations", Json.of("helpId", h.get("id"), "responseId", responseId, "operation", op, "operatorId", q.uid()));
    }

    private Map<String, Object> myHelp(Req q) {
        Map<String, Object> h = need("seekHelp", q.s("id"));
        if (!Db.eq(h.get("userId"), q.uid())) {
            forbidden();
        }
        return h;
    }

    private Map<String, Object> myResponse(Req q) {
        Map<String, Object> r = need("responses", q.s("id"));
        if (!Db.eq(r.get("userId"), q.uid())) {
            forbidden();
        }
        return r;
    }

    // ---- recommendations ----

    private Map<String, Object> contact(Map<String, Object> c, Req q) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        Map<String, Object> cat = db.get("recommendationCategories", c.get("categoryId"));
        m.put("categoryName", cat == null ? "" : cat.get("name"));
        m.put("user", userInfo(c.get("userId")));
        m.put("reliability", likes("contactInfo", c.get("id")).size());
        m.put("replyNum", replyRows("contactInfo", c.get("id")).size());
        m.put("img", firstImg(c));
        m.put("imgs", imgs(c.get("imgs")));
        Map<String, Object> comm = db.get("communities", c.get("communityId"));
        double dLat = Json.dbl(c.get("lat"), 0) - Json.dbl(comm == null ? null : comm.get("lat"), 0);
        double dLon = Json.dbl(c.get("lon"), 0) - Json.dbl(comm == null ? null : comm.get("lon"), 0);
        m.put("distance", Math.round(Math.sqrt(dLat * dLat + dLon * dLon) * 111000));
        m.put("evaluated", liked("contactInfo", c.get("id"), q.uid()));
        return m;
    }

    @Override
    void register() {
        // services
        BackendServer.Handler publish = q -> {
            if (!q.has("title")) {
                throw fail("请输入服务标题");
            }
            if (!q.has("categoryId")) {
                throw fail("请选择服务类别");
            }
            Map<String, Object> s;
            if (q.path.contains("/info/update/")) {
                s = need("mutualHelp", q.s("id"));
                if (!Db.eq(s.get("userId"), q.uid())) {
                    forbidden();
                }
            } else {
                s = db.insert("mutualHelp", Json.of("communityId", cur(q), "userId", q.uid(), "state", "0"));
            }
            q.copy(s, "type", "title", "content", "coverBigPath", "coverSmallPath", "unitId", "categoryId", "isFree", "price");
            s.put("imgs", imgs(q.o("imgs")));
            return ok("mutualHelpMessageId", s.get("id"), "id", s.get("id"));
        };
        srv.on("/xilin/mutualHelpMessage/publish/", publish);
        srv.on("/xilin/mutualHelpMessage/info/update/", publish);
        srv.on("/xilin/mutualHelpMessage/list/", q -> {
            String cat = q.s("categoryId", "0");
            String uid = q.s("userId");
            List<Map<String, Object>> rows = db.find("mutualHelp", s -> Db.eq(s.get("communityId"), cur(q))
                    && (uid != null && !uid.isEmpty() && !"0".equals(uid) ? Db.eq(s.get("userId"), uid) : "0".equals(Json.str(s.get("state"))))
                    && ("0".equals(cat) || cat.isEmpty() || Db.eq(s.get("categoryId"), cat)));
            if ("1".equals(q.s("type"))) {
                rows.sort((a, b) -> ordersOf(b.get("id")).size() - ordersOf(a.get("id")).size());
            }
            return ok("mutualHelpMessages", list(page(q, rows), s -> service(s, q.user)));
        });
        srv.on("/xilin/mutualHelpMessage/myMutualHelpList/", q -> ok("mutualHelpMessages",
                list(db.where("mutualHelp", "userId", q.uid()), s -> service(s, q.user))));
        srv.on("/xilin/mutualHelpMessage/enjoyServiceList/", q -> {
            List<Object> out = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> o : db.where("orders", "userId", q.uid())) {
                Map<String, Object> s = db.get("mutualHelp", o.get("helpId"));
                if (s != null && !seen.contains(s.get("id"))) {
                    seen.add(s.get("id"));
                    Map<String, Object> m = service(s, q.user);
                    m.put("serviceTimes", db.where("orders", "userId", q.uid(), "helpId", s.get("id")).size());
                    out.add(m);
                }
            }
            return ok("mutualHelpMessages", out);
        });
        srv.on("/xilin/mutualHelpMessage/{id}/detail/", q -> ok("mutualHelpMessage", service(need("mutualHelp", q.s("id")), q.user)));
        srv.on("/xilin/mutualHelpMessage/state/update/", q -> {
            Map<String, Object> s = need("mutualHelp", q.s("id"));
            if (!Db.eq(s.get("userId"), q.uid())) {
                forbidden();
            }
            s.put("state", q.s("state", "0"));
            return ok("id", s.get("id"));
        });
        srv.on("/xilin/mutualHelpMessage/{id}/delete/", q -> {
            Map<String, Object> s = need("mutualHelp", q.s("id"));
            if (!Db.eq(s.get("userId"), q.uid())) {
                forbidden();
            }
            db.remove("mutualHelp", Json.num(s.get("id"), 0));
            return ok("id", s.get("id"));
        });
        srv.on("/xilin/mutualHelpMessage/{id}/evaluate/users/", q -> ok("users",
                Json.list(service(need("mutualHelp", q.s("id")), null).get("reliableEvaluateUsers"))));
        // orders
        srv.on("/xilin/orderMutualHelp/ordering/", q -> {
            Map<String, Object> s = need("mutualHelp", q.s("helpId"));
            if (Db.eq(s.get("userId"), q.uid())) {
                throw fail("不能预定自己的服务");
            }
            if (!"0".equals(Json.str(s.get("state")))) {
                throw fail("该服务已下架");
            }
            long n = Math.max(1, q.l("dealNumber", 1));
            double price = "0".equals(Json.str(s.get("isFree"))) ? 0 : Json.dbl(s.get("price"), 0);
            Map<String, Object> o = db.insert("orders", q.copy(Json.of("helpId", s.get("id"), "userId", q.uid(), "state", 1,
                    "dealNumber", n, "price", price, "total", price * n, "unitId", s.get("unitId"), "providerRemarks", ""),
                    "serviceTime", "remarks", "contact", "phoneNumber", "address"));
            db.insert("orderOperations", Json.of("orderId", o.get("id"), "operation", ORDER_OPS[1], "operatorId", q.uid()));
            notify(s.get("userId"), 3, "服务订单", "您有新的订单", o.get("id"), q.uid());
            return ok("orderId", o.get("id"), "id", o.get("id"));
        });
        srv.on("/xilin/orderMutualHelp/myList/", q -> ok("orders", list(page(q, byStates(q, db.where("orders", "userId", q.uid()))), this::order)));
        srv.on("/xilin/orderMutualHelp/othersList/", q -> ok("orders", list(page(q, byStates(q, db.find("orders", o -> {
            Map<String, Object> s = db.get("mutualHelp", o.get("helpId"));
            return s != null && Db.eq(s.get("userId"), q.uid());
        }))), this::order)));
        BackendServer.Handler detail = q -> {
            Map<String, Object> o = need("orders", q.s("id"));
            Map<String, Object> s = db.get("mutualHelp", o.get("helpId"));
            if (!Db.eq(o.get("userId"), q.uid()) && (s == null || !Db.eq(s.get("userId"), q.uid()))) {
                forbidden();
            }
            return ok("order", order(o));
        };
        srv.on("/xilin/orderMutualHelp/{id}/vender/detail/", detail);
        srv.on("/xilin/orderMutualHelp/{id}/vendee/detail/", detail);
        srv.on("/xilin/orderMutualHelp/{id}/accept/", q -> orderStep(q, true, 1, 1, 2));
        srv.on("/xilin/orderMutualHelp/{id}/refuse/", q -> orderStep(q, true, 1, 1, 3));
        srv.on("/xilin/orderMutualHelp/{id}/service/", q -> orderStep(q, true, 2, 2, 4));
        srv.on("/xilin/orderMutualHelp/{id}/acceptChargeback/", q -> orderStep(q, true, 6, 6, 8));
        srv.on("/xilin/orderMutualHelp/{id}/refuseChargeback/", q -> orderStep(q, true, 6, 6, 2));
        srv.on("/xilin/orderMutualHelp/{id}/cancel/", q -> orderStep(q, false, 1, 1, 7));
        srv.on("/xilin/orderMutualHelp/{id}/chargeback/", q -> orderStep(q, false, 2, 2, 6));
        srv.on("/xilin/orderMutualHelp/{id}/confirm/", q -> orderStep(q, false, 4, 4, 5));
        srv.on("/xilin/orderMutualHelp/{id}/vender/remarks/", q -> {
            Map<String, Object> o = need("orders", q.s("id"));
            Map<String, Object> s = db.get("mutualHelp", o.get("helpId"));
            if (s == null || !Db.eq(s.get("userId"), q.uid())) {
                forbidden();
            }
            o.put("providerRemarks", q.s("providerRemarks", ""));
            return ok("id", o.get("id"));
        });
        srv.on("/xilin/orderMutualHelp/evaluate/", q -> {
            q.vars.put("id", q.s("orderId", ""));
            Map<String, Object> r = orderStep(q, false, 5, 5, 9);
            like(q, "order", q.s("orderId"), true);
            return r;
        });
        // seek help
        srv.on("/xilin/seekHelpMessage/publish/", q -> {
            if (!q.has("title") && !q.has("content")) {
                throw fail("请输入求助内容");
            }
            Map<String, Object> h = db.insert("seekHelp", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "state", "1"),
                    "type", "title", "content", "isFree", "categoryId", "timeLimit", "serviceTime"));
            h.put("imgs", imgs(q.o("imgs")));
            return ok("seekHelpMessageId", h.get("id"), "id", h.get("id"));
        });
        BackendServer.Handler seekList = q -> {
            String uid = q.s("userId");
            String fin = q.s("isFinished");
            List<Map<String, Object>> rows = db.find("seekHelp", h -> Db.eq(h.get("communityId"), cur(q))
                    && (uid == null || uid.isEmpty() || "0".equals(uid) || Db.eq(h.get("userId"), uid))
                    && (fin == null || fin.isEmpty() || ("true".equals(fin) == (Json.num(h.get("state"), 1) >= 3))));
            List<Object> page = list(page(q, rows), h -> seek(h, q.user));
            List<Map<String, Object>> rec = db.find("seekHelp", h -> Db.eq(h.get("communityId"), cur(q))
                    && "1".equals(Json.str(h.get("state"))) && !Db.eq(h.get("userId"), q.uid())
                    && db.first("responses", "helpId", h.get("id"), "userId", q.uid()) == null);
            List<Object> recommend = list(rec.subList(0, Math.min(5, rec.size())), h -> seek(h, q.user));
            return q.path.contains("recommendList") ? ok("recommend", list(page(q, rec), h -> seek(h, q.user)))
                    : ok("new", page, "recommend", recommend);
        };
        srv.on("/xilin/seekHelpMessage/list/", seekList);
        srv.on("/xilin/seekHelpMessage/recommendList/", seekList);
        srv.on("/xilin/seekHelpMessage/myList/", q -> {
            String st = q.s("state", "0");
            return ok("seekHelpMessages", list(db.find("seekHelp", h -> Db.eq(h.get("userId"), q.uid())
                    && ("0".equals(st) || st.isEmpty() || Db.eq(h.get("state"), st))), h -> seek(h, q.user)));
        });
        srv.on("/xilin/seekHelpMessage/{id}/detail/", q -> {
            Map<String, Object> h = need("seekHelp", q.s("id"));
            h.put("browseNum", Json.num(h.get("browseNum"), 0) + 1);
            return ok("seekHelpMessage", seekFull(h, q));
        });
        srv.on("/xilin/seekHelpMessage/{id}/seekDetail/", q -> ok("seekHelpMessage", seekFull(need("seekHelp", q.s("id")), q)));
        srv.on("/xilin/seekHelpMessage/reply/publish/", q -> addReply(q, "seekHelp", "seekHelpMessageId", "messageId"));
        srv.on("/xilin/seekHelpMessage/{id}/responseUsers/", q -> ok("users",
                list(db.where("responses", "helpId", q.s("id")), r -> userInfo(r.get("userId")))));
        srv.on("/xilin/seekHelpMessage/{id}/delete/", q -> {
            Map<String, Object> h = myHelp(q);
            db.remove("seekHelp", Json.num(h.get("id"), 0));
            return ok("id", h.get("id"));
        });
        srv.on("/xilin/seekHelpMessage/{id}/cancel/", q -> {
            Map<String, Object> h = myHelp(q);
            String st = Json.str(h.get("state"));
            if ("1".equals(st)) {
                h.put("state", "6");
            } else if ("2".equals(st)) {
                h.put("state", "5");
            } else {
                throw fail("当前状态不能放弃求助");
            }
            helpOp(h, null, "申请放弃求助", q);
            return ok("id", h.get("id"));
        });
        srv.on("/xilin/seekHelpMessage/{id}/confirm/", q -> {
            Map<String, Object> h = myHelp(q);
            if (!"3".equals(Json.str(h.get("state")))) {
                throw fail("对方尚未完成帮助");
            }
            h.put("state", "4");
            helpOp(h, null, "确认了帮助", q);
            return ok("id", h.get("id"));
        });
        srv.on("/xilin/responseSeekHelp/ordering/", q -> {
            Map<String, Object> h = need("seekHelp", q.s("helpId"));
            if (Db.eq(h.get("userId"), q.uid())) {
                throw fail("不能响应自己的求助");
            }
            if (!"1".equals(Json.str(h.get("state")))) {
                throw fail("该求助已有人帮助");
            }
            if (db.first("responses", "helpId", h.get("id"), "userId", q.uid(), "state", "1") != null) {
                throw fail("您已响应过该求助");
            }
            Map<String, Object> r = db.insert("responses", q.copy(Json.of("helpId", h.get("id"), "userId", q.uid(), "state", "1"),
                    "reward", "remarks", "contact", "phoneNumber", "address"));
            helpOp(h, r.get("id"), "提交了响应", q);
            notify(h.get("userId"), 5, 3, "求助", "有热心人响应了您的求助", h.get("id"), q.uid());
            return ok("responseId", r.get("id"), "id", r.get("id"));
        });
        srv.on("/xilin/responseSeekHelp/myList/", q -> {
            String st = q.s("state", "0");
            return ok("responseSeekHelps", list(db.find("responses", r -> Db.eq(r.get("userId"), q.uid())
                    && ("0".equals(st) || st.isEmpty() || Db.eq(r.get("state"), st))), r -> {
                        Map<String, Object> m = response(r);
                        Map<String, Object> h = db.get("seekHelp", r.get("helpId"));
                        m.put("seekHelpMessage", h == null ? null : seek(h, q.user));
                        return m;
                    }));
        });
        srv.on("/xilin/responseSeekHelp/{id}/detail/", q -> {
            Map<String, Object> r = need("responses", q.s("id"));
            Map<String, Object> m = response(r);
            Map<String, Object> h = db.get("seekHelp", r.get("helpId"));
            m.put("seekHelpMessage", h == null ? null : seekFull(h, q));
            return ok("responseSeekHelp", m);
        });
        srv.on("/xilin/responseSeekHelp/{id}/accept/", q -> {
            Map<String, Object> r = need("responses", q.s("id"));
            Map<String, Object> h = need("seekHelp", r.get("helpId"));
            if (!Db.eq(h.get("userId"), q.uid())) {
                forbidden();
            }
            if (!"1".equals(Json.str(h.get("state"))) || !"1".equals(Json.str(r.get("state")))) {
                throw fail("当前状态不能接受帮助");
            }
            for (Map<String, Object> other : db.where("responses", "helpId", h.get("id"), "state", "1")) {
                other.put("state", "3");
            }
            r.put("state", "2");
            r.put("acceptTime", Db.now());
            h.put("state", "2");
            helpOp(h, r.get("id"), "接受了帮助", q);
            notify(r.get("userId"), 6, 3, "求助", "对方接受了您的帮助", h.get("id"), q.uid());
            return ok("id", r.get("id"));
        });
        srv.on("/xilin/responseSeekHelp/{id}/service/", q -> {
            Map<String, Object> r = myResponse(q);
            Map<String, Object> h = need("seekHelp", r.get("helpId"));
            if (!"2".equals(Json.str(r.get("state"))) || !"2".equals(Json.str(h.get("state")))) {
                throw fail("当前状态不能完成帮助");
            }
            h.put("state", "3");
            helpOp(h, r.get("id"), "完成了帮助", q);
            return ok("id", r.get("id"));
        });
        srv.on("/xilin/responseSeekHelp/{id}/cancel/", q -> {
            Map<String, Object> r = myResponse(q);
            Map<String, Object> h = need("seekHelp", r.get("helpId"));
            if ("2".equals(Json.str(r.get("state"))) && "2".equals(Json.str(h.get("state")))) {
                h.put("state", "1");
            } else if (!"1".equals(Json.str(r.get("state")))) {
                throw fail("当前状态不能取消响应");
            }
            r.put("state", "4");
            helpOp(h, r.get("id"), "取消了响应", q);
            return ok("id", r.get("id"));
        });
        BackendServer.Handler cancelReply = q -> {
            Map<String, Object> r = myResponse(q);
            Map<String, Object> h = need("seekHelp", r.get("helpId"));
            if (!"5".equals(Json.str(h.get("state")))) {
                throw fail("对方没有申请放弃");
            }
            boolean accept = q.path.contains("acceptCancel");
            h.put("state", accept ? "6" : "2");
            helpOp(h, r.get("id"), accept ? "同意放弃" : "拒绝放弃", q);
            return ok("id", r.get("id"));
        };
        srv.on("/xilin/responseSeekHelp/{id}/acceptCancel/", cancelReply);
        srv.on("/xilin/responseSeekHelp/{id}/refuseCancel/", cancelReply);
        srv.on("/xilin/responseSeekHelp/{id}/evaluate/", q -> {
            Map<String, Object> r = need("responses", q.s("id"));
            Map<String, Object> h = need("seekHelp", r.get("helpId"));
            if (!Db.eq(h.get("userId"), q.uid())) {
                forbidden();
            }
            if (!"4".equals(Json.str(h.get("state")))) {
                throw fail("请先确认帮助");
            }
            like(q, "response", r.get("id"), true);
            h.put("state", "7");
            helpOp(h, r.get("id"), "评价了帮助", q);
            return ok("id", r.get("id"));
        });
        // recommendations
        srv.on("/xilin/recommendation/contactInfo/list/", q -> {
            String cat = q.s("categoryId", "0");
            String uid = q.s("userId");
            List<Map<String, Object>> rows = db.find("contactInfos", c -> Db.eq(c.get("communityId"), cur(q))
                    && (uid == null || uid.isEmpty() || "0".equals(uid) || Db.eq(c.get("userId"), uid))
                    && ("0".equals(cat) || cat.isEmpty() || Db.eq(c.get("categoryId"), cat)
                    || db.first("recommendationCategories", "id", c.get("categoryId"), "parentId", cat) != null));
            return ok("contactInfos", list(page(q, rows), c -> contact(c, q)));
        });
        srv.on("/xilin/recommendation/contactInfo/{id}/detail/", q -> {
            Map<String, Object> c = need("contactInfos", q.s("id"));
            Map<String, Object> m = contact(c, q);
            m.put("replies", replies("contactInfo", c.get("id"), q.user));
            m.put("reliableEvaluateUsers", list(likes("contactInfo", c.get("id")), l -> {
                Map<String, Object> u = db.get("users", l.get("userId"));
                return Json.of("id", l.get("userId"), "avator", u == null ? "" : u.get("avator"), "name", u == null ? "" : u.get("name"));
            }));
            return ok("contactInfo", m);
        });
        srv.on("/xilin/recommendation/contactInfo/publish/", q -> {
            if (!q.has("name") || !q.has("phoneNumber")) {
                throw fail("请填写名称和电话");
            }
            Map<String, Object> c = db.insert("contactInfos", q.copy(Json.of("communityId", cur(q), "userId", q.uid(), "callsNum", 0),
                    "categoryId", "name", "phoneNumber", "addressDetail", "illustration", "address", "lon", "lat"));
            c.put("imgs", imgs(q.o("imgs")));
            return ok("contactInfoId", c.get("id"), "id", c.get("id"));
        });
        srv.on("/xilin/recommendation/contactInfo/{id}/callsNum/increase/", q -> {
            Map<String, Object> c = need("contactInfos", q.s("id"));
            c.put("callsNum", Json.num(c.get("callsNum"), 0) + 1);
            return ok("id", c.get("id"));
        });
        srv.on("/xilin/recommendation/contactInfo/reply/publish/", q -> addReply(q, "contactInfo", "contactInfoId", "messageId"));
        srv.on("/xilin/recommendation/contactInfo/{id}/evaluate/publish/", q -> like(q, "contactInfo", need("contactInfos", q.s("id")).get("id"), true));
        srv.on("/xilin/recommendation/contactInfo/{id}/evaluate/cancel/", q -> like(q, "contactInfo", need("contactInfos", q.s("id")).get("id"), false));
        srv.on("/xilin/recommendation/contactInfo/{contactInfoId}/evaluate/list/", q -> ok("users", likeUsers("contactInfo", q.s("contactInfoId"))));
        srv.on("/xilin/recommendation/contactInfo/{id}/delete/", q -> {
            Map<String, Object> c = need("contactInfos", q.s("id"));
            if (!Db.eq(c.get("userId"), q.uid()) && !hasRole(q.user, "ADMIN")) {
                forbidden();
            }
            db.remove("contactInfos", Json.num(c.get("id"), 0));
            return ok("id", c.get("id"));
        });
    }
}
