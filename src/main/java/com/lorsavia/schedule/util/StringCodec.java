/*
 * UTF-8 text becomes one unwrapped Base64 line and back again. decode expects what encode made,
 * and both throw IOException on bad input.
 */
package com.lorsavia.schedule.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs a text for sending: gzip, then Base64; decode undoes it.
 */
public class StringCodec {

	public static String encode(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(bytes);
		zip.write(text.getBytes("UTF-8"));
		// Closing writes the gzip trailer, and toByteArray is only complete after it.
		zip.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static String decode(String packed) throws IOException {
		GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(packed, Base64.NO_WRAP)));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until the stream ends, because one read may fill only part of the buffer.
		for (int n; (n = zip.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		zip.close();
		return bytes.toString("UTF-8");
	}
}
