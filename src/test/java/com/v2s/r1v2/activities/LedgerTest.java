/*
 * Robolectric tests for the retailer's ledger screen. The screen first loads today, then reloads
 * for a date range typed into the material range picker, then filters the loaded rows with its
 * Debit, Credit and All tabs. openLedger waits out the first load, chooseRange drives the picker
 * in its text mode, and rows forces a layout so that every row's label can be read. The tests
 * compare the dates sent in each Ledger request with dates worked out from today, so they hold on
 * any day.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Shifts today by offset days and formats the result in the default locale. Calendar.add rolls
     * over month and year ends, so an offset of -3 early in a month gives a date in the previous
     * month.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    private static LedgerActivity openLedger() {
        LedgerActivity ledger = openTile(signIn("ret1", "ret123", "Retailer"), "LedgerReports", LedgerActivity.class);
        // Waits for exactly one Ledger request and a hidden spinner, so the first load has
        // finished before a test reads the screen or counts requests.
        waitUntil("today's ledger", () -> requests("Ledger").size() == 1 && ledger.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return ledger;
    }

    /** Opens the range picker from tvDate, types both days (offsets from today) in its text mode and confirms. */
    private static void chooseRange(LedgerActivity ledger, int from, int to) {
        click(ledger, R.id.tvDate);
        View root = dialog().getWindow().getDecorView();
        // The header toggle switches the picker from its calendar to text fields, so both days can
        // be typed instead of tapped.
        click(root.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle));
        String shortDate = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern(); // what the text mode reads
        ((TextInputLayout) root.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_start)).getEditText().setText(day(from, shortDate));
        ((TextInputLayout) root.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_end)).getEditText().setText(day(to, shortDate));
        // Confirming hands the range to the activity, which either reloads or refuses it, as the
        // two tests below show.
        click(root.findViewById(com.google.android.material.R.id.confirm_button));
    }

    /** The Debit/Credit label of every row shown. */
    private static List<String> rows(LedgerActivity ledger) {
        RecyclerView list = ledger.findViewById(R.id.rvList);
        // Robolectric runs no layout pass by itself, so the list is measured at 1080 px wide and
        // up to 8000 px tall. Laying it out creates the view holders, so
        // findViewHolderForAdapterPosition returns non-null while all the rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvDebitCredit)).getText().toString());
        }
        return out;
    }

    @Test
    public void opensOnTodayAPastRangeReloadsTheChosenDaysAndTheTabsFilterThem() {
        LedgerActivity ledger = openLedger();
        // The first request covers today alone, with the same day at both ends.
        assertEquals(day(0, "dd/MM/yyyy"), requests("Ledger").get(0).get("datefrom"));
        assertEquals(day(0, "dd/MM/yyyy"), requests("Ledger").get(0).get("dateto"));
        // Nothing was booked today: the no-data image shows.
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.ivNoData).getVisibility());

        chooseRange(ledger, -3, -1);
        // The fake server's entries for the three days before today make six rows.
        waitUntil("the range's ledger", () -> ((RecyclerView) ledger.findViewById(R.id.rvList)).getAdapter().getItemCount() == 6);
        assertEquals(day(-3, "dd/MM/yyyy"), requests("Ledger").get(1).get("datefrom"));
        assertEquals(day(-1, "dd/MM/yyyy"), requests("Ledger").get(1).get("dateto"));
        // The label shows both ends as "dd MMM yyyy" joined by " - ".
        assertEquals(day(-3, "dd MMM yyyy") + " - " + day(-1, "dd MMM yyyy"), text(ledger.getWindow().getDecorView(), R.id.tvDateRange));

        // The tabs filter the six loaded rows into 4 debits and 2 credits. All shows the six
        // again, and the request count staying at 2 shows the tabs never reload.
        click(ledger, R.id.tvDebit);
        assertEquals(Arrays.asList("Debit", "Debit", "Debit", "Debit"), rows(ledger));
        click(ledger, R.id.tvCredit);
        assertEquals(Arrays.asList("Credit", "Credit"), rows(ledger));
        click(ledger, R.id.tvAll);
        assertEquals(6, rows(ledger).size());
        assertEquals(2, requests("Ledger").size());
    }

    @Test
    public void aRangeEndingInTheFutureIsRefused() {
        LedgerActivity ledger = openLedger();
        String label = text(ledger.getWindow().getDecorView(), R.id.tvDateRange);
        // A range from today to tomorrow ends in the future.
        chooseRange(ledger, 0, 1);
        assertEquals("You can not select a future date", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // A refused range leaves the label as it was and sends nothing, so the count stays at the
        // first load's 1.
        assertEquals(label, text(ledger.getWindow().getDecorView(), R.id.tvDateRange));
        assertEquals(1, requests("Ledger").size());
    }
}
