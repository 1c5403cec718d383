/*
 * Pairs a public setter and an internal setter for an empty view.
 */
package com.bm.functionModule.Refresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor
{
	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);
}
