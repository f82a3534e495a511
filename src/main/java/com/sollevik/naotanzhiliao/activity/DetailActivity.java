/*
 * Shows one news item from the extras of the Intent that opened it: KEY becomes the title-bar
 * text, title and desc fill the body, photo is loaded into the image view, and the back button
 * closes the screen.
 */
package com.sollevik.naotanzhiliao.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.naotanzhiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 新闻详情：标题栏显示栏目（KEY），下面是新闻的标题、图片和描述
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.title_tv_center)).setText(extras.getString("KEY"));
        ((TextView) findViewById(R.id.detail_title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.text_html)).setText(Html.fromHtml(extras.getString("desc")));
        ImageLoader.getInstance().displayImage(extras.getString("photo"), (ImageView) findViewById(R.id.netid));
        findViewById(R.id.title_mv).setOnClickListener(this);
    }

    // 标题栏的返回按钮
    @Override
    public void onClick(View v) {
        finish();
    }
}
