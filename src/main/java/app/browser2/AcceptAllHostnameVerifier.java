package app.browser2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    public static String blankText() {
        return "";
    }

    public static void noOp() {
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        if (hostname == null || session == null) {
            return false;
        }
        // Uses the platform's hostname check for the peer's certificate
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
