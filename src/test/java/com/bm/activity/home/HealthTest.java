/*
 * Robolectric tests for the health hub and the screens it opens: plan booking, the chronic-disease
 * panel, blood pressure and blood sugar readings with paging and sharing, the questionnaire and
 * assessment web pages, and the news list. The readings and news lists sit inside a
 * PullToRefreshListView. The helpers list, rows and drag reach its inner ListView, skip the pull
 * header at position 0 and simulate finger pulls. drag waits until the backend log grows, so the
 * assertions after each pull run only once its request has gone out. setUp clears ShareAction.last
 * so the share assertions see only the current test's share.
 */
package com.bm.activity.home;

import static com.bm.Tests.assertForm;
import static com.bm.Tests.assertOpens;
import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.row;
import static com.bm.Tests.start;
import static com.bm.Tests.started;
import static com.bm.Tests.text;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import backend.Backend;

import com.bm.Tests;
import com.bm.activity.My.PersonalCenterActivity;
import com.bm.adapter.BloodPressurePreviewAdapter;
import com.bm.adapter.BloodSurgeryAdapter;
import com.bm.bean.BloodPressure;
import com.bm.bean.BloodSugar;
import com.bm.functionModule.Refresh.PullToRefreshListView;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    @Before
    public void setUp() {
        Backend.start();
        ShareAction.last = null;
        login();
    }

    /** Opens the health hub, taps its views in turn and starts the screen the last tap opens. */
    private static Activity open(int... ids) {
        // Only the intent started by the last click is opened; earlier clicks can just reveal a
        // panel, as ll_manbing does before ll_xueya or ll_xuetang starts a screen.
        HealthManageActivity hub = start(HealthManageActivity.class);
        for (int id : ids) click(hub, id);
        return Tests.open(nextStarted(hub));
    }

    @Test
    public void hubPlanFormAndChronicPanel() {
        HealthManageActivity hub = start(HealthManageActivity.class);
        click(hub, R.id.ll_sheji);
        Intent form = started(hub);
        // The plan-design tile starts the booking form with its title, type 9.1, unit 118 and the
        // date window values checked by assertForm.
        assertForm(form, "个性化体检方案设计", "9.1", "118", "1", "30");
        // The unit was looked up by service type 18 before the form was started.
        assertEquals("18", Backend.get().last("getCardServiceUnitByType").p("serviceTypeNo"));
        // Starting SubOrderActivity with the captured intent checks that the form opens from these
        // extras.
        start(SubOrderActivity.class, form);

        // view_bg is the dimmed backdrop behind the chronic panel rl_dialog; tapping the backdrop
        // closes the panel, and choosing a panel item also hides the backdrop.
        View bg = hub.findViewById(R.id.view_bg), panel = hub.findViewById(R.id.rl_dialog);
        click(hub, R.id.ll_manbing);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(hub, R.id.view_bg);
        assertEquals(View.GONE, panel.getVisibility());
        click(hub, R.id.ll_manbing);
        click(hub, R.id.ll_xuetang);
        assertEquals(View.GONE, bg.getVisibility());
        assertOpens(BloodSugarPreviewAc.class, nextStarted(hub));
        click(hub, R.id.ll_store);
        assertOpens(ShopActivity.class, nextStarted(hub));
        click(hub, R.id.ll_my);
        assertOpens(PersonalCenterActivity.class, nextStarted(hub));
    }

    @Test
    public void aUsedUpPlanToastsTheServersMessage() {
        // With residue 0 on unit 118 the plan tile toasts the server's message and starts no form.
        Backend.get().first("units", "cardServiceUnitId", "118").addProperty("residue", 0);
        HealthManageActivity hub = start(HealthManageActivity.class);
        click(hub, R.id.ll_sheji);
        waitForToast("该服务的次数已用完");
        assertEquals(null, nextStarted(hub));
    }

    private static ListView list(Activity a) {
        // The PullToRefreshListView wraps a ListView as its first child; that inner list's
        // positions include the pull header at 0.
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.lv_list)).getChildAt(0);
    }

    /** The rows' views (row 0 of the ListView is the pull header). */
    private static List<View> rows(ListView lv) {
        List<View> out = new ArrayList<>();
        // Starting at 1 skips the header, so an adapter count of 8 gives 7 rows.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) out.add(row(lv, i));
        return out;
    }

    /** Drags the list by the finger from one height to another and lets the 1 s delay pass. */
    private static void drag(Activity a, float from, float to) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_list);
        ListView lv = list(a);
        // Ten full-height scrolls push the list to its top for a pull down (from < to) or its
        // bottom for a pull up, so the gesture triggers a refresh or a load of more rather than a
        // plain scroll.
        for (int i = 0; i < 10; i++) { // 先滑到顶或底
            lv.scrollListBy(from < to ? -lv.getHeight() : lv.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        Tests.drag(ptr, from, to);
        // Taking the log size before the 1 s idle lets the wait tell that the delayed request went
        // out; a request sent before the drag would not count.
        int before = Backend.get().log.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> Backend.get().log.size() > before);
        // Only a pull up waits for the list to return to scrollY 0; after a pull down nothing is
        // checked here.
        if (from > to) waitFor(() -> ptr.getScrollY() == 0); // 加载完成，尾部收起
    }

    private static String day(int daysAgo) {
        // LocalDate prints yyyy-MM-dd; swapping the dashes for slashes gives the form the reading
        // rows show in tv_day.
        return LocalDate.now().minusDays(daysAgo).toString().replace('-', '/');
    }

    private static void share(int button, String toast) {
        // The latest dialog is the share panel; performClick returns true only if the button has a
        // click listener, and after the toast the panel must be closed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(button).performClick());
        waitForToast(toast);
        assertTrue(!d.isShowing());
    }

    @Test
    public void bloodPressureWeeksAndShare() {
        Activity bp = open(R.id.ll_manbing, R.id.ll_xueya);
        ListView lv = list(bp);
        // Eight entries are the header and seven readings of the current week.
        waitFor(() -> lv.getAdapter().getCount() == 8);
        Backend.Req req = Backend.get().last("dataOfDevices.aspx");
        assertEquals("1", req.p("type"));
        // The first page covers seven days inclusive: startDate is 6 days ago and endDate is
        // today; type 1 selects blood pressure.
        assertEquals(LocalDate.now().minusDays(6).toString(), req.p("startDate"));
        assertEquals(LocalDate.now().toString(), req.p("endDate"));
        List<View> rows = rows(lv);
        String[] labels = {"正常血压", "正常血压", "正常高值", "一级高血压", "二级高血压", "三级高血压", "单纯收缩压高血压"};
        for (int i = 0; i < 7; i++) assertEquals(labels[i], text(rows.get(i), R.id.tv_level));
        assertEquals("128/84", text(rows.get(0), R.id.tv_number));
        assertEquals("20:10", text(rows.get(0), R.id.tv_time));
        assertEquals(day(0), text(rows.get(0), R.id.tv_day));
        // Only the first reading of a day shows tv_day; row 1 falls on the same day as row 0, so
        // its date is hidden.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_day).getVisibility());

        // 上拉：前一周，每天只出现一次
        drag(bp, 300, 100);
        // After one pull up the list holds 10 readings and the header; the set check proves that
        // each day heading appears once, even across the page boundary, and that there are 9
        // distinct days.
        waitFor(() -> lv.getAdapter().getCount() == 11);
        HashSet<String> seen = new HashSet<>();
        for (View r : rows(lv)) {
            if (r.findViewById(R.id.tv_day).getVisibility() == View.VISIBLE) assertTrue(seen.add(text(r, R.id.tv_day)));
        }
        assertEquals(9, seen.size());
        assertEquals(day(12), text(rows(lv).get(9), R.id.tv_day));
        // 再上拉：没有读数的一周
        drag(bp, 300, 100);
        // An empty week still moves the window back: pages start 6, 13 and then 20 days ago, while
        // the count stays at 11 because nothing was appended.
        assertEquals(LocalDate.now().minusDays(20).toString(), Backend.get().last("dataOfDevices.aspx").p("startDate"));
        assertEquals(11, lv.getAdapter().getCount());
        // 下拉：重新载入本周，替换而不是追加
        drag(bp, 100, 300);
        // A pull down reloads the current week and replaces the list, bringing the count back to
        // 8.
        waitFor(() -> lv.getAdapter().getCount() == 8);

        click(bp, R.id.ib_right);
        share(R.id.btn_wx, "WEIXIN 分享成功啦");
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        assertEquals("健康助手-近期血压", ShareAction.last.title);
        // The share URL carries the user's cert number and the current week's start and end dates.
        assertEquals("http://health.example/share/blood_pressure.html?certNo=110101198001010037&startDate="
                + LocalDate.now().minusDays(6) + "&endDate=" + LocalDate.now(), ShareAction.last.targetUrl);
    }

    @Test
    public void bloodSugarRowsAndShare() {
        Activity bs = open(R.id.ll_manbing, R.id.ll_xuetang);
        ListView lv = list(bs);
        // Six entries are the header and five readings; the loop checks the first three.
        waitFor(() -> lv.getAdapter().getCount() == 6);
        assertEquals("2", Backend.get().last("dataOfDevices.aspx").p("type"));
        List<View> rows = rows(lv);
        String[][] want = {{"餐后", "9.8", "偏\n高"}, {"餐前", "5.2", "正\n常"}, {"餐前", "3.6", "偏\n低"}};
        int[] badge = {R.drawable.iv_piangao, R.drawable.iv_zhengchang, R.drawable.iv_piandi};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i][0], text(rows.get(i), R.id.tv_status));
            assertEquals(want[i][1], text(rows.get(i), R.id.tv_number));
            assertEquals(want[i][2], text(rows.get(i), R.id.tv_level));
            // The level badge is checked by the drawable resource the background was created from.
            assertEquals(badge[i], shadowOf(rows.get(i).findViewById(R.id.rl_level).getBackground()).getCreatedFromResId());
        }
        drag(bs, 300, 100);
        waitFor(() -> lv.getAdapter().getCount() == 8);
        // The second page of blood sugar starts 13 days ago, the week before the first page.
        assertEquals(LocalDate.now().minusDays(13).toString(), Backend.get().last("dataOfDevices.aspx").p("startDate"));

        click(bs, R.id.ib_right);
        share(R.id.btn_sina, "SINA 分享成功啦");
        assertEquals("示例健康-近期血糖", ShareAction.last.text);
    }

    /** No readings: both pages toast the message, and a pull down ends its refresh all the same. */
    @Test
    public void readingsOfAPersonWithNoDeviceToastTheMessage() {
        JsonObject user = Backend.get().array("users").get(0).getAsJsonObject();
        // Giving the logged-in user a cert number with no device data, then logging in again,
        // makes both reading pages come back empty.
        user.addProperty("certNo", "110101199001010011");
        login();
        for (int page : new int[] {R.id.ll_xueya, R.id.ll_xuetang}) {
            Activity a = open(R.id.ll_manbing, page);
            waitForToast("暂无该用户的设备数据");
            // Resetting the toasts makes the next wait need a fresh toast from the refresh, not
            // the one shown on opening.
            ShadowToast.reset();
            drag(a, 100, 300);
            waitForToast("暂无该用户的设备数据");
            drag(a, 100, 300); // 第一次刷新已结束，才能再拉
        }
    }

    /** A reading whose time comes in another form shows its date part as it came. */
    @Test
    public void readingsWithAnotherTimeFormShowTheirDate() {
        Activity bp = open(R.id.ll_manbing, R.id.ll_xueya);
        // The adapters are built directly and given one parsed reading whose time uses dashes and
        // seconds, to check how a row splits that form into date and time.
        BloodPressurePreviewAdapter pressure = new BloodPressurePreviewAdapter(bp);
        pressure.setList(new ArrayList<>(Arrays.asList(new Gson().fromJson("{time:'2026-12-01 08:30:15',level:'1',sbp:'120',dbp:'80',pulse:'70'}", BloodPressure.class))));
        View row = pressure.getView(0, null, list(bp));
        assertEquals("2026-12-01|08:30", text(row, R.id.tv_day) + "|" + text(row, R.id.tv_time));
        BloodSurgeryAdapter sugar = new BloodSurgeryAdapter(bp);
        sugar.setList(new ArrayList<>(Arrays.asList(new Gson().fromJson("{time:'2026-12-01 08:30:15',level:0,bloodGlu:5.2,bgState:2}", BloodSugar.class))));
        assertEquals("2026-12-01", text(sugar.getView(0, null, list(bp)), R.id.tv_day));
    }

    private static String page(Activity a) {
        WebView wv = (WebView) a.findViewById(R.id.wv_content);
        // Waits for the WebView's load; a hidden ll_message means the no-content block is not
        // shown.
        waitFor(() -> shadowOf(wv).getLastLoadedUrl() != null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_message).getVisibility());
        return shadowOf(wv).getLastLoadedUrl();
    }

    @Test
    public void questionnaireAndAssessmentPages() {
        assertEquals("http://wx.healthcare.example/question/index.html?certNo=110101198001010037", page(open(R.id.ll_wenjuan)));
        // The questionnaire asks viewLink with linkType 2, and the assessment below asks with
        // linkType 1.
        assertEquals("2", Backend.get().last("viewLink.aspx").p("linkType"));
        assertEquals("http://wx.medcenter.example/assess/report.html?certNo=110101198001010037", page(open(R.id.ll_pinggu)));
        assertEquals("1", Backend.get().last("viewLink.aspx").p("linkType"));
    }

    @Test
    public void aPersonWithNoLinkSeesTheNoContentBlock() {
        // Removing element 1 of the backend's links leaves QuestionActivity with no link, so it
        // shows ll_message and loads no URL.
        Backend.get().array("links").remove(1);
        QuestionActivity q = start(QuestionActivity.class);
        waitFor(() -> q.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf((WebView) q.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void newsListsTheArticles() {
        Activity news = open(R.id.ll_news);
        ListView lv = list(news);
        // Four entries are the pull header and three articles.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        List<View> rows = rows(lv);
        assertEquals("春季养生小常识", text(rows.get(0), R.id.tv_title));
        assertEquals("少盐少油，多吃蔬菜水果。", text(rows.get(1), R.id.tv_content));
        assertEquals("2016-03-30", text(rows.get(2), R.id.tv_time));
    }
}
