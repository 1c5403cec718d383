/*
 * Tests the family members list and its add and edit forms after login. setUp waits for the list's
 * first load. Each child form is built from the intent the list screen started, and returned()
 * hands that intent back with result code 0 so the list reloads. Tests that call returned() open
 * the form with peekNextStartedActivity, leaving the intent queued for it.
 */
package com.bm.activity.My;

import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.row;
import static com.bm.Tests.start;
import static com.bm.Tests.text;
import static com.bm.Tests.type;
import static com.bm.Tests.waitFor;
import static com.bm.Tests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.bm.yuanhuayiliao.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MembersFamilyActivityTest {

    private MembersFamilyActivity family;
    private ListView list;

    @Before
    public void setUp() {
        Backend.start();
        login();
        family = start(MembersFamilyActivity.class);
        list = (ListView) family.findViewById(R.id.list);
        // The list loads from a reply handled on the main looper, hence the wait.
        waitFor(() -> list.getAdapter() != null);
    }

    /** The child screen finished with resultCode 0: the list reloads. */
    private void returned(int count) {
        // Takes the queued intent, so the form must have been opened with peek, not nextStarted.
        shadowOf(family).receiveResult(nextStarted(family), 0, null);
        waitFor(() -> list.getAdapter().getCount() == count);
    }

    /** M2 + M3: me and my members; adding one with an ID number fills the birthday and reloads the list. */
    @Test
    public void listsAndAddsMember() {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("王健", text(row(list, 0), R.id.tv_name));
        // Row 0 is the user themself, whose delete button is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_delete).getVisibility());
        click(family, R.id.btn_add_family);
        AddMembersFamilyActivity add = start(AddMembersFamilyActivity.class, shadowOf(family).peekNextStartedActivity());
        type(add, R.id.et_name, "王芳");
        type(add, R.id.et_phone, "13800000009");
        type(add, R.id.et_idcard, "110101198002310031");
        // setText alone triggers this toast, so the ID check runs as the text changes, not on
        // submit.
        waitForToast("请输入正确的证件号码");
        click(add, R.id.btn_next);
        // The rejected ID left no birthday, so Next stops on the missing date.
        waitForToast("请选择出生年月日");
        type(add, R.id.et_idcard, "11010119900307651X");
        // A valid ID fills tv_birth at once, and that value is what gets sent as birthday.
        assertEquals("1990-03-07", text(add, R.id.tv_birth));
        click(add, R.id.btn_next);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        assertEquals("1990-03-07", Backend.get().last("saveFamilyInfo").p("birthday"));
        // The new member is appended: 3 rows become 4, with the new one at index 3.
        returned(4);
        assertEquals("王芳", text(row(list, 3), R.id.tv_name));
    }

    /** M3 + M4: ll_birthday opens the birthday wheel on both forms; its pick becomes the birthday. */
    @Test
    public void birthdayWheelOpensOnBothForms() {
        // Confirming the wheel untouched gives January 1 of the current year.
        String first = Calendar.getInstance().get(Calendar.YEAR) + "-01-01";
        click(family, R.id.btn_add_family);
        AddMembersFamilyActivity add = start(AddMembersFamilyActivity.class, nextStarted(family));
        click(add, R.id.ll_birthday);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(first, text(add, R.id.tv_birth));
        list.performItemClick(row(list, 1), 1, 1);
        EditMembersFamilyActivity edit = start(EditMembersFamilyActivity.class, nextStarted(family));
        // The edit form starts with the member's stored birthday, yet confirming the untouched
        // wheel replaces it with January 1 of this year.
        assertEquals("1982-05-20", text(edit, R.id.tv_birth));
        click(edit, R.id.ll_birthday);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(first, text(edit, R.id.tv_birth));
    }

    /** M4 + M5: the row's edit button opens the filled form, saving refreshes the list; delete asks, then removes. */
    @Test
    public void editsAndDeletesMember() {
        // In a row, tv_confirm is the edit button.
        row(list, 2).findViewById(R.id.tv_confirm).performClick();
        EditMembersFamilyActivity edit = start(EditMembersFamilyActivity.class, shadowOf(family).peekNextStartedActivity());
        assertEquals("王小明", text(edit, R.id.et_name));
        type(edit, R.id.et_name, "王晓明");
        click(edit, R.id.btn_next);
        waitForToast("修改成功");
        // The save carries the edited member's cardCustomerId, and the count staying at 3 shows
        // nothing was added.
        assertEquals("F2002", Backend.get().last("saveFamilyInfo").p("cardCustomerId"));
        returned(3);
        assertEquals("王晓明", text(row(list, 2), R.id.tv_name));

        row(list, 1).findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("删除成功");
        // The count drops right after the toast without returned(), so this screen refreshes its
        // own list after a delete.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王晓明", text(row(list, 1), R.id.tv_name));
        // Only one family record for this owner remains in the backend.
        assertEquals(1, Backend.get().where("family", "ownerNo", "C1001").size());
    }
}
