/*
 * Binds News rows into the reason_item layout, with text1 taking the title and text2 the
 * description.
 */
package com.sollevik.naotanzhiliao.adapter;

import android.content.Context;

import com.sollevik.naotanzhiliao.R;

/**
 * 病因等栏目列表的适配器（reason_item）
 */
public class StatusListAdapter extends NewsListAdapter {
    public StatusListAdapter(Context context) {
        super(context, R.layout.reason_item, R.id.reason_item_img,
                R.id.reason_item_text1, R.id.reason_item_text2);
    }
}
