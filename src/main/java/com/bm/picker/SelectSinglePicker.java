/*
 * A single-wheel picker offering two fixed choices, male and female, built on the select_date
 * layout. Whenever an instance is constructed, the static getTime replaces the shared list with
 * those two entries. onFinishInflate loads the wheel and posts REFRESH_VIEW after each finished
 * selection, so the handler can tell the registered listener.
 */
package com.bm.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.yuanhuayiliao.R;

import java.util.ArrayList;
import java.util.List;

public class SelectSinglePicker extends LinearLayout {

	private Context context;
	private static final int REFRESH_VIEW = 0x001;
	private int tempProvinceIndex = -1;

	static LevelType levelType;
	private static List<LevelType> dateList = new ArrayList<LevelType>();
	private static ArrayList<String> province_list_code = new ArrayList<String>();

	private ScrollerNumberPicker date;
	private LevelUtil levelUtil;

	private List<LevelType> hourList = new ArrayList<LevelType>();
	private List<LevelType> minuteList = new ArrayList<LevelType>();
	private List<LevelType> apList = new ArrayList<LevelType>();

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public SelectSinglePicker(Context context) {
		super(context);
		this.context = context;
		getTime();
	}

	public SelectSinglePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getTime();
	}

	/**
	 * Builds two entries: id "0" named 男 (male) and id "1" named 女 (female); the getters read the
	 * id or the name of whichever is selected.
	 */
	public static void getTime() {
		dateList = new ArrayList<LevelType>();
		levelType = new LevelType();
		levelType.setId("0");
		levelType.setName("男");
		dateList.add(levelType);
		levelType = new LevelType();
		levelType.setId("1");
		levelType.setName("女");
		dateList.add(levelType);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.select_date, this);
		levelUtil = LevelUtil.getSingleton();
		date = (ScrollerNumberPicker) findViewById(R.id.date);
		// The constructors put two entries in the list before inflation, so this branch is taken
		// after normal construction.
		if (dateList.size() > 0) {
			date.setData(levelUtil.getLevel(dateList));
			date.setDefault(0);
		}
		date.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text-----" + ">" + text);
				// Empty text returns without notifying.
				if (text.equals("") || text == null || text.equals(null))
					return;
				if (tempProvinceIndex != id) {
					System.out.println("endselect");
					int lastDay = Integer.valueOf(String.valueOf(date
							.getListSize()));
					// An index past the end is moved to the last entry, index 1 here; e.g. an id
					// of 3 sets the default to 1.
					if (id > lastDay) {
						date.setDefault(lastDay - 1);
					}
				}
				tempProvinceIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				// Queues the notification on the handler's looper instead of calling the listener
				// directly.
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});

	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;

			default:
				break;
			}
		}
	};

	private OnSelectingListener onSelectingListener;
	private String level_code_string, level_string;

	public String getLevel_code_string() {
		level_code_string = date.getSelectedTextId();
		return level_code_string;
	}

	public String getLevel_string() {
		level_string = date.getSelectedText();
		return level_string;
	}
}
