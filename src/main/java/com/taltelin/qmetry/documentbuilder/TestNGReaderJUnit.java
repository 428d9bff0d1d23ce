package com.taltelin.qmetry.documentbuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

//Its used for the convert the testng xml to qmetry xml.

public class TestNGReaderJUnit extends TestNGDocumentGenerator {

    public TestNGReaderJUnit(String filename, String dataProvider, String testingType) {
        this.testingType = testingType;
        this.filename = filename;
        this.dataProvider = dataProvider;
    }

    // Setting the fields to the qmetry xml
    public void readingResults() {
        // Builds one entry per testcase in each testsuite.
        for (int temp = 0; temp < listClass.getLength(); temp++) {
            int failOrSkipPosition = 0;
            // In indented XML, child 0 of a testcase is whitespace text, so these types read the
            // status element at index 1. TOSCA and XCUITest read index 0.
            if (testingType.equals("PLAYWRIGHT") || testingType.equals("POSTMAN") || testingType.equals("KARATE")) {
                failOrSkipPosition = 1;
            }

            Node node = listClass.item(temp);
            Element element = (Element) node;
            String class_name = element.getAttribute("name");
            
            int testMethods = element.getElementsByTagName("testcase").getLength();
 
            for (int temp2 = 0; temp2 < testMethods; temp2++) {
                
                Element tcNode = (Element) element.getElementsByTagName("testcase").item(temp2);
                
                /**
                 * listTestMethods is used to get the attributes of class like name, started-at , status,...
                 */
                NamedNodeMap listTestMethods = element.getElementsByTagName("testcase").item(temp2).getAttributes();

                String[] nameAndStatus = getNameAndStatus(failOrSkipPosition, class_name, tcNode, listTestMethods);

                settingFields(listTestMethods, doc, class_name, suiteNode, nameAndStatus[0], nameAndStatus[1]);
            }
        }
    }

    // Work for setting the field for JUnit based frameworks
    public void settingFields(NamedNodeMap listTestMethods, Document doc, String class_name, Element suiteNode, String tcName, String tcStatus) {
        testNode = doc.createElement("test");
        classNode = doc.createElement("class");
        classNode.setAttribute("name", class_name);

        Element testMethodNode = doc.createElement("test-method");

        if (tcDescription != null) {
            testNode.setAttribute("name", tcDescription);
        } else {
            testNode.setAttribute("name", tcName);
        }

        testMethodNode.setAttribute("status", tcStatus);
        testMethodNode.setAttribute("name", tcName);

        // By using the appendChild() method of element class attach the created elements.
        testNode.appendChild(classNode);
        classNode.appendChild(testMethodNode);
        suiteNode.appendChild(testNode);
    }    
}
