/*
 * Runs a TestNG suite as a separate java process from an Appian smart service and stores the
 * resulting reports as documents. run downloads the jar document and, when one is given, the suite
 * XML document, then builds a command whose classpath joins that jar with a fixed dependency
 * folder and sends report output to a fresh temporary directory. After the process output has been
 * drained, it searches that directory for the HTML report named after the test and uploads it and
 * the same-named XML report into the target folder. The input setters must be called before run,
 * and the output ids stay null until run succeeds.
 */
package com.evririx.seleniumexecutor;

import com.appiancorp.services.ServiceContext;
import com.appiancorp.services.ServiceContextFactory;
import com.appiancorp.suiteapi.common.Name;
import com.appiancorp.suiteapi.common.ServiceLocator;
import com.appiancorp.suiteapi.content.ContentConstants;
import com.appiancorp.suiteapi.content.ContentService;
import com.appiancorp.suiteapi.content.exceptions.InvalidContentException;
import com.appiancorp.suiteapi.knowledge.Document;
import com.appiancorp.suiteapi.process.exceptions.SmartServiceException;
import com.appiancorp.suiteapi.process.framework.AppianSmartService;
import com.appiancorp.suiteapi.process.framework.Input;
import com.appiancorp.suiteapi.process.framework.MessageContainer;
import com.appiancorp.suiteapi.process.framework.Required;
import com.appiancorp.suiteapi.process.framework.SmartServiceContext;
import com.appiancorp.suiteapi.process.palette.PaletteInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.apache.log4j.Logger;

@PaletteInfo(paletteCategory = "Integration Services", palette = "Connectivity Services")
public class SeleniumExecutor extends AppianSmartService {

	private static final Logger LOG = Logger.getLogger(SeleniumExecutor.class);
	/**
	 * Its username builds the service context used for every content call in run.
	 */
	private final SmartServiceContext smartServiceCtx;

	private Long jarDocId;
	private Long xmlDocId;
	private Long testingJarsFolderId;
	private Long targetOutputFolderId;
	/**
	 * Set only at the end of a successful run, with the HTML report id at index 0 and the XML
	 * report id at index 1.
	 */
	private Long[] testOutputDocIds;

	public void run() throws SmartServiceException {
		try {
			String filePath, xmlFilePath = null, testNGDependencyjarsPath;
			// The local xmlDocId shadows the field, so the suite input is read through
			// this.xmlDocId below and this local later holds the uploaded XML report id.
			Long htmlDocId,xmlDocId;

			String username = smartServiceCtx.getUsername();
			ServiceContext sc = ServiceContextFactory.getServiceContext(username);
			ContentService cs = ServiceLocator.getContentService(sc);

			// download the jarDoc
			Document jarDoc = cs.download(jarDocId, ContentConstants.VERSION_CURRENT, false)[0];
			// Downloading the document results in filename based on the content-id.
			LOG.error("Jar doc :" + jarDoc);
			// The internal filename is the on-disk path, and it becomes the first classpath entry
			// of the child JVM.
			filePath = jarDoc.getInternalFilename();
			System.out.println("jarFilePath" + filePath);

			// download the xmlDoc
			if (this.xmlDocId != null && this.xmlDocId != 0) {
				Document xmlDoc = cs.download(this.xmlDocId, ContentConstants.VERSION_CURRENT, false)[0];
				// Downloading the document results in filename based on the content-id.
				xmlFilePath = xmlDoc.getInternalFilename();
				System.out.println("xmlFilePath" + xmlFilePath);
			}
			
			testNGDependencyjarsPath="/usr/local/appian/_admin/testng-jar/*";
			// Each run writes to its own uniquely named directory, so the report search only sees
			// output from this run.
			String outputDirName=Files.createTempDirectory(Paths.get("/usr/local/appian/_admin/testng-jar"), "test-output").toString();
			System.out.println("testNGDependencyjarsPath "+ testNGDependencyjarsPath);
			
			
			StringBuilder cmdBuilder = new StringBuilder();
			cmdBuilder.append("java");
			cmdBuilder.append(" -cp ");
			cmdBuilder.append(filePath);
			cmdBuilder.append(":");
			cmdBuilder.append(testNGDependencyjarsPath);
			cmdBuilder.append(" org.testng.TestNG ");
            
			if(xmlFilePath != null && !xmlFilePath.isEmpty()) {
				cmdBuilder.append(xmlFilePath);
			}
			cmdBuilder.append(" -d ");
			cmdBuilder.append(outputDirName);
			
			String cmd = cmdBuilder.toString();
			System.out.println("Command " + cmd);
			// Splitting on one or more spaces collapses the double space left when no suite path
			// is appended, so no empty argument reaches the process.
			Process exec = new ProcessBuilder(cmd.split(" +")).redirectErrorStream(true).start();
			System.out.println("execution " + exec);

			// Standard error is merged into standard output, so this read sees everything the
			// process writes, and reading to end of stream keeps run from searching for reports
			// before the process closes its output.
			printStream(exec.getInputStream());
			printStream(exec.getErrorStream());

			// File Upload
			String testName = new UtillPath().getTestName(xmlFilePath);
			System.out.println("file name " + " -->>>>" + testName);
			// A null result, meaning no report path was found, becomes a FileNotFoundException and
			// so a SmartServiceException.
			File htmlFile =listFilesAndFilesSubDirectories(outputDirName,testName);
			if (htmlFile == null) {
				throw new FileNotFoundException(testName + ".html");
			}
			filePath=htmlFile.getAbsolutePath();
			
			System.out.println("HTML file path     "+htmlFile.getAbsolutePath());
			
			 htmlDocId = uploadTestNgOutput(htmlFile,cs,true);
			 
			 // the XML report sits next to the HTML report with the same base name
			String xmlOutPutFilePath = filePath.substring(0, filePath.length() - ".html".length()) + ".xml";
			 System.out.println("XML file path     "+xmlOutPutFilePath);
			 
			 File xmlFile = new File(xmlOutPutFilePath);
			 xmlDocId = uploadTestNgOutput(xmlFile,cs,false);
			
			testOutputDocIds = new Long []{htmlDocId,xmlDocId};
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure ends the run with testOutputDocIds left unset.
			throw new SmartServiceException(e);
		}
	}
	/**
	 * Creates an empty document record first, then copies the file bytes to the internal filename
	 * the content service assigned to it; if the returned id is null or zero, no copy is made and
	 * that id is returned as is.
	 */
	private Long uploadTestNgOutput(File sourceFile,ContentService cs,boolean isHTML) throws InvalidContentException, IOException {
		Long newDoc;
		double size = sourceFile.length();
		// Appending the current milliseconds to the file name keeps repeated uploads of the same
		// report from sharing a name.
		newDoc = createDocument(sourceFile.getName()+"_"+new Date().getTime(), targetOutputFolderId, size, cs,isHTML);

		if (newDoc != null && newDoc != 0) {
			String filePath = cs.getInternalFilename(newDoc);
			LOG.error("-------------->>>> filePath :::: " + filePath);

			File file = new File(filePath);
			file = file.getAbsoluteFile();

			// The assigned storage path may not exist yet, so its parent directories are created
			// before writing.
			File parentDir = new File(file.getParent());
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}

			try (FileInputStream inStream = new FileInputStream(sourceFile);
					FileOutputStream outStream = new FileOutputStream(new File(filePath))) {

				byte[] buffer = new byte[1024];

				int length;

				while ((length = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, length);
				}
			}
		}
		return newDoc;
	}
	
	/**
	 * Prints each line until end of stream; an IOException is printed and swallowed, so run
	 * carries on to the report search.
	 */
	private void printStream(InputStream is) {
		BufferedReader input;
		try {
			input = new BufferedReader(new InputStreamReader(is));

			// Printing the output of process
			String line;
			while ((line = input.readLine()) != null)
				System.out.println(line);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The byte length is rounded up to an int, for example 2048.0 becomes 2048, and the extension
	 * is "html" or "xml" by the flag. Any failure is rethrown unchecked and reaches run's catch.
	 */
	private Long createDocument(String documentName, Long saveInFolder, double size, ContentService contentService,boolean isHTML) {

		Document document;
		Long generatedDocument = null;

		int sizeInt = (int) Math.ceil(size);
		try {

			document = new Document(saveInFolder, documentName, isHTML?"html":"xml");
			document.setState(255);
			document.setSize(sizeInt);
			document.setFileSystemId(ContentConstants.ALLOCATE_FSID);
			generatedDocument = contentService.create(document, ContentConstants.UNIQUE_FOR_PARENT);
			LOG.error("------------>>>> generatedDocument ::: " + generatedDocument);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return generatedDocument;
	}

	/**
	 * Depth first, it descends into each subdirectory before checking later siblings and returns
	 * the first file whose absolute path contains testName plus ".html".
	 */
	private File listFilesAndFilesSubDirectories(String directoryName,String testName) {
		File htmlFile = null;
		File directory = new File(directoryName);
		// get all the files from a directory
		File[] fList = directory.listFiles();
		for (File file : fList) {
			if (file.isDirectory()) {
				// This check only prints the directory path; the recursion below happens either
				// way.
				if ((file.getAbsolutePath()).contains(testName + ".html")) {
					System.out.println("directory path " + file.getAbsolutePath());
				}
				htmlFile= listFilesAndFilesSubDirectories(file.getAbsolutePath(),testName);
				if(htmlFile!=null) {
					return htmlFile;
				}
			} else if (file.isFile()) {
				if ((file.getAbsolutePath()).contains(testName + ".html")) {
					htmlFile = file;
					System.out.println("filepath===>             " + htmlFile);
					return htmlFile;
				}

			}
		}

		return htmlFile;
	}

	public SeleniumExecutor(SmartServiceContext ctx) {
		this.smartServiceCtx = ctx;
	}

	@Override
	public void onSave(MessageContainer messages) {
	}

	@Override
	public void validate(MessageContainer messages) {
	}

	@Input(required = Required.OPTIONAL)
	@Name("jarDocId")
	public void setJarDocId(Long val) {
		jarDocId = val;
	}
	@Input(required = Required.OPTIONAL)
	@Name("xmlDocId")
	public void setXmlDocId(Long val) {
		xmlDocId = val;
	}
	
	@Input(required = Required.OPTIONAL)
	@Name("testingJarsFolderId")
	public void setTestingJarsFolderId(Long val) {
		testingJarsFolderId = val;
	}
	
	@Input(required = Required.OPTIONAL)
	@Name("targetOutputFolderId")
	public void setTargetOutputFolderId(Long val) {
		targetOutputFolderId = val;
	}
	
	@Name("testOutputDocIds")
	public Long[] getTestOutputDocIds() {
		return testOutputDocIds;
	}

}
