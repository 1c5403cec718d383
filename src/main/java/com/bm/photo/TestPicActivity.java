/*
 * Gallery picker that uses one grid for two screens. With bucket null it lists albums grouped from
 * the media store; after an album is tapped it shows that album's images for ticking. The click
 * listener switches mode or toggles a tick, and the adapter reads bucket on every call to decide
 * what to draw. The right button copies ticked paths into Bimp.drr and closes the screen.
 */
package com.bm.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.yuanhuayiliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：先列出手机中的相册，点开一个后勾选图片，“完成”把选中的加入 Bimp.drr
 */
public class TestPicActivity extends BaseActivity {
    private GridView gridview;
    /**
     * Albums are kept in the order their first image came from the query.
     */
    private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    /** 打开的相册，列出相册时为 null */
    private ImageBucket bucket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_image_bucket);
        setTitleName("相册");
        // Albums load before the adapter is set, so the first layout already shows all of them.
        loadBuckets();
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bucket == null) {
                    // The first tap opens an album in a four-column grid; later taps toggle single
                    // images.
                    bucket = buckets.get(position);
                    setTitleName(bucket.bucketName);
                    setRightName("完成");
                    gridview.setNumColumns(4);
                } else {
                    ImageItem item = bucket.imageList.get(position);
                    item.isSelected = !item.isSelected;
                }
                // The grid is refreshed for both a mode switch and a changed tick.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 按所在相册归类手机中的图片 */
    private void loadBuckets() {
        // The query asks for the path and album name of every external image, with no filter or
        // sort order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
        // A null cursor leaves the album list empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageBucket found = null;
            // Albums are found by linear search on name. Names stay unique because a bucket is
            // added only when none matches, and TextUtils.equals lets images with no album name
            // share one bucket.
            for (ImageBucket b : buckets) {
                if (TextUtils.equals(b.bucketName, cursor.getString(1))) {
                    found = b;
                }
            }
            if (found == null) {
                found = new ImageBucket();
                found.bucketName = cursor.getString(1);
                found.imageList = new ArrayList<ImageItem>();
                buckets.add(found);
            }
            ImageItem item = new ImageItem();
            item.imagePath = cursor.getString(0);
            found.imageList.add(item);
            // count stays equal to the size of imageList.
            found.count++;
        }
        cursor.close();
    }

    @Override
    public void clickRight() {
        // Only the open album's ticks are collected, in that album's order.
        for (ImageItem item : bucket.imageList) {
            if (item.isSelected) {
                Bimp.drr.add(item.imagePath);
            }
        }
        finish();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One adapter serves both screens; bucket decides the count and the row type.
            return bucket == null ? buckets.size() : bucket.imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            String path;
            if (bucket == null) {
                ImageBucket b = buckets.get(position);
                // A new row is inflated on every call, and convertView is not reused.
                view = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.item_image_bucket, parent, false);
                ((TextView) view.findViewById(R.id.name)).setText(b.bucketName);
                ((TextView) view.findViewById(R.id.count)).setText(b.count + "张");
                // An album's thumbnail is its first image. Each album has at least one, since a
                // bucket is created only when a row is added.
                path = b.imageList.get(0).imagePath;
            } else {
                ImageItem item = bucket.imageList.get(position);
                view = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.item_image_grid, parent, false);
                view.findViewById(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                path = item.imagePath;
            }
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) view.findViewById(R.id.image));
            return view;
        }
    };
}
