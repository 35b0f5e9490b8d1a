/*
 * Lists the user's fund requests fetched from the server and shows the details of a tapped request
 * in a bottom sheet. onCreate builds the bottom sheet and the adapter over the shared reports
 * list, then requests the report with the stored session credentials on an IO thread. The response
 * comes back on the main thread to onReportsLoaded, which refills reports in place and notifies
 * the adapter. A tapped row's view goes to showReportDetails, which finds the report by the view's
 * tag.
 */
package com.v2s.r1v2.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.FundReport
import com.v2s.r2v2.R
import app.adapter.FundReportAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.applyStatusBarTint
import app.ui.getColorStateList
import app.ui.getPrimaryColorList
import app.ui.hide
import app.ui.show
import app.ui.isNetworkAvailable
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_fund_report.*
import kotlinx.android.synthetic.main.bottom_sheet_fund_report.view.*

class FundReportActivity : BaseActivity() {
    // The adapter is built over this list instance, so onReportsLoaded clears and refills it
    // rather than assigning a new list.
    var reports = ArrayList<FundReport>()
    lateinit var reportAdapter: FundReportAdapter
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var bottomSheetView: View

    // Only status 1 is parsed; any other status goes to showDuplicateLoginIfNeeded with the
    // response's isAppOut flag.
    private fun onReportsLoaded(response: BaseResponse) {
        if (response.status == 1) {
            val list = Gson().fromJson<ArrayList<FundReport>>(
                response.dataList.asJsonArray.toString(),
                object : TypeToken<ArrayList<FundReport>>() {}.type
            )
            this.reports.clear()
            this.reports.addAll(list)
            reportAdapter.notifyDataSetChanged()
            // An empty array leaves reports empty and shows the ivNoData placeholder.
            if (this.reports.size > 0)
                ivNoData.hide()
            else
                ivNoData.show()
        } else showDuplicateLoginIfNeeded(response.isAppOut)
    }

    @SuppressLint("SetTextI18n")
    private fun showReportDetails(view: View) {
        // The tag is cast to Int and used as an index into reports, so it must hold a valid
        // position.
        val report = reports[view.tag as Int]
        bottomSheetView.tvHeading.setTextColor(getPrimaryColorList())
        bottomSheetView.tvRequestId.text = report.receiptID.toString()
        bottomSheetView.tvRequestTo.text = report.payer
        bottomSheetView.tvBank.text = report.bank
        bottomSheetView.tvAccount.text = report.aCNo
        bottomSheetView.tvType.text = report.depositType
        bottomSheetView.tvRequestDate.text = report.requestDate
        bottomSheetView.tvActionDate.text = report.actionDate
        bottomSheetView.tvRemark.text = report.payerRemark
        bottomSheetView.tvStatus.text = report.status
        // For example, an amount of 1500.5 shows as 1500.50, formatted in the default locale.
        bottomSheetView.tvAmount.text = String.format("%.2f", report.amount)
        // The match ignores case, so "approved" is also green; any other text, including empty,
        // falls through to the blue pending state.
        if (report.status.equals("Approved", ignoreCase = true)) {
            bottomSheetView.tvStatus.setTextColor(getColorStateList(this, R.color.colorLightGreen))
            bottomSheetView.tvHeading2.text = "Your request was approved"
        } else if (report.status.equals("Declined", ignoreCase = true)) {
            bottomSheetView.tvStatus.setTextColor(getColorStateList(this, R.color.colorRed))
            bottomSheetView.tvHeading2.text = "Your request was declined"
        } else {
            bottomSheetView.tvStatus.setTextColor(getColorStateList(this, R.color.colorBlue))
            bottomSheetView.tvHeading2.text = "Your request is pending"
        }
        bottomSheetDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_report)
        setupToolbar(R.string.fund_report)
        applyStatusBarTint()

        // One dialog and view are reused for every tap; showReportDetails rewrites each field
        // before showing it.
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_fund_report, null)
        bottomSheetDialog.setContentView(bottomSheetView)

        reportAdapter = FundReportAdapter(reports) { showReportDetails(it) }
        rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = reportAdapter

        if (isNetworkAvailable(true)) {
            val disposable = ApiClient.instance
                .getApiService()
                .getFundRequestReport(SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(), SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe({ showProgress() })
                .doFinally { hideProgress() }
                .subscribe({ onReportsLoaded(it) }, { showErrorDialog(it, this) })
            compositeDisposable.add(disposable)
        }
    }
}
