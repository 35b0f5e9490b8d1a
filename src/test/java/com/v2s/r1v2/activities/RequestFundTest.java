/*
 * Covers the fund request form of a signed-in retailer: picking the upline, payment mode and bank,
 * then entering amount, deposit date, reference and remark. Placing the request makes the fake
 * server store it as pending. The calendar helpers pick a day in the date dialog by finding the
 * grid page for that day's month and tapping its cell. The validation test fills the form one
 * field at a time, checking that Place Order names each next missing field and never sends a
 * request.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestFundTest {

    @Before
    public void setUp() {
        reset();
    }

    private static RequestFundActivity openRequestFund() {
        return openTile(signIn("ret1", "ret123", "Retailer"), "RequestFund", RequestFundActivity.class);
    }

    /** In the calendar dialog shown last: goes back a month if the day needs it, taps the day, then OK. */
    private static void pickDay(Calendar day) {
        View picker = dialog().getWindow().getDecorView();
        // Only one step back is taken: a day in a month other than today's is treated as lying in
        // the previous month, for example two days before the 1st.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(picker.findViewById(com.applandeo.materialcalendarview.R.id.previousButton));
        }
        GridView grid = monthGrid(picker, day);
        // The grid is measured 1080 px wide and laid out so its cells exist as child views; before
        // that getChildAt has nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getCount(); i++) {
            Calendar cell = Calendar.getInstance();
            // Each grid item is a Date. The month is compared as well as the day because the page
            // also holds days of the neighbouring months that can share the same day number.
            cell.setTime((Date) grid.getItemAtPosition(i));
            if (cell.get(Calendar.MONTH) == day.get(Calendar.MONTH) && cell.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
                // Subtracting the first visible position turns the adapter position into the index
                // of its on-screen cell.
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
                break;
            }
        }
        click(picker.findViewById(com.applandeo.materialcalendarview.R.id.positiveButton));
    }

    /** The calendar page (a grid of 42 days) of the day's month: its middle cell lies in that month. */
    private static GridView monthGrid(View view, Calendar day) {
        // The getCount() > 15 check makes sure position 15 exists before it is read.
        if (view instanceof GridView && ((GridView) view).getCount() > 15) {
            Calendar middle = Calendar.getInstance();
            middle.setTime((Date) ((GridView) view).getItemAtPosition(15));
            if (middle.get(Calendar.MONTH) == day.get(Calendar.MONTH)) return (GridView) view;
        }
        // Otherwise child views are searched depth first, and the first matching grid wins; pages
        // of other months fail the month test, and null means no grid was found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = monthGrid(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void requestToAdminWithItsBankIsStoredAsPending() {
        RequestFundActivity fund = openRequestFund();
        click(fund, R.id.etRequestTo);
        pick("Admin");
        click(fund, R.id.etPaymentMode);
        pick("BY IMPS");
        click(fund, R.id.etBank);
        pick("HDFC Bank - 50100012345678");
        // The info icon is expected to appear only once the picked bank's details are loaded.
        waitUntil("the bank's details", () -> fund.findViewById(R.id.ivInfo).getVisibility() == View.VISIBLE);
        click(fund, R.id.ivInfo);
        View bank = dialog().getWindow().getDecorView();
        assertEquals("HDFC Bank HDFC0000001 50100012345678", text(bank, R.id.tvName) + " " + text(bank, R.id.tvIFSC) + " " + text(bank, R.id.tvAccount));
        // The bank dialog is closed before the date field opens the calendar dialog that pickDay
        // reads.
        dialog().dismiss();

        type(fund, R.id.etAmount, "1500");
        click(fund, R.id.etDate);
        Calendar day = Calendar.getInstance();
        // Two days back keeps the date in the past; near the start of a month it falls in the
        // previous month, which pickDay handles.
        day.add(Calendar.DAY_OF_MONTH, -2);
        pickDay(day);
        // The form shows the date as dd/MM/yyyy, so both the field text and the stored PaymentDate
        // are compared with this format.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
        assertEquals(date, text(fund.getWindow().getDecorView(), R.id.etDate));
        type(fund, R.id.etRefNo, "UTR778899");
        type(fund, R.id.etRemark, "Weekly top up");
        assertEquals("Fund request placed, receipt id 3004", clickForMessage(fund.findViewById(R.id.btnPlaceOrder)));
        Map<String, String> sent = requests("FUND_REQUEST_Place").get(0);
        // Picking Admin is sent as payer type MasterDistributor, and the picked bank is sent as
        // its id 1.
        assertEquals("1 MasterDistributor BY IMPS 1500", sent.get("Bank_ID") + " " + sent.get("Payer_Type") + " " + sent.get("Pay_Mode") + " " + sent.get("Amount"));
        List<Map<String, String>> funds = server.records("funds");
        Map<String, String> stored = funds.get(funds.size() - 1);
        assertEquals("Pending " + date + " UTR778899 Weekly top up", stored.get("Status") + " " + stored.get("PaymentDate") + " " + stored.get("RefNo") + " " + stored.get("Payer_Remark"));
        // The negative button of the result dialog closes the form.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(fund.isFinishing());
    }

    private static void placeExpecting(RequestFundActivity fund, int tilId, String error) {
        click(fund, R.id.btnPlaceOrder);
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // value instead of a NullPointerException.
        assertEquals(error, String.valueOf(((TextInputLayout) fund.findViewById(tilId)).getError()));
    }

    @Test
    public void placeOrderNamesTheFirstMissingField() {
        RequestFundActivity fund = openRequestFund();
        placeExpecting(fund, R.id.tilRequestTo, "Please select from options");
        click(fund, R.id.etRequestTo);
        pick("Admin");
        placeExpecting(fund, R.id.tilPaymentMode, "Please select from options");
        click(fund, R.id.etPaymentMode);
        pick("BY CASH IN BANK");
        // With Admin as the upline, a bank from the list is required.
        placeExpecting(fund, R.id.tilBank, "Please select from options");

        click(fund, R.id.etRequestTo); // another upline: the payer's bank is typed instead
        pick("Distributor");
        // Switching to Distributor replaces the bank list with three typed fields, checked in
        // order: name, branch, then payer account.
        placeExpecting(fund, R.id.tilBankName, "Please enter bank name");
        type(fund, R.id.etBankName, "Canara Bank");
        placeExpecting(fund, R.id.tilBankBranch, "Please enter bank branch name");
        type(fund, R.id.etBankBranch, "Rohini");
        placeExpecting(fund, R.id.tilPayerAccount, "Please enter payer account number");
        type(fund, R.id.etPayerAccount, "1100223344");
        // An amount of 0 is rejected as not valid rather than reported as missing.
        type(fund, R.id.etAmount, "0");
        placeExpecting(fund, R.id.tilAmount, "Please enter valid deposit amount");
        type(fund, R.id.etAmount, "500");
        placeExpecting(fund, R.id.tilDate, "Please select deposit date");
        click(fund, R.id.etDate);
        // Today's date is picked, so pickDay needs no month change.
        pickDay(Calendar.getInstance());
        placeExpecting(fund, R.id.tilRefNo, "Please enter reference number");
        type(fund, R.id.etRefNo, "UTR1");
        placeExpecting(fund, R.id.tilRemark, "Please enter remark");
        // Each attempt stopped at validation, so no FUND_REQUEST_Place request was sent.
        assertTrue(requests("FUND_REQUEST_Place").isEmpty());
    }
}
