package com.evvelin.xcertplay.orchestration;

/**
 * One teardown step of a controller: 3 ends the Wi-Fi scan pause, 4 closes the wired iAP2 session,
 * 5 USBMUX, 6 the MFi channel, 7 stops the location provider.
 */
public final class OrchestratorStepTask implements Runnable {
    public final SessionController controller;
    public final int step;

    public OrchestratorStepTask(SessionController controller, int step) {
        this.controller = controller;
        this.step = step;
    }

    @Override
    public final void run() {
        SessionController controller = this.controller;
        switch (step) {
            case 3:
                SessionController.closeQuietly(controller.scanPause);
                controller.scanPause = null;
                return;
            case 4:
                SessionController.closeQuietly(controller.wiredSession);
                return;
            case 5:
                SessionController.closeQuietly(controller.usbmuxSession);
                return;
            case 6:
                SessionController.closeQuietly(controller.mfiSession);
                SessionController.closeQuietly(controller.controlChannel);
                controller.controlChannel = null;
                return;
            default:
                SessionController.closeQuietly(controller.locationProvider);
                controller.locationProvider = null;
        }
    }
}
