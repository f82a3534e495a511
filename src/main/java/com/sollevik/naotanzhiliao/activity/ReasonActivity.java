/*
 * Shows one news category as a paged, pull-to-refresh list under an auto-scrolling image carousel,
 * with the title chosen from the KEY extra. init starts the config request, binds and starts the
 * carousel, checks connectivity, sets the title and wires the ZrcListView so pull-to-refresh calls
 * refresh() and reaching the end calls loadMore(). Both go through getAllStatusList, which sends
 * the raw KEY extra with a page index and appends the returned News to the adapter. The refresh
 * flag chooses whether callbacks close the header or the footer, and the news field carries the
 * last page from onSuccess into onFinish.
 */
package com.sollevik.naotanzhiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.naotanzhiliao.R;
import com.sollevik.naotanzhiliao.adapter.ActivitiesImgFlowAdapter;
import com.sollevik.naotanzhiliao.adapter.StatusListAdapter;
import com.sollevik.naotanzhiliao.app.constans.HttpConstants;
import com.sollevik.naotanzhiliao.application.MyApplication;
import com.sollevik.naotanzhiliao.bean.News;
import com.sollevik.naotanzhiliao.bean.ResponseData;
import com.sollevik.naotanzhiliao.bean.configItem;
import com.sollevik.naotanzhiliao.util.GsonUtil;
import com.sollevik.naotanzhiliao.weidgt.CircleFlowIndicator;
import com.sollevik.naotanzhiliao.weidgt.ViewFlow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 功能：实现顶部广告栏自动循环切换 实现网络数据的分页邦定
 */
public class ReasonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the list and config requests; loopj delivers the handlers on the thread that
     * started the request, here the main thread, so they may touch views.
     */
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    private Button phone_number;
    private TextView title_tv;
    /**
     * 滚动图片，轮图，浮动图片，遥控图片
     */
    private ViewFlow main_viewflow;
    /**
     * 针对上面滚动图片的 图片上的点点的 对号的效果
     */
    private CircleFlowIndicator main_viewflowindic;
    /**
     * holder for adapter
     */
    ArrayList<News> news;
    /**
     * 底部下拉刷新的类别
     */
    ZrcListView listView;
    private StatusListAdapter adapter;
    /**
     * Page last asked for: reset to 1 by refresh() and raised by one in loadMore();
     * getAllStatusList may send a different index.
     */
    private int pageNo = 1;
    /**
     * Items per page, passed to the server as a string.
     */
    private int pageSize = 10;
    private RelativeLayout layout_no_data;
    /**
     * True for a pull-to-refresh request and false for load-more; the callbacks use it to finish
     * the matching header or footer.
     */
    boolean refresh = false;
    /**
     * 标题栏的返回按钮
     */
    private Button title_mv;
    /**
     * 关于的后台存放的图片的网址
     */
    String imageAddress;
    /**
     * 后台配置的 referUrl
     */
    String referUrl;
    /**
     * 用于判断网络连接
     */
    private MyApplication appContext;
    /**
     * Config item from the last successful config reply; its about address and referUrl feed the
     * carousel adapter.
     */
    configItem configItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_activity);

        // 调用 页面初始化的方法
        init();
    }

    /**
     * 页面初始化的方法
     */
    public void init() {
        // ImageLoader must be set up before any adapter that loads images, including the one the
        // config reply may create.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));


        /* 显示网络数据的方法 */
        getconfigItem("1", "1");

        /* 绑定控件的方法 */
        // 轮图
        main_viewflow = (ViewFlow) findViewById(R.id.main_viewflow);
        // 滚动图片后的对钩
        main_viewflowindic = (CircleFlowIndicator) findViewById(R.id.main_viewflowindic);
        // main_viewflow is bound only after getconfigItem was started above; the config callbacks
        // that use it run on this thread after init returns, so the view is assigned by then. The
        // side buffer of 3 matches the 3 indicator circles.
        main_viewflow.setmSideBuffer(3); // 实际图片张数

        Display display = getWindowManager().getDefaultDisplay();

        // Passes the screen width and 3 circles; keep this count equal to the side buffer.
        main_viewflowindic.setCircleCount(display.getWidth(), 3); // 滚动图片点点的 宽度和居
        main_viewflow.setFlowIndicator(main_viewflowindic);
        //设置滚动的时间的事件
        main_viewflow.setTimeSpan(5000);
        main_viewflow.setSelection(0); // 设置初始位置
        // Starts on the first image and advances every 5000 ms.
        main_viewflow.startAutoFlowTimer(); // 启动自动播放
        appContext = (MyApplication) getApplication();
        // Offline: a toast, the default carousel images and the system Wi-Fi picker; init carries
        // on and both requests still go out.
        if (!appContext.isNetworkConnected()) {
            Toast.makeText(ReasonActivity.this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();

            // 打开 WiFi 选择界面
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            intent.putExtra("extra_prefs_show_button_bar", true);
            intent.putExtra("wifi_enable_next_on_connect", true);

            // 无网络时显示默认图片
            main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(this));
            startActivity(intent);
        }
        layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
        phone_number = (Button) findViewById(R.id.phone_number);
        // Two KEY values show a different title, "特色疗法" shows "癫痫前沿" and "成功案例" shows "康复训练", any
        // other is shown as is; the list requests still send the raw KEY.
        title_tv = (TextView) findViewById(R.id.title_tv_center);
        //标题显示
        if (getIntent().getExtras().getString("KEY").equals("特色疗法")) {
            title_tv.setText("癫痫前沿");
        } else if (getIntent().getExtras().getString("KEY").equals("成功案例")) {
            title_tv.setText("康复训练");
        } else {
            title_tv.setText(getIntent().getExtras().getString("KEY"));
        }
        title_mv = (Button) findViewById(R.id.title_mv);
        title_mv.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        listView = (ZrcListView) findViewById(R.id.listview);
        // 下拉刷新的样式
        final SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 加载更多的样式
        final SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        // Assigned before listView.refresh() below, because the refresh listener reaches
        // refresh(), which clears this adapter.
        adapter = new StatusListAdapter(this);
        listView.setAdapter(adapter);
        // 第一次进入页面的时候 显示加载进度条
        listView.refresh();
        // Opens DetailActivity for the tapped item; fields become Strings by appending "", so null
        // shows as "null", and KEY is the displayed title, so for the two mapped keys it differs
        // from the extra this screen received.
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id) {
                News news = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(ReasonActivity.this, DetailActivity.class);
                intent.putExtra("id", news.get_ID() + "");
                intent.putExtra("title", news.get_Title() + "");
                intent.putExtra("desc", news.get_Description() + "");
                intent.putExtra("photo", news.get_Source() + "");
                intent.putExtra("KEY", title_tv.getText().toString());
                startActivity(intent);
            }

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
        });

    }

    // 下拉刷新
    private void refresh() {
        // Resetting the flag, page and adapter first makes getAllStatusList see an empty adapter
        // and ask for page 1, and the reply replaces the old rows.
        refresh = true;
        pageNo = 1;
        adapter.clearAdapter();

        getAllStatusList("1", "1", getIntent().getExtras().getString("KEY"), pageNo, pageSize);

    }

    // 加载更多
    private void loadMore() {
        refresh = false;
        // Example: after a refresh pageNo is 1, the first load-more asks for 2, the next for 3.
        pageNo +=1;
        getAllStatusList("1", "1", getIntent().getExtras().getString("KEY"), pageNo, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏的返回按钮
            case R.id.title_mv:
                finish();
                break;
            // 在线咨询

            case R.id.phone_number:

                Intent in5 = new Intent(ReasonActivity.this, WebViewActivity.class);
                in5.putExtra("KEY", "在线咨询");
                startActivity(in5);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


                break;
        }
    }

    /**
     * 获取的网络的数据
     * 这个方法是 分页的效果的方法
     */
    protected void getAllStatusList(String UserName, String password,
                                    String identity, int pageNo, int pageSize) {
        // Page 1 is sent whenever the adapter is empty, otherwise pageNo. Example: 10 rows loaded
        // and pageNo raised to 2 sends 2; an empty list with pageNo 2 sends 1.
        int pageindex = 1;
        if (adapter.getCount() == 0) {
            pageindex = 1;
        } else {
            pageindex = pageNo;
        }

        // The query carries "1", "1", the raw KEY extra and the page index and size as strings.
        asyncHttpClient.get(HttpConstants.NewsList, HttpConstants.NewsList("1", "1", getIntent().getExtras().getString("KEY"), pageindex + "", pageSize + ""), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Decoded with the platform default charset, then mapped onto ResponseData by
                // Gson.
                String result = new String(responseBody);
                ResponseData responseData;
                //返回的数据的 样式
                responseData = GsonUtil.fromJson(result, ResponseData.class);
                // The resultcode string "200" in the body decides success, whatever the HTTP
                // status.
                if (responseData.getResultcode().equals("200")) {
                    // 得到网络返回的数据
                    news = responseData.getResultvalue().getNews();

                    // An empty page adds nothing. On refresh it still closes the header; on
                    // load-more, onFinish then stops further loading.
                    if (news != null && news.size() > 0) {

                        // Appended after refresh() emptied the adapter, so after a refresh these
                        // rows form the whole list.
                        adapter.addData(news);
                        adapter.notifyDataSetChanged();


                        if (refresh) {
                            listView.setRefreshSuccess("加载成功"); // 通知加载成功
                            // Load-more is enabled only after a refresh that returned at least one
                            // item.
                            listView.startLoadMore(); // 开启LoadingMore功能
                        } else {
                            listView.setLoadMoreSuccess();
                        }

                    } else if (refresh) {
                        listView.setRefreshSuccess("加载成功");
                    }

                } else {
                    Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();

                    if (refresh) {
                        listView.setRefreshFail("加载失败");
                    } else {
                        listView.stopLoadMore();
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after both onSuccess and onFailure, so the no-data view tracks the adapter
                // after every request.
                if (adapter.getCount() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }
                // An empty page during load-more stops further loading; news keeps the value set
                // by the latest successful reply.
                if (!refresh) {
                    if (news == null || news.size() == 0) {
                        listView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Failure of the request itself: same toast and the same closing of the header or
                // footer as a non-200 reply.
                Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();

                if (refresh) {
                    listView.setRefreshFail("加载失败");
                } else {
                    listView.stopLoadMore();
                }
            }

        });
    }


    /**
     * Fetches the server config; a config item rebuilds the carousel adapter from its about image
     * and referUrl, a failed request switches to the default images.
     */
    protected void getconfigItem(String UserName, String password) {
        asyncHttpClient.get(HttpConstants.Get_Config, HttpConstants.Get_Version("1", "1"), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                ResponseData responseData;
                //返回的数据的 样式
                responseData = GsonUtil.fromJson(result, ResponseData.class);
                // A non-200 reply only shows a toast; the carousel keeps its current adapter, the
                // default one only if init found no network.
                if (responseData.getResultcode().equals("200")) {
                    // 得到网络返回的数据
                    configItem = responseData.getResultvalue().getConfigItem();
                    // No config item in the reply leaves the carousel untouched without any toast.
                    if (configItem != null) {
                        imageAddress = configItem.getAbout();
                        referUrl = configItem.getReferUrl();
                        main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(ReasonActivity.this, imageAddress, referUrl));
                    }


                } else {
                    Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();

                }

            }


            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(ReasonActivity.this));
            }
        });

    }

}
