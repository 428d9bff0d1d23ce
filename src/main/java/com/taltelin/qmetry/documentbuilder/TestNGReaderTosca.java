/*
 * Turns each testcase element of the parsed results into a test entry under the inherited suite
 * node, expanding its log attribute into one test-method per step. readingResults walks the
 * inherited class list. For every testcase it gathers steps with getTestStep, takes the name and
 * status from getNameAndStatus, and passes both to settingFieldsTosca. All nodes are created from
 * the inherited doc, so doc and suiteNode must be ready before readingResults runs.
 */
package com.taltelin.qmetry.documentbuilder;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TestNGReaderTosca extends TestNGDocumentGenerator {

	
	// Constructor
	public TestNGReaderTosca(String filename, String dataProvider, String testingType) {
		this.testingType = testingType;
		this.filename = filename;
		this.dataProvider = dataProvider;
	}


	// Get and Write Methods name to xml file
	public void readingResults() {
		
		// Read XML file
		for (int temp = 0; temp < listClass.getLength(); temp++) {
			
			// Reset to 1 for every class and passed unchanged to getNameAndStatus for each of that
			// class's testcases.
			int failOrSkipPosition = 1;
			// get a node (specified by index) from the Node List
			Node node = listClass.item(temp);
			
			String class_name = ((Element) node).getAttribute("name");
			
			int testMethods = ((Element)node).getElementsByTagName("testcase").getLength();	
			
			// Adding method into the new ".xml file"
			for(int temp2=0; temp2<testMethods; temp2++) {								
				Element tcNode = (Element) ((Element)node).getElementsByTagName("testcase").item(temp2);
				ArrayList<Element> testSteps = getTestStep(tcNode);
				NamedNodeMap listTestMethods = tcNode.getAttributes();
				// Index 0 of the result is used as the test name and index 1 as its status.
				String[] nameAndStatus = getNameAndStatus(failOrSkipPosition, class_name, tcNode, listTestMethods);
				settingFieldsTosca(listTestMethods, testSteps, doc,class_name, suiteNode, nameAndStatus[0], nameAndStatus[1]);                                 				
			} // for >> list of methods in specific class								
		} // for >> list of class	
	
	}

	
	// Creating nodes for QMetry
	public void settingFieldsTosca(NamedNodeMap listTestMethods, ArrayList<Element> testSteps, Document doc, String class_name, Element suiteNode, String tcName, String tcStatus) {

			// Overwrites the inherited testNode and classNode fields, so after each call they
			// refer to the last testcase written.
			testNode = doc.createElement("test");
			classNode = doc.createElement("class");
			classNode.setAttribute("name",class_name);
			
			// tcDescription is an inherited field not set here; while it is non-null, every test
			// entry takes that same name instead of tcName.
			if(tcDescription != null) {
				testNode.setAttribute("name",tcDescription);			
			}
			else {
				testNode.setAttribute("name",tcName);
			}
			testNode.appendChild(classNode);
			// Log steps inherit the testcase's status, so a failed testcase with three log lines
			// yields three FAIL test-methods; with no steps, a single test-method named after the
			// testcase is used.
			if(!testSteps.isEmpty()) {
				for(int testStep =0; testStep < testSteps.size(); testStep++) {
					testSteps.get(testStep).setAttribute("status",tcStatus);
					classNode.appendChild(testSteps.get(testStep));
				}	
			}
			else {
					Element testMethodNode = doc.createElement("test-method");
					testMethodNode.setAttribute("status",tcStatus);
					testMethodNode.setAttribute("name",tcName);
					classNode.appendChild(testMethodNode);
			}
			suiteNode.appendChild(testNode);

	} // settingFieldsTosca method
	
	// Builds one test-method element per non-blank line of the testcase's "log" attribute
	private ArrayList<Element> getTestStep(Element testCase){
		ArrayList<Element> testSteps = new ArrayList<Element>();
		try {
			// A testcase without a log attribute gives null here, and the resulting
			// NullPointerException is caught below, so the list comes back empty.
			Node testCaseLog = testCase.getAttributes().getNamedItem("log");
			String testStepString = testCaseLog.getNodeValue();
			// Only CRLF separates steps, so a log that uses bare newlines becomes one step.
			String[] logSteps = testStepString.split("\r\n");
			for(int step = 0; step < logSteps.length; step++) {
				// Whitespace-only lines are skipped, so a log of "a", a blank line and "b" gives
				// two steps.
				if(!logSteps[step].isEmpty() && logSteps[step].trim().length() > 0) {
					Element testStep = doc.createElement("test-method");
					testStep.setAttribute("name",logSteps[step]);
					testSteps.add(testStep);
				}
			}
		}catch (NullPointerException e) {
			
		}
		return testSteps;
	}
} // class
