/*
 * Each run of the timer posts the runnable to the handler, so the work runs on the handler's
 * thread and not on the timer's thread.
 */
package app.ui.handlers;

import android.os.Handler;

import java.util.TimerTask;

public final class HandlerTimerTask extends TimerTask {

    public final Handler handler;
    public final Runnable runnable;

    public HandlerTimerTask(final Handler handler, final Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        handler.post(runnable);
    }

}
