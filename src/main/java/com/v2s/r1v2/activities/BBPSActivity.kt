/*
 * Runs a bill-payment screen in three network steps: it loads the biller catalog when created,
 * fetches a bill for the chosen biller using the values the user entered, and then pays that bill.
 * Two bottom sheets make the choices in order. Picking a category refills billerNames from
 * billerCategories. Picking a biller builds one text field per input parameter inside
 * llCustomViews. The proceed button validates those fields, sends them to fetchBill, stores the
 * reply in fetchedBill, and later passes parts of it back to fetchPayBill. Each request runs on
 * the io scheduler, delivers results on the main thread, shows progress while it runs, and adds
 * its disposable to compositeDisposable.
 */
package com.v2s.r1v2.activities

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BillerCategory
import com.v2s.r1v2.models.FetchedBill
import com.v2s.r1v2.models.InputObject
import com.v2s.r2v2.R
import app.ViewIds
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.adjustLightness
import app.ui.applyStatusBarTint
import app.ui.getColorStateList
import app.ui.getPrimaryColor
import app.ui.getPrimaryColorList
import app.ui.getTextColorList
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorSnackbar
import app.ui.showMessageDialog
import app.ui.tintTextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BBPSActivity : BaseActivity() {

    /**
     * Both adapters are assigned inside the two BottomSheetDialog blocks in onCreate. The category
     * callback uses billerAdapter, which is assigned in the second block, but that callback only
     * runs after a user tap, so the adapter exists by then.
     */
    private lateinit var categoryAdapter: StringListAdapter
    private lateinit var billerAdapter: StringListAdapter

    private var billFetched = false

    /**
     * Rebuilt on each fetch attempt, with one entry per dynamic field in field order, then
     * serialized into billInputJson.
     */
    private var inputObjects: ArrayList<InputObject> = arrayListOf()

    /**
     * Flat catalog rows, one per biller within a category, so a category name repeats across its
     * billers. It is only added to, once, by the getBillersInfo success callback.
     */
    private var billerCategories: ArrayList<BillerCategory> = arrayListOf()
    /**
     * Holds an empty default until a biller is tapped. The index of each entry in its
     * billerInputParams matches the index of the child field in llCustomViews.
     */
    private var selectedBiller = BillerCategory()
    /**
     * Both name lists are only changed in place (clear or addAll) and then followed by
     * notifyDataSetChanged on their adapter.
     */
    private var categoryNames: ArrayList<String> = arrayListOf()
    private var billerNames: ArrayList<String> = arrayListOf()

    /**
     * Replaced whole by a successful fetch. Its firstInput, odr, postdata1 and postdata2 values
     * are passed back to fetchPayBill unchanged.
     */
    private var fetchedBill: FetchedBill = FetchedBill()
    /**
     * A JSON array of inputObjects. For a biller with two fields it holds two elements, in field
     * order.
     */
    private var billInputJson: String = ""
    /**
     * The trimmed text of etFinalBill, read at the moment the user pays.
     */
    private var finalAmount: String = ""
    private var amountLabel: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_b_b_p_s)

        setupToolbar(R.string.bbps_bill_payment)
        applyStatusBarTint()

        findViewById<AppCompatImageView>(ViewIds.ivEdit).imageTintList = getPrimaryColorList()
        findViewById<AppCompatTextView>(ViewIds.tvFinal).setTextColor(getPrimaryColorList())

        // The category field, the biller field and every dynamic field share one colour: the
        // primary colour passed through adjustLightness with 0.2.
        findViewById<TextInputLayout>(ViewIds.tilBillerCategory).apply {
            tintTextInputLayout(this, adjustLightness(getPrimaryColor(), 0.2f))
        }

        findViewById<TextInputLayout>(ViewIds.tilBillerName).apply {
            tintTextInputLayout(this, adjustLightness(getPrimaryColor(), 0.2f))
        }

        findViewById<TextInputEditText>(ViewIds.etFinalBill).apply {
            val color = adjustLightness(getPrimaryColor(), 0.2f)
            // Tints the cursor drawable through reflection; failures are ignored
            runCatching {
                val resId = TextView::class.java.getDeclaredField("mCursorDrawableRes").apply { isAccessible = true }.getInt(this)
                val editor = TextView::class.java.getDeclaredField("mEditor").apply { isAccessible = true }.get(this)
                val cursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable").apply { isAccessible = true }
                val resources = context.resources
                // Two copies of the same cursor drawable are loaded, each given an SRC_IN filter,
                // so the drawable's shape is kept and its colour is replaced by the tint.
                val cursors = arrayOf(resources.getDrawable(resId, null), resources.getDrawable(resId, null))
                cursors[0]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                cursors[1]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                // The two-element array is written back into the editor object read from the field
                // above.
                cursorDrawable.set(editor, cursors)
            }
        }

        findViewById<MaterialButton>(ViewIds.btnProceed).backgroundTintList = getPrimaryColorList()
        findViewById<MaterialRadioButton>(ViewIds.rbEarly).buttonTintList = getPrimaryColorList()
        findViewById<MaterialRadioButton>(ViewIds.rbLate).buttonTintList = getPrimaryColorList()

        // Only clears an error; errors are set by the proceed button's validation. Empty text
        // leaves any error showing.
        findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).addAfterTextChangedListener {
            if (it.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilBillerCategory).isErrorEnabled = false
        }

        // This also fires on the setText("") calls made after a category is picked and after a
        // payment, so both of those return the form to fetch mode too.
        findViewById<AutoCompleteTextView>(ViewIds.etBillerName).addAfterTextChangedListener {
            if (it.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilBillerName).isErrorEnabled = false
            // Another biller, or none, needs its own bill, so the form goes back to fetch mode.
            billFetched = false
            findViewById<LinearLayout>(ViewIds.llBillDetails).hide()
            findViewById<MaterialButton>(ViewIds.btnProceed).text = "Fetch Bill"
        }


        // Not focusable but still clickable, so a tap opens the picker sheet instead of a
        // keyboard; the text is set only by the sheets.
        findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).apply {
            isFocusable = false
            isClickable = true
        }

        findViewById<AutoCompleteTextView>(ViewIds.etBillerName).apply {
            isFocusable = false
            isClickable = true
        }

        // Category picker sheet. Its rows come from categoryNames, which stays empty until the
        // catalog request succeeds.
        BottomSheetDialog(this).apply {

            this@BBPSActivity.layoutInflater.inflate(R.layout.bottom_sheet, null).apply {

                setContentView(this)

                categoryAdapter = StringListAdapter(categoryNames) { view ->

                    val item = categoryNames[view.tag as Int]
                    this@BBPSActivity.findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).setText(item)
                    dismiss()

                    // Example: with rows (Gas, C), (Power, B), (Power, A), (Power, B) and the item
                    // Power, billerNames becomes [A, B]. Clearing the biller field then runs that
                    // field's listener.
                    billerCategories.filter { it.billerCategory == item }.map { it.billerName }.distinct().also { names ->
                        billerNames.clear()
                        billerNames.addAll(names.sortedBy { it })
                        billerAdapter.notifyDataSetChanged()
                        this@BBPSActivity.findViewById<AutoCompleteTextView>(ViewIds.etBillerName).setText("")
                    }
                }

                findViewById<RecyclerView>(ViewIds.rvBottomSheet).layoutManager = LinearLayoutManager(this@BBPSActivity)
                findViewById<RecyclerView>(ViewIds.rvBottomSheet).adapter = categoryAdapter
            }

            // Tapping the field and tapping its end icon open the same sheet.
            this@BBPSActivity.findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).setOnClickListener { show() }

            this@BBPSActivity.findViewById<TextInputLayout>(ViewIds.tilBillerCategory).setEndIconOnClickListener { show() }
        }

        // Biller picker sheet. Its rows are the billerNames of whichever category was last picked.
        BottomSheetDialog(this).apply {

            this@BBPSActivity.layoutInflater.inflate(R.layout.bottom_sheet, null).apply {

                setContentView(this)

                billerAdapter = StringListAdapter(billerNames) { view ->

                    val item = billerNames[view.tag as Int]
                    this@BBPSActivity.findViewById<AutoCompleteTextView>(ViewIds.etBillerName).setText(item)
                    dismiss()

                    // Fields from a previously chosen biller are dropped before this biller's
                    // fields are added.
                    this@BBPSActivity.findViewById<LinearLayout>(ViewIds.llCustomViews).removeAllViews()
                    // Matched within the chosen category; of repeated rows, the first is taken.
                    val category = this@BBPSActivity.findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).text.toString()
                    // billerNames was built from rows of this same category, so first finds a
                    // match for any tapped name.
                    selectedBiller = billerCategories.first { it.billerCategory == category && it.billerName == item }

                    // One field is added per parameter, in parameter order. The proceed button's
                    // loop depends on this order to pair each child view with its parameter by
                    // index.
                    selectedBiller.billerInputParams.forEachIndexed { index, billerInputParam ->

                        val textInputLayout = LayoutInflater.from(this@BBPSActivity).inflate(R.layout.text_input_layout, null) as TextInputLayout
                        textInputLayout.apply {
                            tintTextInputLayout(this, adjustLightness(getPrimaryColor(), 0.2f))
                            hint = billerInputParam.paramName
                            (editText as TextInputEditText).apply {
                                // maxLength arrives as a string. A value of "10" becomes a filter
                                // that stops typing after 10 characters.
                                filters = arrayOf(InputFilter.LengthFilter(billerInputParam.maxLength.toInt()))
                                // A NUMERIC parameter gets a number keyboard; any other dataType
                                // gets plain text input.
                                inputType = if (billerInputParam.dataType == "NUMERIC") InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
                                maxLines = 1
                                // With three parameters, indexes 0 and 1 get Next and index 2 gets
                                // Done.
                                imeOptions = if (index == selectedBiller.billerInputParams.size - 1) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
                                setSelection(text?.length ?: 0)
                                addAfterTextChangedListener {
                                    // Checks as the user types. Example: with minLength 4 and
                                    // maxLength 10, typing "12" shows "Should be between 4-10
                                    // character:  2". The length filter keeps the text from going
                                    // past the maximum.
                                    if (it.isNotEmpty() && it.length >= billerInputParam.minLength.toInt()) textInputLayout.isErrorEnabled = false else textInputLayout.error = "Should be between ${billerInputParam.minLength}-${billerInputParam.maxLength} character:  ${it.length}"
                                }
                            }
                            this@BBPSActivity.findViewById<LinearLayout>(ViewIds.llCustomViews).addView(this)
                        }
                    }
                }

                findViewById<RecyclerView>(ViewIds.rvBottomSheet).layoutManager = LinearLayoutManager(this@BBPSActivity)
                findViewById<RecyclerView>(ViewIds.rvBottomSheet).adapter = billerAdapter
            }

            this@BBPSActivity.findViewById<AutoCompleteTextView>(ViewIds.etBillerName).setOnClickListener { show() }

            this@BBPSActivity.findViewById<TextInputLayout>(ViewIds.tilBillerName).setEndIconOnClickListener { show() }
        }

        // The final amount starts locked; ivEdit toggles whether it can be edited.
        findViewById<TextInputEditText>(ViewIds.etFinalBill).apply {
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
        }

        // isClickable serves as the lock flag. Unlocking gives the icon the text colour, focuses
        // the field and puts the cursor at the end; locking restores the primary tint.
        findViewById<AppCompatImageView>(ViewIds.ivEdit).setOnClickListener {
            if (findViewById<TextInputEditText>(ViewIds.etFinalBill).isClickable) {
                findViewById<TextInputEditText>(ViewIds.etFinalBill).apply {
                    isClickable = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
                findViewById<AppCompatImageView>(ViewIds.ivEdit).imageTintList = getPrimaryColorList()
            } else {
                findViewById<TextInputEditText>(ViewIds.etFinalBill).apply {
                    isClickable = true
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
                findViewById<AppCompatImageView>(ViewIds.ivEdit).imageTintList = getTextColorList()
                findViewById<TextInputEditText>(ViewIds.etFinalBill).apply {
                    requestFocus()
                    setSelection(text?.length ?: 0)
                }
            }
        }

        findViewById<MaterialButton>(ViewIds.btnProceed).setOnClickListener {
            // billFetched switches the button between two modes. False means validate and fetch
            // the bill; true means pay the fetched bill. A successful fetch sets it, and a
            // successful payment or another biller clears it.
            if (billFetched) {

                // Pay mode: the amount may be the fetched bill amount, an amount option, or a
                // value the user edited.
                finalAmount = findViewById<TextInputEditText>(ViewIds.etFinalBill).text.toString().trim()

                if (finalAmount.isEmpty()) {
                    findViewById<TextInputEditText>(ViewIds.etFinalBill).error = "Please enter amount"
                    return@setOnClickListener
                }

                // amountLabel is only set by the radio buttons. If none was checked, this sends an
                // empty string; each fetched bill starts with none checked.
                if (isNetworkAvailable(true)) ApiClient.instance.apiService.fetchPayBill(fetchedBill.firstInput, finalAmount, amountLabel, fetchedBill.odr, fetchedBill.postdata1, fetchedBill.postdata2, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getBbps(), SessionPrefsKt.getSecurityToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { showProgress() }.doFinally { hideProgress() }.subscribe({ response ->
                    if (response.status == 1) {
                        // Receipt sheet built from the payment response fields.
                        BottomSheetDialog(this).apply {
                            setContentView(this@BBPSActivity.layoutInflater.inflate(R.layout.bottom_sheet_b_b_p_s, null).apply {
                                findViewById<AppCompatTextView>(ViewIds.tvHeading).setTextColor(getPrimaryColorList())
                                findViewById<AppCompatTextView>(ViewIds.tvTransactionId).text = response.transactionID
                                findViewById<AppCompatTextView>(ViewIds.tvDateTime).text = response.transactionDateAndTime
                                findViewById<AppCompatTextView>(ViewIds.tvNumber).text = response.consumerNumber
                                findViewById<AppCompatTextView>(ViewIds.tvProvider).text = response.billerName
                                findViewById<AppCompatTextView>(ViewIds.tvBillPeriod).text = response.billPeriod
                                findViewById<AppCompatTextView>(ViewIds.tvDueDate).text = response.dueDate
                                findViewById<AppCompatTextView>(ViewIds.tvConvenienceFee).text = response.customerConvenienceFees
                                findViewById<AppCompatTextView>(ViewIds.tvPaymentMode).text = response.paymentMode
                                findViewById<AppCompatTextView>(ViewIds.tvResult).text = response.result
                                findViewById<AppCompatTextView>(ViewIds.tvStatus).text = response.transactionStatus
                                // Status is compared ignoring case. Success is shown in green,
                                // Failure or Rollback in red, and anything else in blue as still
                                // processing.
                                if (response.transactionStatus.equals("Success", true)) {
                                    findViewById<AppCompatTextView>(ViewIds.tvStatus).setTextColor(getColorStateList(this@BBPSActivity, R.color.colorLightGreen))
                                    findViewById<AppCompatTextView>(ViewIds.tvHeading2).text = "Your transaction was successful"
                                } else if (response.transactionStatus.equals("Failure", true) || response.transactionStatus.equals("Rollback", true)) {
                                    findViewById<AppCompatTextView>(ViewIds.tvStatus).setTextColor(getColorStateList(this@BBPSActivity, R.color.colorRed))
                                    findViewById<AppCompatTextView>(ViewIds.tvHeading2).text = "Your transaction was unsuccessful"
                                } else {
                                    findViewById<AppCompatTextView>(ViewIds.tvStatus).setTextColor(getColorStateList(this@BBPSActivity, R.color.colorBlue))
                                    findViewById<AppCompatTextView>(ViewIds.tvHeading2).text = "Your transaction is under processing"
                                }
                            })
                        }.show()

                        // After a status-1 reply the form resets. Clearing the biller field runs
                        // its listener, which hides the bill details; the lines below repeat that
                        // reset explicitly.
                        findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).setText("")
                        findViewById<AutoCompleteTextView>(ViewIds.etBillerName).setText("")
                        findViewById<LinearLayout>(ViewIds.llCustomViews).removeAllViews()
                        findViewById<LinearLayout>(ViewIds.llBillDetails).hide()
                        billFetched = false
                        findViewById<MaterialButton>(ViewIds.btnProceed).text = "Fetch Bill"
                    } else showMessageDialog(response.result, {})
                }, { showErrorSnackbar(it, findViewById<ConstraintLayout>(ViewIds.root)) }).also { compositeDisposable.add(it) }
            } else {

                // Becomes true only when the else branch below runs to the end; every early return
                // leaves it false, so no fetch is made.
                var isSelectionValid = false

                this@BBPSActivity.hideKeyboard()
                val selectedBillerCategory = findViewById<AutoCompleteTextView>(ViewIds.etBillerCategory).text.toString()
                val selectedBillerName = findViewById<AutoCompleteTextView>(ViewIds.etBillerName).text.toString()
                // Connectivity is checked before validation and again just before the request
                // below.
                if (!isNetworkAvailable(true)) return@setOnClickListener
                when {

                    // The when stops at the first failure: an empty category shows only the
                    // category error, even if the biller name is also empty.
                    selectedBillerCategory.isEmpty() -> findViewById<TextInputLayout>(ViewIds.tilBillerCategory).error = "Please Select Biller Category"

                    selectedBillerName.isEmpty() -> findViewById<TextInputLayout>(ViewIds.tilBillerName).error = "Please Select Biller Name"

                    else -> {

                        // Cleared first, so entries from an earlier attempt are not sent again.
                        inputObjects.clear()
                        with(findViewById<LinearLayout>(ViewIds.llCustomViews).childCount) {
                            // The do-while body runs at least once, so this guard handles a biller
                            // with no input parameters; such a biller is sent an empty array.
                            if (this > 0) {
                                var i = 0
                                do {
                                    // Child i is paired with parameter i, which relies on the
                                    // order fields were added in the biller picker.
                                    val textInputLayout = findViewById<LinearLayout>(ViewIds.llCustomViews).getChildAt(i) as TextInputLayout
                                    with(textInputLayout.editText as TextInputEditText) {
                                        with(selectedBiller.billerInputParams[i]) {
                                            with(text.toString().trim()) {
                                                if (isEmpty()) {
                                                    textInputLayout.error = "Please enter $paramName"
                                                    // Validation stops at the first invalid field and
                                                    // leaves inputObjects partly filled; the next
                                                    // attempt clears it.
                                                    return@setOnClickListener
                                                } else {
                                                    // The trimmed length is checked here. Leading and
                                                    // trailing spaces count toward the live check above
                                                    // but not toward this one.
                                                    if (length < minLength.toInt() || length > maxLength.toInt()) {
                                                        // Example: with minLength 6 and maxLength 10, "
                                                        // 12345 " trims to length 5 and is rejected.
                                                        textInputLayout.error = "Please enter valid $paramName"
                                                        return@setOnClickListener
                                                    } else {
                                                        inputObjects.add(InputObject(paramName, this))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    i++
                                } while (i < this)
                            }
                        }
                        isSelectionValid = true
                    }
                }

                if (isSelectionValid) {

                    // Gson converts the list to a JSON tree and then to an array string.
                    billInputJson = Gson().toJsonTree(inputObjects).asJsonArray.toString()

                    // The request uses the selected biller's id, the serialized inputs and the
                    // session credentials.
                    if (isNetworkAvailable(true)) ApiClient.instance.apiService.fetchBill(selectedBiller.billerId, billInputJson, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getBbps(), SessionPrefsKt.getSecurityToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { showProgress() }.doFinally { hideProgress() }.subscribe({ response ->
                        if (response.status == 1) {
                            // The response object itself becomes fetchedBill, so the pay step
                            // reuses its fields.
                            fetchedBill = response
                            findViewById<LinearLayout>(ViewIds.llBillDetails).show()
                            findViewById<AppCompatTextView>(ViewIds.tvBillAmount).text = fetchedBill.billAmount
                            findViewById<AppCompatTextView>(ViewIds.tvBillNumber).text = fetchedBill.billNumber
                            findViewById<AppCompatTextView>(ViewIds.tvName).text = fetchedBill.customerName
                            findViewById<AppCompatTextView>(ViewIds.tvBillPeriod).text = fetchedBill.billPeriod
                            findViewById<AppCompatTextView>(ViewIds.tvDate).text = fetchedBill.billDate
                            findViewById<AppCompatTextView>(ViewIds.tvDueDate).text = fetchedBill.dueDate
                            findViewById<AppCompatTextView>(ViewIds.tvConvenienceFee).text = fetchedBill.convenienceFees
                            // The amount field is prefilled with the bill amount; choosing an
                            // amount option overwrites it.
                            findViewById<TextInputEditText>(ViewIds.etFinalBill).setText(fetchedBill.billAmount)
                            // clearCheck reports -1 to any listener already attached, which
                            // matches neither branch, so it does not overwrite the prefilled
                            // amount.
                            findViewById<RadioGroup>(ViewIds.rgPayment).clearCheck()
                            amountLabel = ""
                            val amountOptions = fetchedBill.amountOptions
                            // A null or empty option list hides the radio group.
                            if (amountOptions?.isNotEmpty() == true) {
                                findViewById<RadioGroup>(ViewIds.rgPayment).apply {
                                    show()
                                    // A new listener replaces the old one on each fetch, so it
                                    // reads this fetch's amountOptions.
                                    setOnCheckedChangeListener { _, checkedId ->
                                        when (checkedId) {
                                            R.id.rbEarly -> {
                                                // Option 0 always feeds the early button and option
                                                // 1 the late one, shown only when there is one.
                                                this@BBPSActivity.findViewById<TextInputEditText>(ViewIds.etFinalBill).setText(amountOptions[0].amountValue)
                                                amountLabel = "${amountOptions[0].amountName} : ${amountOptions[0].amountValue}"
                                            }
                                            R.id.rbLate -> {
                                                this@BBPSActivity.findViewById<TextInputEditText>(ViewIds.etFinalBill).setText(amountOptions[1].amountValue)
                                                amountLabel = "${amountOptions[1].amountName} : ${amountOptions[1].amountValue}"
                                            }
                                        }
                                    }
                                }
                                // Labels read "name : value". For example, an option named Early
                                // with value 100 shows "Early : 100".
                                findViewById<MaterialRadioButton>(ViewIds.rbEarly).text = amountOptions[0].amountName + " : " + amountOptions[0].amountValue
                                findViewById<MaterialRadioButton>(ViewIds.rbLate).apply {
                                    // With only one option, the late button is hidden and its text
                                    // set to null.
                                    if (amountOptions.size > 1) show() else hide()
                                    text = amountOptions.getOrNull(1)?.let { it.amountName + " : " + it.amountValue }
                                }
                            } else findViewById<RadioGroup>(ViewIds.rgPayment).hide()
                            // Only an isAmountEditable value of 1 shows the edit icon and its
                            // message; every other value hides both.
                            if (fetchedBill.isAmountEditable == 1) {
                                findViewById<AppCompatImageView>(ViewIds.ivEdit).show()
                                findViewById<AppCompatTextView>(ViewIds.etEAMsg).show()
                            } else {
                                findViewById<AppCompatImageView>(ViewIds.ivEdit).hide()
                                findViewById<AppCompatTextView>(ViewIds.etEAMsg).hide()
                            }
                            // Switches the button to pay mode; only a successful fetch reaches
                            // here.
                            billFetched = true
                            findViewById<MaterialButton>(ViewIds.btnProceed).text = "Pay Bill"
                        } else showMessageDialog(response.msg, {})
                    }, { showErrorSnackbar(it, findViewById<ConstraintLayout>(ViewIds.root)) }).also { compositeDisposable.add(it) }
                }
            }
        }

        // The catalog loads last in onCreate, after both adapters are assigned, because the
        // success callback calls categoryAdapter.notifyDataSetChanged.
        if (isNetworkAvailable(true)) ApiClient.instance.apiService.getBillersInfo(SessionPrefsKt.getBbps()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { showProgress() }.doFinally { hideProgress() }.subscribe({ response ->
            if (response.status == 1) {
                // dataList is turned back into a JSON string and parsed as an ArrayList of
                // BillerCategory. The TypeToken keeps the generic element type for Gson.
                val list: ArrayList<BillerCategory> = Gson().fromJson(response.dataList.asJsonArray.toString(), object : TypeToken<ArrayList<BillerCategory>>() {}.type)
                billerCategories.addAll(list)
                // Example: rows for Gas, Power and Gas give the category names [Gas, Power].
                categoryNames.addAll(billerCategories.map { it.billerCategory }.distinct().sorted())
                categoryAdapter.notifyDataSetChanged()
            } else showDuplicateLoginIfNeeded(response.isAppOut)
        }, { showErrorSnackbar(it, findViewById<ConstraintLayout>(ViewIds.root)) }).also { compositeDisposable.add(it) }
    }
}
