/*
 * Tests the DTH recharge flow end to end. The proceed helper fills a valid form and returns the
 * confirmation dialog's view, and the tests then drive its buttons while offline, online, or with
 * the server set to fail the next transaction. Customer info is looked up for a number and
 * operator. Plans open in a separate activity whose result is handed back by hand through the
 * shadow, since Robolectric does not route activity results between activities. The last test
 * checks the order in which the form reports missing or invalid fields.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DthTest {

    @Before
    public void setUp() {
        // Runs before each test so balances and the request log start from the same point; the
        // balance and index assertions below rely on this.
        reset();
    }

    private static DTHActivity openDth() {
        return openTile(signIn("ret1", "ret123", "Retailer"), "DTH", DTHActivity.class);
    }

    private static void pickOperator(DTHActivity dth, String name) {
        // Picks the named operator from the operator field's chooser.
        pick(dth, R.id.etOperator, name);
    }

    private static View root(Dialog d) {
        // The decor view holds the dialog's whole content, so lookups by ID can reach any view in
        // it.
        return d.getWindow().getDecorView();
    }

    /** Fills in a valid recharge, taps Proceed and gives the confirmation dialog. */
    private static View proceed(DTHActivity dth) {
        type(dth, R.id.etNumber, "1234567890");
        pickOperator(dth, "Tata Play");
        type(dth, R.id.etAmount, "299");
        click(dth, R.id.btnProceed);
        // The confirmation is the current dialog right after the tap.
        return root(dialog());
    }

    @Test
    public void rechargeIsConfirmedPaidAndDebited() {
        View confirm = proceed(openDth());
        assertEquals("Recharge for Tata Play", text(confirm, R.id.tvOperator));
        assertEquals("1234567890", text(confirm, R.id.tvNumber));
        online(false); // nothing is sent, and the buttons stay for another try
        // The offline tap is made first so that the same dialog can be tapped again once online.
        click(confirm.findViewById(R.id.btnPositive));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btnPositive).getVisibility());
        assertEquals(0, requests("Do_Transaction").size());
        online(true);
        click(confirm.findViewById(R.id.btnPositive));
        waitUntil("the result", () -> text(confirm, R.id.tvMsg).contains("successful"));

        // The balance drops from 1000 to 701 after the 299 recharge.
        assertEquals(701.0, server.balance("ret1"), 0.001);
        // The operator goes out as its short code, along with the DTH operation type.
        assertEquals("TP", requests("Do_Transaction").get(0).get("OpCode"));
        assertEquals("DTH", requests("Do_Transaction").get(0).get("OpType"));
    }

    @Test
    public void aTransportErrorShowsPendingAndCheckStatusOpensTheHistoryForTheNumber() {
        DTHActivity dth = openDth();
        View confirm = proceed(dth);
        // Only the transaction request fails; an error in transport is reported as Pending, not as
        // a failure.
        server.failNext("Do_Transaction");
        click(confirm.findViewById(R.id.btnPositive));
        waitUntil("the pending result", () -> text(confirm, R.id.tvMsg).contains("Pending"));

        // The neutral button opens the recharge history filtered to this number and closes the DTH
        // screen.
        click(confirm.findViewById(R.id.btnNeutral));
        Intent history = nextIntent();
        assertEquals(RechargeHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("1234567890", history.getStringExtra("Number"));
        assertTrue(dth.isFinishing());
    }

    @Test
    public void customerInfoShowsTheCustomerAndAnUnknownNumberIsRefused() {
        DTHActivity dth = openDth();
        type(dth, R.id.etNumber, "1234567890");
        // The info link stays hidden until an operator has been picked.
        assertEquals(View.GONE, dth.findViewById(R.id.tvInfo).getVisibility());
        pickOperator(dth, "Tata Play");
        click(dth, R.id.tvInfo);
        // The wait checks for the plan field, which only the info sheet has, so it cannot match
        // the confirmation or another dialog.
        waitUntil("the info sheet", () -> dialog().findViewById(R.id.tvPlan) != null && dialog().isShowing());
        View sheet = root(dialog());
        assertEquals("Kiran Kumar", text(sheet, R.id.tvName));
        assertEquals("Hindi Basic", text(sheet, R.id.tvPlan));
        assertEquals("Active", text(sheet, R.id.tvStatus));
        // The sheet is dismissed so that the next wait finds the refusal rather than the old
        // sheet.
        dialog().dismiss();

        type(dth, R.id.etNumber, "55555");
        click(dth, R.id.tvInfo);
        waitUntil("the refusal", () -> dialog().findViewById(android.R.id.message) != null); // the info sheet has none
        assertEquals("Invalid DTH number", text(root(dialog()), android.R.id.message));
        // Request 1 is the second lookup; the short number is sent as typed, and the server
        // refuses it.
        assertEquals("55555", requests("Customer_Lookup_DTH").get(1).get("Customer_ID"));
    }

    @Test
    public void aPlanPickedFromTheChosenPackFillsTheAmount() {
        DTHActivity dth = openDth();
        type(dth, R.id.etNumber, "1234567890");
        pickOperator(dth, "Tata Play");
        click(dth, R.id.tvPlans);
        // The plans link only records an intent carrying the operator, so the test starts the
        // plans activity itself with that intent.
        Intent open = nextIntent();
        assertEquals("Tata Play", open.getStringExtra("Operator"));
        DTHPlansActivity plans = launch(DTHPlansActivity.class, open);
        // The default pack lists a single plan.
        waitUntil("the monthly plans", () -> ((RecyclerView) plans.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);

        // A pack without plans shows the no-data image.
        click(plans, R.id.etPack);
        tapRow(root(dialog()), R.id.rvBottomSheet, 2); // 6 Month Pack
        waitUntil("the no-data image", () -> plans.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);

        click(plans, R.id.etPack);
        tapRow(root(dialog()), R.id.rvBottomSheet, 1); // 3 Month Pack
        waitUntil("the 3 month plans", () -> plans.findViewById(R.id.ivNoData).getVisibility() == View.GONE);
        assertEquals("3 Month Pack", text(plans.getWindow().getDecorView(), R.id.etPack));
        // Request 2 is the third plan lookup (first load, then two pack changes), and every lookup
        // carries the operator.
        assertEquals("Tata Play", requests("Number_Plan_Lookup_DTH").get(2).get("Operator"));
        tapRow(plans.getWindow().getDecorView(), R.id.rvList, 0);

        // Tapping a plan finishes the plans activity with a result holding the amount.
        assertTrue(plans.isFinishing());
        // The result is handed back to the DTH screen by hand, and the amount field is filled with
        // the plan's 849.
        shadowOf(dth).receiveResult(open, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("849", text(dth.getWindow().getDecorView(), R.id.etAmount));
    }

    @Test
    public void theFormNamesTheFirstMissingOrWrongField() {
        DTHActivity dth = openDth();
        click(dth, R.id.btnProceed);
        assertEquals("Please enter DTH number", error(dth, R.id.tilNumber));
        // Checks run in this order: number present, number valid, amount, then operator, so
        // operator comes last even though it is above the amount on screen.
        type(dth, R.id.etNumber, "1234");
        click(dth, R.id.btnProceed);
        // Four digits is too short to pass as a DTH number.
        assertEquals("Please enter valid DTH number", error(dth, R.id.tilNumber));
        type(dth, R.id.etNumber, "1234567890");
        click(dth, R.id.btnProceed);
        assertEquals("Please enter amount", error(dth, R.id.tilAmount));
        type(dth, R.id.etAmount, "299");
        click(dth, R.id.btnProceed);
        assertEquals("Please select operator", error(dth, R.id.tilOperator));
        Dialog last = ShadowDialog.getLatestDialog();
        // As long as any field fails, no confirmation dialog with a positive button is shown.
        assertTrue("no confirmation", last == null || last.findViewById(R.id.btnPositive) == null);
    }
}
