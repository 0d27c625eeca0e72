/*
 * Deep-copies a bean by writing it through Java serialization into a byte array and reading it
 * back. Both stream subclasses hold the same list. While writing, each cell model or
 * non-serializable object goes into the list and a marker holding its list index takes its place
 * in the stream. While reading, each marker is swapped back for the object at that index. The
 * write must therefore finish before the read starts.
 */
package com.welmerex.interfaces.bean.am;

import com.welmerex.interfaces.table.AbstractCellModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Bean helpers. */
public final class BeanUtil {
    private BeanUtil() {
    }

    /**
     * A deep copy of a bean (null gives null). Cell models and anything that is not serializable
     * (dialogs, providers) are shared with the original, not copied.
     */
    public static Object clone(Object bean) {
        if (bean == null) {
            return null;
        }
        // A non-serializable bean is itself replaced by a marker, so clone returns the very object
        // it was given.
        List<Object> shared = new ArrayList<Object>();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the object stream flushes its buffered data into out before toByteArray is
            // called; reading the bytes inside this block could lose the tail of the stream.
            try (ObjectOutputStream os = new SharingOutputStream(out, shared)) {
                os.writeObject(bean);
            }
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            try (ObjectInputStream is = new SharingInputStream(in, shared)) {
                return is.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Both write errors and a class missing on read come out as one unchecked exception
            // that names the bean's class.
            throw new IllegalStateException("cannot copy " + bean.getClass().getName(), e);
        }
    }

    /** Stands in the stream for a shared object. */
    private static final class SharedRef implements Serializable {
        private final int index;

        SharedRef(int index) {
            this.index = index;
        }
    }

    private static final class SharingOutputStream extends ObjectOutputStream {
        private final List<Object> shared;

        SharingOutputStream(OutputStream out, List<Object> shared) throws IOException {
            super(out);
            this.shared = shared;
            // Without this call ObjectOutputStream never calls replaceObject, and a
            // non-serializable field would make writeObject fail.
            enableReplaceObject(true);
        }

        @Override
        protected Object replaceObject(Object obj) {
            if (obj instanceof AbstractCellModel || !(obj instanceof Serializable)) {
                shared.add(obj);
                // The index is the position in shared: the first replaced object gets 0, the next
                // 1, and so on.
                return new SharedRef(shared.size() - 1);
            }
            return obj;
        }
    }

    private static final class SharingInputStream extends ObjectInputStream {
        private final List<Object> shared;

        SharingInputStream(InputStream in, List<Object> shared) throws IOException {
            super(in);
            this.shared = shared;
            // Without this call resolveObject is never called and the markers would be returned as
            // they are.
            enableResolveObject(true);
        }

        @Override
        protected Object resolveObject(Object obj) {
            return obj instanceof SharedRef ? shared.get(((SharedRef) obj).index) : obj;
        }
    }
}
