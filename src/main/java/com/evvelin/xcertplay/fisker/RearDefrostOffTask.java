/*
 * Checks the latest rear-defrost sample from FiskerCanReader.reader once it runs and logs one of
 * three outcomes. Only a sample taken after requestedAt counts, so an older sample reads as no
 * status.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.FailureResult;
import unnamed.Task;
import unnamed.Unit;

// Logs whether the car reports the rear defrost off after an off request sent at requestedAt.
public final class RearDefrostOffTask implements Task {
    public final long requestedAt;

    public RearDefrostOffTask(long requestedAt) {
        this.requestedAt = requestedAt;
    }

    @Override
    public final Object invoke() {
        long requestedAt = this.requestedAt;
        Object status;
        try {
            // getClass() throws if reader is null; the catch turns that into a FailureResult,
            // which is then treated as no status.
            FiskerCanReader.reader.getClass();
            status = FiskerCanReader.reader.rearDefrostSample;
        } catch (Throwable e) {
            status = new FailureResult(e);
        }
        Timed timedObj = (Timed) (status instanceof FailureResult ? null : status);
        // A sample taken at or before requestedAt predates the request and is ignored.
        if (timedObj != null && timedObj.atMillis > requestedAt) {
            if ((Boolean) timedObj.value) {
                ClimateCommands.log("CarPlay-Fisker-CAN-TX rear defrost off: still on 1500 ms after ICC_ReDefrstOpenReq=2: car ignored 2; Pulse uses 1 as toggle");
            } else {
                ClimateCommands.log("CarPlay-Fisker-CAN-TX rear defrost off: the car shows it off");
            }
        } else {
            ClimateCommands.log("CarPlay-Fisker-CAN-TX rear defrost off: no 0x335 status since the request to check it");
        }
        return Unit.INSTANCE;
    }
}
