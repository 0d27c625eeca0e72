package com.welmerex.component.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import org.apache.log4j.Logger;

/**
 * Writes text files.
 */
public class FileWriterTool {

    /**
     * Writes the text in UTF-8 to the path, with the suffix added where the path lacks it;
     * appends where asked. False where the file cannot be written.
     */
    public static boolean writeFileByPath(String path, String text, String suffix, boolean append) {
        String file = suffix != null && !path.toLowerCase().endsWith(suffix.toLowerCase()) ? path + suffix : path;
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            out.write(text == null ? "" : text);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(FileWriterTool.class).error(ex.getMessage(), ex);
            return false;
        }
    }
}
