/*
 * Shared do-nothing callback, used as the default dialog-close action.
 */
package app.ui

object NoOpAction: () -> Unit{
    override fun invoke() {}
}
