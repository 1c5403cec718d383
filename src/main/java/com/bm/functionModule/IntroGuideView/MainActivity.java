/*
 * Demo screen that inflates a layout holding an IntroGuideView and gives it four guide drawables
 * through setData. It then registers a last-page click listener that shows a long toast. It also
 * makes the dot row visible. Both of those calls come after setData because they need the adapter
 * and dot row that setData creates.
 */
package com.bm.functionModule.IntroGuideView;

import android.app.Activity;
import android.os.Bundle;

import com.bm.util.ToastUtil;
import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity
{
	private IntroGuideView introGuideView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ted_introguideview_main);
		
		introGuideView = (IntroGuideView) findViewById(R.id.introGuideView);
		
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.ted_introguideview_a);
		list.add(R.drawable.ted_introguideview_b);
		list.add(R.drawable.ted_introguideview_c);
		list.add(R.drawable.ted_introguideview_d);
		
		introGuideView.setData(list);
		
		introGuideView.setOnClickLastPageListener(new IntroGuideView.OnClickViewPageListener()
		{
			@Override
			public void onClick(int position)
			{
				ToastUtil.showLong(MainActivity.this, "我是最后一页");
			}
		});
		
		// 是否显示圆点
		introGuideView.setDotLinearLayoutVisibility(true);
	}
}
