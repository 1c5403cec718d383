package com.bm.activity.home;

import static com.bm.Tests.login;
import static com.bm.Tests.start;
import static com.bm.Tests.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    @Before
    public void setUp() {
        Backend.start();
        login();
    }

    private static ListView list(Activity a) {
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.lv_list)).getChildAt(0);
    }

    /** The text of a view in a row of the list (row 0 is the pull header). */
    private static String text(ListView lv, int row, int id) {
        View v = lv.getAdapter().getView(row + 1, null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListsTheArticles() {
        HealthInfoActivity news = start(HealthInfoActivity.class);
        ListView lv = list(news);
        waitFor(() -> lv.getAdapter().getCount() == 4);
        assertEquals("春季养生小常识", text(lv, 0, R.id.tv_title));
        assertEquals("少盐少油，多吃蔬菜水果。", text(lv, 1, R.id.tv_content));
        assertEquals("2016-03-30", text(lv, 2, R.id.tv_time));
    }
}
