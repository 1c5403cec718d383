/*
 * Callback for a button inside a list row, carrying the row and extra identifiers.
 */
package com.bm.util;

/**
 * 列表项内按钮的点击回调：position 行号，status 操作类型
 */
public interface BtnOnClickListenter {
    void onClickListener(int position, int status, String id, String storeId);
}
