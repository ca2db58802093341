package sharedata;

/**
 * The share model as the app fills it: the title becomes the text, the image's imageUri and
 * statData its localUri and url.
 */
public class ShareContent extends share.ShareContent {

    public void setTitle(ShareTitle title) {
        textObject = new TextObject();
        textObject.text = title == null ? null : title.title;
    }

    public void setImage(ShareImage image) {
        if (image != null) {
            image.localUri = image.imageUri;
            image.url = image.statData;
        }
        imageObject = image;
    }
}
