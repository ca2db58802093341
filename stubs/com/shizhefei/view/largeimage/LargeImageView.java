package com.shizhefei.view.largeimage;

import android.content.Context;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

/**
 * Stand-in for the LargeImageView library (not served by any registry): a plain image view that
 * shows the whole picture fitted to the view, decoded at most 2048 px on its longer side.
 */
public class LargeImageView extends ImageView {

    public LargeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(FileBitmapDecoderFactory factory) {
        setImageBitmap(factory.decode(2048));
    }
}
