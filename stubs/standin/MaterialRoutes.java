package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the template (material) server: the templates it holds ({@link #TEMPLATES}), their
 * icon and cover images and each one's zip, built on request in the layout the app imports (one
 * root folder with bundle.json and the solid-colour images it names; the bundle id is the template
 * id). Template/GetTemplateList with page_type 2 answers the templates whose group is among the
 * comma-separated "group" ids asked for (all of them when none is given); the app's recommendation
 * slot asks for group -1. Its other page types go to {@link #others} (the template store's routes
 * set it), else 404.
 */
public class MaterialRoutes {
    private static final String FILES = "/material/file/";

    /** One template of the server. */
    public static class Template {
        public final String id, name, group, timestamp, color;

        public Template(String id, String name, String group, String timestamp, String color) {
            this.id = id;
            this.name = name;
            this.group = group;
            this.timestamp = timestamp;
            this.color = color;
        }
    }

    public static final List<Template> TEMPLATES = new CopyOnWriteArrayList<>(Arrays.asList(
            new Template("2001", "星空漫游", "-1", "0", "283593"),
            new Template("2002", "水墨留白", "0", "0", "757575"),
            new Template("2003", "霓虹剪影", "-2", "1700000000", "D81B60")));

    /** Answers the GetTemplateList calls that this class does not. */
    public static volatile StandInServer.Handler others;

    public static void register(StandInServer s) {
        s.route("r=Template/GetTemplateList", MaterialRoutes::api);
        s.route(FILES, MaterialRoutes::file);
    }

    public static Template find(String id) {
        for (Template t : TEMPLATES) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The address of a template file on this server, e.g. {@code <id>/icon.png} or {@code <id>.zip}. */
    public static String fileUrl(StandInServer.Request r, String name) {
        return "http://" + r.exchange.getRequestHeaders().getFirst("Host") + FILES + name;
    }

    private static void api(StandInServer.Request r) throws Exception {
        JSONObject req = r.req();
        if (req.optInt("page_type") != 2) {
            if (others != null) {
                others.handle(r);
            } else {
                r.status(404, "no route for r=" + r.param("r"));
            }
            return;
        }
        String group = req.optString("group", null);
        List<String> groups = group == null ? null : Arrays.asList(group.split(","));
        JSONArray list = new JSONArray();
        for (Template t : TEMPLATES) {
            if (groups == null || groups.contains(t.group)) {
                list.put(new JSONObject().put("id", t.id).put("name", t.name).put("search_key", t.name)
                        .put("tj_id", "T" + t.id).put("timestamp", t.timestamp)
                        .put("icon", fileUrl(r, t.id + "/icon.png")).put("cover", fileUrl(r, t.id + "/cover.png")));
            }
        }
        r.json(new JSONObject().put("code", 200).put("data", new JSONObject().put("ret_code", 0)
                .put("ret_data", new JSONObject().put("list", list))));
    }

    /** {@code <id>/<image>.png} or {@code <id>.zip}. */
    private static void file(StandInServer.Request r) throws Exception {
        String name = r.path().substring(FILES.length());
        Template t = find(name.replaceAll("[/.].*", ""));
        if (t == null) {
            r.status(404, "no template file " + name);
        } else if (name.endsWith(".zip")) {
            r.bytes("application/zip", zip(t));
        } else {
            r.bytes("image/png", png(t.color, 96, 96));
        }
    }

    /** The template's zip: root folder t<id>/ with bundle.json and its images. */
    public static byte[] zip(Template t) throws Exception {
        JSONObject image = new JSONObject().put("tj_code_image", "F" + t.id).put("material_id", t.id + "01")
                .put("imageName", "front1.png");
        JSONObject bundle = new JSONObject().put("name", t.name).put("id", t.id)
                .put("expl", new JSONArray().put("expl1.png")).put("explTitle", new JSONArray().put(t.name))
                .put("explDesc", new JSONArray().put(t.name)).put("icons", new JSONArray().put("icon.png"))
                .put("frontImages", new JSONArray().put(image))
                .put("backImages", new JSONArray().put(new JSONObject(image.toString())
                        .put("tj_code_image", "B" + t.id).put("material_id", t.id + "11").put("imageName", "back1.png")))
                .put("param", new JSONArray().put(new JSONObject().put("blendMode", "正常")))
                .put("shareContents", t.name).put("tj_code_enter", "E" + t.id).put("tj_code_save", "S" + t.id)
                .put("tj_code_share", "H" + t.id).put("rotate_zoom_enable", true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            String root = "t" + t.id + "/";
            zip.putNextEntry(new ZipEntry(root));
            put(zip, root + "bundle.json", new JSONObject().put("bundle", bundle).toString().getBytes(StandardCharsets.UTF_8));
            put(zip, root + "icon.png", png(t.color, 96, 96));
            put(zip, root + "front1.png", png(t.color, 160, 160));
            put(zip, root + "back1.png", png(t.color, 240, 320));
            put(zip, root + "expl1.png", png(t.color, 160, 96));
            put(zip, root + "preImage.png", png(t.color, 120, 120));
        }
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] png(String rgb, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int color = Integer.parseInt(rgb, 16);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
