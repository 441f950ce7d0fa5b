/*
 * Loads a classpath resource byte by byte, decodes it as UTF-8 and splits it on '\n' into trimmed
 * lines, storing each key=value in one table under "section.key", which getString and getInt then
 * read. Keys that come before any header are stored under an empty section, as ".key". Any failure
 * while reading, including a missing resource, is printed and leaves the table empty, so every
 * lookup gives its default.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads an ini resource from the jar as UTF-8: "[Section]" lines open a section and "key=value"
 * lines fill it. A missing resource, section or key gives the caller's default.
 */
public final class IniFile {
    private Hashtable values = new Hashtable();

    public IniFile(String path) {
        try {
            InputStream in = IniFile.class.getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;

            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();

            String text = new String(bytes.toByteArray(), "UTF-8");
            String section = "";
            int start = 0;

            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                String line = text.substring(start, end).trim();
                start = end + 1;

                int eq = line.indexOf('=');
                // The header test runs first, so "[a=b]" opens a section. A line starting with '='
                // or holding none is skipped. A repeated key keeps its last value.
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (eq > 0) {
                    // Only the key is trimmed: "mgHp= лс" stores " лс", while trailing spaces and
                    // a CR from CRLF go with the line trim.
                    this.values.put(section + "." + line.substring(0, eq).trim(), line.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String section, String key, String defaultValue) {
        String value = (String) this.values.get(section + "." + key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String section, String key, int defaultValue) {
        String value = this.getString(section, key, null);
        // A value that is not a plain integer, such as " 12", makes parseInt throw
        // NumberFormatException instead of giving the default.
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
