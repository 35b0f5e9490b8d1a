/*
 * Exercises the prepaid recharge flow for a signed-in retailer: filling number, amount and
 * operator, confirming in a dialog, and checking the dialog's success, refused and pending states.
 * Each state is checked against the fake server's balance, history records and received requests.
 * prepaidWith is shared with the plans tests, and proceedAndConfirm returns the dialog once a
 * result state shows. Field validation is checked in the order Proceed reports problems.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrepaidTest {

    @Before
    public void setUp() {
        reset();
    }

    /** ret1 on the prepaid screen (from its dashboard tile) with number and amount typed and the operator picked. */
    static PrepaidActivity prepaidWith(String number, String amount, String operator) {
        // The screen is opened through its dashboard tile after signing in, the same way a user
        // reaches it.
        PrepaidActivity prepaid = openTile(signIn("ret1", "ret123", "Retailer"), "Prepaid", PrepaidActivity.class);
        type(prepaid, R.id.etNumber, number);
        type(prepaid, R.id.etAmount, amount);
        click(prepaid, R.id.etOperator);
        pick(operator);
        return prepaid;
    }

    /** Proceed, then Confirm in the confirm dialog; gives the dialog once a result state shows in it. */
    private static Dialog proceedAndConfirm(PrepaidActivity prepaid) {
        click(prepaid, R.id.btnProceed);
        Dialog confirm = dialog();
        click(confirm.findViewById(R.id.btnPositive));
        // The Close button turning visible is taken as the sign that the transaction answered,
        // whatever the outcome; callers then read the message in the returned dialog.
        waitUntil("the recharge result", () -> confirm.findViewById(R.id.btnNegative).getVisibility() == View.VISIBLE);
        return confirm;
    }

    @Test
    public void confirmedRechargeIsDebitedAndRecorded() {
        PrepaidActivity prepaid = prepaidWith("9876543210", "199", "Jio");
        click(prepaid, R.id.btnProceed);
        View confirm = dialog().getWindow().getDecorView();
        assertEquals("Recharge for Jio", text(confirm, R.id.tvOperator));
        assertEquals("9876543210", text(confirm, R.id.tvNumber));
        assertEquals("₹ 199.00", text(confirm, R.id.tvAmount));

        online(false); // nothing is sent, and the buttons stay for another try
        click(confirm.findViewById(R.id.btnPositive));
        // While offline, Confirm stays visible and no Do_Transaction request reaches the server;
        // the test then goes online and taps again.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btnPositive).getVisibility());
        assertEquals(0, requests("Do_Transaction").size());
        online(true);
        click(confirm.findViewById(R.id.btnPositive));
        waitUntil("the success state", () -> confirm.findViewById(R.id.ivImage).getVisibility() == View.VISIBLE);
        assertEquals("Recharge of Rs 199.00 for 9876543210 (Jio) successful, order 1005", text(confirm, R.id.tvMsg));
        // The operator picked by name is sent as its operator code, here "JO".
        assertEquals("JO", requests("Do_Transaction").get(0).get("OpCode"));
        // The account starts at 1000 (the refused test sees it unchanged), so a 199 debit leaves
        // 1000 - 199 = 801.
        assertEquals(801.0, server.balance("ret1"), 0.001);
        List<Map<String, String>> history = server.records("history");
        // The newest history record is the last element, so this reads the row written by this
        // recharge.
        Map<String, String> row = history.get(history.size() - 1);
        assertEquals("9876543210 199.0 Jio Success", row.get("MobileNo") + " " + row.get("Amount") + " " + row.get("Provider") + " " + row.get("Status"));

        click(confirm.findViewById(R.id.btnNegative)); // Close resets the form
        assertEquals("", text(prepaid.getWindow().getDecorView(), R.id.etNumber));
    }

    @Test
    public void refusedRechargeShowsTheServerMessageAndRetry() {
        PrepaidActivity prepaid = prepaidWith("9876543210", "199", "BSNL");
        View result = proceedAndConfirm(prepaid).getWindow().getDecorView();
        // A refused recharge shows the server's message as sent and relabels Confirm as Retry.
        assertEquals("BSNL is down at the moment, please try later", text(result, R.id.tvMsg));
        assertEquals("Retry", text(result, R.id.btnPositive));
        // Nothing is debited: the balance stays at its starting 1000.
        assertEquals(1000.0, server.balance("ret1"), 0.001);
    }

    @Test
    public void errorAnswerShowsPendingWhoseCheckStatusOpensTheHistoryOfTheNumber() {
        // failNext makes the next Do_Transaction call fail, and the app then shows the pending
        // state rather than success or refusal.
        server.failNext("Do_Transaction");
        PrepaidActivity prepaid = prepaidWith("9812345678", "199", "Airtel");
        View pending = proceedAndConfirm(prepaid).getWindow().getDecorView();
        assertEquals("Recharge Status Pending, Please check the status from Recharge Report", text(pending, R.id.tvMsg));
        assertEquals("Check Status", text(pending, R.id.btnNeutral));

        click(pending.findViewById(R.id.btnNeutral));
        // Check Status closes the prepaid screen and starts the history screen with the number as
        // its Number extra.
        assertTrue(prepaid.isFinishing());
        Intent open = nextIntent();
        assertEquals("9812345678", open.getStringExtra("Number"));
        RechargeHistoryActivity history = launch(RechargeHistoryActivity.class, open);
        RecyclerView rows = history.findViewById(R.id.rvList);
        waitUntil("the history rows", () -> rows.getAdapter().getItemCount() > 0);
        // Only the rows of that number: the extra reaches the server as the number search.
        assertEquals("9812345678", requests("RechargeHistory").get(0).get("OrderID_MobileNumber"));
        // The retailer's report lists four rows, two of them for this number, so a count of two
        // shows the number filter took effect.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void proceedNamesTheFirstMissingOrWrongField() {
        PrepaidActivity prepaid = openTile(signIn("ret1", "ret123", "Retailer"), "Prepaid", PrepaidActivity.class);
        // Proceed on an empty form reports only the first problem, on the number field; each later
        // step fixes one field and expects the next error.
        click(prepaid, R.id.btnProceed);
        assertEquals("Please enter mobile number", error(prepaid, R.id.tilNumber));

        // A ten-digit number starting with 5 is rejected as not valid, while one starting with 9
        // passes to the amount check.
        type(prepaid, R.id.etNumber, "5812345678");
        click(prepaid, R.id.btnProceed);
        assertEquals("Please enter valid mobile number", error(prepaid, R.id.tilNumber));

        type(prepaid, R.id.etNumber, "9812345678");
        click(prepaid, R.id.btnProceed);
        assertEquals("Please enter amount", error(prepaid, R.id.tilAmount));

        type(prepaid, R.id.etAmount, "199");
        click(prepaid, R.id.btnProceed);
        assertEquals("Please select operator", error(prepaid, R.id.tilOperator));
        // Plans and Best Offer need an operator as well as a valid number.
        assertNotEquals(View.VISIBLE, prepaid.findViewById(R.id.llPlansOffers).getVisibility());
    }
}
