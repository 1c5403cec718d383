package com.bm.activity.home;

import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Backend;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapView;
import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClinicsTest {

    @Before
    public void setUp() {
        Backend.start();
        login();
    }

    private static Intent building(Class<?> cls, String buildingNo) {
        return new Intent().setClassName("com.bm.yuanhuayiliao", cls.getName()).putExtra("buildingNo", buildingNo);
    }

    @Test
    public void clinicDetailsAndCall() {
        ClinicServiceActivity clinic = start(ClinicServiceActivity.class, building(ClinicServiceActivity.class, "B1002"));
        TextView tel = (TextView) clinic.findViewById(R.id.tv_tel);
        waitFor(() -> tel.getText().length() > 0);
        assertEquals("010-88886602", tel.getText().toString());
        assertEquals("康源健康诊所（翠湖苑）", ((TextView) clinic.findViewById(R.id.tv_name)).getText().toString());
        WebView web = (WebView) clinic.findViewById(R.id.wv_content);
        assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL().data.contains("口腔护理"));
        click(clinic, R.id.btn_choice);
        Intent dial = nextStarted(clinic);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-88886602", dial.getDataString());
    }

    @Test
    public void buildingWithoutClinicShowsNothingToCall() {
        ClinicServiceActivity clinic = start(ClinicServiceActivity.class, building(ClinicServiceActivity.class, "B1003"));
        waitForToast("该楼盘暂未开通诊所服务");
        click(clinic, R.id.btn_choice);
        assertNull(nextStarted(clinic));
    }

    @Test
    public void hospitalMapMarksThePlace() {
        Intent intent = new Intent().putExtra("name", "协和医院").putExtra("lat", "39.912").putExtra("lng", "116.417");
        HospitalMapActivity map = start(HospitalMapActivity.class, intent.setClassName("com.bm.yuanhuayiliao", HospitalMapActivity.class.getName()));
        assertEquals("协和医院", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        MapView view = (MapView) map.findViewById(R.id.mv_map);
        MarkerOptions marker = (MarkerOptions) view.getMap().overlays.get(0);
        assertEquals(39.912, marker.getPosition().latitude, 1e-9);
        assertEquals(116.417, view.getMap().getMapStatus().target.longitude, 1e-9);
        assertEquals(15f, view.getMap().getMapStatus().zoom, 0);
    }
}
