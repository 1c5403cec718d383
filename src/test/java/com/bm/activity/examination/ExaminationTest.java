/*
 * Robolectric tests of the examination service hub and the screens it opens, run against the fake
 * backend with a logged-in user. Each test starts from the hub and follows clicks through
 * nextStarted and the open helper into the packages grid, package detail, booking form, report
 * list with its PDF download, and online report page. Each checks both the requests sent and what
 * is shown. Several tests edit the backend's unit data beforehand to force refusals and empty
 * views, and tearDown removes the downloaded PDF and the folders emptied by that.
 */
package com.bm.activity.examination;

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
import static com.bm.Tests.waitForRequest;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.home.HealthInfoActivity;
import com.bm.activity.home.ShopActivity;
import com.bm.yuanhuayiliao.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExaminationTest {
    /** Where the report screen saves the PDF (a path relative to the working directory). */
    private static final File PDF = new File("storage/sdcard0/yuanhua/yuanhua.pdf");
    /**
     * Hub screen started fresh in setUp; the starting point for every test.
     */
    private ExaminationAc hub;

    @Before
    public void setUp() {
        Backend.start();
        login();
        hub = start(ExaminationAc.class);
    }

    @After
    public void tearDown() {
        PDF.delete();
        // Walks up from the PDF's folder deleting each directory; File.delete fails on a folder
        // that still has content, which ends the loop, as does running out of parents on the
        // relative path.
        for (File d = PDF.getParentFile(); d != null && d.delete(); d = d.getParentFile()) ;
    }

    /** The screen a click on the view of the activity starts, checked and started. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Takes the intent the last click started, checks its target class and starts that
        // activity with it, so the caller gets the real next screen.
        Intent intent = nextStarted(from);
        assertOpens(cls, intent);
        return start(cls, intent);
    }

    private static JsonObject unit(String id) {
        // Looks up the backend's unit record by its cardServiceUnitId; tests change its residue to
        // make a service count as used up.
        return Backend.get().first("units", "cardServiceUnitId", id);
    }

    /** E1: the hub's tiles and its bottom bar. */
    @Test
    public void hubOpensItsServicesAndTheBottomBar() {
        assertEquals("体检服务", text(hub, R.id.tv_title));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.bottom).getVisibility());
        // ids and opens are parallel arrays: clicking the tile at index i must start the screen at
        // index i.
        int[] ids = {R.id.ll_appointment, R.id.ll_search, R.id.ll_yuanhua, R.id.ll_store, R.id.ll_news, R.id.ll_my};
        Class<?>[] opens = {AppointmentAc.class, MedicalReportQueryActivity.class, ReportDetailActivity.class, ShopActivity.class,
                HealthInfoActivity.class, PersonalCenterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(hub, ids[i]);
            assertOpens(opens[i], nextStarted(hub));
        }
        click(hub, R.id.ll_home);
        // The home tab closes the hub rather than starting a screen.
        assertTrue(hub.isFinishing());
    }

    /** E2: the card's examination units with their count, the products with their price. */
    @Test
    public void packagesShowUnitsWithCountAndProductsWithPrice() {
        click(hub, R.id.ll_appointment);
        AppointmentAc ap = open(hub, AppointmentAc.class);
        GridView vip = (GridView) ap.findViewById(R.id.gv_vip), other = (GridView) ap.findViewById(R.id.gv_vip_other);
        // The VIP grid is read right after this wait, so the products grid getting its adapter is
        // taken as both grids being loaded.
        waitFor(() -> other.getAdapter() != null);
        assertEquals(1, vip.getAdapter().getCount());
        View tile = row(vip, 0);
        assertEquals("VIP体检套餐", text(tile, R.id.tv_content));
        // tv_num shows the unit's count from the backend data.
        assertEquals("2", text(tile, R.id.tv_num));
        assertEquals(2, other.getAdapter().getCount());
        View product = row(other, 1);
        assertEquals("中老年体检套餐", text(product, R.id.tv_content));
        assertEquals("￥1280", text(product, R.id.tv_cost));
        assertEquals(View.VISIBLE, ap.findViewById(R.id.ll_vip).getVisibility());
        assertEquals(View.VISIBLE, ap.findViewById(R.id.ll_other).getVisibility());
    }

    /**
     * Opens the packages screen from the hub, waits for the grids, clicks the tile at position in
     * the given grid and returns the detail screen it started.
     */
    private ExaminationDetailAc detail(int grid, int position) {
        click(hub, R.id.ll_appointment);
        AppointmentAc ap = open(hub, AppointmentAc.class);
        GridView g = (GridView) ap.findViewById(grid);
        waitFor(() -> ((GridView) ap.findViewById(R.id.gv_vip_other)).getAdapter() != null);
        // performItemClick with a null view still runs the grid's item listener for that position.
        g.performItemClick(null, position, 0);
        return open(ap, ExaminationDetailAc.class);
    }

    /** E3: a unit's or a product's detail, then the booking form with what it reads. */
    @Test
    public void packageDetailOpensTheBookingForm() {
        ExaminationDetailAc d = detail(R.id.gv_vip, 0);
        // A unit tile asks for its detail by cardServiceUnitId, while the product tile below uses
        // physicalsProductNo.
        assertEquals("101", waitForRequest("getPhysicalInfo").p("cardServiceUnitId"));
        waitFor(() -> text(d, R.id.tv_name).length() > 0);
        assertEquals("VIP体检套餐", text(d, R.id.tv_name));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("全面体检"));
        click(d, R.id.btn_choice);
        Intent form = nextStarted(d);
        // The unit booking form carries unit 101, with no product number and zero money.
        assertForm(form, "套餐预约", "1.1", "101", "1", "60");
        assertEquals("", form.getStringExtra("physicalsProductNo"));
        assertEquals("0", form.getStringExtra("totalMoney"));

        ExaminationDetailAc p = detail(R.id.gv_vip_other, 1);
        assertEquals("P1002", waitForRequest("getPhysicalInfo").p("physicalsProductNo"));
        waitFor(() -> text(p, R.id.tv_price).equals("￥1280"));
        click(p, R.id.btn_choice);
        form = nextStarted(p);
        // The product booking form has no unit id but carries product P1002 and its price 1280 as
        // totalMoney.
        assertForm(form, "套餐预约", "1.2", "", "2", "45");
        assertEquals("P1002", form.getStringExtra("physicalsProductNo"));
        assertEquals("1280", form.getStringExtra("totalMoney"));
    }

    /** E4: report reading: the card's type 12 unit, checkapply, then the booking form type 2.1. */
    @Test
    public void reportReadingOpensTheBookingForm() {
        click(hub, R.id.ll_unscramble);
        // The reading tile first looks up the card's unit of service type 12, then sends
        // checkapply for unit 112 before starting the form.
        assertEquals("12", waitForRequest("getCardServiceUnitByType").p("serviceTypeNo"));
        assertEquals("112", waitForRequest("checkapply").p("cardServiceUnitId"));
        assertForm(started(hub), "体检报告解读", "2.1", "112", "1", "30");
    }

    /** Units with no count left: the VIP tile is refused on the spot, the reading by checkapply with its message; an unknown session too. */
    @Test
    public void unitsWithNoCountLeftAreRefused() {
        // A residue of 0 leaves the VIP unit with no uses left.
        unit("101").addProperty("residue", 0);
        click(hub, R.id.ll_appointment);
        AppointmentAc ap = open(hub, AppointmentAc.class);
        GridView vip = (GridView) ap.findViewById(R.id.gv_vip);
        waitFor(() -> vip.getAdapter() != null);
        vip.performItemClick(null, 0, 0);
        // The VIP refusal is read at once without waiting, since it comes from the click itself
        // and not from a request.
        assertEquals("您使用该项目的权益不足，请再次确认您的服务权限或与安和健康联系！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(ap));

        unit("112").addProperty("residue", 0);
        click(hub, R.id.ll_unscramble);
        // The reading's refusal arrives as the checkapply response message, so the test waits for
        // it.
        waitForToast("该服务的次数已用完");
        assertNull(nextStarted(hub));

        // A session the server no longer knows: the packages screen shows its message.
        Backend.get().array("users").get(0).getAsJsonObject().remove("token");
        click(hub, R.id.ll_appointment);
        open(hub, AppointmentAc.class);
        waitForToast("请先登录");
    }

    private MedicalReportQueryActivity reports() {
        click(hub, R.id.ll_search);
        return open(hub, MedicalReportQueryActivity.class);
    }

    /** E5: my reports; a tap downloads the report's PDF and opens it. */
    @Test
    public void reportTapDownloadsAndOpensThePdf() throws Exception {
        MedicalReportQueryActivity rq = reports();
        // lv_list is a container; its inner ListView carries the android.R.id.list id.
        ListView list = (ListView) rq.findViewById(R.id.lv_list).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = row(list, 2);
        assertEquals("市中心医院体检中心", text(row, R.id.tv_hospital));
        assertTrue(text(row, R.id.tv_time).contains("2015-04-20"));
        // Tapping the third report downloads R2015007.pdf to the PDF path and starts a viewer for
        // it.
        list.performItemClick(null, 2, 0);
        Intent pdf = started(rq);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        // The viewer gets the absolute path of the saved file as its URI path.
        assertEquals(PDF.getAbsolutePath(), pdf.getData().getPath());
        assertArrayEquals(Backend.get().files.get("R2015007.pdf"), Files.readAllBytes(PDF.toPath()));
    }

    /** A failed download opens nothing and says so; no reports shows the empty view. */
    @Test
    public void failedDownloadOpensNothingAndNoReportsShowsEmpty() throws Exception {
        // Removing the file of the second report makes its download fail.
        Backend.get().files.remove("R2016001.pdf");
        MedicalReportQueryActivity rq = reports();
        ListView list = (ListView) rq.findViewById(R.id.lv_list).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        waitForToast("下载失败，请重试！");
        // The progress dialog must be closed even when the download fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(rq));
        assertFalse(PDF.exists());

        // Replacing reports with an empty array makes a fresh list screen show its empty-message
        // view.
        Backend.get().data.add("reports", new com.google.gson.JsonArray());
        MedicalReportQueryActivity empty = reports();
        waitFor(() -> empty.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
    }

    /** E6: the online report page of the user's ID number; none for the number shows the empty view. */
    @Test
    public void onlineReportLoadsTheLinkOfTheIdNumber() {
        click(hub, R.id.ll_yuanhua);
        ReportDetailActivity report = open(hub, ReportDetailActivity.class);
        Backend.Req req = waitForRequest("viewLink.aspx");
        // The online report link is requested with linkType 3 and the logged-in user's certificate
        // number.
        assertEquals("3", req.p("linkType"));
        assertEquals("110101198001010037", req.p("certNo"));
        WebView web = (WebView) report.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The WebView must load the url stored in the backend's linkType 3 link.
        assertEquals(Backend.get().first("links", "linkType", "3").get("url").getAsString(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, report.findViewById(R.id.ll_message).getVisibility());

        // Without a linkType 3 link, a fresh screen shows the message view and loads no url.
        Backend.get().array("links").remove(Backend.get().first("links", "linkType", "3"));
        ReportDetailActivity none = start(ReportDetailActivity.class);
        waitFor(() -> none.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
        assertNull(shadowOf((WebView) none.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void confirmationOpensWithItsLayout() {
        ConfirmationAc c = start(ConfirmationAc.class);
        // The confirmation screen's content starts with its title text.
        assertEquals("确认订单", ((TextView) ((ViewGroup) c.findViewById(R.id.ll_content)).getChildAt(0)).getText().toString());
    }
}
