package net.telrevan.aimee.pay.billing.util;

/** Outcome of a billing step: the store's response code (0 is OK) and a message. */
public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.isEmpty() ? "response " + response : message + " (response " + response + ")";
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
