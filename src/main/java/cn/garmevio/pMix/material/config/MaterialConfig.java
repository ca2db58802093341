/*
 * Holds the material directory paths under AppStorage.contentDir and a stored flag that records
 * whether materials have been initialized. getInstance creates one shared instance on first use
 * with double-checked locking. Building that instance creates MATERIAL_DIR; MATERIAL_RECOMMEND_DIR
 * is only computed. The flag is written and read through AppStorage under a fixed key, and reads
 * give false when nothing was stored.
 */
package cn.garmevio.pMix.material.config;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;

import java.io.File;

public class MaterialConfig {
   /**
    * The setter and getter pass this same text as literals rather than this constant, so changing
    * the constant alone does not change the stored key.
    */
   private static final String INIT_MATERIAL_KEY = "is_init_material_1.7.5";
   public static final String MATERIAL_DIR;
   public static final String MATERIAL_RECOMMEND_DIR;
   private static MaterialConfig instance;

   static {
      MATERIAL_DIR = AppStorage.contentDir + File.separator + "Material";
      MATERIAL_RECOMMEND_DIR = AppStorage.contentDir + File.separator + "MaterialRecommend";
   }

   public static MaterialConfig getInstance() {
      if(instance == null) {
         synchronized(MaterialConfig.class) {
            if(instance == null) {
               instance = new MaterialConfig();
            }
         }
      }

      return instance;
   }

   private MaterialConfig() {
      this.ensureDirectories();
   }

   private void ensureDirectories() {
      FileUtils.makeDirs(MATERIAL_DIR);
   }

   public void setInitMaterial(boolean initialized) {
      Logger2.debug("MixConfig", "setInitMaterial: ");
      AppStorage.getInstance().putValue("is_init_material_1.7.5", Boolean.valueOf(initialized));
   }

   public boolean getInitMaterial() {
      boolean initialized = ((Boolean)AppStorage.getInstance().getValue("is_init_material_1.7.5", Boolean.valueOf(false))).booleanValue();
      Logger2.debug("MixConfig", "getInitMaterial: tf = " + initialized);
      return initialized;
   }
}
