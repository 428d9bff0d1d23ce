package com.taltelin.qmetry.converters;

import com.taltelin.qmetry.documentbuilder.TestNGReaderNative;

public class ConvertNativeTestNGResults {
    /*This Class Helps to Convert the Web Driver and API TestNG XML to Qmetry Import format using TestNGReaderNative*/
    public String qmetryFile = "";
    private String filePath = "";
    private String testingType = "UI";
    public String dataProvider;

    /*Constructor, which stores the Web Driver and API TestNG XML path and the testing type*/
    public ConvertNativeTestNGResults(String testingType, String TEST_RESULT_FILE_FULLPATH) {
        // This constructor leaves dataProvider null unless a caller sets the public field
        // afterwards.
        this.filePath = TEST_RESULT_FILE_FULLPATH;

        if (testingType != null) this.testingType = testingType;
    }

    public ConvertNativeTestNGResults(String testingType, String filePath, String dataProvider) {
        this.filePath = filePath;

        if (testingType != null) this.testingType = testingType;

        // Any non-null argument selects "JSON", whatever its value. Null selects "EXCEL".
        if (dataProvider != null) this.dataProvider = "JSON";
        else this.dataProvider = "EXCEL";
    }

    /**
     * @return it returns the Qmetry formatted document
     */
    public String convertTestNG() {
        try {

            TestNGReaderNative createOb = new TestNGReaderNative(this.filePath, this.dataProvider, this.testingType);

           /*Call Document Builder, Results Reader, and Results Writer*/
            createOb.createDocument();
            createOb.readingResults();
            this.qmetryFile = createOb.generateQmetryDocument();

        } catch (Exception parserException) {

            // Errors are printed, not rethrown. qmetryFile is then cleared, so the caller gets an
            // empty name.
            parserException.printStackTrace();
            this.qmetryFile = "";

        }
        return this.qmetryFile;
    }
}
