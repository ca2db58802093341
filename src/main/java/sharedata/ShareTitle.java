/*
 * Holds the title that sharedata.ShareContent.setTitle turns into the share text.
 */
package sharedata;

public class ShareTitle {
    public String title;
}
