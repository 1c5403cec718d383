/*
 * Robolectric tests of the booking form SubOrderActivity and its confirmation screen: rows and
 * validation for each type, choosers returning their picks, the date window, photo attachment and
 * upload, sharing, and payment through PayTask and IWXAPI. The static helpers form, choose,
 * pickDate, submit, confirm and home are also called from the other test classes in this package,
 * so their steps set the shared flow: open a chooser, tap and hand back the result; submit and
 * open the confirmation; clear the log and confirm. setUp resets the static Bimp, PayTask and
 * IWXAPI state and mounts external storage for the pictures; tearDown deletes the storage
 * directory tree afterwards.
 */
package com.bm.activity.home;

import static com.bm.Tests.assertOpens;
import static com.bm.Tests.click;
import static com.bm.Tests.day;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.open;
import static com.bm.Tests.row;
import static com.bm.Tests.start;
import static com.bm.Tests.text;
import static com.bm.Tests.type;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForRequest;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alipay.PayTask;
import com.bm.activity.Main2Activity;
import com.bm.activity.My.MyOrderActivity;
import com.bm.app.App;
import com.bm.data.CityData;
import com.bm.photo.Bimp;
import com.bm.photo.TestPicActivity;
import com.bm.picker.ScrollerNumberPicker;
import com.bm.util.FileUtil;
import com.bm.widget.dialog.AlterDialog;
import com.bm.yuanhuayiliao.R;
import com.tencent.wechat.IWXAPI;
import com.umeng.socialize.ShareAction;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubOrderActivityTest {
    /**
     * Set only by unitForm; the photo test needs this controller to pause and resume the form
     * around activity results, and the form helper leaves it unset.
     */
    private ActivityController<SubOrderActivity> form;

    @Before
    public void setUp() {
        Backend.start();
        login();
        Bimp.drr.clear();
        Bimp.bmp.clear();
        PayTask.paid = false;
        IWXAPI.lastReq = null;
        // External storage is mounted so the camera target and album pictures can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Deletes the storage tree depth first, so each directory is already empty when its own
        // delete runs.
        delete(new File("storage"));
    }

    /** The booking form as a hub opens it: title, type, then extra pairs. */
    static SubOrderActivity form(String title, String type, String... extras) {
        Intent i = new Intent().putExtra("title", title).putExtra("type", type);
        // Extras come in name and value pairs; an odd count would read past the end of the array.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(SubOrderActivity.class, i);
    }

    private SubOrderActivity unitForm(String type, String unit, String valid, String max) {
        Intent i = new Intent().putExtra("title", "预约").putExtra("type", type).putExtra("cardServiceUnitId", unit)
                .putExtra("validDate", valid).putExtra("maxDate", max);
        // setup() runs the activity through create, start and resume before the test reads it.
        form = Robolectric.buildActivity(SubOrderActivity.class, i).setup();
        return form.get();
    }

    /** Opens a row's chooser, taps its item (list positions as the chooser's listener gets them), hands back the result. */
    static Activity choose(Activity form, int row, int listId, int position) {
        click(form, row);
        // The row starts its chooser for a result; the test opens that intent itself, taps, and
        // feeds the chooser's result code and intent back through receiveResult, as a real return
        // would.
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        Activity c = open(req.intent);
        ListView lv = (ListView) c.findViewById(listId);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
        lv.performItemClick(null, position, 0);
        // Tapping an item must finish the chooser; otherwise the result handed back would not be
        // final.
        assertTrue(c.isFinishing());
        shadowOf(form).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        return c;
    }

    static Activity choose(Activity form, int row, int item) {
        // Shifts the item by one, so item 0 becomes list position 1, the first entry after
        // position 0.
        return choose(form, row, android.R.id.list, item + 1);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void pickDate(Activity form) {
        click(form, R.id.rl_time);
        // Confirms the date wheel as it opens, which dateWindowFollowsTheUnit shows is validDate
        // days from today.
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    static ConfirmOrderActivity submit(Activity form) {
        click(form, R.id.btn_submit);
        return (ConfirmOrderActivity) open(nextStarted(form));
    }

    /** Confirms the order; waits for its answer (the result dialog when no payment follows). */
    static Backend.Req confirm(ConfirmOrderActivity c) {
        // Clearing the log first makes waitForRequest find the saveOrder sent by this click and
        // not one from an earlier confirm.
        Backend.get().log.clear();
        click(c, R.id.btn_confirm);
        return waitForRequest("saveOrder");
    }

    static void home(Activity a) {
        assertOpens(Main2Activity.class, nextStarted(a));
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        if (in != null) for (File x : in) delete(x);
        f.delete();
    }

    /** B1, B2, B5: a free booking for a family member, its description edited on confirming, placed and found in My orders; the used-up unit refuses a second one. */
    @Test
    public void placesBookingFoundInMyOrders() {
        // Unit 115 with validDate 3 makes the picked date three days from today, as the
        // confirmation shows below.
        SubOrderActivity s = unitForm("5.1", "115", "3", "30");
        assertEquals("王健", text(s, R.id.tv_name));
        // Position 1 of the member chooser's list switches the booking to a family member.
        choose(s, R.id.rl_name, R.id.list, 1);
        assertEquals("李芳", text(s, R.id.tv_name));
        Activity city = choose(s, R.id.rl_city, 0);
        assertEquals(2, ((ListView) city.findViewById(android.R.id.list)).getCount());
        choose(s, R.id.rl_hospital, 0);
        choose(s, R.id.rl_departments, 0);
        pickDate(s);
        type(s, R.id.et_description, "入院复查");
        ConfirmOrderActivity c = submit(s);
        assertEquals("北京协和医院", text(c, R.id.tv_hospital));
        assertEquals(day(3), text(c, R.id.tv_time));
        type(c, R.id.et_description, "入院复查，需轮椅");
        Backend.Req r = confirm(c);
        // A free booking sends an empty paymentType, hence the trailing separator in the expected
        // string.
        assertEquals("F2001|李芳|15|110100|2001|401|入院复查，需轮椅|", r.p("customerNo") + "|" + r.p("memberName") + "|" + r.p("serviceTypeNo") + "|"
                + r.p("cityCode") + "|" + r.p("actualHospitalNo") + "|" + r.p("actualHospitalOfficeNo") + "|" + r.p("message") + "|" + r.p("paymentType"));
        // The result dialog appears only after the save; its confirm button leads home.
        waitFor(() -> dialog() instanceof AlterDialog);
        dialog().findViewById(R.id.tv_confirm).performClick();
        home(c);

        MyOrderActivity orders = start(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_config);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("住院安排", text(row(list, 0), R.id.tv_service_name));
        assertEquals("已下单", text(row(list, 0), R.id.tv_state));

        // Confirming again on the same screen is refused because the unit's one use is now spent.
        click(c, R.id.btn_confirm);
        waitForToast("该服务的次数已用完");
    }

    /** B2: agency, fixed city list, doctor level and payment choosers; a city change clears agency, hospital and department. */
    @Test
    public void choosersReturnTheirPicks() {
        // Type 1.2 with a product number, an empty unit and totalMoney 299 is the paid package;
        // its agency row needs a city first.
        SubOrderActivity s = form("套餐预约", "1.2", "physicalsProductNo", "P1001", "cardServiceUnitId", "", "totalMoney", "299");
        click(s, R.id.rl_agency);
        waitForToast("请选择城市");
        choose(s, R.id.rl_city, 0);
        Activity agencies = choose(s, R.id.rl_agency, 0);
        assertEquals(2, ((ListView) agencies.findViewById(android.R.id.list)).getCount());
        assertEquals("慈铭体检中心（北京）", text(s, R.id.tv_agency));
        click(s, R.id.rl_pay_type);
        // The pay-type dialog's WeChat item sets the row's label.
        dialog().findViewById(R.id.tv_wx_pay).performClick();
        assertEquals("微信支付", text(s, R.id.tv_pay_type));

        s = form("专家预约", "3.1", "cardServiceUnitId", "102");
        choose(s, R.id.rl_city, 0);
        choose(s, R.id.rl_hospital, 1);
        choose(s, R.id.rl_departments, 0);
        assertEquals("北京大学第一医院|内分泌科", text(s, R.id.tv_hospital) + "|" + text(s, R.id.tv_departments));
        // Choosing a city again clears hospital and department, after which the department row
        // asks for a hospital.
        choose(s, R.id.rl_city, 0);
        assertEquals("北京||", text(s, R.id.tv_city) + "|" + text(s, R.id.tv_hospital) + "|" + text(s, R.id.tv_departments));
        click(s, R.id.rl_departments);
        waitForToast("请选择医院");

        s = form("远程视频咨询", "12.1", "cardServiceUnitId", "110");
        choose(s, R.id.rl_city, 2);
        // The city chooser for 12.1 lists the fixed CityData entries, so item 2 matches CityData's
        // third city.
        assertEquals(CityData.getCityList().get(2), text(s, R.id.tv_city));
        choose(s, R.id.rl_hospital, 2);
        assertEquals("复旦大学附属华山医院", text(s, R.id.tv_hospital));
        // A doctor request at the third hospital only toasts; after switching to the first
        // hospital and department the doctor-level dialog with sp_select appears.
        click(s, R.id.rl_doctor);
        waitForToast("医生繁忙中。。。");
        choose(s, R.id.rl_hospital, 0);
        choose(s, R.id.rl_departments, 0);
        click(s, R.id.rl_doctor);
        waitFor(() -> dialog().findViewById(R.id.sp_select) != null);
        dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("主任医师(单次300元)", text(s, R.id.tv_doctor));
    }

    /** B1: each launched type's rows and what it requires before the confirmation opens. */
    @Test
    public void validatesEachType() {
        // type, rows shown (c city, a agency, h hospital, d department, o doctor, p pay, e expert, s shop, r hope address, t address+phone), ready with name and date only
        String[][] types = {{"1.1", "ca", "n"}, {"1.2", "cap", "n"}, {"2.1", "", "y"}, {"3.1", "chd", "n"}, {"4.1", "ch", "n"},
                {"5.1", "chd", "n"}, {"6.1", "chd", "n"}, {"7.1", "", "y"}, {"8.1", "ce", "y"}, {"8.2", "cpe", "y"}, {"9.1", "", "y"},
                {"10.1", "hdo", "n"}, {"10.2", "hdop", "n"}, {"11.1", "ca", "n"}, {"12.1", "chdo", "n"}, {"13.1", "cad", "n"},
                {"14.1", "ct", "n"}, {"15.1", "cr", "n"}, {"16.1", "cs", "n"}, {"17.1", "chd", "n"}};
        // The order of these ids matches the letters "cahdopesrt", so each visible row adds its
        // letter; for example city, hospital and department visible give "chd".
        int[] rows = {R.id.rl_city, R.id.rl_agency, R.id.rl_hospital, R.id.rl_departments, R.id.rl_doctor, R.id.rl_pay_type,
                R.id.ll_expert_info, R.id.ll_shop_address, R.id.ll_hope_address, R.id.ll_address};
        for (String[] t : types) {
            SubOrderActivity s = form("预约", t[0], "cardServiceUnitId", "1");
            String shown = "";
            for (int k = 0; k < rows.length; k++) {
                if (s.findViewById(rows[k]).getVisibility() == View.VISIBLE) shown += "cahdopesrt".charAt(k);
            }
            // The type is passed as the message, so a failure names the type it came from.
            assertEquals(t[0], t[1], shown);
            ShadowToast.reset();
            click(s, R.id.btn_submit);
            // Submitting without a date is refused for every type.
            waitForToast("请补充完整信息");
            pickDate(s);
            click(s, R.id.btn_submit);
            Intent next = nextStarted(s);
            // With only name and date, types marked y open the confirmation; the others need more
            // rows filled and start nothing.
            assertEquals(t[0], t[2].equals("y"), next != null);
        }
        // Type 14.1 needs both address and phone; with the address alone the submit is still
        // refused, and the phone is passed on as tel.
        SubOrderActivity s = form("上门随访", "14.1", "cardServiceUnitId", "114");
        choose(s, R.id.rl_city, 0);
        pickDate(s);
        type(s, R.id.et_address, "朝阳区1号");
        click(s, R.id.btn_submit);
        waitForToast("请补充完整信息");
        type(s, R.id.et_phone, "13800000009");
        click(s, R.id.btn_submit);
        assertEquals("13800000009", nextStarted(s).getStringExtra("tel"));

        // 10.x: after a refused submit the hospital row still opens its list.
        s = form("远程视频咨询", "10.1", "cardServiceUnitId", "110");
        // After a refused submit on a 10.x form, which has no city row, the hospital chooser still
        // gets the asserted cityCode.
        click(s, R.id.btn_submit);
        click(s, R.id.rl_hospital);
        assertEquals("1111111111111", shadowOf(s).getNextStartedActivityForResult().intent.getStringExtra("cityCode"));

        // A member whose profile has no name must be chosen before booking.
        Backend.get().array("users").get(0).getAsJsonObject().addProperty("name", "");
        login();
        s = form("预约", "7.1", "cardServiceUnitId", "117");
        pickDate(s);
        ShadowToast.reset();
        click(s, R.id.btn_submit);
        waitForToast("请补充完整信息");
    }

    /** J8: the dates start validDate days from today and run maxDate more days; missing values give 0 and 366. */
    @Test
    public void dateWindowFollowsTheUnit() {
        // validDate 2 and maxDate 5 give 6 dates, from two days ahead through seven days ahead,
        // starting on day(2).
        SubOrderActivity s = unitForm("4.1", "114", "2", "5");
        click(s, R.id.rl_time);
        ScrollerNumberPicker wheel = (ScrollerNumberPicker) dialog().findViewById(R.id.date);
        assertEquals(6, wheel.getListSize());
        assertEquals(day(2), wheel.getSelectedText());
        // "null" and "" fall back to 0 and 366, kept in App's static fields: 367 dates starting
        // today.
        s = unitForm("4.1", "114", "null", "");
        click(s, R.id.rl_time);
        wheel = (ScrollerNumberPicker) dialog().findViewById(R.id.date);
        assertEquals("0|366|367|" + day(0), App.validDate + "|" + App.maxDate + "|" + wheel.getListSize() + "|" + wheel.getSelectedText());
    }

    /** Stands for the device's picture store, one album. */
    public static class Media extends ContentProvider {
        /**
         * Set before the provider is created; every query returns one row for each path, with
         * "Camera" as its album.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so each row has to supply values in that
            // column order: path first, album second.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[] {p, "Camera"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(File dir, String name) {
        // Writes a 40 by 30 bitmap through FileUtil and returns the saved file's path.
        return FileUtil.saveBitmapToFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), dir.getPath(), name).getPath();
    }

    /** B3, B5: camera, album and viewer fill the grid; the pictures are uploaded one by one and sent in annexUrl; a refused upload hides the wait. */
    @Test
    public void attachesPhotosAndUploadsThem() {
        SubOrderActivity s = unitForm("7.1", "117", "1", "14");
        GridView grid = (GridView) s.findViewById(R.id.gv_pic);
        // The grid starts with one cell, the add button.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
        // The camera item starts an image capture for result with request code 4, and EXTRA_OUTPUT
        // names the file to fill.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + "|4", camera.intent.getAction() + "|" + camera.requestCode);
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes a picture where the camera would have put it.
        picture(shot.getParentFile(), shot.getName());
        // Pausing before the result and resuming after follows a real return from the camera;
        // after the resume the grid shows the photo and the add cell.
        form.pause();
        shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
        form.resume();
        assertEquals(2, grid.getAdapter().getCount());

        File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        Media.paths = new String[] {picture(album, "a.jpg"), picture(album, "b.jpg")};
        // Registering Media under MediaStore.AUTHORITY sends the album's MediaStore queries to it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        grid.performItemClick(null, 1, 0);
        dialog().findViewById(R.id.tv_photo).performClick();
        TestPicActivity pics = (TestPicActivity) open(nextStarted(s));
        GridView buckets = (GridView) pics.findViewById(R.id.gridview);
        // Both pictures carry the same album name, so the album screen shows a single bucket.
        assertEquals(1, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        buckets.performItemClick(null, 0, 0);
        // The net selection from these taps is the second picture, which lands at drr index 1
        // behind the camera shot.
        buckets.performItemClick(null, 1, 0);
        buckets.performItemClick(null, 0, 0);
        click(pics, R.id.tv_right);
        assertEquals(Media.paths[1], Bimp.drr.get(1));
        form.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent view = nextStarted(s);
        assertEquals(0, view.getIntExtra("ID", -1));
        // The viewer opens on picture 0, and its tv_right removes it, so the second album picture
        // moves to index 0 and the grid drops to 2.
        click(open(view), R.id.tv_right);
        form.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Media.paths[1], Bimp.drr.get(0));

        pickDate(s);
        ConfirmOrderActivity c = submit(s);
        // The confirmation grid shows only the one picture, with no add cell.
        assertEquals(1, ((GridView) c.findViewById(R.id.gv_pic)).getAdapter().getCount());
        // A refused upload ends the wait; confirming again sends the picture.
        Backend.get().files.put("uploadPicture", "{\"code\":\"0\",\"message\":\"图片上传失败\"}".getBytes(StandardCharsets.UTF_8));
        click(c, R.id.btn_confirm);
        waitForToast("图片上传失败");
        assertFalse(dialog().isShowing());
        Backend.get().files.remove("uploadPicture");
        String annex = confirm(c).p("annexUrl");
        // annexUrl lists the uploaded picture URLs, each followed by a comma; the file name
        // between the last slash and the comma must exist in the backend's files.
        assertTrue(annex, annex.matches("http://img\\.example/upload/upload\\d+_\\d+\\.jpg,"));
        assertTrue(Backend.get().files.containsKey(annex.substring(annex.lastIndexOf('/') + 1, annex.length() - 1)));
    }

    /** B4: the form of types 1.x and 3.x shares the app; the moments share carries the launcher image. */
    @Test
    public void sharesFromTheForm() {
        // Type 4.1 hides the share button; 3.1 shows it.
        assertEquals(View.GONE, unitForm("4.1", "114", "1", "30").findViewById(R.id.ib_right).getVisibility());
        SubOrderActivity s = unitForm("3.1", "102", "1", "30");
        click(s, R.id.ib_right);
        dialog().findViewById(R.id.btn_watch).performClick();
        waitForToast("WEIXIN_CIRCLE 分享成功啦");
        assertEquals(R.drawable.ic_launcher, ShareAction.last.media.resId);
    }

    /** B5: a paid video consultation: Alipay's unpaid answer leaves it unpaid; paid, the result dialog follows, whose back goes home; WeChat gets its request. */
    @Test
    public void paidBookingEndsUnpaidThenPays() {
        SubOrderActivity s = form("远程视频咨询", "10.2", "physicalsProductNo", "P10001", "cardServiceUnitId", "");
        choose(s, R.id.rl_hospital, 0);
        choose(s, R.id.rl_departments, 1);
        click(s, R.id.rl_doctor);
        waitFor(() -> dialog().findViewById(R.id.sp_select) != null);
        dialog().findViewById(R.id.tv_confirm).performClick();
        pickDate(s);
        ConfirmOrderActivity c = submit(s);
        Backend.Req r = confirm(c);
        // Department 1 with the chosen doctor level gives totalMoney 280 and experterLevelNo 1;
        // paymentType 1 routes to PayTask.
        assertEquals("1|280|2001|402|1", r.p("paymentType") + "|" + r.p("totalMoney") + "|" + r.p("actualHospitalNo") + "|"
                + r.p("actualHospitalOfficeNo") + "|" + r.p("experterLevelNo"));
        waitForToast("支付失败");
        assertTrue(PayTask.lastOrder.contains("total_fee=\"280\""));
        // The order saved by this test is element 3 of the backend's orders, left pending after
        // the failed payment.
        assertEquals("待付款", Backend.get().array("orders").get(3).getAsJsonObject().get("serviceOrderStatusName").getAsString());
        PayTask.paid = true;
        click(c, R.id.btn_confirm);
        waitForToast("支付成功");
        assertTrue(dialog() instanceof AlterDialog);
        // Back on the result goes home once.
        while (nextStarted(c) != null) ;
        // Both key down and key up are sent, as a real back press delivers them.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        home(c);
        // After the one home start nothing else was started.
        assertNull(nextStarted(c));

        // Switching the pay type to WeChat and submitting again sends the payment request through
        // IWXAPI with the server's prepay id.
        click(s, R.id.rl_pay_type);
        dialog().findViewById(R.id.tv_wx_pay).performClick();
        confirm(submit(s));
        waitFor(() -> IWXAPI.lastReq != null && IWXAPI.lastReq.prepayId.equals("wxSO1006"));
    }

    /** B5, B6: the drug purchase sends the shop address; its result offers the precautions, whose back leaves for home. */
    @Test
    public void showsPrecautionsAfterBooking() {
        SubOrderActivity s = unitForm("16.1", "121", "1", "30");
        // Type 16.1 needs a city and the shop address, which the confirmation shows and saveOrder
        // sends as remark.
        choose(s, R.id.rl_city, 1);
        pickDate(s);
        type(s, R.id.et_shop_address, "徐汇区药店");
        ConfirmOrderActivity c = submit(s);
        assertEquals("徐汇区药店", text(c, R.id.tv_shop_address));
        assertEquals("徐汇区药店", confirm(c).p("remark"));
        waitFor(() -> dialog() instanceof AlterDialog);
        TextView go = (TextView) dialog().findViewById(R.id.tv_confirm);
        assertEquals("查看注意事项", go.getText().toString());
        go.performClick();
        PrecautionsActivity p = (PrecautionsActivity) open(nextStarted(c));
        WebView web = (WebView) p.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("预约注意事项"));
        // The back key is delivered with a null event, so the screen's handling must rely on the
        // key code alone.
        p.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        home(p);
        // Leaving for home finishes both the form and the confirmation screen.
        assertTrue(s.isFinishing() && c.isFinishing());
    }
}
