/*
 * Wraps the Tosca result reader: the constructor stores the result path and testing type, and
 * convertTestNG runs the reader's build, read and write steps in that order and returns the
 * generated document name.
 */
package com.taltelin.qmetry.converters;

import com.taltelin.qmetry.documentbuilder.TestNGReaderTosca;

public class ConvertToscaTestNGResults {
    public String filename = "";
    public String qmetryFile = "";
    public String testingType = "UI";
    public String dataProvider;

    public ConvertToscaTestNGResults(String testingType, String TEST_RESULT_FILE_FULLPATH) {

        this.filename = TEST_RESULT_FILE_FULLPATH;

        // A null testing type keeps the default "UI".
        if (testingType != null) this.testingType = testingType;

    }

    public String convertTestNG() {
        try {

            // No constructor sets dataProvider, so it stays null unless a caller assigns the
            // public field first.
            TestNGReaderTosca createOb = new TestNGReaderTosca(this.filename, this.dataProvider, this.testingType);
            createOb.createDocument();
            createOb.readingResults();
            this.qmetryFile = createOb.generateQmetryDocument();

        } catch (Exception parserException) {

            // Exceptions are printed and swallowed. The returned name is then cleared to an
            // empty one.
            parserException.printStackTrace();
            this.qmetryFile = "";

        }
        return this.qmetryFile;
    }

}
