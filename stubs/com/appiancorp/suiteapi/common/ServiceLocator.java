// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.common;

import com.appiancorp.services.ServiceContext;
import com.appiancorp.suiteapi.content.ContentService;

public class ServiceLocator {
	public static ContentService getContentService(ServiceContext sc) {
		// The context is ignored here, while Appian's service acts as that context's user.
		return new ContentService();
	}
}
