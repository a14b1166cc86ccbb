package unnamed;

import com.evvelin.xcertplay.orchestration.SecurityMode;

/** Receives the network name, password, security mode and extra field a connect dialog collected. */
public interface CredentialsCallback {
    void onSubmit(String name, String password, SecurityMode securityMode, String extra);
}
