/*
 * A plain view that reports how far its top edge sits above the bottom of the screen. It uses a
 * screen height read once, from the application context, at construction.
 */
package cn.garmevio.pMix.material_center.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;

import com.elnenor.frame.utils.ScreenUtils;

public class LocationView extends View{

    private int screenHeight;
    public LocationView(Context context) {
        super(context);
        initScreenHeight();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenHeight();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenHeight();
    }

    private void initScreenHeight(){
        screenHeight = ScreenUtils.getScreenHeight(CoreApplication.getInstance());
    }

    public int getLocationY(){
        int [] location = new int[2];
        this.getLocationOnScreen(location);
        // A y of 0, or a y beyond the screen height, gives -1. For example, with screenHeight 1920
        // a y of 1500 returns 420, and a y of -100 above the screen returns 2020.
        if(location[1] != 0 && location[1] <= screenHeight){
            return screenHeight - location[1];
        }
        return -1;
    }
}
