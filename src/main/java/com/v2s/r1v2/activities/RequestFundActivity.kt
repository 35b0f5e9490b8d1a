/*
 * Builds a fund-request form where the user picks whom to request from and a payment mode. For the
 * first payer option the user then picks one of that payer's bank accounts; for any other option
 * they type their own bank details. They also fill amount, deposit date, reference and remark, and
 * the form is sent to the server. One bottom sheet and its recycler serve three pickers, each
 * swapping in its own adapter before showing it. Choosing a payer calls loadBankOptions to fetch
 * the account list, and choosing an account calls it again to fetch that account's details, which
 * fill the bank values. The submit button checks fields in a fixed order, sends them with session
 * credentials, and closes the screen with RESULT_OK when the server reports status 1.
 */
package com.v2s.r1v2.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RolesAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.adjustLightness
import app.ui.addAfterTextChangedListener
import app.ui.tintTextInputLayout
import app.ui.applyStatusBarTint
import app.ui.getAssignableRoles
import app.ui.formatTimestamp
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.paymentModes
import app.ui.getPrimaryColor
import app.ui.getPrimaryColorList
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
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.DatePicker
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener
import com.applandeo.materialcalendarview.utils.CalendarProperties
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_request_fund.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import kotlinx.android.synthetic.main.bottom_sheet_bank_details.view.*
import java.util.Calendar

class RequestFundActivity : BaseActivity() {

    /**
     * Value of the chosen payer role; stays empty until a role is picked, and the bank picker will
     * not open while it is empty.
     */
    private var requestToValue = ""
    /**
     * Key of the chosen bank account; loadBankOptions uses its emptiness to decide between
     * fetching the account list and fetching one account's details.
     */
    private var bankValue = ""
    /**
     * Holds the picked list text, then the account number from the fetched details, or in manual
     * mode the typed payer account, whichever was set last before submission.
     */
    private var accountNo = ""
    private var paymentMode = ""
    private var bankName = ""
    private var bankBranch = ""
    /**
     * Amount, reference and remark are copied from their text fields when submit is pressed, while
     * depositDate is set by the date picker.
     */
    private var amount = ""
    private var depositDate = ""
    private var refNo = ""
    private var remark = ""
    private lateinit var payerAdapter: RolesAdapter
    private lateinit var modeAdapter: StringListAdapter
    private lateinit var bankAdapter: StringListAdapter
    /**
     * bankTexts holds the display text of each bankList entry in the same order and is the list
     * bankAdapter shows, so it is cleared and refilled in place while bankList is replaced.
     */
    private var bankList = arrayListOf<KeyValue>()
    private var bankTexts = arrayListOf<String>()
    private lateinit var bankDetailSheet: BottomSheetDialog
    /**
     * Set only when an account's details arrive; the info icon is shown after this is set and
     * hidden again when the payer switches to manual entry.
     */
    private lateinit var selectedBank: Bank
    private lateinit var bankDetailView: View


    // Loads the bank accounts of the payer, or the details of the chosen account once one is selected
    private fun loadBankOptions() {
        // Does nothing when isNetworkAvailable reports no connection.
        if (isNetworkAvailable(true)) {
            // The request runs on the io scheduler and its result is handled on the main thread;
            // progress shows on subscribe and hides on success, error or disposal, and the
            // subscription is added to compositeDisposable.
            ApiClient.instance.apiService.getFundRequestAdminBank(
                bankValue,
                SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribe({

                    // Status 1 is treated as success; any other status goes to
                    // showDuplicateLoginIfNeeded with the response's isAppOut flag.
                    if (it.status == 1) {
                        // Empty bankValue means a payer was just chosen, so dataList is parsed as
                        // KeyValue account options; otherwise it is parsed as Bank records and
                        // only the first is used.
                        if (bankValue.isEmpty()) {
                            bankList = Gson().fromJson(
                                it.dataList.asJsonArray.toString(),
                                object : TypeToken<java.util.ArrayList<KeyValue>>() {}.type
                            )

                            bankTexts.clear()
                            bankTexts.addAll(
                                bankList.map { kv -> kv.text }
                            )

                            // bankTexts is the same list object passed to bankAdapter, so
                            // notifying the adapter shows the new items.
                            bankAdapter.notifyDataSetChanged()
                        } else {
                            selectedBank = Gson().fromJson<ArrayList<Bank>>(
                                it.dataList.asJsonArray.toString(),
                                object :
                                    TypeToken<java.util.ArrayList<Bank>>() {}.type
                            )[0]
                            // The fetched account's name, branch and number become the submit
                            // values, so an account chosen from the list is sent with
                            // server-supplied details rather than typed ones.
                            bankName = selectedBank.bankName
                            bankBranch = selectedBank.branchAddress
                            accountNo = selectedBank.accountNo

                            ivInfo.show()
                        }
                    } else {
                        showDuplicateLoginIfNeeded(it.isAppOut)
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
        setupToolbar(R.string.request_fund)
        applyStatusBarTint()

        ivInfo.imageTintList = getPrimaryColorList()

        // Each input layout gets the same shade derived from the primary colour.
        tintTextInputLayout(tilRequestTo, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilPaymentMode, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilBank, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilBankName, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilBankBranch, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilPayerAccount, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilAmount, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilDate, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilRefNo, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilRemark, adjustLightness(getPrimaryColor(), 0.2F))

        btnPlaceOrder.backgroundTintList = getPrimaryColorList()


        // Non-focusable but clickable fields keep the keyboard closed and turn a tap into a click
        // that opens a picker.
        etRequestTo.isFocusable = false
        etRequestTo.isClickable = true

        etPaymentMode.isFocusable = false
        etPaymentMode.isClickable = true

        etBank.isFocusable = false
        etBank.isClickable = true

        etDate.isFocusable = false
        etDate.isClickable = true


        // One bottom sheet is reused by the payer, payment-mode and bank pickers; each opener sets
        // the recycler's adapter just before show, and each adapter's click handler dismisses this
        // same sheet.
        val bottomSheetRoleType: BottomSheetDialog =
            BottomSheetDialog(this)
        val bindingRoleType: View = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bottomSheetRoleType.setContentView(bindingRoleType)

        bindingRoleType.rvBottomSheet.layoutManager = LinearLayoutManager(this)

        val roles = getAssignableRoles()
        payerAdapter = RolesAdapter(roles) {
            // Item views carry their list position in the tag, and that position indexes roles
            // below.
            val position = it.tag as Int
            tilBank.let { vwBank ->
                if (position == 0) {
                    vwBank.show()
                    llBankDetail.hide()
                } else {
                    vwBank.hide()
                    llBankDetail.show()

                    ivInfo.hide()
                    bankValue = ""
                    accountNo = ""
                    etBank.setText(accountNo)
                }
            }

            requestToValue = roles[position].value
            etRequestTo.setText(roles[position].name)
            tilRequestTo.isErrorEnabled = false
            bottomSheetRoleType.dismiss()
            // With bankValue empty this fetches the payer's account list; if position 0 is chosen
            // while an account is still set, it fetches that account's details instead.
            loadBankOptions()
        }
        etRequestTo.setOnClickListener {
            bindingRoleType.rvBottomSheet.adapter = payerAdapter
            bottomSheetRoleType.show()
        }
        // The end icon opens the same picker as tapping the field.
        tilRequestTo.setEndIconOnClickListener {
            bindingRoleType.rvBottomSheet.adapter = payerAdapter
            bottomSheetRoleType.show()
        }


        // paymentModes is indexed by the tag position, so the adapter and this lookup use the same
        // list.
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


        // The picked text is mapped back to its key through bankList; single throws unless exactly
        // one entry has that text.
        bankAdapter = StringListAdapter(bankTexts) {
            val position = it.tag as Int
            accountNo = bankTexts[position]
            etBank.setText(accountNo)
            val bankListSelected = bankList.single { km ->
                km.text == accountNo
            }
            bankValue = bankListSelected.value
            tilBank.isErrorEnabled = false
            bottomSheetRoleType.dismiss()

            // bankValue is now non-empty, so this call fetches the chosen account's details and
            // fills selectedBank.
            loadBankOptions()
        }
        etBank.setOnClickListener {
            // The bank picker opens only after a payer is chosen; a field tap without one marks
            // the Request To input, while the end icon marks the bank input itself.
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


        // Each text listener clears its field's error once the field is non-empty, matching the
        // empty checks in the submit handler.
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
            // The error clears only for a positive whole number, e.g. "250" clears it while "0"
            // leaves it.
            if (it.isNotEmpty() && it.toInt() > 0) {
                tilAmount.isErrorEnabled = false
            }
        }

        etDate.setOnClickListener {
            // The deposit date can be picked from the last 15 days up to today
            val startCalendar = Calendar.getInstance()
            // add rolls across month and year boundaries, so the minimum is 15 days back from the
            // current moment.
            startCalendar.add(Calendar.DAY_OF_YEAR, -15)

            val listener = object : OnSelectDateListener { override fun onSelect(calendars: List<Calendar>) {
                // Only the first selected calendar is read, since the one-day picker yields a
                // single date; it is stored as day/month/four-digit-year text and sent in that
                // form.
                depositDate = formatTimestamp(calendars[0].timeInMillis, "dd/MM/yyyy")
                etDate.setText(depositDate)
                tilDate.isErrorEnabled = false
            } }

            val properties = CalendarProperties(this)
            properties.calendarType = CalendarView.ONE_DAY_PICKER
            properties.onSelectDateListener = listener
            // Opens on today and limits choices to the range from startCalendar to the current
            // moment.
            properties.calendar = Calendar.getInstance()
            properties.minimumDate = startCalendar
            properties.maximumDate = Calendar.getInstance()
            properties.headerColor = adjustLightness(getPrimaryColor(), 0.2F)
            properties.abbreviationsBarColor = getPrimaryColor()
            properties.abbreviationsLabelsColor = ContextCompat.getColor(this, R.color.colorWhite)
            properties.selectionColor = adjustLightness(getPrimaryColor(), 0.2F)

            DatePicker(this, properties).show()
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


        // The details sheet is built once and refilled from selectedBank each time the info icon
        // is tapped.
        bankDetailSheet = BottomSheetDialog(this)
        bankDetailView = layoutInflater.inflate(R.layout.bottom_sheet_bank_details, null)
        bankDetailSheet.setContentView(bankDetailView)

        ivInfo.setOnClickListener {

            bankDetailView.tvHeading.setTextColor(getPrimaryColorList())
            bankDetailView.tvName.text = selectedBank.bankName
            bankDetailView.tvBranch.text = selectedBank.branchAddress
            bankDetailView.tvIFSC.text = selectedBank.ifscCode
            bankDetailView.tvAccount.text = selectedBank.accountNo
            bankDetailView.tvHolder.text = selectedBank.accountName
            bankDetailSheet.show()
        }

        btnPlaceOrder.setOnClickListener {
            hideKeyboard()

            // In manual mode the typed bank fields become the submit values; otherwise the values
            // from the fetched account details are kept.
            if (llBankDetail.isVisible) {
                bankName = etBankName.text.toString()
                bankBranch = etBankBranch.text.toString()
                accountNo = etPayerAccount.text.toString()
            }
            amount = etAmount.text.toString()
            refNo = etRefNo.text.toString()
            remark = etRemark.text.toString()

            // validate stays false when offline, so nothing is sent.
            var validate = false
            if (isNetworkAvailable(true)) {

                // The when stops at the first failing check, so one error shows per tap, in form
                // order; e.g. with no payment mode and no amount, only the payment mode is
                // flagged.
                when {
                    requestToValue.isEmpty() -> {
                        tilRequestTo.error = "Please select from options"
                    }
                    paymentMode.isEmpty() -> {
                        tilPaymentMode.error = "Please select from options"
                    }

                    // Bank checks apply only to the visible mode: the picked account when tilBank
                    // is shown, the three typed fields when llBankDetail is shown.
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

                    // Amount must parse to a positive whole number; "0" or an empty field is
                    // rejected.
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
            if (validate) {
                // Connectivity is checked again right before sending.
                if (isNetworkAvailable(true)) {

                    // The arguments are passed by position, so their order must match the service
                    // method's parameters; session credentials come last.
                    ApiClient.instance.apiService.placeFundRequest(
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
                        SessionPrefsKt.getUsername(),
                        SessionPrefsKt.getPassword(),
                        SessionPrefsKt.getDomain(),
                        SessionPrefsKt.getSecurityToken()
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showProgress() }
                        .doFinally { hideProgress() }
                        .subscribe({

                            // The server message is shown for each response; the screen returns
                            // RESULT_OK and closes only when the dialog's callback runs with
                            // status 1, otherwise the form stays open.
                            showMessageDialog(it.msg, {
                                if (it.status == 1) {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            })

                        }, {

                            // Request or parsing failures are shown in an error dialog and the
                            // form stays open.
                            showErrorDialog(it, this)

                        })
                        .addTo(compositeDisposable)

                }
            }
        }

    }

}
