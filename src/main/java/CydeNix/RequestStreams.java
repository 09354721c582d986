/*
 * Returns the body stream of a servlet request. The argument must be an HttpServletRequest, or the
 * cast throws.
 */
package CydeNix;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.InputStream;

class RequestStreams {
	public static InputStream getRequestStream(Object request)
			throws IOException {
		return ((HttpServletRequest) request).getInputStream();
	}

}
