/*
 * Builds, in code, the views of an icon page: a full-size container, a top-centered about icon, a
 * content area for three rows of tiles, and icon tiles. Each tile is an image with an optional
 * badge and a one-line white label. The content area is sized from a maximum height passed in by
 * the caller, sits a fixed distance from the top, and shares its spare height between the rows.
 * createAlignedIcon wraps createIconView and pins each tile to one of six slots. Unlike
 * IconViewFactory, each tile here is exactly as wide as its image.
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

import frame.view.alpha.AlphaRelativeLayout;

/**
 * icon view工厂
 */
public class IconViewFactoryAlt {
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
     * maxHeight is the pixel height available to the page. The area is as tall as three item rows
     * plus two gaps.
     */
    public static RelativeLayout createContentLayout(Context context, int maxHeight) {
        RelativeLayout content = new RelativeLayout(context);
        int topMargin = (int) context.getResources().getDimension(R.dimen.xx_209);
        int aboutMargin = (int) context.getResources().getDimension(R.dimen.xx_147);
        int itemHeight = (int) context.getResources().getDimension(R.dimen.xx_280);
        int viewMargin = (int) context.getResources().getDimension(R.dimen.xx_208);
        int iconMargin = (int) context.getResources().getDimension(R.dimen.xx_258);

        // 剩余高度按比例分出两行图标之间的间距
        float gap = (maxHeight - topMargin - aboutMargin - itemHeight * 3) * (iconMargin * 1.0F / (iconMargin * 2 + viewMargin));
        // Truncation happens before doubling. For example, maxHeight 2000, topMargin 200,
        // aboutMargin 150, itemHeight 280, viewMargin 200 and iconMargin 250 leave 810, and 810 *
        // 250/700 is 289.28, which truncates to 289. That gives height 578, so the area is 578 +
        // 840 = 1418 tall. If the leftover is negative, gap is negative and the area becomes
        // shorter than three rows.
        int height = ((int) gap) * 2;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.xx_706), height + 3 * itemHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Only aboutMargin + viewMargin offsets the area from the top, while topMargin only feeds
        // the gap calculation.
        layoutParams.setMargins(0, aboutMargin + viewMargin, 0, 0);
        content.setLayoutParams(layoutParams);
        return content;
    }

    /**
     * alignPos 0 to 5 maps to top-left, top-right, middle-left, middle-right, bottom-left and
     * bottom-right, and any other value leaves the tile at the parent's top-left. The cast holds
     * because createIconView always sets RelativeLayout.LayoutParams.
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
        // Setting the params again makes the tile lay out with the rules just added.
        relativeLayout.setLayoutParams(iconParams);
        return relativeLayout;
    }


    public static RelativeLayout createIconView(Context context, Bitmap bitmap, String text, boolean show) {
        int imgWidth = (int) context.getResources().getDimension(R.dimen.xx_216);
        AlphaRelativeLayout root = new AlphaRelativeLayout(context);
        // The tile is fixed to the image width rather than wrapping its content, so a wider label
        // cannot widen the tile.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(imgWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setLayoutParams(rootParams);
        int imgHeight = (int) context.getResources().getDimension(R.dimen.xx_216);
        Logger2.log("CreateIconUtil", "createIcon: imgWidth = " + imgWidth);
        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(iconParams);
        view.setId(R.id.icon_img);
        view.setImageBitmap(bitmap);
        root.addView(view);
        // The badge has the same size and rules as the image, so it covers it, and it is drawn on
        // top because it is added second.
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
        textView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.xx_25), 0, 0);
        // This depends on the image's id having been set above, which places the label under the
        // image.
        textParams.addRule(RelativeLayout.BELOW, view.getId());
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setText(text);
        // The label is held to one line, so text wider than the tile does not add extra rows.
        textView.setLines(1);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.xx_42));
        root.addView(textView);
        return root;
    }
}
