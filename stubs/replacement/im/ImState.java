// Replacement for the IM library's servers: the chat server's state (who is online, the stored messages,
// discussion groups, groups, withdrawals, external pushes, the notifications waiting for a user to log in)
// and the work each socket request does on it. One lock guards it all; sessions write asynchronously.
//
// Ids: users are "uid@appId" on the wire (LTUtil.convertToIMId), a session adds "/resource" ("phone").
// Message timestamps ("ts") are server-assigned, strictly increasing numbers sent as 29-digit zero-padded
// decimal strings, as the library sorts them as strings.
package replacement.im;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

final class ImState {
    static final String CHAT = "chat";
    static final String GROUPCHAT = "groupchat";
    static final String DISCUSS = "discuss";

    /** One stored message: the element as delivered, and who may read it. */
    static final class Msg {
        final long ts;
        final String type;
        final String from;
        final String target;
        final Element xml;
        final Set<String> parties;

        Msg(long ts, String type, String from, String target, Element xml, Set<String> parties) {
            this.ts = ts;
            this.type = type;
            this.from = from;
            this.target = target;
            this.xml = xml;
            this.parties = parties;
        }

        /** The conversation as the user sees it: "user|discuss|group" + peer id. */
        String[] conversationOf(String user) {
            if (type.equals(CHAT)) {
                return new String[] {"user", from.equals(user) ? target : from};
            }
            return new String[] {type.equals(DISCUSS) ? "discuss" : "group", target};
        }
    }

    static final class Member {
        final String id;
        final String added;
        final long time;

        Member(String id, String added, long time) {
            this.id = id;
            this.added = added;
            this.time = time;
        }
    }

    static final class Discuss {
        final String id;
        String name;
        final String creator;
        final long time;
        int version = 1;
        final Map<String, Member> members = new LinkedHashMap<>();

        Discuss(String id, String name, String creator, long time) {
            this.id = id;
            this.name = name;
            this.creator = creator;
            this.time = time;
        }
    }

    static final class Group {
        final String id;
        final String name;
        final Set<String> members;
        final int version;

        Group(String id, String name, Set<String> members, int version) {
            this.id = id;
            this.name = name;
            this.members = members;
            this.version = version;
        }
    }

    static final class Push {
        final String uuid;
        final String user;
        final String pkg;
        final String content;
        String state = "0";

        Push(String uuid, String user, String pkg, String content) {
            this.uuid = uuid;
            this.user = user;
            this.pkg = pkg;
            this.content = content;
        }
    }

    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, List<ImSession>> online = new HashMap<>();
    private final Map<String, Discuss> discusses = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Long> reportedTs = new HashMap<>();
    private final Map<String, List<Element>> waiting = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, Push> pushes = new LinkedHashMap<>();
    private String appSuffix = "";
    private long lastTs;
    private int lastDiscuss = 10000;
    private int lastWithdraw;

    // ---- ids, times ----

    /** The id without "/resource". */
    static String bare(String id) {
        if (id == null) {
            return null;
        }
        int i = id.indexOf('/');
        return i < 0 ? id : id.substring(0, i);
    }

    /** A user id as the server keys it: the user part alone, so "u", "u@appId" and "u@appId/phone" are one user. */
    static String user(String id) {
        return local(id);
    }

    /** A user id as it goes on the wire: "uid@appId" once the app id is known, else "uid". */
    synchronized String wire(String user) {
        return user + appSuffix;
    }

    /** The app id, from the web login's appId or the socket login's "uid@appId". */
    synchronized void setAppId(String appId) {
        if (!ImServer.isBlank(appId)) {
            appSuffix = "@" + appId.trim();
        }
    }

    /** The user part, without "@appId" and resource. */
    static String local(String id) {
        String b = bare(id);
        int i = b == null ? -1 : b.indexOf('@');
        return i < 0 ? b : b.substring(0, i);
    }

    static String pad(long ts) {
        return String.format(Locale.ROOT, "%029d", ts);
    }

    static long parseTs(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        String t = s.trim();
        if (t.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A new timestamp, above every earlier one (microseconds of the clock when it is ahead). */
    private long nextTs() {
        lastTs = Math.max(lastTs + 1, System.currentTimeMillis() * 1000);
        return lastTs;
    }

    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Discussion times: the library parses them in its local time zone (the same machine's). */
    static String localTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private String nameOf(String user) {
        String n = names.get(user);
        return n == null ? local(user) : n;
    }

    // ---- sessions ----

    /** Registers a logged-in session; sessions of the same user and resource are returned to be kicked. */
    synchronized List<ImSession> login(ImSession s) {
        String u = s.user();
        List<ImSession> list = online.computeIfAbsent(u, k -> new ArrayList<>());
        List<ImSession> old = new ArrayList<>();
        for (ImSession o : list) {
            if (o.resource().equals(s.resource())) {
                old.add(o);
            }
        }
        list.removeAll(old);
        list.add(s);
        return old;
    }

    /** Notifications kept for the user while offline, handed over once. */
    synchronized List<Element> takeWaiting(String user) {
        List<Element> l = waiting.remove(user);
        return l == null ? new ArrayList<>() : l;
    }

    synchronized void logout(ImSession s) {
        List<ImSession> list = online.get(s.user());
        if (list != null) {
            list.remove(s);
            if (list.isEmpty()) {
                online.remove(s.user());
            }
        }
    }

    synchronized boolean isOnline(String id) {
        List<ImSession> l = online.get(user(id));
        return l != null && !l.isEmpty();
    }

    synchronized List<ImSession> allSessions() {
        List<ImSession> all = new ArrayList<>();
        for (List<ImSession> l : online.values()) {
            all.addAll(l);
        }
        return all;
    }

    /** Sends a notification body to every session of the users but one; users with no session get it later if keep. */
    private void notify(Collection<String> users, ImSession except, Element body, String module, boolean keep) {
        for (String u : users) {
            List<ImSession> l = online.get(u);
            boolean sent = false;
            if (l != null) {
                for (ImSession s : l) {
                    if (s != except) {
                        s.send(notification(module, body));
                        sent = true;
                    } else {
                        sent = true;
                    }
                }
            }
            if (!sent && keep) {
                waiting.computeIfAbsent(u, k -> new ArrayList<>()).add(notification(module, body));
            }
        }
    }

    static Element notification(String module, Element body) {
        Element m = DocumentHelper.createElement("message");
        m.addAttribute("type", "notification");
        m.addAttribute("module", module);
        m.add(body.createCopy());
        return m;
    }

    // ---- messages ----

    /**
     * Stores and delivers a chat message sent by the session (the child of request 9). Returns the
     * server ts, or throws ImError when the target is unknown.
     */
    synchronized long sendMessage(ImSession s, Element in, String seq) {
        String type = in.attributeValue("type");
        String from = s.user();
        Set<String> parties = new LinkedHashSet<>();
        String target;
        if (CHAT.equals(type)) {
            target = user(in.attributeValue("to"));
            if (ImServer.isBlank(target)) {
                throw new ImError("20001", "no recipient");
            }
            parties.add(from);
            parties.add(target);
        } else if (DISCUSS.equals(type)) {
            target = in.attributeValue("id");
            Discuss d = discusses.get(target);
            if (d == null || !d.members.containsKey(from)) {
                throw new ImError("20002", "not a member of discussion " + target);
            }
            parties.addAll(d.members.keySet());
        } else if (GROUPCHAT.equals(type)) {
            target = in.attributeValue("group");
            Group g = groups.get(target);
            if (g == null || !g.members.contains(from)) {
                throw new ImError("20003", "not a member of group " + target);
            }
            parties.addAll(g.members);
        } else {
            throw new ImError("20004", "unknown message type " + type);
        }
        String fromName = in.attributeValue("fromname");
        if (!ImServer.isBlank(fromName)) {
            names.put(from, fromName);
        }
        long ts = nextTs();
        Element xml = in.createCopy();
        Element summary = xml.element("summary");
        if (summary != null) {
            xml.remove(summary);
        }
        // the library's parser needs <ext type=..>
        Element ext = xml.element("ext");
        if (ext == null) {
            ext = xml.addElement("ext");
        }
        if (ext.attributeValue("type") == null) {
            ext.addAttribute("type", "chat");
        }
        if (xml.attributeValue("time") == null) {
            xml.addAttribute("time", utc(System.currentTimeMillis()));
        }
        xml.addAttribute("from", s.fullId());
        xml.addAttribute("timestamp", pad(ts));
        if (seq != null) {
            xml.addAttribute("seq", seq);
        }
        messages.add(new Msg(ts, type, from, target, xml, parties));
        notify(parties, s, xml, "MID_IM", false);
        return ts;
    }

    /** Offline request: per conversation, how many messages since ts (up to ts2), and a fresh tsnow. */
    synchronized Element offline(String user, String tsAttr, String ts2Attr) {
        long lower;
        if (tsAttr != null && !tsAttr.trim().isEmpty()) {
            lower = parseTs(tsAttr, 0);
        } else {
            Long reported = reportedTs.get(user);
            lower = reported == null ? 0 : reported + 1;
        }
        long now = nextTs();
        long upper = ts2Attr == null || ts2Attr.trim().isEmpty() ? now : parseTs(ts2Attr, now);
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String[]> keys = new HashMap<>();
        for (Msg m : messages) {
            if (m.ts < lower || m.ts >= upper || !m.parties.contains(user)) {
                continue;
            }
            String[] c = m.conversationOf(user);
            String k = c[0] + " " + c[1];
            counts.merge(k, 1, Integer::sum);
            keys.put(k, c);
        }
        Element msg = DocumentHelper.createElement("msg");
        msg.addAttribute("type", "offline");
        if (tsAttr == null || tsAttr.trim().isEmpty()) {
            msg.addAttribute("ts", pad(lower));
        }
        if (ts2Attr != null && !ts2Attr.trim().isEmpty()) {
            msg.addAttribute("ts2", pad(upper));
        }
        msg.addAttribute("tsnow", pad(now));
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            String[] c = keys.get(e.getKey());
            Element item = msg.addElement("item");
            item.addAttribute("ftype", c[0]);
            item.addAttribute("from", c[0].equals("user") ? wire(c[1]) : c[1]);
            item.addAttribute("count", String.valueOf(e.getValue()));
        }
        return msg;
    }

    /** History request: up to number messages of one conversation before (backward) or after (forward) ts. */
    synchronized Element history(String user, Element req) {
        String ftype = req.attributeValue("ftype");
        String peer = "user".equals(ftype) || "chat".equals(ftype) ? user(req.attributeValue("from")) : bare(req.attributeValue("from"));
        String kind = "user".equals(ftype) || "chat".equals(ftype) ? "user"
                : ("discuss".equals(ftype) ? "discuss" : "group");
        boolean forward = "forward".equals(req.attributeValue("sd"));
        long anchor = parseTs(req.attributeValue("ts"), forward ? 0 : Long.MAX_VALUE);
        int number = (int) Math.max(1, Math.min(200, parseTs(req.attributeValue("number"), 20)));
        List<Msg> hits = new ArrayList<>();
        for (Msg m : messages) {
            if (!m.parties.contains(user)) {
                continue;
            }
            String[] c = m.conversationOf(user);
            if (!c[0].equals(kind) || !c[1].equals(peer)) {
                continue;
            }
            if (forward ? m.ts > anchor : m.ts < anchor) {
                hits.add(m);
            }
        }
        List<Msg> page = forward ? hits.subList(0, Math.min(number, hits.size()))
                : hits.subList(Math.max(0, hits.size() - number), hits.size());
        Element msg = DocumentHelper.createElement("msg");
        msg.addAttribute("type", "history");
        for (Msg m : page) {
            msg.add(m.xml.createCopy());
        }
        return msg;
    }

    synchronized void report(String user, String ts) {
        long t = parseTs(ts, -1);
        if (t >= 0) {
            reportedTs.merge(user, t, Math::max);
        }
    }

    /** Withdraw request: removes the sender's own message with that ts and tells the other parties. */
    synchronized Element withdraw(ImSession s, Element req) {
        long ts = parseTs(req.attributeValue("timestamp"), -1);
        Msg found = null;
        for (Msg m : messages) {
            if (m.ts == ts) {
                found = m;
                break;
            }
        }
        if (found == null) {
            throw new ImError("30001", "no message with timestamp " + req.attributeValue("timestamp"));
        }
        if (!found.from.equals(s.user())) {
            throw new ImError("30002", "only the sender may withdraw a message");
        }
        messages.remove(found);
        Element w = DocumentHelper.createElement("withdraw");
        w.addAttribute("type", found.type);
        w.addAttribute("from", wire(s.user()));
        String to = req.attributeValue("to");
        w.addAttribute("to", to != null ? to : found.type.equals(CHAT) ? wire(found.target) : found.target);
        w.addAttribute("timestamp", pad(found.ts));
        w.addAttribute("id", String.valueOf(++lastWithdraw));
        notify(found.parties, s, w, "MID_IM", true);
        return w;
    }

    // ---- discussion groups ----

    private Element discussElement(Discuss d, boolean members) {
        Element e = DocumentHelper.createElement(members ? "discuss" : "item");
        e.addAttribute("id", d.id);
        e.addAttribute("name", d.name);
        e.addAttribute("creator", wire(d.creator));
        e.addAttribute("time", localTime(d.time));
        e.addAttribute("version", String.valueOf(d.version));
        if (members) {
            for (Member m : d.members.values()) {
                Element i = e.addElement("item");
                i.addAttribute("id", wire(m.id));
                i.addAttribute("name", nameOf(m.id));
                i.addAttribute("time", localTime(m.time));
                i.addAttribute("added", wire(m.added));
                i.addAttribute("cardname", nameOf(m.id));
            }
        }
        return e;
    }

    /** "<notice event=discuss_change><undefined>base64(id):add|change|delete</undefined></notice>" */
    private static Element discussNotice(String id, String what) {
        Element n = DocumentHelper.createElement("notice");
        n.addAttribute("event", "discuss_change");
        n.addElement("undefined").setText(
                Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)) + ":" + what);
        return n;
    }

    synchronized Element syncDiscuss(String user, String id) {
        if (id == null) {
            Element all = DocumentHelper.createElement("discuss");
            all.addAttribute("type", "sync");
            for (Discuss d : discusses.values()) {
                if (d.members.containsKey(user)) {
                    all.add(discussElement(d, false));
                }
            }
            return all;
        }
        Discuss d = discusses.get(id);
        if (d == null) {
            throw new ImError("40004", "no discussion " + id);
        }
        return discussElement(d, true);
    }

    synchronized String createDiscuss(String creatorId, String name, List<String> memberIds) {
        String creator = user(creatorId);
        long now = System.currentTimeMillis();
        Discuss d = new Discuss(String.valueOf(++lastDiscuss), ImServer.isBlank(name) ? "discuss" : name, creator, now);
        d.members.put(creator, new Member(creator, creator, now));
        for (String m : memberIds) {
            String u = user(m);
            if (!ImServer.isBlank(u)) {
                d.members.putIfAbsent(u, new Member(u, creator, now));
            }
        }
        discusses.put(d.id, d);
        notify(d.members.keySet(), null, discussNotice(d.id, "add"), "MID_DISCUSS", true);
        return d.id;
    }

    /** A discussion whose id and members another server keeps (see ImServer.putDiscuss). */
    synchronized void putDiscuss(String id, String name, String creatorId, List<String> memberIds) {
        long now = System.currentTimeMillis();
        Discuss d = discusses.get(id);
        boolean created = d == null;
        if (created) {
            d = new Discuss(id, ImServer.isBlank(name) ? "discuss" : name, user(creatorId), now);
            discusses.put(id, d);
        }
        boolean renamed = !created && !ImServer.isBlank(name) && !name.equals(d.name);
        if (renamed) {
            d.name = name;
        }
        Set<String> wanted = new LinkedHashSet<>();
        for (String m : memberIds) {
            if (!ImServer.isBlank(user(m))) {
                wanted.add(user(m));
            }
        }
        List<String> added = new ArrayList<>();
        for (String u : wanted) {
            if (!d.members.containsKey(u)) {
                d.members.put(u, new Member(u, d.creator, now));
                added.add(u);
            }
        }
        List<String> removed = new ArrayList<>(d.members.keySet());
        removed.removeAll(wanted);
        d.members.keySet().removeAll(removed);
        if (created || (added.isEmpty() && removed.isEmpty() && !renamed)) {
            notify(added, null, discussNotice(d.id, "add"), "MID_DISCUSS", true);
            return;
        }
        d.version++;
        List<String> others = new ArrayList<>(d.members.keySet());
        others.removeAll(added);
        others.addAll(removed);
        notify(added, null, discussNotice(d.id, "add"), "MID_DISCUSS", true);
        notify(others, null, discussNotice(d.id, "change"), "MID_DISCUSS", true);
    }

    synchronized Element createDiscuss(ImSession s, Element req) {
        long now = System.currentTimeMillis();
        String name = req.attributeValue("name");
        Discuss d = new Discuss(String.valueOf(++lastDiscuss), ImServer.isBlank(name) ? "discuss" : name, s.user(), now);
        d.members.put(s.user(), new Member(s.user(), s.user(), now));
        discusses.put(d.id, d);
        notify(d.members.keySet(), s, discussNotice(d.id, "add"), "MID_DISCUSS", true);
        Element r = DocumentHelper.createElement("discuss");
        r.addAttribute("id", d.id);
        return r;
    }

    synchronized Element addDiscussUsers(ImSession s, Element req) {
        Discuss d = memberDiscuss(s, req.attributeValue("id"));
        long now = System.currentTimeMillis();
        List<String> added = new ArrayList<>();
        for (Iterator<?> it = req.elementIterator("item"); it.hasNext(); ) {
            String u = user(((Element) it.next()).attributeValue("id"));
            if (!ImServer.isBlank(u) && !d.members.containsKey(u)) {
                d.members.put(u, new Member(u, s.user(), now));
                added.add(u);
            }
        }
        if (!added.isEmpty()) {
            d.version++;
            List<String> others = new ArrayList<>(d.members.keySet());
            others.removeAll(added);
            notify(added, s, discussNotice(d.id, "add"), "MID_DISCUSS", true);
            notify(others, s, discussNotice(d.id, "change"), "MID_DISCUSS", true);
        }
        Element r = DocumentHelper.createElement("discuss");
        r.addAttribute("id", d.id);
        return r;
    }

    /** Quit: a member leaves; the creator may also remove another member. */
    synchronized Element quitDiscuss(ImSession s, Element req) {
        Discuss d = memberDiscuss(s, req.attributeValue("id"));
        Element item = req.element("item");
        String who = item == null ? s.user() : user(item.attributeValue("id"));
        if (!who.equals(s.user()) && !d.creator.equals(s.user())) {
            throw new ImError("40003", "only the creator may remove another member");
        }
        if (d.members.remove(who) != null) {
            d.version++;
            Element quit = DocumentHelper.createElement("discuss");
            quit.addAttribute("type", "quit");
            quit.addAttribute("id", d.id);
            if (who.equals(s.user())) {
                notify(List.of(who), s, quit, "MID_DISCUSS", false);
            } else {
                notify(List.of(who), s, discussNotice(d.id, "change"), "MID_DISCUSS", true);
            }
            if (d.members.isEmpty()) {
                discusses.remove(d.id);
            } else {
                notify(d.members.keySet(), s, discussNotice(d.id, "change"), "MID_DISCUSS", true);
            }
        }
        Element r = DocumentHelper.createElement("discuss");
        r.addAttribute("id", d.id);
        return r;
    }

    private Discuss memberDiscuss(ImSession s, String id) {
        Discuss d = discusses.get(id);
        if (d == null) {
            throw new ImError("40004", "no discussion " + id);
        }
        if (!d.members.containsKey(s.user())) {
            throw new ImError("40005", "not a member of discussion " + id);
        }
        return d;
    }

    // ---- groups ----

    synchronized void putGroup(String id, String name, List<String> memberIds) {
        Set<String> members = new LinkedHashSet<>();
        for (String m : memberIds) {
            members.add(user(m));
        }
        Group old = groups.get(id);
        groups.put(id, new Group(id, name, members, old == null ? 1 : old.version + 1));
    }

    synchronized Element syncGroups(String user) {
        Element g = DocumentHelper.createElement("group");
        g.addAttribute("type", "sync");
        int index = 0;
        for (Group gr : groups.values()) {
            if (gr.members.contains(user)) {
                Element i = g.addElement("item");
                i.addAttribute("id", gr.id);
                i.addAttribute("name", gr.name);
                i.addAttribute("index", String.valueOf(index++));
                i.addAttribute("desc", "");
                i.addAttribute("version", String.valueOf(gr.version));
            }
        }
        return g;
    }

    // ---- external pushes ----

    synchronized String push(String userId, String pkg, String content) {
        Push p = new Push(UUID.randomUUID().toString().replace("-", ""), local(userId), pkg, content);
        pushes.put(p.uuid, p);
        Element n = DocumentHelper.createElement("notice");
        n.addAttribute("event", "externalpush");
        Base64.Encoder b = Base64.getEncoder();
        n.addElement("undefined").setText(p.uuid + ":" + b.encodeToString(pkg.getBytes(StandardCharsets.UTF_8))
                + ":" + b.encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        notify(List.of(user(userId)), null, n, "MID_PUSH", false);
        return p.uuid;
    }

    /** queryPushUserDetail: the user's pushes not yet reported delivered, as [{push:{uuid,content}}]. */
    synchronized List<Object> pendingPushes(String to) {
        List<Object> list = new ArrayList<>();
        String who = local(to);
        for (Push p : pushes.values()) {
            if (p.user.equals(who) && !"2".equals(p.state)) {
                Map<String, Object> push = new LinkedHashMap<>();
                push.put("uuid", p.uuid);
                push.put("content", p.content);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("push", push);
                list.add(item);
            }
        }
        return list;
    }

    synchronized void setPushState(String uuid, String state, String by) {
        Push p = uuid == null ? null : pushes.get(uuid);
        if (p != null && (by == null || local(by).equals(p.user)) && state != null) {
            p.state = state;
        }
    }
}
