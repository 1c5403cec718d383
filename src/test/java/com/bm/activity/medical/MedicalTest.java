/*
 * Logs in, opens the treatment screen and taps each service tile in turn. Every tile leads to a
 * list of units, whose first entry is picked with the home tests' helper. The unit then opens
 * either a booking form directly or a yes/no dialog whose answer decides the next screen.
 * assertForm checks the booking intent's title and extras. The second test deletes the only unit
 * of one type and expects a refusal toast with nothing started.
 */
package com.bm.activity.medical;

import static com.bm.Tests.assertForm;
import static com.bm.Tests.assertOpens;
import static com.bm.Tests.click;
import static com.bm.Tests.login;
import static com.bm.Tests.nextStarted;
import static com.bm.Tests.start;
import static com.bm.Tests.tap;
import static com.bm.Tests.waitForToast;
import static com.bm.activity.home.ClinicsTest.pickFirst;
import static com.bm.activity.home.ClinicsTest.unitName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import com.bm.yuanhuayiliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedicalTest {
    private TreatmentAc treatment;

    @Before
    public void setUp() {
        Backend.start();
        login();
        treatment = start(TreatmentAc.class);
    }

    /** The grid's yes/no dialog: its question, then the screen the answer opens. */
    private static Intent answer(Activity grid, String question, int button) {
        // Reads the most recent dialog. The assertions then require that the question text
        // matches, that the button accepts the click, and that the click dismisses the dialog
        // before the next started intent is returned.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertTrue(d.findViewById(button).performClick());
        assertFalse(d.isShowing());
        return nextStarted(grid);
    }

    /** C9: each tile's units, then the booking form; the special check's and hospitalisation's yes/no dialog. */
    @Test
    public void treatmentTilesOpenTheirForms() {
        Intent i = tap(treatment, R.id.ll_medical);
        // The medical tile hands unit 102 to the expert list.
        assertEquals("102", i.getStringExtra("cardServiceUnitId"));
        assertForm(nextStarted(pickFirst(ExpertsAc.class, i)), "专家预约", "3.1", "102", "1", "30");

        // The question is built from the unit name the backend gives for "14", so renaming the
        // unit does not break the test.
        String name = unitName("14"), question = "是否拥有医院开具的" + name + "申请单？";
        Activity grid = pickFirst(SpecialCheckAc.class, tap(treatment, R.id.ll_spec));
        // Answering yes goes straight to the booking form for unit 114.
        assertForm(answer(grid, question, R.id.tv_dialog_yes), name, "4.1", "114", "1", "30");
        ((GridView) grid.findViewById(R.id.gv_experts)).performItemClick(null, 0, 0);
        // Answering no sends the user to the expert list with service type "2", keeping unit 114.
        i = answer(grid, question, R.id.tv_dialog_no);
        assertOpens(ExpertsAc.class, i);
        assertEquals("2", i.getStringExtra("serviceTypeNo"));
        assertEquals("114", i.getStringExtra("cardServiceUnitId"));

        grid = pickFirst(HospitalPreviewAc.class, tap(treatment, R.id.ll_in_patient));
        assertForm(answer(grid, "是否拥有医院开具的住院单？", R.id.tv_dialog_yes), "住院预约", "5.1", "115", "3", "30");
        // Surgery has no dialog, so the form is the very next started activity.
        grid = pickFirst(SurgeryPreviewAc.class, tap(treatment, R.id.ll_op));
        assertForm(nextStarted(grid), "手术预约", "6.1", "116", "3", "30");
    }

    @Test
    public void noUnitOfTheType() {
        // Removes unit 115, which the in-patient tile books in the first test, so that the tile
        // finds no unit of its type.
        Backend.get().array("units").remove(Backend.get().first("units", "cardServiceUnitId", "115"));
        click(treatment, R.id.ll_in_patient);
        waitForToast("您使用该项目的权益不足，请再次确认您的服务权限或与元化医疗联系!");
        assertNull(nextStarted(treatment));
    }
}
