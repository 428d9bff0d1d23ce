package com.taltelin.qmetry.converters;

import com.taltelin.qmetry.documentbuilder.TestNGReaderPostman;

public class ConvertPostmanTestNGResults {
    public String filename = "";
    public String qmetryFile = "";
    /**
     * There is no default here. A null testing type leaves this field null, unlike the "UI"
     * default in the other converters.
     */
    public String testingType;
    public String dataProvider;

    /**
     * Stores the TestNG result file path and the testing type used for the conversion to Qmetry XML format
     */
    public ConvertPostmanTestNGResults(String testingType, String TEST_RESULT_FILE_FULLPATH) {

        this.filename = TEST_RESULT_FILE_FULLPATH;

        if (testingType != null) this.testingType = testingType;

    }

    /**
     * Converts the TestNG results and returns the generated Qmetry document
     *
     * @return String of the generated file name
     */
    public String convertTestNG() {
        try {

            TestNGReaderPostman createOb = new TestNGReaderPostman(this.filename, this.dataProvider, this.testingType);

            /**
             * Call Document Builder, Results Reader, and Results Writer
             */
            createOb.createDocument();
            createOb.readingResults();
            this.qmetryFile = createOb.generateQmetryDocument();

        } catch (Exception parserException) {

            // A failure is only printed. The file name is then cleared, so the method returns an
            // empty name.
            parserException.printStackTrace();
            this.qmetryFile = "";

        }
        return this.qmetryFile;
    }

}
