/*
 * Holds the text and asset path shown for one gallery row; fields are set by the four-argument
 * constructor and read through getters, and favorite is the only field that can change afterwards.
 */
package com.lanveza.myarr.omr_imgs;

public class GalleryItem {

    // Attributes
    private String description;
    private String label;
    private String likeCount,viewCount;
    private boolean favorite;
    private String imagePath;

    /**
     * Leaves every field at its default: null strings and favorite false.
     */
    public GalleryItem() {
    }

    /**
     * label is never set by this constructor, so getLabel returns null for items built this way.
     */
    public GalleryItem(String description, String likeCount,String viewCount,  String imagePath) {
        this.description = description;
        this.likeCount = likeCount;
        this.viewCount = viewCount;
        this.imagePath = imagePath;
    }



    public String getDescription() { return description; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public String getLabel() { return label; }
    public String getImagePath() { return imagePath; }
    public String getLikeCount() { return likeCount; }
    public String getViewCount() { return viewCount; }
    public boolean isFavorite() { return favorite; }
}
