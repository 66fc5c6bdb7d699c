package weaver.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the OA platform's own settings (stubs/ only, not shipped): the key from
 * &lt;file&gt;.properties in the folder that the system property oa.prop.dir names (default stubs/prop).
 */
public class Prop {
    public static String getPropValue(String file, String key) {
        File props = new File(System.getProperty("oa.prop.dir", "stubs/prop"), file + ".properties");
        if (!props.isFile()) {
            return "";
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(props)) {
            properties.load(in);
        } catch (IOException e) {
            return "";
        }
        return properties.getProperty(key, "");
    }
}
