package com.lanveza.myarr.omary_main_file;

/**
 * Receives the actions of a list row: favourite on, share or download, favourite off.
 */
public interface RowActionCallback {
    void addFavorite(int position);

    /**
     * target picks the app, as in shareFile; 4 saves to the download folder instead.
     */
    void share(int position, int target);

    void removeFavorite(int position);
}
