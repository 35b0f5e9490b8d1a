/*
 * Shows commission rates in three collapsible sections (prepaid, postpaid and DTH), each with its
 * own adapter and its own backing list field. onCreate first wires up the views and the toggle
 * handlers. Then, if the network check passes, it requests the margin data with the session
 * credentials on an IO thread and handles the reply on the main thread. A successful reply is
 * parsed into Commission objects and split by operator type into the three lists. Each list is
 * cleared and refilled in place, so it stays the same object that was passed to its adapter, and
 * then every adapter is told to redraw.
 */
package com.v2s.r1v2.activities;

import android.animation.LayoutTransition;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.v2s.r1v2.models.BaseResponse;
import com.v2s.r1v2.models.Commission;
import com.v2s.r2v2.R;

import app.ViewIds;
import app.adapter.CommissionAdapter;
import app.api.ApiClient;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.stream.Collectors;

public final class CommissionActivity extends BaseActivity {

    /**
     * One adapter per section. Each is created in onCreate, so these fields are null until then,
     * and each is notified after its list is refilled.
     */
    public CommissionAdapter prepaidAdapter;
    public CommissionAdapter postpaidAdapter;
    public CommissionAdapter dthAdapter;

    /**
     * The lists start empty, so every section shows no rows until a successful reply arrives.
     * After a failed status, an error or no network, they stay empty.
     */
    public ArrayList<Commission> prepaidList = new ArrayList<>();
    public ArrayList<Commission> postpaidList = new ArrayList<>();
    public ArrayList<Commission> dthList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        ((ConstraintLayout) findViewById(ViewIds.root)).getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);

        setupToolbar(R.string.commission_slab);
        AppUtilsKt.applyStatusBarTint(this);

        // One tint shared by the three section icons, taken from the primary color through
        // adjustLightness with 0.2.
        ColorStateList colorPrimaryDark =
                ColorStateList.valueOf(AppUtilsKt.adjustLightness(AppUtilsKt.getPrimaryColor(), 0.2f));

        ((AppCompatImageView) findViewById(ViewIds.ivPrepaid)).setImageTintList(colorPrimaryDark);
        ((AppCompatImageView) findViewById(ViewIds.ivPostpaid)).setImageTintList(colorPrimaryDark);
        ((AppCompatImageView) findViewById(ViewIds.ivDTH)).setImageTintList(colorPrimaryDark);

        prepaidAdapter = new CommissionAdapter(
                prepaidList,
                view -> {
                });

        // Vertical, non-reversed layout. The same setup is repeated for the postpaid and DTH
        // lists.
        RecyclerView rvPrepaid = findViewById(ViewIds.rvPrepaid);
        rvPrepaid.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPrepaid.setAdapter(prepaidAdapter);

        postpaidAdapter = new CommissionAdapter(
                postpaidList,
                view -> {
                });

        RecyclerView rvPostpaid = findViewById(ViewIds.rvPostpaid);
        rvPostpaid.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPostpaid.setAdapter(postpaidAdapter);

        dthAdapter = new CommissionAdapter(
                dthList,
                view -> {
                });

        RecyclerView rvDTH = findViewById(ViewIds.rvDTH);
        rvDTH.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDTH.setAdapter(dthAdapter);

        ((LinearLayout) findViewById(ViewIds.llPrepaid)).setOnClickListener(view -> {
            // The arrow rotation and the list visibility are each toggled from their own current
            // state, not from each other. From 0 the arrow animates to 180, and the next tap reads
            // 180 and goes back to 0. A tap during the animation reads an in-between angle, which
            // is not 0, so the arrow heads to 0.
            AppCompatImageView ivTPrepaid = findViewById(ViewIds.ivTPrepaid);
            ivTPrepaid.animate().rotation(ivTPrepaid.getRotation() == 0f ? 180f : 0f).start();
            if (rvPrepaid.getVisibility() != View.VISIBLE) AppUtilsKt.show(rvPrepaid); else AppUtilsKt.hide(rvPrepaid);
        });

        ((LinearLayout) findViewById(ViewIds.llPostpaid)).setOnClickListener(view -> {
            AppCompatImageView ivTPostpaid = findViewById(ViewIds.ivTPostpaid);
            ivTPostpaid.animate().rotation(ivTPostpaid.getRotation() == 0f ? 180f : 0f).start();
            if (rvPostpaid.getVisibility() != View.VISIBLE) AppUtilsKt.show(rvPostpaid); else AppUtilsKt.hide(rvPostpaid);
        });

        ((LinearLayout) findViewById(ViewIds.llDTH)).setOnClickListener(view -> {
            AppCompatImageView ivTDTH = findViewById(ViewIds.ivTDTH);
            ivTDTH.animate().rotation(ivTDTH.getRotation() == 0f ? 180f : 0f).start();
            if (rvDTH.getVisibility() != View.VISIBLE) AppUtilsKt.show(rvDTH); else AppUtilsKt.hide(rvDTH);
        });

        // Without a network nothing is requested, and the three sections keep their empty lists.
        if (AppUtilsKt.isNetworkAvailable(this, true)) {
            // Progress is shown on subscribe. doFinally hides it after success, after an error or
            // on disposal. The disposable is added to the activity's composite disposable further
            // down.
            Disposable disposable = ApiClient.instance.getApiService().getMargin(
                    SessionPrefsKt.getUsername(),
                    SessionPrefsKt.getPassword(),
                    SessionPrefsKt.getDomain(),
                    SessionPrefsKt.getSecurityToken()
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> showProgress()).doFinally(() -> hideProgress())
                    .subscribe((BaseResponse response) -> {
                        // Only status 1 fills the lists. Any other status passes the reply's
                        // isAppOut flag to showDuplicateLoginIfNeeded and leaves the lists as they
                        // are.
                        if (response.getStatus() == 1) {
                            // The data list is turned back into a JSON string and parsed with a
                            // TypeToken so Gson yields a typed ArrayList of Commission rather than
                            // untyped elements.
                            ArrayList<Commission> bean =
                                    new Gson().fromJson(
                                            response.getDataList().getAsJsonArray().toString(),
                                            new TypeToken<ArrayList<Commission>>() {
                                            }.getType()
                                    );

                            // Matching is exact and case-sensitive, and it is null-safe because
                            // the literal is the receiver. An entry typed "prepaid", one with a
                            // null type, or one with any other type lands in none of the three
                            // lists.
                            prepaidList.clear();
                            prepaidList.addAll(bean.stream()
                                    .filter(items -> "Prepaid".equals(items.getOpType()))
                                    .collect(Collectors.toList()));

                            postpaidList.clear();
                            postpaidList.addAll(bean.stream()
                                    .filter(items -> "Postpaid".equals(items.getOpType()))
                                    .collect(Collectors.toList()));

                            dthList.clear();
                            dthList.addAll(bean.stream()
                                    .filter(items -> "DTH".equals(items.getOpType()))
                                    .collect(Collectors.toList()));

                            // All three adapters are notified only after all three lists have been
                            // rebuilt, so each section redraws from its complete new contents.
                            prepaidAdapter.notifyDataSetChanged();
                            postpaidAdapter.notifyDataSetChanged();
                            dthAdapter.notifyDataSetChanged();
                        } else AppUtilsKt.showDuplicateLoginIfNeeded(this, response.isAppOut());

                    }, throwable -> AppUtilsKt.showErrorDialog(throwable, this));
            getCompositeDisposable().add(disposable);
        }
    }

}
