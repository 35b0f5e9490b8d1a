package app.ui.handlers;

import com.v2s.r1v2.models.RechargeHistory;

import f.f.b.d0.a;

import java.util.ArrayList;

/**
 * An empty subclass whose generic superclass carries ArrayList<RechargeHistory> at runtime.
 */
public final class RechargeHistoryListToken extends a<ArrayList<RechargeHistory>> {

}
