/*
 * Subclass that captures the generic type ArrayList<RechargeHistory>, so Gson can deserialize a
 * list with that element type.
 */
package app.ui.handlers;

import com.v2s.r1v2.models.RechargeHistory;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class RechargeHistoryListToken extends TypeToken<ArrayList<RechargeHistory>> {

}
