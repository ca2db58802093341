/*
 * Loads a three-level region tree from the location.json asset with Gson and caches it. It also
 * keeps the user's selected first- and second-level regions as shared state. findLocationName
 * turns a region id into a space-separated display path by walking the tree to the depth its
 * length implies.
 */
package cn.garmevio.pMix.user.task;

import android.content.Context;
import android.text.TextUtils;

import cn.garmevio.pMix.user.bean.Location;

import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private static volatile LocationManager instance;
    private List<Location> locations;
    // 选中的一级地区
    private Location selectedLocation;
    // 选中的二级地区
    private Location.ChildBeanX selectedChild;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * If the asset cannot be read or parsed, the error is logged and locations stays null. This
     * then returns null, and the next call tries loading again.
     */
    public List<Location> getLocations(Context context) {
        if (locations == null) {
            loadLocations(context);
        }
        return locations;
    }

    public Location getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(Location selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public Location.ChildBeanX getSelectedChild() {
        return selectedChild;
    }

    public void setSelectedChild(Location.ChildBeanX selectedChild) {
        this.selectedChild = selectedChild;
    }

    /**
     * The id length selects the depth: 3 matches a top-level id, 6 a second-level id, and 9 or 12
     * a third-level id. Returns an empty string for a null or empty id, for any other length, or
     * when nothing matches. For example, a 6-character id matching child 'B' under top-level 'A'
     * yields 'A B'.
     */
    public String findLocationName(String id, List<Location> list) {
        String name = "";
        int length = TextUtils.isEmpty(id) ? 0 : id.length();
        switch (length) {
            case 3:
                for (Location location : list) {
                    if (id.equals(location.getLocation_id())) {
                        name = location.getLocation_name();
                        break;
                    }
                }
                break;
            case 6:
                // The labelled break leaves both loops at the first match, so the earliest match
                // in list order wins.
                l:
                for (Location location : list) {
                    for (Location.ChildBeanX child : location.getChild()) {
                        if (id.equals(child.getLocation_id())) {
                            name = location.getLocation_name() + " " + child.getLocation_name();
                            break l;
                        }
                    }
                }
                break;
            case 12:
            case 9:
                loop:
                for (Location location : list) {
                    for (Location.ChildBeanX child : location.getChild()) {
                        for (Location.ChildBeanX.ChildBean childBean : child.getChild()) {
                            if (id.equals(childBean.getLocation_id())) {
                                name = location.getLocation_name() + " " + child.getLocation_name() + " " + childBean.getLocation_name();
                                break loop;
                            }
                        }
                    }
                }
                break;
        }
        return name;
    }

    private void loadLocations(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("location.json");
            String jsonString = FileUtils.readString(inputStream);
            parseLocations(jsonString);

        } catch (Exception e) {
            Logger2.error("AreaTask", "init: e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<Location> element type, which Gson
     * needs to build Location objects rather than generic maps.
     */
    private void parseLocations(String json) {
        Gson gson = new Gson();
        locations = gson.fromJson(json, new TypeToken<ArrayList<Location>>() {
        }.getType());
    }
}
