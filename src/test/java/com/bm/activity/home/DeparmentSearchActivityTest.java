/*
 * Robolectric tests that drive the department and expert search screens, the expert detail screen
 * and the expert booking form against the in-process Backend, ending at the saveOrder request.
 * setUp logs in and resets the static Bimp picture lists and PayTask.paid, so each test starts
 * from the same shared state. The helpers list and book wait for asynchronous loads before a test
 * reads rows or takes the booking intent. The booking steps reuse pickDate, submit and confirm
 * from SubOrderActivityTest, so the date, submit and confirm order here is the one those helpers
 * expect.
 */
package com.bm.activity.home;

import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.open;
import static com.bm.Tests.row;
import static com.bm.Tests.start;
import static com.bm.Tests.text;
import static com.bm.Tests.type;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static com.bm.activity.home.SubOrderActivityTest.confirm;
import static com.bm.activity.home.SubOrderActivityTest.home;
import static com.bm.activity.home.SubOrderActivityTest.pickDate;
import static com.bm.activity.home.SubOrderActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.alipay.PayTask;
import com.bm.photo.Bimp;
import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeparmentSearchActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        login();
        // Bimp.drr and Bimp.bmp are static lists that outlive an activity; clearing them keeps
        // pictures attached in an earlier test out of this test's booking form.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        // PayTask.paid is static; a test that expects payment to succeed sets it to true before
        // submitting, so it has to start false here.
        PayTask.paid = false;
    }

    /**
     * Reads the screen's android.R.id.list once its adapter exists and holds more than one item,
     * because the tests read row 1 and would fail on a list that has not loaded yet.
     */
    private static ListView list(Activity a) {
        ListView l = (ListView) a.findViewById(android.R.id.list);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
        return l;
    }

    /** Taps the booking button until the entitlement (getConsult) has come in and the form gets its type. */
    private static Intent book(ExpertsDetailAc detail) {
        // A one-element array lets the lambda keep the intent it saw, since a lambda may only
        // capture effectively final locals.
        Intent[] booking = new Intent[1];
        // Each retry clicks again and takes the newest started intent; the wait ends only when
        // that intent has a type extra, so an intent started before the entitlement arrived is
        // passed over.
        waitFor(() -> {
            click(detail, R.id.btn_choice);
            booking[0] = nextStarted(detail);
            return booking[0].hasExtra("type");
        });
        return booking[0];
    }

    /** B7: departments and their children, an office's experts, a search by hospital, an expert's profile booked as 8.1. */
    @Test
    public void findsAnExpertAndBooksHim() {
        DeparmentSearchActivity d = start(DeparmentSearchActivity.class);
        // lv_list1 holds the top-level departments and lv_list2 the children of the selected one;
        // the first load gives two children and tapping position 1 replaces them with one.
        ListView one = (ListView) d.findViewById(R.id.lv_list1), two = (ListView) d.findViewById(R.id.lv_list2);
        waitFor(() -> two.getCount() == 2);
        one.performItemClick(null, 1, 0);
        waitFor(() -> two.getCount() == 1);
        assertEquals("神经外科", text(row(two, 0), R.id.tv_name));
        two.performItemClick(null, 0, 0);
        // Tapping a child department starts the office screen with its dno extra; that intent is
        // then opened so the office's experts can be read.
        Intent office = nextStarted(d);
        assertEquals("201", office.getStringExtra("dno"));
        ListView experts = list(open(office));
        assertEquals("王强|暂无", text(row(experts, 1), R.id.tv_name) + "|" + text(row(experts, 1), R.id.tv_money));

        // tv_type opens a popup of search kinds; choosing item 1 sets the label, closes the popup
        // and decides the type sent with the search below.
        click(d, R.id.tv_type);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_category_main)).performItemClick(null, 1, 0);
        assertEquals("医院", text(d, R.id.tv_type));
        assertTrue(!pop.isShowing());
        TextView search = (TextView) d.findViewById(R.id.et_search);
        // Focus plus onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key;
        // with the field still empty the screen only toasts and starts nothing.
        shadowOf(d).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入搜索内容");
        type(d, R.id.et_search, "协和");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search intent carries type 1, from the popup item, and the typed text as value.
        Intent byHospital = nextStarted(d);
        assertEquals("1|协和", byHospital.getStringExtra("type") + "|" + byHospital.getStringExtra("value"));
        Activity found = open(byHospital);
        experts = list(found);
        assertEquals(2, experts.getCount());
        assertEquals("￥300|咨询时长：30分钟", text(row(experts, 1), R.id.tv_money) + "|" + text(row(experts, 1), R.id.tv_time));
        experts.performItemClick(null, 1, 0);

        // The detail screen is opened from the tapped row and waited on until the expert's name
        // has loaded, before book taps the booking button.
        ExpertsDetailAc detail = (ExpertsDetailAc) open(nextStarted(found));
        waitFor(() -> "张明".equals(text(detail, R.id.tv_name)));
        SubOrderActivity s = (SubOrderActivity) open(book(detail));
        assertEquals("三甲专家咨询预约|张明|30", text(s, R.id.tv_title) + "|" + text(s, R.id.tv_expert) + "|" + text(s, R.id.tv_duration));
        // Unit 124 still has consultations left here, so the form opens as the free kind and hides
        // rl_fee; the test below sets residue to 0 and the form shows a fee instead.
        assertEquals(View.GONE, s.findViewById(R.id.rl_fee).getVisibility());
        pickDate(s);
        Backend.Req r = confirm(submit(s));
        // saveOrder has to carry service type 24, the expert number, the card unit 124 and the
        // expert's price 300 as totalMoney.
        assertEquals("24|E001|124|300", r.p("serviceTypeNo") + "|" + r.p("experterNo") + "|" + r.p("cardServiceUnitId") + "|" + r.p("totalMoney"));
    }

    /** B5, B6: with the card's consultations used up the expert is paid for (8.2), his fee; paid, the result screen leads to the precautions. */
    @Test
    public void paysForAnExpertWithoutUnits() {
        // Setting residue to 0 on unit 124 in the backend's data before the detail screen loads
        // makes the entitlement come back used up, so the booking form becomes the paid kind with
        // tv_fee 260.
        Backend.get().first("units", "cardServiceUnitId", "124").addProperty("residue", 0);
        ExpertsDetailAc detail = start(ExpertsDetailAc.class, new Intent().putExtra("id", "E002"));
        SubOrderActivity s = (SubOrderActivity) open(book(detail));
        assertEquals("260", text(s, R.id.tv_fee));
        pickDate(s);
        // Set after the date and before submit, so the payment started by confirming succeeds and
        // the success toast follows.
        PayTask.paid = true;
        ConfirmOrderActivity c = submit(s);
        Backend.Req r = confirm(c);
        assertEquals("1|P24001|E002|260", r.p("paymentType") + "|" + r.p("physicalsProductNo") + "|" + r.p("experterNo") + "|" + r.p("totalMoney"));
        waitForToast("支付成功");
        // PayTask.lastOrder keeps the order string handed to the payment call; its total_fee must
        // equal the expert's fee of 260.
        assertTrue(PayTask.lastOrder.contains("total_fee=\"260\""));
        PayResultActivity pay = (PayResultActivity) open(nextStarted(c));
        click(pay, R.id.btn_see);
        PrecautionsActivity p = (PrecautionsActivity) open(nextStarted(pay));
        click(p, R.id.btn_back);
        home(p);
    }

    /** An expert whose details did not come in can't be booked. */
    @Test
    public void unknownExpertIsNotBooked() {
        // The backend has no expert E999, so the detail screen toasts and the booking button
        // afterwards starts nothing.
        ExpertsDetailAc detail = start(ExpertsDetailAc.class, new Intent().putExtra("id", "E999"));
        waitForToast("没有找到该专家");
        click(detail, R.id.btn_choice);
        assertNull(nextStarted(detail));
    }

    /** Nothing opens these two: they open with their layouts. */
    @Test
    public void unreachedScreensOpen() {
        // The fully qualified name selects the ExpertsDetailAc of the medical package, which
        // shares its simple name with the one in this package.
        com.bm.activity.medical.ExpertsDetailAc draft = start(com.bm.activity.medical.ExpertsDetailAc.class);
        assertEquals("专家预约", text(draft, R.id.tv_title));
        // Only checks that tapping the time row does not throw.
        click(draft, R.id.rl_time);
        DoctorListByDeparmentActivity doctors = start(DoctorListByDeparmentActivity.class);
        assertEquals("选择医院", text(doctors, R.id.tv_title));
    }
}
