/*
 * Tests each converter by writing a small results file into a fresh folder, running convertTestNG
 * and reading back the QMetry file at the returned path as "test / method: status" strings. The
 * testng and method helpers build TestNG results XML. JUNIT is one JUnit-style input shared by the
 * PLAYWRIGHT, Postman and XCUITest cases, so their expectations differ only where a converter
 * names tests differently. The write and results helpers are public static because MergerTest
 * reuses them. Files.createTempDirectory needs target/ to exist already.
 */
package com.taltelin.qmetry.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConvertersTest {

    /** Writes content to a new folder under target/, at the relative path that the converter needs. */
    public static String write(String relativePath, String content) throws Exception {
        // Each call makes its own run folder, so calls with the same relative path never collide:
        // the null test writes pyvalidata/results.json three times into three folders.
        Path file = Files.createTempDirectory(Paths.get("target"), "run").resolve(relativePath);
        // Creates the nested folders that paths such as junit/in/b.xml need.
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
        return file.toString();
    }

    /** Reads a written file as "test name / test-method name: status", one per test-method. */
    public static List<String> results(String qmetryFile) throws Exception {
        // getElementsByTagName returns elements in document order, so the list keeps the order in
        // which the converter wrote the test-methods.
        NodeList methods = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(qmetryFile)
                .getElementsByTagName("test-method");
        List<String> found = new ArrayList<>();
        for (int i = 0; i < methods.getLength(); i++) {
            Element method = (Element) methods.item(i);
            // Takes the grandparent as the test, as in the test > class > test-method nesting that
            // testng() also uses; another nesting would give a wrong name or a ClassCastException.
            Element test = (Element) method.getParentNode().getParentNode();
            found.add(test.getAttribute("name") + " / " + method.getAttribute("name") + ": " + method.getAttribute("status"));
        }
        return found;
    }

    /**
     * Fixes suite "Shop", test "t" and class com.shop.ShopTest; "t" appears in no expected result,
     * so converted test names come from elsewhere.
     */
    static String testng(String methods) {
        return "<testng-results><suite name=\"Shop\"><test name=\"t\"><class name=\"com.shop.ShopTest\">"
                + methods + "</class></test></suite></testng-results>";
    }

    /**
     * A null value gives a method with no params; any other value becomes the CDATA text of param
     * 0, which the Excel and JSON cases read.
     */
    static String method(String attributes, String value) {
        return "<test-method " + attributes + " started-at=\"s\" finished-at=\"f\">"
                + (value == null ? "" : "<params><param index=\"0\"><value><![CDATA[" + value + "]]></value></param></params>")
                + "</test-method>";
    }

    /**
     * The is-config method is absent from the output; a description, when given, names the test,
     * and otherwise the method name does.
     */
    @Test
    public void nativeUiLeavesOutConfigurationAndNamesTestsByDescription() throws Exception {
        String path = write("testng/testng-results.xml", testng(
                method("is-config=\"true\" name=\"setUp\" status=\"PASS\"", null)
                + method("name=\"login\" description=\"Login works\" status=\"PASS\"", null)
                + method("name=\"logout\" status=\"FAIL\"", null)));

        String written = new ConvertNativeTestNGResults("UI", path).convertTestNG();

        assertEquals(Paths.get(path).getParent().getParent() + "/qmetry-results.xml", written);
        assertEquals(List.of("Login works / login: PASS", "logout / logout: FAIL"), results(written));
        // A JSON data provider with no parameter values left leaves setUp out too.
        assertEquals(List.of("Login works / login: PASS", "logout / logout: FAIL"),
                results(new ConvertNativeTestNGResults("UI", path, "JSON").convertTestNG()));
    }

    /**
     * With no data provider given (null), a Qmetry entry in the parameter names both test and
     * method; the {id=3} row has none and is absent, and the other two keep their input order.
     */
    @Test
    public void nativeServicesWithExcelNamesTestsFromQmetryParameter() throws Exception {
        String path = write("testng-results.xml", testng(
                method("is-config=\"true\" name=\"setUp\" status=\"PASS\"", null)
                + method("name=\"order\" status=\"SKIP\"", "{id=1, Qmetry=Place order}")
                + method("name=\"order\" status=\"PASS\"", "{id=3}")
                + method("name=\"order\" status=\"PASS\"", "{id=2, Qmetry=Cancel order}")));

        String written = new ConvertNativeTestNGResults("SERVICES", path, null).convertTestNG();

        assertEquals(List.of("Place order / Place order: SKIP", "Cancel order / Cancel order: PASS"), results(written));
    }

    /**
     * For JSON, the configuration method is absent even though it has a value, and so is the
     * {id=1} row with no Test Case entry.
     */
    @Test
    public void nativeServicesWithJsonSkipsConfigurationValues() throws Exception {
        String path = write("testng-results.xml", testng(
                method("is-config=\"true\" name=\"loadData\" status=\"PASS\"", "orders.json")
                + method("name=\"order\" status=\"PASS\"", "{id=1}")
                + method("name=\"order\" status=\"FAIL\"", "{Test Case=Place order, Execution=Yes}")));

        String written = new ConvertNativeTestNGResults("SERVICES", path, "JSON").convertTestNG();

        List<String> found = results(written);
        // Only the start and end of the name are checked, because the text between them is not
        // fixed by this test.
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("Place order"));
        assertTrue(found.get(0), found.get(0).endsWith(" - Test Class - com.shop.ShopTest: FAIL"));
    }

    /** Indented as the JUnit-style tools write it: the status element is the testcase's child 1. */
    static final String JUNIT = "<testsuites>\n<testsuite name=\"Cart\">\n"
            + "  <testcase name=\"add\"/>\n"
            + "  <testcase name=\"remove\">\n    <failure message=\"x\"/>\n  </testcase>\n"
            + "  <testcase name=\"empty\">\n    <skipped/>\n  </testcase>\n"
            + "</testsuite>\n</testsuites>\n";

    /**
     * An empty testcase gives PASS, a failure child FAIL and a skipped child NOT EXECUTED.
     */
    @Test
    public void junitStyleResultsGiveEachStatus() throws Exception {
        String path = write("junit/results.xml", JUNIT);

        String written = new ConvertJUnitTestNGResults("PLAYWRIGHT", path).convertTestNG();

        assertEquals(List.of("add / add: PASS", "remove / remove: FAIL", "empty / empty: NOT EXECUTED"), results(written));
    }

    /**
     * Unlike JUNIT, this input has no whitespace between elements, so the failure element is the
     * testcase's first child.
     */
    @Test
    public void espressoReadsStatusAtFirstChild() throws Exception {
        String path = write("connected/TEST-device.xml", "<testsuite name=\"com.app.LoginTest\">"
                + "<testcase name=\"opens\"/><testcase name=\"rejects\"><failure>x</failure></testcase></testsuite>");

        String written = new ConvertEspressoTestNGResults("ESPRESSO", path).convertTestNG();

        assertEquals(List.of("opens / opens: PASS", "rejects / rejects: FAIL"), results(written));
    }

    /**
     * The same JUNIT input as the PLAYWRIGHT case, but each test is named "suite - testcase", here
     * "Cart - add".
     */
    @Test
    public void postmanNamesTestsWithTheirRequest() throws Exception {
        String path = write("postman-results/newman.xml", JUNIT);

        String written = new ConvertPostmanTestNGResults("POSTMAN", path).convertTestNG();

        assertEquals(List.of("Cart - add / add: PASS", "Cart - remove / remove: FAIL", "Cart - empty / empty: NOT EXECUTED"),
                results(written));
    }

    /**
     * The log holds CRLF entities; the blank line between the steps gives no step, each step takes
     * its testcase's FAIL, and "browse", which has no log, becomes a single method under its own
     * name. The newline before failure keeps the status element at child 1.
     */
    @Test
    public void toscaSplitsLogIntoSteps() throws Exception {
        String path = write("Tosca/results.xml", "<testsuites><testsuite name=\"Checkout\">"
                + "<testcase name=\"pay\" log=\"Open cart&#13;&#10;&#13;&#10;Pay by card&#13;&#10;\">\n<failure/></testcase>"
                + "<testcase name=\"browse\"/></testsuite></testsuites>");

        String written = new ConvertToscaTestNGResults("TOSCA", path).convertTestNG();

        assertEquals(List.of("pay / Open cart: FAIL", "pay / Pay by card: FAIL", "browse / browse: PASS"), results(written));
    }

    /**
     * The input has a .junit extension and gives the same results as the PLAYWRIGHT case.
     */
    @Test
    public void xcuiTestResults() throws Exception {
        String path = write("test_output/report.junit", JUNIT);

        String written = new ConvertXCUITestNGResults("XCUITest", path).convertTestNG();

        assertEquals(List.of("add / add: PASS", "remove / remove: FAIL", "empty / empty: NOT EXECUTED"), results(written));
    }

    /**
     * summary names both test and method; passed and failed map to PASS and FAIL.
     */
    @Test
    public void pyValidataJsonResults() throws Exception {
        String path = write("pyvalidata/results.json", "{\"results\": ["
                + "{\"summary\": \"Rows match\", \"status\": \"passed\"},"
                + "{\"summary\": \"Totals match\", \"status\": \"failed\"}]}");

        String written = new ConvertPyValidataTestNGResults(path).convertTestNG();

        assertEquals(List.of("Rows match / Rows match: PASS", "Totals match / Totals match: FAIL"), results(written));
    }

    /**
     * fullTitle, when present, replaces name, as with "logs out"; the suite name "Login" is not
     * used otherwise.
     */
    @Test
    public void wdioJsonResults() throws Exception {
        String path = write("wdio/results.json", "{\"suites\": [{\"name\": \"Login\", \"tests\": ["
                + "{\"name\": \"opens\", \"state\": \"passed\"},"
                + "{\"name\": \"rejects\", \"state\": \"failed\"},"
                + "{\"name\": \"logs out\", \"fullTitle\": \"Login logs out\", \"state\": \"passed\"}]}]}");

        String written = new ConvertWDIOTestNGResults(path).convertTestNG();

        assertEquals(List.of("opens / opens: PASS", "rejects / rejects: FAIL", "Login logs out / Login logs out: PASS"),
                results(written));
    }

    /**
     * Three failures each give null instead of an exception: JSON cut short, an output path that
     * cannot be written, and JSON without the expected results list.
     */
    @Test
    public void jsonConvertersReturnNullWhenTheyCannotConvert() throws Exception {
        assertNull(new ConvertPyValidataTestNGResults(write("pyvalidata/results.json", "{\"results\": [")).convertTestNG());
        // A folder where the output file goes makes the write fail.
        String path = write("pyvalidata/results.json", "{\"results\": [{\"summary\": \"Rows match\", \"status\": \"passed\"},"
                + "{\"summary\": \"Totals match\", \"status\": \"failed\"}]}");
        // A folder at qmetry-output/qmetry-results.xml beside the input sits exactly where the
        // output file would be written.
        Files.createDirectories(Paths.get(path).resolveSibling("qmetry-output/qmetry-results.xml"));
        assertNull(new ConvertPyValidataTestNGResults(path).convertTestNG());
        assertNull(new ConvertWDIOTestNGResults(write("wdio/results.json", "{\"stats\": {\"tests\": 2}}")).convertTestNG());
    }
}
