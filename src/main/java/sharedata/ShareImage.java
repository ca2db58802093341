package sharedata;

import android.net.Uri;

import share.ShareContent;

/** An image to share: imageUri is its file, statData goes along with it. */
public class ShareImage extends ShareContent.MediaObject {
    public Uri imageUri;
    public String statData;
}
