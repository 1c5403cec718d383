/*
 * A single-wheel picker of upcoming dates. The static getTime builds its list starting
 * App.validDate days from today, followed by App.maxDate consecutive days, each formatted
 * yyyy-MM-dd. Every constructor replaces that shared list. onFinishInflate loads the list into the
 * wheel and, after each finished selection, posts REFRESH_VIEW so the handler can tell the
 * registered listener.
 */
package com.bm.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.app.App;
import com.bm.yuanhuayiliao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDatePicker extends LinearLayout {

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

	public SelectDatePicker(Context context) {
		super(context);
		this.context = context;
		getTime();
	}

	public SelectDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getTime();
	}

	/**
	 * Maps Calendar day-of-week strings "1" (Sunday) to "7" (Saturday) to one-character Chinese
	 * weekday names; any other string comes back unchanged.
	 */
	private static String week(String week) {

		if ("1".equals(week)) {
			week = "日";
		} else if ("2".equals(week)) {
			week = "一";
		} else if ("3".equals(week)) {
			week = "二";
		} else if ("4".equals(week)) {
			week = "三";
		} else if ("5".equals(week)) {
			week = "四";
		} else if ("6".equals(week)) {
			week = "五";
		} else if ("7".equals(week)) {
			week = "六";
		}

		return week;
	}

	public static void getTime() {
		dateList = new ArrayList<LevelType>();
		Calendar c = Calendar.getInstance();
		// Both offsets are parsed from App strings, so a non-numeric or null value throws
		// NumberFormatException inside the constructor.
		c.add(Calendar.DATE, Integer.parseInt(App.validDate));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(c.getTime());
		levelType = new LevelType();
		levelType.setId("0");
		levelType.setName(time);
		dateList.add(levelType);

		// Example: validDate "1" and maxDate "6" give seven entries with ids "0" to "6", running
		// from tomorrow over seven consecutive days; a maxDate of zero or less leaves only the
		// first entry.
		for (int i = 1; i <= Integer.parseInt(App.maxDate); i++) {
			c.add(Calendar.DATE, 1);
			time = sdf.format(c.getTime());
			levelType = new LevelType();
			levelType.setId(i + "");
			levelType.setName(time);
			dateList.add(levelType);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.select_date, this);
		levelUtil = LevelUtil.getSingleton();
		date = (ScrollerNumberPicker) findViewById(R.id.date);
		// An empty list leaves the wheel with no data and no default.
		if (dateList.size() > 0) {
			date.setData(levelUtil.getLevel(dateList));
			date.setDefault(0);
		}
		date.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text-----" + ">" + text);
				// Empty text ends the callback without notifying the listener.
				if (text.equals("") || text == null || text.equals(null))
					return;
				if (tempProvinceIndex != id) {
					System.out.println("endselect");
					// An index beyond the list size moves the wheel to the last entry; with seven
					// entries an id of 9 sets the default to 6.
					int lastDay = Integer.valueOf(String.valueOf(date
							.getListSize()));
					if (id > lastDay) {
						date.setDefault(lastDay - 1);
					}
				}
				// Stored so the bounds check runs only when the index changes; the listener is
				// still notified on every finished selection.
				tempProvinceIndex = id;
				// Queues the notification on the handler's looper instead of calling the listener
				// directly.
				Message message = new Message();
				message.what = REFRESH_VIEW;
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
