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
     * A unique number field takes, in each new row, the smallest value from its lower bound that
     * neither the rows of {@code data} (if given) nor the rows made before hold. The rows and their cells are NEW.
     */
    public static List<NodeDataBean> createNewRowDataBean(TableElement table, TableDataBean data, int rowCount,
            BusinessBean business) {
        List<FieldElement> fields = table.getFieldElements();
        List<Set<Long>> used = new ArrayList<Set<Long>>();
        for (int col = 0; col < fields.size(); col++) {
            Set<Long> values = new HashSet<Long>();
            for (int row = 0; data != null && row < data.getRowCount(); row++) {
                NodeDataBean cell = data.getNodeData(row, col);
                if (cell != null && cell.getValue() instanceof Number) {
                    values.add(((Number) cell.getValue()).longValue());
                }
            }
            used.add(values);
        }
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (int r = 0; r < rowCount; r++) {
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
                Object value = field.getDefaultValue();
                boolean number = field.getDataStyle() == PBDataStyle.IVALUE || field.getDataStyle() == PBDataStyle.UIVALUE;
                if (field.isUnique() && number) {
                    long v = field.getMinValue();
                    while (used.get(col).contains(v) && v < field.getMaxValue()) {
                        v++;
                    }
                    // a chosen key takes its first item that no row holds
                    for (Object item : field.getCellModel() instanceof SelectCellModel
                            ? ((SelectCellModel) field.getCellModel()).getItems() : new ArrayList<Object>()) {
                        Object choice = item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
                        if (choice instanceof Number && !used.get(col).contains(((Number) choice).longValue())) {
                            v = ((Number) choice).longValue();
                            break;
                        }
                    }
                    used.get(col).add(v);
                    value = v;
                }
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
}
