/*
 * Builds and refreshes a vertical panel for a hotspot join flow: a title, a description, a status
 * line chosen from the last Result, and check, apply, restore and cancel buttons, each given an
 * ActionTask indexed 0 to 3 and bound to this view. startJoin marks the view as working and
 * redraws it, which disables the action buttons. It then runs a MultiActionTask, which receives
 * this view, the action and the previous token, on a new named thread. showConfirmDialog guards
 * apply and restore behind a dialog.
 */
package com.evvelin.xcertplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;

import com.evvelin.xcertplay.network.Result;
import com.evvelin.xcertplay.network.JoinStatus;
import com.evvelin.xcertplay.network.SlotAction;

import unnamed.BinaryFunction;
import unnamed.MultiActionTask;
import unnamed.IndexedRunnable;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class HotspotJoinView {

  public final Activity activity;
  public final DeferredValue connectedSupplier;
  /**
   * Created from the activity; startJoin resets its started flag to false before each job thread
   * starts.
   */
  public final ContextHolder runningFlag;
  public final Task hotspotController;
  public final UnaryFunction textFactory;
  public final BinaryFunction buttonFactory;

  /**
   * Read without locking by startJoin and showConfirmDialog, which refuse to act once it is true;
   * volatile makes a write from any thread visible to them.
   */
  public volatile boolean disposed;

  /**
   * True while a job runs. rebuildViews then shows the working line instead of a result, disables
   * every button made by addButton and adds a cancel button.
   */
  public boolean working;

  /**
   * The last outcome: its code picks the status line, READY unlocks apply, and rollback with a
   * non-null token unlocks restore. When it is null, no status line appears and only check is
   * shown, plus cancel while working.
   */
  public Result joinState;

  /**
   * The panel that rebuildViews fills; until it is assigned, rebuildViews returns without drawing
   * anything.
   */
  public LinearLayout container;

  public HotspotJoinView(
      CarPlayHostActivity activity,
      DeferredValue connectedSupplier,
      ActivityActionHandler hotspotController,
      SettingToggleListener textFactory,
      ActivityResultHandler buttonFactory) {
    this.activity = activity;
    this.connectedSupplier = connectedSupplier;
    this.runningFlag = new ContextHolder(activity);
    this.hotspotController = hotspotController;
    this.textFactory = textFactory;
    this.buttonFactory = buttonFactory;
  }

  /**
   * Clears and repopulates the container from scratch on each call, so it is safe to call after
   * any change to working or joinState.
   */
  public void rebuildViews() {
    int labelRes;

    LinearLayout linearLayout = this.container;
    if (linearLayout == null) {
      return;
    }
    linearLayout.removeAllViews();
    addText(linearLayout, this, R.string.hotspot_join_title);
    addText(linearLayout, this, R.string.hotspot_join_description);
    if (this.working) {
      labelRes = R.string.hotspot_join_working;
      addText(linearLayout, this, labelRes);
    } else {
      Result result = this.joinState;
      if (result != null) {
        // Several codes share a message: the three ADB-related codes all ask for ADB, HOTSPOT_ON
        // and UNKNOWN_STATE both ask for the hotspot to be off, and any code not listed gets the
        // recovery message.
        switch (result.code) {
          case ADB_OFF:
          case NOT_APPROVED:
          case PAIRING_ONLY:
            labelRes = R.string.hotspot_join_adb_required;
            break;
          case BUSY:
            labelRes = R.string.hotspot_join_busy;
            break;
          case DRIFT:
            labelRes = R.string.hotspot_join_drift;
            break;
          case ALREADY_PRESENT:
            labelRes = R.string.hotspot_join_present;
            break;
          case APPLIED:
            labelRes = R.string.hotspot_join_applied;
            break;
          case RESTORED:
            labelRes = R.string.hotspot_join_restored;
            break;
          case UNSUPPORTED:
            labelRes = R.string.hotspot_join_unsupported;
            break;
          case READY:
            labelRes = R.string.hotspot_join_ready;
            break;
          case HOTSPOT_ON:
          case UNKNOWN_STATE:
            labelRes = R.string.hotspot_join_off_required;
            break;
          case FAILED_ROLLED_BACK:
            labelRes = R.string.hotspot_join_failed_restored;
            break;
          case FIRMWARE_CHANGED:
            labelRes = R.string.hotspot_join_firmware_changed;
            break;
          case CANCELLED:
            labelRes = R.string.hotspot_join_cancelled;
            break;
          default:
            labelRes = R.string.hotspot_join_recovery;
            break;
        }
        addText(linearLayout, this, labelRes);
      }
    }
    addButton(linearLayout, this, R.string.hotspot_join_check, new ActionTask(this, 0));
    Result result = this.joinState;
    // Apply is offered only when the last code is READY; a null result yields null here and never
    // matches.
    if ((result != null ? result.code : null) == JoinStatus.READY) {
      addButton(linearLayout, this, R.string.hotspot_join_apply, new ActionTask(this, 1));
    }
    Result current = this.joinState;
    // Restore needs both the rollback flag and a token; e.g. rollback true with a null token shows
    // no restore button.
    if (current != null && current.rollback && current.token != null) {
      addButton(linearLayout, this, R.string.hotspot_join_restore, new ActionTask(this, 2));
    }
    if (this.working) {
      // The cancel button stays enabled while a job is running.
      String tag = this.activity.getString(R.string.cancel);
      ActionTask onClick = new ActionTask(this, 3);
      // Uses the button factory directly instead of addButton, which would disable the button
      // because working is true here.
      View view = (View) this.buttonFactory.create(tag, onClick);
      LinearLayout.LayoutParams gotoParams =
          new LinearLayout.LayoutParams(-1, -2);
      gotoParams.topMargin = dpToPx(8);
      linearLayout.addView(view, gotoParams);
    }
  }

  /**
   * Ignored while a job runs or after disposal. Any action other than CHECK is also dropped while
   * connectedSupplier reports true, so apply and restore start only when that flag is false.
   */
  public void startJoin(SlotAction slotAction) {
    if (!this.working && !disposed) {
      if (slotAction != SlotAction.CHECK && ((Boolean) this.connectedSupplier.compute()).booleanValue()) {
        return;
      }
      this.hotspotController.reset();
      Result result2 = this.joinState;
      // The previous result's token, or null if there is none, is passed into the task together
      // with the action.
      String reconnectToken = result2 != null ? result2.token : null;
      // Sets working and redraws before the thread starts, so the buttons are already disabled and
      // a second start is refused while the job runs.
      this.working = true;
      rebuildViews();
      MultiActionTask task =
          new MultiActionTask(
              this, slotAction, reconnectToken, 17);
      this.runningFlag.started.set(false);
      // The job runs on a new thread, so this method returns at once on the caller's thread.
      new Thread(new IndexedRunnable(22, task), "diplay-hotspot-join").start();
    }
  }

  /**
   * Multiplies by the display density and truncates toward zero; e.g. 12dp at density 2.625 is
   * 31.5, which gives 31.
   */
  public int dpToPx(int i) {
    float f = this.activity.getResources().getDisplayMetrics().density;
    return (int) (i * f);
  }

  /**
   * Creates a text view through textFactory, enlarges only the title to 22sp, pads it by 12dp top
   * and bottom, and appends it.
   */
  public static final void addText(LinearLayout linearLayout, HotspotJoinView hotspotJoinView, int i) {
    UnaryFunction unaryFunction = hotspotJoinView.textFactory;
    String tag = hotspotJoinView.activity.getString(i);
    Object object = unaryFunction.apply(tag);
    TextView textView = (TextView) object;
    if (i == R.string.hotspot_join_title) {
      textView.setTextSize(22.0f);
    }

    textView.setPadding(0, hotspotJoinView.dpToPx(12), 0, hotspotJoinView.dpToPx(12));
    linearLayout.addView((View) object);
  }

  /**
   * The button is enabled only when no job is working; it is added at full width and wrap-content
   * height with an 8dp top margin.
   */
  public static final void addButton(LinearLayout linearLayout, HotspotJoinView hotspotJoinView, int i, Task task) {
    BinaryFunction factory = hotspotJoinView.buttonFactory;
    String tag = hotspotJoinView.activity.getString(i);
    View view = (View) factory.create(tag, task);
    ((Button) view).setEnabled(!hotspotJoinView.working);
    LinearLayout.LayoutParams gotoParams =
        new LinearLayout.LayoutParams(-1, -2);
    gotoParams.topMargin = hotspotJoinView.dpToPx(8);
    linearLayout.addView(view, gotoParams);
  }

  /**
   * Does nothing while working or disposed. If connectedSupplier reports true, it only shows a
   * disconnect message. Otherwise it asks for confirmation, titled apply for APPLY and restore for
   * any other action, and OK fires a ClickAction carrying the action.
   */
  public final void showConfirmDialog(SlotAction slotAction) {
    if (this.working || disposed) {
      return;
    }

    DeferredValue connectedFlag = this.connectedSupplier;
    if (((Boolean) connectedFlag.compute()).booleanValue()) {
      ActivityHolder.dialogBuilder(this.activity)
          .setMessage(R.string.hotspot_join_disconnect)
          .setPositiveButton(android.R.string.ok, null)
          .show();
      return;
    }

    AlertDialog.Builder builder =
        ActivityHolder.dialogBuilder(this.activity)
            .setTitle(
                slotAction == SlotAction.APPLY ? R.string.hotspot_join_apply : R.string.hotspot_join_restore)
            .setMessage(R.string.hotspot_join_confirm)
            .setPositiveButton(
                android.R.string.ok,
                new ClickAction(
                    8,
                    this,
                    slotAction));
    ActivityHolder.styleButton(builder, -2);
    builder.setNegativeButton(R.string.cancel, null).show();
  }
}
