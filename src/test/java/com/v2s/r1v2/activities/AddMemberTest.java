/*
 * Drives the add-member and edit-member screens end to end through AppDriver as distributor dist1
 * against the stub backend. The first test fills every field, reads the success message and checks
 * the record the server stored; the second finds an existing member on the search screen, opens it
 * for editing and checks the prefilled, locked fields and the Member_Update request; the third
 * taps Proceed with partial input, expecting one field error per tap and no Member_Join request.
 * Each test starts from reset, so member ids and record positions are the same every run.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddMemberTest {

    @Before
    public void setUp() {
        // Resets the stub server and the app's preferences so each test signs in from a fresh
        // install and sees the same seed data.
        reset();
    }

    @Test
    public void addMemberSendsMemberJoinAndTheMemberIsStored() {
        // Signs in, taps the AddMember tile on the dashboard and waits for AddMemberActivity to
        // start.
        AddMemberActivity add = openTile(signIn("dist1", "dist123", "Distributor"), "AddMember", AddMemberActivity.class);
        type(add, R.id.etFirstName, "Nina");
        type(add, R.id.etLastName, "New");
        type(add, R.id.etMobile, "9876543210");
        type(add, R.id.etEmail, "nina@demo.example");
        // Gender, state and group are picker fields: pick opens the bottom sheet and taps the
        // entry showing this text.
        pick(add, R.id.etGender, "Female");
        type(add, R.id.etAge, "25");
        type(add, R.id.etCompany, "Nina Store");
        pick(add, R.id.etState, "Maharashtra");
        type(add, R.id.etCity, "Pune");
        type(add, R.id.etAddress, "1 Lane");
        type(add, R.id.etPANNumber, "ABCDE1234F");
        type(add, R.id.etNameOnPAN, "Nina New");
        pick(add, R.id.etGroup, "Retailer Standard");
        type(add, R.id.etUserId, "nina1");
        type(add, R.id.etPassword, "nina123");

        // The server gives the new member id M1007, and its record is the seventh in members, read
        // as index 6 below.
        assertEquals("Member added successfully, member id M1007", clickForMessage(add.findViewById(R.id.btnProceed)));
        Map<String, String> stored = server.records("members").get(6);
        assertEquals("nina1", stored.get("UserId"));
        // Neither Post nor SponserId is typed on the form: Post follows the picked group, and the
        // sponsor is set by the app or server.
        assertEquals("Retailer", stored.get("Post"));
        assertEquals("M1003", stored.get("SponserId"));
        assertEquals("MH", stored.get("State")); // the picked state's value, not its name

        // The negative button of the success dialog closes the screen, which sets RESULT_OK.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void editMemberFromManageMemberIsPrefilledAndSendsMemberUpdate() {
        ManageMemberActivity manage = openTile(signIn("dist1", "dist123", "Distributor"), "ManageMember", ManageMemberActivity.class);
        type(manage, R.id.etUserId, "ret2");
        click(manage, R.id.btnSearch);
        RecyclerView list = manage.findViewById(R.id.rvList);
        // The row exists only after the search answers, and its view holder only once the list is
        // laid out, so each poll measures and lays it out by hand.
        waitUntil("the member row", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        // The row's action button opens a sheet whose tvView entry starts AddMemberActivity
        // prefilled for editing.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAction));
        click(dialog().findViewById(R.id.tvView));
        AddMemberActivity edit = next(AddMemberActivity.class);

        // The stored name Rina Kaur Retailer is split at its first space: Rina as first name, the
        // remaining words as last name.
        assertEquals("Rina", text(edit.findViewById(R.id.tilFirstName), R.id.etFirstName));
        assertEquals("Kaur Retailer", text(edit.findViewById(R.id.tilLastName), R.id.etLastName));
        assertEquals("M1005", text(edit.findViewById(R.id.tilChildMemberId), R.id.etChildMemberId));
        // Member id and mobile cannot be changed while editing.
        assertFalse(edit.findViewById(R.id.etChildMemberId).isEnabled());
        assertFalse(edit.findViewById(R.id.etMobile).isEnabled());
        assertEquals("M1003", text(edit.findViewById(R.id.card2), R.id.tvSponsorId));

        type(edit, R.id.etCity, "Gurgaon");
        assertEquals("Member M1005 updated successfully", clickForMessage(edit.findViewById(R.id.btnProceed)));
        // Only the city was typed, yet status and state are sent as loaded; Update_State carries
        // the state's name, unlike the value code MH stored by Member_Join.
        Map<String, String> sent = requests("Member_Update").get(0);
        assertEquals("M1005", sent.get("Child_Mem_ID"));
        // The locked mobile is sent empty rather than with the member's number.
        assertEquals("", sent.get("Update_Mobile"));
        assertEquals("Activate", sent.get("Update_Status"));
        assertEquals("Punjab", sent.get("Update_State"));
        // The stub applies the update to record index 4 and keeps first and last name joined in
        // Name.
        assertEquals("Gurgaon", server.records("members").get(4).get("City"));
        assertEquals("Rina Kaur Retailer", server.records("members").get(4).get("Name"));

        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void addMemberFormShowsOneErrorPerTapAndSendsNothing() {
        AddMemberActivity add = openTile(signIn("dist1", "dist123", "Distributor"), "AddMember", AddMemberActivity.class);
        // With every field empty, only the first name's error is shown.
        click(add, R.id.btnProceed);
        assertEquals("Please enter first name", error(add, R.id.tilFirstName));

        type(add, R.id.etFirstName, "Nina");
        type(add, R.id.etLastName, "New");
        // A ten-digit number starting with 5 gets the first-digit error; the five-digit 98765
        // starts with 9 and gets the length error instead.
        type(add, R.id.etMobile, "5876543210");
        click(add, R.id.btnProceed);
        assertEquals("Number should start with 6, 7, 8 or 9", error(add, R.id.tilMobile));
        type(add, R.id.etMobile, "98765");
        click(add, R.id.btnProceed);
        assertEquals("Please enter valid mobile number", error(add, R.id.tilMobile));

        type(add, R.id.etMobile, "9876543210");
        type(add, R.id.etEmail, "nina@demo.example");
        type(add, R.id.etGender, "Female");
        type(add, R.id.etCompany, "Nina Store");
        pick(add, R.id.etState, "Maharashtra");
        type(add, R.id.etCity, "Pune");
        type(add, R.id.etAddress, "1 Lane");
        // Lowercase letters make the PAN invalid; the same PAN in capitals passes below.
        type(add, R.id.etPANNumber, "abcde1234f");
        click(add, R.id.btnProceed);
        assertEquals("Please enter valid PAN number", error(add, R.id.tilPANNumber));

        type(add, R.id.etPANNumber, "ABCDE1234F");
        type(add, R.id.etNameOnPAN, "Nina New");
        type(add, R.id.etUserId, "nina1");
        // Age and group are left empty here, yet the error shown is the password's.
        click(add, R.id.btnProceed);
        assertEquals("Please enter user password", error(add, R.id.tilPassword));
        // None of the failed taps reached the server.
        assertTrue(requests("Member_Join").isEmpty());
    }
}
