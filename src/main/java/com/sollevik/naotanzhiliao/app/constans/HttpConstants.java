/*
 * Builds the server endpoints from HOST and the form parameters for their requests; every
 * parameter set starts from the user name and password of Get_Version.
 */
package com.sollevik.naotanzhiliao.app.constans;

import com.loopj.android.http.RequestParams;

/**
 * 服务器的地址和请求参数
 */
public class HttpConstants {
    /**
     * The app server's address: the system property "server", by default this machine's loopback.
     */
    public static final String HOST = System.getProperty("server", "http://127.0.0.1:8765/");
    /** 新闻分页列表 */
    public static final String NewsList = HOST + "NewsList";
    /** 后台配置（轮图） */
    public static final String Get_Config = HOST + "Get_Config";
    /** 在线咨询页面 */
    public static final String Online = HOST + "online.html";

    public static RequestParams NewsList(String UserName, String password, String identity,
                                         String pageindex, String pageSize) {
        // Starting from Get_Version's params means a list request carries the credentials plus
        // column, page number and page size, all sent as strings.
        RequestParams params = Get_Version(UserName, password);
        params.put("identity", identity);
        params.put("pageindex", pageindex);
        params.put("pageSize", pageSize);
        return params;
    }

    public static RequestParams Get_Version(String UserName, String password) {
        RequestParams params = new RequestParams();
        params.put("UserName", UserName);
        params.put("password", password);
        return params;
    }
}
