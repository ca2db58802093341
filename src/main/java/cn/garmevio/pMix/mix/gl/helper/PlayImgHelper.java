/*
 * Both factories build a sticker material from an image path. createFront then sets its type to
 * TYPE_FRONT, while createBack keeps the factory's type.
 */
package cn.garmevio.pMix.mix.gl.helper;

import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.gl.filteraction.MaterialFactory;

/**
 * 由相册选取的图片创建素材
 */
public class PlayImgHelper {

    public static PlayImg createBack(String path) {
        return MaterialFactory.createStickerMaterial(path);
    }

    public static PlayImg createFront(String path) {
        PlayImg img = MaterialFactory.createStickerMaterial(path);
        img.setType(PlayImg.TYPE_FRONT);
        return img;
    }
}
