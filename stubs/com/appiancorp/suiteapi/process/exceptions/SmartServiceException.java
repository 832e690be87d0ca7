// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.process.exceptions;

public class SmartServiceException extends Exception {
	public SmartServiceException(Throwable cause) {
		super(cause);
	}
}
