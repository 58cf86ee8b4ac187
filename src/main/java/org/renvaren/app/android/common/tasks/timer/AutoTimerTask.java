package org.renvaren.app.android.common.tasks.timer;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.renvaren.app.lib.common.util.Utils;

/**
 * A task that checks on a timer whether its work is done: the first check comes after getDelay()
 * ms, the next ones every getPeriod() ms, all on the main thread. When a check sees the work done,
 * the checks stop and onDone() is called.
 */
public abstract class AutoTimerTask {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String[] parameters;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			if (isDone()) {
				onDone();
			} else {
				handler.postDelayed(this, getPeriod());
			}
		}
	};

	protected abstract long getDelay();

	protected abstract long getPeriod();

	protected abstract void onDone();

	/**
	 * The default check: the file named by the last path segment of parameter 0 exists in the
	 * folder given by parameter 1.
	 */
	protected boolean isDone() {
		return new File(parameters[1], Utils.getLinkTarget(parameters[0])).exists();
	}

	/**
	 * Starts the checks with the given parameters.
	 */
	public void execute(String... params) {
		parameters = params;
		handler.postDelayed(check, getDelay());
	}

	/**
	 * Stops the checks; onDone() is not called.
	 */
	public void cancel() {
		handler.removeCallbacks(check);
	}

	/**
	 * Returns parameter 0.
	 */
	public String getParameter() {
		return parameters[0];
	}
}
