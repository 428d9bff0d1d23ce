package com.taltelin.qmetry.documentbuilder;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base for the readers. Call createDocument first, then the subclass readingResults, which adds
 * entries under suiteNode, then generateQmetryDocument once to write the tree.
 */
public class TestNGDocumentGenerator {
    protected String filename = ""; 
    protected String qmetryFile = "";
    protected String testingType = "UI";
    protected String tcDescription = null;
    protected String tcStarted; 
    protected String tcFinished; 
    protected String tcName = null; 
    protected String isConfig; 
    protected String dataProvider;

    protected DocumentBuilder db;
    protected Document docResult;
    protected Element testNode;
    protected Element classNode;
    protected NodeList listClass;
    protected NodeList suiteName;
    protected Element elementSuite;
    protected Element rootElement;
    protected Element suiteNode;
    protected Document doc;
    
    /* Its used to get the path of testng.xml */
    private int testngDirectory; 

    public TestNGDocumentGenerator() {
       
    }    

    /**
     * Parses the file named by filename and starts a new output tree in doc. A file that cannot be
     * read or parsed is thrown to the caller. Any other failure inside the try is printed and
     * swallowed, so elementSuite can be left null and suiteNode unattached for later steps.
     */
    public void createDocument() throws ParserConfigurationException {
        // *********************************************
        //read the testng.xml file
        // *********************************************

        // create the factory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // use factory to get an instance of document builder
        DocumentBuilder docBuilder = dbf.newDocumentBuilder();
        
        // create DOM object
        doc = docBuilder.newDocument();

        try {
            // mitigate against xml xxe attacks
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // parse using builder to get DOM representation of the XML file.
            db = dbf.newDocumentBuilder();

            // use the parse() method of the DocumentBuilder class to build a DOM tree from our XML file
            docResult = db.parse(new File(filename));

            /**
             * This method is called on the Element whose inner representation de-serialized from the XML file.
             * This method removes any empty Text nodes in the Element. 
             */
            docResult.getDocumentElement().normalize();

            Node nodeSuite;

            // UI and SERVICES read TestNG output, with classes from "class" and the suite name
            // from the first "suite". Every other type reads JUnit-style output: each testsuite is
            // treated as a class and the first testsuite stands in as the suite node.
            if (testingType.equals("UI") || testingType.equals("SERVICES")) {
                listClass = docResult.getElementsByTagName("class");
                suiteName = docResult.getElementsByTagName("suite");
                nodeSuite = suiteName.item(0);
            } else {
                listClass = docResult.getElementsByTagName("testsuite");
                suiteName = docResult.getElementsByTagName("testcase");
                nodeSuite = listClass.item(0);
            }

            elementSuite = (Element) nodeSuite;

            rootElement = doc.createElement("testng-results");
            suiteNode = doc.createElement("suite");

            // KARATE, PLAYWRIGHT and POSTMAN get a fixed suite name. All other types copy the name
            // attribute of nodeSuite.
            if (testingType.equals("KARATE")) {
                suiteNode.setAttribute("name", "Karate Test Suite");
            } else if (testingType.equals("PLAYWRIGHT")) {
                suiteNode.setAttribute("name", "Playwright Test Suite");
            } else if (testingType.equals("POSTMAN")) {
                suiteNode.setAttribute("name", "Postman Test Suite");
            } else {
                suiteNode.setAttribute("name", elementSuite.getAttribute("name"));
            }
            // rootElement is not attached to doc here. generateQmetryDocument attaches it when it
            // writes the file.
            rootElement.appendChild(suiteNode);
        } catch (SAXException | IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Writes doc to qmetry-results.xml in a directory taken from filename and returns that path.
	 */
	public String generateQmetryDocument() {
        
        try {
        
            // Set the attribute for the testng-results.xml Document
            doc.appendChild(rootElement);

            //create instance of transformer factory
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            //transformer will be used to generate XML file
            Transformer transformer = transformerFactory.newTransformer();

            //create a source for the transformer
            DOMSource source = new DOMSource(doc);

            String testngDirectoryPath = "";

            // The directory is the part of filename before a marker. For example, UI with
            // "/out/testng-results.xml" gives "/out/". KARATE adds 7 and TOSCA adds 6, the marker
            // length plus one, so the prefix keeps the marker and one separator: "/r/qmetry/k.xml"
            // gives "/r/qmetry/". If a marker without an offset is absent, indexOf gives -1 and
            // substring throws, which is not caught here.
            switch (testingType) {
                case "UI":
                    testngDirectory = filename.indexOf("testng"); 
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "SERVICES":
                    testngDirectory = filename.indexOf("testng");
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "KARATE":
                    testngDirectory = filename.indexOf("qmetry") + 7;
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "PLAYWRIGHT":
                    testngDirectory = filename.indexOf("junit");
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "POSTMAN":
                    testngDirectory = filename.indexOf("postman-results");
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "TOSCA":
                    testngDirectory = filename.indexOf("Tosca") + 6;
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "ESPRESSO":
                    testngDirectory = filename.indexOf("connected"); 
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                case "XCUITest":
                    testngDirectory = filename.indexOf("test_output"); 
                    testngDirectoryPath = filename.substring(0, testngDirectory);
                    break;
                // The path stays empty, so the file is written as "qmetry-results.xml" in the
                // working directory.
                default:
                    System.out.println("Please check the TESTING_TYPE parameter, t is not matching one of supported Frameworks");
                    break;
            }

            StreamResult result = new StreamResult(new File(testngDirectoryPath + "qmetry-results.xml") );
            // A failed transform is thrown to the caller, so this path is returned only once written.
            qmetryFile = testngDirectoryPath + "qmetry-results.xml";
            transformer.transform(source, result) ;
            
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
        return qmetryFile;	
	}

    // Method to get the name and status of the Test Case
    public String[] getNameAndStatus(int childIndex, String class_name, Element tcNode, NamedNodeMap listTestMethods) {
        // For UI and SERVICES both entries stay null. For the other types, a missing name
        // attribute leaves the name null.
        String[] nameAndStatus = { null, null };
        if (testingType.equals("TOSCA") || testingType.equals("ESPRESSO") || testingType.equals("XCUITest") || testingType.equals("KARATE") || testingType.equals("POSTMAN") || testingType.equals("PLAYWRIGHT")) {
            /* Set the value to the attribute name */
            try {
                nameAndStatus[0] = listTestMethods.getNamedItem("name").getTextContent();
            } catch (Exception e5) {
            }
            /* Set the value to the attribute status */
            try {
                // The status comes from the child node at childIndex. "failure" gives FAIL,
                // "skipped" gives NOT EXECUTED, and any other node gives PASS. When there is no
                // child at that index, item returns null and the catch sets PASS.
                if(!tcNode.getChildNodes().item(childIndex).getNodeName().equals("failure")) {
                    if(tcNode.getChildNodes().item(childIndex).getNodeName().equals("skipped")) {
                        nameAndStatus[1] = "NOT EXECUTED";
                    } else {
                        nameAndStatus[1] = "PASS";
                    }
                } else {
                    nameAndStatus[1] = "FAIL";
                }
            } catch (Exception exce) {
                nameAndStatus[1] = "PASS";
            }
        }

        return nameAndStatus;
    }

}
