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

//Its used for the convert the PyValidata json result to qmetry xml.

public class TestNGReaderPyValidata {

    /**
     * Standalone converter that does not use the base class. It turns the JSON into XML, writes it
     * to qmetry-output/pyvalidata-results.xml, parses that file back, and writes
     * qmetry-results.xml. The qmetry-output directory must already exist under directoryPath.
     */
    private String filePath;
    private String directoryPath;

    public TestNGReaderPyValidata(String filePath, String directoryPath) {
        this.filePath = filePath;
        this.directoryPath = directoryPath;
    }

    // Setting the fields to the qmetry xml
    public String convertPyValidataFile() {
        JSONParser parser = new JSONParser();
        Object obj = null;

        // Parser the JSON file value
        try (FileReader reader = new FileReader(filePath)) {
            obj = parser.parse(reader);

        } catch (ParseException error){
            System.out.println("The File could not be parsed");
            throw new RuntimeException(error);
        } catch (FileNotFoundException error){
            System.out.println("The File was not found in the provided Path" + filePath);
            throw new RuntimeException(error);
        } catch (IOException error){
            System.out.println("The File was not opened successfully" + filePath);
            throw new RuntimeException(error);
        }

        JSONObject jsonObject = (JSONObject) obj;

        //Converting the JSONObject file to XML file
        String xml = U.jsonToXml(String.valueOf(jsonObject));

        Element testNode = null;
        Element classNode = null;
        Element testMethodNode = null;

        // Create the factory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        
        // use factory to get an instance of document builder
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException error ) {
            System.out.println("The new Document was not create successfully");
            error.printStackTrace();
        }

        // create DOM object
        Document doc = docBuilder.newDocument();

        try {
            // The intermediate XML goes through a file so it can be parsed with DocumentBuilder.
            // If the file cannot be created, the parse below fails and no output is written.
            PrintWriter outFile = new PrintWriter(directoryPath + "/qmetry-output/pyvalidata-results.xml");
            try {
                outFile.println(xml);
            } catch (Exception error) {
                System.out.println("The File pyvalidata-results was not created in the provided Path");
                outFile.close();
                throw error;
            }
            outFile.close();
        } catch (Exception error){
            System.out.println("The File was not closed successfully");
            error.printStackTrace();
        }

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();

            // Use the parse() method of the DocumentBuilder class to build a DOM tree from our XML file
            Document docResult = db.parse(new File(directoryPath + "/qmetry-output/pyvalidata-results.xml"));

            /**
             * This method is called on the Element whose inner representation de-serialized from the XML file.
             * This method removes any empty Text nodes in the Element.
             */
            docResult.getDocumentElement().normalize();
            // This relies on the converted XML having a "root" element. Without one, elementSuite
            // is null, the loop throws, and the catch below skips the output.
            NodeList suiteName = docResult.getElementsByTagName("root");
            Node nodeSuite = suiteName.item(0);
            Element elementSuite = (Element) nodeSuite;

            Element rootElement = doc.createElement("testng-results");
            doc.appendChild(rootElement);
            Element suiteNode = doc.createElement("suite");
            suiteNode.setAttribute("name", "Regression Suite");

            // Walks two levels below root. A node named like "summary" starts a new entry named by
            // its text, and a later "status" node finishes it. A status before any summary throws
            // and aborts the whole file.
            for (int i = 0; i < elementSuite.getChildNodes().getLength(); i++) {
                for (int j = 0; j < elementSuite.getChildNodes().item(i).getChildNodes().getLength(); j++) {
                    Node tc = elementSuite.getChildNodes().item(i).getChildNodes().item(j);
                    
                    // Handling the get the node has name of 'summary' 
                    if (tc.getNodeName().contains("summary")) {
                        // Appending the same suiteNode again moves it, so the output keeps a
                        // single suite. With no summary node, the suite is never attached.
                        rootElement.appendChild(suiteNode);

                        String tcName = tc.getTextContent();

                        testNode = doc.createElement("test");
                        testNode.setAttribute("name", tcName);

                        classNode = doc.createElement("class");
                        classNode.setAttribute("name", tcName);

                        testMethodNode = doc.createElement("test-method");
                        testMethodNode.setAttribute("name", tcName);
                    }

                    // Handling the get the node has name of 'status' 
                    if (tc.getNodeName().contains("status")) {
                        // Any status text containing "pass", such as "passed", counts as PASS.
                        // Everything else is FAIL.
                        if (tc.getTextContent().contains("pass")) {
                            testMethodNode.setAttribute("status", "PASS");
                        } else {
                            testMethodNode.setAttribute("status","FAIL");
                        }

                        testNode.appendChild(classNode);
                        classNode.appendChild(testMethodNode);
                        suiteNode.appendChild(testNode);
                    }
                } 
            }

            //create instance of transformer factory
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            //transformer will be used to generate XML file
            Transformer transformer = transformerFactory.newTransformer();

            //create a source for the transformer
            DOMSource source = new DOMSource(doc);
            
            StreamResult result = new StreamResult(new File(directoryPath + "/qmetry-output/qmetry-results.xml"));
            transformer.transform(source, result) ;

       } catch (Exception error) {
            System.out.println("The qmetry-results file was not created successfully");
            throw new RuntimeException(error);
       }

        return directoryPath + "/qmetry-output/qmetry-results.xml";
    }

}
