// Stand-in for the umeng social SDK's error, handed to a sign-in listener.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
