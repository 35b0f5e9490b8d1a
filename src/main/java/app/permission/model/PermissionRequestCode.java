/*
 * Empty type with no fields; LocationTrackerImpl passes null wherever it is expected.
 */
package app.permission.model;

public final class PermissionRequestCode {

}
