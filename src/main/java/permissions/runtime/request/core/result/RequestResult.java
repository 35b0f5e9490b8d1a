package permissions.runtime.request.core.result;

/**
 * Outcome of {@code PermissionRequest.handleResult}.
 */
public final class RequestResult {

    /** The result is for another request code. */
    public static final int WRONG_REQUEST_CODE = -1;
    /** Every permission was granted. */
    public static final int GRANTED = 0;
    /** A permission was denied; it may be asked for again. */
    public static final int DENIED = 1;
    /** A permission was denied for good: the system shows no rationale and will not ask again. */
    public static final int NEVER_ASK_AGAIN = 2;

    public final int status;

    public RequestResult(int status) {
        this.status = status;
    }
}
