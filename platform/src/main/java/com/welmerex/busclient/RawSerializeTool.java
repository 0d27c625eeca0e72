package com.welmerex.busclient;

import Ice.ByteSeqHolder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;

/**
 * Turns up to five values into one byte array and back, for values that travel as raw bytes (task
 * extend data, system properties). Values are written in order, padding included, and read back
 * into holders in the same order; a value read into {@link IIntPaddingHolder#VALUE} is dropped.
 * The values must be serializable, as the server's API structs are.
 */
public class RawSerializeTool {

    /** Writes the five values, in order, into {@code out.value}. */
    public void save(ByteSeqHolder out, Object v1, Object v2, Object v3, Object v4, Object v5)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream stream = new ObjectOutputStream(bytes)) {
            stream.writeObject(new Object[] {v1, v2, v3, v4, v5});
        }
        out.value = bytes.toByteArray();
    }

    /** Reads the values written by {@link #save} into the {@code value} fields of the holders. */
    public void load(byte[] data, Object h1, Object h2, Object h3, Object h4, Object h5)
            throws IOException, ClassNotFoundException, ReflectiveOperationException {
        Object[] values;
        try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // the JDK's values and collections and the server's API structs, which the values are
                String pkg = packageOf(desc.getName());
                if (!pkg.equals("java.lang") && !pkg.equals("java.util") && !(pkg + ".").startsWith("unmapi.")) {
                    throw new InvalidClassException(desc.getName(), "class not allowed");
                }
                return super.resolveClass(desc);
            }
        }) {
            values = (Object[]) stream.readObject();
        }
        Object[] holders = {h1, h2, h3, h4, h5};
        for (int i = 0; i < holders.length && i < values.length; i++) {
            if (holders[i] == null || holders[i] instanceof IIntPaddingHolder) {
                continue;
            }
            Field field = holders[i].getClass().getField("value");
            field.set(holders[i], values[i]);
        }
    }

    private static String packageOf(String className) {
        String name = className;
        if (name.startsWith("[")) {
            name = name.substring(name.lastIndexOf('[') + 1);
            if (name.length() == 1) {
                return "java.lang";
            }
            name = name.substring(1, name.length() - 1);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(0, dot);
    }
}
