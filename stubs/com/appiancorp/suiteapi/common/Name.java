// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.common;

public @interface Name {
	String value();
}
