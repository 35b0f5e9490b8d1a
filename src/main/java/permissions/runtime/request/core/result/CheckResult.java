package permissions.runtime.request.core.result;

/**
 * Outcome of {@code PermissionRequest.check}.
 */
public final class CheckResult {

    /** Every permission is granted. */
    public static final int GRANTED = 0;
    /** A permission is missing and the user should be told why before it is asked for. */
    public static final int SHOW_RATIONALE = 1;
    /** A permission is missing; it has been asked for (when the request asks by itself). */
    public static final int REQUIRED_REQUEST = 3;

    public final int status;

    public CheckResult(int status) {
        this.status = status;
    }
}
