/*
 * Shows a searchable list of members for the signed-in user and lets them act on one of them. Text
 * watchers and a role bottom sheet write the four filter fields, and the search button sends them
 * with the session credentials through fetchMembers. onMembersLoaded writes the response into the
 * shared members list that the adapter displays. Tapping a row opens an action sheet: editing is
 * always offered, while transfer and balance depend on the user's role and the member's post. Edit
 * and transfer open other screens with request code 101, and an OK result from either reloads the
 * list.
 */
package com.v2s.r1v2.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.MemberReportAdapter
import app.adapter.RolesAdapter
import app.api.ApiClient
import app.ui.handlers.DismissDialogAction
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.applyStatusBarTint
import app.ui.getAllRoles
import app.ui.getPrimaryColorList
import app.ui.hide
import app.ui.isNetworkAvailable
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import app.ui.showMessageDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.Balance
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.MemberReport
import com.v2s.r1v2.models.Roles
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ManageMemberActivity : BaseActivity() {

    /**
     * These four filter values are passed unchanged to getMemberReport. Each starts empty and
     * changes only through the text watchers or a role pick.
     */
    var childMemberId = ""
    var mobile = ""
    var userId = ""
    var role = ""
    /**
     * Closes the balance dialog that is showing. It starts as a no-op and is replaced each time
     * showBalance builds a new dialog.
     */
    var onBalanceDismiss: () -> Unit = {}
    /**
     * A status of 1 builds the balance dialog; any other status shows only balance.msg in a
     * message dialog.
     */
    private fun showBalance(balance: Balance) {
        if (balance.status == 1) {
            val builder = AlertDialog.Builder(this)
            val promptsView = View.inflate(this, R.layout.dialog_balance, null)
            builder.setView(promptsView)
            promptsView.findViewById<AppCompatImageView>(ViewIds.ivClose)
                .imageTintList = getPrimaryColorList()
            promptsView.findViewById<AppCompatTextView>(ViewIds.tvBalance).text =
                getString(R.string.balance, balance.balance.replace("INR", "").toFloat())
            promptsView.findViewById<AppCompatImageView>(ViewIds.ivClose)
                .setOnClickListener(this::dismissBalance)
            // Back presses and outside taps are ignored, so the close icon is the only way to
            // dismiss the dialog.
            builder.setCancelable(false)
            val alertDialog = builder.create()
            // A transparent window background lets the inflated layout's own background show as
            // the dialog shape.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()
            // Assigned after the dialog is created, so the close icon's handler dismisses this
            // dialog and not an earlier one.
            onBalanceDismiss = DismissDialogAction(alertDialog)
        } else showMessageDialog(balance.msg, {})
    }

    private fun dismissBalance(view: View) = onBalanceDismiss()
    private fun showBalanceLoading() {
        showProgress()
    }

    private fun hideBalanceLoading() {
        hideProgress()
    }

    private fun onBalanceError(throwable: Throwable) =
        showErrorDialog(throwable, this)

    /**
     * Gson needs the TypeToken to build ArrayList<MemberReport>, because a plain class literal
     * loses the element type to erasure.
     */
    private fun onMembersLoaded(baseResponse: BaseResponse) {
        if (baseResponse.status == 1) {
            val list = Gson().fromJson<ArrayList<MemberReport>>(
                baseResponse.dataList.asJsonArray.toString(),
                object : TypeToken<ArrayList<MemberReport>>() {}.type
            )
            // The list is cleared and refilled instead of replaced, because the adapter holds this
            // same ArrayList instance.
            members.clear()
            members.addAll(list)
            memberAdapter.notifyDataSetChanged()
            // An empty but successful result shows the no-data image instead of a blank list.
            if (list.size > 0) findViewById<AppCompatImageView>(ViewIds.ivNoData).hide()
            else findViewById<AppCompatImageView>(ViewIds.ivNoData).show()
        } else {
            // On a failed status, rows are cleared only when dataList is JSON null. Otherwise the
            // previous results stay on screen.
            showDuplicateLoginIfNeeded(baseResponse.isAppOut)
            if (baseResponse.dataList.isJsonNull) {
                findViewById<AppCompatImageView>(ViewIds.ivNoData).show()
                members.clear()
                memberAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onMembersError(throwable: Throwable) =
        showErrorDialog(throwable, this)

    private fun showMembersLoading() {
        showProgress()
    }

    private fun hideMembersLoading() {
        hideProgress()
    }

    /**
     * The adapter's row tag is used as an index into the same list it displays. Key "0" clears
     * both the filter and the field. Any other key filters by item.value while the field shows
     * item.name.
     */
    private fun onRoleSelected(list: List<Roles>, bottomSheetRole: BottomSheetDialog, view: View) {
        val item = list[view.tag as Int]
        val name = if (item.key == "0") {
            role = ""
            ""
        } else {
            role = item.value
            item.name
        }
        findViewById<AutoCompleteTextView>(ViewIds.etRole).setText(name)
        bottomSheetRole.dismiss()
    }

    /**
     * The role field and its end icon open the same sheet.
     */
    private fun onRoleClick(bottomSheetRole: BottomSheetDialog, view: View) =
        bottomSheetRole.show()

    private fun onRoleIconClick(bottomSheetRole: BottomSheetDialog, view: View) =
        bottomSheetRole.show()

    private fun onMemberClick(view: View) {
        // The row tag indexes into members, so it must match the adapter's position in that list.
        val item = members[view.tag as Int]
        val bottomSheet = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_action, null)
        bottomSheet.setContentView(sheetView)
        val roles = getAllRoles()
        // Transfer and balance actions depend on the user's role and the member's post
        val allowTransfer = when {
            // The user's stored role is compared with roles[n].key and the member's post with
            // roles[n-1].value. For example, a user holding roles[3] may act on members whose post
            // is roles[2]. getAllRoles must return at least five entries, or these lookups throw.
            SessionPrefsKt.getRole() == roles[2].key && item.post == roles[1].value -> true
            SessionPrefsKt.getRole() == roles[3].key && item.post == roles[2].value -> true
            SessionPrefsKt.getRole() == roles[4].key && item.post == roles[3].value -> true
            // A user holding roles[4] on a white-label session may act on any member, whatever the
            // member's post.
            SessionPrefsKt.getRole() == roles[4].key && SessionPrefsKt.isWhiteLabel() -> true
            else -> false
        }
        sheetView.findViewById<LinearLayout>(ViewIds.llTransfer).also {
            if (allowTransfer) it.show() else it.hide()
        }
        // Balance shares the transfer flag, so both actions are always shown or hidden together.
        sheetView.findViewById<LinearLayout>(ViewIds.llBalance).also {
            if (allowTransfer) it.show() else it.hide()
        }

        sheetView.findViewById<AppCompatTextView>(ViewIds.tvView)
            .setOnClickListener { onEditMember(item, bottomSheet, it) }
        sheetView.findViewById<AppCompatTextView>(ViewIds.tvTransfer)
            .setOnClickListener { onTransferMember(item, bottomSheet, it) }
        sheetView.findViewById<AppCompatTextView>(ViewIds.tvBalance)
            .setOnClickListener { onBalanceClick(item, bottomSheet, it) }
        bottomSheet.show()
    }

    /**
     * The sheet is dismissed whether or not the network check passes. The progress indicator is
     * shown on subscribe and hidden in doFinally on either outcome.
     */
    private fun onBalanceClick(memberReport: MemberReport, bottomSheetDialog: BottomSheetDialog, view: View) {
        val memberMobile = memberReport.mobile
        if (isNetworkAvailable(true))
            ApiClient.instance.apiService.checkMemberBalance(
                memberMobile,
                SessionPrefsKt.getUsername(),
                SessionPrefsKt.getPassword(),
                SessionPrefsKt.getDomain(),
                SessionPrefsKt.getSecurityToken()
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showBalanceLoading() }
                .doFinally { hideBalanceLoading() }
                .subscribe(
                    { b -> showBalance(b) },
                    { t -> onBalanceError(t) }
                )
                .also {
                    // The subscription is kept in compositeDisposable, alongside the ones from
                    // fetchMembers.
                    compositeDisposable.add(it)
                }
        bottomSheetDialog.dismiss()
    }

    /**
     * Called by the search button and by a successful result from the edit or transfer screen.
     * Each call sends whatever filter values are current at that moment.
     */
    fun fetchMembers() {
        if (isNetworkAvailable(true))
            ApiClient.instance.apiService.getMemberReport(
                childMemberId,
                mobile,
                userId,
                role, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showMembersLoading() }
                .doFinally { hideMembersLoading() }
                .subscribe(
                    { b -> onMembersLoaded(b) },
                    { t -> onMembersError(t) }
                )
                .also {
                    compositeDisposable.add(it)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_member)
        // This local role is the signed-in user's session role and shadows the role field, which
        // holds the filter value.
        val role = SessionPrefsKt.getRole()
        setupToolbar(R.string.manage_member)
        applyStatusBarTint()
        findViewById<TextInputLayout>(ViewIds.tilChildMemberId).let {
            // The same small corner radius is set on every top, bottom, start and end corner of
            // each of the four input boxes.
            it.setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)
        }
        findViewById<TextInputLayout>(ViewIds.tilMobile).let {
            it.setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)
        }
        findViewById<TextInputLayout>(ViewIds.tilUserId).let {
            it.setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)
        }
        findViewById<TextInputLayout>(ViewIds.tilRole).let {
            it.setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)
        }
        findViewById<MaterialButton>(ViewIds.btnSearch).backgroundTintList = getPrimaryColorList()

        // The field text is read again here rather than taken from s. Typing anything clears an
        // earlier error on the box.
        findViewById<TextInputEditText>(ViewIds.etChildMemberId).addAfterTextChangedListener { s ->
            childMemberId =
                findViewById<TextInputEditText>(ViewIds.etChildMemberId).text.toString()
            if (s.isNotEmpty()) {
                findViewById<TextInputLayout>(ViewIds.tilChildMemberId).isErrorEnabled = false
            }
        }

        findViewById<TextInputEditText>(ViewIds.etMobile).addAfterTextChangedListener { s ->
            mobile =
                findViewById<TextInputEditText>(ViewIds.etMobile).text.toString()
            if (s.isNotEmpty()) {
                findViewById<TextInputLayout>(ViewIds.tilMobile).isErrorEnabled = false
            }
        }

        findViewById<TextInputEditText>(ViewIds.etUserId).addAfterTextChangedListener { s ->
            userId =
                findViewById<TextInputEditText>(ViewIds.etUserId).text.toString()
            if (s.isNotEmpty()) {
                findViewById<TextInputLayout>(ViewIds.tilUserId).isErrorEnabled = false
            }
        }

        // Not focusable so no keyboard opens; taps reach the click listener that opens the role
        // sheet.
        findViewById<AutoCompleteTextView>(ViewIds.etRole).isFocusable = false
        findViewById<AutoCompleteTextView>(ViewIds.etRole).isClickable = true
        val bottomSheetRole = BottomSheetDialog(this)
        val rolesSheet = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bottomSheetRole.setContentView(rolesSheet)
        // Roles offered in the filter depend on the signed-in user's role
        val list = when (role) {
            "1" -> getAllRoles().dropLast(4).toMutableList()
            "2" -> getAllRoles().dropLast(3).toMutableList()
            "3" -> getAllRoles().dropLast(2).toMutableList()
            else -> getAllRoles()
        }
        // The same list instance feeds the adapter and onRoleSelected, so tag indexes line up with
        // the rows shown.
        val rolesAdapter = RolesAdapter(list) { view -> onRoleSelected(list, bottomSheetRole, view) }
        rolesSheet.findViewById<RecyclerView>(ViewIds.rvBottomSheet)
            .layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rolesSheet.findViewById<RecyclerView>(ViewIds.rvBottomSheet).adapter = rolesAdapter

        findViewById<AutoCompleteTextView>(ViewIds.etRole).setOnClickListener { view ->
            onRoleClick(bottomSheetRole, view)
        }
        findViewById<TextInputLayout>(ViewIds.tilRole).setEndIconOnClickListener { view ->
            onRoleIconClick(bottomSheetRole, view)
        }
        // memberAdapter must be set before onMembersLoaded runs. Fetches start only from user
        // clicks registered after this point.
        memberAdapter = MemberReportAdapter(members) { view -> onMemberClick(view) }
        findViewById<RecyclerView>(ViewIds.rvList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rvList).adapter = memberAdapter
        findViewById<MaterialButton>(ViewIds.btnSearch).setOnClickListener { view ->
            onSearchClick(view)
        }
    }

    private fun onSearchClick(view: View) = fetchMembers()

    /**
     * The member is passed under its class name as the extra key. Request code 101 lets
     * onActivityResult trigger a reload.
     */
    private fun onEditMember(memberReport: MemberReport, bottomSheetDialog: BottomSheetDialog, view: View) {
        startActivityForResult(
            Intent(this, AddMemberActivity::class.java)
                .putExtra(MemberReport::class.java.name, memberReport),
            101
        )
        bottomSheetDialog.dismiss()
    }

    /**
     * Shares request code 101 with edit, so an OK result from either screen refreshes the list.
     */
    private fun onTransferMember(memberReport: MemberReport, bottomSheetDialog: BottomSheetDialog, view: View) {
        startActivityForResult(
            Intent(this, FundTransferActivity::class.java)
                .putExtra(MemberReport::class.java.name, memberReport),
            101
        )
        bottomSheetDialog.dismiss()
    }

    /**
     * Shared between onMembersLoaded, onMemberClick and the adapter, and mutated only in place.
     */
    val members = arrayListOf<MemberReport>()
    lateinit var memberAdapter: MemberReportAdapter
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and any non-OK results leave the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 101)
            fetchMembers()
    }
}
