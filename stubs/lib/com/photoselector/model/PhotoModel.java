/* Stand-in for photoselector's PhotoModel (com.photoselector, not served): one picture chosen, by its file path. */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private final String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
