/*
 * Holds the values a detail page reads from its arguments, plus ExtraKey, the set of keys used to
 * store them in the bundle.
 */
package hami.widget.slidingmenu.detail;

public class ImageDetailModel {
    public String imageData;
    public String avatarUrl;
    public String caption;
    public String followerUsername;
    public String followerFullName;
    /**
     * Kept as text and shown verbatim; the detail page appends " (-1)" when the entry is unliked.
     */
    public String likeCount;
    public String createdDate;
    public String imageId;
    /**
     * Index of this image's entry in LikedCache's liked list.
     */
    public int fragmentId;

    public enum ExtraKey {
        IMAGE_DATA_EXTRA("extra_image_data"),
        IMAGE_URL_AVATAR("IMAGE_URL_AVATAR"),
        IMAGE_TEXT_CAPTION("IMAGE_TEXT_CAPTION"),
        IMAGE_NUMBER_LIKED("IMAGE_NUMBER_LIKED"),
        IMAGE_FOLLOWER_USERNAME("IMAGE_FOLLOWER_USERNAME"),
        IMAGE_FOLLOWER_FULLNAME("IMAGE_FOLLOWER_FULLNAME"),
        IMAGE_CREATED_DATE("IMAGE_CREATED_DATE"),
        IMAGE_ID("IMAGE_ID"),
        CURRENT_FRAGMENT_ID("CURRENT_FRAGMENT_ID");

        // Bundle keys come from toString(), i.e. the constant's name, not from this value
        private final String keyName;

        private ExtraKey(String name) {
            this.keyName = name;
        }
    }
}
