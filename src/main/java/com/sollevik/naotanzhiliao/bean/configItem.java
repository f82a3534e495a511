/*
 * Gson target for the banner config; the field names are capitalized to match the JSON keys.
 */
package com.sollevik.naotanzhiliao.bean;

/**
 * 后台配置：About 是轮图图片的地址（以逗号分隔），ReferUrl 是点击轮图打开的网址
 */
public class configItem {
    private String About;
    private String ReferUrl;

    public String getAbout() {
        return About;
    }

    public String getReferUrl() {
        return ReferUrl;
    }
}
