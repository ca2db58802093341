package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the template store's server calls (material_center): Template/GetTemplateList
 * with page_type 1 (the home's groups, each naming template ids) and Article/GetArticleInfo (one
 * template's details, its zip address and its unlock type). The templates themselves, their
 * images and zips, and page_type 2 are {@link MaterialRoutes}' (this class answers the calls it
 * passes on through {@link MaterialRoutes#others}); an article's zip is that template's zip, whose
 * bundle id is the art_id asked for.
 */
public class StoreRoutes {

    /** The home's groups: id, name and the template ids listed (an id the server lacks shows nothing). */
    public static final String[][] GROUPS = {
            {"101", "热门推荐", "2001,2002,2003"},
            {"102", "新品上架", "2003,2099"},
    };
    /** Templates that unlock only by a share to WeChat Moments. */
    public static final List<String> SHARE_LOCKED = Arrays.asList("2003");
    /** Business templates, shown with their author. */
    public static final List<String> BUSINESS = Arrays.asList("2002");

    public static void register(StandInServer s) {
        MaterialRoutes.others = StoreRoutes::groups;
        s.route("r=Article/GetArticleInfo", StoreRoutes::article);
    }

    private static JSONObject answer(String key, Object list) throws Exception {
        return new JSONObject().put("code", 200).put("data", new JSONObject().put("ret_code", 0)
                .put("ret_data", new JSONObject().put(key, list)));
    }

    private static void groups(StandInServer.Request r) throws Exception {
        if (!"Template/GetTemplateList".equals(r.param("r")) || r.req().optInt("page_type") != 1) {
            r.status(404, "no route for r=" + r.param("r"));
            return;
        }
        JSONArray list = new JSONArray();
        for (String[] g : GROUPS) {
            JSONArray ids = new JSONArray();
            for (String id : g[2].split(",")) {
                ids.put(new JSONObject().put("id", id));
            }
            list.put(new JSONObject().put("art_id", g[0]).put("name", g[1]).put("stat_id", "G" + g[0]).put("group", ids));
        }
        r.json(answer("list", list));
    }

    private static void article(StandInServer.Request r) throws Exception {
        String id = r.req().optString("art_id");
        MaterialRoutes.Template t = MaterialRoutes.find(id);
        JSONArray list = new JSONArray();
        if (t != null) {
            String cover = MaterialRoutes.fileUrl(r, id + "/cover.png");
            JSONArray custom = new JSONArray();
            if (BUSINESS.contains(id)) {
                custom.put(new JSONObject().put("author", MaterialRoutes.fileUrl(r, id + "/author.png"))
                        .put("name", t.name + "工作室").put("introduction", "「" + t.name + "」的作者"));
            }
            list.put(new JSONObject().put("art_id", t.id).put("name", t.name).put("desc", t.name + "，一键合成")
                    .put("cover", cover).put("icon", MaterialRoutes.fileUrl(r, id + "/icon.png"))
                    .put("materialURL", MaterialRoutes.fileUrl(r, id + ".zip"))
                    .put("exhibitArray", new JSONArray().put(new JSONObject().put("thumbURL", MaterialRoutes.fileUrl(r, id + "/expl1.png")))
                            .put(new JSONObject().put("thumbURL", MaterialRoutes.fileUrl(r, id + "/expl2.png"))))
                    .put("share_title", t.name).put("share_content", t.name).put("share_url", cover).put("share_img", cover)
                    .put("unlock_type", SHARE_LOCKED.contains(id) ? "share_weixin" : "none")
                    .put("stat_enter_id", 0).put("stat_save_id", 0).put("stat_share_id", 0)
                    .put("is_business", BUSINESS.contains(id) ? "1" : "0").put("custom", custom));
        }
        r.json(answer("list", list));
    }
}
