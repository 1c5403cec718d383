/*
 * Drop-down list shown under a view, with one text row per item. A tap on a row first calls the
 * host activity's BtnOnClickListenter when the activity implements it, then the passed listener.
 */
package com.bm.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.util.BtnOnClickListenter;
import com.bm.yuanhuayiliao.R;

/**
 * 在控件下方弹出的单选列表。选中的一项先交给界面的 BtnOnClickListenter.onClickListener
 * （界面实现它时），再交给传入的 listener
 */
public class PopClassDialog {
    private final PopupWindow pop;

    public PopClassDialog(final Activity activity, final String[] items, final AdapterView.OnItemClickListener listener, TextView anchor) {
        // Inflated without a parent because it becomes the popup's content view.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_one_class_category, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_category_main);
        lv.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_single_center_text, R.id.tv_name, items));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (activity instanceof BtnOnClickListenter) {
                    ((BtnOnClickListenter) activity).onClickListener(position, 0, items[position], "");
                }
                // listener must not be null; it is called after the activity callback.
                listener.onItemClick(parent, v, position, id);
            }
        });
        // The popup matches the anchor's width if the anchor is already laid out; a width of 0 at
        // this point means it falls back to WRAP_CONTENT.
        pop = new PopupWindow(view, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void show(View anchor) {
        // The anchor used here can differ from the one whose width sized the popup.
        pop.showAsDropDown(anchor);
    }

    public void dismiss() {
        pop.dismiss();
    }
}
