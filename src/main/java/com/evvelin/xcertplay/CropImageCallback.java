/*
 * Result callback that takes a picked image Uri and starts ImageCropActivity for it through the
 * host activity's cropImageLauncher. Its equality and hash come from a function reference to the
 * host's cropSelectedImage method, so callbacks bound to the same host compare equal. Every mode
 * value takes the same path through each method.
 */
package com.evvelin.xcertplay;

import android.content.Intent;
import android.net.Uri;

import unnamed.FunctionReferenceBase;
import unnamed.FunctionReferenceHolder;
import unnamed.IntentLauncher;
import unnamed.ResultCallback;

public final class CropImageCallback
implements ResultCallback,
FunctionReferenceHolder {
    /**
     * Chooses the switch branch in each method; any value other than 0 falls to the default
     * branch, which does the same work as 0.
     */
    public final int mode;
    public final CarPlayHostActivity host;

    public CropImageCallback(int mode, CarPlayHostActivity carPlayHostActivity) {
        this.mode = mode;
        this.host = carPlayHostActivity;
    }

    @Override
    public final FunctionReferenceBase getFunction() {
        // Builds a new reference on each call, bound to the host as receiver and naming
        // cropSelectedImage with its JVM signature, which takes a Uri and returns void.
        switch (this.mode) {
            case 0:
                return new FunctionReferenceBase(1, 0, CarPlayHostActivity.class, this.host, "cropSelectedImage",
                        "cropSelectedImage(Landroid/net/Uri;)V");
            default:
                return new FunctionReferenceBase(1, 0, CarPlayHostActivity.class, this.host, "cropSelectedImage",
                        "cropSelectedImage(Landroid/net/Uri;)V");
        }
    }

    @Override
    public final void onResult(Object object) {
        int mode = this.mode;
        CarPlayHostActivity carPlayHostActivity = this.host;
        switch (mode) {
            case 0: {
                Uri uri = (Uri) object;
                // A null result is ignored and nothing is launched.
                if (uri != null) {
                    IntentLauncher launcher = carPlayHostActivity.cropImageLauncher;
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the crop activity gets
                    // read access to the picked content Uri.
                    Intent intent = new Intent(carPlayHostActivity, ImageCropActivity.class).setData(uri).addFlags(1);
                    launcher.launch(intent);
                }
                return;
            }
            default: {
                Uri uri = (Uri) object;
                if (uri != null) {
                    IntentLauncher launcher = carPlayHostActivity.cropImageLauncher;
                    Intent intent = new Intent(carPlayHostActivity, ImageCropActivity.class).setData(uri).addFlags(1);
                    launcher.launch(intent);
                }
                return;
            }
        }
    }

    @Override
    public final boolean equals(Object object) {
        switch (this.mode) {
            case 0:
                // Any object that is both a ResultCallback and a FunctionReferenceHolder is
                // accepted, and their function references are compared, which keeps equality
                // consistent with hashCode below.
                return object instanceof ResultCallback && object instanceof FunctionReferenceHolder
                        ? this.getFunction().equals(((FunctionReferenceHolder) object).getFunction()) : false;
            default:
                return object instanceof ResultCallback && object instanceof FunctionReferenceHolder
                        ? this.getFunction().equals(((FunctionReferenceHolder) object).getFunction()) : false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.mode) {
            case 0:
                return this.getFunction().hashCode();
            default:
                return this.getFunction().hashCode();
        }
    }
}
