// Stand-in for Appian's plug-in API.
// Documents are files <id>.<extension> in one folder, named by the system property appian.content.dir.
package com.appiancorp.suiteapi.content;

import com.appiancorp.suiteapi.content.exceptions.InvalidContentException;
import com.appiancorp.suiteapi.knowledge.Document;

import java.io.File;
import java.io.IOException;

public class ContentService {
	private final File dir = new File(System.getProperty("appian.content.dir", "target/content"));

	public Long create(Document document, Integer unique) throws IOException {
		dir.mkdirs();
		long id = 1;
		for (File file : dir.listFiles()) {
			id = Math.max(id, Long.parseLong(file.getName().split("\\.")[0]) + 1);
		}
		new File(dir, id + "." + document.getExtension()).createNewFile();
		return id;
	}

	public String getInternalFilename(Long id) throws InvalidContentException {
		File[] files = dir.listFiles((d, name) -> name.startsWith(id + "."));
		if (files == null || files.length == 0) {
			throw new InvalidContentException("No document " + id);
		}
		return files[0].getAbsolutePath();
	}

	/**
	 * Version and checkout are ignored here and the current file is always returned, while
	 * Appian's download honours both.
	 */
	public Document[] download(Long id, Integer version, Boolean checkout) throws InvalidContentException {
		Document document = new Document(null, null, null);
		document.setInternalFilename(getInternalFilename(id));
		return new Document[] { document };
	}
}
