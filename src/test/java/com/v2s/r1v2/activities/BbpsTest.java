/*
 * Runs the BBPS bill payment screen as retailer ret1: choosing category and biller, filling the
 * biller's input fields, fetching a bill and paying it. Those input fields are built at run time
 * into llCustomViews, one TextInputLayout each, so input reads the first by position. The same
 * btnProceed fetches a bill and, once one is shown, pays it; picking another biller returns it to
 * Fetch Bill. Field errors are read as text through error, and the stub server's recorded requests
 * and balance confirm what was sent.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BbpsTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void fetchBillThenPayDebitsAndShowsTheReceipt() {
        BBPSActivity bbps = openTile(signIn("ret1", "ret123", "Retailer"), "BBPS", BBPSActivity.class);
        pick(bbps, R.id.etBillerCategory, "Electricity");
        pick(bbps, R.id.etBillerName, "City Power Ltd");
        // City Power Ltd has one input, the CA Number; its value is sent as a key/value JSON array
        // in Param_JArray.
        input(bbps).getEditText().setText("100200300");
        click(bbps, R.id.btnProceed);
        waitUntil("the bill", () -> bbps.findViewById(R.id.llBillDetails).getVisibility() == View.VISIBLE);
        assertEquals("Meena Sharma", text(bbps.findViewById(R.id.llBillDetails), R.id.tvName));
        assertEquals("850.00", text(bbps.findViewById(R.id.root), R.id.etFinalBill));
        assertEquals("[{\"key\":\"CA Number\",\"value\":\"100200300\"}]", requests("Fetch_Bill").get(0).get("Param_JArray"));

        // With a bill shown the same button pays it; the receipt dialog appears and the stub
        // debits the account, leaving ret1 with 145.0.
        click(bbps, R.id.btnProceed);
        waitUntil("the receipt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvTransactionId) != null);
        View receipt = dialog().getWindow().getDecorView();
        assertEquals("BB5003", text(receipt, R.id.tvTransactionId));
        assertEquals("Your transaction was successful", text(receipt, R.id.tvHeading2));
        assertEquals(145.0, server.balance("ret1"), 0.001);
        // After payment the button returns to its fetch label.
        assertEquals("Fetch Bill", text(bbps.findViewById(R.id.root), R.id.btnProceed));
    }

    @Test
    public void fetchFormErrorsAndAnUnknownBill() {
        BBPSActivity bbps = openTile(signIn("ret1", "ret123", "Retailer"), "BBPS", BBPSActivity.class);
        click(bbps, R.id.btnProceed);
        // Each tap shows only the first missing choice: category, then biller name, then the CA
        // number.
        assertEquals("Please Select Biller Category", error(bbps.findViewById(R.id.tilBillerCategory)));
        pick(bbps, R.id.etBillerCategory, "Electricity");
        click(bbps, R.id.btnProceed);
        assertEquals("Please Select Biller Name", error(bbps.findViewById(R.id.tilBillerName)));
        pick(bbps, R.id.etBillerName, "City Power Ltd");
        click(bbps, R.id.btnProceed);
        assertEquals("Please enter CA Number", error(input(bbps)));
        input(bbps).getEditText().setText("1234");
        // The length hint is shown while typing, before any tap: 4 characters against the 9 to 12
        // allowed.
        assertEquals("Should be between 9-12 character:  4", error(input(bbps)));
        click(bbps, R.id.btnProceed);
        // On a tap the short number becomes an invalid-number error, and none of these taps sent
        // Fetch_Bill.
        assertEquals("Please enter valid CA Number", error(input(bbps)));
        assertEquals(0, requests("Fetch_Bill").size());

        input(bbps).getEditText().setText("100200301");
        // The dialog shown before the tap is kept so the wait only accepts a newer message dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(bbps, R.id.btnProceed);
        // The stub finds no bill for 100200301; its refusal is shown as a message dialog and the
        // bill panel stays hidden.
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("No bill found for the given details", text(dialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(View.GONE, bbps.findViewById(R.id.llBillDetails).getVisibility());
    }

    @Test
    public void aBillerNamedInTwoCategoriesWithOneAmountOptionAndThenAnotherBillerFetchesAgain() {
        BBPSActivity bbps = openTile(signIn("ret1", "ret123", "Retailer"), "BBPS", BBPSActivity.class);
        pick(bbps, R.id.etBillerCategory, "Gas");
        // Metro Gas is listed under both Gas and LPG; picked under Gas it gets a Customer Number
        // field first and a second field at index 1.
        pick(bbps, R.id.etBillerName, "Metro Gas"); // also listed under LPG
        assertEquals("Customer Number", String.valueOf(input(bbps).getHint()));
        input(bbps).getEditText().setText("55667788");
        ((TextInputLayout) ((LinearLayout) bbps.findViewById(R.id.llCustomViews)).getChildAt(1)).getEditText().setText("9811111111");
        click(bbps, R.id.btnProceed);
        waitUntil("the bill", () -> bbps.findViewById(R.id.llBillDetails).getVisibility() == View.VISIBLE);
        // This bill has one amount option, so only the early radio shows, labelled as full
        // payment, and the late one is hidden.
        assertEquals("Full Payment : 615.40", text(bbps.findViewById(R.id.root), R.id.rbEarly));
        assertEquals(View.GONE, bbps.findViewById(R.id.rbLate).getVisibility());

        // Picking another biller after a fetch puts the form back to fetching: the next tap
        // fetches a new bill instead of paying the old one, so Fetch_Pay is never sent.
        pick(bbps, R.id.etBillerCategory, "Electricity");
        pick(bbps, R.id.etBillerName, "City Power Ltd");
        assertEquals("Fetch Bill", text(bbps.findViewById(R.id.root), R.id.btnProceed));
        input(bbps).getEditText().setText("100200300");
        click(bbps, R.id.btnProceed);
        waitUntil("the new bill", () -> requests("Fetch_Bill").size() == 2);
        assertEquals(0, requests("Fetch_Pay").size());
    }

    /**
     * The first field built for the picked biller; it is replaced when the biller changes, so it
     * is looked up on each use.
     */
    private static TextInputLayout input(Activity bbps) {
        return (TextInputLayout) ((LinearLayout) bbps.findViewById(R.id.llCustomViews)).getChildAt(0);
    }

    /**
     * A field with no error gives the text null.
     */
    private static String error(View til) {
        return String.valueOf(((TextInputLayout) til).getError());
    }
}
