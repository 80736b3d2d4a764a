// Replacement for the app's backend server (the Xilin HTTP API): login (phone and RSA-encrypted
// password, QQ, WeChat), registration, SMS codes, passwords, the user's profile, cars, pets,
// skills, faces, neighbours and household members.
package replacement.backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

final class Users extends Family {
    private PrivateKey key;

    Users(BackendServer srv) {
        super(srv);
    }

    /** Decrypts what the app's RsaUtil sends: Base64 of RSA/ECB/PKCS1Padding over UTF-8 text. */
    String decrypt(String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            throw fail("加密信息为空");
        }
        try {
            if (key == null) {
                String pem = new String(Db.resource("server_key.pem"), StandardCharsets.US_ASCII);
                String b64 = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END PRIVATE KEY-----"));
                key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(b64)));
            }
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail("加密信息无法解密");
        }
    }

    private String[] fields(String cipherText, int min) {
        String[] f = decrypt(cipherText).split("#", -1);
        if (f.length < min) {
            throw fail("加密信息格式错误");
        }
        return f;
    }

    Map<String, Object> loginAnswer(Map<String, Object> u) {
        if ("9".equals(Json.str(u.get("state")))) {
            throw fail("220001", "该账号已被封禁");
        }
        return ok("token", srv.newToken(Json.num(u.get("id"), 0)), "user", profile(u));
    }

    Map<String, Object> newUser(String phone, String password) {
        Map<String, Object> u = db.insert("users", Json.of("phoneNumber", phone, "password", password, "name", "",
                "avator", srv.defaultAvatar(), "sex", "0", "state", "1", "phoneNumberPublic", "0", "skills", new ArrayList<>(),
                "interests", new ArrayList<>(), "roles", new ArrayList<>()));
        u.put("hxUsername", "xl" + u.get("id"));
        u.put("hxPassword", "hx" + Long.toHexString(Double.doubleToLongBits(Math.random())));
        return u;
    }

    private void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
    }

    @Override
    void register() {
        srv.open("/xilin/login/", q -> {
            String[] f = fields(q.s("password"), 2);
            Map<String, Object> u = db.first("users", "phoneNumber", f[0]);
            if (u == null) {
                throw fail("该手机号尚未注册");
            }
            if (!f[1].equals(Json.str(u.get("password")))) {
                throw fail("密码错误");
            }
            return loginAnswer(u);
        });
        srv.open("/xilin/thirdPartyLogin/", q -> {
            String openId = q.s("openId");
            if (openId == null || openId.isEmpty()) {
                throw fail("登录信息不完整");
            }
            Map<String, Object> u = db.first("users", "qqOpenId", openId);
            if (u == null) {
                u = newUser(null, null);
                u.put("qqOpenId", openId);
                u.put("name", q.s("name", ""));
                u.put("avator", q.s("avator", ""));
            }
            return loginAnswer(u);
        });
        srv.open("/xilin/wxThirdPartyLogin/{code}", q -> {
            // WeChat sign-in: a code already bound maps to its user; any other code from the
            // stand-in signs in the seed user marked wxDefault and is bound to it.
            Map<String, Object> u = db.first("users", "wxCode", q.s("code"));
            if (u == null) {
                u = db.first("users", "wxDefault", true);
            }
            if (u == null) {
                throw fail("微信登录失败");
            }
            return loginAnswer(u);
        });
        srv.open("/xilin/register/verificationCode/", q -> {
            checkPhone(q.s("phoneNumber"));
            if (db.first("users", "phoneNumber", q.s("phoneNumber")) != null) {
                throw fail("该手机号已注册");
            }
            srv.sendSms(q.s("phoneNumber"));
            return ok("id", 0);
        });
        srv.open("/xilin/register/", q -> {
            String[] f = fields(q.s("registerInfo"), 2);
            checkPhone(f[0]);
            if (!srv.checkSms(f[0], q.s("verificationCode"))) {
                throw fail("验证码错误");
            }
            if (db.first("users", "phoneNumber", f[0]) != null) {
                throw fail("该手机号已注册");
            }
            if (f[1].length() < 6) {
                throw fail("请输入6-15位密码");
            }
            return loginAnswer(newUser(f[0], f[1]));
        });
        srv.open("/xilin/resetPassword/verificationCode/", q -> {
            checkPhone(q.s("phoneNumber"));
            if (db.first("users", "phoneNumber", q.s("phoneNumber")) == null) {
                throw fail("该手机号尚未注册");
            }
            srv.sendSms(q.s("phoneNumber"));
            return ok("id", 0);
        });
        srv.open("/xilin/user/password/reset/", q -> {
            String[] f = fields(q.s("password"), 2);
            Map<String, Object> u = db.first("users", "phoneNumber", f[0]);
            if (u == null) {
                throw fail("该手机号尚未注册");
            }
            if (!srv.checkSms(f[0], q.s("verificationCode"))) {
                throw fail("验证码错误");
            }
            u.put("password", f[1]);
            return ok("id", u.get("id"));
        });
        srv.on("/xilin/bindPhone/verificationCode/", q -> {
            checkPhone(q.s("phoneNumber"));
            Map<String, Object> other = db.first("users", "phoneNumber", q.s("phoneNumber"));
            if (other != null && !Db.eq(other.get("id"), q.uid())) {
                throw fail("该手机号已被其他账号绑定");
            }
            srv.sendSms(q.s("phoneNumber"));
            return ok("id", 0);
        });
        srv.on("/xilin/user/bindPhone/", q -> {
            String[] f = fields(q.s("registerInfo"), 2);
            if (!srv.checkSms(f[0], q.s("verificationCode"))) {
                throw fail("验证码错误");
            }
            q.user.put("phoneNumber", f[0]);
            q.user.put("password", f[1]);
            return ok("token", q.token);
        });
        srv.on("/xilin/user/password/modify/", q -> {
            String[] f = fields(q.s("password"), 2);
            if (!f[0].equals(Json.str(q.user.get("password")))) {
                throw fail("原密码错误");
            }
            q.user.put("password", f[1]);
            return ok("id", q.uid());
        });
        srv.on("/xilin/user/detail/", q -> ok("token", q.token, "user", profile(q.user)));
        srv.on("/xilin/user/{id}/detail/", q -> {
            Map<String, Object> u = db.get("users", q.s("id"));
            if (u == null) {
                throw fail("220003", "该邻居已搬走");
            }
            Map<String, Object> p = profile(u);
            if ("1".equals(Json.str(u.get("phoneNumberPublic"))) && !Db.eq(u.get("id"), q.uid())) {
                p.put("phoneNumber", "");
            }
            p.remove("hxPassword");
            return ok("user", p);
        });
        srv.on("/xilin/user/update/", q -> {
            q.copy(q.user, "avator", "name", "sex");
            if (q.o("skills") != null) {
                q.user.put("skills", ids(q.o("skills")));
            }
            return ok("token", q.token, "user", profile(q.user));
        });
        srv.on("/xilin/user/modify/", q -> {
            if (q.has("name") && q.s("name").length() > 20) {
                throw fail("昵称太长");
            }
            q.copy(q.user, "avator", "name", "sex");
            return ok("id", q.uid());
        });
        srv.on("/xilin/user/skillsAndInterests/modify/", q -> {
            if (q.o("skills") != null) {
                q.user.put("skills", ids(q.o("skills")));
            }
            if (q.o("interests") != null) {
                q.user.put("interests", ids(q.o("interests")));
            }
            return ok("id", q.uid());
        });
        srv.on("/xilin/user/privacy/setting/", q -> {
            q.copy(q.user, "phoneNumberPublic");
            return ok("id", q.uid());
        });
        srv.on("/xilin/user/realnameAuthentication/", q -> {
            if (!q.has("realname") || !q.has("idnumber")) {
                throw fail("请填写姓名和证件号码");
            }
            q.copy(q.user, "realname", "idnumber", "idnumberType");
            return ok("id", q.uid());
        });
        srv.on("/xilin/user/invite/", q -> {
            checkPhone(q.s("inviteePhonenumber"));
            Map<String, Object> inv = db.insert("invitations", Json.of("inviterId", q.uid(), "communityId", cur(q),
                    // the code goes by SMS, in the 8 characters the app's code screen takes
                    "phoneNumber", q.s("inviteePhonenumber"), "code", srv.sendSms(q.s("inviteePhonenumber"), String.format("%08d", (int) (Math.random() * 100000000)))));
            return ok("id", inv.get("id"));
        });
        srv.on("/xilin/user/{clientId}/upload/", q -> {
            q.user.put("pushClientId", q.s("clientId"));
            return ok("id", q.uid());
        });
        // cars
        srv.on("/xilin/user/vehicle/add/", q -> {
            if (!q.has("vehicleNumber")) {
                throw fail("请输入车牌号");
            }
            Map<String, Object> v = db.insert("vehicles", q.copy(Json.of("userId", q.uid(), "isPublic", "1"),
                    "vehicleNumber", "parkingSpace", "isPublic", "photo", "brandId", "vehicleTypeId"));
            return ok("vehicle", vehicle(v), "id", v.get("id"));
        });
        srv.on("/xilin/user/vehicle/{id}/modify/", q -> {
            Map<String, Object> v = mine("vehicles", q);
            q.copy(v, "vehicleNumber", "parkingSpace", "isPublic", "photo", "brandId", "vehicleTypeId");
            return ok("id", v.get("id"));
        });
        srv.on("/xilin/user/vehicle/{id}/delete/", q -> {
            db.remove("vehicles", Json.num(mine("vehicles", q).get("id"), 0));
            return ok("id", q.l("id", 0));
        });
        srv.on("/xilin/user/vehicle/list/", q -> {
            String num = q.s("vehicleNumber", "").toUpperCase();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : db.all("vehicles")) {
                if (sameCommunity(q, v.get("userId")) && !"0".equals(Json.str(v.get("isPublic")))
                        && Json.str(v.get("vehicleNumber")).toUpperCase().contains(num)) {
                    Map<String, Object> m = vehicle(v);
                    m.put("user", userInfo(v.get("userId")));
                    out.add(m);
                }
            }
            return ok("vehicles", out);
        });
        srv.on("/xilin/personnelInformation/addVehicle/", q -> {
            Object body = q.jsonRaw instanceof List ? q.jsonRaw : q.o("vehicles");
            // The app sends the whole set it wants registered for the gate: it replaces the last one.
            for (Map<String, Object> old : db.where("gateVehicles", "userId", q.uid())) {
                db.remove("gateVehicles", Json.num(old.get("id"), 0));
            }
            int n = 0;
            for (Object o : Json.list(body)) {
                Map<String, Object> v = Json.map(o);
                if (Json.str(v.get("vehicleNumber")) == null) {
                    continue;
                }
                db.insert("gateVehicles", Json.of("userId", q.uid(), "isPublic", "1", "vehicleNumber", v.get("vehicleNumber"),
                        "parkingSpace", v.get("parkingSpace"), "type", v.get("type")));
                n++;
            }
            return ok("id", n);
        });
        // pets
        srv.on("/xilin/user/pet/add/", q -> {
            if (!q.has("name")) {
                throw fail("请输入宠物昵称");
            }
            Map<String, Object> p = db.insert("pets", q.copy(Json.of("userId", q.uid(), "isPublic", "0"),
                    "name", "isPublic", "photo", "speciesId", "breedId"));
            return ok("pet", pet(p), "id", p.get("id"));
        });
        srv.on("/xilin/user/pet/{id}/modify/", q -> {
            Map<String, Object> p = mine("pets", q);
            q.copy(p, "name", "isPublic", "photo", "speciesId", "breedId");
            return ok("id", p.get("id"));
        });
        srv.on("/xilin/user/pet/list/", q -> {
            String name = q.s("name", "");
            List<Map<String, Object>> rows = db.find("pets", p -> sameCommunity(q, p.get("userId"))
                    && (Json.str(p.get("name")).contains(name) || Json.str(dictRef("petBreeds", p.get("breedId")).get("des")).contains(name)
                    || Json.str(dictRef("petSpecies", p.get("speciesId")).get("des")).contains(name)));
            return ok("pets", list(page(q, rows), p -> {
                Map<String, Object> m = pet(p);
                m.put("user", userInfo(p.get("userId")));
                return m;
            }));
        });
        // neighbours
        for (String prefix : new String[] {"/xilin", "/api", "/app"}) {
            srv.on(prefix + "/user/neighbor/list/", q -> {
                String cond = q.s("condition", "");
                String building = q.s("buildingNoId");
                boolean ownersOnly = "true".equals(q.s("isOwner"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> uc : db.where("userCommunities", "communityId", cur(q), "state", "0")) {
                    Map<String, Object> u = db.get("users", uc.get("userId"));
                    if (u == null || (building != null && !building.isEmpty() && !Db.eq(building, uc.get("buildingNoId")))
                            || (ownersOnly && "2".equals(Json.str(uc.get("identity"))))) {
                        continue;
                    }
                    Map<String, Object> m = neighbour(u);
                    if (cond.isEmpty() || Json.str(m.get("name")).contains(cond) || Json.str(m.get("address")).contains(cond)
                            || Json.str(u.get("phoneNumber")).contains(cond)) {
                        out.add(m);
                    }
                }
                return ok("users", out);
            });
        }
        srv.on("/xilin/user/neighbor/queryBySkill/", q -> {
            String cond = q.s("condition", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> uc : db.where("userCommunities", "communityId", cur(q), "state", "0")) {
                Map<String, Object> u = db.get("users", uc.get("userId"));
                if (u != null && dictItems("skills", u.get("skills")).stream().anyMatch(s -> Json.str(Json.map(s).get("des")).contains(cond))) {
                    out.add(neighbour(u));
                }
            }
            return ok("users", out);
        });
        // household members
        srv.on("/xilin/user/home/people/list/", q -> {
            Map<String, Object> mine = currentUc(q.user);
            List<Object> pass = new ArrayList<>();
            List<Object> registrants = new ArrayList<>();
            List<Object> pending = new ArrayList<>();
            if (mine != null && mine.get("houseNoId") != null) {
                for (Map<String, Object> uc : db.where("userCommunities", "houseNoId", mine.get("houseNoId"))) {
                    String st = Json.str(uc.get("state"));
                    if ("0".equals(st)) {
                        pass.add(userInfo(uc.get("userId")));
                        if ("3".equals(Json.str(uc.get("identity")))) {
                            registrants.add(userInfo(uc.get("userId")));
                        }
                    } else if ("2".equals(st)) {
                        pending.add(Communities.ucAnswer(this, uc));
                    }
                }
            }
            return ok("passUsers", pass, "propertyRegisterList", registrants, "needVerifyUserCommunities", pending);
        });
        BackendServer.Handler kick = q -> {
            Map<String, Object> mine = currentUc(q.user);
            Map<String, Object> uc = mine == null ? null
                    : db.first("userCommunities", "userId", q.s("id"), "houseNoId", mine.get("houseNoId"));
            if (uc == null) {
                throw fail("该成员不在您的房屋中");
            }
            if (Db.eq(uc.get("userId"), q.uid())) {
                throw fail("不能移除自己");
            }
            db.remove("userCommunities", Json.num(uc.get("id"), 0));
            return ok("id", uc.get("id"));
        };
        srv.on("/xilin/user/{id}/kickout/", kick);
        srv.on("/xilin/personnelInformation/{id}/kickout/", kick);
        // faces and owner information
        BackendServer.Handler face = q -> {
            if (!q.has("face")) {
                throw fail("请上传人脸照片");
            }
            q.user.put("face", q.s("face"));
            return ok("id", q.uid());
        };
        srv.on("/xilin/user/addFace/", face);
        srv.on("/xilin/personnelInformation/addFace/", face);
        srv.on("/xilin/personnelInformation/detail/", q -> ok("ownerInformation", ownerInformation(q.user)));
        // community admins
        srv.on("/xilin/user/admin/list/", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> uc : db.where("userCommunities", "communityId", cur(q))) {
                Map<String, Object> u = db.get("users", uc.get("userId"));
                if (u != null && Json.list(u.get("roles")).contains("ADMIN")) {
                    out.add(userInfo(u));
                }
            }
            return ok("users", out);
        });
        srv.on("/xilin/user/admin/application/", q -> {
            if (!q.has("realname") || !q.has("idnumber")) {
                throw fail("请填写姓名和身份证号");
            }
            if (q.s("itroduce", "").length() < 20) {
                throw fail("自我介绍不少于20个字");
            }
            Map<String, Object> a = db.insert("adminApplications", q.copy(Json.of("userId", q.uid(), "communityId", cur(q), "state", "2"),
                    "realname", "idnumber", "itroduce"));
            q.copy(q.user, "realname", "idnumber");
            return ok("user", userInfo(q.user), "id", a.get("id"));
        });
    }

    private Map<String, Object> neighbour(Map<String, Object> u) {
        Map<String, Object> m = userInfo(u);
        m.put("skills", dictItems("skills", u.get("skills")));
        m.put("roles", roleObjects(u));
        return m;
    }

    private boolean sameCommunity(Req q, Object uid) {
        return db.first("userCommunities", "userId", uid, "communityId", cur(q)) != null;
    }

    private Map<String, Object> mine(String table, Req q) {
        Map<String, Object> r = need(table, q.s("id"));
        if (!Db.eq(r.get("userId"), q.uid())) {
            forbidden();
        }
        return r;
    }

    static List<Object> ids(Object items) {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(items)) {
            out.add(Json.num(o instanceof Map ? Json.map(o).get("id") : o, 0));
        }
        return out;
    }
}
