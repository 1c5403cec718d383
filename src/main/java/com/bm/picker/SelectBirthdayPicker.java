/*
 * A compound view with three scrolling wheels that pick a birth date as year, month and day. The
 * constructors build the year list, the month list and January's day list before inflation.
 * onFinishInflate then inflates the layout and gives each list to its wheel through LevelUtil. It
 * also wires the year and month wheels so that each finished selection rebuilds the day list. The
 * getters read the wheels directly, so they need onFinishInflate to have run. The year list and
 * the levelType holder are static and shared by every instance.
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
import java.util.Calendar;
import java.util.List;

public class SelectBirthdayPicker extends LinearLayout {

	private Context context;
	private static final int REFRESH_VIEW = 0x001;
	private int tempProvinceIndex = -1;

	static LevelType levelType;
	/**
	 * Static, so constructing another instance clears and refills the one list that all instances
	 * share.
	 */
	private static List<LevelType> yearList = new ArrayList<LevelType>();
	private static ArrayList<String> province_list_code = new ArrayList<String>();

	private ScrollerNumberPicker year;
	private ScrollerNumberPicker month;
	private ScrollerNumberPicker day;
	private ScrollerNumberPicker ap;

	private LevelUtil levelUtil;

	private List<LevelType> monthList = new ArrayList<LevelType>();
	private List<LevelType> dayList = new ArrayList<LevelType>();
	private List<LevelType> apList = new ArrayList<LevelType>();

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public SelectBirthdayPicker(Context context) {
		super(context);
		this.context = context;
		getYear();
		getMonth();
		// Starts with January's 31 days, which matches the month wheel's default index 0, month
		// 01; the year has no effect for January.
		getDay(1900, 1);
	}

	public SelectBirthdayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getYear();
		getMonth();
		getDay(1900, 1);
	}

	/**
	 * One entry per year from 1930 through the current year, with id and name both the plain year;
	 * for a current year Y that is Y − 1929 entries, the last being Y.
	 */
	public static void getYear() {
		yearList.clear();
		Calendar c = Calendar.getInstance();
		for (int i = 1930; i <= c.get(c.YEAR); i++) {
			levelType = new LevelType();
			levelType.setId(i + "");
			levelType.setName(i + "");
			yearList.add(levelType);
		}

	}

	/**
	 * Ids run 0 to 11 while names are zero-padded month numbers, e.g. i = 8 gives id "8" and name
	 * "09"; the listeners parse the name, so getDay receives 1 to 12.
	 */
	public void getMonth() {
		monthList.clear();
		for (int i = 0; i < 12; i++) {
			levelType = new LevelType();
			levelType.setId(i + "");
			if (i < 9) {
				levelType.setName("0" + (i + 1));
			} else
				levelType.setName((i + 1) + "");
			monthList.add(levelType);
		}

	}

	/**
	 * Day entries get unpadded ids and two-digit names, so day 5 has id "5" and name "05".
	 */
	public void getDay(int syear, int smoon) {
		dayList.clear();
		if (smoon == 1 || smoon == 3 || smoon == 5 || smoon == 7 || smoon == 8
				|| smoon == 10 || smoon == 12) {
			for (int i = 1; i <= 31; i++) {
				levelType = new LevelType();
				levelType.setId(i + "");
				if (i < 10) {
					levelType.setName("0" + i);
				} else
					levelType.setName(i + "");
				dayList.add(levelType);
			}
		} else if (smoon == 4 || smoon == 6 || smoon == 9 || smoon == 11) {
			for (int i = 1; i <= 30; i++) {
				levelType = new LevelType();
				levelType.setId(i + "");
				if (i < 10) {
					levelType.setName("0" + i);
				} else
					levelType.setName(i + "");
				dayList.add(levelType);
			}
		} else if ((smoon == 2) && (syear % 400 == 0)
				|| (syear % 4 == 0) && (syear % 400 != 0)) {
			for (int i = 1; i <= 29; i++) {
				levelType = new LevelType();
				levelType.setId(i + "");
				if (i < 10) {
					levelType.setName("0" + i);
				} else
					levelType.setName(i + "");
				dayList.add(levelType);
			}
		} else if (smoon == 2 && (syear % 400 != 0)) {
			for (int i = 1; i <= 28; i++) {
				levelType = new LevelType();
				levelType.setId(i + "");
				if (i < 10) {
					levelType.setName("0" + i);
				} else
					levelType.setName(i + "");
				dayList.add(levelType);
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.select_birthday,
				this);
		levelUtil = LevelUtil.getSingleton();
		year = (ScrollerNumberPicker) findViewById(R.id.year);
		month = (ScrollerNumberPicker) findViewById(R.id.month);
		day = (ScrollerNumberPicker) findViewById(R.id.day);
		year.setData(levelUtil.getLevel(yearList));
		// Selects the last entry, the current year.
		year.setDefault(yearList.size() - 1);
		month.setData(levelUtil.getLevel(monthList));
		month.setDefault(0);
		day.setData(levelUtil.getLevel(dayList));
		day.setDefault(0);
		year.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				// Uses the displayed names of both wheels, then resets the day wheel to its first
				// entry, so the earlier day is dropped and no index past the new month's end can
				// stay selected.
				getDay(Integer.parseInt(text),
						Integer.parseInt(month.getSelectedText()));
				day.setData(levelUtil.getLevel(dayList));
				day.setDefault(0);

			}

			@Override
			public void selecting(int id, String text) {

			}
		});

		month.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				// Same rebuild as the year listener, with this selection as the month.
				getDay(Integer.parseInt(year.getSelectedText()),
						Integer.parseInt(text));
				day.setData(levelUtil.getLevel(dayList));
				day.setDefault(0);

			}
		});
		day.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
		}});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view; REFRESH_VIEW calls the listener with true, and nothing happens while none is set.
	 */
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
		// Reads the day wheel through getSelectedTextId; day ids are unpadded, e.g. "7" where the
		// name is "07".
		level_code_string = day.getSelectedTextId();
		return level_code_string;
	}

	public String getLevel_string() {
		// Joins the displayed names with hyphens: a four-digit year, then two-digit month and day.
		level_string = year.getSelectedText() + "-" + month.getSelectedText()
				+ "-" + day.getSelectedText();
		return level_string;
	}

	public String getData_string() {
		// Builds the same string as getLevel_string.
		level_string = year.getSelectedText() + "-" + month.getSelectedText()
				+ "-" + day.getSelectedText();
		return level_string;
	}
}
