/*
 * Command-line helper that turns each line of moti1.txt into a JSON object with an id, quote and
 * author, printed with a trailing comma.
 */
package and.node.quotes;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class Util {
    public static void main(String[] args) {
        try (InputStreamReader fr = new InputStreamReader(new FileInputStream("moti1.txt"));
             BufferedReader br = new BufferedReader(fr)) {
            String line;
            int count = 1;
            while ((line = br.readLine()) != null) {
                // Lines shorter than two characters are skipped without using up a number, so the
                // ids stay consecutive.
                if (line.length() < 2) continue;
                // Text before the first en dash is the quote and the text after it the author, any
                // further part being dropped; "Be kind – Anon" as line one prints
                // {"id":"c11-q1","quote":"Be kind","author":"Anon"},.
                String[] parts = line.split("\u2013");
                parts[0] = parts[0].trim();
                String obj = "{";
                String id = "c11-q" + count;
                count++;
                obj += "\"id\":\"" + id + "\",";
                // Backslashes and double quotes are escaped, so that each string stays valid JSON.
                obj += "\"quote\":\"" + (parts[0].trim().replace("\\", "\\\\").replace("\"", "\\\"")) + "\",";
                obj += "\"author\":\"" + (parts.length > 1 ? parts[1].trim().replace("\\", "\\\\").replace("\"", "\\\"") : "") + "\"";
                obj += "}";
                System.out.println(obj+",");
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }
}
