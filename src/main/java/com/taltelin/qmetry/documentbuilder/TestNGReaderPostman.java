package com.taltelin.qmetry.documentbuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Its used for the convert the testng xml to qmetry xml.
 */

public class TestNGReaderPostman extends TestNGDocumentGenerator {

    public TestNGReaderPostman(String filename, String dataProvider, String testingType) {
        this.testingType = testingType;
        this.filename = filename;
        this.dataProvider = dataProvider;
    }

    // Setting the fields to the qmetry xml
    public void readingResults() {
        // Postman testcases read their status element at child index 1, after the leading
        // whitespace text.
        for (int temp = 0; temp < listClass.getLength(); temp++) {
            int failOrSkipPosition = 1; 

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

    // Work for setting the field for Postman framework
    public void settingFields(NamedNodeMap listTestMethods, Document doc, String class_name, Element suiteNode, String tcName, String tcStatus) {
        
        testNode = doc.createElement("test");

        classNode = doc.createElement("class");
        classNode.setAttribute("name", class_name);

        Element testMethodNode = doc.createElement("test-method");

        // The test is named with the class name and the case name, for example "Orders - create
        // order". tcDescription is not used here. A missing name gives "Orders - null".
        testNode.setAttribute("name", class_name + " - " + tcName);

        testMethodNode.setAttribute("status", tcStatus);
        testMethodNode.setAttribute("name", tcName);

        // By using the appendChild() method of element class attach the created elements.
        testNode.appendChild(classNode);
        classNode.appendChild(testMethodNode);
        suiteNode.appendChild(testNode);
    }
}
