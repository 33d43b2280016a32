// Stand-in for Album 2.0's picked file (not served): the path of one picked image.
package com.yanzhenjie.album;

import java.io.Serializable;

public class AlbumFile implements Serializable {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumFile && ((AlbumFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
