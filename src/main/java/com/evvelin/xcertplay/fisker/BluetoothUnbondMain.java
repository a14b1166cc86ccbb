/*
 * Command-line helper that removes the bond with one Bluetooth device and reports the outcome on a
 * single stdout line. main starts a daemon thread running DispatchTask2 and tests the first
 * argument with MAC_PATTERN. It then calls the hidden removeBond through reflection and prints
 * "COASTPLAY_UNBOND_V1|" followed by the status.
 */
package com.evvelin.xcertplay.fisker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import java.lang.reflect.Method;

import unnamed.Collections2;
import unnamed.RegexPattern;

public final class BluetoothUnbondMain {

  /**
   * Accepts only uppercase hex pairs such as "AA:BB:CC:DD:EE:0F"; lowercase addresses do not
   * match.
   */
  public static final RegexPattern MAC_PATTERN = new RegexPattern("([0-9A-F]{2}:){5}[0-9A-F]{2}");

  public static final void main(String[] args) {
    args.getClass();

    Thread deadline = new Thread(new com.evvelin.xcertplay.DispatchTask2(20), "unbond-helper-deadline");
    deadline.setDaemon(true);
    deadline.start();

    String address = (String) Collections2.firstOrNull(args);
    if (address == null) {
      address = "";
    }

    String status;
    if (!MAC_PATTERN.d(address)) {
      status = "usage";
    } else {
      try {
        if (Looper.myLooper() == null) {
          Looper.prepareMainLooper();
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
          status = "no adapter";
        } else {
          BluetoothDevice device = adapter.getRemoteDevice(address);

          // removeBond is hidden API, so it is reached by reflection.
          Method removeBond = device.getClass().getMethod("removeBond");
          Object result = removeBond.invoke(device);
          // A non-Boolean or null return prints as "result null"; otherwise the line reads "result
          // true" or "result false".
          Boolean removed = (result instanceof Boolean ? (Boolean) result : null);

          status = "result " + removed;
        }
      } catch (Throwable t) {
        // Reflection wraps failures thrown by removeBond in InvocationTargetException, so the
        // cause's simple name is reported when one exists.
        Throwable cause = t.getCause();

        String className;
        if (cause != null) {
          className = cause.getClass().getSimpleName();
        } else {
          className = t.getClass().getSimpleName();
        }

        status = "error ".concat(className);
      }
    }

    String output = "COASTPLAY_UNBOND_V1|".concat(status);
    System.out.println(output);

    // The exit code is 0 for every outcome, so callers must read the printed status line.
    System.exit(0);
    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
  }

}
