// Small in-memory working replacement of the Easemob chat SDK: the error its calls throw, with the
// error code the callers test (-1015: the user name is taken, -1025: an illegal user name).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
