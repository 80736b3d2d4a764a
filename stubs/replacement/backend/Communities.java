// Replacement for the app's backend server (the Xilin HTTP API): communities, buildings, houses
// and units, joining a community, verifying the house and identity, and the reviews of it.
package replacement.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Communities extends Family {
    Communities(BackendServer srv) {
        super(srv);
    }

    Map<String, Object> community(Map<String, Object> c) {
        return Json.of("id", c.get("id"), "name", c.get("name"), "address", c.get("address"),
                "buildings", db.count("buildings", "communityId", c.get("id")));
    }

    Map<String, Object> building(Map<String, Object> b) {
        return Json.of("id", b.get("id"), "buildingNo", b.get("buildingNo"), "name", b.get("buildingNo"),
                "numberOfPeople", db.count("userCommunities", "buildingNoId", b.get("id"), "state", "0"));
    }

    /** One user-community row as the app's UserCommunityResponse.UserCommunity. */
    static Map<String, Object> ucAnswer(Family f, Map<String, Object> uc) {
        Map<String, Object> b = f.db.get("buildings", uc.get("buildingNoId"));
        Map<String, Object> h = f.db.get("houses", uc.get("houseNoId"));
        return Json.of("id", uc.get("id"), "userCommunityId", uc.get("id"), "state", Json.str(uc.get("state")),
                "buildingNo", b == null ? uc.getOrDefault("buildingNo", "") : b.get("buildingNo"), "buildingNoId", uc.getOrDefault("buildingNoId", 0),
                "houseNo", h == null ? uc.getOrDefault("houseNo", "") : h.get("houseNo"), "houseNoId", uc.getOrDefault("houseNoId", 0),
                "identity", Json.str(uc.getOrDefault("identity", "")), "remarks", uc.getOrDefault("remarks", ""),
                "notpassReason", uc.getOrDefault("notpassReason", ""), "authenticateTime", uc.getOrDefault("authenticateTime", ""),
                "createTime", uc.get("createTime"), "operator", uc.get("operatorId") == null ? null : f.userInfo(uc.get("operatorId")),
                "user", f.userInfo(uc.get("userId")), "materials", imgs(uc.get("materials")));
    }

    private Map<String, Object> join(Req q, Object communityId, Object inviterId) {
        Map<String, Object> c = need("communities", communityId);
        Map<String, Object> uc = db.first("userCommunities", "userId", q.uid(), "communityId", c.get("id"));
        if (uc != null) {
            throw fail("220004", "您已加入该小区");
        }
        if (userCommunities(q.uid()).size() >= 6) {
            throw fail("最多加入6个小区");
        }
        db.insert("userCommunities", Json.of("userId", q.uid(), "communityId", c.get("id"), "state", "1", "isPublic", "0"));
        q.user.put("currentCommunityId", c.get("id"));
        if (inviterId != null) {
            q.user.putIfAbsent("inviterId", inviterId);
        }
        return ok("token", q.token, "user", profile(q.user));
    }

    /**
     * The user's own community row named in the path. CourtConfirmActivity puts the current
     * community id there, so a community id of one of the user's rows is taken as well.
     */
    private Map<String, Object> myUc(Req q) {
        Map<String, Object> uc = db.get("userCommunities", q.s("userCommunityId"));
        if (uc == null || !Db.eq(uc.get("userId"), q.uid())) {
            uc = db.first("userCommunities", "userId", q.uid(), "communityId", q.s("userCommunityId"));
        }
        if (uc == null) {
            throw gone();
        }
        return uc;
    }

    private void requireAdmin(Req q) {
        if (!hasRole(q.user, "ADMIN")) {
            forbidden();
        }
    }

    private Map<String, Object> authenticate(Req q, Map<String, Object> uc) {
        if (!q.has("identity")) {
            throw fail("请选择身份");
        }
        if (!q.has("buildingNoId") && !q.has("buildingNo")) {
            throw fail("请选择楼栋号");
        }
        q.copy(uc, "buildingNoId", "buildingNo", "houseNoId", "houseNo", "identity");
        Map<String, Object> b = db.get("buildings", uc.get("buildingNoId"));
        if (b == null && q.has("buildingNo")) {
            b = db.first("buildings", "communityId", uc.get("communityId"), "buildingNo", q.s("buildingNo"));
            uc.put("buildingNoId", b == null ? 0 : b.get("id"));
        }
        Map<String, Object> h = db.get("houses", uc.get("houseNoId"));
        if (h == null && b != null && q.has("houseNo")) {
            h = db.first("houses", "buildingId", b.get("id"), "houseNo", q.s("houseNo"));
            uc.put("houseNoId", h == null ? 0 : h.get("id"));
        }
        uc.put("materials", imgs(q.o("materials")));
        uc.put("notpassReason", "");
        // The property's collected data confirms the house at once; otherwise an admin reviews it.
        Map<String, Object> collected = db.first("collectInfos", "phoneNumber", q.user.get("phoneNumber"),
                "communityId", uc.get("communityId"), "houseNoId", uc.get("houseNoId"));
        uc.put("state", collected != null ? "0" : "2");
        q.user.put("currentCommunityId", uc.get("communityId"));
        return ok("id", uc.get("id"), "token", q.token, "user", profile(q.user));
    }

    private Map<String, Object> review(Req q, boolean pass, boolean byHouseholder) {
        Map<String, Object> uc = need("userCommunities", q.s("userCommunityId"));
        if (byHouseholder) {
            Map<String, Object> mine = currentUc(q.user);
            if (mine == null || !Db.eq(mine.get("houseNoId"), uc.get("houseNoId")) || !"0".equals(Json.str(mine.get("state")))) {
                forbidden();
            }
        } else {
            requireAdmin(q);
        }
        if (pass) {
            q.copy(uc, "buildingNoId", "houseNoId");
            uc.put("state", "0");
        } else {
            if (!q.has("notpassReason")) {
                throw fail("请填写原因");
            }
            uc.put("state", "3");
            uc.put("notpassReason", q.s("notpassReason"));
        }
        uc.put("operatorId", q.uid());
        uc.put("authenticateTime", Db.now());
        notify(uc.get("userId"), 9, pass ? "认证通过" : "认证未通过", pass ? "您的房屋认证已通过" : q.s("notpassReason"), uc.get("id"), q.uid());
        return ok("id", uc.get("id"));
    }

    @Override
    void register() {
        srv.on("/xilin/dict/community/query/", q -> {
            String name = q.s("name", "");
            String city = q.s("cityId", "");
            return ok("communities", list(db.find("communities", c -> Json.str(c.get("name")).contains(name)
                    && (city.isEmpty() || city.equals("0") || city.equals(Json.str(c.get("cityId"))))), this::community));
        });
        srv.on("/xilin/user/location/verify/", q -> {
            double lat = Json.dbl(q.o("lat"), 0);
            double lon = Json.dbl(q.o("lon"), 0);
            List<Map<String, Object>> cs = db.all("communities");
            if (lat != 0 || lon != 0) {
                cs.sort((a, b) -> Double.compare(dist(a, lat, lon), dist(b, lat, lon)));
            }
            return ok("communities", list(cs, this::community));
        });
        srv.on("/xilin/user/location/authenticate/", q -> join(q, q.s("communityId"), null));
        srv.on("/xilin/invitation/detail/", q -> {
            Map<String, Object> inv = db.first("invitations", "code", q.s("code"));
            if (inv == null) {
                throw fail("邀请码无效");
            }
            return ok("community", community(need("communities", inv.get("communityId"))));
        });
        srv.on("/xilin/location/authenticate/", q -> {
            Map<String, Object> inv = db.first("invitations", "code", q.s("code"));
            if (inv == null) {
                throw fail("邀请码无效");
            }
            return join(q, inv.get("communityId"), inv.get("inviterId"));
        });
        srv.on("/xilin/community/report/", q -> {
            if (!q.has("name")) {
                throw fail("请输入小区名称");
            }
            Map<String, Object> r = db.insert("communityReports", q.copy(Json.of("userId", q.uid()), "name", "address", "cityId", "lon", "lat"));
            return ok("id", r.get("id"));
        });
        srv.on("/xilin/dict/community/{id}/buildings/list/", q -> ok("buildings",
                list(sorted(db.where("buildings", "communityId", q.s("id"))), this::building)));
        for (String prefix : new String[] {"/xilin", "/api", "/app"}) {
            srv.on(prefix + "/user/community/buildings/list/", q -> {
                String no = q.s("buildingNo", "");
                return ok("buildings", list(sorted(db.find("buildings", b -> Db.eq(b.get("communityId"), cur(q))
                        && Json.str(b.get("buildingNo")).contains(no))), this::building));
            });
        }
        srv.on("/xilin/dict/community/buildings/add/", q -> {
            requireAdmin(q);
            if (!q.has("buildingNo")) {
                throw fail("请输入楼栋号");
            }
            if (db.first("buildings", "communityId", cur(q), "buildingNo", q.s("buildingNo")) != null) {
                throw fail("该楼栋号已存在");
            }
            return ok("id", db.insert("buildings", Json.of("communityId", cur(q), "buildingNo", q.s("buildingNo"))).get("id"));
        });
        srv.on("/xilin/dict/community/buildings/{id}/delete/", q -> {
            requireAdmin(q);
            Map<String, Object> b = need("buildings", q.s("id"));
            if (db.count("userCommunities", "buildingNoId", b.get("id"), "state", "0") > 0) {
                throw fail("该楼栋还有住户，不能删除");
            }
            db.remove("buildings", Json.num(b.get("id"), 0));
            for (Map<String, Object> h : db.where("houses", "buildingId", b.get("id"))) {
                db.remove("houses", Json.num(h.get("id"), 0));
            }
            return ok("id", b.get("id"));
        });
        srv.on("/xilin/dict/community/building/{id}/houses/list/", q -> {
            String name = q.s("name", "");
            return ok("houses", list(sorted(db.find("houses", h -> Db.eq(h.get("buildingId"), q.s("id"))
                    && Json.str(h.get("houseNo")).contains(name))), h -> Json.of("id", h.get("id"), "houseNo", h.get("houseNo"),
                    "remarks", h.getOrDefault("remarks", ""))));
        });
        srv.on("/xilin/dict/community/building/{id}/house/add/", q -> {
            requireAdmin(q);
            Map<String, Object> b = need("buildings", q.s("id"));
            if (!q.has("houseNo")) {
                throw fail("请输入房号");
            }
            if (db.first("houses", "buildingId", b.get("id"), "houseNo", q.s("houseNo")) != null) {
                throw fail("该房号已存在");
            }
            return ok("id", db.insert("houses", Json.of("buildingId", b.get("id"), "houseNo", q.s("houseNo"))).get("id"));
        });
        srv.on("/xilin/dict/community/building/house/{id}/delete/", q -> {
            requireAdmin(q);
            Map<String, Object> h = need("houses", q.s("id"));
            if (db.count("userCommunities", "houseNoId", h.get("id"), "state", "0") > 0) {
                throw fail("该房屋还有住户，不能删除");
            }
            db.remove("houses", Json.num(h.get("id"), 0));
            return ok("id", h.get("id"));
        });
        srv.on("/xilin/dict/community/{id}/units/list/", q -> {
            List<Object> units = new ArrayList<>();
            Map<String, Object> c = need("communities", q.s("id"));
            for (Map<String, Object> b : sorted(db.where("buildings", "communityId", c.get("id")))) {
                for (Map<String, Object> h : sorted(db.where("houses", "buildingId", b.get("id")))) {
                    Map<String, Object> owner = db.first("userCommunities", "houseNoId", h.get("id"), "state", "0");
                    units.add(Json.of("id", h.get("id"), "type", "1", "name", Json.str(b.get("buildingNo")) + Json.str(h.get("houseNo")),
                            "address", Json.str(c.get("name")) + b.get("buildingNo") + h.get("houseNo"), "confirm", owner != null,
                            "communityId", c.get("id"), "userId", owner == null ? 0 : owner.get("userId"), "isSystem", false));
                }
            }
            return ok("units", units);
        });
        // the user's communities
        srv.on("/xilin/user/community/{userCommunityId}/switch/", q -> {
            Map<String, Object> uc = myUc(q);
            q.user.put("currentCommunityId", uc.get("communityId"));
            return ok("token", q.token, "user", profile(q.user));
        });
        srv.on("/xilin/user/community/{userCommunityId}/exit/", q -> {
            Map<String, Object> uc = myUc(q);
            db.remove("userCommunities", Json.num(uc.get("id"), 0));
            if (Db.eq(q.user.get("currentCommunityId"), uc.get("communityId"))) {
                List<Map<String, Object>> rest = userCommunities(q.uid());
                q.user.put("currentCommunityId", rest.isEmpty() ? null : rest.get(0).get("communityId"));
            }
            return ok("id", uc.get("id"), "token", q.token, "user", profile(q.user));
        });
        srv.on("/xilin/user/community/{userCommunityId}/material/list/", q -> ok("materials", imgs(need("userCommunities", q.s("userCommunityId")).get("materials"))));
        srv.on("/xilin/user/community/{userCommunityId}/privacy/setting/", q -> {
            Map<String, Object> uc = myUc(q);
            q.copy(uc, "isPublic");
            return ok("id", uc.get("id"));
        });
        srv.on("/xilin/user/community/register/query", q -> ok("collectInfos", list(db.where("collectInfos",
                "phoneNumber", q.user.get("phoneNumber"), "communityId", cur(q)), ci -> {
                    Map<String, Object> b = db.get("buildings", ci.get("buildingNoId"));
                    Map<String, Object> h = db.get("houses", ci.get("houseNoId"));
                    return Json.of("identity", ci.get("identity"), "buildingNoId", ci.get("buildingNoId"), "houseNoId", ci.get("houseNoId"),
                            "buildingNo", b == null ? "" : b.get("buildingNo"), "houseNo", h == null ? "" : h.get("houseNo"));
                })));
        srv.on("/xilin/user/authenticate/", q -> {
            Object cid = q.has("communityId") ? q.s("communityId") : cur(q);
            Map<String, Object> uc = db.first("userCommunities", "userId", q.uid(), "communityId", cid);
            if (uc == null) {
                need("communities", cid);
                uc = db.insert("userCommunities", Json.of("userId", q.uid(), "communityId", Json.num(cid, 0), "state", "1", "isPublic", "0"));
            }
            return authenticate(q, uc);
        });
        srv.on("/xilin/user/community/{userCommunityId}/authenticate/", q -> authenticate(q, myUc(q)));
        srv.on("/xilin/user/community/{userCommunityId}/modify/", q -> authenticate(q, myUc(q)));
        srv.on("/xilin/user/community/{userCommunityId}/pass/", q -> review(q, true, false));
        srv.on("/xilin/user/community/{userCommunityId}/notpass/", q -> review(q, false, false));
        srv.on("/xilin/user/communityAuth/{userCommunityId}/pass/", q -> review(q, true, true));
        srv.on("/xilin/user/communityAuth/{userCommunityId}/notpass/", q -> review(q, false, true));
        srv.on("/xilin/user/community/up2PropertyOwner/", q -> {
            Map<String, Object> uc = currentUc(q.user);
            if (uc == null) {
                throw fail("请先加入小区");
            }
            if (imgs(q.o("imgs")).isEmpty()) {
                throw fail("请上传产权证明");
            }
            uc.put("identity", "3");
            uc.put("materials", imgs(q.o("imgs")));
            uc.put("state", "2");
            return ok("user", profile(q.user));
        });
        srv.on("/xilin/manage/verify/count/", q -> {
            long c = cur(q);
            Map<String, Object> mine = currentUc(q.user);
            int inHouse = mine == null || mine.get("houseNoId") == null ? 0
                    : db.count("userCommunities", "houseNoId", mine.get("houseNoId"), "state", "2");
            return ok("userAuthentication", db.count("userCommunities", "communityId", c, "state", "2"),
                    "ownersCommitteeMember", db.count("committeeMembers", "communityId", c, "state", "2", "type", "1"),
                    "sponsor", db.count("committeeMembers", "communityId", c, "state", "2", "type", "2"),
                    "userAuthenticationInHouse", inHouse,
                    "addOwnersCommitteeApplication", db.count("committeeReports", "communityId", c, "state", "1"),
                    "userApplyVisitCount", db.count("visitInfos", "targetUserId", q.uid(), "state", "1"));
        });
        // the admin's review lists: applications waiting, or those an admin has passed or refused
        srv.on("/xilin/user/community/verify/list/", q -> {
            requireAdmin(q);
            boolean verified = "true".equals(q.s("verified"));
            return ok("userCommunities", list(page(q, db.find("userCommunities", uc -> Db.eq(uc.get("communityId"), cur(q))
                    && (verified ? uc.get("operatorId") != null : "2".equals(Json.str(uc.get("state")))))), uc -> ucAnswer(this, uc)));
        });
    }

    private static double dist(Map<String, Object> c, double lat, double lon) {
        double a = Json.dbl(c.get("lat"), 0) - lat;
        double b = Json.dbl(c.get("lon"), 0) - lon;
        return a * a + b * b;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> l) {
        java.util.Collections.reverse(l);
        return l;
    }
}
