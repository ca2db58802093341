/*
 * Holds three Typeface objects in one shared instance, so code anywhere in the app reads the same
 * fonts once they have been set.
 */
package com.elnenor.integration.navigation;

import android.graphics.Typeface;

public class FontManager {
    private static FontManager instance;

    public Typeface primaryFont;
    public Typeface secondaryFont;
    public Typeface tertiaryFont;

    public static FontManager getInstance(){
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces all three fonts together; each getter returns null until this has run, and passing
     * null clears that slot.
     */
    public void setFonts(Typeface primaryFont,Typeface secondaryFont,Typeface tertiaryFont){
        this.primaryFont = primaryFont;
        this.secondaryFont = secondaryFont;
        this.tertiaryFont = tertiaryFont;
    }

    public Typeface getPrimaryFont(){
        return primaryFont;
    }

    public Typeface getSecondaryFont(){
        return secondaryFont;
    }

    public Typeface getTertiaryFont(){
        return tertiaryFont;
    }
}
