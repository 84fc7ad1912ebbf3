// Stand-in for xUtils 2's DbException: a failed DbUtils call, with the SQLite error as its cause.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
