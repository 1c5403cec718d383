package com.bm.activity.examination;

import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForRequest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.bm.yuanhuayiliao.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExaminationTest {
    /** Where the report screen saves the PDF (a path relative to the working directory). */
    private static final File PDF = new File("storage/sdcard0/yuanhua/yuanhua.pdf");

    @Before
    public void setUp() {
        Backend.start();
        login();
    }

    @After
    public void tearDown() {
        PDF.delete();
        for (File d = PDF.getParentFile(); d != null && d.delete(); d = d.getParentFile()) ;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MedicalReportQueryActivity reports() {
        return start(MedicalReportQueryActivity.class);
    }

    /** E5: my reports; a tap downloads the report's PDF and opens it. */
    @Test
    public void reportTapDownloadsAndOpensThePdf() throws Exception {
        MedicalReportQueryActivity rq = reports();
        ListView list = (ListView) rq.findViewById(R.id.lv_list).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("市中心医院体检中心", text(row, R.id.tv_hospital));
        assertTrue(text(row, R.id.tv_time).contains("2015-04-20"));
        list.performItemClick(null, 2, 0);
        waitFor(() -> shadowOf(rq).peekNextStartedActivity() != null);
        Intent pdf = nextStarted(rq);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals(PDF.getAbsolutePath(), pdf.getData().getPath());
        assertArrayEquals(Backend.get().files.get("R2015007.pdf"), Files.readAllBytes(PDF.toPath()));
    }

    /** A failed download opens nothing; no reports shows the empty view. */
    @Test
    public void failedDownloadOpensNothingAndNoReportsShowsEmpty() throws Exception {
        Backend.get().files.remove("R2016001.pdf");
        MedicalReportQueryActivity rq = reports();
        ListView list = (ListView) rq.findViewById(R.id.lv_list).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        waitForRequest("R2016001.pdf");
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(nextStarted(rq));
        assertFalse(PDF.exists());

        Backend.get().data.add("reports", new com.google.gson.JsonArray());
        MedicalReportQueryActivity empty = reports();
        waitFor(() -> empty.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
    }

    /** E6: the online report page of the user's ID number; none for the number shows the empty view. */
    @Test
    public void onlineReportLoadsTheLinkOfTheIdNumber() {

        ReportDetailActivity report = start(ReportDetailActivity.class);
        Backend.Req req = waitForRequest("viewLink.aspx");
        assertEquals("3", req.p("linkType"));
        assertEquals("110101198001010037", req.p("certNo"));
        WebView web = (WebView) report.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(Backend.get().first("links", "linkType", "3").get("url").getAsString(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, report.findViewById(R.id.ll_message).getVisibility());

        Backend.get().array("links").remove(Backend.get().first("links", "linkType", "3"));
        ReportDetailActivity none = start(ReportDetailActivity.class);
        waitFor(() -> none.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
        assertNull(shadowOf((WebView) none.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void confirmationOpensWithItsLayout() {
        ConfirmationAc c = start(ConfirmationAc.class);
        assertEquals("确认订单", ((TextView) ((ViewGroup) c.findViewById(R.id.ll_content)).getChildAt(0)).getText().toString());
    }
}
