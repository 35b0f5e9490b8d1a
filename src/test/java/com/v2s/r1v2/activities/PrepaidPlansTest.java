/*
 * Drives the plans screen reached from the prepaid screen in two ways. With the Plans link,
 * picking a zone and then a recharge type sends one plan lookup, and a tapped plan hands its
 * amount back to the prepaid form. With the Best Offer link, offers for the typed number are
 * looked up at once. Both tests wait for the list to fill, then read the lookup the app sent
 * through requests.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrepaidPlansTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Returns the plans list once its adapter holds at least one row, so callers can read rows and
     * sent requests without racing the lookup.
     */
    private static RecyclerView plansShown(PrepaidPlansActivity plans) {
        RecyclerView list = plans.findViewById(R.id.rvList);
        waitUntil("the plans", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void zoneAndTypeFetchPlansAndATappedPlanFillsTheAmount() {
        PrepaidActivity prepaid = PrepaidTest.prepaidWith("9812345678", "", "Airtel");
        click(prepaid, R.id.tvPlans);
        Intent open = nextIntent();
        assertEquals("Airtel 9812345678 false", open.getStringExtra("Operator") + " " + open.getStringExtra("Number") + " " + open.getBooleanExtra("BestOffer", true));
        // The intent is launched by hand, so the plans screen is not tied to the prepaid screen as
        // its caller; its result is passed over below.
        PrepaidPlansActivity plans = launch(PrepaidPlansActivity.class, open);

        click(plans, R.id.etZone);
        pick("Delhi NCR");
        assertTrue(requests("Number_Plan_Lookup_Prepaid").isEmpty()); // a zone alone fetches nothing
        click(plans, R.id.etType);
        pick("3G/4G Data");
        RecyclerView list = plansShown(plans);
        Map<String, String> sent = requests("Number_Plan_Lookup_Prepaid").get(0);
        assertEquals("Airtel Delhi NCR 3G/4G Data", sent.get("Operator") + " " + sent.get("Zone") + " " + sent.get("Recharge_Type"));
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the only plan should close the plans screen with a result, and receiveResult
        // passes that code and intent to the prepaid screen as the answer to the open intent.
        tapRow(plans.getWindow().getDecorView(), R.id.rvList, 0);
        assertTrue(plans.isFinishing());
        shadowOf(prepaid).receiveResult(open, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("299", text(prepaid.getWindow().getDecorView(), R.id.etAmount));
    }

    @Test
    public void bestOfferFetchesAtOnceForTheNumber() {
        PrepaidActivity prepaid = PrepaidTest.prepaidWith("9812345678", "", "Airtel");
        click(prepaid, R.id.tvBestOffer);
        PrepaidPlansActivity plans = next(PrepaidPlansActivity.class);
        // In best-offer mode the card view stays hidden, since no zone or type is chosen before
        // the lookup.
        assertFalse(plans.findViewById(R.id.card).getVisibility() == View.VISIBLE);

        RecyclerView list = plansShown(plans);
        Map<String, String> sent = requests("Number_Plan_Lookup_Prepaid").get(0);
        assertEquals("Best Offer (R-OFFER) 9812345678", sent.get("Recharge_Type") + " " + sent.get("Number"));
        // The list is measured to 1080 px wide and at most 4000 px tall, then laid out, so its
        // first row gets a bound view holder; without a layout pass
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("₹ 179.00", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvAmount));
    }
}
