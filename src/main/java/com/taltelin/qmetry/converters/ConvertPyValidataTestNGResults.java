package com.taltelin.qmetry.converters;

import com.taltelin.qmetry.documentbuilder.TestNGReaderPyValidata;

import java.io.File;

public class ConvertPyValidataTestNGResults {
    /*This Class Helps to Convert the Pyvalidate XML file to Qmetry Import format using TestNGReaderPyValidata*/

    private String filePath;
    private String directoryPath;
    private String qmetryFile;


    public ConvertPyValidataTestNGResults(String filePath) {
        this.filePath = filePath;
        int testngDirectory = filePath.indexOf("pyvalidata");
        // Keeps the path up to and including the separator after "pyvalidata". For example,
        // "/tmp/pyvalidata/r.xml" gives 5+11=16, so the result is "/tmp/pyvalidata/".
        directoryPath = filePath.substring(0, testngDirectory+11);

        File theDir = new File(directoryPath+"/qmetry-output");
        // if the directory does not exist, create it
        if (!theDir.exists())
        {
            theDir.mkdirs();
        }
    }

    /**
     * Main functionality of the Plugin, which converts a Pyvalidata TestNG XML format to Qmetry XML format
     */
    public String convertTestNG() {
        try {
            TestNGReaderPyValidata createOb = new TestNGReaderPyValidata(filePath,directoryPath);
            qmetryFile = createOb.convertPyValidataFile();
        } catch(Exception error) {
            // After this, qmetryFile is null, also when an earlier conversion succeeded.
            System.out.println("The File was not found in the given path"+ filePath);
            error.printStackTrace();
            qmetryFile = null;
        }
        return qmetryFile;
    }
}
