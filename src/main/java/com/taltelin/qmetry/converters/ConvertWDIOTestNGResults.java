package com.taltelin.qmetry.converters;

import com.taltelin.qmetry.documentbuilder.TestNGReaderWDIO;

import java.io.File;

public class ConvertWDIOTestNGResults {
    /*This Class Helps to Convert the WDIO XML file to Qmetry Import format using TestNGReaderWDIO*/

    private String filePath;
    private String directoryPath;
    private String qmetryFile;


    public ConvertWDIOTestNGResults(String filePath) {
        this.filePath = filePath;
        int testngDirectory = filePath.indexOf("wdio");
        // Keeps the prefix before "wdio", including its trailing separator. For example,
        // "/tmp/wdio/r.xml" gives "/tmp/". Without "wdio", indexOf returns -1 and substring throws
        // here, outside the catch in convertTestNG.
        directoryPath = filePath.substring(0, testngDirectory);

        File theDir = new File(directoryPath+"qmetry-output");
        // if the directory does not exist, create it
        if (!theDir.exists())
        {
            theDir.mkdirs();
        }
    }

    /**
     * Main functionality of the Plugin, which converts a WDIO TestNG XML format to Qmetry XML format
     */
    public String convertTestNG() {
        try {
            TestNGReaderWDIO createOb = new TestNGReaderWDIO(filePath,directoryPath);
            qmetryFile = createOb.convertWDIOFile();
        } catch(Exception parserException) {
            // After this, qmetryFile is null, also when an earlier conversion succeeded.
            parserException.printStackTrace();
            qmetryFile = null;
        }
        return qmetryFile;
    }
}
