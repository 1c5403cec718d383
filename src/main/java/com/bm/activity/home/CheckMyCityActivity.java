/*
 * Shows the fixed city list from CityData and returns the tapped city's name to the caller with
 * result code 1. initView attaches the click handler first, then getCity fills the list and
 * attaches the adapter.
 */
package com.bm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bm.adapter.CheckMyCityAdapter;
import com.bm.base.BaseActivity;
import com.bm.data.CityData;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.List;

public class CheckMyCityActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lv_list;
	private String[] trades;
	private Activity activity;
	private CheckMyCityAdapter adapter;
	/**
	 * This value picks the result branch in the click handler. It starts as "0", and nothing in
	 * this class changes it.
	 */
	private String type = "0";
	private Bundle bundle;
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_list);
		activity = this;
		setTitleName("选择城市");
		
		initView();
		getCity();
	}

	private void getCity(){

		list.addAll(CityData.getCityList());
		adapter = new CheckMyCityAdapter(activity,list );
		lv_list.setAdapter(adapter);
	}
	
	
	private void initView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both branches return the same result: an empty cityID and the name at
				// position-1, so a tap at position 1 returns the first city.
				if ("0".equals(type)) {
					Intent intent = new Intent();
					intent.putExtra("cityID", "");
					intent.putExtra("cityName", list.get(position-1));
					setResult(1, intent);
					finish();
				}else if("2".equals(type)){
					Intent intent = new Intent();
					intent.putExtra("cityID", "");
					intent.putExtra("cityName", list.get(position-1));
					setResult(1, intent);
					finish();
				}
			}
		});

	}

	@Override
	public void onClick(View view) {

	}
}
