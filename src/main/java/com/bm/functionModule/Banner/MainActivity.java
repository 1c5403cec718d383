/*
 * Demo activity that configures a Banner, feeds it image URLs and titles through a subclass of
 * CommonPagerAdapter, and shows toasts for page changes and clicks. Gravity and height are set
 * before setAdapter, because Banner builds its views there, and the click listener is set after
 * it, because Banner forwards that listener only to an existing adapter.
 */
package com.bm.functionModule.Banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.base.ViewHolder;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements Banner.OnChangeViewPageListener, Banner.OnClickViewPageListener {
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ted_banner_main);
        final Banner banner = (Banner) findViewById(R.id.banner);
        banner.setDotLayoutGravity(Gravity.RIGHT);
        // 180 dp converted to pixels for the current screen density.
        banner.setBannerHeight(Util.dpToPx(getResources(), 180));

        final List<Map<String, String>> mDatas = new ArrayList<>();
        final List<String> list = new ArrayList<>();
        list.add("http://pic1.ooopic.com/uploadfilepic/sheji/2009-08-09/OOOPIC_SHIJUNHONG_20090809ad6104071d324dda.jpg");
        list.add("http://img3.imgtn.bdimg.com/it/u=810990913,153552720&fm=15&gp=0.jpg");
        list.add("http://img7.shop.xilu.com/0002/2013/06/23/9/147183393_1625983059.jpg");
        list.add("http://www.huabian.com/uploadfile/2015/0319/20150319032147877.jpg");
        list.add("http://www.huabian.com/uploadfile/2015/0303/20150303021904101.jpg");
        list.add("http://www.huabian.com/uploadfile/2014/1218/20141218114622676.jpg");
        list.add("http://c.hiphotos.baidu.com/image/pic/item/0b7b02087bf40ad1e89e640f532c11dfa8eccee0.jpg");

        // Each item is a map with a "title" ("sss0", "sss1", …) and an "img" URL, which convert
        // reads back by the same keys.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", "sss" + i);
            map.put("img", list.get(i));
            mDatas.add(map);
        }

        myPagerAdapter = new MyPagerAdapter(mDatas, R.layout.ted_banner_layout_simple, this);
        banner.setAdapter(myPagerAdapter);
        // Must follow setAdapter, or the click listener would not reach the adapter.
        banner.setOnClickViewPageListener(this);
        banner.setOnChangeViewPageListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // Called from Banner.onPageSelected on every page change; the position is not used.
        Toast.makeText(this , "界面滑动接听" , Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(int position) {
        // position is the data index from CommonPagerAdapter, 0 to 6 for these seven items.
        Toast.makeText(this , "界面点击监听，当前点击的是第" + position + "个界面" , Toast.LENGTH_LONG).show();
    }

    /**
     * Inner class whose convert is called once per item while the base constructor runs, before
     * myPagerAdapter is assigned.
     */
    public class MyPagerAdapter extends CommonPagerAdapter<Map<String, String>>{

        public MyPagerAdapter(List<Map<String, String>> mDatas, int itemLayoutId, Context context) {
            super(mDatas, itemLayoutId, context);
        }

        @Override
        public View convert(ViewHolder viewHolder, Map<String, String> item,int position) {
            // The base result is not used; the holder's convert view is returned below.
            super.convert(viewHolder, item, position);
            TextView tv = viewHolder.getView(R.id.ted_banner_tv_Title);
            ImageView iv = viewHolder.getView(R.id.ted_banner_iv_Img);
            tv.setText(item.get("title"));
            // Loads the URL into the image view through the Universal Image Loader singleton.
            ImageLoader.getInstance().displayImage(item.get("img"), iv);
            // The returned view is stored as the page for this item.
            return viewHolder.getConvertView();
        }

    }

}
