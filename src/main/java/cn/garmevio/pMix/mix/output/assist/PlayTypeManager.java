/*
 * Holds the chosen play type and the material lists loaded for it. initPlayType fetches the play
 * type by id from MaterialManager, derives playMode from its category or from two names, and then
 * loads front, back and blend lists together with a default material for each layer. The getters
 * and setters let the output page read and change the current layer materials and indices, and
 * reset clears everything except playMode. One lazily created instance is shared by the whole app.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.text.TextUtils;

import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayTip;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.gl.filteraction.MaterialFactory;

import com.elnenor.frame.utils.Logger2;

import java.util.List;

/**
 * A single shared instance keeps the materials chosen on one page visible to the GL and output
 * code that reads them later.
 */
public class PlayTypeManager {
    private static volatile PlayTypeManager instance;
    /**
     * Starts at 0 and changes only in initPlayType; reset leaves it as it was.
     */
    private int playMode = 0;

    /**
     * 主题数据
     */
    private PlayType playType;
    private List<PlayImg> backMaterials;
    private List<PlayImg> frontMaterials;
    /**
     * 叠加模式列表
     */
    private List<PlayTip> blendList;

    /**
     * Index into the loaded list used to pick a default material; both indices start at 0 and
     * reset returns them to 0.
     */
    private int backIndex;
    private int frontIndex;
    private PlayImg backMaterial;
    private PlayImg frontMaterial;


    /**
     * Double-checked locking on the class, with the volatile field so the new instance is fully
     * visible to other threads.
     */
    public static PlayTypeManager getInstance() {
        if (instance == null) {
            synchronized (PlayTypeManager.class) {
                if (instance == null) {
                    instance = new PlayTypeManager();
                }
            }
        }
        return instance;
    }

    private PlayTypeManager() {
    }

    /**
     * An unknown id leaves all earlier state in place, because nothing is assigned when
     * MaterialManager returns null.
     */
    public void initPlayType(String mid) {
        PlayType pt = MaterialManager.getInstance().getPlayType(mid);
        Logger2.log("PlayAssist", "initPlayType: playType = " + pt);
        if (pt != null) {
            playType = pt;

            // The category type is the default mode; the two names matched below override it with
            // 1 and 2, and any other name keeps the category value.
            playMode = playType.getCategoryType();
            if (TextUtils.equals("魔幻天空", playType.getName())) {
                playMode = 1;
            } else if (TextUtils.equals("经典合成", playType.getName())) {
                playMode = 2;
            }

            // Runs after playType is set, since loading the lists reads its id.
            loadMaterials();
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public List<PlayImg> getFrontMaterials() {
        return frontMaterials;
    }

    public List<PlayImg> getBackMaterials() {
        return backMaterials;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public List<PlayTip> getBlends() {
        return blendList;
    }

    public PlayImg getFrontMaterial() {
        return frontMaterial;
    }

    public void setFrontMaterial(PlayImg frontMaterial) {
        this.frontMaterial = frontMaterial;
    }

    public PlayImg getBackMaterial() {
        return backMaterial;
    }

    public void setBackMaterial(PlayImg backMaterial) {
        this.backMaterial = backMaterial;
    }

    public int getFrontIndex() {
        return frontIndex;
    }

    public void setFrontIndex(int frontIndex) {
        this.frontIndex = frontIndex;
    }

    public int getBackIndex() {
        return backIndex;
    }

    public void setBackIndex(int backIndex) {
        this.backIndex = backIndex;
    }

    /**
     * Clears the play type, lists, indices and materials, so getters return null or 0 until
     * initPlayType runs again.
     */
    public void reset() {
        playType = null;
        backMaterials = null;
        frontMaterials = null;
        blendList = null;
        backIndex = 0;
        frontIndex = 0;
        backMaterial = null;
        frontMaterial = null;
    }

    private void loadMaterials() {
        // All three lists are looked up by the play type's id.
        frontMaterials = MaterialManager.getInstance().getFrontPlayImgs(playType.getId());
        backMaterials = MaterialManager.getInstance().getBackPlayImgs(playType.getId());
        blendList = MaterialManager.getInstance().getPlayTips(playType.getId());

        // An empty or null list leads to a material built from the play type by MaterialFactory;
        // otherwise the entry at the stored index is taken, so that index must lie inside the
        // list.
        if (frontMaterials == null || frontMaterials.size() == 0) {
            backMaterial = MaterialFactory.createMaterial(false, playType);
        } else {
            backMaterial = frontMaterials.get(backIndex);
        }


        // Same fallback for the other layer, with true passed to MaterialFactory instead of false.
        if (backMaterials == null || backMaterials.size() == 0) {
            frontMaterial = MaterialFactory.createMaterial(true, playType);
        } else {
            frontMaterial = backMaterials.get(frontIndex);
        }

    }

}
