/*
 * Fetches a remote feed over HTTP for a Context. fetch builds the URL from baseUrl plus pathSuffix
 * and looks up a RequestEntry for that URL in context.entries. For POST or PUT it sends the
 * context body, then feeds each UTF-8 response line to a ResponseParser. connection and
 * responseHandler are replaced on every fetch, so the fields hold only the latest call's state.
 * Every failure is raised as a RemotingException.
 */
package CydeNix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpFeedClient implements Feed {
	private String pathSuffix = "";
	private ResponseParser responseHandler = null;
	private String baseUrl = "";
	private URLConnection connection = null;

	public HttpFeedClient(String url) {
		baseUrl = url;
	}

	private void writeBody(RequestBody body) throws Exception {
		// setDoOutput must be true before getOutputStream is called; otherwise URLConnection
		// refuses to hand out the stream.
		connection.setDoOutput(true);
		OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
		writer.write(Serializer.serialize(body));
		// Closing the writer flushes the serialized body before the response is read.
		writer.close();
	}

	/**
	 * Requests the feed and passes each response line to the response parser.
	 * POST and PUT requests send the context body.
	 */
	@Override
	public void fetch(Context context, boolean isEvent) throws RemotingException {
		String fullUrl = baseUrl + pathSuffix;

		try {
			RequestEntry requestEntry = (RequestEntry) context.entries.get(Serializer.toKey(fullUrl));
			connection = new URL(fullUrl).openConnection();
			responseHandler = new ResponseParser(context);
			RequestBody body = context.getBody();

			// With no entry, or any method other than POST or PUT, the connection keeps its
			// default method, which is GET for HttpURLConnection.
			if (requestEntry != null && requestEntry.method != null) {
				if ("POST".equals(requestEntry.method) || "PUT".equals(requestEntry.method)) {
					((HttpURLConnection) connection).setRequestMethod(requestEntry.method);
					writeBody(body);
				}
			}

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				String line;

				while ((line = reader.readLine()) != null) {
					responseHandler.append(line);
				}
			}

			// The parser can record an error found in the response content, which turns an
			// otherwise successful read into a failure.
			if (responseHandler.getErrorCode() != null) {
				throw new RemotingException(responseHandler.getErrorCode(), responseHandler.getErrorMessage());
			}
		} catch (RequestException re) {
			throw new RemotingException("rsb:remote_feed_call", "Failed to get the feed '" + fullUrl + "' because of the following error. " + re.getMessage());
		} catch (RemotingException re) {
			// Rethrown as is, so the generic catch below does not wrap it a second time.
			throw re;
		} catch (Exception e) {
			throw new RemotingException("rsb:remote_feed_call", "Failed to get the feed '" + fullUrl + "' because of the following error. " + e.getMessage());
		}
	}
}
