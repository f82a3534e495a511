/*
 * Binds News rows into the professor_item layout, with the name and miaoshu views taking the title
 * and the description.
 */
package com.sollevik.naotanzhiliao.adapter;

import android.content.Context;

import com.sollevik.naotanzhiliao.R;

/**
 * 权威专家列表的适配器（professor_item）
 */
public class ProfessorAdapter extends NewsListAdapter {
    public ProfessorAdapter(Context context) {
        super(context, R.layout.professor_item, R.id.professor_item_img,
                R.id.professor_item_name, R.id.professor_item_miaoshu);
    }
}
