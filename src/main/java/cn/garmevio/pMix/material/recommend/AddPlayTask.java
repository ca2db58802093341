/*
 * Imports a play from a zip. addPlay gives the new type the id of the current maximum plus one and
 * unzips the zip into MaterialConfig.MATERIAL_DIR, letting convertSuffix rename each entry.
 * parseBundleJson then reads bundle.json from the unpacked root folder. Tips and images are saved
 * as they are parsed and the PlayType row is saved last. If parsing throws partway, the tip and
 * image rows already saved remain and no type row is written.
 */
package cn.garmevio.pMix.material.recommend;

import android.text.TextUtils;

import cn.garmevio.pMix.material.config.MaterialConfig;
import cn.garmevio.pMix.material.db.PlayImgHelper;
import cn.garmevio.pMix.material.db.PlayTipHelper;
import cn.garmevio.pMix.material.db.PlayTypeHelper;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayTip;
import cn.garmevio.pMix.material.model.PlayType;

import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ZipUtils;

import frame.prefs.AppPrefs;

import java.io.File;
import java.util.zip.ZipEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPlayTask {

    /**
     * Created lazily by getInstance with a double-checked lock, in the same way as
     * MaterialManager.
     */
    private static AddPlayTask instance = null;

    private AddPlayTask() {
    }

    public static AddPlayTask getInstance() {
        if (instance == null) {
            synchronized (AddPlayTask.class) {
                if (instance == null) {
                    instance = new AddPlayTask();
                }
            }
        }
        return instance;
    }

    /**
     * 对合成素材的 zip 压缩包进行解压，获取bundle.json 中的内容，保存到数据库
     */
    public void addPlay(String zipPath) throws JSONException{
        Logger2.debug("AddPlayTask", "addPlay:1 ");
        PlayType type = new PlayType();
        // For example, a current maximum of 7 gives id 8. The id must be set before parsing
        // because every tip and image saved records it.
        int nowMaxId = PlayTypeHelper.getInstance().getMaxId();
        int id = nowMaxId + 1;
        type.setId(id);
        Logger2.debug("AddPlayTask", "addPlay: zipPath = " + zipPath);
        // The result is only logged, and unzipping runs either way.
        boolean isExit = new File(zipPath).exists();

        Logger2.debug("AddPlayTask", "addPlay: isExit = " + isExit);
        // rootDir is null when unzipping fails, and then dirPath ends with the text null.
        String rootDir = unzipAndGetRootDir(zipPath, MaterialConfig.MATERIAL_DIR);
        String dirPath = MaterialConfig.MATERIAL_DIR + File.separator + rootDir;  //文件路径
        type.setDirPath(dirPath);
        Logger2.debug("AddPlayTask", "addPlay: dirPath = " + dirPath);
        parseBundleJson(type); //解析bundle.json中的数据到 PlayType 类中
    }

    /**
     * 解压到指定的文件夹
     * 解压成功后，非调试模式下会删除原来的压缩包
     * @return 根目录
     */
    private String unzipAndGetRootDir(String zipPath, String targetDir) {
        //解压时将内部的资源文件重命名，如将jpg转为 img
        ZipEntry entry = ZipUtils.unzip(zipPath, targetDir, true,
                AddPlayTask::convertSuffix);
        String rootDir = null;
        if (entry != null) { //有此文件，表示解压成功
            String entryPath = entry.getName();
            Logger2.info("MaterialService", "unZipFiles: 解压成功 " + entryPath);
            // The zip is deleted only after a successful unzip, and only when not in debug mode.
            if (!AppPrefs.getInstance().isDebugMode()) {
                FileUtils.deleteFile(zipPath);
            }
            rootDir = entryPath.split(File.separator)[0];
        } else {
            Logger2.info("MaterialService", "unZipFiles: 解压失败");
        }
        return rootDir;
    }

    /**
     * 将各个原素材的文件后缀转换为 img、video 等
     *
     * @param name 原素材文件名称
     * @return 转换后的名称，未匹配到类型时为 null
     */
    static String convertSuffix(String name) {
        // Examples: a.jpg becomes a.img, b.mp4 becomes b.video, and c.txt becomes null. Names
        // ending in json pass through unchanged. Only the ending changes, so jpg_1.jpg becomes
        // jpg_1.img, the name parseImages and parseExplains look for.
        if (!name.endsWith("json")) {  //如果素材文件是json，则直接保存
            if (name.endsWith("jpg")) {
                name = name.substring(0, name.length() - 3) + "img";
            } else if (name.endsWith("png")) {
                name = name.substring(0, name.length() - 3) + "img";
            } else if (name.endsWith("mp4")) {
                name = name.substring(0, name.length() - 3) + "video";
            } else {  //未匹配到合适的类型
                name = null;
            }
        }
        return name;
    }

    /**
     * 读取 json 文件，拿到写入数据库的各种数据
     */
    private void parseBundleJson(PlayType type) throws JSONException {
        String data = FileUtils.readFile(type.getDirPath() + File.separator + "bundle.json");
        // The bundle value is itself a JSON string, so it is parsed a second time.
        String bundle = new JSONObject(data).getString("bundle");//最外层对应的key 为 bundle
        JSONObject bundleJSON = new JSONObject(bundle);

        //获取合成名称最外层 key name
        String name = bundleJSON.getString("name");
        type.setName(name);
        String materialId = bundleJSON.getString("id"); //素材的唯一标识
        type.setMaterialId(materialId);
        // Each parse step reads type.getId() and getDirPath(), which addPlay set before calling
        // here.
        parseExplains(type, bundleJSON);
        parseIcons(type, bundleJSON);
        JSONArray frontImgs = bundleJSON.getJSONArray("frontImages");
        parseImages(type, frontImgs, true); //解析前景元素数组图片 images
        JSONArray backImgs = bundleJSON.getJSONArray("backImages");
        parseImages(type, backImgs, false);  //解析背景元素数组图片 images
        parseParams(type, bundleJSON);
        String shareContent = bundleJSON.getString("shareContents");
        type.setShareContents(shareContent);
        parseTjCodes(type, bundleJSON);
        boolean isCanRotate = bundleJSON.getBoolean("rotate_zoom_enable");
        type.setCanRotate(isCanRotate);
        type.setAddTime(System.currentTimeMillis());
        // optString returns "" when the key is missing, so categoryType stays 0. A value that is
        // not a number makes Integer.valueOf throw NumberFormatException.
        String categoryType = bundleJSON.optString("category_type");
        if (!TextUtils.isEmpty(categoryType)) {
            type.setCategoryType(Integer.valueOf(categoryType));
        }
        PlayTypeHelper.getInstance().save(type);//保存到数据库
    }

    /**
     * 解析提示图片和提示文字
     */
    private void parseExplains(PlayType type, JSONObject bundle) throws JSONException {
        JSONArray explains = bundle.getJSONArray("expl");  //对应 json 中的 expl 的 key
        JSONArray explainTitles = bundle.getJSONArray("explTitle"); //对应 json 中的 explTitle 的 key
        JSONArray explainDesc = bundle.getJSONArray("explDesc"); //对应 json 中的 explDesc 的 key
        // One tip is made for each expl entry. Shorter explTitle or explDesc arrays leave the
        // later tips with empty strings.
        for (int i = 0; i < explains.length(); i++) {
            PlayTip playTip = new PlayTip();
            playTip.setPlayId(type.getId());
            playTip.setPos(i);
            String path = (String)explains.get(i);
            // Matches the renaming that convertSuffix applied to the unpacked files, so the path
            // points to a file that exists.
            path = path.replace(".png", ".img");
            path = path.replace(".jpg", ".img");  //有些合成关于说明文本的配置是jpg格式
            path = type.getDirPath() + File.separator + path;
            playTip.setPath(path);
            if (i < explainTitles.length()) {
                String title = (String) explainTitles.get(i);
                playTip.setTitle(title);
            }
            if (i < explainDesc.length()) {
                String desc = (String) explainDesc.get(i);
                playTip.setDesc(desc);
            }
            PlayTipHelper.getInstance().save(playTip);
        }
    }

    /**
     * 解析图标
     */
    private void parseIcons(PlayType type, JSONObject bundle) throws JSONException{
        JSONArray array = bundle.getJSONArray("icons");
        // Only the first icon is used. An empty array leaves icoUrl null.
        if (array.length() > 0) {
            String icon = (String)array.get(0);
            icon = icon.replace(".jpg", ".img");
            icon = icon.replace(".png", ".img");
            icon = type.getDirPath() + File.separator + icon;
            type.setIcoUrl(icon); //只取第一个
        }
    }

    /**
     * 解析前景图片和后景图片
     */
    private void parseImages(PlayType type, JSONArray array, boolean isFront) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject index = array.getJSONObject(i);
            PlayImg playImg = new PlayImg();
            playImg.setType(isFront ? PlayImg.TYPE_FRONT : PlayImg.TYPE_BACK);
            playImg.setPos(i);
            playImg.setPlayId(type.getId());
            String code = index.getString("tj_code_image");
            playImg.setCodeImg(code); //统计用到了
            String mId = index.getString("material_id");
            playImg.setMaterialId(mId);
            String imageName = index.getString("imageName");
            // For example, f1.jpg becomes f1.img here, and its reduced copy becomes f1.reduce.
            String path = imageName.replace(".png", ".img");
            path = path.replace(".jpg", ".img");
            //按原文件的格式生成缩略图
            PictureReducer.createReducedPicture(type.getDirPath(), path, imageName.endsWith("jpg"));
            String showPath = type.getDirPath() + File.separator + path;
            playImg.setShowPath(showPath);
            String prePath = path.replace(".img", ".reduce");
            prePath = type.getDirPath() + File.separator + prePath;  //缩略图地址
            playImg.setPrePath(prePath);
            String spare = index.optString("skycolor"); //背景图时表示背景图的颜色
            playImg.setSpare(spare);
            // A missing x or y gives NaN, because optDouble returns NaN for an absent key.
            float x = (float) index.optDouble("x");
            float y = (float) index.optDouble("y");
            double scale = index.optDouble("scale");
            // A scale of 0 or a missing scale becomes 1, and any other value such as 0.5 is kept.
            float finalS = (scale == 0 || Double.isNaN(scale)) ? 1 : (float) scale;
            int rotation = index.optInt("rotation");
            playImg.setInitX(x);
            playImg.setInitY(y);
            playImg.setInitScale(finalS);
            playImg.setInitRotation(rotation);
            PlayImgHelper.getInstance().save(playImg);
        }
    }

    /**
     * 解析 params
     */
    private void parseParams(PlayType type, JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("param");
        // Only the first param entry is read, and its blendMode key is required.
        if (array.length() > 0) {
            JSONObject param = (JSONObject)array.get(0);
            String blend = param.getString("blendMode");
            type.setDefaultBlend(blend);
        }
    }

    /**
     * 解析 tjCodes
     */
    private void parseTjCodes(PlayType type, JSONObject json) throws JSONException {
        // getString throws JSONException when any of the three keys is absent, which stops the
        // whole import before the type is saved.
        String enterCode = json.getString("tj_code_enter");
        String saveCode = json.getString("tj_code_save");
        String shareCode = json.getString("tj_code_share");
        type.setEnterCode(enterCode);
        type.setSaveCode(saveCode);
        type.setShareCode(shareCode);
    }
}
