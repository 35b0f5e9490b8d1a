/*
 * Robolectric tests for a distributor's member list. search taps Search and waits for a new
 * Member_Report request, the expected row count and a hidden spinner. row lays the list out, so a
 * row's views can be read, and actions opens a row's action sheet. The tests cover searching by
 * role, an empty result, and the row actions for balance and fund transfer.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManageMemberTest {

    @Before
    public void setUp() {
        reset();
    }

    private static ManageMemberActivity openMembers() {
        // Member management is opened as a distributor.
        return openTile(signIn("dist1", "dist123", "Distributor"), "ManageMember", ManageMemberActivity.class);
    }

    private static RecyclerView list(ManageMemberActivity members) {
        return members.findViewById(R.id.rvList);
    }

    private static void search(ManageMemberActivity members, int expectedRows) {
        // Counting requests first makes the wait require a new request, so rows left from an
        // earlier search cannot satisfy it.
        int before = requests("Member_Report").size();
        click(members, R.id.btnSearch);
        waitUntil("the search", () -> requests("Member_Report").size() > before && list(members).getAdapter().getItemCount() == expectedRows
                && members.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
    }

    /** The row's view, laid out. */
    private static View row(ManageMemberActivity members, int position) {
        RecyclerView list = list(members);
        // Robolectric runs no layout pass, so the list is measured and laid out to make the row's
        // view holder exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's action button and gives the action sheet. */
    private static View actions(ManageMemberActivity members, int position) {
        click(row(members, position).findViewById(R.id.btnAction));
        return dialog().getWindow().getDecorView();
    }

    @Test
    public void searchingByRoleListsThoseMembers() {
        ManageMemberActivity members = openMembers();
        click(members, R.id.etRole);
        tapRow(dialog().getWindow().getDecorView(), R.id.rvBottomSheet, 1); // Retailer
        assertEquals("Retailer", text(members.getWindow().getDecorView(), R.id.etRole));
        // Three retailers are expected for this role.
        search(members, 3);

        // The chosen role is sent as Child_Post.
        assertEquals("Retailer", requests("Member_Report").get(0).get("Child_Post"));
        assertEquals("Ravi Retailer", text(row(members, 0), R.id.tvName));
        assertEquals("Deactivate", text(row(members, 2), R.id.tvStatus));
    }

    @Test
    public void theRowActionsShowTheBalanceAndOpenTheTransferForTheMember() {
        ManageMemberActivity members = openMembers();
        search(members, 3);

        View sheet = actions(members, 0);
        // The sheet shows the balance entry for this member.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llBalance).getVisibility());
        click(sheet.findViewById(R.id.tvBalance));
        waitUntil("the balance", () -> dialog().findViewById(R.id.ivClose) != null);
        // The dialog text is the balance string resource formatted with 1000.0, so it follows the
        // resource's wording and number format.
        assertEquals(members.getString(R.string.balance, 1000.0), ((TextView) dialog().findViewById(R.id.tvBalance)).getText().toString());
        // The member's mobile is what the balance request sends as Mobile_MemID.
        assertEquals("9000000004", requests("Member_Check_Balance").get(0).get("Mobile_MemID"));
        click(dialog().findViewById(R.id.ivClose));

        // A new sheet is opened from the same row for the transfer action.
        click(actions(members, 0).findViewById(R.id.tvTransfer));
        Intent open = nextIntent();
        assertEquals(FundTransferActivity.class.getName(), open.getComponent().getClassName());
        // Launching with the captured intent lets the transfer screen read the member id and name
        // the list put into it.
        FundTransferActivity transfer = launch(FundTransferActivity.class, open);
        assertEquals("9000000004", text(transfer.getWindow().getDecorView(), R.id.etMemberId));
        assertEquals("Ravi Retailer", text(transfer.getWindow().getDecorView(), R.id.tvName));
    }

    @Test
    public void aSearchWithoutMatchesEmptiesTheListAndShowsTheNoDataImage() {
        ManageMemberActivity members = openMembers();
        search(members, 3);
        type(members, R.id.etUserId, "nobody");
        // A user id with no match must empty the list instead of keeping the three earlier rows.
        search(members, 0);
        assertEquals(View.VISIBLE, members.findViewById(R.id.ivNoData).getVisibility());
        assertEquals("nobody", requests("Member_Report").get(1).get("User_ID"));
    }
}
