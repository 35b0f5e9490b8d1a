/*
 * Value pairing a map from permission name to grant code with the request code it answers; equals,
 * hashCode and toString use both fields.
 */
package app.permission.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class PermissionResult {

    /**
     * PermissionGrantListener compares each value to PackageManager.PERMISSION_GRANTED and treats
     * an empty map as not granted.
     */
    public final Map<String, Integer> result;
    public final int requestCode;

    /**
     * A null map is rejected with an exception, so result is never null once constructed.
     */
    public PermissionResult(Map<String, Integer> result, int requestCode) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        this.result = result;
        this.requestCode = requestCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PermissionResult)) return false;

        PermissionResult result = (PermissionResult)other;

        if (!Intrinsics.areEqual(this.result, result.result)) return false;
        if (this.requestCode != result.requestCode) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = this.result != null ? this.result.hashCode() : 0;
        result = result * 31 + requestCode;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("PermissionResult(result=")
                .append(result)
                .append(", requestCode=")
                .append(requestCode)
                .append(")")
                .toString();
    }

}
