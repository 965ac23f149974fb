/*
 * Passes hostname checks to the default HTTPS verifier captured at class load. If that default is
 * missing, or is itself this type, it rejects every host to avoid delegating to itself.
 */
package util.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof MyHostnameVerifier) {
			return false;
		}
		return PLATFORM_VERIFIER.verify(hostname, session);
	}

}
