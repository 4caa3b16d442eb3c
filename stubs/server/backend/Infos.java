/*
 * Replacement for the app's HTTP backend, for tests and the start example: the info calls
 * (categories, infos and their filters, banners, subjects, experts, organizations, search),
 * the user's views and collections, info comments and their likes, and drafts. See BackendServer.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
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
import static backend.BackendServer.page;
import static backend.BackendServer.rec;
import static backend.BackendServer.time;

class Infos {

    private final BackendServer s;

    Infos(BackendServer s) {
        this.s = s;
        s.route("getAllSecondCates.do", p -> ok("成功", cateList(s.cates)));
        s.route("getCates.do", this::getCates);
        s.route("getInfos.do", this::getInfos);
        s.route("search.do", this::search);
        s.route("getBanners.do", this::getBanners);
        s.route("getSubjects.do", this::getSubjects);
        s.route("getExperts.do", this::getExperts);
        s.route("getOrgs.do", this::getOrgs);
        s.route("saveDraft.do", this::saveDraft);
        s.route("saveUserOpera.do", this::saveUserOpera);
        s.route("getUserOpera.do", this::getUserOpera);
        s.route("delUserOpera.do", this::delUserOpera);
        s.route("getInfoComments.do", this::getInfoComments);
        s.route("saveInfoComment.do", this::saveInfoComment);
        s.route("likeInfoComment.do", this::likeInfoComment);
    }

    private Rec cate(String cateId) {
        Rec c = find(s.cates, "cate_id", cateId);
        return c != null ? c : find(s.subCates, "cate_id", cateId);
    }

    /** Categories as the app reads them (entity MainCate). */
    private static List<Rec> cateList(List<Rec> list) {
        List<Rec> out = new ArrayList<>();
        for (Rec c : list) {
            out.add(rec("cate_id", c.s("cate_id"), "cate_name", c.s("cate_name"), "icon", c.s("icon"), "cate_pid", c.s("cate_pid")));
        }
        return out;
    }

    private Rec getCates(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec c : s.subCates) {
            if (c.s("cate_pid").equals(p.get("cate_id"))) {
                list.add(c);
            }
        }
        return ok("成功", cateList(list));
    }

    /** An info as the app reads it (entity Info). */
    Rec infoJson(Rec i) {
        Rec o = new Rec();
        o.putAll(i);
        o.remove("created");
        o.remove("org_id");
        Rec cate = cate(i.s("cate_id"));
        Rec parent = cate == null ? null : find(s.cates, "cate_id", cate.s("cate_pid"));
        o.put("cate_name", cate == null ? "" : cate.s("cate_name"));
        o.put("parent_cate_name", parent == null ? "" : parent.s("cate_name"));
        o.put("is_hot_info", i.s("is_hot"));
        o.put("state", "1");
        o.put("store_count", String.valueOf(storeCount(i.s("info_id"))));
        o.put("create_time", time(i.get("created")));
        o.put("update_time", time(i.get("created")));
        return o;
    }

    private int storeCount(String infoId) {
        int n = 0;
        for (Rec r : s.operas) {
            if (infoId.equals(r.s("info_id")) && "2".equals(r.s("type")) && "1".equals(r.s("is_store"))) {
                n++;
            }
        }
        return n;
    }

    private Rec getInfos(Map<String, String> p) {
        String cateId = p.get("cate_id");
        String hot = p.get("is_hot");
        List<Rec> list = new ArrayList<>();
        for (Rec i : s.infos) {
            Rec cate = cate(i.s("cate_id"));
            boolean inCate = empty(cateId) || cateId.equals(i.s("cate_id")) || (cate != null && cateId.equals(cate.s("cate_pid")));
            if (inCate && inCity(i, p.get("city"))
                    && (empty(p.get("info_id")) || p.get("info_id").equals(i.s("info_id")))
                    && (empty(hot) || Arrays.asList(hot.split(",")).contains(i.s("is_hot")))
                    && (empty(p.get("expert_id")) || p.get("expert_id").equals(i.s("expert_id")))
                    && (empty(p.get("province")) || empty(i.s("province")) || p.get("province").equals(i.s("province")))
                    && (empty(p.get("keyword")) || matches(i, p.get("keyword")))) {
                list.add(infoJson(i));
            }
        }
        return okList("成功", list, p);
    }

    private static boolean matches(Rec i, String keyword) {
        for (String f : new String[]{"title", "descrip", "keywords", "content"}) {
            if (i.s(f) != null && i.s(f).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private Rec search(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec i : s.infos) {
            if (!empty(p.get("keywords")) && matches(i, p.get("keywords"))) {
                list.add(infoJson(i));
            }
        }
        return okList(list.isEmpty() ? "没有搜索到内容" : "成功", list, p);
    }

    private Rec getBanners(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec b : s.banners) {
            if ((empty(p.get("type")) || p.get("type").equals(b.s("type")))
                    && (empty(p.get("cate_id")) || p.get("cate_id").equals(b.s("info_cate_id")))) {
                list.add(b);
            }
        }
        return ok("成功", page(list, "1", p.get("size")));
    }

    /** The page infoCurrent/infoSize of the given infos, as infoList. */
    private void putInfoList(Rec o, List<Rec> infos, Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec i : page(infos, p.get("infoCurrent"), p.get("infoSize"))) {
            list.add(infoJson(i));
        }
        o.put("info_count", String.valueOf(infos.size()));
        o.put("infoList", list);
    }

    private List<Rec> infosWith(String key, String value) {
        List<Rec> list = new ArrayList<>();
        for (Rec i : s.infos) {
            if (value.equals(i.s(key))) {
                list.add(i);
            }
        }
        return list;
    }

    private Rec getSubjects(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec sub : s.subjects) {
            if ((empty(p.get("subject_id")) || p.get("subject_id").equals(sub.s("subject_id")))
                    && (empty(p.get("cate_id")) || p.get("cate_id").equals(sub.s("info_cate_id")))) {
                Rec o = new Rec();
                o.putAll(sub);
                Rec cate = cate(sub.s("info_cate_id"));
                o.put("cate_name", cate == null ? "" : cate.s("cate_name"));
                List<Rec> subjectInfos = new ArrayList<>();
                for (String id : sub.s("info_ids").split(",")) {
                    Rec i = find(s.infos, "info_id", id);
                    if (i != null) {
                        subjectInfos.add(i);
                    }
                }
                putInfoList(o, subjectInfos, p);
                list.add(o);
            }
        }
        return okList("成功", list, p);
    }

    private Rec getExperts(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec e : s.experts) {
            if ((empty(p.get("expert_id")) || p.get("expert_id").equals(e.s("expert_id")))
                    && (empty(p.get("is_index")) || p.get("is_index").equals(e.s("is_index")))
                    && (empty(p.get("name")) || e.s("name").contains(p.get("name")))) {
                Rec o = new Rec();
                o.putAll(e);
                putInfoList(o, infosWith("expert_id", e.s("expert_id")), p);
                list.add(o);
            }
        }
        return okList(list.isEmpty() ? "没有找到专家" : "成功", list, p);
    }

    private Rec getOrgs(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec org : s.orgs) {
            if ((empty(p.get("org_id")) || p.get("org_id").equals(org.s("org_id")))
                    && (empty(p.get("is_good")) || p.get("is_good").equals(org.s("is_good")))
                    && inCity(org, p.get("city"))) {
                Rec o = new Rec();
                o.putAll(org);
                int users = 0;
                for (Rec u : s.users) {
                    users += org.s("org_id").equals(u.s("org_id")) ? 1 : 0;
                }
                o.put("user_count", String.valueOf(users));
                putInfoList(o, infosWith("org_id", org.s("org_id")), p);
                list.add(o);
            }
        }
        return okList("成功", list, p);
    }

    private Rec saveDraft(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (empty(p.get("title")) || empty(p.get("content"))) {
            return fail("请输入标题和内容");
        }
        s.drafts.add(rec("draft_id", s.newId(), "user_id", p.get("user_id"), "title", p.get("title"),
                "content", p.get("content"), "province", p.get("province"), "city", p.get("city"),
                "created", System.currentTimeMillis()));
        return ok("投稿成功，请等待审核", new ArrayList<>());
    }

    /** The user's record of one info and kind (type 1 view, 2 collection), or null. */
    private Rec opera(String userId, String infoId, String type) {
        for (Rec r : s.operas) {
            if (r.s("user_id").equals(userId) && r.s("info_id").equals(infoId) && r.s("type").equals(type)) {
                return r;
            }
        }
        return null;
    }

    private Rec saveUserOpera(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (find(s.infos, "info_id", p.get("info_id")) == null) {
            return fail("资讯不存在");
        }
        String type = p.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("操作类型错误");
        }
        Rec r = opera(p.get("user_id"), p.get("info_id"), type);
        if (r == null) {
            r = rec("user_id", p.get("user_id"), "info_id", p.get("info_id"), "type", type);
            s.operas.add(r);
        }
        r.put("view_time", System.currentTimeMillis());
        if ("1".equals(type)) {
            return ok("已记录浏览", new ArrayList<>());
        }
        r.put("is_store", "1".equals(p.get("is_store")) ? "1" : "2");
        return ok("1".equals(r.s("is_store")) ? "收藏成功" : "已取消收藏", new ArrayList<>());
    }

    /** Views (type 1) or current collections (type 2) of a user, the latest first (entity InfoOpera). */
    private Rec getUserOpera(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        String type = BackendServer.or(p.get("type"), "1");
        List<Rec> records = new ArrayList<>();
        for (Rec r : s.operas) {
            if (r.s("user_id").equals(p.get("user_id")) && r.s("type").equals(type)
                    && (empty(p.get("info_id")) || p.get("info_id").equals(r.s("info_id")))
                    && (!"2".equals(type) || "1".equals(r.s("is_store")))) {
                records.add(r);
            }
        }
        Collections.sort(records, (a, b) -> Long.compare((Long) b.get("view_time"), (Long) a.get("view_time")));
        List<Rec> list = new ArrayList<>();
        for (Rec r : records) {
            Rec i = find(s.infos, "info_id", r.s("info_id"));
            list.add(rec("user_id", r.s("user_id"), "info_id", r.s("info_id"), "is_store", BackendServer.or(r.s("is_store"), ""),
                    "is_reply", "", "view_time", time(r.get("view_time")), "info_title", i.s("title"),
                    "info_descrip", i.s("descrip"), "info_icon", i.s("icon")));
        }
        return okList("成功", list, p);
    }

    /** Clears the user's views (or, with type 2, collections), of one info when info_id is given. */
    private Rec delUserOpera(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        String type = BackendServer.or(p.get("type"), "1");
        for (Rec r : new ArrayList<>(s.operas)) {
            if (r.s("user_id").equals(p.get("user_id")) && r.s("type").equals(type)
                    && (empty(p.get("info_id")) || p.get("info_id").equals(r.s("info_id")))) {
                s.operas.remove(r);
            }
        }
        return ok("已清空", new ArrayList<>());
    }

    /** An info's comments, the latest first, liked or not by user_id (entity CommentLike). */
    private Rec getInfoComments(Map<String, String> p) {
        List<Rec> list = new ArrayList<>();
        for (Rec c : s.comments) {
            if (c.s("info_id").equals(p.get("info_id"))) {
                Rec u = s.user(c.s("from_user"));
                list.add(0, rec("comment_id", c.s("comment_id"), "icon", BackendServer.or(u.s("icon"), ""),
                        "user_name", BackendServer.or(u.s("user_name"), u.s("mobile")), "content", c.s("content"),
                        "like_state", s.liked("comment", c.s("comment_id"), p.get("user_id")) ? "1" : "0",
                        "like_count", String.valueOf(s.likeCount("comment", c.s("comment_id"))),
                        "create_time", time(c.get("created"))));
            }
        }
        return okList("成功", list, p);
    }

    private Rec saveInfoComment(Map<String, String> p) {
        if (s.user(p.get("from_user")) == null) {
            return fail("请先登录");
        }
        if (find(s.infos, "info_id", p.get("info_id")) == null) {
            return fail("资讯不存在");
        }
        if (empty(p.get("content"))) {
            return fail("评论内容不能为空");
        }
        s.comments.add(rec("comment_id", s.newId(), "info_id", p.get("info_id"), "from_user", p.get("from_user"),
                "content", p.get("content"), "created", System.currentTimeMillis()));
        return ok("评论成功", new ArrayList<>());
    }

    private Rec likeInfoComment(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (find(s.comments, "comment_id", p.get("comment_id")) == null) {
            return fail("评论不存在");
        }
        return s.toggleLike("comment", p.get("comment_id"), p.get("user_id"));
    }
}
