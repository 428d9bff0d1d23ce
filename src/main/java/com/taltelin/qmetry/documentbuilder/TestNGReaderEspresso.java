package com.taltelin.qmetry.documentbuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Its used for the convert the testng xml to qmetry xml.
 */

public class TestNGReaderEspresso extends TestNGDocumentGenerator {

    public TestNGReaderEspresso(String filename, String dataProvider, String testingType) {
        this.testingType = testingType;
        this.filename = filename;
        this.dataProvider = dataProvider;
    }

    // Setting the fields to the qmetry xml
    public void readingResults() {
        // Each testsuite yields one test entry per testcase. Status is read from child 0 of the
        // testcase, so a failure or skipped element only counts when it is the very first child
        // node.
        for (int temp = 0; temp < listClass.getLength(); temp++) {
            int failOrSkipPosition = 0;

            Node node = listClass.item(temp);
            Element element = (Element) node;
            String class_name = element.getAttribute("name");
            
            // getElementsByTagName searches all descendants, not only direct children.
            int testMethods = element.getElementsByTagName("testcase").getLength();
 
            for (int temp2 = 0; temp2 < testMethods; temp2++) {
                Element tcNode = (Element) element.getElementsByTagName("testcase").item(temp2);

                /**
                 * listTestMethods is used to get the attributes of class like name, started-at , status,...
                 */
                NamedNodeMap listTestMethods = element.getElementsByTagName("testcase").item(temp2).getAttributes();

                String[] nameAndStatus = getNameAndStatus(failOrSkipPosition, class_name, tcNode, listTestMethods);
                
                settingFieldsEspresso(listTestMethods, doc, class_name, suiteNode, nameAndStatus[0], nameAndStatus[1]);
            }
        }
    }

    // Work for setting the field for Espresso framework
    public void settingFieldsEspresso(NamedNodeMap listTestMethods, Document doc, String class_name, Element suiteNode, String tcName, String tcStatus) {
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
