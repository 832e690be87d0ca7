/*
 * Parses a TestNG suite file with the JDK's DOM parser and returns the name attribute of its first
 * test element.
 */
package com.evririx.seleniumexecutor;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UtillPath {

	// TestNG names a test's reports after the test: returns the name of the suite's first <test>
	public String getTestName(String xmlFilePath) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// suite files name TestNG's DTD on the web: read them without fetching it
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// With no test element, item(0) gives null, the cast still passes, and getAttribute then
		// throws a NullPointerException.
		Element test = (Element) factory.newDocumentBuilder().parse(new File(xmlFilePath)).getElementsByTagName("test").item(0);
		return test.getAttribute("name");
	}
}
