/*
 * Tests the order list, repayment, details and cancelling after login. PayTask.paid and
 * IWXAPI.lastReq are static and outlive a test, so setUp resets them before the list opens. The
 * list holds three orders, newest first, and each row's intent is read with nextStarted on the
 * screen that started it.
 */
package com.bm.activity.My;

import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.row;
import static com.bm.Tests.start;
import static com.bm.Tests.text;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.alipay.PayTask;
import com.bm.wxpay.Constants;
import com.bm.yuanhuayiliao.R;
import com.tencent.wechat.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private MyOrderActivity orders;
    private ListView list;

    @Before
    public void setUp() {
        Backend.start();
        login();
        // paid decides the payment answer: false makes the next payment fail.
        PayTask.paid = false;
        IWXAPI.lastReq = null;
        orders = start(MyOrderActivity.class);
        list = (ListView) orders.findViewById(R.id.lv_config);
        // The list comes from a reply, so the count is awaited before any row is read.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    /** M6 + M7: the list, newest first; unpaid orders pay again, Alipay's unpaid answer fails, WeChat gets the request. */
    @Test
    public void listsOrdersAndPaysAgain() {
        assertEquals("专家咨询", text(row(list, 0), R.id.tv_service_name));
        assertEquals("待付款", text(row(list, 0), R.id.tv_state));
        // Row 2 is the completed order and shows no pay button.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_pay).getVisibility());
        assertTrue(row(list, 0).findViewById(R.id.tv_pay).performClick());
        waitForToast("支付失败");
        // The failed attempt still built an order string that must name this order and its
        // total_fee.
        assertTrue(PayTask.lastOrder.contains("out_trade_no=\"SO1003\"") && PayTask.lastOrder.contains("total_fee=\"300\""));

        // With paid set, the same row now pays successfully.
        PayTask.paid = true;
        row(list, 0).findViewById(R.id.tv_pay).performClick();
        waitForToast("支付成功");

        row(list, 1).findViewById(R.id.tv_pay).performClick();
        // Row 1 pays through IWXAPI; the request is built after a reply, so it is awaited rather
        // than read at once.
        waitFor(() -> IWXAPI.lastReq != null && "wxSO1002".equals(IWXAPI.lastReq.prepayId));
        assertEquals("1000000000", Constants.MCH_ID);
        assertEquals("wx0000000000000000", IWXAPI.lastReq.appId);
    }

    /** M8: a row opens its details: fee for a type other than 24, timeline, pay type, date, attachments. */
    @Test
    public void showsOrderDetails() {
        list.performItemClick(row(list, 2), 2, 2);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, nextStarted(orders));
        ListView log = (ListView) details.findViewById(R.id.lv_config);
        waitFor(() -> log.getAdapter().getCount() == 3);
        // The status log and the fee both fill in asynchronously, so each is awaited.
        waitFor(() -> "150元".equals(text(details, R.id.tv_fee)));
        View page = details.getWindow().getDecorView();
        assertEquals("订单号：SO1001", text(page, R.id.tv_oid));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_fee).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_duration).getVisibility());
        assertEquals("支付宝", text(page, R.id.tv_pay_type));
        assertEquals("2016-04-20", text(page, R.id.tv_time));
        // The third log entry, a Map, holds the final status.
        assertEquals("已完成", ((java.util.Map<?, ?>) log.getAdapter().getItem(2)).get("statusName"));
        assertEquals(2, ((android.widget.GridView) page.findViewById(R.id.gv_pic)).getAdapter().getCount());
    }

    /** M9: cancel from the details (of an order without a description); the list shows it cancelled; a completed order cannot be cancelled. */
    @Test
    public void cancelsOrder() {
        // Edits the backend record before the details load, so the page reads the order without
        // that field.
        Backend.get().first("orders", "serviceOrderNo", "SO1002").remove("message");
        list.performItemClick(row(list, 1), 1, 1);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, nextStarted(orders));
        waitFor(() -> "200元".equals(text(details, R.id.tv_fee)));
        // tv_right is the cancel action; it asks for confirmation in a dialog first.
        click(details, R.id.tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("订单取消成功");
        assertTrue(details.isFinishing());
        // A new list screen reads the orders again; orders is reassigned so the later nextStarted
        // looks at this screen.
        orders = start(MyOrderActivity.class);
        ListView l = (ListView) orders.findViewById(R.id.lv_config);
        waitFor(() -> l.getAdapter().getCount() == 3);
        View r = row(l, 1);
        assertEquals("已取消", text(r, R.id.tv_state));
        // A cancelled order loses its pay button.
        assertEquals(View.GONE, r.findViewById(R.id.tv_pay).getVisibility());

        l.performItemClick(row(l, 2), 2, 2);
        OrderDetailsActivity done = start(OrderDetailsActivity.class, nextStarted(orders));
        click(done, R.id.tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The completed order passes the same confirmation but is refused with this toast.
        waitForToast("该订单不能取消");
    }
}
