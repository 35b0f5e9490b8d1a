/*
 * Tests the fund request report: a retailer with requests sees the rows and a detail sheet for the
 * one tapped, a retailer with none sees the no-data image, and a failed report request shows the
 * generic error with the progress view hidden again. Each test signs in and opens the FundReport
 * tile.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FundReportTest {

    @Before
    public void setUp() {
        // Runs before each test so the server's report data and failure settings start from the
        // same state.
        reset();
    }

    @Test
    public void rowsAndTheDetailSheetOfARequest() {
        FundReportActivity report = openTile(signIn("ret1", "ret123", "Retailer"), "FundReport", FundReportActivity.class);
        RecyclerView list = report.findViewById(R.id.rvList);
        waitUntil("the rows", () -> list.getAdapter().getItemCount() == 3);
        // With rows present, the no-data image must not be visible.
        assertNotEquals(View.VISIBLE, report.findViewById(R.id.ivNoData).getVisibility());

        tapRow(list, R.id.rvList, 1);
        // Row 1 is the declined request; the tap opens its detail sheet as the current dialog.
        assertEquals("Declined", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvStatus));
        View details = dialog().getWindow().getDecorView();
        assertEquals("3002", text(details, R.id.tvRequestId));
        // The amount is shown with two decimals.
        assertEquals("750.50", text(details, R.id.tvAmount));
        assertEquals("Your request was declined", text(details, R.id.tvHeading2));
    }

    @Test
    public void emptyReportShowsTheNoDataImage() {
        // ret2 has no fund requests, so the report shows only the no-data image.
        FundReportActivity report = openTile(signIn("ret2", "ret234", "Retailer"), "FundReport", FundReportActivity.class);
        waitUntil("the no-data image", () -> report.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void progressIsHiddenAgainAfterARequestError() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        // Failing the request before the tile is opened makes the report's first load hit the
        // error.
        server.failNext("FUND_REQUEST_Report");
        FundReportActivity report = openTile(main, "FundReport", FundReportActivity.class);
        assertEquals("Something went wrong, Please try again!!", awaitMessage());
        // The progress view has to be hidden after an error as well as after a success.
        assertEquals(View.GONE, report.findViewById(ViewIds.progress).getVisibility());
    }
}
