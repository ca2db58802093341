package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the credit (points) service (not rebuilt): balance, credit log by days, credit
 * rules and the earning requests of cn.garmevio.pMix.integration.IntegrationNetManager, on the
 * paths com.elnenor.integration.api.IntegrationApi names ({@code /services/credit/inner/...}).
 * Bodies are the JSON the app posts; signatures are not checked. Each user id has its own log in
 * memory, opened with the register credit; the balance is what the log adds up to. The rules of
 * {@link #RULES} decide what a request earns: a share each time, a template download once per
 * template. Answers {"code": 200, "data": ...}.
 */
public class PointsRoutes {
    static final String BASE = "/services/credit/inner/";
    /** Earning type (as IntegrationNetManager sends it), its name in the log, and its credit. */
    static final Object[][] RULES = {
            {"share", "分享作品", 5},
            {"downloadNewPlay", "下载新模板", 2},
            {"downloadRecommendPlay", "下载推荐模板", 3},
    };
    static final long DAYS = 90;
    /** changeCreditType: 1 income, 2 spent, 3 expired. */
    static final int INCOME = 1;

    static class Entry {
        String showCommon;
        int type, value;
        long time;
    }

    private static final Map<Long, List<Entry>> logs = new HashMap<>();
    private static final Map<Long, Set<String>> earned = new HashMap<>();

    public static void register(StandInServer s) {
        s.route(BASE + "getUserCreditWithRanking", r -> {
            JSONObject body = body(r);
            r.json(ok(new JSONObject().put("freeCredit", String.valueOf(balance(body.getLong("userId"))))));
        });
        s.route(BASE + "getUserCreditLogByDays", PointsRoutes::creditLog);
        s.route(BASE + "creditRule", r -> {
            StringBuilder text = new StringBuilder("注册：+" + UserRoutes.REGISTER_CREDIT + "积分");
            for (Object[] rule : RULES) {
                text.append("\n\n").append(rule[1]).append("：+").append(rule[2]).append("积分")
                        .append("share".equals(rule[0]) ? "/次" : "/个");
            }
            r.json(ok(text.toString()));
        });
        s.route(BASE + "addCredit", PointsRoutes::addCredit);
    }

    private static JSONObject body(StandInServer.Request r) throws Exception {
        return new JSONObject(new String(r.body(), StandardCharsets.UTF_8));
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 200).put("data", data);
    }

    private static synchronized List<Entry> log(long userId) {
        List<Entry> log = logs.get(userId);
        if (log == null) {
            log = new ArrayList<>();
            logs.put(userId, log);
            add(log, "注册", INCOME, UserRoutes.REGISTER_CREDIT);
        }
        return log;
    }

    private static void add(List<Entry> log, String showCommon, int type, int value) {
        Entry e = new Entry();
        e.showCommon = showCommon;
        e.type = type;
        e.value = value;
        e.time = System.currentTimeMillis();
        log.add(0, e);
    }

    private static synchronized int balance(long userId) {
        int sum = 0;
        for (Entry e : log(userId)) {
            sum += e.type == INCOME ? e.value : -e.value;
        }
        return sum;
    }

    private static synchronized void creditLog(StandInServer.Request r) throws Exception {
        JSONObject body = body(r);
        String type = body.optString("changeCreditType", "");
        int page = body.optInt("page", 1), length = body.optInt("length", 7);
        long since = System.currentTimeMillis() - DAYS * 24 * 3600 * 1000L;
        List<Entry> shown = new ArrayList<>();
        for (Entry e : log(body.getLong("userId"))) {
            if (e.time >= since && (type.isEmpty() || String.valueOf(e.type).equals(type))) {
                shown.add(e);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * length; i < Math.min(shown.size(), page * length); i++) {
            Entry e = shown.get(i);
            data.put(new JSONObject().put("showCommon", e.showCommon).put("changeCreditType", e.type)
                    .put("changeCreditValue", e.value).put("formatAddTime", format.format(e.time)));
        }
        r.json(ok(data));
    }

    private static synchronized void addCredit(StandInServer.Request r) throws Exception {
        JSONObject body = body(r);
        long userId = body.getLong("userId");
        String type = body.optString("type");
        for (Object[] rule : RULES) {
            if (rule[0].equals(type)) {
                Set<String> done = earned.get(userId);
                if (done == null) {
                    earned.put(userId, done = new HashSet<>());
                }
                // A template earns once; a share earns every time.
                if (!"share".equals(type) && !done.add(type + ":" + body.optString("playId"))) {
                    r.json(ok(0));
                    return;
                }
                add(log(userId), (String) rule[1], INCOME, (Integer) rule[2]);
                r.json(ok(rule[2]));
                return;
            }
        }
        r.json(new JSONObject().put("code", 400).put("data", 0));
    }
}
