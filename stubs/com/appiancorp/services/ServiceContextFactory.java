// Stand-in for Appian's plug-in API.
package com.appiancorp.services;

public class ServiceContextFactory {
	public static ServiceContext getServiceContext(String username) {
		// The username is ignored here, while Appian's factory returns a context for that user.
		return new ServiceContext();
	}
}
