/*
 * Base for Robolectric UI tests. Before each test it clears the cached OTP stores and routes
 * RxJava's computation and io schedulers to one TestScheduler, so timed work runs only when a test
 * advances it. After each test it restores RxJava's default schedulers. Its helpers start screens,
 * click views or dialog buttons, read dialog text and check started screens, and each action
 * drains the main looper so posted work is done before a test asserts.
 */
package com.elbevo.isignplus.mobileotp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elbevo.isignplus.mobileotp.R;
import com.lormerex.otp.OtpStores;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app's screens under Robolectric, as a device would, from a clean store. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTestBase {
  protected Application app;
  /**
   * Shared by both scheduler handlers, so one advanceTimeBy call moves every countdown.
   */
  protected final TestScheduler clock = new TestScheduler();

  @Before public void setUpApp() throws Exception {
    // Must run before any screen starts, so the stores bind to this test's Application rather than
    // an earlier one.
    OtpStores.reset();
    // The rows' countdowns tick on a clock that the tests move.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
    app = RuntimeEnvironment.getApplication();
  }

  @After public void tearDownRx() {
    // Without this, later tests would keep the previous test's TestScheduler.
    RxJavaPlugins.reset();
  }

  protected static void idle() {
    // Runs every task queued on the main looper, so layout and posted callbacks are finished.
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static <T extends Activity> T start(Class<T> type, Intent intent) {
    // setup() drives the activity through create, start, resume and making it visible.
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  protected static OTPListActivity startList() {
    return start(OTPListActivity.class, null);
  }

  /** The message of the dialog on screen, or null. */
  protected static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The latest dialog may already be dismissed, so only a showing dialog counts.
    if (dialog == null || !dialog.isShowing()) {
      return null;
    }
    // Expects the dialog's layout to hold a TextView with this id.
    return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
  }

  protected static void clickDialog(int buttonId) {
    // Needs a dialog to have been shown; otherwise there is nothing to click.
    ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    idle();
  }

  protected static void click(Activity activity, int viewId) {
    activity.findViewById(viewId).performClick();
    idle();
  }

  /** Asserts that the activity started the given screen, and gives its intent. */
  protected static Intent assertStarted(Activity activity, Class<? extends Activity> expected) {
    // Takes the next recorded start, so repeated calls check successive screens.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return intent;
  }
}
