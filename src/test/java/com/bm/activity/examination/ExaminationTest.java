package com.bm.activity.examination;

import static com.bm.Tests.login;
import static com.bm.Tests.start;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Backend;

import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExaminationTest {

    @Before
    public void setUp() {
        Backend.start();
        login();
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

        Backend.get().array("links").remove(0);
        ReportDetailActivity none = start(ReportDetailActivity.class);
        waitFor(() -> none.findViewById(R.id.ll_message).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf((WebView) none.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void confirmationOpensWithItsLayout() {
        ConfirmationAc c = start(ConfirmationAc.class);
        TextView text = (TextView) ((android.view.ViewGroup) c.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("确认订单", text.getText().toString());
    }
}
