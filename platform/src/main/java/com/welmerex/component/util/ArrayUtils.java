/*
 * Static helpers that test arrays, collections and maps for null or emptiness, convert between
 * int, long and boxed arrays, lists, sets and vectors, and turn int arrays to and from
 * comma-separated text. The int conversions from lists and sets (mergeIds, toPrimitive(List),
 * toArray(Set)) go through lstToArray, which returns null for a null list. Other methods, such as
 * toPrimitive(Integer[]), lstLongToArray and isInArray, read their input without a null test.
 */
package com.welmerex.component.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.apache.log4j.Logger;

/**
 * Conversions and tests for arrays and collections.
 */
public class ArrayUtils {

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** The values of both arrays, each once, in order of first appearance. */
    public static int[] mergeIds(int[] first, int[] second) {
        // The LinkedHashSet drops repeats but keeps first-appearance order, so {3,1} and {1,2}
        // give {3,1,2}; a null array adds nothing.
        java.util.LinkedHashSet<Integer> ids = new java.util.LinkedHashSet<Integer>();
        for (int[] array : new int[][] { first, second }) {
            if (array != null) {
                for (int v : array) {
                    ids.add(v);
                }
            }
        }
        return lstToArray(new ArrayList<Integer>(ids));
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static int[] toPrimitive(Integer[] array) {
        // A null array, or a null element when it is unboxed, throws NullPointerException.
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static int[] toPrimitive(List<Integer> list) {
        return lstToArray(list);
    }

    /** Null for a null list (callers test the result for null). */
    public static int[] lstToArray(List<Integer> list) {
        if (list == null) {
            return null;
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static long[] lstLongToArray(List<Long> list) {
        // Unlike lstToArray, a null list throws here instead of giving null.
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static int[] toArray(Set<Integer> set) {
        return lstToArray(new ArrayList<Integer>(set));
    }

    public static String[] toArray(Vector<String> vector) {
        return vector.toArray(new String[0]);
    }

    public static Object[] toPrimitiveArray(List<?> list) {
        return list.toArray();
    }

    public static ArrayList<Integer> toArrayList(int[] array) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (array != null) {
            for (int v : array) {
                list.add(v);
            }
        }
        return list;
    }

    public static List<Integer> toList(int[] array) {
        return toArrayList(array);
    }

    public static <T> List<T> asList(T[] array) {
        return new ArrayList<T>(Arrays.asList(array));
    }

    public static <T> Vector<T> toVector(List<T> list) {
        // A null list gives an empty Vector rather than null.
        return list == null ? new Vector<T>() : new Vector<T>(list);
    }

    /** "1,2,3" */
    public static String arrToString(int[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length; i++) {
            // Only the first element has no separator before it, so {1,2,3} gives "1,2,3"; a null
            // or empty array gives "".
            sb.append(i == 0 ? "" : ",").append(array[i]);
        }
        return sb.toString();
    }

    /** The numbers of a comma separated list; an empty text gives an empty array. */
    public static int[] stringToArr(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new int[0];
        }
        // String.split drops trailing empty parts, so "1,2," gives {1,2}, and trimming lets " 1,
        // 2" parse; an empty inner part as in "1,,2", or a non-numeric one, makes parseInt throw
        // NumberFormatException.
        String[] parts = text.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    public static void sort(int[] array) {
        // Sorts in place, ascending, which isInSortedArray needs.
        Arrays.sort(array);
    }

    public static boolean isInArray(int[] array, int value) {
        for (int v : array) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInArray(Object[] array, Object value) {
        for (Object v : array) {
            if (v == null ? value == null : v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInSortedArray(int[] sorted, int value) {
        // binarySearch returns a negative insertion point when the value is absent; the answer is
        // only reliable for an ascending array.
        return Arrays.binarySearch(sorted, value) >= 0;
    }

    /** Logs the array at debug level. */
    public static void printArray(int[] array) {
        Logger.getLogger(ArrayUtils.class).debug(Arrays.toString(array));
    }
}
