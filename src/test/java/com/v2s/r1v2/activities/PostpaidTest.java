/*
 * Robolectric tests for postpaid bill payment. A valid form leads to a confirmation dialog, whose
 * positive button pays, refuses or offers a retry. The tests also cover form validation and
 * filling the number from a picked contact. fillAndConfirm drives the form up to that dialog.
 * PhoneBook stands in for the contacts provider so a contact pick has a number to read. Payments
 * are checked against the fake server's balances and the Do_Transaction requests it received.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostpaidTest {

    /** The phone book a contact pick reads: one number, written the way people store it. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA});
            c.addRow(new Object[]{"+91 98765 43210"});
            return c;
        }
    }

    @Before
    public void setUp() {
        reset();
    }

    private static PostpaidActivity open(String user, String password) {
        // Always signs in with the Retailer role. ret2 is the account that cannot afford the bill.
        return openTile(signIn(user, password, "Retailer"), "PostPaid", PostpaidActivity.class);
    }

    /** Fills in a valid bill payment, taps Proceed and gives the confirmation dialog. */
    private static View fillAndConfirm(String user, String password) {
        PostpaidActivity postpaid = open(user, password);
        type(postpaid, R.id.etNumber, "9876543210");
        click(postpaid, R.id.etOperator);
        pick("Airtel Postpaid");
        type(postpaid, R.id.etAmount, "450");
        click(postpaid, R.id.btnProceed);
        return dialog().getWindow().getDecorView();
    }

    @Test
    public void aBillIsConfirmedPaidAndDebited() {
        View confirm = fillAndConfirm("ret1", "ret123");
        assertEquals("Bill payment for Airtel Postpaid", text(confirm, R.id.tvOperator));
        assertEquals("9876543210", text(confirm, R.id.tvNumber));
        online(false); // nothing is sent, and the buttons stay for another try
        click(confirm.findViewById(R.id.btnPositive));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btnNegative).getVisibility());
        // While offline the payment is not sent, so the server has no Do_Transaction request.
        assertEquals(0, requests("Do_Transaction").size());
        online(true);
        click(confirm.findViewById(R.id.btnPositive));
        waitUntil("the result", () -> text(confirm, R.id.tvMsg).contains("successful"));

        // After the 450 bill the balance is 550, so the account held 1000 before.
        assertEquals(550.0, server.balance("ret1"), 0.001);
        // The operator picked on the form is sent as OpCode, and the screen's type as OpType.
        assertEquals("ATP", requests("Do_Transaction").get(0).get("OpCode"));
        assertEquals("Postpaid", requests("Do_Transaction").get(0).get("OpType"));
    }

    @Test
    public void aRefusedPaymentShowsTheReasonAndOffersRetry() {
        View confirm = fillAndConfirm("ret2", "ret234");
        click(confirm.findViewById(R.id.btnPositive));
        // ret2 cannot pay 450. The refusal reason replaces the message, the positive button
        // becomes Retry, and the balance stays at 50.
        waitUntil("the refusal", () -> text(confirm, R.id.tvMsg).equals("Insufficient balance"));
        assertEquals("Retry", text(confirm, R.id.btnPositive));
        assertEquals(50.0, server.balance("ret2"), 0.001);
    }

    @Test
    public void theFormNamesTheFirstMissingOrWrongField() {
        PostpaidActivity postpaid = open("ret1", "ret123");
        click(postpaid, R.id.btnProceed);
        // Fields are checked in order: number, then amount, then operator. Each Proceed reports
        // only the first problem.
        assertEquals("Please enter mobile number", error(postpaid, R.id.tilNumber));
        type(postpaid, R.id.etNumber, "5876543210");
        click(postpaid, R.id.btnProceed);
        // A number starting with 5 is refused even with ten digits.
        assertEquals("Please enter valid mobile number", error(postpaid, R.id.tilNumber));
        type(postpaid, R.id.etNumber, "98765");
        click(postpaid, R.id.btnProceed);
        // A five-digit number is refused too.
        assertEquals("Please enter valid mobile number", error(postpaid, R.id.tilNumber));
        type(postpaid, R.id.etNumber, "9876543210");
        click(postpaid, R.id.btnProceed);
        assertEquals("Please enter amount", error(postpaid, R.id.tilAmount));
        type(postpaid, R.id.etAmount, "450");
        click(postpaid, R.id.btnProceed);
        assertEquals("Please select operator", error(postpaid, R.id.tilOperator));
        Dialog last = ShadowDialog.getLatestDialog();
        // The latest dialog may be missing or another dialog. Either way it must not be the
        // confirmation, which has btnPositive.
        assertTrue("no confirmation", last == null || last.findViewById(R.id.btnPositive) == null);
    }

    @Test
    public void aPickedContactFillsTheNumberWithoutSpacesAndCountryCode() {
        // Registers the fake under the contacts authority, so the activity's query of the picked
        // URI reaches it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PostpaidActivity postpaid = open("ret1", "ret123");
        // The number field's end icon starts the contact pick.
        click(postpaid.findViewById(R.id.tilNumber).findViewById(com.google.android.material.R.id.text_input_end_icon));
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri contact = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
        // The result is delivered by hand with a phone content URI. The provider answers "+91
        // 98765 43210", which the field must show as "9876543210", with the spaces and the +91
        // removed.
        shadowOf(postpaid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("9876543210", text(postpaid.getWindow().getDecorView(), R.id.etNumber));
    }
}
