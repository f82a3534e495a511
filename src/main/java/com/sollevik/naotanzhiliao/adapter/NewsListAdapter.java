/*
 * Common base for the news-like lists. Subclasses pass a row layout and the ids of its image,
 * title and description views, and getView binds one News to them. Pages accumulate in list
 * through addData, and clearAdapter empties it for a refresh.
 */
package com.sollevik.naotanzhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.naotanzhiliao.bean.News;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 新闻列表的公共适配器：每行显示新闻的图片、标题和描述
 */
public class NewsListAdapter extends BaseAdapter {
    private final Context context;
    private final int layout, img, title, desc;
    private final ArrayList<News> list = new ArrayList<News>();

    /**
     * Package-private, so only adapters of this package choose the layout and view ids.
     */
    NewsListAdapter(Context context, int layout, int img, int title, int desc) {
        this.context = context;
        this.layout = layout;
        this.img = img;
        this.title = title;
        this.desc = desc;
    }

    /** 追加一页数据 */
    public void addData(ArrayList<News> news) {
        // Unlike clearAdapter, this does not call notifyDataSetChanged, so the caller must do so
        // for the new rows to show.
        list.addAll(news);
    }

    /** 清空数据 */
    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public News getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation; all three views are rebound below, so no stale text or
            // image survives.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        News news = list.get(position);
        ((TextView) convertView.findViewById(title)).setText(news.get_Title());
        ((TextView) convertView.findViewById(desc)).setText(news.get_Description());
        ImageLoader.getInstance().displayImage(news.get_Source(), (ImageView) convertView.findViewById(img));
        return convertView;
    }
}
