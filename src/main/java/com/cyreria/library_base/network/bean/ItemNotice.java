package com.cyreria.library_base.network.bean;

/**
 * 接口通告类
 */

public class ItemNotice {
}
