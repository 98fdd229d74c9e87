/*
 * Runs Util in a separate JVM from the compiled classes, with a temporary folder holding moti1.txt
 * as its working directory. It compares Util's whole output with the expected JSON lines. The
 * fixture covers an author split off after an en dash, a blank line that is skipped, a quote with
 * no author, and a quote whose quote marks and backslash must be escaped.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void turnsQuotesFileIntoDatabaseJson() throws Exception {
        Files.write(new File(folder.getRoot(), "moti1.txt").toPath(),
                "Begin before you feel ready. \u2013 Anonymous\n\nKeep going.\nSay \"yes\" \\ then act. \u2013 A\n".getBytes(StandardCharsets.UTF_8));
        // file.encoding makes the child read and write UTF-8 whatever the platform default;
        // target/classes must already hold the compiled main classes.
        Process util = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "-cp", new File("target/classes").getAbsolutePath(), "and.node.quotes.Util")
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        String out = new String(util.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit code 0 is required before the output is compared.
        assertEquals(0, util.waitFor());
        assertEquals("{\"id\":\"c11-q1\",\"quote\":\"Begin before you feel ready.\",\"author\":\"Anonymous\"},\n"
                + "{\"id\":\"c11-q2\",\"quote\":\"Keep going.\",\"author\":\"\"},\n"
                + "{\"id\":\"c11-q3\",\"quote\":\"Say \\\"yes\\\" \\\\ then act.\",\"author\":\"A\"},\n", out);
    }
}
