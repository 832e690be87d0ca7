// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.process.framework;

import com.appiancorp.suiteapi.process.exceptions.SmartServiceException;

public abstract class AppianSmartService {
	public abstract void run() throws SmartServiceException;

	public abstract void onSave(MessageContainer messages);

	public abstract void validate(MessageContainer messages);
}
