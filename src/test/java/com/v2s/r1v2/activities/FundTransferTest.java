/*
 * Drives the distributor's fund transfer screen. openTransfer waits for the downline to be loaded
 * into the member field's suggestions. pickMember chooses a member from that dropdown, and
 * transfer fills and submits the amounts. The tests check the member details shown, balances on
 * both sides after a transfer, switching to a typed member ID, the order of the form's checks, and
 * a transfer the server refuses.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {

    @Before
    public void setUp() {
        // Runs before each test so the balances asserted below start from the same values.
        reset();
    }

    private static FundTransferActivity openTransfer() {
        FundTransferActivity transfer = openTile(signIn("dist1", "dist123", "Distributor"), "FundTransfer", FundTransferActivity.class);
        // The suggestions can only be used once the downline list has set the field's adapter.
        waitUntil("the downline", () -> ((AutoCompleteTextView) transfer.findViewById(R.id.etMemberId)).getAdapter() != null);
        return transfer;
    }

    /** Types the start of the mobile number and picks the one suggestion the dropdown offers. */
    private static void pickMember(FundTransferActivity transfer, String mobile) {
        AutoCompleteTextView field = transfer.findViewById(R.id.etMemberId);
        field.setText(mobile);
        // The filter has to narrow the suggestions to exactly one before the first dropdown row is
        // picked.
        waitUntil("the suggestion", () -> field.getAdapter().getCount() == 1);
        if (!field.isPopupShowing()) field.showDropDown();
        // Lays the dropdown's rows out as on screen, so the tap finds its row.
        ListPopupWindow dropdown = ShadowListPopupWindow.getLatestListPopupWindow();
        // Measures the list at 1080 wide with height capped at 2000, then lays it out at the
        // measured height.
        dropdown.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        dropdown.getListView().layout(0, 0, 1080, dropdown.getListView().getMeasuredHeight());
        dropdown.performItemClick(0);
        // Lets the pick's handlers and the member lookup they start run before the caller reads
        // the screen.
        idle();
    }

    private static void transfer(FundTransferActivity transfer, String amount, String confirm) {
        type(transfer, R.id.etAmount, amount);
        type(transfer, R.id.etConfirmAmount, confirm);
        click(transfer, R.id.btnTransfer);
    }

    @Test
    public void aPickedMemberIsShownAndTheTransferMovesTheBalance() {
        FundTransferActivity transfer = openTransfer();
        pickMember(transfer, "9000000004");
        View screen = transfer.getWindow().getDecorView();
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.llDetails).getVisibility());
        assertEquals("Ravi Retailer", text(screen, R.id.tvName));
        assertEquals("M1004", text(screen, R.id.tvMemberId));
        // The picked member's balance is shown through the app's balance string, here 1000.
        assertEquals(transfer.getString(R.string.balance, 1000.0), text(screen, R.id.tvBalance));

        transfer(transfer, "200", "200");
        assertEquals("Rs 200.00 transferred to Ravi Retailer", awaitMessage());
        assertEquals(1200.0, server.balance("ret1"), 0.001);
        // The 200 moves ret1 from 1000 to 1200 and dist1 from 5000 to 4800.
        assertEquals(4800.0, server.balance("dist1"), 0.001);

        // Closing the message clears the amounts and shows the member's new balance.
        click(dialog().findViewById(android.R.id.button2));
        waitUntil("the new balance", () -> text(screen, R.id.tvBalance).equals(transfer.getString(R.string.balance, 1200.0)));
        assertEquals("", text(screen, R.id.etAmount));
        // A member picked from the list is looked up by mobile number.
        assertEquals("9000000004", requests("Member_Report").get(0).get("Mobile"));
    }

    @Test
    public void aTypedMemberIdReplacesThePickedMemberAndGetsTheTransfer() {
        FundTransferActivity transfer = openTransfer();
        pickMember(transfer, "9000000004");
        // Clearing the field first drops the picked member so that the ID typed next replaces it.
        type(transfer, R.id.etMemberId, "");
        type(transfer, R.id.etMemberId, "M1005");
        // The end icon starts a lookup of the typed text.
        click(transfer.findViewById(R.id.tilMemberId).findViewById(com.google.android.material.R.id.text_input_end_icon));
        waitUntil("the typed member", () -> "M1005".equals(text(transfer.getWindow().getDecorView(), R.id.tvMemberId)));
        // A typed ID is sent as Child_Mem_ID instead of Mobile.
        assertEquals("M1005", requests("Member_Report").get(0).get("Child_Mem_ID"));

        transfer(transfer, "20", "20");
        assertEquals("Rs 20.00 transferred to Rina Kaur Retailer", awaitMessage());
        // The 70 implies ret2 held 50 before the 20 arrived.
        assertEquals(70.0, server.balance("ret2"), 0.001);
    }

    @Test
    public void theFormNamesTheFirstMissingOrWrongField() {
        FundTransferActivity transfer = openTransfer();
        click(transfer, R.id.btnTransfer);
        // An empty member field gives one message on Transfer and another when the end icon is
        // tapped.
        assertEquals("Please Enter Mobile Number or Member Id", error(transfer, R.id.tilMemberId));
        click(transfer.findViewById(R.id.tilMemberId).findViewById(com.google.android.material.R.id.text_input_end_icon));
        assertEquals("Enter Mobile Number or Member Id", error(transfer, R.id.tilMemberId));

        pickMember(transfer, "9000000004");
        click(transfer, R.id.btnTransfer);
        assertEquals("Please Enter Amount", error(transfer, R.id.tilAmount));
        transfer(transfer, "200", "100");
        // Mismatched amounts stop the form, and no transfer request is sent.
        assertEquals("Amount and Confirm Amount should be identical", error(transfer, R.id.tilConfirmAmount));
        assertEquals(0, requests("TransferAmountToMember").size());
    }

    @Test
    public void aRefusedTransferShowsTheRemarkAndTheReason() {
        FundTransferActivity transfer = openTransfer();
        // This member's account is deactivated, so the server refuses the transfer.
        pickMember(transfer, "9000000006");
        transfer(transfer, "10", "10");
        assertEquals("Transfer failed: The member's account is deactivated", awaitMessage());
        // The refusal leaves dist1 at its starting 5000.
        assertEquals(5000.0, server.balance("dist1"), 0.001);
    }
}
