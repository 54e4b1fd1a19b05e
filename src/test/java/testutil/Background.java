/*
 * Test helper that lets Robolectric tests wait for work queued on the main looper and on
 * AsyncTask's serial executor.
 */
package testutil;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Background {

	private Background() {
	}

	/** Runs the main looper, waits for AsyncTask's serial work queued so far, runs the main looper again. */
	public static void settle() throws InterruptedException {
		shadowOf(getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		// The latch task runs after the serial tasks queued before it, so its countdown means they
		// are done. After 10 seconds await returns without failing.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(getMainLooper()).idle();
	}
}
