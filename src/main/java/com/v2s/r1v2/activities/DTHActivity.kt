/*
 * Collects a DTH number, amount and operator, checks them, and runs the recharge through a
 * confirmation dialog. onCreate wires the inputs and two bottom sheets, then getOperators fills
 * the list shown in the operator sheet; tapping a row stores the operator's name, code and type.
 * The fields number, amount and operatorName are shared state: the customer lookup and the
 * transaction read them, and the dialog buttons reset them. The Proceed button validates and calls
 * showStatus(1), whose positive button sends the transaction and moves the same dialog to state 2,
 * 3 or 4 depending on the response.
 */
package com.v2s.r1v2.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.OperatorAdapter
import app.api.ApiClient
import app.ui.*
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.CustomerInfo
import com.v2s.r1v2.models.Operator
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_dth.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvBalance
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvDate
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvHeading
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvName
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvPlan
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvRechargeAmount
import kotlinx.android.synthetic.main.bottom_sheet_customer_info.view.tvStatus
import kotlinx.android.synthetic.main.dialog_recharge.view.*

class DTHActivity : BaseActivity() {

    // The adapter is built around this exact list instance, so getOperators appends to it in place
    // and then notifies the adapter; swapping in a new list would leave the adapter showing the
    // old one.
    private var operators = ArrayList<Operator>()

    private lateinit var operatorAdapter: OperatorAdapter

    private var number = ""
    private var amount = ""
    private var operatorName = ""
    // opCode and operatorType are set only when an operator row is tapped, and are sent with the
    // transaction.
    private var opCode = ""
    private var operatorType = ""

    // The customer info sheet and its view are created once in onCreate and refilled on each
    // successful lookup.
    private lateinit var customerInfoView: View
    private lateinit var customerInfoSheet: BottomSheetDialog

    // Assigned only by showStatus(1); states 2 to 4 update this view and dialog, so they must
    // follow a state 1 call.
    private lateinit var rechargeView: View
    private lateinit var rechargeDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dth)

        setupToolbar(R.string.dth_recharge)
        applyStatusBarTint()

        tintTextInputLayout(tilNumber, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilAmount, adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(tilOperator, adjustLightness(getPrimaryColor(), 0.2F))

        btnProceed.backgroundTintList = getPrimaryColorList()

        // Not focusable, so tapping never opens the keyboard; the field is filled only through
        // setText when an operator is picked.
        etOperator.isFocusable = false
        etOperator.isClickable = true

        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        // The row callback indexes operators with the clicked view's tag cast to Int, so the tag
        // must hold the row's position in this list.
        operatorAdapter = OperatorAdapter(operators) { v ->
            val operator = operators[v.tag as Int]
            operatorName = operator.operatorName
            opCode = operator.opCode
            operatorType = operator.type
            tvPlans.show()
            // Can undo the show just above: with number "123" and an operator picked, the
            // 5-character check fails and tvPlans is hidden again.
            updateInfoVisibility()
            // Setting the text also fires the operator field's after-text listener, which clears
            // any "Please select operator" error.
            etOperator.setText(operatorName)
            bottomSheetDialog.dismiss()
        }
        bottomSheetView.rvBottomSheet.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bottomSheetView.rvBottomSheet.adapter = operatorAdapter

        // Errors are cleared only once the field has text; emptying a field leaves its error state
        // as it was.
        etNumber.addAfterTextChangedListener { text -> if (text.isNotEmpty()) tilNumber.isErrorEnabled = false }
        etAmount.addAfterTextChangedListener { text -> if (text.isNotEmpty()) tilAmount.isErrorEnabled = false }
        etOperator.addAfterTextChangedListener { text -> if (text.isNotEmpty()) tilOperator.isErrorEnabled = false }

        etOperator.setOnClickListener { bottomSheetDialog.show() }
        // Request code 201 is matched in onActivityResult, which copies the chosen plan's amount
        // into the amount field.
        tvPlans.setOnClickListener { startActivityForResult(Intent(this, DTHPlansActivity::class.java).putExtra("Operator", operatorName), 201) }
        tilOperator.setEndIconOnClickListener { bottomSheetDialog.show() }

        customerInfoSheet = BottomSheetDialog(this)
        val customerInfoSheetView = layoutInflater.inflate(R.layout.bottom_sheet_customer_info, null)
        customerInfoView = customerInfoSheetView
        customerInfoSheet.setContentView(customerInfoSheetView)

        tvInfo.setOnClickListener {
            if (isNetworkAvailable(true)) {
                val disposable = ApiClient.instance.apiService.lookupDthCustomer(
                        operatorName, number, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showProgress() }
                    .doFinally { hideProgress() }
                    .subscribe(
                        {
                            // Only a JSON object is parsed as customer info; any other shape of
                            // dataList is reported as an invalid DTH number.
                            if (it.dataList!! is JsonObject) {
                                val customerInfo = Gson().fromJson(it.dataList.asJsonObject.toString(), CustomerInfo::class.java)

                                customerInfoView.tvHeading.setTextColor(getPrimaryColorList())

                                customerInfoView.tvOperator.text = operatorName
                                customerInfoView.tvNumber.text = number
                                customerInfoView.tvName.text = customerInfo.customerName
                                customerInfoView.tvBalance.text = customerInfo.customerBalance
                                customerInfoView.tvDate.text = customerInfo.customerNextRecharge
                                customerInfoView.tvRechargeAmount.text = customerInfo.customerMonthlyRecharge
                                customerInfoView.tvPlan.text = customerInfo.customerPlanName
                                customerInfoView.tvStatus.text = customerInfo.customerDthConnectionStatus
                                // Red is used only for the exact string "Deactivated"; any other
                                // status, including an empty one, is shown in light green.
                                customerInfoView.tvStatus.setTextColor(
                                    getColorStateList(
                                        this, if (customerInfo.customerDthConnectionStatus == "Deactivated") R.color.colorRed else R.color.colorLightGreen
                                    )
                                )

                                customerInfoSheet.show()
                            } else {
                                this.showMessageDialog("Invalid DTH number", {})
                            }
                        },
                        { showErrorDialog(it, this) }
                    )
                // Kept in the activity's composite disposable together with the other requests.
                getCompositeDisposable().add(disposable)
            }
        }

        btnProceed.setOnClickListener {
            hideKeyboard()

            // Values are re-read from the fields on every press, so the transaction uses what is
            // on screen rather than earlier state.
            number = etNumber.text.toString()
            amount = etAmount.text.toString()
            operatorName = etOperator.text.toString()

            // Stays false when there is no network, so no dialog opens offline.
            var isValid = false

            if (isNetworkAvailable(true)) {
                // The first failing check wins and only that error is shown: number "1234" gets
                // "Please enter valid DTH number" and the amount is not checked.
                when {
                    number.isEmpty() -> tilNumber.error = "Please enter DTH number"
                    number.length < 5 -> tilNumber.error = "Please enter valid DTH number"
                    amount.isEmpty() -> tilAmount.error = "Please enter amount"
                    operatorName.isEmpty() -> tilOperator.error = "Please select operator"
                    else -> isValid = true
                }
            }

            if (isValid) showStatus(1, "")
        }

        // Runs alongside the error-clearing listener above; keeping number in sync is what lets
        // tvInfo and tvPlans appear or hide while typing.
        etNumber.addAfterTextChangedListener { text ->
            number = text
            updateInfoVisibility()
        }

        // Called once per onCreate; a second call would append the DTH operators again.
        getOperators()
    }

    private fun getOperators() {
        if (isNetworkAvailable(true)) {
            val disposable = ApiClient.instance.apiService.getOperators(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribe(
                    {
                        if (it.status == 1) {
                            // The whole operator list is parsed, and only entries whose type is
                            // exactly "DTH" are kept.
                            val operatorList = Gson().fromJson(it.dataList.asJsonArray.toString(), object : TypeToken<ArrayList<Operator>>() {}.type) as ArrayList<Operator>
                            operators.addAll(operatorList.filter { operator -> operator.type == "DTH" })
                            operatorAdapter.notifyDataSetChanged()
                        } else this.showDuplicateLoginIfNeeded(it.isAppOut)
                    },
                    { t -> showErrorDialog(t, this) }
                )
            getCompositeDisposable().add(disposable)
        }
    }

    // 1 opens the confirmation dialog; 2, 3 and 4 show success, failure and pending in it
    private fun showStatus(status: Int, message: String) {
        when (status) {
            1 -> {
                // Each state 1 call inflates a new view and builds a new dialog, replacing the
                // fields that the later states write to.
                rechargeView = View.inflate(this, R.layout.dialog_recharge, null)

                val dialogBuilder =
                    AlertDialog.Builder(this)
                        .setView(rechargeView)
                        .setCancelable(false)

                rechargeView.tvHeader.setBackgroundColor(getPrimaryColor())
                rechargeView.tvHeader.setTextColor(getTextColorList())

                rechargeView.tvOperator.text = getString(R.string.recharge_for, operatorName)
                rechargeView.tvNumber.text = number
                // The amount is converted to a Float before it is formatted into the balance
                // string.
                rechargeView.tvAmount.text = getString(R.string.balance, amount.toFloat())

                rechargeView.progressBar.indeterminateTintList = ColorStateList.valueOf(
                    adjustLightness(
                        Color.parseColor(SessionPrefsKt.getBodyColor()),
                        0.6F
                    )
                )

                rechargeDialog =
                    dialogBuilder.create()
                rechargeDialog.show()

                // The same listener serves the first send and the later "Retry", so a retry
                // resends the current number, amount and operator.
                rechargeView.btnPositive.setOnClickListener {
                    rechargeView.tvHeader.text = "Order Processing"
                    rechargeView.tvMsg.text = "Please wait..."

                    rechargeView.ivImage.hide()
                    // When offline the texts change but the buttons stay, so the user can press
                    // again once connected.
                    if (isNetworkAvailable(true)) {
                        rechargeDialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
                        rechargeDialog.getButton(DialogInterface.BUTTON_NEUTRAL).visibility = View.GONE
                        rechargeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE

                        // No progress overlay here; the dialog's "Please wait..." text stands in
                        // while the request runs.
                        val disposable = ApiClient.instance.apiService.
                                doTransaction(
                                    number, amount, operatorName, opCode, operatorType, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    when (it.status) {
                                        1 -> showStatus(2, it.msg)
                                        else -> {
                                            // Failure is shown only when showDuplicateLoginIfNeeded
                                            // returns true; otherwise the dialog stays on "Please
                                            // wait..." with all buttons hidden.
                                            if (this.showDuplicateLoginIfNeeded(it.isAppOut)) showStatus(3, it.msg)
                                        }
                                    }
                                },
                                { t ->
                                    t.printStackTrace()
                                    // A network error leaves the outcome unknown, so it is shown
                                    // as pending (state 4) rather than as a failure.
                                    showStatus(
                                        4,
                                        "Recharge Status Pending, Please check the status from Recharge Report"
                                    )
                                }
                            )
                        getCompositeDisposable().add(disposable)

                        // Hiding the dialog's own buttons while the request runs stops a second
                        // transaction being sent.
                        rechargeView.btnPositive.hide()
                        rechargeView.btnNeutral.hide()
                        rechargeView.btnNegative.hide()
                    }
                }

                // Clears only the stored number and amount; the input fields keep their text and
                // are re-read on the next Proceed. State 4 replaces this listener.
                rechargeView.btnNeutral.setOnClickListener {
                    number = ""
                    amount = ""
                    rechargeDialog.dismiss()
                }

                // Clearing etNumber fires its listener, which empties number and hides tvInfo and
                // tvPlans.
                rechargeView.btnNegative.setOnClickListener {
                    etOperator.setText("")
                    etAmount.setText("")
                    etNumber.setText("")
                    etNumber.requestFocus()
                    number = ""
                    amount = ""
                    operatorName = ""
                    rechargeDialog.dismiss()
                }
            }
            // Failure: all three buttons come back, the positive one relabelled "Retry"; the
            // neutral button keeps its state 1 listener.
            3 -> {
                rechargeView.tvHeader.text = "Order Summary"

                rechargeView.ivImage.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_cancel
                    )
                )
                rechargeView.ivImage.show()

                rechargeView.tvMsg.text = message

                rechargeView.btnPositive.show()
                rechargeView.btnNeutral.show()
                rechargeView.btnNegative.show()

                rechargeView.btnPositive.text = "Retry"

                rechargeView.btnNegative.text = "Close"
            }
            // Success shows only Close; the positive and neutral buttons stay hidden, so the same
            // recharge cannot be resent from this dialog.
            2 -> {
                rechargeView.tvHeader.text = "Order Summary"

                rechargeView.ivImage.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_check_mark_button
                    )
                )
                rechargeView.ivImage.show()

                rechargeView.tvMsg.text = message

                rechargeView.btnNegative.show()
                rechargeView.btnNegative.text = "Close"
            }
            // Pending: the neutral button now opens the recharge history for this number and
            // finishes the activity.
            4 -> {
                rechargeView.tvHeader.text = "Order Summary"

                rechargeView.ivImage.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.ic_unknown
                        )
                    )
                rechargeView.ivImage.show()
                rechargeView.tvMsg.text = message
                rechargeView.btnNeutral.show()
                rechargeView.btnNeutral.text = "Check Status"
                rechargeView.btnNeutral.setOnClickListener {
                    rechargeDialog.dismiss()
                    startActivity(Intent(this, RechargeHistoryActivity::class.java).putExtra("Number", number))
                    finish()
                }
                rechargeView.btnNegative.show()
                rechargeView.btnNegative.text = "Close"
            }
        }
    }

    private fun updateInfoVisibility() {
        // Uses the same 5-character minimum as the Proceed validation: "12345" with an operator
        // chosen shows both links, "1234" hides them.
        if (number.length >= 5 && operatorName.isNotEmpty()) {
            tvInfo.show()
            tvPlans.show()
        }
        else {
            tvInfo.hide()
            tvPlans.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Needs both an OK result and request code 201; a missing "Amount" extra leaves the field
        // empty.
        if (resultCode == RESULT_OK && requestCode == 201) etAmount.setText(data?.getStringExtra("Amount"))
    }
}
