/*
 * Replacement for the app's HTTP backend, for tests and the start example: the community calls
 * (circles, members, join applications, posts and their images, replies, likes, pinning,
 * deleting) and the push messages (system notices from data.json, a join application "2" for
 * the circle's creator, a reply "3" for the post's author). See BackendServer.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Rec;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.inCity;
import static backend.BackendServer.ok;
import static backend.BackendServer.okList;
import static backend.BackendServer.or;
import static backend.BackendServer.rec;
import static backend.BackendServer.time;

class Communities {

    private final BackendServer s;

    Communities(BackendServer s) {
        this.s = s;
        s.route("getCommunitys.do", this::getCommunitys);
        s.route("getOrgCate.do", this::getOrgCate);
        s.route("applyCommunity.do", this::applyCommunity);
        s.route("saveCommunityUser.do", this::saveCommunityUser);
        s.route("getCurrentUserCommunity.do", this::getCurrentUserCommunity);
        s.route("getCommunityUsers.do", this::getCommunityUsers);
        s.route("removeCommunityUser.do", this::removeCommunityUser);
        s.route("getNotes.do", this::getNotes);
        s.route("saveNote.do", this::saveNote);
        s.route("saveNoteImg.do", this::saveNoteImg);
        s.route("delNote.do", this::delNote);
        s.route("setNoteTop.do", this::setNoteTop);
        s.route("getNoteReplys.do", this::getNoteReplys);
        s.route("saveNoteReply.do", this::saveNoteReply);
        s.route("likeNoteReply.do", this::likeNoteReply);
        s.route("delNoteReply.do", this::delNoteReply);
        s.route("getUserReplys.do", this::getUserReplys);
        s.route("pushList.do", this::pushList);
        s.route("delPushMessage.do", this::delPushMessage);
    }

    private boolean isMember(String communityId, String userId) {
        for (Rec m : s.members) {
            if (m.s("community_id").equals(communityId) && m.s("user_id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The circle's creator and the app's admins may pin and delete anything in it. */
    private boolean canManage(Rec community, String userId) {
        return community != null && (community.s("creator").equals(userId) || s.isAdmin(userId));
    }

    private static String name(Rec u) {
        return u == null ? "" : or(u.s("user_name"), or(u.s("mobile"), u.s("user_id")));
    }

    /** The name as stored: a user may have none (then the app shows from_mobile). */
    private static String storedName(Rec u) {
        return u == null ? "" : u.s("user_name");
    }

    private static String icon(Rec u) {
        return u == null ? "" : or(u.s("icon"), "");
    }

    private int count(List<Rec> list, String key, String value) {
        int n = 0;
        for (Rec r : list) {
            n += value.equals(r.s(key)) ? 1 : 0;
        }
        return n;
    }

    /** A circle as the app reads it (entity Community), is_my/is_admin for the viewer. */
    private Rec communityJson(Rec c, String viewer) {
        String id = c.s("community_id");
        int replyCount = 0;
        for (Rec n : s.notes) {
            replyCount += id.equals(n.s("community_id")) ? count(s.replies, "note_id", n.s("note_id")) : 0;
        }
        Rec o = new Rec();
        o.putAll(c);
        o.remove("created");
        o.put("user_id", c.s("creator"));
        o.put("admin_name", name(s.user(c.s("creator"))));
        o.put("note_count", String.valueOf(count(s.notes, "community_id", id)));
        o.put("reply_count", String.valueOf(replyCount));
        o.put("user_count", String.valueOf(count(s.members, "community_id", id)));
        o.put("state", "1");
        o.put("is_my", isMember(id, viewer) ? "1" : "0");
        o.put("is_admin", c.s("creator").equals(viewer) ? "1" : "0");
        o.put("create_time", time(c.get("created")));
        o.put("update_time", time(c.get("created")));
        return o;
    }

    /**
     * With user_id: the user's circles, then the public ones. is_public "Y": public circles only.
     * is_public "N" (the search): every circle. keyword, city and org_cate narrow the list.
     */
    private Rec getCommunitys(Map<String, String> p) {
        String viewer = p.get("user_id");
        List<Rec> mine = new ArrayList<>();
        List<Rec> others = new ArrayList<>();
        for (Rec c : s.communities) {
            boolean my = isMember(c.s("community_id"), viewer);
            boolean listed = my || "Y".equals(c.s("is_public")) || "N".equals(p.get("is_public"));
            if (listed && inCity(c, p.get("city"))
                    && (empty(p.get("keyword")) || c.s("community_name").contains(p.get("keyword")) || c.s("descrip").contains(p.get("keyword")))
                    && (empty(p.get("org_cate")) || p.get("org_cate").equals(c.s("org_cate")))) {
                (my ? mine : others).add(communityJson(c, viewer));
            }
        }
        mine.addAll(others);
        return okList("成功", mine, p);
    }

    private Rec getOrgCate(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec c : s.orgCates) {
            if (inCity(c, p.get("city"))) {
                list.add(c);
            }
        }
        return okList("成功", list, p);
    }

    private Rec pendingApplication(String communityId, String userId) {
        for (Rec m : s.messages) {
            Rec d = "2".equals(m.s("type")) ? (Rec) ((List<?>) m.get("data")).get(0) : null;
            if (d != null && m.get("state").equals(1) && d.s("community_id").equals(communityId) && d.s("user_id").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** Leaves a join application (message type "2") for the circle's creator. */
    private Rec applyCommunity(Map<String, String> p) {
        Rec u = s.user(p.get("current_user_id"));
        Rec c = find(s.communities, "community_id", p.get("community_id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (c == null) {
            return fail("圈子不存在");
        }
        if (isMember(c.s("community_id"), u.s("user_id"))) {
            return fail("您已是该圈子成员");
        }
        if (pendingApplication(c.s("community_id"), u.s("user_id")) != null) {
            return fail("您的申请正在审核中，请耐心等待");
        }
        s.message("2", c.s("creator"), u.s("user_id"), "入圈申请", name(u) + "申请加入" + c.s("community_name"),
                rec("type", "2", "user_id", u.s("user_id"), "user_name", name(u), "user_mobile", or(u.s("mobile"), ""),
                        "icon", icon(u), "city", or(u.s("city"), ""), "apply_date", BackendServer.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                        "community_id", c.s("community_id"), "community_name", c.s("community_name")));
        return ok("申请已提交，请等待圈主审核", new ArrayList<>());
    }

    /** The creator's answer to an application: opt 1 agrees (the applicant joins), 2 rejects. */
    private Rec saveCommunityUser(Map<String, String> p) {
        Rec c = find(s.communities, "community_id", p.get("community_id"));
        if (c == null) {
            return fail("圈子不存在");
        }
        if (!canManage(c, p.get("current_user_id"))) {
            return fail("只有圈主可以审核入圈申请");
        }
        Rec m = find(s.messages, "push_id", p.get("push_id"));
        if (m != null && m.get("state").equals(2)) {
            return fail("该申请已处理");
        }
        boolean agree = "1".equals(p.get("opt"));
        if (agree && s.user(p.get("user_id")) == null) {
            return fail("用户不存在");
        }
        if (agree && !isMember(c.s("community_id"), p.get("user_id"))) {
            s.members.add(rec("community_id", c.s("community_id"), "user_id", p.get("user_id"), "created", System.currentTimeMillis()));
        }
        if (m != null) {
            m.put("state", 2);
        }
        return ok(agree ? "已同意加入" : "已拒绝申请", new ArrayList<>());
    }

    /** The user's circles, those created first (parsed as an array by the app). */
    private Rec getCurrentUserCommunity(Map<String, String> p) {
        String userId = p.get("user_id");
        List<Rec> list = new ArrayList<>();
        for (Rec c : s.communities) {
            if (isMember(c.s("community_id"), userId)) {
                list.add(c.s("creator").equals(userId) ? 0 : list.size(), communityJson(c, userId));
            }
        }
        return ok(list.isEmpty() ? "您还没有加入任何圈子" : "成功", list);
    }

    private Rec getCommunityUsers(Map<String, String> p) {
        Rec c = find(s.communities, "community_id", p.get("community_id"));
        if (c == null) {
            return fail("圈子不存在");
        }
        List<Rec> list = new ArrayList<>();
        for (Rec m : s.members) {
            if (m.s("community_id").equals(c.s("community_id"))) {
                Rec u = s.user(m.s("user_id"));
                list.add(rec("community_id", c.s("community_id"), "community_name", c.s("community_name"),
                        "user_id", m.s("user_id"), "user_name", name(u), "user_icon", icon(u), "icon", icon(u),
                        "mobile", or(u.s("mobile"), ""), "city", or(u.s("city"), ""), "province", or(u.s("province"), ""),
                        "is_admin", c.s("creator").equals(m.s("user_id")) ? "1" : "0"));
            }
        }
        return okList("成功", list, p);
    }

    /** opt "D": the creator removes a member; opt "Q": a member leaves. */
    private Rec removeCommunityUser(Map<String, String> p) {
        Rec c = find(s.communities, "community_id", p.get("community_id"));
        String userId = or(p.get("user_id"), "");
        boolean quit = "Q".equals(p.get("opt"));
        if (c == null) {
            return fail("圈子不存在");
        }
        if (quit ? !userId.equals(p.get("current_user_id")) : !canManage(c, p.get("current_user_id"))) {
            return fail("只有圈主可以移除成员");
        }
        if (c.s("creator").equals(userId)) {
            return fail("圈主不能被移除");
        }
        for (Rec m : s.members) {
            if (m.s("community_id").equals(c.s("community_id")) && m.s("user_id").equals(userId)) {
                s.members.remove(m);
                return ok(quit ? "已退出圈子" : "已移除该成员", new ArrayList<>());
            }
        }
        return fail("该用户不是圈子成员");
    }

    /** A post as the app reads it (entity CommunityPost), is_admin for the viewer. */
    private Rec noteJson(Rec n, String viewer) {
        Rec c = find(s.communities, "community_id", n.s("community_id"));
        Rec u = s.user(n.s("creator"));
        List<Rec> images = new ArrayList<>();
        for (Rec i : s.noteImages) {
            if (i.s("note_id").equals(n.s("note_id"))) {
                images.add(rec("id", i.s("id"), "note_id", i.s("note_id"), "icon", i.s("icon"),
                        "creator", i.s("creator"), "create_time", time(i.get("created"))));
            }
        }
        Rec o = new Rec();
        o.putAll(n);
        o.remove("created");
        o.put("community_name", c.s("community_name"));
        o.put("user_name", name(u));
        o.put("icon", icon(u));
        o.put("reply", String.valueOf(count(s.replies, "note_id", n.s("note_id"))));
        o.put("is_admin", canManage(c, viewer) ? "1" : "0");
        o.put("noteImageList", images);
        o.put("create_time", time(n.get("created")));
        o.put("update_time", time(n.get("created")));
        return o;
    }

    /**
     * Posts by note_id, community_id, author (user_id), state or keyword; pinned first, then the
     * latest. is_admin is given for admin_id (or else user_id). A note_id no longer there is refused.
     */
    private Rec getNotes(Map<String, String> p) {
        List<Rec> top = new ArrayList<>();
        List<Rec> rest = new ArrayList<>();
        String viewer = or(p.get("admin_id"), p.get("user_id"));
        for (int k = s.notes.size() - 1; k >= 0; k--) {
            Rec n = s.notes.get(k);
            if ((empty(p.get("note_id")) || p.get("note_id").equals(n.s("note_id")))
                    && (empty(p.get("community_id")) || p.get("community_id").equals(n.s("community_id")))
                    && (empty(p.get("user_id")) || p.get("user_id").equals(n.s("creator")))
                    && (empty(p.get("state")) || p.get("state").equals(n.s("state")))
                    && (empty(p.get("keyword")) || n.s("title").contains(p.get("keyword")) || n.s("content").contains(p.get("keyword")))) {
                ("1".equals(n.s("is_top")) ? top : rest).add(noteJson(n, viewer));
            }
        }
        top.addAll(rest);
        if (top.isEmpty() && !empty(p.get("note_id"))) {
            return fail("该帖子已被删除");
        }
        return okList("成功", top, p);
    }

    /** A member's new post; it is published at once (state "2"). */
    private Rec saveNote(Map<String, String> p) {
        Rec c = find(s.communities, "community_id", p.get("community_id"));
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (c == null) {
            return fail("圈子不存在");
        }
        if (!isMember(c.s("community_id"), p.get("user_id"))) {
            return fail("您还不是该圈子成员，不能发帖");
        }
        if (empty(p.get("title")) || empty(p.get("content"))) {
            return fail("请输入标题和内容");
        }
        String id = s.newId();
        s.notes.add(rec("note_id", id, "community_id", c.s("community_id"), "creator", p.get("user_id"),
                "title", p.get("title"), "content", p.get("content"), "state", "2", "is_top", "0", "hit", "0",
                "update_by", p.get("user_id"), "created", System.currentTimeMillis()));
        return ok("发帖成功", Collections.singletonList(rec("note_id", id)));
    }

    private Rec saveNoteImg(Map<String, String> p) {
        Rec n = find(s.notes, "note_id", p.get("note_id"));
        if (n == null) {
            return fail("帖子不存在");
        }
        if (!n.s("creator").equals(p.get("current_user_id"))) {
            return fail("只能给自己的帖子上传图片");
        }
        String icon = s.saveImage(p.get("icon_app"), "note");
        if (icon == null) {
            return fail("图片为空");
        }
        s.noteImages.add(rec("id", s.newId(), "note_id", n.s("note_id"), "icon", icon,
                "creator", p.get("current_user_id"), "created", System.currentTimeMillis()));
        return ok("发帖成功", new ArrayList<>());
    }

    private Rec delNote(Map<String, String> p) {
        Rec n = find(s.notes, "note_id", p.get("note_id"));
        if (n == null) {
            return fail("帖子不存在");
        }
        Rec c = find(s.communities, "community_id", n.s("community_id"));
        if (!n.s("creator").equals(p.get("current_user_id")) && !canManage(c, p.get("current_user_id"))) {
            return fail("您没有权限删除该帖子");
        }
        s.notes.remove(n);
        s.noteImages.removeIf(i -> i.s("note_id").equals(n.s("note_id")));
        s.replies.removeIf(r -> r.s("note_id").equals(n.s("note_id")));
        return ok("删除成功", new ArrayList<>());
    }

    /** opt "Y" pins, "N" unpins; for the circle's creator and admins. */
    private Rec setNoteTop(Map<String, String> p) {
        Rec n = find(s.notes, "note_id", p.get("note_id"));
        if (n == null) {
            return fail("帖子不存在");
        }
        if (!canManage(find(s.communities, "community_id", n.s("community_id")), p.get("current_user_id"))) {
            return fail("只有圈主可以置顶帖子");
        }
        boolean top = "Y".equals(p.get("opt"));
        n.put("is_top", top ? "1" : "0");
        return ok(top ? "置顶成功" : "已取消置顶", new ArrayList<>());
    }

    /** A reply as the app reads it (entity NoteComment), with the replies to it nested. */
    private Rec replyJson(Rec r, String viewer) {
        Rec n = find(s.notes, "note_id", r.s("note_id"));
        Rec from = s.user(r.s("from_user"));
        List<Rec> children = new ArrayList<>();
        for (Rec child : s.replies) {
            if (r.s("reply_id").equals(child.s("reply_pid"))) {
                children.add(replyJson(child, viewer));
            }
        }
        return rec("reply_id", r.s("reply_id"), "content", r.s("content"), "note_id", r.s("note_id"),
                "note_title", n.s("title"), "from_user", r.s("from_user"), "from_user_name", storedName(from),
                "from_mobile", from == null ? "" : or(from.s("mobile"), ""), "to_user", r.s("to_user"),
                "to_user_name", storedName(s.user(r.s("to_user"))), "user_icon", icon(from), "state", "1",
                "reply_pid", r.s("reply_pid"), "from_time", time(r.get("created")),
                "likestate", s.liked("reply", r.s("reply_id"), viewer) ? "1" : "0",
                "likecount", String.valueOf(s.likeCount("reply", r.s("reply_id"))), "c_replyList", children);
    }

    /** A post's replies in order, each with its nested replies (c_replyList). */
    private Rec getNoteReplys(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : s.replies) {
            if (r.s("note_id").equals(p.get("note_id")) && empty(r.s("reply_pid"))) {
                list.add(replyJson(r, p.get("user_id")));
            }
        }
        Rec answer = okList("成功", list, p);
        ((Rec) answer.get("returnData")).put("commentsCount", String.valueOf(count(s.replies, "note_id", p.get("note_id"))));
        return answer;
    }

    /** Replies to a post (or, with reply_pid, to a reply) and tells the post's author (type "3"). */
    private Rec saveNoteReply(Map<String, String> p) {
        Rec u = s.user(p.get("user_id"));
        Rec n = find(s.notes, "note_id", p.get("note_id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (n == null) {
            return fail("帖子不存在");
        }
        if (empty(p.get("content"))) {
            return fail("回复内容不能为空");
        }
        if (!empty(p.get("reply_pid")) && find(s.replies, "reply_id", p.get("reply_pid")) == null) {
            return fail("该回复已被删除");
        }
        String id = s.newId();
        s.replies.add(rec("reply_id", id, "note_id", n.s("note_id"), "from_user", u.s("user_id"),
                "to_user", or(p.get("to_user"), n.s("creator")), "reply_pid", or(p.get("reply_pid"), ""),
                "content", p.get("content"), "created", System.currentTimeMillis()));
        if (!n.s("creator").equals(u.s("user_id"))) {
            Rec c = find(s.communities, "community_id", n.s("community_id"));
            s.message("3", n.s("creator"), u.s("user_id"), name(u) + "回复了您的帖子", "《" + n.s("title") + "》：" + p.get("content"),
                    rec("type", "3", "data", n.s("note_id"), "replyContent", p.get("content"), "user_id", u.s("user_id"),
                            "user_name", name(u), "icon", icon(u), "community_id", c.s("community_id"),
                            "community_name", c.s("community_name")));
        }
        return ok("回复成功", new ArrayList<>());
    }

    private Rec likeNoteReply(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (find(s.replies, "reply_id", p.get("reply_id")) == null) {
            return fail("该回复已被删除");
        }
        return s.toggleLike("reply", p.get("reply_id"), p.get("user_id"));
    }

    /** Its author, the circle's creator or an admin deletes a reply, with the replies to it. */
    private Rec delNoteReply(Map<String, String> p) {
        Rec r = find(s.replies, "reply_id", p.get("reply_id"));
        if (r == null) {
            return fail("该回复已被删除");
        }
        Rec n = find(s.notes, "note_id", r.s("note_id"));
        Rec c = find(s.communities, "community_id", n.s("community_id"));
        if (!r.s("from_user").equals(p.get("current_user_id")) && !canManage(c, p.get("current_user_id"))) {
            return fail("您没有权限删除该回复");
        }
        deleteReply(r);
        return ok("删除成功", new ArrayList<>());
    }

    private void deleteReply(Rec r) {
        s.replies.remove(r);
        for (Rec child : new ArrayList<>(s.replies)) {
            if (r.s("reply_id").equals(child.s("reply_pid"))) {
                deleteReply(child);
            }
        }
    }

    /** The user's replies, the latest first, with their posts (entity CommunityComment). */
    private Rec getUserReplys(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : s.replies) {
            if (r.s("from_user").equals(p.get("user_id"))) {
                Rec n = find(s.notes, "note_id", r.s("note_id"));
                Rec image = find(s.noteImages, "note_id", n.s("note_id"));
                Rec o = replyJson(r, p.get("user_id"));
                o.remove("c_replyList");
                o.put("note_content", n.s("content"));
                o.put("note_reply", String.valueOf(count(s.replies, "note_id", n.s("note_id"))));
                o.put("note_icon", image == null ? "" : image.s("icon"));
                o.put("note_create_time", time(n.get("created")));
                list.add(0, o);
            }
        }
        return okList("成功", list, p);
    }

    /** type "1": the system notices; "0": all the user's own messages; another type: those of it. */
    private Rec pushList(Map<String, String> p) {
        String type = p.get("type");
        List<Rec> list = new ArrayList<>();
        for (Rec m : s.messages) {
            boolean mine = p.get("user_id") != null && p.get("user_id").equals(m.s("to_user"));
            if ("1".equals(type) ? m.get("to_user") == null : mine && ("0".equals(type) || m.s("type").equals(type))) {
                Rec o = new Rec();
                o.putAll(m);
                o.remove("created");
                o.put("create_time", time(m.get("created")));
                o.put("admin_name", "管理员");
                if (o.get("data") == null) {
                    o.put("data", new ArrayList<>());
                }
                list.add(0, o);
            }
        }
        return okList("成功", list, p);
    }

    private Rec delPushMessage(Map<String, String> p) {
        Rec m = find(s.messages, "push_id", p.get("push_id"));
        if (m == null || m.get("to_user") == null || !m.s("to_user").equals(p.get("user_id"))) {
            return fail("消息不存在");
        }
        s.messages.remove(m);
        return ok("删除成功", new ArrayList<>());
    }
}
