// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.process.framework;

public @interface Input {
	Required required();
}
