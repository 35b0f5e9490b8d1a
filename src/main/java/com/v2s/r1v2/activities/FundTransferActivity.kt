/*
 * Lets the user pick or type a recipient by mobile number or member id, verify it against the
 * server, and send an amount to that member. Text typed into the member field sets the memId and
 * mobile fields. The end icon or a dropdown pick fills member and reveals the details panel, and
 * the transfer button calls the API only while that panel is visible. On create, the downline
 * member list is fetched once to feed the dropdown. Each request runs on the io scheduler, reports
 * back on the main thread, is wrapped in showProgress and hideProgress, and has its disposable
 * added to compositeDisposable.
 */
package com.v2s.r1v2.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.ViewIds
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.applyStatusBarTint
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.getPrimaryColorList
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import app.ui.showMessageDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.MemberReport
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FundTransferActivity : BaseActivity() {
    /**
     * Hold the recipient as typed. After a text change at most one of memId and mobile is
     * non-empty, while the intent path and a dropdown pick set both from the member.
     */
    var memId = ""
    var mobile = ""
    /**
     * Copy of the amount field, taken on each transfer click and used by both the validation and
     * the request.
     */
    var amount = ""
    /**
     * Recipient whose details are shown and whose mobile the transfer sends. It starts empty and
     * is replaced by the intent extra, a dropdown pick or verifyMember.
     */
    var member = MemberReport()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_transfer)

        // Check if member data is passed through Intent
        if (intent.hasExtra(MemberReport::class.java.name)) {
            // The member arrives with its class name as the key. Its fields are copied before the
            // text watcher is registered below, so this setText does not pass through the digit/id
            // split.
            member = intent?.getSerializableExtra(MemberReport::class.java.name) as MemberReport
            findViewById<AutoCompleteTextView>(ViewIds.etMemberId).setText(member.mobile)
            memId = member.memID
            mobile = member.mobile
            showMemberDetails()
        }
        setupToolbar(R.string.fund_transfer)
        applyStatusBarTint()

        // Sets the same small corner radius on all four corners of each of the three input boxes.
        findViewById<TextInputLayout>(ViewIds.tilMemberId)
            .setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)
        findViewById<TextInputLayout>(ViewIds.tilAmount)
            .setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)
        findViewById<TextInputLayout>(ViewIds.tilConfirmAmount)
            .setBoxCornerRadii(0.2f, 0.2f, 0.2f, 0.2f)

        findViewById<MaterialButton>(ViewIds.btnTransfer).backgroundTintList = getPrimaryColorList()

        // The end icon runs the first two checks of the transfer button and, if they pass, asks
        // the server for the member. For example, mobile "98765" has 5 digits and is rejected,
        // while a non-digit id such as "AB12" goes straight to verifyMember.
        findViewById<TextInputLayout>(ViewIds.tilMemberId).setEndIconOnClickListener {
            if (mobile.isEmpty() && memId.isEmpty()) {
                findViewById<TextInputLayout>(ViewIds.tilMemberId).error =
                    "Enter Mobile Number or Member Id"
            } else if (mobile.isNotEmpty() && mobile.length < 10) {
                findViewById<TextInputLayout>(ViewIds.tilMemberId).error =
                    "Please enter valid mobile number"
            } else {
                hideKeyboard()
                verifyMember()
            }
        }

        // For example, "9876543210" sets mobile to that text and memId to "", while "AB12" sets
        // memId to "AB12" and mobile to "". Any non-empty edit leaves the details panel as it was.
        findViewById<AutoCompleteTextView>(ViewIds.etMemberId).addAfterTextChangedListener {
            // Typed digits are kept as the mobile number, other text as the member id.
            if (it.all(Char::isDigit)) { mobile = it; memId = "" } else { memId = it; mobile = "" }
            if (it.isNotEmpty()) {
                findViewById<TextInputLayout>(ViewIds.tilMemberId).isErrorEnabled = false
            } else {
                // Clearing the field hides the details and resets the member.
                findViewById<LinearLayout>(ViewIds.llDetails).hide()
                member = MemberReport()
                mobile = ""
            }
        }
        // Focusing the field clears its error, so a retry starts without the old message.
        findViewById<AutoCompleteTextView>(ViewIds.etMemberId).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) findViewById<TextInputLayout>(ViewIds.tilMemberId).isErrorEnabled = false
        }
        findViewById<TextInputEditText>(ViewIds.etAmount).addAfterTextChangedListener {
            if (it.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilAmount).isErrorEnabled =
                false
        }
        findViewById<TextInputEditText>(ViewIds.etConfirmAmount).addAfterTextChangedListener {
            if (it.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilConfirmAmount).isErrorEnabled =
                false
        }
        // Checks run in order and only the first failing one sets an error. The request is made
        // only when all pass and the details panel is visible, which happens only after the intent
        // extra, a dropdown pick or a successful verifyMember.
        findViewById<MaterialButton>(ViewIds.btnTransfer).setOnClickListener {
            hideKeyboard()
            val amt = findViewById<TextInputEditText>(ViewIds.etAmount).text.toString()
            amount = amt
            val confirmAmt =
                findViewById<TextInputEditText>(ViewIds.etConfirmAmount).text.toString()
            var isValid = false
            if (isNetworkAvailable(true)) {
                // A member id alone skips the 10-digit length check.
                if (mobile.isEmpty() && memId.isEmpty()) {
                    findViewById<TextInputLayout>(ViewIds.tilMemberId).error =
                        "Please Enter Mobile Number or Member Id"
                } else if (mobile.isNotEmpty() && mobile.length < 10) {
                    findViewById<TextInputLayout>(ViewIds.tilMemberId).error =
                        "Please enter valid mobile number"
                } else if (amount.isEmpty()) {
                    findViewById<TextInputLayout>(ViewIds.tilAmount).error = "Please Enter Amount"
                } else if (amount != confirmAmt) {
                    // The amounts are compared as raw strings, so "100" and "100.0" count as
                    // different.
                    findViewById<TextInputLayout>(ViewIds.tilConfirmAmount).error =
                        "Amount and Confirm Amount should be identical"
                } else if (findViewById<LinearLayout>(ViewIds.llDetails).isVisible) {
                    // A visible details panel is taken as proof that member was filled by a
                    // verification step.
                    isValid = true
                } else {
                    findViewById<TextInputLayout>(ViewIds.tilMemberId).error =
                        "Verify Mobile No/Member Id before money transfer"
                }
            }
            if (isValid) {
                if (isNetworkAvailable(true)) {
                    // The request sends member.mobile, the number of the member whose details are
                    // shown, not the typed mobile field, along with the session's stored
                    // credentials.
                    val disposable = ApiClient.instance.apiService
                        .transferAmountToMember(
                            member.mobile, amount,
                            SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(),
                            SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showProgress() } // Show loader
                        .doFinally { hideProgress() }
                        .subscribe(
                            { response: BaseResponse ->
                                // Success response handling
                                if (response.status == 1) {
                                    // After a successful transfer both amount fields are cleared
                                    // and the member is fetched again, so the panel shows
                                    // refreshed details, including balance.
                                    showMessageDialog(response.msg, {
                                        findViewById<TextInputEditText>(ViewIds.etAmount).text?.clear()
                                        findViewById<TextInputEditText>(ViewIds.etConfirmAmount).text?.clear()
                                        verifyMember()
                                    })
                                } else {
                                    // A failed status shows the remark and message joined by a
                                    // space and leaves the form as it is.
                                    showMessageDialog("${response.remark} ${response.msg}", {})
                                }
                            },
                            { error ->
                                // Error handling
                                showErrorDialog(error, this)
                            }
                        )

                    compositeDisposable.add(disposable)
                }
            }
        }
        // Loads the downline members once per creation to feed the dropdown. Without a network the
        // field still accepts typed input.
        if (isNetworkAvailable(true)) {
            val disposable = ApiClient.instance.apiService
                .getDownlineMembers(
                    SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(),
                    SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() } // Show loader
                .doFinally { hideProgress() }
                .subscribe(
                    { response: BaseResponse ->
                        // Success response handling
                        if (response.status == 1) {
                            // dataList is read as a JSON array and mapped to MemberReport objects
                            // through Gson.
                            val list = Gson().fromJson<ArrayList<MemberReport>>(
                                response.dataList.asJsonArray.toString(),
                                object :
                                    TypeToken<ArrayList<MemberReport>>() {}.type
                            )
                            val memberList = ArrayList<String>()
                            list.forEach {
                                // Each entry is shown as "mobile - name". The item click below
                                // relies on this format to recover the mobile as the text before
                                // the first space.
                                memberList.add("${it.mobile} - ${it.name}")
                            }
                            val arrayAdapter = ArrayAdapter(
                                this, android.R.layout.simple_list_item_1,
                                memberList
                            )
                            findViewById<AutoCompleteTextView>(ViewIds.etMemberId).setAdapter(
                                arrayAdapter
                            )
                            // Suggestions appear from the first typed character.
                            findViewById<AutoCompleteTextView>(ViewIds.etMemberId).threshold = 1
                            findViewById<AutoCompleteTextView>(ViewIds.etMemberId)
                                .setOnItemClickListener { parent, view, position, id ->
                                    val v = list.single {
                                        it.mobile ==
                                                parent.getItemAtPosition(position).toString()
                                                    .split(" ")[0]
                                    }
                                    // Setting both memId and mobile from the picked member, then
                                    // showing its details, marks it as verified for the transfer
                                    // button.
                                    member = v
                                    memId = member.memID
                                    mobile = member.mobile
                                    showMemberDetails()
                                }
                        } else {
                            // On a non-success status only the duplicate-login handler is called,
                            // with the response's isAppOut flag.
                            showDuplicateLoginIfNeeded(response.isAppOut)
                        }
                    },
                    { error ->
                        // Error handling
                        showErrorDialog(error, this)
                    }
                )
            compositeDisposable.add(disposable)
        }

    }

    /**
     * Reveals the details panel, which the transfer button treats as the verification gate, and
     * fills it from member. The balance is formatted through the balance string resource.
     */
    fun showMemberDetails() {
        findViewById<LinearLayout>(ViewIds.llDetails).show()
        findViewById<AppCompatTextView>(ViewIds.tvName).text = member.name
        findViewById<AppCompatTextView>(ViewIds.tvMemberId).text = member.memID
        findViewById<AppCompatTextView>(ViewIds.tvRole).text = member.post
        findViewById<AppCompatTextView>(ViewIds.tvBalance).text =
            getString(R.string.balance, member.balance)
    }

    /**
     * Looks up the member by memId and mobile, one of which is empty after typing, passing two
     * empty strings for the remaining arguments. On success it takes the first returned entry as
     * member. It is called from the end icon and after each successful transfer.
     */
    fun verifyMember() {
        if (isNetworkAvailable(true)) {
            val disposable = ApiClient.instance.apiService
                .getMemberReport(memId, mobile, "", "", SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                } // Show loader
                .doFinally { hideProgress() }
                .subscribe(
                    { response: BaseResponse ->
                        // Success response handling
                        if (response.status == 1) {
                            val list = Gson().fromJson<ArrayList<MemberReport>>(
                                response.dataList.asJsonArray.toString(),
                                object :
                                    TypeToken<ArrayList<MemberReport>>() {}.type
                            )
                            // When the server returns several entries, only the first is used.
                            member = list[0]
                            showMemberDetails()
                        } else {
                            showDuplicateLoginIfNeeded(response.isAppOut)
                        }
                    },
                    { error ->
                        // Error handling
                        showErrorDialog(error, this)
                    }
                )
            compositeDisposable.add(disposable)
        }
    }
}
