/*
 * Runs a prepaid mobile recharge screen: a form gathers a number, amount and operator, and a
 * confirmation dialog then sends the recharge and shows its outcome. onCreate wires the inputs,
 * fetches the prepaid operators into a bottom-sheet list and starts the plan and contact pickers.
 * Their results come back through onActivityResult. The proceed button validates the form and
 * calls showRechargeState(1), whose dialog buttons drive submitRecharge; the response moves the
 * same dialog to state 2, 3 or 4. The number, amount, operator, opCode and operatorType fields are
 * shared by the listeners, the dialog and the transaction request.
 */
package com.v2s.r1v2.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.OperatorAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.adjustLightness
import app.ui.applyStatusBarTint
import app.ui.tintTextInputLayout
import app.ui.getPrimaryColor
import app.ui.getPrimaryColorList
import app.ui.getTextColorList
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.makeInvisible
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.Operator
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

class PrepaidActivity : BaseActivity() {

    /**
     * Created only by showRechargeState(1); the dismiss helpers assume that state has run.
     */
    lateinit var dialog: AlertDialog
    /**
     * The adapter holds this same list, so loaded operators must be added in place rather than
     * assigned as a new list.
     */
    var operators = ArrayList<Operator>()
    /**
     * number follows etNumber on every edit, but amount and operatorName are read from their
     * fields only when proceed is tapped.
     */
    var number = ""; var amount = ""; var operatorName = ""
    /**
     * Set only by onOperatorSelected and sent with the transaction, so a new operator is needed to
     * change them.
     */
    var opCode = ""; var operatorType = ""
    lateinit var operatorAdapter: OperatorAdapter
    /**
     * The dialog layout built in state 1, reused by states 2 to 4 and by submitRecharge to change
     * the same dialog in place.
     */
    lateinit var dialogView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prepaid)
        setupToolbar(R.string.prepaid_recharge)
        applyStatusBarTint()

        // The three input layouts get the primary colour passed through adjustLightness with 0.2.
        tintTextInputLayout(findViewById<TextInputLayout>(ViewIds.tilNumber), adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(findViewById<TextInputLayout>(ViewIds.tilAmount), adjustLightness(getPrimaryColor(), 0.2F))
        tintTextInputLayout(findViewById<TextInputLayout>(ViewIds.tilOperator), adjustLightness(getPrimaryColor(), 0.2F))

        findViewById<MaterialButton>(ViewIds.btnProceed).backgroundTintList = getPrimaryColorList()

        // The end icon opens the phone contacts picker; request code 101 routes the picked row to
        // onActivityResult.
        findViewById<TextInputLayout>(ViewIds.tilNumber).setEndIconOnClickListener { v: View? ->
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                101
            )
        }

        // Keeping number current on each keystroke lets updatePlansVisibility show or hide the
        // plans links as the user types.
        findViewById<TextInputEditText>(ViewIds.etNumber).addAfterTextChangedListener { s ->
            number = s
            if (s.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilNumber).isErrorEnabled =
                false
            updatePlansVisibility()
        }

        findViewById<TextInputEditText>(ViewIds.etAmount).addAfterTextChangedListener { s ->
            if (s.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilAmount).isErrorEnabled =
                false
        }

        findViewById<AutoCompleteTextView>(ViewIds.etOperator).addAfterTextChangedListener { s ->
            if (s.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilOperator).isErrorEnabled =
                false
        }

        // Not focusable but clickable, so a tap opens the operator bottom sheet instead of a
        // keyboard and the field is filled only by a selection.
        findViewById<AutoCompleteTextView>(ViewIds.etOperator).isFocusable = false
        findViewById<AutoCompleteTextView>(ViewIds.etOperator).isClickable = true
        val lsBottomSheet = BottomSheetDialog(this)
        val lsView = layoutInflater.inflate(R.layout.bottom_sheet, null)
        lsBottomSheet.setContentView(lsView)
        // The row callback gets the tapped view, whose tag onOperatorSelected reads as an index
        // into operators.
        operatorAdapter =
            OperatorAdapter(operators) { v: View? -> onOperatorSelected(lsBottomSheet, v!!) }
        lsView.findViewById<RecyclerView>(ViewIds.rvBottomSheet).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lsView.findViewById<RecyclerView>(ViewIds.rvBottomSheet).adapter = operatorAdapter
        findViewById<AutoCompleteTextView>(ViewIds.etOperator).setOnClickListener { v: View? ->
            lsBottomSheet.show()
        }
        findViewById<TextInputLayout>(ViewIds.tilOperator).setEndIconOnClickListener { v: View? ->
            lsBottomSheet.show()
        }

        // Both links open PrepaidPlansActivity with request code 201 and differ only in the
        // BestOffer flag; the chosen amount is returned through onActivityResult.
        findViewById<AppCompatTextView>(ViewIds.tvPlans)
            .setOnClickListener { v: View? -> startActivityForResult(Intent(this@PrepaidActivity, PrepaidPlansActivity::class.java).putExtra("Operator", operatorName).putExtra("Number", number).putExtra("BestOffer", false), 201) }

        findViewById<AppCompatTextView>(ViewIds.tvBestOffer)
            .setOnClickListener { v: View? ->
                startActivityForResult(
                    Intent(this@PrepaidActivity, PrepaidPlansActivity::class.java).putExtra("Operator", operatorName).putExtra("Number", number).putExtra("BestOffer", true),
                    201
                )
            }

        findViewById<MaterialButton>(ViewIds.btnProceed).setOnClickListener { v: View? ->
            hideKeyboard(
            )

            // The fields are read again here so the checks see the current text even if the stored
            // values were cleared.
            number =
                findViewById<TextInputEditText>(ViewIds.etNumber).text.toString()
            amount =
                findViewById<TextInputEditText>(ViewIds.etAmount).text.toString()
            operatorName =
                findViewById<AutoCompleteTextView>(ViewIds.etOperator).text.toString()
            var submit = isNetworkAvailable(true)

            if (submit) {
                // Only the first failing check sets an error, so one tap flags at most one field;
                // for example, an empty number hides any empty-amount error until the number is
                // filled.
                when {
                    number.isEmpty() -> {
                        submit = false
                        findViewById<TextInputLayout>(ViewIds.tilNumber).error =
                            "Please enter mobile number"
                    }

                    // a valid mobile number starts with a digit from 6 to 9
                    (number.take(1).toIntOrNull() ?: 0) < 6 || number.length < 10 -> {
                        submit = false
                        findViewById<TextInputLayout>(ViewIds.tilNumber).error =
                            "Please enter valid mobile number"
                    }

                    amount.isEmpty() -> {
                        submit = false
                        findViewById<TextInputLayout>(ViewIds.tilAmount).error = "Please enter amount"
                    }

                    operatorName.isEmpty() -> {
                        submit = false
                        findViewById<TextInputLayout>(ViewIds.tilOperator).error =
                            "Please select operator"
                    }
                }
            }

            if (submit) {
                // State 1 only opens the confirmation dialog; nothing is sent until its positive
                // button is pressed.
                showRechargeState(1, "")
            }
        }

        // Operators load once per creation. Progress shows on subscribe and hides in doFinally,
        // after either success or error.
        if (isNetworkAvailable(true)) {
            compositeDisposable.add(
                ApiClient.instance.apiService.getOperators(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { d: Disposable -> showLoading(this, d) }
                    .doFinally { hideLoading(this) }
                    .subscribe(
                        { response: BaseResponse -> onOperatorsLoaded(this, response) },
                        { throwable: Throwable -> onLoadError(this, throwable) })
            )
        }
    }

    private fun onOperatorsLoaded(activity: PrepaidActivity, response: BaseResponse) {
        // Status 1 means dataList holds the operator array. Only entries whose type is exactly
        // "Prepaid" are kept, then the adapter is told to redraw.
        if (response.status == 1) {
            val list =
                Gson().fromJson<ArrayList<Operator>>(
                    response.dataList.asJsonArray.toString(),
                    object : TypeToken<ArrayList<Operator>>() {}.type
                )
            activity.operators.addAll(list.filter { it.type == "Prepaid" })
            activity.operatorAdapter.notifyDataSetChanged()
        } else activity.showDuplicateLoginIfNeeded(response.isAppOut)
    }

    private fun onLoadError(activity: PrepaidActivity, throwable: Throwable) {
        showErrorDialog(throwable, activity)
    }

    private fun showLoading(activity: PrepaidActivity, disposable: Disposable) {
        activity.showProgress()
    }

    private fun hideLoading(activity: PrepaidActivity) {
        activity.hideProgress()
    }

    private fun onOperatorSelected(lsBottomSheet: BottomSheetDialog, v: View) {
        // The tag is used as a position in operators. Name, code and type are copied together so
        // the transaction sends a matching set.
        operatorName = operators[v.tag as Int].operatorName
        opCode = operators[v.tag as Int].opCode
        operatorType = operators[v.tag as Int].type
        // Called before setText because the field's own listener only clears the error and does
        // not update operatorName or the plans row.
        updatePlansVisibility()
        findViewById<AutoCompleteTextView>(ViewIds.etOperator).setText(operatorName)
        lsBottomSheet.dismiss()
    }

    fun updatePlansVisibility() {
        // Shows the plans and offers row only for exactly ten characters starting with 6 to 9 and
        // a chosen operator. Example: "9876543210" with an operator shows it; "98765" hides it.
        if (number.length == 10 && (number.take(1).toIntOrNull() ?: 0) > 5 && operatorName.isNotEmpty()) findViewById<LinearLayout>(ViewIds.llPlansOffers).show()
        else findViewById<LinearLayout>(ViewIds.llPlansOffers).makeInvisible()
    }

    // 1 opens the confirmation dialog; 2 success, 3 failure, 4 pending
    fun showRechargeState(state: Int, message: String) {
        when (state) {
            1 -> {
                // A new builder and view are built on each proceed, so states 2 to 4 always change
                // the most recent dialog.
                val dialog_Builder = AlertDialog.Builder(this)
                dialogView = View.inflate(this, R.layout.dialog_recharge, null)
                dialog_Builder.setView(dialogView)
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvHeader)
                    .setBackgroundColor(getPrimaryColor())
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvHeader)
                    .setTextColor(getTextColorList())
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvOperator).text =
                    getString(R.string.recharge_for, operatorName)
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = number
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvAmount).text = getString(
                    R.string.balance, amount.toFloat()
                )

                val progressBar = dialogView.findViewById<ProgressBar>(ViewIds.progressBar)
                progressBar.indeterminateTintList = ColorStateList.valueOf(
                    adjustLightness(
                        Color.parseColor(SessionPrefsKt.getBodyColor()),
                        0.6F
                    )
                )

                // Not cancelable, so only the three buttons close the dialog; each one clears
                // state or leaves the screen as it does so.
                dialog_Builder.setCancelable(false)
                dialog = dialog_Builder.create()
                dialog.show()

                dialogView.findViewById<MaterialButton>(ViewIds.btnPositive)
                    .setOnClickListener { v: View? -> submitRecharge(this, v) }
                dialogView.findViewById<MaterialButton>(ViewIds.btnNeutral)
                    .setOnClickListener { v: View? -> clearAndDismiss(this, v) }
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative)
                    .setOnClickListener { v: View? -> resetAndDismiss(this, v) }
            }

            // Success shows only a Close button, which still runs resetAndDismiss and clears the
            // whole form for the next recharge.
            2 -> {
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvHeader).text = "Order Summary"
                dialogView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                    .setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_check_mark_button))
                dialogView.findViewById<AppCompatImageView>(ViewIds.ivImage).show()
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvMsg).text = message
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative).show()
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative).text = "Close"
            }

            3 -> {
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvHeader).text = "Order Summary"
                dialogView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                    .setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_cancel))
                dialogView.findViewById<AppCompatImageView>(ViewIds.ivImage).show()
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvMsg).text = message
                // Failure shows all three buttons again: Retry resubmits and the other two keep
                // their state 1 actions.
                dialogView.findViewById<MaterialButton>(ViewIds.btnPositive).show()
                dialogView.findViewById<MaterialButton>(ViewIds.btnNeutral).show()
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative).show()
                dialogView.findViewById<MaterialButton>(ViewIds.btnPositive).text = "Retry"
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative).text = "Close"
            }

            4 -> {
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvHeader).text = "Order Summary"
                dialogView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                    .setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_unknown))
                dialogView.findViewById<AppCompatImageView>(ViewIds.ivImage).show()
                dialogView.findViewById<AppCompatTextView>(ViewIds.tvMsg).text = message
                dialogView.findViewById<MaterialButton>(ViewIds.btnNeutral).show()
                dialogView.findViewById<MaterialButton>(ViewIds.btnNeutral).text = "Check Status"
                // The neutral button is rebound here, so in the pending state it opens the
                // recharge history instead of clearing the fields.
                dialogView.findViewById<MaterialButton>(ViewIds.btnNeutral)
                    .setOnClickListener { v: View? -> openRechargeHistory(this, v) }
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative).show()
                dialogView.findViewById<MaterialButton>(ViewIds.btnNegative).text = "Close"
            }
        }
    }

    private fun clearAndDismiss(activity: PrepaidActivity, v: View?) {
        // Clears the stored number and amount but leaves the text fields as they are; proceed
        // reads the fields again anyway.
        activity.number = ""
        activity.amount = ""
        activity.dialog.dismiss()
    }

    private fun resetAndDismiss(activity: PrepaidActivity, v: View?) {
        // Clearing etNumber fires its listener, which empties number and hides the plans row.
        // opCode and operatorType keep their old values until another operator is picked.
        findViewById<AutoCompleteTextView>(ViewIds.etOperator).setText("")
        findViewById<TextInputEditText>(ViewIds.etAmount).setText("")
        findViewById<TextInputEditText>(ViewIds.etNumber).setText("")
        findViewById<TextInputEditText>(ViewIds.etNumber).requestFocus()
        activity.number = ""
        activity.amount = ""
        activity.operatorName = ""
        activity.dialog.dismiss()
    }

    private fun openRechargeHistory(activity: PrepaidActivity, v: View?) {
        // The dialog is dismissed before finish() so it does not outlive the activity. The number
        // is passed so the history screen has it.
        activity.dialog.dismiss()
        activity.startActivity(Intent(activity, RechargeHistoryActivity::class.java).putExtra(
            "Number",
            activity.number))
        finish()
    }

    private fun submitRecharge(activity: PrepaidActivity, v: View?) {
        // The dialog switches to a processing message at once, before the network check, and the
        // icon is hidden until a result picks one.
        activity.dialogView.findViewById<AppCompatTextView>(ViewIds.tvHeader).text = "Order Processing"
        activity.dialogView.findViewById<AppCompatTextView>(ViewIds.tvMsg).text =
            "Please wait..."
        activity.dialogView.findViewById<View>(ViewIds.ivImage).hide()

        // The buttons are hidden only after the request is queued, so the dialog cannot be closed
        // or the request repeated while it runs. If the network check fails, they stay visible.
        if (activity.isNetworkAvailable(true)) {
            compositeDisposable.add(
                ApiClient.instance.apiService.doTransaction(
                    activity.number, activity.amount, activity.operatorName,
                    activity.opCode, activity.operatorType,
                    SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
                )
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response: BaseResponse -> onRechargeResponse(activity, response) },
                        { throwable: Throwable ->
                            onRechargeError(
                                activity,
                                throwable
                            )
                        })
            )

            activity.dialogView.findViewById<View>(ViewIds.btnPositive).hide()
            activity.dialogView.findViewById<View>(ViewIds.btnNeutral).hide()
            activity.dialogView.findViewById<View>(ViewIds.btnNegative).hide()
        }
    }

    private fun onRechargeResponse(activity: PrepaidActivity, response: BaseResponse) {

        // Status 1 shows success with the server message. Otherwise the failure state appears only
        // when showDuplicateLoginIfNeeded returns true for isAppOut; when it returns false the
        // dialog is left unchanged.
        if (response.status == 1) showRechargeState(
            2,
            response.msg
        )
        else if (activity.showDuplicateLoginIfNeeded(response.isAppOut)) showRechargeState(
            3,
            response.msg
        )
    }

    private fun onRechargeError(activity: PrepaidActivity, throwable: Throwable) {
        // Any error from the call, including a network failure, is shown as pending rather than
        // failed and points the user to the recharge report.
        throwable.printStackTrace()
        activity.showRechargeState(
            4,
            "Recharge Status Pending, Please check the status from Recharge Report"
        )
    }

    // 101: picked contact number, 201: amount chosen from the plans screen
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && data != null) {
                try {
                    // Queries the picked contact row and reads its NUMBER column. use closes the
                    // cursor after the read.
                    val cursor = contentResolver.query(data.data!!, null, null, null, null)
                    cursor!!.moveToFirst()
                    // Whitespace is stripped first, so "+91 98765 43210" becomes "+919876543210"
                    // and then "9876543210" after the prefix check.
                    val numberFull =
                        Pattern.compile("\\s").matcher(cursor.use { it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) })
                            .replaceAll("")
                    if (numberFull.startsWith("+91")) {
                        findViewById<TextInputEditText>(ViewIds.etNumber)
                            .setText(numberFull.removePrefix("+91"))
                    } else findViewById<TextInputEditText>(ViewIds.etNumber).setText(numberFull)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == 201) findViewById<TextInputEditText>(ViewIds.etAmount).setText(
                data?.getStringExtra("Amount")
            )
        }
    }
}
