/*
 * Declares native methods that open a device (open and openTx), read from it, send frames with an
 * id and length, and close a descriptor. It also exposes a shared Lazy built from
 * VehicleStateTask(9).
 */
package com.evvelin.xcertplay.fisker;

import unnamed.Lazy;

public final class FiskerCanNative {

  public static final FiskerCanNative INSTANCE = new FiskerCanNative();

  public static final Lazy deviceHandle;

  static {
    com.evvelin.xcertplay.airplay.VehicleStateTask task = new com.evvelin.xcertplay.airplay.VehicleStateTask(9);
    deviceHandle = new Lazy(task);
  }

  public final native int open(String dev, int[] info);

  public final native int openTx(String dev);

  public final native void close(int fd);

  public final native int read(int fd, byte[] buf);

  public final native int send(int fd, int canId, byte[] data, int dlc);


  /**
   * The same Lazy object as deviceHandle; it is assigned after the static block runs, so it is
   * never null.
   */
  public static final Lazy loaded = deviceHandle;
}
