// Stand-in for xUtils 2's RequestParams: the body of a request, text fields and file parts (a
// body with a file goes as multipart/form-data, else as a form).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, Object> body = new LinkedHashMap<String, Object>();

	public void addBodyParameter(String name, String value) {
		body.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		body.put(name, file);
	}

	public Map<String, Object> getBodyParams() {
		return body;
	}
}
