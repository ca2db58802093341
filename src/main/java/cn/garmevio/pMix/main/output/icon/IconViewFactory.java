/*
 * Builds, in code, the views of an icon page: a full-size page container, a top-centered about
 * icon, a content area sized from the screen height, and icon tiles. Each tile is an image with an
 * optional badge laid over it and a white label below. createAlignedIcon wraps createIconView and
 * pins the tile to one of six slots in its RelativeLayout parent. Sizes come from dimension
 * resources read as pixels, and the fixed view ids are what the label's placement rule depends on.
 */
package cn.garmevio.pMix.main.output.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtil;

import frame.view.alpha.AlphaRelativeLayout;

/**
 * icon view工厂
 */
public class IconViewFactory {
    /**
     * Fills its parent in both directions and carries the R.id.icon_page id.
     */
    public static RelativeLayout createPageLayout(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);
        root.setId(R.id.icon_page);
        return root;
    }

    /**
     * Fixed-size about icon, centered at the top of a RelativeLayout parent and lowered by the
     * xx_38 top margin.
     */
    public static ImageView createAboutIcon(Context context) {
        ImageView aboutIcon = new ImageView(context);
        int width = (int) context.getResources().getDimension(R.dimen.xx_324);
        int height = (int) context.getResources().getDimension(R.dimen.xx_72);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.xx_38), 0, 0);
        aboutIcon.setLayoutParams(layoutParams);
        aboutIcon.setId(R.id.icon_about);
        aboutIcon.setImageResource(R.drawable.select_about);
        return aboutIcon;
    }

    /**
     * Height is the screen height minus the padding twice. For example, a 1920-pixel screen with
     * 360 pixels of padding gives 1920 - 720 = 1200, centered in the parent. Padding larger than
     * half the screen gives a negative height.
     */
    public static RelativeLayout createContentLayout(Context context) {
        RelativeLayout content = new RelativeLayout(context);
        int padding = (int) context.getResources().getDimension(R.dimen.xx_360);
        int height = ScreenUtil.getScreenHeight(context) - 2 * padding;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.xx_706), height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(layoutParams);
        return content;
    }

    /**
     * alignPos picks the slot: 0 top-left, 1 top-right, 2 middle-left, 3 middle-right, 4
     * bottom-left, 5 bottom-right. Any other value adds no rule and leaves the tile at the
     * parent's top-left. The cast holds because createIconView always gives the tile
     * RelativeLayout.LayoutParams.
     */
    public static RelativeLayout createAlignedIcon(Context context, Bitmap bitmap, String s, int alignPos, boolean show) {
        RelativeLayout relativeLayout = createIconView(context, bitmap, s, show);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        switch (alignPos) {
            case 0:
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 3:
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 4:
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 5:
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        // Setting the same params object again makes the view lay out with the newly added rules.
        relativeLayout.setLayoutParams(iconParams);
        return relativeLayout;
    }


    /**
     * The tile wraps its content. When show is true, the ic_icon_new badge gets the same size and
     * rules as the image, so it covers the image and is drawn on top because it is added later.
     */
    public static RelativeLayout createIconView(Context context, Bitmap bitmap, String text, boolean show) {
        int imgWidth = (int) context.getResources().getDimension(R.dimen.xx_216);
        AlphaRelativeLayout root = new AlphaRelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setLayoutParams(rootParams);
        int imgHeight = (int) context.getResources().getDimension(R.dimen.xx_216);
        Logger2.log("CreateIconUtil", "createIcon: imgWidth = " + imgWidth);
        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(iconParams);
        // The id must be set here, before the label's BELOW rule reads view.getId(), so that the
        // label lands under the image.
        view.setId(R.id.icon_img);
        view.setImageBitmap(bitmap);
        root.addView(view);
        if (show) {
            ImageView newlyIcon = new ImageView(context);
            RelativeLayout.LayoutParams newlyParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            newlyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            newlyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            newlyIcon.setId(R.id.icon_new);
            newlyIcon.setImageResource(R.drawable.ic_icon_new);
            newlyIcon.setLayoutParams(newlyParams);
            root.addView(newlyIcon);
        }
        TextView textView = new TextView(context);
        // Without font padding, the xx_25 top margin is the visible gap between the image and the
        // text.
        textView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.xx_25), 0, 0);
        textParams.addRule(RelativeLayout.BELOW, view.getId());
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.xx_42));
        root.addView(textView);
        return root;
    }
}
