/*
 * Runs SeleniumExecutor end to end on the stubbed content service. A jar holding only the compiled
 * Sample class is stored once for the whole class. One test runs that jar with the sample suite
 * and checks the two report documents, and the other runs it with no suite and expects the step to
 * fail.
 */
package com.evririx.seleniumexecutor;

import static org.testng.Assert.assertTrue;

import com.appiancorp.services.ServiceContextFactory;
import com.appiancorp.suiteapi.common.ServiceLocator;
import com.appiancorp.suiteapi.content.ContentService;
import com.appiancorp.suiteapi.process.exceptions.SmartServiceException;

import example.ProcessEngine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class SeleniumExecutorTest {

	/**
	 * Setup and tests share this service: the jar is stored through it, and the reports are read
	 * back through its file names.
	 */
	private final ContentService cs = ServiceLocator.getContentService(ServiceContextFactory.getServiceContext("admin"));
	private Long jarDocId;

	@BeforeClass
	public void storeSampleJar() throws Exception {
		Path jar = Files.createTempFile("sample", ".jar");
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar))) {
			// The entry path must match the package sample, and the bytes come from Maven's test
			// output, so Sample must be compiled before this runs.
			zip.putNextEntry(new ZipEntry("sample/Sample.class"));
			zip.write(Files.readAllBytes(Paths.get("target/test-classes/sample/Sample.class")));
		}
		jarDocId = ProcessEngine.store(cs, jar.toString(), "jar");
	}

	private String read(Long docId) throws Exception {
		return new String(Files.readAllBytes(Paths.get(cs.getInternalFilename(docId))), "UTF-8");
	}

	// the sample writes more to its error stream than a pipe holds
	@Test(timeOut = 60000)
	public void runsTheSuiteAndUploadsItsReports() throws Exception {
		SeleniumExecutor executor = new SeleniumExecutor(() -> "admin");
		executor.setJarDocId(jarDocId);
		executor.setXmlDocId(ProcessEngine.store(cs, "src/test/resources/sample-suite.xml", "xml"));
		executor.setTargetOutputFolderId(1L);
		executor.run();

		// The HTML report is expected at index 0 and the XML results at index 1. Sample's one
		// passing and one failing method give the counts asserted below.
		Long[] ids = executor.getTestOutputDocIds();
		String html = read(ids[0]);
		assertTrue(html.contains("<title>TestNG:  SampleTest</title>"));
		assertTrue(html.contains("<td>1/1/0</td>"));
		assertTrue(read(ids[1]).contains("failures=\"1\" tests=\"2\" name=\"SampleTest\""));
	}

	// TestNG runs nothing and writes no report: the step fails
	@Test(expectedExceptions = SmartServiceException.class)
	public void failsWithoutASuite() throws Exception {
		SeleniumExecutor executor = new SeleniumExecutor(() -> "admin");
		executor.setJarDocId(jarDocId);
		executor.setTargetOutputFolderId(1L);
		executor.run();
	}
}
