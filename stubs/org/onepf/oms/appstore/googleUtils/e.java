/*
 * Stand-in for the billing library's result class (obfuscated as "e"), which can't be had here.
 * Only the members that the app calls. Response 0 is success.
 */
package org.onepf.oms.appstore.googleUtils;

public class e {
    private final int response;
    private final String message;

    e(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public String getMessage() {
        return message;
    }
}
