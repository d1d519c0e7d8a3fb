/*
 * Holds one video's fixed details: its id, thumbnail resource, asset path, name and length. The
 * favourite flag is the only field that can change after construction.
 */
package com.lanveza.myarr.data;

/**
 * A bundled video: id is its index in AppData.tracks, path its asset path, duration in seconds.
 */
public class Track {
    private final int id;
    private final int imageRes;
    private final String path;
    private final String name;
    private final int duration;
    /**
     * The constructor takes no favourite value, so the flag starts false until setFavorite is
     * called.
     */
    private boolean favorite;

    public Track(int id, int imageRes, String path, String name, int duration) {
        this.id = id;
        this.imageRes = imageRes;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public int getId() { return id; }
    public int getImageRes() { return imageRes; }
    public String getPath() { return path; }
    public String getName() { return name; }
    public int getDuration() { return duration; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
}
