/*
 * Checks the BBPS report screen as retailer ret1: searching by consumer number through the number
 * field's end icon, and filtering by status from a bottom sheet. Each search sends Get_Report,
 * whose recorded parameters are read back from the stub server, and tapping a row opens a details
 * dialog. The local pick taps a status entry in the sheet a click has just opened and checks that
 * the status field shows it.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r1v2.AppDriver;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BbpsReportTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void searchByConsumerNumberShowsTheRowAndItsDetails() {
        BBPSReportActivity report = openTile(signIn("ret1", "ret123", "Retailer"), "BBPSReports", BBPSReportActivity.class);
        TextInputLayout tilNumber = report.findViewById(R.id.tilNumber);
        // The search is started by the field's end icon, found by Material's own id; with no
        // number it only sets an error and sends nothing.
        click(tilNumber.findViewById(com.google.android.material.R.id.text_input_end_icon));
        assertEquals("Enter Consumer Number", String.valueOf(tilNumber.getError()));
        assertTrue(requests("Get_Report").isEmpty());

        type(report, R.id.etNumber, "100200399");
        click(tilNumber.findViewById(com.google.android.material.R.id.text_input_end_icon));
        RecyclerView list = report.findViewById(R.id.rvList);
        waitUntil("the row", () -> list.getAdapter().getItemCount() == 1);
        Map<String, String> sent = requests("Get_Report").get(0);
        assertEquals("100200399", sent.get("Consumer_Number"));
        // No status was picked, so Status goes out empty alongside the number.
        assertEquals("", sent.get("Status"));

        // tapRow lays the list out until row 0 has a view holder, then taps it to open the details
        // dialog.
        tapRow(list, R.id.rvList, 0);
        assertEquals("City Power Ltd", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvOperator));
        View details = dialog().getWindow().getDecorView();
        assertEquals("5001", text(details, R.id.tvOrderId));
        assertEquals("300.00", text(details, R.id.tvDebitAmount));
        assertEquals("Your transaction was successful", text(details, R.id.tvHeading2));
    }

    @Test
    public void statusPickerOffersAllFiveStatusesAndFiltersByThem() {
        BBPSReportActivity report = openTile(signIn("ret1", "ret123", "Retailer"), "BBPSReports", BBPSReportActivity.class);
        click(report, R.id.etStatus);
        // The status sheet lists five entries.
        assertEquals(5, ((RecyclerView) dialog().findViewById(R.id.rvBottomSheet)).getAdapter().getItemCount());
        // No seeded transaction has the status Processing, so the screen shows the no-data image
        // rather than rows.
        pick(report, "Processing");
        waitUntil("the no-data image", () -> report.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);

        click(report, R.id.etStatus);
        pick(report, "Failure");
        RecyclerView list = report.findViewById(R.id.rvList);
        waitUntil("the failed row", () -> list.getAdapter().getItemCount() == 1);
        // Index 1 is the second Get_Report call, made for Failure; index 0 was the Processing
        // search.
        assertEquals("Failure", requests("Get_Report").get(1).get("Status"));
        // Rows arriving hide the no-data image left by the previous empty result.
        assertEquals(View.GONE, report.findViewById(R.id.ivNoData).getVisibility());
        tapRow(list, R.id.rvList, 0);
        assertEquals("AQ9999", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvNumber));
        assertEquals("Your transaction was unsuccessful", text(dialog().getWindow().getDecorView(), R.id.tvHeading2));
    }

    /** Taps only the row of the shown status sheet that has this text. */
    private static void pick(Activity activity, String name) {
        // The sheet was opened by the caller's click, so only the entry is tapped here.
        AppDriver.pick(name);
        assertEquals(name, text(activity.findViewById(R.id.tilStatus), R.id.etStatus));
    }
}
