/*
 * Converts a JSON test report into a testng-results XML file. convertWDIOFile parses the JSON and
 * turns it into XML text with underscore's jsonToXml. It writes that text to wdio-results.xml
 * under directoryPath, parses the file back, and builds a new document with one test, class and
 * test-method per matching child. The result is written to qmetry-results.xml, and that path is
 * returned.
 */
package com.taltelin.qmetry.documentbuilder;

import com.github.underscore.lodash.U;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestNGReaderWDIO {
	private String filePath;
	private String directoryPath;

	public TestNGReaderWDIO(String filePath, String directoryPath) {
		this.filePath = filePath;
		this.directoryPath = directoryPath;

	}

	public String convertWDIOFile() {

		//// Reading the JSON WDIO file
		JSONParser parser = new JSONParser();
		Object obj = null;

		// Read and parse errors are rethrown unchecked, so nothing later runs on a missing or
		// malformed report.
		try (FileReader reader = new FileReader(filePath)) {
			obj = parser.parse(reader);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The top-level JSON value must be an object, or this cast throws ClassCastException.
		JSONObject jsonObject = (JSONObject) obj;

		// Converting JSON to XML format
		String xml = U.jsonToXml(String.valueOf(jsonObject));

		/// Creating XML file format
		// Create DocumentBuilder instance
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document doc = docBuilder.newDocument();

		// Writing to a XML file
		try (PrintWriter outFile = new PrintWriter(directoryPath + "qmetry-output/wdio-results.xml")) {
			// directoryPath is joined without a separator, so it needs a trailing one. A write
			// failure is only printed, and the parse below then reads whatever file exists at that
			// path.
			outFile.println(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reading WDIO XML File to write the data to a QMETRY format file (qmetry-results.xml)
		try {
			dbf.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document docResult = db.parse(new File(directoryPath + "qmetry-output/wdio-results.xml"));
			docResult.getDocumentElement().normalize();
			NodeList suiteName = docResult.getElementsByTagName("suites");
			// Only the first suites element is used; if there is none, item returns null and the
			// lookup below fails, which ends in RuntimeException.
			Node nodeSuite = suiteName.item(0);
			Element elementSuite = (Element) nodeSuite;
			NodeList testsNames = elementSuite.getElementsByTagName("tests");
			Element rootElement = doc.createElement("testng-results");
			doc.appendChild(rootElement);

			Element suiteNode = doc.createElement("suite");
			suiteNode.setAttribute("name", "Regression Suite");
			for (int tests = 0; tests < testsNames.getLength(); tests++) {
				Node nodeTests = testsNames.item(tests);
				Element elementTests = (Element) nodeTests;

				// Appending the same node again only keeps it as the root's child, so the root
				// holds one suite; with no tests elements the suite is never attached.
				rootElement.appendChild(suiteNode);

				// Because && binds tighter than ||, a child qualifies if it matches fullTitle, or
				// if it matches name while its tests element has no fullTitle descendant.
				for (int i = 0; i < elementTests.getChildNodes().getLength(); i++) {
					// A child whose string form contains "fullTitle", or "name" in a test without
					// a fullTitle, gets its own test entry, so each test yields one entry.
					if (String.valueOf(elementTests.getChildNodes().item(i)).contains("fullTitle")
							|| String.valueOf(elementTests.getChildNodes().item(i)).contains("name")
							&& elementTests.getElementsByTagName("fullTitle").getLength() == 0) {

						Element testNode = doc.createElement("test");
						// The matched child's text becomes the test name, the class name and the
						// method name alike.
						testNode.setAttribute("name", elementTests.getChildNodes().item(i).getTextContent());
						Element classNode = doc.createElement("class");
						classNode.setAttribute("name", elementTests.getChildNodes().item(i).getTextContent());
						Element testMethodNode = doc.createElement("test-method");
						testMethodNode.setAttribute("name", elementTests.getChildNodes().item(i).getTextContent());
						// Every state child of the same tests element sets the status: "passed"
						// maps to PASS, "failed" to FAIL, and any other value leaves no status
						// attribute.
						for (int j = 0; j < elementTests.getChildNodes().getLength(); j++) {
							if (String.valueOf(elementTests.getChildNodes().item(j)).contains("state")) {
								if (elementTests.getChildNodes().item(j).getTextContent().equals("passed")) {
									testMethodNode.setAttribute("status", "PASS");
								}
								if (elementTests.getChildNodes().item(j).getTextContent().equals("failed")) {
									testMethodNode.setAttribute("status", "FAIL");
								}
							}
						}
						testNode.appendChild(classNode);
						classNode.appendChild(testMethodNode);
						suiteNode.appendChild(testNode);
					}
				}
			}
			// Write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// This path adds a slash after directoryPath, and the returned string matches it
			// exactly.
			StreamResult result = new StreamResult(new File(directoryPath + "/qmetry-output/qmetry-results.xml"));
			transformer.transform(source, result);

		} catch (Exception exe) {
			throw new RuntimeException(exe);
		}

		return directoryPath + "/qmetry-output/qmetry-results.xml";

	}
}
