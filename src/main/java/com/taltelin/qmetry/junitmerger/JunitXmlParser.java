package com.taltelin.qmetry.junitmerger;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Merges every JUnit XML file of a folder into one file whose root is <testsuites name="SUITE">.
 * Takes the flags that Merger builds: -i= input folder, -o= output file, -s= suite name.
 */
public class JunitXmlParser {
	public void run(String[] args) throws Exception {
		String inputDir = null, outputFile = null, suiteName = null;
		for (String arg : args) {
			if (arg.startsWith("-i=")) inputDir = arg.substring(3);
			if (arg.startsWith("-o=")) outputFile = arg.substring(3);
			if (arg.startsWith("-s=")) suiteName = arg.substring(3);
		}

		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document merged = db.newDocument();
		Element root = merged.createElement("testsuites");
		root.setAttribute("name", suiteName);
		merged.appendChild(root);

		File[] files = new File(inputDir).listFiles((dir, name) -> name.endsWith(".xml"));
		Arrays.sort(files);
		for (File file : files) {
			Element fileRoot = db.parse(file).getDocumentElement();
			// A <testsuite> root is copied itself; a <testsuites> root gives its <testsuite> children.
			// Each suite is copied whole, whitespace text included, as the readers count child nodes.
			if (fileRoot.getTagName().equals("testsuite")) {
				root.appendChild(merged.importNode(fileRoot, true));
				continue;
			}
			for (Node child = fileRoot.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeName().equals("testsuite")) root.appendChild(merged.importNode(child, true));
			}
		}

		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(merged), new StreamResult(new File(outputFile)));
	}
}
