// Example that plays Appian's process engine: runs the smart service on a tests jar and, optionally, a suite file.
package example;

import com.appiancorp.services.ServiceContextFactory;
import com.appiancorp.suiteapi.common.ServiceLocator;
import com.appiancorp.suiteapi.content.ContentConstants;
import com.appiancorp.suiteapi.content.ContentService;
import com.appiancorp.suiteapi.knowledge.Document;
import com.evririx.seleniumexecutor.SeleniumExecutor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class ProcessEngine {
	public static void main(String[] args) throws Exception {
		ContentService cs = ServiceLocator.getContentService(ServiceContextFactory.getServiceContext("admin"));
		// The smart service context here always reports the user admin, whereas Appian's process
		// engine supplies the user running the node.
		SeleniumExecutor executor = new SeleniumExecutor(() -> "admin");
		executor.setJarDocId(store(cs, args[0], "jar"));
		if (args.length > 1) {
			executor.setXmlDocId(store(cs, args[1], "xml"));
		}
		// the stand-in keeps all documents in one folder
		executor.setTargetOutputFolderId(1L);
		executor.run();
		Long[] ids = executor.getTestOutputDocIds();
		for (int i = 0; i < ids.length; i++) {
			System.out.println("testOutputDocIds[" + i + "] = " + ids[i] + ": " + cs.getInternalFilename(ids[i]));
		}
	}

	public static Long store(ContentService cs, String path, String extension) throws Exception {
		Long id = cs.create(new Document(1L, Paths.get(path).getFileName().toString(), extension), ContentConstants.UNIQUE_FOR_PARENT);
		Files.copy(Paths.get(path), Paths.get(cs.getInternalFilename(id)), StandardCopyOption.REPLACE_EXISTING);
		return id;
	}
}
