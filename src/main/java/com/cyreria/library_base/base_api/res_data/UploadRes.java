package com.cyreria.library_base.base_api.res_data;

/**
 * Upload result: the image path relative to the preview image folder.
 */
public class UploadRes {
    private String dir;

    public String getDir() {
        return dir;
    }
}
