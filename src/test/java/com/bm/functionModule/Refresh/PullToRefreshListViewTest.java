/*
 * Builds a PullToRefreshListView by hand in a bare activity, with 40 text items and refresh
 * allowed at both ends. The refresh listener appends "down " or "up " to calls, and the item
 * listener stores the clicked position. Dragging is done with the shared drag helper or single
 * touch events, each followed by idling the main looper. The first test checks the pull threshold,
 * that a running refresh cannot be triggered again, and that the list must sit at its top or
 * bottom before pulling there refreshes. The second test shows that adapter positions are shifted
 * by one.
 */
package com.bm.functionModule.Refresh;

import static com.bm.Tests.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.yuanhuayiliao.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView ptr;
    private ListView list;
    private final StringBuilder calls = new StringBuilder();
    private int clicked = -1;

    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The id attribute lets the view be found through R.id.lv_list as it would be after XML
        // inflation.
        a.setContentView(new PullToRefreshListView(a, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@+id/lv_list").build()));
        ptr = (PullToRefreshListView) a.findViewById(R.id.lv_list);
        // Child 0 of the refresh view is the ListView itself. Child 1's height is used below as
        // the size of the loading view.
        list = (ListView) ptr.getChildAt(0);
        String[] items = new String[40];
        for (int i = 0; i < items.length; i++) items[i] = "条目" + i;
        ptr.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, items));
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) { calls.append("down "); }
            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) { calls.append("up "); }
        });
        ptr.setOnItemClickListener((parent, view, position, id) -> clicked = position);
        // Idling once here lets layout and any posted work finish, so the list has child views
        // before a test touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one event at x = 100 and the given y, then idles so that whatever the event posts runs
     * at once.
     */
    private void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String headerText() {
        return ((TextView) ptr.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void pullsRefreshOnlyPastTheThresholdAtEitherEnd() {
        drag(ptr, 100, 180); // 拉出 40，不够 60
        assertEquals("", calls.toString());
        // A 200 px drag from the top passes the threshold, so exactly one pull-down refresh is
        // recorded.
        drag(ptr, 100, 300);
        assertEquals("down ", calls.toString());
        assertEquals("正在加载…", headerText());
        // While refreshing, the list's first child matches child 1's height, which is how the test
        // sees the loading header held open.
        assertEquals(ptr.getChildAt(1).getHeight(), list.getChildAt(0).getHeight());
        drag(ptr, 100, 300); // 刷新中不再触发
        // Ending the refresh and idling returns the header to its pull prompt.
        ptr.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下拉刷新", headerText());
        drag(ptr, 300, 100); // 顶上往上拉：列表滚动，不加载
        assertEquals("down ", calls.toString());
        // Jumping to the last row puts the list at its bottom, the only place an upward pull
        // starts a pull-up refresh.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(ptr, 300, 100);
        assertEquals("down up ", calls.toString());
        // The pull-up leaves the view scrolled by child 1's height while the refresh runs.
        assertEquals(ptr.getChildAt(1).getHeight(), ptr.getScrollY());
    }

    @Test
    public void firstItemIsPositionOne() {
        // Child 1 is used because child 0 of the list is the header, so the first data row has
        // adapter position 1.
        View first = list.getChildAt(1);
        touch(MotionEvent.ACTION_DOWN, first.getTop() + first.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, first.getTop() + first.getHeight() / 2f);
        // A one-second idle gives the click time to be delivered after the down/up pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, clicked);
        assertEquals("条目0", list.getItemAtPosition(clicked));
    }
}
