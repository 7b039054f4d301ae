/*
 * Holds the server base addresses and image paths used to build preview and upload locations, plus
 * the request states a screen can be in.
 */
package com.cyreria.library_base.constant;

public class NetConstant {
    //测试地址
    public static String BASE_URL = "http://203.0.113.10:8300/";

    //预览图地址
    public static String PREVIEW_BASE_URL = "http://203.0.113.10:8081/";
    public static final String PREVIEW_IMG_PATH = "qualia/img/";
    //上传图片文件路径
    public static String UPLOAD_IMG_PATH = "/usr/local/tomcat/apache-tomcat-9.0.36/webapps/image/qualia_test";

    public enum REQ_STATE {
        LOADING,
        SUCCESS,
        FAILED,
        OTHER,
        EMPTY,
    }

}
