package com.v2s.r1v2.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RolesAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.UserPreferences
import app.ui.adjustLightness
import app.ui.addAfterTextChangedListener
import app.ui.applyPrimaryTint
import app.ui.applyStatusBarTint
import app.ui.assignableRoles
import app.ui.formatTimestamp
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.paymentModes
import app.ui.primaryColor
import app.ui.primaryColorList
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import app.ui.showMessageDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.Bank
import com.v2s.r1v2.models.KeyValue
import com.v2s.r2v2.R
import f.c.a.h_2
import f.c.a.i_2
import f.c.a.j_2
import f.c.a.o
import f.c.a.p
import f.c.a.t.f_2
import f.c.a.u.e_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_request_fund.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import kotlinx.android.synthetic.main.bottom_sheet_bank_details.view.*
import java.util.Calendar

class RequestFundActivity : BaseActivity() {

    private var requestToValue = ""
    private var bankValue = ""
    private var accountNo = ""
    private var paymentMode = ""
    private var bankName = ""
    private var bankBranch = ""
    private var amount = ""
    private var depositDate = ""
    private var refNo = ""
    private var remark = ""
    private lateinit var payerAdapter: RolesAdapter
    private lateinit var modeAdapter: StringListAdapter
    private lateinit var bankAdapter: StringListAdapter
    private var bankList = arrayListOf<KeyValue>()
    private var bankTexts = arrayListOf<String>()
    private lateinit var bankDetailSheet: BottomSheetDialog
    private lateinit var selectedBank: Bank
    private lateinit var bankDetailView: View


    // Loads the bank accounts of the payer, or the details of the chosen account once one is selected
    private fun loadBankOptions() {
        if (isNetworkAvailable(this, true)) {
            // An empty bankValue asks for the list of accounts; a set bankValue asks for the
            // details of that one account.
            ApiClient.apiService.getBankOptions(
                bankValue,
                UserPreferences.username, UserPreferences.password, UserPreferences.domain, UserPreferences.securityToken
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoading(); }
                .doFinally { closeLoading(); }
                .subscribe({

                    if (it.status == 1) {
                        // The same call serves both requests, so bankValue decides how dataList is
                        // read.
                        if (bankValue.isEmpty()) {
                            bankList = Gson().fromJson(
                                it.dataList.asJsonArray.toString(),
                                object : TypeToken<java.util.ArrayList<KeyValue>>() {}.type
                            )

                            // bankTexts is the list bankAdapter was built with, so it is refilled
                            // in place rather than replaced, or the adapter would keep showing the
                            // old entries.
                            bankTexts.clear()
                            bankTexts.addAll(
                                bankList.map { kv -> kv.text }
                            )

                            bankAdapter.notifyDataSetChanged()
                        } else {
                            // Only the first entry of the returned list is used as the chosen
                            // account.
                            selectedBank = Gson().fromJson<ArrayList<Bank>>(
                                it.dataList.asJsonArray.toString(),
                                object :
                                    TypeToken<java.util.ArrayList<Bank>>() {}.type
                            )[0]
                            // These three values are what requestFund sends when the account
                            // dropdown is in use, since the typed bank fields are then hidden and
                            // not read.
                            bankName = selectedBank.bankName
                            bankBranch = selectedBank.branchAddress
                            accountNo = selectedBank.accountNo

                            // The info icon is shown only after selectedBank has been assigned, so
                            // its click handler can read the lateinit field.
                            ivInfo.show()
                        }
                    } else {
                        // Any status other than 1 is only checked for a duplicate login; no other
                        // message is shown here.
                        showDuplicateLoginIfNeeded(this, it.isAppOut)
                    }

                }, {

                    showErrorDialog(it, this)

                })
                .addTo(compositeDisposable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_fund)
        setToolbarTitle(R.string.request_fund)
        applyStatusBarTint(this)

        ivInfo.setImageTintList(primaryColorList)

        tilRequestTo.applyPrimaryTint(0.2F)
        tilPaymentMode.applyPrimaryTint(0.2F)
        tilBank.applyPrimaryTint(0.2F)
        tilBankName.applyPrimaryTint(0.2F)
        tilBankBranch.applyPrimaryTint(0.2F)
        tilPayerAccount.applyPrimaryTint(0.2F)
        tilAmount.applyPrimaryTint(0.2F)
        tilDate.applyPrimaryTint(0.2F)
        tilRefNo.applyPrimaryTint(0.2F)
        tilRemark.applyPrimaryTint(0.2F)

        btnPlaceOrder.backgroundTintList = primaryColorList


        // These fields act as pickers: they cannot take focus or bring up the keyboard, and a
        // click opens a bottom sheet or dialog instead.
        etRequestTo.isFocusable = false
        etRequestTo.isClickable = true

        etPaymentMode.isFocusable = false
        etPaymentMode.isClickable = true

        etBank.isFocusable = false
        etBank.isClickable = true

        etDate.isFocusable = false
        etDate.isClickable = true


        // One bottom sheet serves the Request To, Payment Mode and Bank pickers; each click sets
        // its own adapter on the RecyclerView before showing it.
        val bottomSheetRoleType: BottomSheetDialog =
            BottomSheetDialog(this)
        val bindingRoleType: View = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bottomSheetRoleType.setContentView(bindingRoleType)

        bindingRoleType.rvBottomSheet.layoutManager = LinearLayoutManager(this)

        payerAdapter = RolesAdapter(assignableRoles) {
            // The row's tag carries its position in the list as an Int.
            val position = it.tag as Int
            tilBank.let { vwBank ->
                if (position == 0) {
                    vwBank.show()
                    llBankDetail.hide()
                } else {
                    vwBank.hide()
                    llBankDetail.show()

                    ivInfo.hide()
                    // Clearing bankValue makes the following loadBankOptions fetch the account
                    // list rather than one account's details.
                    bankValue = ""
                    accountNo = ""
                    etBank.setText(accountNo)
                }
            }

            requestToValue = assignableRoles[position].value
            etRequestTo.setText(assignableRoles[position].name)
            tilRequestTo.isErrorEnabled = false
            bottomSheetRoleType.dismiss()
            // Runs for every role choice, so the account list is requested even when the dropdown
            // is hidden.
            loadBankOptions()
        }
        etRequestTo.setOnClickListener {
            bindingRoleType.rvBottomSheet.adapter = payerAdapter
            bottomSheetRoleType.show()
        }
        tilRequestTo.setEndIconOnClickListener {
            bindingRoleType.rvBottomSheet.adapter = payerAdapter
            bottomSheetRoleType.show()
        }


        modeAdapter = StringListAdapter(paymentModes) {
            val position = it.tag as Int
            paymentMode = paymentModes[position]
            etPaymentMode.setText(paymentMode)
            tilPaymentMode.isErrorEnabled = false
            bottomSheetRoleType.dismiss()
        }
        etPaymentMode.setOnClickListener {
            bindingRoleType.rvBottomSheet.adapter = modeAdapter
            bottomSheetRoleType.show()
        }
        tilPaymentMode.setEndIconOnClickListener {
            bindingRoleType.rvBottomSheet.adapter = modeAdapter
            bottomSheetRoleType.show()
        }


        bankAdapter = StringListAdapter(bankTexts) {
            val position = it.tag as Int
            accountNo = bankTexts[position]
            etBank.setText(accountNo)
            // single throws if the text matches no entry or more than one, so the account texts
            // must be unique within bankList.
            val bankListSelected = bankList.single { km ->
                km.text == accountNo
            }
            bankValue = bankListSelected.value
            tilBank.isErrorEnabled = false
            bottomSheetRoleType.dismiss()

            // bankValue is now set, so this call fetches the chosen account's details and reveals
            // the info icon.
            loadBankOptions()
        }
        etBank.setOnClickListener {
            // The account list is only offered after a Request To role has been picked.
            if (requestToValue.isNotEmpty()) {
                bindingRoleType.rvBottomSheet.adapter = bankAdapter
                bottomSheetRoleType.show()
            } else {
                tilRequestTo.error = "Please select from options"
            }
        }
        tilBank.setEndIconOnClickListener {
            if (requestToValue.isNotEmpty()) {
                bindingRoleType.rvBottomSheet.adapter = bankAdapter
                bottomSheetRoleType.show()
            } else {
                tilBank.error = "Please select Request To from options"
            }
        }


        etBankName.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilBankName.isErrorEnabled = false
            }
        }

        etBankBranch.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilBankBranch.isErrorEnabled = false
            }
        }

        etPayerAccount.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilPayerAccount.isErrorEnabled = false
            }
        }

        etAmount.addAfterTextChangedListener {
            // The error clears only for a whole number above zero, the same rule the submit check
            // applies.
            if (it.isNotEmpty() && it.toInt() > 0) {
                tilAmount.isErrorEnabled = false
            }
        }

        etDate.setOnClickListener {
            // The deposit date can be picked from the last 15 days up to today
            val startCalendar = Calendar.getInstance()
            // A start point 15 days before today, handed to the picker alongside calendars for
            // today.
            startCalendar.add(Calendar.DAY_OF_YEAR, -15)

            val listener = f_2 {
                // Stored as dd/MM/yyyy, the form sent with the request.
                depositDate = formatTimestamp((it[0] as Calendar).timeInMillis, "dd/MM/yyyy")
                etDate.setText(depositDate)
                tilDate.isErrorEnabled = false
            }

            val properties = e_2(this)
            properties.a = 1
            properties.B = listener
            properties.a = 1
            properties.x = Calendar.getInstance()
            properties.y = startCalendar
            properties.z = Calendar.getInstance()
            properties.b = adjustLightness(primaryColor, 0.2F)
            properties.k = primaryColor
            properties.l = ContextCompat.getColor(this, R.color.colorWhite)
            properties.d = adjustLightness(primaryColor, 0.2F)
            properties.f = adjustLightness(primaryColor, 0.2F)

            val datePicker = j_2(this, properties)
            val dialogView = LayoutInflater.from(datePicker.a_3).inflate(p.date_picker_dialog, null)
            val pagesColor = datePicker.b.j
            if (pagesColor != 0) {
                dialogView.setBackgroundColor(pagesColor)
            }
            datePicker.c = dialogView.findViewById(o.negative_button) as AppCompatButton
            datePicker.d = dialogView.findViewById(o.positive_button) as AppCompatButton
            datePicker.e_3 = dialogView.findViewById(o.today_button) as AppCompatButton
            // Hides the today button when the given calendars fall on either side of today.
            if (e.b.k.o.e_2.u0(datePicker.b.z, e.b.k.o.e_2.U()) ||
                e.b.k.o.e_2.v0(datePicker.b.y, e.b.k.o.e_2.U())
            ) {
                datePicker.e_3.visibility = View.GONE
            }
            val buttonsColor = datePicker.b.f
            if (buttonsColor != 0) {
                datePicker.c.setTextColor(buttonsColor)
                datePicker.e_3.setTextColor(datePicker.b.f)
            }
            val okEnabled = datePicker.b.a == 1
            datePicker.d.isEnabled = okEnabled
            val okColor = datePicker.b.f
            if (okColor != 0) {
                datePicker.d.setTextColor(
                    if (!okEnabled) ContextCompat.getColor(
                        datePicker.a_3,
                        f.c.a.m.disabledDialogButtonColor
                    ) else okColor
                )
            }
            datePicker.b.C = datePicker::d
            val calendarView = i_2(datePicker.a_3, datePicker.b)
            (dialogView.findViewById(o.calendarContainer) as FrameLayout).addView(calendarView)
            datePicker.b.x?.let { selected ->
                j_2.a(calendarView, selected)
            }
            val alertDialog = AlertDialog.Builder(datePicker.a_3).create()
            alertDialog.setView(dialogView)
            datePicker.c.setOnClickListener(h_2(alertDialog))
            datePicker.d.setOnClickListener { okView -> datePicker.b(alertDialog, calendarView, okView) }
            datePicker.e_3.setOnClickListener { todayView -> j_2.c(calendarView, todayView) }
            // The today button is hidden here whatever the check above decided.
            datePicker.e_3.visibility = View.GONE
            alertDialog.show()
        }

        etRefNo.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilRefNo.isErrorEnabled = false
            }
        }

        etRemark.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilRemark.isErrorEnabled = false
            }
        }


        bankDetailSheet = BottomSheetDialog(this)
        bankDetailView = layoutInflater.inflate(R.layout.bottom_sheet_bank_details, null)
        bankDetailSheet.setContentView(bankDetailView)

        ivInfo.setOnClickListener {

            bankDetailView.tvHeading.setTextColor(primaryColorList)
            bankDetailView.tvName.text = selectedBank.bankName
            bankDetailView.tvBranch.text = selectedBank.branchAddress
            bankDetailView.tvIFSC.text = selectedBank.ifscCode
            bankDetailView.tvAccount.text = selectedBank.accountNo
            bankDetailView.tvHolder.text = selectedBank.accountName
            bankDetailSheet.show()
        }

        btnPlaceOrder.setOnClickListener {
            hideKeyboard(this)

            // Typed bank details are read only when that section is visible; otherwise the values
            // taken from the selected account are kept.
            if (llBankDetail.isVisible) {
                bankName = etBankName.text.toString()
                bankBranch = etBankBranch.text.toString()
                accountNo = etPayerAccount.text.toString()
            }
            amount = etAmount.text.toString()
            refNo = etRefNo.text.toString()
            remark = etRemark.text.toString()

            var validate = false
            if (isNetworkAvailable(this, true)) {

                // Only the first failing check gets an error, so this order decides which field
                // the user is sent to first.
                when {
                    requestToValue.isEmpty() -> {
                        tilRequestTo.error = "Please select from options"
                    }
                    paymentMode.isEmpty() -> {
                        tilPaymentMode.error = "Please select from options"
                    }

                    // The dropdown and the typed fields are checked only while they are visible,
                    // matching which role was picked.
                    bankValue.isEmpty() && tilBank.isVisible -> {
                        tilBank.error = "Please select from options"
                    }
                    bankName.isEmpty() && llBankDetail.isVisible -> {
                        tilBankName.error = "Please enter bank name"
                    }

                    bankBranch.isEmpty() && llBankDetail.isVisible -> {
                        tilBankBranch.error = "Please enter bank branch name"
                    }

                    accountNo.isEmpty() && llBankDetail.isVisible -> {
                        tilPayerAccount.error = "Please enter payer account number"
                    }

                    // An amount of 0 or less is rejected along with an empty one.
                    amount.isEmpty() || amount.toInt() <= 0 -> {
                        tilAmount.error = "Please enter valid deposit amount"
                    }
                    depositDate.isEmpty() -> {
                        tilDate.error = "Please select deposit date"
                    }
                    refNo.isEmpty() -> {
                        tilRefNo.error = "Please enter reference number"
                    }

                    remark.isEmpty() -> {
                        tilRemark.error = "Please enter remark"
                    }

                    else -> {
                        validate = true
                    }
                }

            }
            // validate stays false when the first network check fails, so no request is sent.
            if (validate) {
                if (isNetworkAvailable(this, true)) {

                    ApiClient.apiService.requestFund(
                        bankValue,
                        requestToValue,
                        paymentMode,
                        bankName,
                        bankBranch,
                        accountNo,
                        amount,
                        depositDate,
                        refNo,
                        remark,
                        UserPreferences.username,
                        UserPreferences.password,
                        UserPreferences.domain,
                        UserPreferences.securityToken
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showLoading(); }
                        .doFinally { closeLoading(); }
                        .subscribe({

                            // The server message is shown for every reply; only status 1 closes
                            // the screen with RESULT_OK.
                            showMessageDialog(this, it.msg) {
                                if (it.status == 1) {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }

                        }, {

                            showErrorDialog(it, this)

                        })
                        .addTo(compositeDisposable)

                }
            }
        }

    }

}
