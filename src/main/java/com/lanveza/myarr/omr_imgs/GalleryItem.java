package com.lanveza.myarr.omr_imgs;

/**
 * likeCount and viewCount are kept as display strings, not numbers.
 */
public class GalleryItem {

    // Attributes
    private String description;
    private String label;
    private String likeCount,viewCount;
    private boolean selected;
    private String imagePath;

    public GalleryItem() {
    }

    /**
     * label is never set by this constructor, so getLabel2 returns null for items built this way.
     */
    public GalleryItem(String description, String likeCount,String viewCount,  String imagePath) {
        this.description = description;
        this.likeCount = likeCount;
        this.viewCount = viewCount;
        this.imagePath = imagePath;
    }



    /**
     * Returns description, not label.
     */
    public String getLabel() { return description; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getLabel2() { return label; }
    public String getImagePath() { return imagePath; }
    public String getLikeCount() { return likeCount; }
    public String getViewCount() { return viewCount; }
    public boolean isSelected() { return selected; }
}
