package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in routes of the app shell: the side bar switch, the update check and the first-open
 * report. Part of the stand-in server (see StandInServer).
 */
public class MainRoutes {

    /** The side bar entries this server offers: title, describe, id, tips. */
    public static final String[][] SIDEBAR = {
            {"任务大厅", "做任务赚现金", "mission_hall", "new"},
            {"钱包", "我的收益", "wallet", ""},
    };
    /** The other entries (the home's material button reads 素材中心 from them), as SIDEBAR. */
    public static final String[][] OTHER = {
            {"素材中心", "更多合成素材", "material_center", "new"},
    };
    /** When the entries were last changed (a seen reminder stays seen until they change again). */
    static final long UPDATED = System.currentTimeMillis() / 1000;
    /** The newest app version this server knows; an older version is offered an update. */
    static String latestVersion = "1.7.6";
    static long popVersion = 176;
    /** First-open reports received: device mark -> first time. */
    static final Map<String, Object> FIRST_OPEN = new LinkedHashMap<>();

    public static void register(StandInServer s) {
        s.route("r=switch/init/getdata", MainRoutes::sidebar);
        s.route("r=Init/UpdateApp", MainRoutes::update);
        s.route("/services/member/addOrUpdateFirstTimeInfo", MainRoutes::firstOpen);
    }

    static JSONObject ok(JSONObject retData) throws Exception {
        return new JSONObject().put("code", 200).put("data",
                new JSONObject().put("ret_code", 0).put("ret_msg", "ok").put("ret_data", retData));
    }

    static void sidebar(StandInServer.Request r) throws Exception {
        r.json(ok(new JSONObject().put("sidebar", entries(SIDEBAR)).put("other", entries(OTHER)).put("red_dot", 0)));
    }

    private static JSONArray entries(String[][] entries) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] e : entries) {
            list.put(new JSONObject().put("title", e[0]).put("describe", e[1]).put("id", e[2])
                    .put("tips", e[3]).put("time", String.valueOf(UPDATED)).put("unlock", "no"));
        }
        return list;
    }

    static void update(StandInServer.Request r) throws Exception {
        String version = r.message().optString("version", "0");
        boolean older = compare(version, latestVersion) < 0;
        JSONObject data = new JSONObject()
                .put("pop_version", popVersion)
                .put("update_type", older ? 1 : 0)
                .put("title", new JSONObject().put("val", "发现新版本").put("is_show", 1))
                .put("version", new JSONObject().put("val", latestVersion).put("is_show", 1))
                .put("details", new JSONObject().put("val", new JSONArray().put("修复已知问题")).put("is_show", 1))
                .put("details_url_btn", new JSONObject().put("name", "查看详情")
                        .put("val", StandInServer.instance().baseUrl() + "/topic/photomixer/intro.php").put("details_tj", 0).put("is_show", 1))
                .put("download_url_btn", new JSONObject().put("name", "立即更新")
                        .put("val", "http://127.0.0.1/download/pMix_" + latestVersion + ".apk").put("download_tj", 0).put("is_show", 1))
                .put("is_ignore", new JSONObject().put("name", "忽略").put("ignore_tj", 0).put("is_show", 1));
        r.json(ok(data));
    }

    /** Compares dotted version texts part by part, e.g. "1.7.5" < "1.7.6". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void firstOpen(StandInServer.Request r) throws Exception {
        JSONObject body = new JSONObject(new String(r.body(), StandardCharsets.UTF_8));
        String device = body.optString("deviceMark", "");
        if (device.isEmpty()) {
            r.json(new JSONObject().put("code", 400).put("msg", "deviceMark missing"));
            return;
        }
        synchronized (FIRST_OPEN) {
            if (FIRST_OPEN.containsKey(device)) {
                r.json(new JSONObject().put("code", 50239).put("msg", "already recorded"));
                return;
            }
            FIRST_OPEN.put(device, body.opt("ctime"));
        }
        r.json(new JSONObject().put("code", 200).put("msg", "ok"));
    }
}
