// Stand-in for the Supersonic mediation SDK (not served here): its init fails, so it never has an ad.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
    private final String message;

    public SupersonicError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
