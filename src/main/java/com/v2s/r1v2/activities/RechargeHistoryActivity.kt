/*
 * Shows the user's recharge history from the server, filtered by a search text (mobile number or
 * order id) and by a status picked from a bottom sheet. onCreate sets up the search field, the
 * status sheet and a details sheet, then loads once. Every search or status pick reruns
 * loadHistory with both current filters. Tapping a row fills the shared details sheet, and from
 * there onComplainClick posts a complaint for that row's order. Every request's Disposable is
 * added to compositeDisposable.
 */
package com.v2s.r1v2.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.RechargeHistory
import com.v2s.r2v2.R
import app.adapter.RechargeHistoryAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.adjustLightness
import app.ui.applyStatusBarTint
import app.ui.getColorStateList
import app.ui.getPrimaryColor
import app.ui.getPrimaryColorList
import app.ui.hide
import app.ui.show
import app.ui.isNetworkAvailable
import app.ui.tintTextInputLayout
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showMessageDialog
import app.ui.transactionStatuses
import app.ui.handlers.RechargeHistoryListToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recharge_history.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import kotlinx.android.synthetic.main.bottom_sheet_recharge_history.view.*

class RechargeHistoryActivity : BaseActivity() {

    // Empty until a status is picked. It is sent with every history request, and once set it stays
    // in force for later number searches.
    private var statusFilter = ""
    private var searchQuery = ""
    private lateinit var historyAdapter: RechargeHistoryAdapter

    // historyAdapter gets this same list object, so responses clear and refill it in place.
    // Assigning a new list would leave the adapter showing the old rows.
    private var historyList = ArrayList<RechargeHistory>()

    private lateinit var statusAdapter: StringListAdapter
    // One sheet and one inflated layout serve every tapped row, so onHistoryClick must overwrite
    // every field each time.
    private lateinit var detailsDialog: BottomSheetDialog
    private lateinit var layoutDetails: View

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_history)
        // A missing "Number" extra leaves the query empty for the first load.
        searchQuery = intent?.getStringExtra("Number") ?: ""
        setupToolbar(R.string.recharge_history)
        applyStatusBarTint()

        tintTextInputLayout(tilNumber, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilStatus, adjustLightness(getPrimaryColor(), 0.2f))
        tilNumber.setEndIconOnClickListener(::onSearchClick)
        // Clears the error that onSearchClick sets, as soon as the field holds any text.
        etNumber.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilNumber.isErrorEnabled = false
            }
        }

        BottomSheetDialog(this).also { dialog ->
            layoutInflater.inflate(R.layout.bottom_sheet, null).also { view ->
                dialog.setContentView(view)
                // The row click also gets the sheet, so onStatusSelected can dismiss it after
                // picking.
                statusAdapter = StringListAdapter(transactionStatuses) { onStatusSelected(dialog, it) }
                view.rvBottomSheet.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                view.rvBottomSheet.adapter = statusAdapter
            }
            // The field can't take focus, so no keyboard opens. A tap opens the status sheet
            // instead, which limits values to transactionStatuses.
            etStatus.isFocusable = false
            etStatus.isClickable = true
            etStatus.setOnClickListener { onStatusFieldClick(dialog, it) }
            tilStatus.setEndIconOnClickListener { onStatusIconClick(dialog, it) }
        }

        detailsDialog = BottomSheetDialog(this)
        layoutDetails = layoutInflater.inflate(R.layout.bottom_sheet_recharge_history, null)
        detailsDialog.setContentView(layoutDetails)
        historyAdapter = RechargeHistoryAdapter(historyList, ::onHistoryClick)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.adapter = historyAdapter
        // Runs last because onHistoryResponse calls historyAdapter.notifyDataSetChanged(), and
        // historyAdapter is lateinit. It must be assigned first.
        loadHistory()

    }

    private fun onHistoryClick(view: View) {

        // the adapter stores the item position in the clicked view's tag
        val history = historyList[view.tag as Int]
        layoutDetails.apply {
            tvHeading.setTextColor(getPrimaryColorList())
            tvOrderId.text = history.orderID.toString()
            tvNumber.text = history.mobileNo
            tvProvider.text = history.provider
            tvType.text = history.type
            tvVia.text = history.via
            // rollbackDate is nullable. It shows "N/A" when there was no refund.
            tvRefundOn.text = history.rollbackDate ?: "N/A"
            tvTransactionId.text = history.transID
            tvStatus.text = history.status
            tvDateTime.text = history.date
            // Two decimals, for example 10.5 is shown as "10.50".
            tvAmount.text = "%.2f".format(history.amount)
            // Clears any complaint reply left over from the previously opened row.
            tvMsg.text = ""

            // The match ignores case. "Success" is green and may get a complaint. "Failure" or
            // "Rollback" is red with no complaint. Any other value, for example "Pending", is
            // treated as still processing.
            if (history.status.equals("Success", ignoreCase = true)) {
                tvStatus.setTextColor(getColorStateList(this@RechargeHistoryActivity, R.color.colorLightGreen))
                tvHeading2.text = "Your transaction was successful"
                btnComplain.show()
            } else if (history.status.equals("Failure", ignoreCase = true) ||
                    history.status.equals("Rollback", ignoreCase = true)) {
                tvStatus.setTextColor(getColorStateList(this@RechargeHistoryActivity, R.color.colorRed))
                tvHeading2.text = "Your transaction was unsuccessful"
                btnComplain.hide()
            } else {
                tvStatus.setTextColor(getColorStateList(this@RechargeHistoryActivity, R.color.colorBlue))
                tvHeading2.text = "Your transaction is under processing"
                btnComplain.hide()
            }

            // The listener is replaced on each open, so the button always acts on the row now
            // shown.
            btnComplain.setOnClickListener {
                onComplainClick(history, it)
            }
        }

        detailsDialog.show()

    }

    private fun onComplainClick(history: RechargeHistory, view: View) {
        val orderId = history.orderID
        // When offline nothing is sent and the button stays visible.
        if (isNetworkAvailable(showToast = true)) {
            // The button stays hidden while the request runs, so the same order can't be sent
            // twice. It comes back unless the server answers with status 0.
            layoutDetails.btnComplain.hide()
            layoutDetails.progressBar.show()
            val disposable = ApiClient.instance.apiService
                .placeRechargeComplaint(
                    orderId,
                    SessionPrefsKt.getUsername(),
                    SessionPrefsKt.getPassword(),
                    SessionPrefsKt.getDomain(),
                    SessionPrefsKt.getSecurityToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onComplainResponse, ::onComplainFailure)
            compositeDisposable.add(disposable)
        }
    }

    // hideProgress clears the activity-wide progress, while progressBar is the one inside the
    // sheet. Status 0 leaves the complaint button hidden. Any other status brings it back so the
    // user can try again. The server's msg is shown in both cases.
    private fun onComplainResponse(response: BaseResponse?) {
        hideProgress()
        response ?: return
        if (response.status == 0) {
            layoutDetails.progressBar.hide()
        } else {
            layoutDetails.progressBar.hide()
            layoutDetails.btnComplain.show()
        }
        layoutDetails.tvMsg.text = response.msg
        layoutDetails.tvMsg.show()
    }

    // A connection or parsing error restores the button so the complaint can be retried.
    private fun onComplainFailure(error: Throwable) {
        layoutDetails.progressBar.hide()
        layoutDetails.btnComplain.show()
        showError(error)
    }

    // searchQuery is overwritten even when the text is empty. A later status pick then loads with
    // an empty query.
    private fun onSearchClick(view: View) {
        searchQuery = etNumber.text.toString()
        if (searchQuery.isNotEmpty()) {
            loadHistory()
        } else {
            tilNumber.error = "Enter Mobile Number or Order Id"
        }
    }

    private fun onStatusSelected(bottomSheet: BottomSheetDialog, view: View) {
        // The tag holds the tapped row's index into transactionStatuses.
        val position = view.tag as Int
        // The filter is stored before loadHistory so the new request carries it. The sheet closes
        // after the request is queued.
        statusFilter = transactionStatuses[position]
        etStatus.setText(statusFilter)
        loadHistory()
        bottomSheet.dismiss()
    }

    // The field tap and the end icon (onStatusIconClick) both open the same status sheet.
    private fun onStatusFieldClick(bottomSheet: BottomSheetDialog, view: View) {
        bottomSheet.show()
    }

    private fun onStatusIconClick(bottomSheet: BottomSheetDialog, view: View) {
        bottomSheet.show()
    }

    // Sends the current searchQuery and statusFilter together with the session credentials.
    // doOnSubscribe shows progress and doOnTerminate hides it on both success and error. Offline,
    // nothing is requested and the list keeps its old rows.
    private fun loadHistory() {
        if (isNetworkAvailable(showToast = true)) {
            val disposable = ApiClient.instance.apiService
                .getRechargeHistory(
                    searchQuery,
                    statusFilter,
                    SessionPrefsKt.getUsername(),
                    SessionPrefsKt.getPassword(),
                    SessionPrefsKt.getDomain(),
                    SessionPrefsKt.getSecurityToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(::onRequestStart)
                .doOnTerminate(::onRequestFinish)
                .subscribe(::onHistoryResponse, ::onHistoryFailure)
            compositeDisposable.add(disposable)
        }
    }

    // On status 1, dataList is read as a JSON array and parsed with Gson through the
    // RechargeHistoryListToken type, then replaces the list contents. ivNoData shows only when
    // that list is empty. On any other status, a duplicate-login notice may be shown. The rows are
    // cleared only when dataList is JsonNull, otherwise earlier rows stay on screen. If dataList
    // is not an array, asJsonArray throws and the catch reports it through showError.
    private fun onHistoryResponse(response: BaseResponse) {
        try {
            if (response.status == 1) {
                val type = RechargeHistoryListToken().type
                val list: ArrayList<RechargeHistory> = Gson().fromJson(response.dataList.asJsonArray.toString(), type)
                historyList.clear()
                historyList.addAll(list)
                historyAdapter.notifyDataSetChanged()
                if (list.size > 0) {
                    ivNoData.hide()
                } else {
                    ivNoData.show()
                }
            } else {
                showDuplicateLoginIfNeeded(response.isAppOut)
                if (response.dataList is JsonNull) {
                    historyList.clear()
                    historyAdapter.notifyDataSetChanged()
                    ivNoData.show()
                }
            }
            hideProgress()
        } catch (error: Throwable) {
            showError(error)
        }
    }

    private fun onRequestStart(subscriber: Disposable) {
        showProgress()
    }


    private fun onRequestFinish() {
        hideProgress()
    }

    private fun onHistoryFailure(error: Throwable) {
        showError(error)
    }

    // Every failure, whatever its type, ends in the same generic dialog after the stack trace is
    // printed and progress is hidden.
    private fun showError(error: Throwable) {
        error.printStackTrace()
        hideProgress()
        showMessageDialog("Error in connection", {})
    }

}
