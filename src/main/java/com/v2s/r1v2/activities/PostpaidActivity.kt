/*
 * Runs the postpaid recharge screen: on start it fetches the operator list, keeps only entries of
 * type "Postpaid" and shows them in a bottom sheet, while the user types a number (or picks a
 * contact) and an amount. Proceed validates the fields and opens a confirmation dialog. Confirming
 * sends the transaction, and the reply switches that same dialog into a success, failure or
 * pending layout. The form values cached in the fields, and the dialog and its view, are shared
 * across these steps. The dialog and its view exist only after the confirmation state has been
 * shown once.
 */
package com.v2s.r1v2.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OperatorAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.adjustLightness
import app.ui.tintTextInputLayout
import app.ui.applyStatusBarTint
import app.ui.getPrimaryColor
import app.ui.getPrimaryColorList
import app.ui.getTextColor
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.Operator
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_postpaid.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import kotlinx.android.synthetic.main.dialog_recharge.view.*
import java.util.regex.Pattern

/**
 * Matched in onActivityResult so that only the contact picker's result fills the number field.
 */
private const val CONTACT_PICKER_REQUEST = 101

// States of the recharge dialog handled by showResultDialog
private const val CONFIRMATION = 1
private const val SUCCESS = 2
private const val FAILURE = 3
/**
 * Used when the request itself errors, not when the server answers with a failure status.
 */
private const val PENDING = 4

class PostpaidActivity : BaseActivity() {

    /**
     * The adapter holds this same list object, so appending to it and notifying the adapter
     * refreshes the sheet; positions in the sheet index into this list.
     */
    private var operators: ArrayList<Operator> = arrayListOf()

    private lateinit var operatorAdapter: OperatorAdapter

    /**
     * Assigned only in the CONFIRMATION branch of showResultDialog; the other dialog states and
     * the button handlers read them, so they must not run before that branch.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var dialogView: View

    /**
     * Captured when Proceed is pressed and sent unchanged by confirmRecharge, including on Retry;
     * operatorCode and operatorType are set only by picking from the sheet.
     */
    private var mobileNumber = ""
    private var amount = ""
    private var operatorName = ""
    private var operatorCode = ""
    private var operatorType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postpaid)
        setupToolbar(R.string.postpaid_recharge)
        applyStatusBarTint()

        tintTextInputLayout(tilNumber, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilAmount, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilOperator, adjustLightness(getPrimaryColor(), 0.2f))

        btnProceed.backgroundTintList = getPrimaryColorList()

        tilNumber.setEndIconOnClickListener { onPickContactClicked(it) }

        // Not focusable, so tapping opens the operator sheet instead of the keyboard.
        etOperator.isFocusable = false
        etOperator.isClickable = true

        // One sheet is built per activity and passed to every handler that opens or dismisses it.
        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bottomSheetDialog.setContentView(bottomSheetView)

        operatorAdapter = OperatorAdapter(operators) { v -> onOperatorSelected(bottomSheetDialog, v) }
        bottomSheetView.rvBottomSheet.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bottomSheetView.rvBottomSheet.adapter = operatorAdapter

        // Clears an error set by onProceedClick once the field has text again.
        etNumber.addAfterTextChangedListener { if (it.isNotEmpty()) tilNumber.isErrorEnabled = false }
        etAmount.addAfterTextChangedListener { if (it.isNotEmpty()) tilAmount.isErrorEnabled = false }
        etOperator.addAfterTextChangedListener { if (it.isNotEmpty()) tilOperator.isErrorEnabled = false }

        etOperator.setOnClickListener { onOperatorFieldClicked(bottomSheetDialog, it) }
        tilOperator.setEndIconOnClickListener { onOperatorIconClicked(bottomSheetDialog, it) }

        btnProceed.setOnClickListener { onProceedClick(it) }

        // Without network no request is made and the sheet stays empty; progress is shown on
        // subscribe and hidden on success or error.
        if (isNetworkAvailable(true))
            compositeDisposable.add(ApiClient.instance.apiService.getOperators(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(::onRequestStarted)
                    .doOnTerminate(::onRequestFinished)
                    .subscribe(::onOperatorsLoaded, ::onOperatorsError)
            )
    }

    private fun onRequestStarted(disposable: Disposable) {
        showProgress()
    }

    private fun onRequestFinished() {
        hideProgress()
    }

    /**
     * Status 1 means success: dataList is parsed into Operator objects and the Postpaid ones are
     * appended, not swapped in, so a second load would list them twice.
     */
    private fun onOperatorsLoaded(response: BaseResponse) {
        if (response.status == 1) {
            val operators: ArrayList<Operator> = Gson().fromJson(response.dataList.asJsonArray.toString(), object : TypeToken<ArrayList<Operator>>() {}.type)
            this.operators.addAll(operators.filter { o -> o.type == "Postpaid" })
            operatorAdapter.notifyDataSetChanged()
        } else {
            showDuplicateLoginIfNeeded(response.isAppOut)
        }

    }

    private fun onOperatorsError(e: Throwable) {
        showErrorDialog(e, this)
    }

    private fun onOperatorFieldClicked(bottomSheetDialog: BottomSheetDialog, view: View) = bottomSheetDialog.show()

    private fun onOperatorIconClicked(bottomSheetDialog: BottomSheetDialog, view: View) = bottomSheetDialog.show()

    /**
     * The clicked row's tag is read as an index into operators; code and type are kept here
     * because the text field carries only the name.
     */
    private fun onOperatorSelected(bottomSheetDialog: BottomSheetDialog, view: View) {
        val operator = operators[view.tag as Int]
        operatorName = operator.operatorName
        operatorCode = operator.opCode
        operatorType = operator.type
        etOperator.setText(operatorName)
        bottomSheetDialog.dismiss()
    }

    private fun onPickContactClicked(view: View) {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, CONTACT_PICKER_REQUEST)
    }

    /**
     * Each null-asserted step and a failed read of the cursor throw inside the try, so a bad pick
     * only prints a stack trace and leaves the field as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == CONTACT_PICKER_REQUEST)
                if (data != null) try {
                    val contactData = data.data
                    val cursor = contentResolver.query(contactData!!, null, null, null, null)
                    cursor!!.use {
                        cursor.moveToFirst()
                        val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA))
                        // All whitespace is stripped before the prefix check, e.g. "+91 98765
                        // 43210" becomes "+919876543210" and then "9876543210"; other forms such
                        // as a leading 0 are kept as they are.
                        val numberTrimmed = Pattern.compile("\\s").matcher(number).replaceAll("")
                        if (numberTrimmed.startsWith("+91"))
                            etNumber.setText(numberTrimmed.removePrefix("+91"))
                        else
                            etNumber.setText(numberTrimmed)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
    }

    /**
     * The checks run in order and only the first failing one sets an error. For example,
     * "5123456789" fails because its first digit is below 6, and "98765" fails because it is
     * shorter than 10; longer numbers pass.
     */
    private fun onProceedClick(view: View) {
        hideKeyboard()
        mobileNumber = etNumber.text.toString()
        amount = etAmount.text.toString()
        operatorName = etOperator.text.toString()
        if (isNetworkAvailable(true)) when {
            mobileNumber.isEmpty() -> tilNumber.error = "Please enter mobile number"
            mobileNumber.take(1).toInt() < 6
                    || mobileNumber.length < 10 -> tilNumber.error = "Please enter valid mobile number"
            amount.isEmpty() -> tilAmount.error = "Please enter amount"
            operatorName.isEmpty() -> tilOperator.error = "Please select operator"
            else -> showResultDialog(CONFIRMATION, "")
        }
    }

    /**
     * The dialog switches to a processing message and every button is hidden until the reply
     * arrives. Without network the dialog keeps this text and its buttons remain visible.
     */
    private fun confirmRecharge(view: View) {
        dialogView.tvHeader.text = "Order Processing"
        dialogView.tvMsg.text = "Please wait..."
        dialogView.ivImage.hide()
        if (isNetworkAvailable(true)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).visibility = View.GONE
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).visibility = View.GONE
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.GONE
            compositeDisposable.add(ApiClient.instance.apiService.doTransaction(
                    mobileNumber,
                    amount,
                    operatorName,
                    operatorCode,
                    operatorType, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onRechargeResponse, ::onRechargeError)
            )
            dialogView.btnPositive.hide()
            dialogView.btnNeutral.hide()
            dialogView.btnNegative.hide()
        }
    }

    /**
     * A non-1 status gives FAILURE only when showDuplicateLoginIfNeeded returns true; otherwise
     * the method returns and the dialog stays on "Please wait...".
     */
    private fun onRechargeResponse(response: BaseResponse) {
        val resultType = if (response.status == 1) SUCCESS else if (showDuplicateLoginIfNeeded(response.isAppOut)) FAILURE else return
        showResultDialog(resultType, response.msg)
    }

    /**
     * Any error, including a network or parsing error, is shown as pending and points the user to
     * the recharge report.
     */
    private fun onRechargeError(e: Throwable) {
        e.printStackTrace()
        showResultDialog(PENDING, "Recharge Status Pending, Please check the status from Recharge Report")
    }

    /**
     * CONFIRMATION builds a fresh dialog and view. The result states only edit that view,
     * re-showing the buttons hidden by confirmRecharge.
     */
    private fun showResultDialog(resultType: Int, message: String) {
        when (resultType) {
            CONFIRMATION -> {
                val builder = AlertDialog.Builder(this)
                dialogView = View.inflate(this, R.layout.dialog_recharge, null)
                builder.setView(dialogView)
                dialogView.tvHeader.setBackgroundColor(getPrimaryColor())
                dialogView.tvHeader.setTextColor(getTextColor())
                dialogView.tvOperator.text = getString(R.string.bill_pay_for, operatorName)
                dialogView.tvNumber.text = mobileNumber
                // The amount string is parsed as a float for the formatted text; validation only
                // checked that it is not empty.
                dialogView.tvAmount.text = getString(R.string.balance, amount.toFloat())
                val progressBar: ProgressBar = dialogView.progressBar
                // The progress bar tint is the session body colour lightened by 0.6.
                progressBar.indeterminateTintList = ColorStateList.valueOf(adjustLightness(Color.parseColor(SessionPrefsKt.getBodyColor()), 0.6f))
                builder.setCancelable(false)
                dialog = builder.create()
                dialog.show()
                dialogView.btnPositive.setOnClickListener(::confirmRecharge)
                dialogView.btnNeutral.setOnClickListener(::onCloseClicked)
                dialogView.btnNegative.setOnClickListener(::onResetClicked)
            }
            SUCCESS -> {
                dialogView.tvHeader.text = "Order Summary"
                dialogView.ivImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_check_mark_button))
                dialogView.ivImage.show()
                dialogView.tvMsg.text = message
                dialogView.btnNegative.show()
            }
            FAILURE -> {
                dialogView.tvHeader.text = "Order Summary"
                dialogView.ivImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_cancel))
                dialogView.ivImage.show()
                dialogView.tvMsg.text = message
                // Positive still calls confirmRecharge, now labelled Retry, so it resends the same
                // cached values; Neutral still closes.
                dialogView.btnPositive.show()
                dialogView.btnNeutral.show()
                dialogView.btnNegative.show()
                dialogView.btnPositive.text = "Retry"
            }
            PENDING -> {
                dialogView.tvHeader.text = "Order Summary"
                dialogView.ivImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_unknown))
                dialogView.ivImage.show()
                dialogView.tvMsg.text = message
                dialogView.btnNeutral.show()
                dialogView.btnNeutral.text = "Check Status"
                // The Neutral listener is replaced here, so in this state it opens the history
                // screen instead of closing.
                dialogView.btnNeutral.setOnClickListener(::onHistoryClicked)
                dialogView.btnNegative.show()
            }
            else -> return
        }
        // Runs for the confirmation state and all three result states; unknown types return before
        // reaching it.
        dialogView.btnNegative.text = "Close"
    }

    /**
     * Only the cached number and amount are cleared; the text fields keep their input and are read
     * again on the next Proceed.
     */
    private fun onCloseClicked(view: View) {
        mobileNumber = ""
        amount = ""
        dialog.dismiss()
    }

    /**
     * The cached number goes to the history screen under the "Number" extra, and this activity
     * finishes.
     */
    private fun onHistoryClicked(view: View) {
        dialog.dismiss()
        startActivity(Intent(this, RechargeHistoryActivity::class.java).putExtra("Number", mobileNumber))
        finish()
    }

    /**
     * Clearing etOperator makes Proceed fail until an operator is picked again, and that pick
     * overwrites the operator code and type, which are not reset here.
     */
    private fun onResetClicked(view: View) {
        etOperator.setText("")
        etAmount.setText("")
        etNumber.setText("")
        etNumber.requestFocus()
        mobileNumber = ""
        amount = ""
        operatorName = ""
        dialog.dismiss()
    }
}
