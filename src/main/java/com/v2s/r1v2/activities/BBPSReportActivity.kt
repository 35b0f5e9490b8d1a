/*
 * Lists bill-payment report entries fetched from the API and shows the details of a tapped entry
 * in a bottom sheet. The list is narrowed either by a consumer number, confirmed with the number
 * field's end icon, or by a status picked from a bottom sheet, and choosing one filter blanks the
 * other before fetchReport runs. Responses go to onReportResponse, which rewrites the report list
 * that BbpsReportAdapter displays in place, and onReportClicked reads that same list by row
 * position. Nothing is fetched until the user searches or picks a status.
 */
package com.v2s.r1v2.activities

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.BbpsReportAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.applyStatusBarTint
import app.ui.getColorStateList
import app.ui.getPrimaryColorList
import app.ui.hide
import app.ui.isNetworkAvailable
import app.ui.tintTextInputLayout
import app.ui.adjustLightness
import app.ui.getPrimaryColor
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import app.ui.transactionStatuses
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.v2s.r1v2.models.BBPSReport
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r2v2.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonNull
import io.reactivex.disposables.Disposable
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BBPSReportActivity : BaseActivity() {

    lateinit var statusAdapter: StringListAdapter
    /**
     * Built over report in onCreate; onReportResponse changes report in place and notifies this
     * adapter instead of creating a new one.
     */
    lateinit var reportAdapter: BbpsReportAdapter
    /**
     * The details sheet and its layout are created once in onCreate and refilled on every row tap,
     * so onReportClicked depends on onCreate having run.
     */
    lateinit var bsdTD: BottomSheetDialog
    lateinit var layoutDetails: View
    /**
     * The search and status handlers each blank the other of these two fields before fetching, and
     * both are sent to getBbpsReport as they stand.
     */
    var status = ""
    var consumerNumber = ""
    /**
     * Row tags from the report adapter are positions in this list.
     */
    val report = arrayListOf<BBPSReport>()

    /**
     * Called from doOnSubscribe; the disposable goes unused here because fetchReport stores it in
     * compositeDisposable.
     */
    fun onRequestStart(disposable: Disposable) {
        showProgress()
    }

    fun onRequestFinish() {
        hideProgress()
    }

    fun onRequestError(e: Throwable) {
        showErrorDialog(e, this)
    }

    /**
     * An empty number only sets the layout error, and the afterTextChanged listener added in
     * onCreate turns that error off once any text is typed.
     */
    fun onSearchClicked(view: View) {
        consumerNumber = findViewById<TextInputEditText>(ViewIds.etNumber).text.toString()
        if (consumerNumber.isNotEmpty()) {
            // Clears the status filter so the request searches by number alone.
            findViewById<AutoCompleteTextView>(ViewIds.etStatus).setText("")
            status = ""
            fetchReport()
        } else {
            findViewById<TextInputLayout>(ViewIds.tilNumber).error = "Enter Consumer Number"
        }
    }

    fun onStatusSelected(list: List<String>, bsdStatus: BottomSheetDialog, view: View) {
        // The row tag is a position in list, the same list the status adapter was built with; the
        // sheet closes only after the request has started.
        status = list[view.tag as Int]
        findViewById<AutoCompleteTextView>(ViewIds.etStatus).setText(status)
        // Blanks the number so the request filters by status alone.
        findViewById<TextInputEditText>(ViewIds.etNumber).setText("")
        consumerNumber = ""
        fetchReport()
        bsdStatus.dismiss()
    }

    fun onStatusFieldClicked(bsdStatus: BottomSheetDialog, view: View) {
        bsdStatus.show()
    }

    /**
     * Status 1 replaces the list with the parsed dataList. Any other status first passes isAppOut
     * to showDuplicateLoginIfNeeded and then leaves the list and the no-data image as they were,
     * unless dataList is JSON null, in which case the list is emptied. For example, a reply with
     * status 0 whose dataList is an empty array keeps the previous results on screen.
     */
    fun onReportResponse(response: BaseResponse) {
        when (response.status) {
            1 -> {
                // Here dataList has to be a JSON array, since Gson's asJsonArray throws for any
                // other element.
                val list =
                    Gson().fromJson<ArrayList<BBPSReport>>(
                        response.dataList.asJsonArray.toString(),
                        object : TypeToken<ArrayList<BBPSReport>>() {}.type
                    ) as ArrayList<BBPSReport>
                report.clear()
                report.addAll(list)
                reportAdapter.notifyDataSetChanged()
                if (list.size > 0) {
                    findViewById<AppCompatImageView>(ViewIds.ivNoData).hide()
                    // Returning early skips the show() at the end, which is reached only by an
                    // empty status-1 list and by the JsonNull branch.
                    return
                }
            }
            else -> {
                showDuplicateLoginIfNeeded(response.isAppOut)
                // Only a list payload clears the shown reports
                if (response.dataList !is JsonNull) return
                report.clear()
                reportAdapter.notifyDataSetChanged()
            }
        }
        findViewById<AppCompatImageView>(ViewIds.ivNoData).show()
    }

    fun onReportClicked(view: View) {
        // This local shadows the field. The tag is the row position in the field list, so it has
        // to match what the adapter currently shows.
        val report = this.report[view.tag as Int]
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvHeading).setTextColor(getPrimaryColorList())
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvOrderId).text = report.orderID.toString()
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = report.consumerNumber
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvProvider).text = report.operatorName
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvTransactionId).text = report.transactionID
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvStatus).text = report.status
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvDateTime).text = report.date
        // Both amounts get two decimals, so 150.5 is shown as 150.50.
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvBillAmount).text =
            String.format("%.2f", report.billAmount)
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvDebitAmount).text =
            String.format("%.2f", report.rDebit)
        layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvStatus).apply {
            val status = report.status
            // Status text is matched without regard to case: Success is green, Failure or Rollback
            // is red, and any other value, including an empty one, is blue with the processing
            // message.
            when {
                status.equals("Success", true) -> {
                    setTextColor(getColorStateList(this@BBPSReportActivity, R.color.colorLightGreen))
                    layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvHeading2).text =
                        "Your transaction was successful"
                }
                status.equals("Failure", true) || status.equals(
                    "Rollback",
                    true
                ) -> {
                    setTextColor(getColorStateList(this@BBPSReportActivity, R.color.colorRed))
                    layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvHeading2).text =
                        "Your transaction was unsuccessful"
                }
                else -> {
                    setTextColor(getColorStateList(this@BBPSReportActivity, R.color.colorBlue))
                    layoutDetails.findViewById<AppCompatTextView>(ViewIds.tvHeading2).text =
                        "Your transaction is under processing"
                }
            }
        }
        // The same dialog is shown again, now holding this row's values.
        bsdTD.show()
    }

    /**
     * Only sets the screen up and makes no request, so the list stays empty until a search or a
     * status pick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_b_b_p_s_report)
        setupToolbar(R.string.b_b_p_s_report)
        applyStatusBarTint()

        tintTextInputLayout(findViewById<TextInputLayout>(ViewIds.tilNumber), adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(findViewById<TextInputLayout>(ViewIds.tilStatus), adjustLightness(getPrimaryColor(), 0.2f))
        findViewById<TextInputLayout>(ViewIds.tilNumber).setEndIconOnClickListener { onSearchClicked(it) }
        findViewById<TextInputEditText>(ViewIds.etNumber).addAfterTextChangedListener {
            if (it.isNotEmpty()) findViewById<TextInputLayout>(ViewIds.tilNumber).isErrorEnabled = false
        }
        val bsdStatus = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bsdStatus.setContentView(view)
        // transactionStatuses is turned into one list so that the adapter and onStatusSelected
        // index the same entries.
        val list = transactionStatuses.toList()
        statusAdapter = StringListAdapter(list) { onStatusSelected(list, bsdStatus, it) }
        view.findViewById<RecyclerView>(ViewIds.rvBottomSheet).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(ViewIds.rvBottomSheet).adapter = statusAdapter
        // Not focusable but clickable, so a tap opens the status sheet and does not bring up a
        // keyboard.
        findViewById<AutoCompleteTextView>(ViewIds.etStatus).isFocusable = false
        findViewById<AutoCompleteTextView>(ViewIds.etStatus).isClickable = true
        findViewById<AutoCompleteTextView>(ViewIds.etStatus).setOnClickListener { onStatusFieldClicked(bsdStatus, it) }
        findViewById<TextInputLayout>(ViewIds.tilStatus).setEndIconOnClickListener { onStatusFieldClicked(bsdStatus, it) }
        bsdTD = BottomSheetDialog(this)
        layoutDetails = layoutInflater.inflate(R.layout.bottom_sheet_b_b_p_s_report, null)
        bsdTD.setContentView(layoutDetails)
        reportAdapter = BbpsReportAdapter(report) { onReportClicked(it) }
        findViewById<RecyclerView>(ViewIds.rvList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rvList).adapter = reportAdapter
    }

    /**
     * Does nothing when isNetworkAvailable returns false. Otherwise the call runs on the io
     * scheduler and its result arrives on the main thread. Progress is shown on subscribe and
     * hidden in doFinally on success or failure, and errors go to showErrorDialog.
     */
    fun fetchReport() {
        if (isNetworkAvailable(true)) {
            val disposable = ApiClient.instance.getApiService()
                .getBbpsReport(
                    status,
                    consumerNumber,
                    SessionPrefsKt.getUsername(),
                    SessionPrefsKt.getPassword(),
                    SessionPrefsKt.getBbps(),
                    SessionPrefsKt.getSecurityToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onRequestStart(it) }
                .doFinally { onRequestFinish() }
                .subscribe(
                    { onReportResponse(it) },
                    { onRequestError(it) }
                )
            // compositeDisposable, inherited from BaseActivity, is the only place the subscription
            // is kept.
            compositeDisposable.add(disposable)
        }
    }
}
