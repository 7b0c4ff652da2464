/*
 * A header source for requests: checkUrl picks the requests it applies to, header() gives headers
 * sent as they are, and qmToken() gives values folded into the signed qm-params header.
 */
package unnamed;

import java.util.Map;

/**
 * A source of headers for the requests whose URL it accepts: header() is sent (and signed), qmToken()
 * goes into the signed qm-params header.
 */
public interface HeaderProvider {

    boolean checkUrl(String host, String url);

    Map<String, String> qmToken();

    Map<String, String> header();
}
