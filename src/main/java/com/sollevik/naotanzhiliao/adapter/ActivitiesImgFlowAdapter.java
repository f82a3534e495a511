/*
 * Feeds the banner with one view per image, taken either from the three bundled drawables or from
 * the image addresses of the server config. Each view shows its image and opens referUrl when
 * tapped. Whether images is null decides the branch in every method, so count, items and views
 * always come from the same source.
 */
package com.sollevik.naotanzhiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.naotanzhiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 顶部轮图的适配器：后台配置的图片，或没有配置时自带的默认图片
 */
public class ActivitiesImgFlowAdapter extends BaseAdapter {
    private static final int[] DEFAULT_IMAGES = {
            R.drawable.main_tubiao1, R.drawable.main_tubiao2, R.drawable.main_tubiao3};
    private final Context context;
    /** 图片的网址，null 时显示默认图片 */
    private final String[] images;
    private final String referUrl;

    /** 默认图片 */
    public ActivitiesImgFlowAdapter(Context context) {
        this(context, null, null);
    }

    /**
     * @param about    图片的网址，以逗号分隔
     * @param referUrl 点击图片打开的网址
     */
    public ActivitiesImgFlowAdapter(Context context, String about, String referUrl) {
        this.context = context;
        // Example: "a.png, b.png" gives two entries, the second with a leading space that getView
        // trims. An empty string still gives one entry.
        this.images = about == null ? null : about.split(",");
        this.referUrl = referUrl;
    }

    @Override
    public int getCount() {
        return images == null ? DEFAULT_IMAGES.length : images.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are Integer drawable ids in default mode and Strings otherwise, which lets callers
        // tell the two modes apart.
        return images == null ? DEFAULT_IMAGES[position] : images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flow_image_item, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.flow_item_Img);
        if (images == null) {
            img.setImageResource(DEFAULT_IMAGES[position]);
        } else {
            ImageLoader.getInstance().displayImage(images[position].trim(), img);
        }
        ((TextView) convertView.findViewById(R.id.flow_item_referurl)).setText(referUrl);
        // A new listener is set on every call because rows are reused. With a null referUrl, as in
        // default mode, a tap does nothing.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referUrl != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(referUrl)));
                }
            }
        });
        return convertView;
    }
}
