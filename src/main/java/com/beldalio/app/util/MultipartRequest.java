/*
 * Builds the request body for a Volley POST in multipart/form-data form and turns the reply into
 * text. getBodyContentType and getBody must use the same boundary. The body has one text part for
 * each param whose value is not null, then a single file part with a guessed content type, then
 * the closing delimiter. parseNetworkResponse decodes the reply bytes into a string, and
 * deliverResponse hands that string to the listener.
 */
package com.beldalio.app.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * A Volley POST sending multipart/form-data: one text part per param, then the file part.
 */
public class MultipartRequest extends Request<String> {

	/**
	 * The boundary is set once, when the class loads, so every request made from this class shares
	 * it.
	 */
	private static final String BOUNDARY = "----MultipartRequestBoundary" + System.currentTimeMillis();

	private final Response.Listener<String> listener;

	private final String fileFieldName;

	private final File file;

	private final Map<String, String> params;

	public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String fileFieldName, File file, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.fileFieldName = fileFieldName;
		this.file = file;
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A key mapped to null sends no part at all; it is not sent as an empty value.
				if (entry.getValue() == null) {
					continue;
				}
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// The type is guessed only from the file name's extension. An unknown extension yields
			// null, so that part is labeled application/octet-stream.
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileFieldName + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: " + (contentType == null ? "application/octet-stream" : contentType)
					+ "\r\n\r\n").getBytes("UTF-8"));
			InputStream input = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			for (int count; (count = input.read(buffer)) != -1; ) {
				body.write(buffer, 0, count);
			}
			input.close();
			// The leading CRLF ends the file bytes, and the "--" after the boundary marks the last
			// delimiter.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// Volley hands this to the error listener.
			throw new RuntimeException("cannot build the multipart body of " + file, e);
		}
		return body.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			text = new String(response.data);
		}
		// The cache entry is built from the reply headers, and Volley later passes the text to
		// deliverResponse.
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
