package unnamed;

import okhttp3.Request;

/**
 * Turns a call's HEAD_PARAMS header ("name=value&name=value") into headers of their own and drops
 * HEAD_PARAMS itself.
 */
public class HeaderParamsParser {

    /**
     * Copies each name=value pair of the header value into a header of its own. Example: "a=1&b =
     * 2&=x&c&t=p=q" gives a:1, b:2, t:"p=q". The pair "=x" has no name and "c" has no '=', so both
     * are skipped.
     */
    public static void parse(String headerValue, Request.Builder builder) {
        // Removed first, so HEAD_PARAMS is dropped even when the value is null.
        builder.removeHeader("HEAD_PARAMS");
        if (headerValue == null) {
            return;
        }
        for (String pair : headerValue.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                // builder.header replaces any existing header of that name, so a later duplicate
                // pair wins.
                builder.header(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
    }
}
