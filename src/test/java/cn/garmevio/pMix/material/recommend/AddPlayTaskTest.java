/*
 * Tests how AddPlayTask imports a material zip. zip() builds each zip in the temp folder as a
 * single root folder holding bundle.json from bundle() and files filled with 8x8 PNG bytes. The
 * first test checks that files land in MATERIAL_DIR under the root folder's name, with images
 * renamed to .img and .mp4 to .video. It also checks that the .txt file is not kept and the zip is
 * removed. The second test checks the values used when optional keys are missing.
 */
package cn.garmevio.pMix.material.recommend;

import android.Manifest;
import android.os.Environment;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.config.MaterialConfig;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;

import com.elnenor.frame.storage.AppStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddPlayTaskTest {
    private final MaterialManager manager = MaterialManager.getInstance();

    @Before
    public void setUp() {
        CoreApplication app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
    }

    @Test
    public void unzipsUnderItsRootRenamingSuffixes() throws Exception {
        // The front image entry names png_1.png in the zip; its codes are required fields.
        JSONObject image = new JSONObject().put("tj_code_image", "c").put("material_id", "m").put("imageName", "png_1.png");
        // All four files get the same PNG bytes, so only their suffix decides how each is stored.
        String zip = zip("pack_png", bundle("9001").put("frontImages", new JSONArray().put(image)),
                "png_1.png", "tip.jpg", "clip.mp4", "notes.txt");
        AddPlayTask.getInstance().addPlay(zip);

        // The folder takes the zip's root folder name, pack_png, not the bundle id 9001.
        File dir = new File(MaterialConfig.MATERIAL_DIR, "pack_png");
        PlayType type = manager.getPlayType("9001");
        assertEquals(dir.getPath(), type.getDirPath());
        assertTrue(new File(dir, "png_1.img").isFile() && new File(dir, "tip.img").isFile()
                && new File(dir, "clip.video").isFile() && new File(dir, "bundle.json").isFile());
        assertFalse(new File(dir, "notes.txt").exists());
        PlayImg front = manager.getFrontPlayImgs(type.getId()).get(0);
        assertEquals(new File(dir, "png_1.img").getPath(), front.getShowPath());
        // The preview path is a separate file that must exist, while the show path is the renamed
        // image.
        assertTrue(new File(front.getPrePath()).isFile());
        // The tip comes from the bundle's expl entry tip.jpg, stored as tip.img.
        assertEquals(new File(dir, "tip.img").getPath(), manager.getPlayTips(type.getId()).get(0).getPath());
        assertFalse(new File(zip).exists());
    }

    @Test
    public void optionalKeysFallBackWhenMissing() throws Exception {
        JSONObject bare = new JSONObject().put("tj_code_image", "c").put("material_id", "m").put("imageName", "a.png");
        // full is copied from bare through toString, so the extra puts do not change bare itself.
        JSONObject full = new JSONObject(bare.toString()).put("skycolor", "102030").put("scale", 0.5).put("rotation", 90);
        AddPlayTask.getInstance().addPlay(zip("bare", bundle("9002").put("backImages", new JSONArray().put(bare)), "a.png"));
        AddPlayTask.getInstance().addPlay(zip("full", bundle("9003").put("backImages", new JSONArray().put(full))
                .put("category_type", "2"), "a.png"));

        PlayType bareType = manager.getPlayType("9002");
        PlayImg bareImg = manager.getBackPlayImgs(bareType.getId()).get(0);
        // Without category_type, skycolor, scale and rotation, the importer falls back to 0, an
        // empty string, 1 and 0.
        assertEquals(0, bareType.getCategoryType());
        assertEquals("", bareImg.getSpare());
        assertEquals(1f, bareImg.getInitScale(), 0f);
        assertEquals(0, bareImg.getInitRotation());
        PlayType fullType = manager.getPlayType("9003");
        PlayImg fullImg = manager.getBackPlayImgs(fullType.getId()).get(0);
        // category_type given as the string 2 is read as the int 2, and skycolor is read back as
        // the spare value.
        assertEquals(2, fullType.getCategoryType());
        assertEquals("102030", fullImg.getSpare());
        assertEquals(0.5f, fullImg.getInitScale(), 0f);
        assertEquals(90, fullImg.getInitRotation());
        // Ids are consecutive in import order.
        assertEquals(bareType.getId() + 1, fullType.getId());
    }

    /**
     * A bundle with the fields these tests give every bundle: one tip file tip.jpg, empty title,
     * description, icon and image lists, one blend parameter, share text, tracking codes and the
     * rotate-zoom flag.
     */
    private static JSONObject bundle(String id) throws Exception {
        return new JSONObject().put("name", "T" + id).put("id", id).put("expl", new JSONArray().put("tip.jpg"))
                .put("explTitle", new JSONArray()).put("explDesc", new JSONArray()).put("icons", new JSONArray())
                .put("frontImages", new JSONArray()).put("backImages", new JSONArray())
                .put("param", new JSONArray().put(new JSONObject().put("blendMode", "正常")))
                .put("shareContents", "").put("tj_code_enter", "e").put("tj_code_save", "s").put("tj_code_share", "h")
                .put("rotate_zoom_enable", true);
    }

    /** A zip with one root folder holding bundle.json and the named files (images are 8x8 PNGs). */
    private static String zip(String root, JSONObject bundle, String... files) throws Exception {
        // One blank 8x8 RGB image is encoded to PNG once, and its bytes are reused for every named
        // file.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File file = new File(AppStorage.tempDir, root + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // The root folder entry comes first, then bundle.json with the bundle wrapped under
            // the key bundle.
            out.putNextEntry(new ZipEntry(root + "/"));
            out.putNextEntry(new ZipEntry(root + "/bundle.json"));
            out.write(new JSONObject().put("bundle", bundle).toString().getBytes("UTF-8"));
            for (String name : files) {
                out.putNextEntry(new ZipEntry(root + "/" + name));
                out.write(png.toByteArray());
            }
        }
        // The path is what addPlay takes.
        return file.getPath();
    }
}
