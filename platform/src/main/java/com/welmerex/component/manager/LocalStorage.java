package com.welmerex.component.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects under a key in the user's home folder.
 */
public class LocalStorage {

    private static final File DIR = new File(System.getProperty("user.home"), ".welmerex/storage");

    public void save(Object value, String key) throws IOException {
        DIR.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(DIR, key)))) {
            out.writeObject(value);
        }
    }

    /** The object saved under the key, or null where none is; a stored class that is unknown is an IOException. */
    public Object load(String key) throws IOException {
        File file = new File(DIR, key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
    }
}
