/*
 * Shows the plans for the operator passed in the Operator extra, filtered by a pack duration
 * chosen from a bottom sheet, and returns the chosen plan's amount to the caller. The first fetch
 * runs in onCreate with the default Monthly Pack, and every pack pick fetches again with the new
 * pack. onPlansResponse replaces the plans list that PlanAdapter displays in place. A plan tap
 * reads that list by row position, puts the Amount extra with RESULT_OK and finishes.
 */
package com.v2s.r1v2.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.PlanAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.adjustLightness
import app.ui.applyStatusBarTint
import app.ui.getPrimaryColor
import app.ui.hide
import app.ui.isNetworkAvailable
import app.ui.packDurations
import app.ui.tintTextInputLayout
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.Plan
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DTHPlansActivity : BaseActivity() {

    lateinit var packAdapter: StringListAdapter
    lateinit var plansAdapter: PlanAdapter
    /**
     * Stays empty when the extra is missing, and is still sent as it is.
     */
    var operator = ""
    /**
     * The default pack, which onCreate shows in the field and uses for the first request.
     */
    var pack = "Monthly Pack"
    val plans = arrayListOf<Plan>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dth_plans)
        operator = intent?.getStringExtra("Operator") ?: ""
        setupToolbar(R.string.dth_plans)
        applyStatusBarTint()

        tintTextInputLayout(findViewById<TextInputLayout>(ViewIds.tilPack), adjustLightness(getPrimaryColor(), 0.2f))
        // Not focusable but clickable, so a tap opens the pack sheet and does not bring up a
        // keyboard.
        findViewById<AutoCompleteTextView>(ViewIds.etPack).isFocusable = false
        findViewById<AutoCompleteTextView>(ViewIds.etPack).isClickable = true
        val bsdPack = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
        bsdPack.setContentView(view)
        packAdapter = StringListAdapter(packDurations) { onPackSelected(bsdPack, it) }
        view.findViewById<RecyclerView>(ViewIds.rvBottomSheet).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(ViewIds.rvBottomSheet).adapter = packAdapter
        findViewById<AutoCompleteTextView>(ViewIds.etPack).setOnClickListener { onPackFieldClicked(bsdPack, it) }
        findViewById<TextInputLayout>(ViewIds.tilPack).setEndIconOnClickListener { onPackIconClicked(bsdPack, it) }
        // Built over plans, which onPlansResponse refills in place.
        plansAdapter = PlanAdapter(plans) { onPlanSelected(it) }
        findViewById<RecyclerView>(ViewIds.rvList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rvList).adapter = plansAdapter
        // Passing false as the filter argument stops AutoCompleteTextView from filtering on this
        // programmatic text.
        findViewById<AutoCompleteTextView>(ViewIds.etPack).setText(pack, false)
        fetchPlans()
    }

    fun onRequestStart(disposable: Disposable) {
        showProgress()
    }

    fun onRequestFinish() {
        hideProgress()
    }

    fun onRequestError(e: Throwable) {
        showErrorDialog(e, this)
    }

    fun onPackFieldClicked(bottomSheetDialog: BottomSheetDialog, v: View) {
        bottomSheetDialog.show()
    }

    fun onPackIconClicked(bottomSheetDialog: BottomSheetDialog, v: View) {
        bottomSheetDialog.show()
    }

    fun onPackSelected(bottomSheetDialog: BottomSheetDialog, v: View) {
        // view.tag indexes packDurations, the same list the adapter shows.
        pack = packDurations[v.tag as Int]
        findViewById<AutoCompleteTextView>(ViewIds.etPack).setText(pack)
        // The new pack starts a request at once, before the sheet is dismissed.
        fetchPlans()
        bottomSheetDialog.dismiss()
    }

    fun onPlanSelected(v: View) {
        // The tag is the row position in plans, and the caller gets that plan's amount under
        // Amount.
        setResult(Activity.RESULT_OK, Intent().putExtra("Amount", plans[v.tag as Int].amount))
        finish()
    }

    /**
     * The response status is not checked. dataList is always parsed as a JSON array, and
     * asJsonArray throws for any other element, including JSON null. The list is replaced in full,
     * so an empty array clears the previous plans and shows the no-data image.
     */
    fun onPlansResponse(response: BaseResponse) {
        showDuplicateLoginIfNeeded(response.isAppOut)
        val list = Gson().fromJson(
            response.dataList.asJsonArray.toString(),
            object : TypeToken<ArrayList<Plan>>() {}.type
        ) as ArrayList<Plan>
        plans.clear()
        plans.addAll(list)
        plansAdapter.notifyDataSetChanged()
        if (plans.size > 0) {
            findViewById<AppCompatImageView>(ViewIds.ivNoData).hide()
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivNoData).show()
        }
    }

    /**
     * Skipped when isNetworkAvailable returns false. Otherwise the call runs on the io scheduler,
     * its result arrives on the main thread, progress is shown on subscribe and hidden in
     * doFinally, and errors go to showErrorDialog.
     */
    fun fetchPlans() {
        if (isNetworkAvailable(true)) {
            val disposable = ApiClient.instance.getApiService()
                .lookupDthNumberPlan(
                    operator,
                    pack,
                    SessionPrefsKt.getUsername(),
                    SessionPrefsKt.getPassword(),
                    SessionPrefsKt.getDomain(),
                    SessionPrefsKt.getSecurityToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onRequestStart(it) }
                .doFinally { onRequestFinish() }
                .subscribe(
                    { onPlansResponse(it) },
                    { onRequestError(it) }
                )
            compositeDisposable.add(disposable)
        }
    }
}
