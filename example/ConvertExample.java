import com.taltelin.qmetry.converters.ConvertNativeTestNGResults;

/**
 * Converts a TestNG results file for a QMetry import and prints the path it wrote.
 * Arguments: the testing type (UI or SERVICES) and the path of the TestNG results file.
 */
public class ConvertExample {
    public static void main(String[] args) {
        String written = new ConvertNativeTestNGResults(args[0], args[1]).convertTestNG();
        System.out.println("Written: " + written);
    }
}
