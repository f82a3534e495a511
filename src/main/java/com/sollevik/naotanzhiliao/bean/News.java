/*
 * One news row as Gson fills it from JSON. The underscored field names must match the JSON keys,
 * and only getters are offered.
 */
package com.sollevik.naotanzhiliao.bean;

/**
 * 一条新闻
 */
public class News {
    private String _ID;
    private String _Title;
    private String _Description;
    /** 图片地址 */
    private String _Source;

    public String get_ID() {
        return _ID;
    }

    public String get_Title() {
        return _Title;
    }

    public String get_Description() {
        return _Description;
    }

    public String get_Source() {
        return _Source;
    }
}
