/*
 * Robolectric tests of the clinic and service hubs, against the fake backend with a logged-in
 * user. The hub helper goes from the nearby buildings list to a building's clinic hub. Most tests
 * tap tiles and check the intent each starts, often through assertForm for booking forms. Backend
 * unit data is edited to switch a service from its card unit to a paid product or to trigger
 * refusals. pickFirst and unitName cover screens that first show a grid of units.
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
import static com.bm.Tests.tap;
import static com.bm.Tests.text;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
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

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.examination.ExaminationAc;
import com.bm.activity.medical.ExpertsAc;
import com.bm.activity.medical.TreatmentAc;
import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClinicsTest {

    @Before
    public void setUp() {
        Backend.start();
        login();
    }

    /** The nearby list, then the clinic hub of the building tapped. */
    private NearEstateServiceActivity hub() {
        NearEstateActivity near = start(NearEstateActivity.class);
        ListView list = (ListView) near.findViewById(android.R.id.list);
        // The list fills from a request, so the test waits for all four buildings before reading
        // rows.
        waitFor(() -> list.getCount() == 4);
        View row = row(list, 2);
        assertEquals("翠湖苑", text(row, R.id.tv_config_name));
        assertEquals("康源健康诊所（翠湖苑）", text(row, R.id.tv_content));
        // Tapping the third building, 翠湖苑, must start its clinic hub with buildingNo B1002.
        list.performItemClick(row, 2, 2);
        Intent i = started(near);
        assertOpens(NearEstateServiceActivity.class, i);
        assertEquals("B1002", i.getStringExtra("buildingNo"));
        return start(NearEstateServiceActivity.class, i);
    }

    @Test
    public void nearbyClinicsOpenTheClinicHubAndItsTiles() {
        NearEstateServiceActivity hub = hub();
        // tap clicks a tile and returns the intent it started, checked here by target class.
        assertOpens(ExaminationAc.class, tap(hub, R.id.ll_tijian));
        assertOpens(TreatmentAc.class, tap(hub, R.id.ll_jiuyi));
        assertOpens(HealthManageActivity.class, tap(hub, R.id.ll_jiankang));
        // ll_manbing starts no screen; it shows the rl_dialog chooser, which picking blood sugar
        // hides again, so it is reopened before the blood pressure tap.
        click(hub, R.id.ll_manbing);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_dialog).getVisibility());
        assertOpens(BloodSugarPreviewAc.class, tap(hub, R.id.ll_xuetang));
        assertEquals(View.GONE, hub.findViewById(R.id.rl_dialog).getVisibility());
        click(hub, R.id.ll_manbing);
        assertOpens(BloodPressurePreviewAc.class, tap(hub, R.id.ll_xueya));
    }

    @Test
    public void buildingWithoutClinicIsRefused() {
        NearEstateActivity near = start(NearEstateActivity.class);
        ListView list = (ListView) near.findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == 4);
        // The fourth building has no clinic, so the tap only shows a toast.
        list.performItemClick(null, 3, 3);
        waitForToast("该楼盘暂未开通诊所服务");
        assertNull(nextStarted(near));
    }

    @Test
    public void clinicDetailsAndCall() {
        // The clinic tile passes the same buildingNo on to the clinic detail screen.
        Intent i = tap(hub(), R.id.ll_zhensuo);
        assertEquals("B1002", i.getStringExtra("buildingNo"));
        ClinicServiceActivity clinic = start(ClinicServiceActivity.class, i);
        TextView tel = (TextView) clinic.findViewById(R.id.tv_tel);
        // Wait for the phone number as the sign that the clinic detail request has been answered.
        waitFor(() -> tel.getText().length() > 0);
        assertEquals("康源健康诊所（翠湖苑）", text(clinic, R.id.tv_name));
        WebView web = (WebView) clinic.findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("口腔护理"));
        // The call button opens the dialer with the clinic's number rather than placing a call.
        Intent dial = tap(clinic, R.id.btn_choice);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-88886602", dial.getDataString());
    }

    @Test
    public void videoConsultUsesTheUnitThenTheProduct() {
        NearEstateServiceActivity hub = hub();
        Intent i = tap(hub, R.id.ll_shipin);
        // With unit 110 available, the video tile books it as form type 10.1 with no product
        // number.
        assertForm(i, "远程视频咨询", "10.1", "110", "1", "14");
        assertEquals("", i.getStringExtra("physicalsProductNo"));
        // With unit 110 used up, the same tile books the paid product P10001 instead of the card
        // unit.
        Backend.get().first("units", "cardServiceUnitId", "110").addProperty("residue", 0);
        i = tap(hub, R.id.ll_shipin);
        assertForm(i, "远程视频咨询", "10.2", "", "1", "14");
        assertEquals("P10001", i.getStringExtra("physicalsProductNo"));
    }

    @Test
    public void moreServices() {
        MoreActivity more = start(MoreActivity.class);
        assertForm(tap(more, R.id.ll_shipin), "远程视频咨询", "12.1", "110", "1", "14");
        // Video consult from this screen opens its form without a checkapply request, while oral
        // care sends one for unit 119.
        assertNull(Backend.get().last("checkapply"));
        assertForm(tap(more, R.id.ll_kouqiang), "口腔护理", "11.1", "119", "1", "30");
        assertEquals("119", Backend.get().last("checkapply").p("cardServiceUnitId"));
        assertForm(tap(more, R.id.ll_zhongyi), "中医调理/理疗", "13.1", "123", "1", "30");
    }

    @Test
    public void privateDoctor() {
        PrivateDoctorActivity doctor = start(PrivateDoctorActivity.class);
        assertForm(tap(doctor, R.id.ll_kouqiang), "口腔护理", "11.1", "119", "1", "30");
        assertForm(tap(doctor, R.id.ll_suifang), "上门随访", "14.1", "104", "2", "30");
        Intent i = tap(doctor, R.id.ll_zhuanjia);
        assertOpens(ExpertsAc.class, i);
        // The expert tile passes service type 2 and unit 102 to the experts screen instead of
        // opening a form.
        assertEquals("2", i.getStringExtra("serviceTypeNo"));
        assertEquals("102", i.getStringExtra("cardServiceUnitId"));
        assertOpens(ExaminationAc.class, tap(doctor, R.id.ll_tijian));
        assertOpens(HealthManageActivity.class, tap(doctor, R.id.ll_jiankang));
        assertOpens(VipServiceActivity.class, tap(doctor, R.id.ll_guibin));
        click(doctor, R.id.ll_manbing);
        // Clicking the dimmed background closes the chooser that ll_manbing opened.
        click(doctor, R.id.view_bg);
        assertEquals(View.GONE, doctor.findViewById(R.id.view_bg).getVisibility());
        click(doctor, R.id.ll_manbing);
        assertOpens(BloodSugarPreviewAc.class, tap(doctor, R.id.ll_xuetang));
    }

    /** Opens the grid screen of the intent and taps its first tile: the first unit of the type asked. */
    public static Activity pickFirst(Class<? extends Activity> cls, Intent i) {
        assertOpens(cls, i);
        Activity a = start(cls, i);
        GridView grid = (GridView) a.findViewById(R.id.gv_experts);
        // Tiles come from a request, so wait for at least one.
        waitFor(() -> grid.getCount() > 0);
        View tile = row(grid, 0);
        // The first tile must be named after the first backend unit of the service type the last
        // getCardServiceUnit request asked for.
        assertEquals(unitName(Backend.get().last("getCardServiceUnit").p("serviceTypeNo")), text(tile, R.id.tv_name));
        // The caller reads the screen this click starts from the returned activity.
        grid.performItemClick(tile, 0, 0);
        return a;
    }

    public static String unitName(String type) {
        // Name of the first backend unit with the given serviceTypeNo.
        return Backend.get().first("units", "serviceTypeNo", type).get("serviceUnitName").getAsString();
    }

    @Test
    public void vipServices() {
        VipServiceActivity vip = start(VipServiceActivity.class);
        // The car tile opens a unit grid first; picking its first unit then starts the booking
        // form.
        assertForm(nextStarted(pickFirst(VipCarPreviewAc.class, tap(vip, R.id.ll_car))), "专车接送", "15.1", "120", "1", "30");
        assertForm(tap(vip, R.id.ll_daigou), "代购/代送药品", "16.1", "121", "1", "30");
        assertForm(nextStarted(pickFirst(VipOnBehalfPreviewAc.class, tap(vip, R.id.ll_daizhen))), "异地代诊", "17.1", "122", "1", "30");
    }

    @Test
    public void expertPhoneConsultation() {
        ExpertsCallActivity call = start(ExpertsCallActivity.class);
        assertForm(tap(call, R.id.ll_yuanhua), "安和健康咨询", "7.1", "117", "1", "14");
        click(call, R.id.ll_sanjia);
        assertEquals("服务准备中", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(call));
    }

    @Test
    public void noUnitLeftOrNoneOfTheType() {
        // Each block removes or uses up one unit and checks the refusal message that screen shows;
        // the wording differs between screens.
        Backend.get().first("units", "cardServiceUnitId", "117").addProperty("residue", 0);
        ExpertsCallActivity call = start(ExpertsCallActivity.class);
        click(call, R.id.ll_yuanhua);
        waitForToast("该服务的次数已用完");
        assertNull(nextStarted(call));
        Backend.get().array("units").remove(Backend.get().first("units", "cardServiceUnitId", "119"));
        MoreActivity more = start(MoreActivity.class);
        click(more, R.id.ll_kouqiang);
        waitForToast("您没有该项服务的权益");
        Backend.get().array("units").remove(Backend.get().first("units", "cardServiceUnitId", "102"));
        PrivateDoctorActivity doctor = start(PrivateDoctorActivity.class);
        click(doctor, R.id.ll_zhuanjia);
        waitForToast("您使用该项目的权益不足，请再次确认您的服务权限或与安和健康联系!");
        Backend.get().array("units").remove(Backend.get().first("units", "cardServiceUnitId", "120"));
        VipServiceActivity vip = start(VipServiceActivity.class);
        click(vip, R.id.ll_car);
        waitForToast("您使用该项目的权益不足，请再次确认您的服务权限或与康泰诊所联系!");
        assertNull(nextStarted(doctor));
        assertNull(nextStarted(vip));
    }

    @Test
    public void hospitalMapMarksThePlace() {
        // Coordinates travel as strings in the extras, and setClassName points the intent at the
        // map screen.
        Intent intent = new Intent().putExtra("name", "协和医院").putExtra("lat", "39.912").putExtra("lng", "116.417");
        HospitalMapActivity map = start(HospitalMapActivity.class, intent.setClassName("com.bm.yuanhuayiliao", HospitalMapActivity.class.getName()));
        assertEquals("协和医院", text(map, R.id.tv_title));
        MapView view = (MapView) map.findViewById(R.id.mv_map);
        // The first map overlay is the place marker at the passed latitude; the map centers on the
        // passed longitude at zoom 15.
        MarkerOptions marker = (MarkerOptions) view.getMap().overlays.get(0);
        assertEquals(39.912, marker.getPosition().latitude, 1e-9);
        assertEquals(116.417, view.getMap().getMapStatus().target.longitude, 1e-9);
        assertEquals(15f, view.getMap().getMapStatus().zoom, 0);
    }

    @Test
    public void bottomBarTabsFromEachHub() {
        Class<?>[] hubs = {NearEstateServiceActivity.class, MoreActivity.class, PrivateDoctorActivity.class,
                ExpertsCallActivity.class, VipServiceActivity.class, TreatmentAc.class, ShopActivity.class};
        for (Class<?> cls : hubs) {
            // Each hub gets a buildingNo extra, as the clinic hub is started with one elsewhere.
            Intent in = new Intent().setClassName("com.bm.yuanhuayiliao", cls.getName()).putExtra("buildingNo", "B1001");
            @SuppressWarnings("unchecked")
            Activity hub = start((Class<Activity>) cls, in);
            // The store tab starts the shop from every hub except the shop itself, where it starts
            // nothing.
            assertEquals(cls == ShopActivity.class ? null : ShopActivity.class.getName(), tabTarget(hub, R.id.ll_store));
            assertEquals(HealthInfoActivity.class.getName(), tabTarget(hub, R.id.ll_news));
            assertEquals(PersonalCenterActivity.class.getName(), tabTarget(hub, R.id.ll_my));
            click(hub, R.id.ll_home);
            // The class name is the failure message, naming the hub whose home tab did not finish
            // it.
            assertTrue(cls.getSimpleName(), hub.isFinishing());
        }
    }

    private static String tabTarget(Activity hub, int id) {
        click(hub, id);
        Intent i = nextStarted(hub);
        // Returns null when the click started nothing, so callers can compare against null.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void healthMallFromTheBottomBar() {
        Intent i = tap(start(MoreActivity.class), R.id.ll_store);
        assertOpens(ShopActivity.class, i);
        ShopActivity shop = start(ShopActivity.class, i);
        // Reached from another hub's store tab, the shop shows its title, the placeholder content
        // and the bottom bar.
        assertEquals("健康商城", text(shop, R.id.tv_title));
        ViewGroup content = (ViewGroup) shop.findViewById(R.id.ll_content);
        assertEquals("服务准备中", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.bottom).getVisibility());
    }
}
