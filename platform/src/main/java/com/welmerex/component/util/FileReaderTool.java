package com.welmerex.component.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.apache.log4j.Logger;

/**
 * Reads text files.
 */
public class FileReaderTool {

    /** The UTF-8 text of the file, or null where it cannot be read. */
    public static String readFileByPath(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(FileReaderTool.class).error(ex.getMessage(), ex);
            return null;
        }
    }
}
