package com.taltelin.qmetry.documentbuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TestNGReaderXCUITest extends TestNGDocumentGenerator {

	public TestNGReaderXCUITest(String filename, String dataProvider, String testingType) {
		this.testingType = testingType;
		this.filename = filename;
		this.dataProvider = dataProvider;
	}

	// Getting TestMethods from the XML and adding to the new XML and add it into
	// the QMETRY Format
	// Get and Write Methods name to xml file
	public void readingResults() {
		for (int temp = 0; temp < listClass.getLength(); temp++) {
			// Starts again at 1 for each class before getNameAndStatus is called for its
			// testcases.
			int failOrSkipPosition = 1;
			// get a node (specified by index) from the Node List
			Node node = listClass.item(temp);
			Element element = (Element) node;
			String class_name = element.getAttribute("name");
			// Get methods for all classes.
			int testMethods = element.getElementsByTagName("testcase").getLength();
			for (int temp2 = 0; temp2 < testMethods; temp2++) {
				Element tcNode = (Element) element.getElementsByTagName("testcase").item(temp2);
				NamedNodeMap listTestMethods = element.getElementsByTagName("testcase").item(temp2).getAttributes();
				String[] nameAndStatus = getNameAndStatus(failOrSkipPosition, class_name, tcNode, listTestMethods);
				settingFieldsXCUI(listTestMethods, doc, class_name, suiteNode, nameAndStatus[0], nameAndStatus[1]);
			} // for >> list of methods in specific class
		} // for >> list of class
	}

	// Creating nodes for QMetry XCUITest
	public void settingFieldsXCUI(NamedNodeMap listTestMethods, Document doc, String class_name, Element suiteNode,
			String tcName, String tcStatus) {
		// Adding node for test
		testNode = doc.createElement("test");
		// testNode and classNode are inherited fields overwritten on every call. Only the suite
		// keeps each built test.
		classNode = doc.createElement("class");
		classNode.setAttribute("name", class_name);
		// XCUITest output has one test-method per testcase, which carries the status. There is no
		// log-step breakdown.
		Element testMethodNode = doc.createElement("test-method");
		testNode.setAttribute("name", tcName);
		testMethodNode.setAttribute("status", tcStatus);
		testMethodNode.setAttribute("name", tcName);
		testNode.appendChild(classNode);
		classNode.appendChild(testMethodNode);
		suiteNode.appendChild(testNode);

	} // settingFieldsXCUI method
	
} // class
