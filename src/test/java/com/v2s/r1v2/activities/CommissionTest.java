/*
 * Checks the commission slab screen: the slabs come back split by operator type into three lists,
 * each hidden until its header is tapped. One row is then read to check how the operator, margin
 * and status are shown.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommissionTest {

    @Before
    public void setUp() {
        // Runs before each test so the slab data and the signed-in session start from the same
        // state.
        reset();
    }

    @Test
    public void slabsAreSplitIntoCollapsibleSectionsByOperatorType() {
        CommissionActivity commission = openTile(signIn("ret1", "ret123", "Retailer"), "CommissionSlab", CommissionActivity.class);
        RecyclerView prepaid = commission.findViewById(R.id.rvPrepaid);
        // The prepaid list is the one waited on; by then the other two lists are asserted to hold
        // 2 rows each.
        waitUntil("the slabs", () -> prepaid.getAdapter().getItemCount() == 4);
        assertEquals(2, ((RecyclerView) commission.findViewById(R.id.rvPostpaid)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) commission.findViewById(R.id.rvDTH)).getAdapter().getItemCount());

        // Sections start collapsed, and tapping the header row shows the list.
        assertEquals(View.GONE, prepaid.getVisibility());
        click(commission, R.id.llPrepaid);
        assertEquals(View.VISIBLE, prepaid.getVisibility());
        // The holder lookup below only works for a row that has been laid out, so the row is
        // tapped first.
        tapRow(prepaid, R.id.rvPrepaid, 3);
        View bsnl = prepaid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("BSNL", text(bsnl, R.id.tvOperator));
        // The margin is shown with two decimals and a percent sign.
        assertEquals("Margin: 2.50 %", text(bsnl, R.id.tvMargin));
        assertEquals("Inactive", text(bsnl, R.id.tvStatus));
    }
}
