/*
 * Builds an image preview URL by joining two constant prefixes with the image key.
 */
package com.cyreria.library_base.base_util;

import com.cyreria.library_base.constant.NetConstant;

public class UploadUtil {

    public static String buildPreviewUrl(String imgKey) {
        return NetConstant.PREVIEW_BASE_URL+NetConstant.PREVIEW_IMG_PATH+imgKey;
    }
}
