package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the mission hall and wallet service (com.elnenor.missionhall.Constant.HttpConstant,
 * {@code /services/...}), which is not rebuilt: a few missions of its own, one wallet banner, and per user the
 * received mission instances with their logs (the red dots), a wallet (balance, bills, one
 * ALIPAY account) and an SMS code. A finished mission pays its cash into the wallet; a withdraw
 * checks the rule and the balance and lowers it. Bodies are the JSON the app posts (GETs use the
 * query); signatures are not checked. Answers carry "code", "success" and "data".
 */
public class HallRoutes {
    static final String BASE = "/services/";
    static final double MIN_WITHDRAW = 1, MAX_WITHDRAW = 200;
    static final int WITHDRAW_TIMES = 3;

    static class Mission {
        int id, available, total, cash, score;
        String name, type, link, linkType, content;
        long begin, end, recommend;
    }

    static class Instance {
        int id;
        Mission mission;
        String status = "RUNNING";
        boolean uploaded, hasLog, finished, clicked;
        long created = System.currentTimeMillis();
    }

    static class Wallet {
        double balance;
        String account, userName, smsCode;
        int withdrawn;
        final List<JSONObject> traces = new ArrayList<>();
        final Map<Integer, Instance> instances = new LinkedHashMap<>();
    }

    private static final List<Mission> missions = new ArrayList<>();
    private static final Map<String, Wallet> wallets = new HashMap<>();
    private static int nextId = 1000;

    static {
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        mission(1, "新手任务：分享任务大厅", "NEWER", 2, 10, null, "0", now - day, now + 30 * day, now);
        mission(2, "看完一段视频", "VIDEO", 1, 5, "http://video.stand.in/clip.mp4", "1", now - day, now + 7 * day, 0);
        mission(3, "上传一张作品截图", "DISCOVER", 3, 0, null, "0", now - day, now + 14 * day, 0);
    }

    private static void mission(int id, String name, String type, int cash, int score, String link, String linkType, long begin, long end, long recommend) {
        Mission m = new Mission();
        m.id = id; m.name = name; m.type = type; m.cash = cash; m.score = score; m.link = link; m.linkType = linkType;
        m.begin = begin; m.end = end; m.recommend = recommend; m.available = 100; m.total = 100;
        m.content = "<p>" + name + "：完成后奖励" + cash + "元</p>" + ("VIDEO".equals(type) ? "<video src=\"" + link + "\" controls></video>" : "");
        missions.add(m);
    }

    public static void register(StandInServer s) {
        s.route(BASE + "mission/getAllAvailable", r -> {
            JSONArray list = new JSONArray();
            for (Mission m : missions) {
                list.put(missionJson(m));
            }
            r.json(ok(list));
        });
        s.route(BASE + "mission/getMissionDefineDetail", HallRoutes::detail);
        s.route(BASE + "mission/getAgreement", r -> r.json(ok(new JSONArray()
                .put(new JSONObject().put("paramKey", "text").put("missionParamValue", "领取任务即表示同意《任务大厅用户协议》"))
                .put(new JSONObject().put("paramKey", "url").put("missionParamValue", StandInServer.instance().baseUrl() + BASE + "mission/agreementPage")))));
        s.route(BASE + "mission/agreementPage", r -> r.bytes("text/html; charset=utf-8",
                "<html><body><h3>任务大厅说明</h3><p>完成任务即可获得奖励。</p></body></html>".getBytes(StandardCharsets.UTF_8)));
        s.route(BASE + "mission/createMissionInstance", HallRoutes::receive);
        s.route(BASE + "mission/invokeVideoMission", r -> finish(body(r).optString("receiverId"), body(r).optInt("missionInstanceId"), r));
        // "Go do" was tapped: the task counts as done, so its proof can be uploaded.
        s.route(BASE + "mission/clickFinish", r -> {
            synchronized (HallRoutes.class) {
                for (Wallet w : wallets.values()) {
                    Instance i = w.instances.get(body(r).optInt("missionInstanceId"));
                    if (i != null) {
                        i.clicked = true;
                    }
                }
            }
            r.json(ok(true));
        });
        s.route(BASE + "mission/whetherRewardTimely", r -> {
            Instance i = instance(body(r).optString("receiverId"), body(r).optInt("missionInstanceId"));
            r.json(ok(i != null && i.finished));
        });
        s.route(BASE + "mission/uploadCredentials", r -> {
            Instance i = instance(part(r, "receiverId"), parseInt(part(r, "missionInstanceId")));
            if (i == null) {
                r.json(fail(404));
                return;
            }
            // The proof is accepted at once: the upload finishes the mission and pays it.
            i.uploaded = true;
            finish(part(r, "receiverId"), i.id, r);
        });
        s.route(BASE + "mission/searchMissionInstanceGroupByDay", HallRoutes::records);
        s.route(BASE + "appLog/readMissionLog", r -> {
            Instance i = instance(body(r).optString("receiverId"), body(r).optInt("missionInstanceId"));
            if (i != null) {
                i.hasLog = false;
            }
            r.json(ok(true));
        });
        s.route(BASE + "appLog/hasUnreadLog", r -> r.json(ok(!unread(body(r).optString("receiverId")).isEmpty())));
        s.route(BASE + "appLog/getUnreadLogByType", r -> r.json(ok(new JSONArray(unread(body(r).optString("receiverId"))))));
        s.route(BASE + "appLog/readLogByLayerNew", r -> {
            for (Instance i : wallet(body(r).optString("receiverId")).instances.values()) {
                i.hasLog = false;
            }
            r.json(ok(true));
        });
        s.route(BASE + "appLog/getTitleInfo", r -> {
            List<Integer> unread = unread(body(r).optString("receiverId"));
            Mission newest = missions.get(0);
            r.json(ok(new JSONObject().put("recommendTitle", "新任务：" + newest.name).put("recommendTime", newest.recommend)
                    .put("des", "完成任务赚现金").put("awardTitle", unread.isEmpty() ? "" : "你有" + unread.size() + "个任务奖励")
                    .put("awardTime", unread.isEmpty() ? 0 : System.currentTimeMillis())));
        });
        s.route(BASE + "walletAccountBinds/hasBindMobile", r -> r.json(ok(true)));
        s.route(BASE + "sms/getUserInfo", r -> r.json(ok(new JSONObject().put("mobile", mobile(body(r).optString("userId"))))));
        s.route(BASE + "wallet/findWalletByUserId", r -> r.json(ok(new JSONObject().put("balance", wallet(r.param("userId")).balance))));
        s.route(BASE + "walletAccountBinds/findWalletAccount", r -> {
            Wallet w = wallet(body(r).optString("userId"));
            JSONObject data = new JSONObject().put("balance", w.balance).put("withdrawRuleResult", new JSONObject()
                    .put("minValue", MIN_WITHDRAW).put("maxValue", MAX_WITHDRAW).put("remainingTime", WITHDRAW_TIMES - w.withdrawn)
                    .put("withdrawDays", withdrawDays()));
            if (w.account == null) {
                r.json(new JSONObject().put("code", 185).put("success", false).put("data", data));
            } else {
                r.json(ok(data.put("withdrawAccount", w.account).put("withdrawUserName", w.userName)));
            }
        });
        s.route(BASE + "walletOrder/applyWithDrawMoney", HallRoutes::withdraw);
        s.route(BASE + "walletTrace/getWalletTrace", r -> {
            JSONObject b = body(r);
            Wallet w = wallet(b.optString("userId"));
            int page = Math.max(1, b.optInt("page", 1)), size = Math.max(1, b.optInt("size", 10));
            JSONArray list = new JSONArray();
            synchronized (HallRoutes.class) {
                for (int k = (page - 1) * size; k < Math.min(w.traces.size(), page * size); k++) {
                    list.put(w.traces.get(w.traces.size() - 1 - k));
                }
            }
            r.json(ok(new JSONObject().put("totalCount", w.traces.size()).put("data", list)));
        });
        s.route(BASE + "walletTrace/findWalletTraceDetail", r -> {
            String id = r.param("walletTraceId");
            synchronized (HallRoutes.class) {
                for (Wallet w : wallets.values()) {
                    for (JSONObject t : w.traces) {
                        if (t.getString("walletTraceId").equals(id)) {
                            r.json(ok(t.getJSONObject("detail")));
                            return;
                        }
                    }
                }
            }
            r.json(fail(404));
        });
        s.route(BASE + "walletAccountBinds/deleteWalletAccount", r -> {
            Wallet w = wallet(body(r).optString("userId"));
            w.account = null;
            w.userName = null;
            r.json(ok(true));
        });
        s.route(BASE + "sms/sendSms", r -> {
            Wallet w = wallet(body(r).optString("userId"));
            w.smsCode = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
            r.json(ok(w.smsCode));
        });
        s.route(BASE + "sms/verifySms", r -> {
            JSONObject b = body(r);
            Wallet w = wallet(b.optString("userId"));
            if (w.smsCode == null) {
                r.json(fail(11008));
            } else if (w.smsCode.equals(b.optString("smsCode"))) {
                w.smsCode = null;
                r.json(ok(true));
            } else {
                r.json(fail(191));
            }
        });
        s.route(BASE + "walletAccountBinds/createWalletAccount", r -> {
            JSONObject b = body(r);
            Wallet w = wallet(b.optString("userId"));
            w.account = b.optString("withdrawAccount");
            w.userName = b.optString("withdrawUserName");
            r.json(ok(true));
        });
        s.route(BASE + "banner/getBanner", r -> r.json(ok(new JSONArray().put(new JSONObject()
                .put("bannerPic", StandInServer.instance().baseUrl() + "/advert/file/sidebar_banner.png")
                .put("bannerLink", StandInServer.instance().baseUrl() + BASE + "mission/agreementPage").put("bannerDesc", "完成任务赚现金")))));
    }

    private static JSONObject body(StandInServer.Request r) throws Exception {
        String text = new String(r.body(), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 200).put("success", true).put("data", data);
    }

    static JSONObject fail(int code) throws Exception {
        return new JSONObject().put("code", code).put("success", false);
    }

    /** A text field of a multipart/form-data body. */
    static String part(StandInServer.Request r, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"[^\\r\\n]*\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)")
                .matcher(new String(r.body(), StandardCharsets.ISO_8859_1));
        return m.find() ? m.group(1) : r.param(name);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Withdrawing is open on every day of the month here. */
    static JSONArray withdrawDays() {
        JSONArray days = new JSONArray();
        for (int d = 1; d <= 31; d++) {
            days.put(d);
        }
        return days;
    }

    static String mobile(String userId) {
        String digits = String.format(Locale.US, "%08d", Math.abs(userId.hashCode()) % 100000000);
        return "138" + digits;
    }

    static synchronized Wallet wallet(String userId) {
        Wallet w = wallets.get(userId);
        if (w == null) {
            w = new Wallet();
            wallets.put(userId, w);
        }
        return w;
    }

    private static synchronized Instance instance(String userId, int instanceId) {
        return userId == null || userId.isEmpty() ? null : wallet(userId).instances.get(instanceId);
    }

    private static synchronized List<Integer> unread(String userId) {
        List<Integer> ids = new ArrayList<>();
        if (userId != null && !userId.isEmpty()) {
            for (Instance i : wallet(userId).instances.values()) {
                if (i.hasLog) {
                    ids.add(i.id);
                }
            }
        }
        return ids;
    }

    private static JSONObject missionJson(Mission m) throws Exception {
        return new JSONObject().put("id", m.id).put("missionName", m.name).put("missionType", m.type)
                .put("availableCount", m.available).put("totalSnapshot", m.total).put("beginTime", m.begin)
                .put("endTime", m.end).put("recommendCreated", m.recommend).put("pic", "")
                .put("awardRule", new JSONArray().put(new JSONObject().put("awardType", 3).put("amount", m.cash))
                        .put(new JSONObject().put("awardType", 2).put("amount", m.score)));
    }

    private static synchronized void detail(StandInServer.Request r) throws Exception {
        JSONObject b = body(r);
        Wallet w = b.optString("receiverId").isEmpty() ? null : wallet(b.optString("receiverId"));
        Instance instance = w == null ? null : w.instances.get(b.optInt("missionInstanceId", -1));
        Mission mission = instance != null ? instance.mission : null;
        for (Mission m : missions) {
            if (mission == null && String.valueOf(m.id).equals(b.optString("missionId"))) {
                mission = m;
            }
        }
        if (mission == null) {
            r.json(fail(120));
            return;
        }
        if (instance == null && w != null) {
            for (Instance i : w.instances.values()) {
                if (i.mission == mission) {
                    instance = i;
                }
            }
        }
        JSONObject data = missionJson(mission).put("contentList", mission.content).put("linkType", mission.linkType)
                .put("link", mission.link).put("shareTitle", mission.name).put("shareDesc", "完成任务拿奖励")
                .put("appHtmlUrl", StandInServer.instance().baseUrl() + BASE + "mission/getMissionDetailView")
                .put("missionInstanceId", instance == null ? -1 : instance.id)
                .put("status", instance == null ? "null" : instance.status)
                .put("isUpload", "DISCOVER".equals(mission.type))
                .put("isFinish", instance != null && (instance.finished || instance.clicked))
                .put("isUploaded", instance != null && instance.uploaded);
        r.json(ok(data));
    }

    private static synchronized void receive(StandInServer.Request r) throws Exception {
        JSONObject b = body(r);
        Wallet w = wallet(b.optString("receiverId"));
        Mission mission = null;
        for (Mission m : missions) {
            if (m.id == b.optInt("missionId")) {
                mission = m;
            }
        }
        if (mission == null || mission.available <= 0) {
            r.json(fail(11022));
            return;
        }
        for (Instance i : w.instances.values()) {
            if (i.mission == mission) {
                r.json(ok(new JSONObject().put("missionInstanceId", i.id).put("status", i.status)));
                return;
            }
        }
        Instance i = new Instance();
        i.id = nextId++;
        i.mission = mission;
        w.instances.put(i.id, i);
        mission.available--;
        r.json(ok(new JSONObject().put("missionInstanceId", i.id).put("status", i.status)));
    }

    /** A watched video or an accepted proof finishes the mission: its cash goes into the wallet, with a bill and a log. */
    private static synchronized void finish(String userId, int instanceId, StandInServer.Request r) throws Exception {
        Instance i = instance(userId, instanceId);
        if (i == null) {
            r.json(fail(404));
            return;
        }
        if (!i.finished) {
            i.finished = true;
            i.status = "SUCCESS";
            i.hasLog = true;
            Wallet w = wallet(userId);
            w.balance += i.mission.cash;
            trace(w, "MISSION", i.mission.name, i.mission.cash, "SUCCESS", null);
        }
        r.json(ok(true));
    }

    private static void trace(Wallet w, String type, String desc, double money, String status, Wallet account) throws Exception {
        int id = nextId++;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JSONObject detail = new JSONObject().put("traceType", type).put("money", money).put("traceId", id)
                .put("status", status).put("applyTime", time).put("paidTime", time).put("incomeSource", desc)
                .put("walletOrderId", id);
        if (account != null) {
            detail.put("withdrawAccount", account.account).put("withdrawType", "ALIPAY").put("auditTime", time);
        }
        w.traces.add(new JSONObject().put("walletTraceId", String.valueOf(id)).put("traceDesc", desc).put("traceType", type)
                .put("walletCount", money).put("status", status).put("gmtCreated", System.currentTimeMillis()).put("detail", detail));
    }

    private static synchronized void withdraw(StandInServer.Request r) throws Exception {
        JSONObject b = body(r);
        Wallet w = wallet(b.optString("userId"));
        double count = b.optDouble("count", 0);
        int code = count > MAX_WITHDRAW ? 169 : count < MIN_WITHDRAW ? 170 : w.withdrawn >= WITHDRAW_TIMES ? 171
                : w.account == null ? 185 : count > w.balance ? 173 : 200;
        if (code != 200) {
            r.json(fail(code));
            return;
        }
        w.balance -= count;
        w.withdrawn++;
        trace(w, "WITHDRAW", "提现到支付宝", count, "RUNNING", w);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        r.json(ok(new JSONObject().put("withdrawCount", count).put("applyDateTime", time).put("withdrawType", "ALIPAY")
                .put("withdrawUserName", w.userName).put("withdrawAccount", w.account)));
    }

    private static synchronized void records(StandInServer.Request r) throws Exception {
        JSONObject b = body(r);
        Wallet w = wallet(b.optString("receiverId"));
        int size = Math.max(1, b.optInt("size", 10));
        List<Instance> all = new ArrayList<>(w.instances.values());
        JSONArray list = new JSONArray();
        for (int k = all.size() - 1; k >= Math.max(0, all.size() - size); k--) {
            Instance i = all.get(k);
            list.put(new JSONObject().put("id", i.id).put("missionName", i.mission.name)
                    .put("status", i.finished ? "AWARD" : i.status).put("cash", i.finished ? i.mission.cash : 0)
                    .put("score", i.finished ? i.mission.score : 0).put("hasLog", i.hasLog)
                    .put("gtmCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(i.created))));
        }
        r.json(ok(new JSONObject().put("totalCount", all.size()).put("data", list)));
    }
}
