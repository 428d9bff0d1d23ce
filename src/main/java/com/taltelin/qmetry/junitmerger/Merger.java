/*
 * Runs JunitXmlParser with the input directory, output file and suite name passed as -i=, -o= and
 * -s= arguments.
 */
package com.taltelin.qmetry.junitmerger;

public class Merger {
	public static void converter(String inputDir, String outputFile, String suiteName) throws Exception {
		JunitXmlParser junitXmlParser = new JunitXmlParser();
		String[] arguments = new String[3];
		arguments[0] = "-i=" + inputDir;
		arguments[1] = "-o=" + outputFile;
		arguments[2] = "-s=" + suiteName;
		junitXmlParser.run(arguments);
	}
}
