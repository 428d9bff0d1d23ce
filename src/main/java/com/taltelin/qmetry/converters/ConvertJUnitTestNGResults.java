package com.taltelin.qmetry.converters;

import com.taltelin.qmetry.documentbuilder.TestNGReaderJUnit;

public class ConvertJUnitTestNGResults {
    public String filename = "";
    public String qmetryFile = "";
    public String testingType = "UI";
    public String dataProvider;


    /**
     * Stores the TestNG result file path and the testing type used for the conversion to Qmetry XML format
     */
    public ConvertJUnitTestNGResults(String testingType, String TEST_RESULT_FILE_FULLPATH) {

        // A null testing type keeps the "UI" default. The path is stored without any check.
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

            // dataProvider is never set in this class, so it is null unless a caller assigns it
            // before this call.
            TestNGReaderJUnit createOb = new TestNGReaderJUnit(this.filename, this.dataProvider, this.testingType);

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
