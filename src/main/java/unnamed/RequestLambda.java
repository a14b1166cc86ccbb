package unnamed;

import com.evvelin.xcertplay.media.LampController;

/**
 * Kind 6 completes a lamp request send (result, error). Only the controller's current client
 * counts: a delivered request becomes the last one sent, so it is not sent again; a failed send
 * drops the connection.
 */
public final class RequestLambda implements BinaryFunction {
    public final LampController controller;
    public final Object client;
    public final Object request;
    public final int kind;

    public RequestLambda(LampController controller, Object client, Object request, int kind) {
        this.controller = controller;
        this.client = client;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result, Object error) {
        LampController controller = this.controller;
        if (controller.source != this.client) {
            return Unit.INSTANCE;
        }
        controller.active = false;
        if (error == null) {
            controller.lease = (ValueTriple) this.request;
        } else {
            controller.log.invoke("lamp send failed: " + ((Throwable) error).getClass().getSimpleName());
            controller.lampFailed("send");
        }
        return Unit.INSTANCE;
    }
}
