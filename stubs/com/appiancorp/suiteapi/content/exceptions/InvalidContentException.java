// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.content.exceptions;

public class InvalidContentException extends Exception {
	public InvalidContentException(String message) {
		super(message);
	}
}
