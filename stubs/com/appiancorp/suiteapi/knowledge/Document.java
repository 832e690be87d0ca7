// Stand-in for Appian's plug-in API. It keeps a document's file, not its other properties.
package com.appiancorp.suiteapi.knowledge;

public class Document {
	private final String extension;
	private String internalFilename;

	public Document(Long parent, String name, String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public void setState(Integer state) {
	}

	public void setSize(Integer size) {
	}

	public void setFileSystemId(Integer fileSystemId) {
	}

	public String getInternalFilename() {
		return internalFilename;
	}

	public void setInternalFilename(String internalFilename) {
		this.internalFilename = internalFilename;
	}
}
