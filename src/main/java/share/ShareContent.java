package share;

import android.net.Uri;

/**
 * What is handed to a share: a text, an image and a video, each optional.
 */
public class ShareContent {

    public static class TextObject {
        public String text;
    }

    public static class MediaObject {
        /** The file to share. */
        public Uri localUri;
        /** Extra data sent along with it. */
        public String url;
    }

    protected TextObject textObject;
    protected MediaObject imageObject;
    protected MediaObject videoObject;

    public TextObject getTextObject() {
        return textObject;
    }

    public MediaObject getImageObject() {
        return imageObject;
    }

    public MediaObject getVideoObject() {
        return videoObject;
    }
}
