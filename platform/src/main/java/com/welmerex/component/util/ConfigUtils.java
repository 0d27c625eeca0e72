package com.welmerex.component.util;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversions of device values: IP and MAC addresses, numbers held in bytes, dates.
 */
public class ConfigUtils {

    public static long ipv4ToLong(String ip) {
        return bytesToLong(IPUtil.generalIPToBytes(ip));
    }

    public static byte[] ipv4ToBytes(String ip) {
        return IPUtil.generalIPToBytes(ip);
    }

    public static String longToIpv4(long value) {
        return (value >> 24 & 0xFF) + "." + (value >> 16 & 0xFF) + "." + (value >> 8 & 0xFF) + "." + (value & 0xFF);
    }

    public static String iPv4ToString(Long value) {
        return value == null ? "" : longToIpv4(value);
    }

    public static String byteToIpv4(byte[] bytes) {
        return longToIpv4(bytesToLong(bytes));
    }

    /** IPv6 in full: eight groups of four hex digits. */
    public static String byteToFullIpv6(byte[] bytes) {
        return IPUtil.plainIPToString(bytes, true);
    }

    /** An IPv6 literal in full: eight groups of four hex digits. */
    public static String getFullIPv6(String ip) {
        return IPUtil.plainIPToString(IPUtil.ipv6ToBytes(ip), true);
    }

    public static byte[] generalIPToBytes(String ip) {
        return IPUtil.generalIPToBytes(ip);
    }

    /** The 16 bytes of a (full or short) IPv6 text. */
    public static byte[] fullIpv6ToByte(String ip) {
        return IPUtil.ipv6ToBytes(ip);
    }

    /** The number of an IPv4 or IPv6 text. */
    public static BigInteger stringToBigInt(String ip) {
        return IPUtil.stringToBigInt(ip);
    }

    public static BigInteger generalIPToBigInteger(String ip) {
        return IPUtil.stringToBigInt(ip);
    }

    /** Short-form IPv6 text of an address number. */
    public static String bigIntToString(BigInteger value) {
        return IPUtil.bigIntToString(false, value);
    }

    /** The unsigned big-endian number that the bytes hold. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    /** The value in {@code length} big-endian bytes. */
    public static byte[] longToBytes(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    /** "00-1A-2B-3C-4D-5E" */
    public static String macToString(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String longToMac(long value) {
        return macToString(longToBytes(value, 6));
    }

    /** The 6 bytes of a MAC text; the groups may be split by '-', ':' or '.'. */
    public static byte[] macToBytes(String mac) {
        String hex = mac.replaceAll("[-:.\\s]", "");
        return longToBytes(Long.parseLong(hex, 16), 6);
    }

    public static long macToLong(String mac) {
        return bytesToLong(macToBytes(mac));
    }

    public static String dateToStr(Date date) {
        return DateTimeUtil.getDateTimeStr(date);
    }

    public static List<NodeDataBean> createNewRowDataBean(TableElement table, TableDataBean data, int rowCount) {
        return createNewRowDataBean(table, data, rowCount, null);
    }

    /**
     * New rows for the table: a cell per field holding the field's default value, with the
     * field's data type and editable state; a field with a nested table gives an empty loop node (its
     * MAXROWCOUNT rows when the business asks sub-tables to be initialised), and
     * a table with a related table (no field holding it) ends each row with its row-count node and
     * empty loop node.
     * The unique number fields are the row's key, taken as one: each starts at its lower bound (a chosen key at its
     * first item), and the first is advanced (the next when it has no further value, from its start again) until
     * neither the rows of {@code data} (if given) nor the rows made before hold the whole key. The rows and their
     * cells are NEW.
     */
    public static List<NodeDataBean> createNewRowDataBean(TableElement table, TableDataBean data, int rowCount,
            BusinessBean business) {
        List<FieldElement> fields = table.getFieldElements();
        List<Integer> keys = new ArrayList<Integer>();
        List<List<Long>> choices = new ArrayList<List<Long>>();
        for (int col = 0; col < fields.size(); col++) {
            FieldElement field = fields.get(col);
            if (field.isUnique() && field.getNestedTable() == null
                    && (field.getDataStyle() == PBDataStyle.IVALUE || field.getDataStyle() == PBDataStyle.UIVALUE)) {
                List<Long> items = new ArrayList<Long>();
                for (Object item : field.getCellModel() instanceof SelectCellModel
                        ? ((SelectCellModel) field.getCellModel()).getItems() : new ArrayList<Object>()) {
                    Object choice = item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
                    if (choice instanceof Number) {
                        items.add(((Number) choice).longValue());
                    }
                }
                keys.add(col);
                choices.add(items);
            }
        }
        Set<List<Long>> used = new HashSet<List<Long>>();
        for (int row = 0; data != null && row < data.getRowCount(); row++) {
            List<Long> key = new ArrayList<Long>();
            for (int col : keys) {
                NodeDataBean cell = data.getNodeData(row, col);
                key.add(cell != null && cell.getValue() instanceof Number ? ((Number) cell.getValue()).longValue() : null);
            }
            used.add(key);
        }
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (int r = 0; r < rowCount; r++) {
            long[] at = new long[keys.size()];
            List<Long> key = keyAt(fields, keys, choices, at);
            while (used.contains(key) && advance(fields, keys, choices, at)) {
                key = keyAt(fields, keys, choices, at);
            }
            used.add(key);
            NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
            for (int col = 0; col < fields.size(); col++) {
                FieldElement field = fields.get(col);
                if (field.getNestedTable() != null || field.getDataStyle() == PBDataStyle.LOOPVALUE) {
                    NodeDataBean loop = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
                    TableElement nested = field.getNestedTable();
                    if (nested != null && business != null && business.isIsSubTableAutoInit()
                            && nested.getInitRowsWay() == InitRowsType.MAXROWCOUNT) {
                        loop.setNodes(createNewRowDataBean(nested, null, nested.getMaxrows(), business));
                    }
                    row.addNode(loop);
                    continue;
                }
                Object value = keys.contains(col) ? key.get(keys.indexOf(col)) : field.getDefaultValue();
                NodeDataBean cell = new NodeDataBean(value, field.getDataStyle().ordinal());
                cell.setEditable(field.isEditable());
                cell.getAtrribute().setUnique(field.isUnique());
                row.addNode(cell);
            }
            if (table.getRelatedTables() != null && !table.getRelatedTables().isEmpty() && row.getFirstLoopNode() == null) {
                row.addNode(new NodeDataBean(Integer.valueOf(0), 2));
                row.addNode(new NodeDataBean(null, NodeDataBean.LOOP_TYPE));
            }
            row.getAtrribute().setDataSourceType(DataSourceType.NEW);
            for (NodeDataBean cell : row.getNodes()) {
                cell.getAtrribute().setDataSourceType(DataSourceType.NEW);
            }
            rows.add(row);
        }
        return rows;
    }

    /** Moves the first key column to its next value, a column that has none back to its start and the next on. */
    private static boolean advance(List<FieldElement> fields, List<Integer> keys, List<List<Long>> choices, long[] at) {
        for (int k = 0; k < keys.size(); k++) {
            FieldElement field = fields.get(keys.get(k));
            if (at[k] < (choices.get(k).isEmpty() ? field.getMaxValue() - field.getMinValue() : choices.get(k).size() - 1)) {
                at[k]++;
                return true;
            }
            at[k] = 0;
        }
        return false;
    }

    /** The key of the new row at those positions of its columns' values (items, else from the lower bound). */
    private static List<Long> keyAt(List<FieldElement> fields, List<Integer> keys, List<List<Long>> choices, long[] at) {
        List<Long> key = new ArrayList<Long>();
        for (int k = 0; k < keys.size(); k++) {
            key.add(choices.get(k).isEmpty() ? fields.get(keys.get(k)).getMinValue() + at[k]
                    : choices.get(k).get((int) at[k]));
        }
        return key;
    }
}
