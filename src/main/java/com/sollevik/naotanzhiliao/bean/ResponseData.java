/*
 * Gson target for every server answer: a string result code, and a value that carries news for
 * list requests or configItem for the config request.
 */
package com.sollevik.naotanzhiliao.bean;

import java.util.ArrayList;

/**
 * 服务器返回的数据：{"resultcode":"200","resultvalue":{...}}
 */
public class ResponseData {
    private String resultcode;
    private Resultvalue resultvalue;

    public String getResultcode() {
        return resultcode;
    }

    public Resultvalue getResultvalue() {
        return resultvalue;
    }

    /**
     * Only the member present in the JSON is filled, and the other stays null.
     */
    public static class Resultvalue {
        private ArrayList<News> news;
        private configItem configItem;

        public ArrayList<News> getNews() {
            return news;
        }

        public configItem getConfigItem() {
            return configItem;
        }
    }
}
