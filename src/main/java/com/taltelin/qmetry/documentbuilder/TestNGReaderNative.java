package com.taltelin.qmetry.documentbuilder;

import java.util.List;
import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

//Its used for the convert the testng xml to qmetry xml.

public class TestNGReaderNative extends TestNGDocumentGenerator {

    public TestNGReaderNative(String filename, String dataProvider, String testingType) {
        this.testingType = testingType;
        this.filename = filename;
        this.dataProvider = dataProvider;
    }

    // Setting the fields to the qmetry xml
    public void readingResults() {
        // A test-method with an is-config attribute is a configuration method and adds no entry.
        // Only methods without it reach the catch, because getNamedItem returns null there.
        // testCreated counts the value elements used so far in this class, so the nth data value
        // matches the nth test.
        for (int temp = 0; temp < listClass.getLength(); temp++) {
            // List the elements from root i.e., test in testng.xml
            Node node = listClass.item(temp);
            
            Element element = (Element) node;
            String className = element.getAttribute("name");
            
            int testCreated = 0;

            int testMethods = element.getElementsByTagName("test-method").getLength();
 
            for (int temp2 = 0; temp2 < testMethods; temp2++) {
                // List the elements from rest i.e., test-method in testng.xml

                /**
                 * listTestMethods is used to get the attributes of class like name, started-at , status,...
                 */
                NamedNodeMap listTestMethods = element.getElementsByTagName("test-method").item(temp2).getAttributes();

                /**
                 * For handling the configuration and listener of testng.xml
                 */
                try {
                    isConfig = listTestMethods.getNamedItem("is-config").getTextContent();

                    // && binds tighter than ||, so this means JSON, or EXCEL with a type other
                    // than UI. A configuration value is skipped past unless it contains "Test
                    // Case" or "Qmetry". Such a value is left for the next test method.
                    if ("JSON".equals(dataProvider) || "EXCEL".equals(dataProvider) && !testingType.equals("UI")) {

                        Node valueConfig = element.getElementsByTagName("value").item(testCreated);

                        // Special Case: Where form exele/json file we are getting both configuration as well as test method name values
                        if(valueConfig == null || valueConfig.getTextContent().contains("Test Case") || valueConfig.getTextContent().contains("Qmetry")) {
                            
                        } else {
                            testCreated++;
                        }
                    } 
                } catch (Exception e) {

                    // Agnostic code
                    if (testingType.equals("UI")) {
                        /* Set the value to the attribute name */
                        try {
                            // tcName is set before the description lookup, so it holds even when
                            // the fallback below runs. With no description attribute, the name is
                            // used as the description.
                            tcName = listTestMethods.getNamedItem("name").getTextContent();
                            tcDescription = listTestMethods.getNamedItem("description").getTextContent();
                        } catch (Exception e5) {
                            tcDescription = listTestMethods.getNamedItem("name").getTextContent();
                        }

                        // Setting the fields to the qmetry xml
                        settingFields(listTestMethods, doc, className, suiteNode, tcName );
                    }

                    if (testingType.equals("SERVICES")) {

                        try {
                            String tcNameValue;
                            String testCaseName;
                            int testCaseStart;
                            int testCaseEnd;
                            
                            if (dataProvider.equals("EXCEL")) {
                                
                                // Takes the first comma-separated piece that contains "Qmetry" and
                                // drops its first 8 characters, cutting at "}". For example, "
                                // Qmetry=Login flow}" gives "Login flow". If no piece matches,
                                // name.get() throws and the catch drops the entry, still
                                // advancing testCreated past its value.
                                tcNameValue = element.getElementsByTagName("value").item(testCreated).getTextContent();
                                
                                // By using stream convert the tcName into List and find the value with Qmetry keyword
                                List<String> tcName = List.of(tcNameValue.split(","));
                                Optional<String> name = tcName.stream().filter(str -> str.contains("Qmetry")).findFirst();

                                // After getting the value fetching the actual value for the test case
                                testCaseName = name.get().substring(8);
                                if(testCaseName.contains("}")) {
                                    int qmetryEnd = name.get().indexOf("}");
                                    testCaseName = name.get().substring(8, qmetryEnd);
                                }

                                // Setting the fields to the qmetry xml
                                settingFields(listTestMethods, doc, className, suiteNode, testCaseName);
                                testCreated++;
                            }
    
                            // Handling the JSON data provider (Data / Contract Testing)
                            if (dataProvider.equals("JSON") && element.getElementsByTagName("value").item(testCreated).getTextContent().contains("Test")) {
    
                                // Handling the Data Testing
                                testCaseStart = element.getElementsByTagName("value").item(testCreated).getTextContent().indexOf("Test") + 10; 
                                testCaseEnd = element.getElementsByTagName("value").item(testCreated).getTextContent().indexOf("Execution");
                                
                                // Fetching the testCaseName from JSON file
                                String tcNameValueJSON = element.getElementsByTagName("value").item(testCreated).getTextContent().substring(testCaseStart, testCaseEnd) + " - Test Class - " + className; 
    
                                // Setting the fields to the qmetry xml
                                settingFields(listTestMethods, doc, className, suiteNode, tcNameValueJSON);
                                testCreated++;
                            } else if (dataProvider.equals("JSON")) {
                                testCreated++;
                            }
                        } catch (Exception e1) { testCreated++; }
                    }
                } 
            }
        }
    }

    // Work for setting the field for aganostic framework
    public void settingFields(NamedNodeMap listTestMethods, Document doc, String className, Element suiteNode, String tcName) {
        /* Set the value to the attribute status */
        String tcStatus = listTestMethods.getNamedItem("status").getTextContent();
        /* Set the value to the attribute started-at */
        tcStarted = listTestMethods.getNamedItem("started-at").getTextContent();
        /* Set the value to the attribute finished-at */
        tcFinished = listTestMethods.getNamedItem("finished-at").getTextContent();

        testNode = doc.createElement("test");

        classNode = doc.createElement("class");
        classNode.setAttribute("name", className);

        Element testMethodNode = doc.createElement("test-method");

        if (tcDescription != null) {
            testNode.setAttribute("name", tcDescription);
        } else {
            testNode.setAttribute("name", tcName);
        }

        testMethodNode.setAttribute("status", tcStatus);
        testMethodNode.setAttribute("started-at", tcStarted);
        testMethodNode.setAttribute("finished-at", tcFinished);

        testMethodNode.setAttribute("name", tcName);

        // By using the appendChild() method of element class attach the created elements.
        testNode.appendChild(classNode);
        classNode.appendChild(testMethodNode);
        suiteNode.appendChild(testNode);
    }
}
