package com.welmerex.component.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Lists of ids kept in files of the user's home folder, one id a line.
 */
public class FileUtil {

    private static final Path DIR = Paths.get(System.getProperty("user.home"), ".welmerex");

    /** The ids saved under the file name; empty where none are. */
    public static List<Long> getSavedIdsInUserHome(String fileName) {
        List<Long> ids = new ArrayList<Long>();
        Path file = DIR.resolve(fileName);
        if (!Files.isRegularFile(file)) {
            return ids;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    ids.add(Long.valueOf(line.trim()));
                }
            }
        } catch (IOException | NumberFormatException ex) {
            Logger.getLogger(FileUtil.class).error(ex.getMessage(), ex);
        }
        return ids;
    }

    /** Saves the ids under the file name, replacing what was saved. */
    public static void saveIdsToUserHome(String fileName, List<Long> ids) {
        List<String> lines = new ArrayList<String>();
        for (Long id : ids) {
            lines.add(String.valueOf(id));
        }
        try {
            Files.createDirectories(DIR);
            Files.write(DIR.resolve(fileName), lines, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(FileUtil.class).error(ex.getMessage(), ex);
        }
    }
}
