/*
 * Holds the advert-related settings kept in AppStorage and the two directories for downloaded
 * advert content. The first getInstance call builds the single instance, whose constructor creates
 * both directories.
 */
package cn.garmevio.pMix.advert.prefs;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;

import java.io.File;

public class AdvertPrefs
{
    /**
     * Key under which AppStorage holds the on-net flag; setAdvertOnNet and getAdvertOnNet must
     * share it.
     */
    private static final String keyAdvertOnNet = "is_get_advert_on_net";
    /**
     * Subfolders of AppStorage.contentDir. These constants are readable without an instance, but
     * the folders are only ensured after the first getInstance call.
     */
    public static final String bootAdvertDir = AppStorage.contentDir + File.separator + "BootAdvert";
    public static final String iconAdvertDir = AppStorage.contentDir + File.separator + "IconAdvert";

    private static AdvertPrefs instance;

    public static AdvertPrefs getInstance()
    {
        if (instance == null)
        {
            synchronized (AdvertPrefs.class)
            {
                if (instance == null)
                {
                    instance = new AdvertPrefs();
                }
            }
        }
        return instance;
    }

    private AdvertPrefs()
    {
        initDirs();
    }

    private void initDirs()
    {
        FileUtils.makeDirs(bootAdvertDir);
        FileUtils.makeDirs(iconAdvertDir);
    }

    public void setAdvertOnNet(boolean set)
    {
        AppStorage.getInstance().putValue(keyAdvertOnNet, set);
    }

    public Boolean getAdvertOnNet()
    {
        // Passes false as the default. The cast expects a Boolean under this key, which is what
        // setAdvertOnNet stores.
        return (Boolean) AppStorage.getInstance().getValue(keyAdvertOnNet, false);
    }

}
