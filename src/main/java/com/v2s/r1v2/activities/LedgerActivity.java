/*
 * Shows ledger entries for a date range fetched from the API, with All, Debit and Credit tabs that
 * filter the loaded data locally. onCreate sets both range ends to today and starts a load, and
 * the date picker later replaces the range and loads again. A successful response fills three
 * backing lists. refreshList copies whichever list selectedFilter picks into visibleLedgers, the
 * list the adapter was built with. Tab clicks change selectedFilter and call updateFilterTabs,
 * which restyles the tabs and then calls refreshList.
 */
package com.v2s.r1v2.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.v2s.r1v2.models.BaseResponse;
import com.v2s.r1v2.models.Ledger;
import com.v2s.r2v2.R;

import app.ViewIds;
import app.adapter.LedgerAdapter;
import app.api.ApiClient;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class LedgerActivity extends BaseActivity {

    /**
     * Every entry from the latest successful response, used as-is by the All tab.
     */
    public ArrayList<Ledger> allLedgers = new ArrayList<>();

    /**
     * Entries whose credit is exactly 0.0.
     */
    public ArrayList<Ledger> debitLedgers = new ArrayList<>();

    /**
     * Entries whose debit is exactly 0.0, so an entry with both values zero appears in this list
     * and in debitLedgers.
     */
    public ArrayList<Ledger> creditLedgers = new ArrayList<>();

    /**
     * This same instance is handed to LedgerAdapter in onCreate, so it is only cleared and
     * refilled, never reassigned; a new list here would not reach the adapter.
     */
    public ArrayList<Ledger> visibleLedgers = new ArrayList<>();

    /**
     * Range ends in dd/MM/yyyy form, sent to getLedger; onCreate sets both to today before the
     * first load.
     */
    public String fromDate = "";

    public String toDate = "";

    /**
     * 1 is All, 2 is Debit, 3 is Credit; refreshList shows the credit list for any value other
     * than 1 or 2.
     */
    public int selectedFilter = 1;

    /**
     * Created in onCreate before refreshList can run, since refreshList notifies it.
     */
    public LedgerAdapter ledgerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);
        setupToolbar(R.string.ledger);

        AppUtilsKt.applyStatusBarTint(this);

        ((AppCompatTextView) findViewById(ViewIds.tvDate)).setBackgroundColor(AppUtilsKt.getPrimaryColor());

        // Today in two forms: todayLabel for the range text and todayApiDate for the request.
        String todayLabel = new SimpleDateFormat("dd MMM yyyy").format(Calendar.getInstance().getTime());
        String todayApiDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

        this.fromDate = todayApiDate;
        this.toDate = todayApiDate;
        ((AppCompatTextView) findViewById(ViewIds.tvDateRange)).setText(todayLabel + " - " + todayLabel);

        ((AppCompatTextView) findViewById(ViewIds.tvDate)).setOnClickListener(view -> showDatePicker(this, view));

        ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setOnClickListener(view -> onAllTabClick(this, view));

        ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setOnClickListener(view -> onDebitTabClick(this, view));

        ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setOnClickListener(view -> onCreditTabClick(this, view));

        // The adapter must exist before updateFilterTabs, because that call ends in refreshList,
        // which notifies this adapter.
        this.ledgerAdapter = new LedgerAdapter(visibleLedgers, LedgerActivity::onItemClick);
        ((RecyclerView) findViewById(ViewIds.rvList)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((RecyclerView) findViewById(ViewIds.rvList)).setAdapter(this.ledgerAdapter);

        // Applies the default All styling and shows the no-data image while the list is still
        // empty.
        updateFilterTabs();

        loadLedgers();
    }

    public final void loadLedgers() {
        // When the network check fails, no request is made and the lists already shown stay
        // unchanged.
        if (AppUtilsKt.isNetworkAvailable(this, true)) {
            // The session credentials go with the range; the work runs on the io scheduler and
            // results arrive on the main thread so the handlers can touch views.
            final Disposable disposable = ApiClient.instance.getApiService().
                    getLedger(fromDate, toDate, SessionPrefsKt.getUsername(), SessionPrefsKt.getPassword(),
                            SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> onLoadStart(this, d))
                    .doFinally(() -> onLoadEnd(this))
                    .subscribe(bean -> onLedgersLoaded(this, bean), throwable -> onLedgerError(this, throwable));

            // Registered with getCompositeDisposable(), where it is kept with the activity's other
            // subscriptions.
            getCompositeDisposable().add(disposable);
        }
    }

    /**
     * Runs at subscription; its counterpart onLoadEnd is attached with doFinally, so the progress
     * hides after success, after error, or on disposal.
     */
    public static final void onLoadStart(final LedgerActivity activity, final Disposable d) {
        activity.showProgress();
    }

    public static final void onLoadEnd(final LedgerActivity activity) {
        activity.hideProgress();
    }

    public static final void onAllTabClick(final LedgerActivity activity, View view) {
        activity.selectedFilter = 1;
        activity.updateFilterTabs();
    }

    public static final void onDebitTabClick(final LedgerActivity activity, View view) {
        activity.selectedFilter = 2;
        activity.updateFilterTabs();
    }

    public static final void onCreditTabClick(final LedgerActivity activity, View view) {
        activity.selectedFilter = 3;
        activity.updateFilterTabs();
    }

    /**
     * The selected tab gets the primary colour background and the configured text colour, and the
     * other two get white with black text; a value outside 1 to 3 restyles nothing but still
     * refreshes the list.
     */
    public final void updateFilterTabs() {
        switch (this.selectedFilter) {
            case 1: {
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setBackgroundColor(AppUtilsKt.getPrimaryColor());
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setTextColor(AppUtilsKt.getTextColor());

                ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

                ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                break;
            }

            case 2: {
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

                ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setBackgroundColor(AppUtilsKt.getPrimaryColor());
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setTextColor(AppUtilsKt.getTextColor());

                ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                break;
            }

            case 3: {
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvAll)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

                ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvDebit)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

                ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setBackgroundColor(AppUtilsKt.getPrimaryColor());
                ((AppCompatCheckedTextView) findViewById(ViewIds.tvCredit)).setTextColor(AppUtilsKt.getTextColor());
                break;
            }
        }
        refreshList();
    }

    /**
     * Rebuilds the visible list from the backing list chosen by selectedFilter without touching
     * the network, so switching tabs is instant.
     */
    public final void refreshList() {
        this.visibleLedgers.clear();

        switch (this.selectedFilter) {
            case 1: {
                this.visibleLedgers.addAll(allLedgers);
                break;
            }

            case 2: {
                this.visibleLedgers.addAll(this.debitLedgers);
                break;
            }

            default: {
                this.visibleLedgers.addAll(this.creditLedgers);
                break;
            }
        }

        // A full notify is used because the whole content of visibleLedgers has been replaced.
        this.ledgerAdapter.notifyDataSetChanged();

        // The no-data image shows only when the chosen list is empty, e.g. the Credit tab when
        // every loaded entry has a nonzero debit.
        if (this.visibleLedgers.size() > 0) {
            AppUtilsKt.hide((AppCompatImageView) findViewById(ViewIds.ivNoData));
        } else {
            AppUtilsKt.show((AppCompatImageView) findViewById(ViewIds.ivNoData));
        }
    }

    public static final void showDatePicker(final LedgerActivity activity, View view) {
        // Range picker with no bounds set; the positive-button listener added after show still
        // fires, since the user confirms later.
        MaterialDatePicker<Pair<Long, Long>> dateRangePicker = MaterialDatePicker.Builder.dateRangePicker().build();
        dateRangePicker.show(activity.getSupportFragmentManager(), dateRangePicker.toString());
        MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> listener = res -> onDateRangeSelected(activity, res);
        dateRangePicker.addOnPositiveButtonClickListener(listener);
    }

    /**
     * Applies a confirmed range; a null start or end becomes 0 before the check.
     */
    public static final void onDateRangeSelected(final LedgerActivity activity, Pair<Long, Long> selection) {
        long currentMillis = Calendar.getInstance().getTimeInMillis();
        Long start = selection.first;
        Long end = selection.second;
        long startMillis = start == null ? 0L : start.longValue();
        long endMillis = end == null ? 0L : end.longValue();
        // Only a range whose end is strictly earlier than the current time is accepted; otherwise
        // a dialog appears and fromDate, toDate and the label stay as they were.
        if (endMillis < currentMillis) {
            ((AppCompatTextView) activity.findViewById(ViewIds.tvDateRange)).setText(AppUtilsKt.formatTimestamp(startMillis, "dd MMM yyyy") + " - " + AppUtilsKt.formatTimestamp(endMillis, "dd MMM yyyy"));
            // Same two formats as onCreate: the label uses dd MMM yyyy, the request uses
            // dd/MM/yyyy.
            activity.fromDate = AppUtilsKt.formatTimestamp(startMillis, "dd/MM/yyyy");
            activity.toDate = AppUtilsKt.formatTimestamp(endMillis, "dd/MM/yyyy");

            activity.loadLedgers();
        } else {
            AppUtilsKt.showMessageDialog(activity, "You can not select a future date", app.ui.NoOpAction.INSTANCE, "Close");
        }
    }

    public static final void onLedgersLoaded(final LedgerActivity activity, final BaseResponse response) {
        // Status 1 is the success path: dataList is read as a JSON array and deserialised into
        // Ledger objects through a Gson TypeToken.
        if (response.getStatus() == 1) {
            final Type type = new TypeToken<ArrayList<Ledger>>() {}.getType();
            ArrayList<Ledger> bean = new Gson().fromJson(response.getDataList().getAsJsonArray().toString(), type);

            activity.allLedgers.clear();
            activity.allLedgers.addAll(bean);

            activity.debitLedgers.clear();
            // Split rule: an entry goes to the debit list when its credit is exactly 0.0, and to
            // the credit list when its debit is exactly 0.0.
            for (Ledger it : bean) {
                if (it.getCredit() == 0.0) {
                    activity.debitLedgers.add(it);
                }
            }

            activity.creditLedgers.clear();
            for (Ledger it : bean) {
                if (it.getDebit() == 0.0) {
                    activity.creditLedgers.add(it);
                }
            }

            activity.visibleLedgers.addAll(bean);
        } else {
            // On any other status, isAppOut is passed to the duplicate-login helper and the
            // backing lists are emptied, so the refresh below shows the no-data image.
            AppUtilsKt.showDuplicateLoginIfNeeded(activity, response.isAppOut());

            activity.allLedgers.clear();
            activity.debitLedgers.clear();
            activity.creditLedgers.clear();
        }
        // refreshList clears visibleLedgers first, so it ends up holding only the filtered set for
        // the current tab.
        activity.refreshList();
    }

    /**
     * Errors only show a dialog; the lists from the previous load stay on screen.
     */
    public static final void onLedgerError(final LedgerActivity activity, final Throwable throwable) {
        AppUtilsKt.showErrorDialog(throwable, activity);
    }

    public static final void onItemClick(final View it) {
    }
}
