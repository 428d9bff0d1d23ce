/*
 * Checks Merger.converter on one input folder that holds a testsuites-rooted file, a bare
 * testsuite file and a non-XML file, then reads the merged file through ConvertJUnitTestNGResults
 * so that its suites are checked as converted results.
 */
package com.taltelin.qmetry.junitmerger;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

import com.taltelin.qmetry.converters.ConvertJUnitTestNGResults;
import com.taltelin.qmetry.converters.ConvertersTest;

public class MergerTest {

    @Test
    public void mergesBothRootFormsInFileNameOrder() throws Exception {
        // b.xml is written first but sorts after a.xml, so "opens" coming before "pay" shows that
        // suites follow file-name order.
        Path input = Path.of(ConvertersTest.write("junit/in/b.xml",
                "<testsuites>\n<testsuite name=\"Cart\">\n  <testcase name=\"pay\">\n    <failure/>\n  </testcase>\n</testsuite>\n</testsuites>")).getParent();
        Files.writeString(input.resolve("a.xml"), "<testsuite name=\"Login\">\n  <testcase name=\"opens\"/>\n</testsuite>");
        // notes.txt does not end in .xml, and the expected results show no trace of it.
        Files.writeString(input.resolve("notes.txt"), "not a result");
        // The merged file is written beside the input folder, outside it.
        String merged = input.resolveSibling("merged.xml").toString();

        Merger.converter(input.toString(), merged, "Nightly");

        String written = new ConvertJUnitTestNGResults("PLAYWRIGHT", merged).convertTestNG();
        assertEquals(List.of("opens / opens: PASS", "pay / pay: FAIL"), ConvertersTest.results(written));
    }
}
