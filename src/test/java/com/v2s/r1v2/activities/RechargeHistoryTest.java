/*
 * Tests the recharge report of a signed-in retailer: the four rows it lists, and the details
 * dialog a tapped row opens, with a complaint action for a successful order. It also checks how
 * the search field and the status picker become fields of RechargeHistory requests. Helpers open
 * the report and wait for its rows, run a search through the field's end icon, and read the newest
 * request sent.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryTest {

    @Before
    public void setUp() {
        reset();
    }

    /** ret1's recharge report from the dashboard tile, once its rows (newest first: 1004 .. 1001) are listed. */
    private static RechargeHistoryActivity openReport() {
        RechargeHistoryActivity history = openTile(signIn("ret1", "ret123", "Retailer"), "RechargeReports", RechargeHistoryActivity.class);
        // Waiting for exactly 4 rows lets tests index rows 0 to 3 and compare later counts against
        // the full list.
        waitUntil("the rows", () -> rows(history).getAdapter().getItemCount() == 4);
        return history;
    }

    private static RecyclerView rows(RechargeHistoryActivity history) {
        return history.findViewById(R.id.rvList);
    }

    /** Types into the search field and taps its search icon. */
    private static void search(RechargeHistoryActivity history, String query) {
        type(history, R.id.etNumber, query);
        // The end icon is found by the Material library's own id inside the layout, since the
        // search is run by tapping that icon.
        click(history.findViewById(R.id.tilNumber).findViewById(com.google.android.material.R.id.text_input_end_icon));
    }

    private static Map<String, String> lastRequest() {
        // Requests are read in send order, so the last element is the latest search.
        return requests("RechargeHistory").get(requests("RechargeHistory").size() - 1);
    }

    @Test
    public void rowDetailsAndComplaintOnASuccessfulRecharge() {
        RechargeHistoryActivity history = openReport();
        tapRow(history.getWindow().getDecorView(), R.id.rvList, 0);
        View details = dialog().getWindow().getDecorView();
        assertEquals("1004 Rollback", text(details, R.id.tvOrderId) + " " + text(details, R.id.tvStatus));
        // A rolled-back order shows no complaint button.
        assertNotEquals(View.VISIBLE, details.findViewById(R.id.btnComplain).getVisibility());

        // The assertions below read the view captured on the first tap, so they pass only if that
        // same view now shows order 1001.
        tapRow(history.getWindow().getDecorView(), R.id.rvList, 3);
        assertEquals("1001 Success 500.00", text(details, R.id.tvOrderId) + " " + text(details, R.id.tvStatus) + " " + text(details, R.id.tvAmount));
        assertEquals("Your transaction was successful", text(details, R.id.tvHeading2));
        click(details.findViewById(R.id.btnComplain));
        // The complaint is answered asynchronously, so the test waits until the message is no
        // longer empty.
        waitUntil("the complaint answer", () -> !text(details, R.id.tvMsg).isEmpty());
        assertEquals("Complaint registered, ticket number 7001", text(details, R.id.tvMsg));
        assertEquals("1001", requests("PlaceComplaintForRecharge").get(0).get("OrderID"));
    }

    @Test
    public void typedSearchAndPickedStatusReachTheServer() {
        RechargeHistoryActivity history = openReport();
        search(history, "");
        assertEquals("Enter Mobile Number or Order Id", ((TextInputLayout) history.findViewById(R.id.tilNumber)).getError().toString());
        // An empty query only sets an error on the field: the request count stays at the single
        // request of the initial load.
        assertEquals(1, requests("RechargeHistory").size());

        search(history, "9812345678");
        waitUntil("the number's two rows", () -> rows(history).getAdapter().getItemCount() == 2);
        assertEquals("9812345678", lastRequest().get("OrderID_MobileNumber"));

        click(history, R.id.etStatus);
        pick("Success");
        // Picking a status sends a third request that keeps the typed number and adds the status,
        // so both filters apply together.
        waitUntil("the status filter", () -> requests("RechargeHistory").size() == 3);
        assertEquals("9812345678 Success", lastRequest().get("OrderID_MobileNumber") + " " + lastRequest().get("Status"));
        waitUntil("one row", () -> rows(history).getAdapter().getItemCount() == 1);
    }

    @Test
    public void searchFindingNothingEmptiesTheListAndShowsTheNoDataImage() {
        RechargeHistoryActivity history = openReport();
        // Waiting for laid-out children first means the later count of 0 shows the rows were
        // removed, not merely never drawn.
        waitUntil("rows on screen", () -> rows(history).getChildCount() > 0);
        search(history, "9000000000");
        waitUntil("the no-data image", () -> history.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        // idle() is called so the list's pending layout can run before its children are counted.
        idle();
        assertEquals(0, rows(history).getChildCount());
    }
}
