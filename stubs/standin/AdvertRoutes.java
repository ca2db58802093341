package standin;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the ad server (ad lists of the five ad positions, the ads' files, monitor pings),
 * a service that is not rebuilt here. The list call decodes {@code req}, reads its "pos" and answers
 * the ads this class holds for that position (none: an empty list); each ad's files and monitor
 * URLs point back at this server. Monitor GETs are recorded in {@link #MONITORS}. It also answers
 * the recommend page's app lists (XML, one app per list class).
 */
public class AdvertRoutes {
    private static final String BASE = "{base}";

    /** The ads answered per position (a JSON array of ads; {base} stands for this server). */
    public static final Map<String, JSONArray> ADS = new ConcurrentHashMap<>();
    /** The query of every monitor GET received, in order. */
    public static final List<String> MONITORS = new CopyOnWriteArrayList<>();

    /** The ads' images: one solid 32x32 colour each. */
    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put("boot", "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDMDrRibR0ghg3E/Ornr2kEhAQEBAQEBAQEBAQEBAQSAceAIiQiINoly0AAAAASUVORK5CYII=");
        FILES.put("icon", "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDsHd6/wZ0ghiYifll2v0UAQEBAQEBAQEBAQEBAQGB78ABQmHEeVABQiwAAAAASUVORK5CYII=");
        FILES.put("icon_page", "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDMLIQnyx0ghg3E/Ornr2kEhAQEBAQEBAQEBAQEBAQSAceQutclw/zCggAAAAASUVORK5CYII=");
        FILES.put("sidebar_txt", "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDMDqRhZKUhBg3E/Or3rmkEhAQEBAQEBAQEBAQEBAQSAceVjTEebN6Q8gAAAAASUVORK5CYII=");
        FILES.put("sidebar_banner", "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDMLIQn05kgRg3E/Ornb6kEhAQEBAQEBAQEBAQEBAQSAceWWGgl2sOgBkAAAAASUVORK5CYII=");
        FILES.put("icon_click", "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDMMIRjiyUhBg3E/Or6b2kEhAQEBAQEBAQEBAQEBAQSAceXsLUiEcFl8cAAAAASUVORK5CYII=");
        try {
            ADS.put("boot", one(ad("boot", new JSONObject().put("type", "img-boot").put("play_times", "1")
                    .put("play_type", "0").put("show_time", "3000").put("replay_btn_icon", ""))));
            JSONObject page = new JSONObject().put("title", "Icon ad").put("adm", new JSONArray().put(file("icon_page")))
                    .put("click", BASE + "/advert/page/icon").put("show_monitor", new JSONArray().put(monitor("icon", "page_show")))
                    .put("click_monitor", new JSONArray().put(monitor("icon", "page_click"))).put("sort_order", "0");
            ADS.put("icon", one(ad("icon", new JSONObject().put("type", "img-fullscreen").put("page", new JSONArray().put(page)))));
            ADS.put("sidebar_txt", one(ad("sidebar_txt", new JSONObject().put("type", "text").put("title", "Text ad"))));
            ADS.put("sidebar_banner", one(ad("sidebar_banner", new JSONObject().put("type", "img").put("title", "Banner ad"))));
            ADS.put("icon_click", one(ad("icon_click", new JSONObject().put("type", "img").put("title", "Community ad")
                    .put("desc", "Community ad"))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register(StandInServer s) {
        s.route("r=api/tpad/data/list", AdvertRoutes::list);
        s.route("/advert/file/", AdvertRoutes::file);
        s.route("/advert/monitor", r -> {
            MONITORS.add(String.valueOf(r.exchange.getRequestURI().getRawQuery()));
            r.status(200, "ok");
        });
        s.route("/myvendor/mtmpfile/MobileAPI/Recommend/app_list.php", AdvertRoutes::apps);
    }

    private static JSONArray one(JSONObject ad) {
        return new JSONArray().put(ad);
    }

    private static JSONObject ad(String pos, JSONObject data) throws JSONException {
        return new JSONObject().put("id", pos + "_1").put("begin_time", "0").put("end_time", "4102444800")
                .put("probability", "100").put("pos", pos)
                .put("show_monitor", new JSONArray().put(monitor(pos, "show")))
                .put("click_monitor", new JSONArray().put(monitor(pos, "click")))
                .put("data", data.put("adm", new JSONArray().put(file(pos))).put("cover", "")
                        .put("click", BASE + "/advert/page/" + pos));
    }

    private static String file(String name) {
        return BASE + "/advert/file/" + name + ".png";
    }

    /** A monitor URL with the macros the app fills in; its comma must survive the app's lists. */
    private static String monitor(String pos, String event) {
        return BASE + "/advert/monitor?pos=" + pos + "&ev=" + event + "&os=__OS__&aaid=__AAID__&ts=__TS__&tag=a1,b2";
    }

    private static void list(StandInServer.Request r) throws Exception {
        String pos = r.req().optString("pos");
        JSONArray ads = ADS.get(pos);
        JSONObject retData = new JSONObject().put("ad_monitor", new JSONArray().put(monitor(pos, "list")))
                .put("ads", ads == null ? new JSONArray() : ads);
        JSONObject answer = new JSONObject().put("code", 200).put("message", "Success!")
                .put("data", new JSONObject().put("ret_code", 0).put("ret_data", retData));
        r.json(answer.toString().replace(BASE, "http://" + r.exchange.getRequestHeaders().getFirst("Host")));
    }

    private static void file(StandInServer.Request r) throws Exception {
        String name = r.path().substring("/advert/file/".length()).replace(".png", "");
        String png = FILES.get(name);
        if (png == null) {
            r.status(404, "no file " + name);
        } else {
            r.bytes("image/png", Base64.decode(png, Base64.DEFAULT));
        }
    }

    /** The recommend app list of a class (1: photo apps, 3: reading apps), as XML. */
    private static void apps(StandInServer.Request r) throws Exception {
        String kind = "1".equals(r.param("class")) ? "Photo" : "3".equals(r.param("class")) ? "Read" : null;
        String base = "http://" + r.exchange.getRequestHeaders().getFirst("Host");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><list>");
        if (kind != null) {
            xml.append("<item id=\"").append(r.param("class")).append("\"><name>").append(kind).append(" app</name><thumb>")
                    .append(base).append("/advert/file/icon.png</thumb><downloadurl>").append(base).append("/advert/file/")
                    .append(kind).append(".apk</downloadurl><info>").append(kind).append(" app info</info></item>");
        }
        r.bytes("text/xml; charset=utf-8", xml.append("</list>").toString().getBytes("UTF-8"));
    }
}
