/*
 * Shows a list of prepaid plans for the operator and number passed in the launching Intent, and
 * returns the chosen plan's amount as the activity result. In best-offer mode, the zone and type
 * are fixed entries from circles and offerTypes, and plans are fetched at once. Otherwise, one
 * bottom sheet is shared by the zone and type pickers, and a fetch starts only once both are set.
 * fetchPlans replaces the contents of the plans list that plansAdapter also holds, so the view
 * refreshes without a new adapter.
 */
package com.v2s.r1v2.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlanAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.adjustLightness
import app.ui.applyStatusBarTint
import app.ui.getPrimaryColor
import app.ui.tintTextInputLayout
import app.ui.hide
import app.ui.isNetworkAvailable
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import app.ui.circles
import app.ui.offerTypes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.Plan
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_prepaid_plans.*

@Suppress("UNCHECKED_CAST")
class PrepaidPlansActivity : BaseActivity() {
    private lateinit var plansAdapter: PlanAdapter
    private lateinit var typeAdapter: StringListAdapter
    private lateinit var zoneAdapter: StringListAdapter
    // The same list instance is given to plansAdapter, so it must be changed in place and never
    // reassigned.
    private var plans = arrayListOf<Plan>()

    private var bestOffer = false
    private var number = ""
    private var operator = ""
    private var type = ""
    private var zone = ""

    @Suppress("DEPRECATION")
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prepaid_plans)
        // Missing extras become empty strings or false, so the request fields are never null.
        operator = intent?.getStringExtra("Operator") ?: ""
        number = intent?.getStringExtra("Number") ?: ""
        bestOffer = intent?.getBooleanExtra("BestOffer", false) ?: false
        setupToolbar(R.string.prepaid_plans)
        applyStatusBarTint()
        // Best-offer mode hides the picker card and fetches with fixed list entries, so the user
        // cannot change the zone or type.
        if (bestOffer) {
            card.hide()
            zone = circles[4]
            etZone.setText(zone)
            type = offerTypes[9]
            etType.setText(type)
            fetchPlans()
        } else {
            tintTextInputLayout(tilZone, adjustLightness(getPrimaryColor(), 0.2F))
            tintTextInputLayout(tilType, adjustLightness(getPrimaryColor(), 0.2F))
            // Turning off focus stops the keyboard from opening, so a tap only opens the picker
            // sheet.
            etZone.isFocusable = false
            etZone.isClickable = true
            // A single sheet serves both pickers, and each opener sets its adapter just before
            // show, so the sheet lists whichever field was tapped.
            val bottomSheetDialog = BottomSheetDialog(this)
            val dialogView = layoutInflater.inflate(R.layout.bottom_sheet, null)
            bottomSheetDialog.setContentView(dialogView)
            val rvBottomSheet: RecyclerView = dialogView.findViewById(R.id.rvBottomSheet)
            rvBottomSheet.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            zoneAdapter =
                StringListAdapter(circles) {
                    // The row's tag holds its index in circles.
                    zone = circles[it.tag as Int]
                    // Picking a zone before any type has been chosen only fills the field; the
                    // fetch waits until both values are non-empty.
                    if (zone.isNotEmpty() && type.isNotEmpty()) fetchPlans()
                    etZone.setText(zone)
                    bottomSheetDialog.dismiss()
                }
            etZone.setOnClickListener {
                rvBottomSheet.adapter = zoneAdapter
                bottomSheetDialog.show()
            }
            tilZone.setEndIconOnClickListener {
                rvBottomSheet.adapter = zoneAdapter
                bottomSheetDialog.show()
            }
            etType.isFocusable = false
            etType.isClickable = true
            typeAdapter =
                StringListAdapter(offerTypes) {
                    type = offerTypes[it.tag as Int]
                    // The check mirrors the zone picker, so whichever field is filled second
                    // starts the first fetch, and each later pick fetches again.
                    if (zone.isNotEmpty() && type.isNotEmpty()) fetchPlans()
                    etType.setText(type)
                    bottomSheetDialog.dismiss()
                }
            etType.setOnClickListener {
                rvBottomSheet.adapter = typeAdapter
                bottomSheetDialog.show()
            }
            tilType.setEndIconOnClickListener {
                rvBottomSheet.adapter = typeAdapter
                bottomSheetDialog.show()
            }
        }
        // This is assigned after the best-offer fetch starts, but that fetch's result is delivered
        // on the main thread after onCreate returns, so the lateinit adapter is set by then.
        plansAdapter =
            PlanAdapter(plans) {
                val intent = Intent()
                // The tapped row's tag is its index in plans, and that plan's amount goes back
                // under "Amount".
                setResult(RESULT_OK, intent.putExtra("Amount", plans[it.tag as Int].amount))
                finish()
            }
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.adapter = plansAdapter
    }

    @SuppressLint("CheckResult")
    private fun fetchPlans() {
        // When this returns false, nothing is requested and the current list stays as it is.
        if (isNetworkAvailable(true)) {
            ApiClient.instance.apiService.lookupPrepaidNumberPlan(
                operator,
                zone,
                type,
                number,
                SessionPrefsKt.getUsername(),
                SessionPrefsKt.getPassword(),
                SessionPrefsKt.getDomain(),
                SessionPrefsKt.getSecurityToken(),
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({
                    // The list is replaced only when showDuplicateLoginIfNeeded returns true for
                    // the response's isAppOut value.
                    if (showDuplicateLoginIfNeeded(it.isAppOut)) {
                        val newPlans: ArrayList<Plan> =
                            Gson().fromJson(it.dataList.asJsonArray.toString(), object : TypeToken<ArrayList<Plan>>() {}.type)
                        // Clearing and refilling keeps the list instance the adapter holds, and
                        // notifyDataSetChanged redraws all rows.
                        plans.clear()
                        plans.addAll(newPlans)
                        plansAdapter.notifyDataSetChanged()
                    }
                }, { throwable -> showErrorDialog(throwable, this) })
                .also { compositeDisposable.add(it) }
        }
    }
}
