/*
 * A single-wheel picker over the entries of App.levelList, built on the select_date layout. Each
 * constructor empties the static levelList and copies App.levelList into it, so all instances show
 * the list as it stood at the latest construction. onFinishInflate loads the wheel. After each
 * finished selection it posts REFRESH_VIEW so the handler can tell the registered listener.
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

import java.util.ArrayList;
import java.util.List;

public class SelectDoctorLevelPicker extends LinearLayout {

	private Context context;
	private static final int REFRESH_VIEW = 0x001;
	private int tempProvinceIndex = -1;

	static LevelType levelType;
	private static List<LevelType> levelList = new ArrayList<LevelType>();
	private static ArrayList<String> province_list_code = new ArrayList<String>();

	private ScrollerNumberPicker date;
	private LevelUtil levelUtil;

	private List<LevelType> hourList = new ArrayList<LevelType>();
	private List<LevelType> minuteList = new ArrayList<LevelType>();
	private List<LevelType> apList = new ArrayList<LevelType>();

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public SelectDoctorLevelPicker(Context context) {
		super(context);
		this.context = context;
		// Removing the list from itself empties it; a null App.levelList makes the following
		// addAll throw NullPointerException.
		levelList.removeAll(levelList);
		levelList.addAll(App.levelList);
	}

	public SelectDoctorLevelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		levelList.removeAll(levelList);
		levelList.addAll(App.levelList);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.select_date, this);
		levelUtil = LevelUtil.getSingleton();
		date = (ScrollerNumberPicker) findViewById(R.id.date);
		// With no levels, the wheel gets no data and no default.
		if (levelList.size() > 0) {
			date.setData(levelUtil.getLevel(levelList));
			date.setDefault(0);
		}
		date.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text-----" + ">" + text);
				if (text.equals("") || text == null || text.equals(null))
					return;
				if (tempProvinceIndex != id) {
					System.out.println("endselect");
					int lastDay = Integer.valueOf(String.valueOf(date
							.getListSize()));
					// An index beyond the list size moves the wheel to the last entry; with four
					// levels, an id of 6 sets the default to 3.
					if (id > lastDay) {
						date.setDefault(lastDay - 1);
					}
				}
				// Remembered so the bounds check runs only when the selected index changes; the
				// listener is notified on every finished selection either way.
				tempProvinceIndex = id;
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
		// Both getters read the wheel directly and need onFinishInflate to have run.
		level_code_string = date.getSelectedTextId();
		return level_code_string;
	}

	public String getLevel_string() {
		level_string = date.getSelectedText();
		return level_string;
	}
}
