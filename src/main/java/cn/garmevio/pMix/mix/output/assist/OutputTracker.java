/*
 * Collects usage statistics for the output page and sends them through StatisticsManager. Most
 * methods build one JSON object and send it at once, while erase and flip usage are counted in
 * EraseStats and FlipStats objects held in static fields and only sent when reportErase or
 * reportFlip runs. init and initFlip create those objects and thereby reset their counts; until
 * they are called the count and report methods do nothing. reportSave is called from the
 * controller's background save and reads the current settings of the GL plugs to describe the
 * saved picture.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.text.TextUtils;

import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.gl.plug.MixFilterManager;
import cn.garmevio.pMix.mix.output.data.BlendData;
import cn.garmevio.pMix.mix.output.data.FilterData;
import cn.garmevio.pMix.mix.output.data.MaskData;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.material.codes.PageCallback;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：output页面统计
 */
public class OutputTracker {
    /**
     * Per-session erase counters that are sent together as one erase event when onTrigger runs.
     */
    public static class EraseStats extends PageCallback {
        /**
         * Erase paint and circle paint start at 1, so a report with no recorded use still sends 1
         * for them and 0 for the other six counts.
         */
        private int erasePaint = 1;
        private int fixPaint = 0;
        private int circlePaint = 1;
        private int gradualPaint = 0;
        private int squarePaint = 0;
        private int undo = 0;
        private int highlight = 0;
        private int magnifier = 0;

        /**
         * Sends the eight counts as they stand without resetting them, so a second call repeats
         * and adds to the earlier totals.
         */
        @Override
        public void onTrigger() {
            // Keys are fixed snake_case names, each paired with the counter of the same meaning.
            JSONObject object = new JSONObject();
            try {
                object.put("erase_paint", erasePaint);
                object.put("fix_paint", fixPaint);
                object.put("circle_paint", circlePaint);
                object.put("gradual_paint", gradualPaint);
                object.put("square_paint", squarePaint);
                object.put("undo", undo);
                object.put("highlight", highlight);
                object.put("magnifier", magnifier);
                // A JSONException from any put skips this send, so the event is sent whole or not
                // at all.
                StatisticsManager.getInstance().track2("erase", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Plain int increments with no lock, so counts are only exact when all calls come from one
         * thread.
         */
        public void countErasePaintUse() {
            this.erasePaint++;
        }

        public void countFixPaintUse() {
            this.fixPaint++;
        }

        public void countCirclePaintUse() {
            this.circlePaint++;
        }

        public void countGradualPaintUse() {
            this.gradualPaint++;
        }

        public void countSquarePaintUse() {
            this.squarePaint++;
        }

        public void countUndoUse() {
            this.undo++;
        }

        public void countHighlightUse() {
            this.highlight++;
        }

        public void countMagnifierUse() {
            this.magnifier++;
        }
    }

    /**
     * Null until init runs; public and static, so other code may also read or replace it.
     */
    public static EraseStats eraseStats;

    /**
     * Each toolbar entry maps to its own fixed click code; enum values not listed fall to default
     * and send nothing.
     */
    public static void trackToolBar(ToolBarEnum tbe) {
        // A null argument would throw when the switch reads the enum.
        switch (tbe) {
            case BLENDS:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L12_F00");
                break;
            case FILTERS:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L13_F00");
                break;
            case FILTERS_ADJUST:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L131_F00");
                break;
            case MASK:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L14_F00");
                break;
            case FRONT_MAIN:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L15_F00");
                break;
            case FRONT_ALPHA:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L151_F00");
                break;
            case FRONT_ERASER:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F00");
                break;
            case FRONT_TURN:
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L153_F00");
                break;
            case FRONT_DISTORTION:
                StatisticsManager.getInstance().trackClick("P320_B03_M02_P04_L1_F00");
                break;
            // Values not handled above are ignored without reporting.
            default:
                break;
        }
    }

    /**
     * The event name is given by the caller, so one method serves every material event that
     * carries only an id.
     */
    public static void reportMaterial(String event, String id) {
        // Null or empty ids are dropped without sending anything.
        if (!TextUtils.isEmpty(id)) {
            try {
                JSONObject object = new JSONObject();
                object.put("material_id", id);
                StatisticsManager.getInstance().track2(event, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ---------------- 擦除相关 -----------------
     */

    public static void init() {
        // Calling init again replaces the counters, so every erase count starts over from its
        // initial value.
        eraseStats = new EraseStats();
    }

    /**
     * The null check lets pages count before init without failing; such counts are lost.
     */
    public static void countErasePaint() {
        if (eraseStats != null) {
            eraseStats.countErasePaintUse();
        }
    }

    public static void countFixPaint() {
        if (eraseStats != null) {
            eraseStats.countFixPaintUse();
        }
    }

    public static void countCirclePaint() {
        if (eraseStats != null) {
            eraseStats.countCirclePaintUse();
        }
    }

    public static void countGradualPaint() {
        if (eraseStats != null) {
            eraseStats.countGradualPaintUse();
        }
    }

    public static void countSquarePaint() {
        if (eraseStats != null) {
            eraseStats.countSquarePaintUse();
        }
    }

    public static void countUndo() {
        if (eraseStats != null) {
            eraseStats.countUndoUse();
        }
    }

    public static void countHighlight() {
        if (eraseStats != null) {
            eraseStats.countHighlightUse();
        }
    }

    public static void countMagnifier() {
        if (eraseStats != null) {
            eraseStats.countMagnifierUse();
        }
    }

    /**
     * Sends the current erase counts, which keep growing after the report until init runs again.
     */
    public static void reportErase() {
        if (eraseStats != null) {
            eraseStats.onTrigger();
        }
    }

    /**
     * Sent at once without batching; the size value is passed as given.
     */
    public static void reportEraseSize(int size) {
        try {
            JSONObject object = new JSONObject();
            object.put("size", size);
            StatisticsManager.getInstance().track2("erase_size", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEraseAlpha(int alpha) {
        try {
            JSONObject object = new JSONObject();
            object.put("alpha", alpha);
            StatisticsManager.getInstance().track2("erase_alpha", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滤镜相关
     */
    public static void reportFilter(String name, int strength) {
        // Name and strength are sent as given with no range check; a null name is passed to
        // JSONObject as it is.
        try {
            JSONObject json = new JSONObject();
            json.put("filter", name);
            json.put("intensity", strength);
            StatisticsManager.getInstance().track2("filters", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 叠层 blends
     */
    public static void reportBlend(String name) {
        // One event per call, keyed blend, sent under the name blends.
        try {
            JSONObject json = new JSONObject();
            json.put("blend", name);
            StatisticsManager.getInstance().track2("blends", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mask 遮罩
     */
    public static void reportMask(String name) {
        // One event per call, keyed mask, sent under the name masks.
        try {
            JSONObject json = new JSONObject();
            json.put("mask", name);
            StatisticsManager.getInstance().track2("masks", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 翻转的统计
     */
    private static FlipStats flipStats;

    /**
     * Replaces any earlier FlipStats, so both flip counts restart at 0.
     */
    public static void initFlip() {
        flipStats = new FlipStats();
    }

    /**
     * Counts horizontal and vertical flips and sends both in one flip event.
     */
    static class FlipStats extends PageCallback {
        private int horizontal = 0;
        private int vertical = 0;

        public FlipStats() {
        }

        /**
         * Like EraseStats, sending leaves the counts as they are.
         */
        @Override
        public void onTrigger() {
            try {
                JSONObject object = new JSONObject();
                object.put("horizontal", horizontal);
                object.put("vertical", vertical);
                StatisticsManager.getInstance().track2("flip", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Unsynchronized increment; counts are exact only when every call comes from one thread.
         */
        public void countHorizontal() {
            this.horizontal++;
        }

        public void countVertical() {
            this.vertical++;
        }
    }


    /**
     * Flips counted before initFlip are lost because of the null check.
     */
    public static void countFlipHorizontal() {
        if (flipStats != null) flipStats.countHorizontal();
    }

    public static void countFlipVertical() {
        if (flipStats != null) flipStats.countVertical();
    }

    /**
     * Does nothing until initFlip has run.
     */
    public static void reportFlip() {
        if (flipStats != null) flipStats.onTrigger();
    }

    /**
     * front alpha
     */
    public static void reportFrontAlpha(int alpha) {
        // Alpha is sent as given, without scaling.
        try {
            JSONObject json = new JSONObject();
            json.put("alpha", alpha);
            StatisticsManager.getInstance().track2("front_alpha", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* ---------- save -----------*/
    public static void reportShare(String channel, String front_mid, String back_mid) {
        // Records the click first, so it is sent even when building the share event fails.
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P03_L1_F04");
        try {

            JSONObject json = new JSONObject();
            // page_type is a fixed label, and both material ids are passed through even when null.
            json.put("page_type", "保存页");
            json.put("channel", channel);
            json.put("front_material_id", front_mid);
            json.put("back_material_id", back_mid);
            StatisticsManager.getInstance().track2("share", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportSave() {
        // Every value is read before the JSON is built, from the managers as they are at this
        // moment, which on save is the state used for the exported picture.
        PlayType play = PlayTypeManager.getInstance().getPlayType();
        PlayImg front = MaterialPlug.getInstance().getLastMaterial();
        PlayImg back = GLMixManager.getInstance().getMaterialData();
        BlendData blend = MixFilterManager.getInstance().getOutputData();
        FilterData filter = AlphaPlug.getInstance().getOutputInfo();
        // Alpha is scaled to a percent and cut toward zero, for example 0.755 gives 75.
        int intensity = (int) (AlphaPlug.getInstance().getAlpha() * 100);
        MaskData mask = EffectPlug.getInstance().getOutputConfig();
        float alpha = EffectPlug.getInstance().getAlpha();
        // Same scaling for the mask plug alpha: 1.0 gives 100.
        int alpha_int = (int) (alpha * 100);

        try {
            JSONObject json = new JSONObject();
            // A missing object is sent as an empty string, so the save event always has the same
            // eight keys.
            json.put("series_id", play == null ? "" : play.getMaterialId());
            json.put("front_material_id", front == null ? "" : front.getMaterialId());
            json.put("back_material_id", back == null ? "" : back.getMaterialId());
            json.put("blend", blend == null ? "" : blend.getName());
            json.put("filter", filter == null ? "" : filter.getName());
            json.put("intensity", intensity);
            json.put("mask", mask == null ? "" : mask.getName());
            json.put("alpha", alpha_int);
            // One save event per successful or failed write, since the caller runs this either
            // way.
            StatisticsManager.getInstance().track2("save", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
