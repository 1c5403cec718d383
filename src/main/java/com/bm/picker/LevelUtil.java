/*
 * Lazily created singleton whose getLevel returns a new list holding the same LevelType objects.
 */
package com.bm.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * 把选择器的列表交给滚轮：复制一份（保留 id 与名称），之后改动原列表不影响滚轮。
 */
public class LevelUtil {

	private static LevelUtil singleton;

	public static LevelUtil getSingleton() {
		if (singleton == null)
			singleton = new LevelUtil();
		return singleton;
	}

	public ArrayList<LevelType> getLevel(List<LevelType> list) {
		// This is a shallow copy: adding or removing in the source leaves this list unchanged, but
		// edits to a LevelType show in both.
		return new ArrayList<LevelType>(list);
	}
}
