// Stand-in for Appian's plug-in API.
package com.appiancorp.suiteapi.process.palette;

public @interface PaletteInfo {
	String paletteCategory();

	String palette();
}
