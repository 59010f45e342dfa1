/*
 * Immutable wrapper of one billing service response code, built only inside the billing package
 * and read as the raw code or as a success test.
 */
package com.jaldavex.billing.util;

/**
 * The outcome of a billing call: the response code of the billing service (0 is OK, 1 user
 * canceled, 3 billing unavailable, 6 error, 7 item already owned, 8 item not owned).
 */
public class BillingResult {
    private int response;

    BillingResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    /**
     * Any non-zero code counts as failure, including a user cancel.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "response " + response;
    }
}
