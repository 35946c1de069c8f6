/*
 * Splits the ';'-separated answer and pulls each known key's value out of its braces. An empty or
 * null input leaves all three fields null.
 */
package net.telrevan.aimee.pay.payments;

import android.text.TextUtils;

/**
 * The Alipay SDK's answer, "resultStatus={9000};memo={...};result={...}", split into its parts:
 * the status code, the message (memo) and the result text.
 */
public class AlipayPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is checked before result because "resultStatus" also starts with
            // "result"; swapped, the status part would be read as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // A part not in key={value} form gives null; "resultStatus={9000}" has the 14-character
        // prefix "resultStatus={" and yields "9000".
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return null;
        }
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMessage() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
