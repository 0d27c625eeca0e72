/*
 * Converts profile names between length-prefixed GBK byte buffers and text in sub table 1.
 * updateData decodes column 0's bytes into text in column 1. beforeRead encodes column 1's text
 * back into column 0. Cell (0,0) of the main table holds the profile type, which sets the buffer
 * size. Type 1 gives 32 bytes with 30 for the name, any other type gives 22 bytes with 20 for the
 * name, and no type gives 2 zero bytes. afterEdit sizes the editable field to the same limits.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.StringCellModel;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class ProfileNameReverseLookupExtraHandle extends AbstractExtraHandle {

    private static Logger logger = Logger.getLogger(ProfileNameReverseLookupExtraHandle.class);

    @Override
    public int[] getConfigIds() {
        return new int[] { 1711 };
    }

    @Override
    public boolean preHandle() {
        // Sub-table rows can't be added until afterEdit sees a profile type.
        FieldElement field = getFieldElement(1, 0);
        field.setStyle(FieldStyle.STRING);

        TableElement subTable = getTableElement(1);
        subTable.setCanAddRow(false);

        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0) {
            // Any edit in table 0 re-reads cell (0,0), whichever cell changed.
            Long profileType = getTableLongValue(0, 0, 0);
            if (Long.valueOf(1).equals(profileType)) {
                TableElement subTable = getTableElement(1);
                subTable.setCanAddRow(true);
                FieldElement field = getFieldElement(1, 0);
                // Type 1 allows 30 characters, matching the 30-byte name area that
                // getProfileNameData reserves for it.
                field.setCellModel(new StringCellModel(null, true, 30));
                field.setDataLength(30);
            } else if (profileType != null) {
                TableElement subTable = getTableElement(1);
                subTable.setCanAddRow(true);
                FieldElement field = getFieldElement(1, 0);
                field.setCellModel(new StringCellModel(null, true, 20));
                field.setDataLength(20);
            }
        }
        return true;
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // The base read runs first, and its result is returned unchanged after every row's column
        // 0 is rebuilt from column 1.
        boolean rtnValue = super.beforeRead(readFromDevice);

        int rowCount = getTableRowCount(1);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(1, i, 1);
            getNodeDataBean(1, i, 0).setValue(getProfileNameData(nodeDataBean.getValue()));
        }

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(1);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(1, i, 0);
            getNodeDataBean(1, i, 1).setValue(getProfileName(nodeDataBean.getValue()));
        }
        // Returns true without calling the base updateData.
        return true;
    }

    private String getProfileName(Object object) {
        byte[] bytes = new byte[0];
        // Anything that isn't a byte array is treated as empty and yields "".
        if (object instanceof byte[]) {
            bytes = (byte[]) object;
        }
        // A buffer of 2 bytes or fewer holds only the prefix, so there is no name.
        if (bytes.length <= 2) {
            return "";
        }
        int length = 2;
        // Scans from index 2 to the first zero byte; the prefix is skipped, not read. For example,
        // [0, 20, 'A', 'B', 0, ...] stops at 4 and decodes the 2 bytes "AB".
        for (; length < bytes.length; length++) {
            byte b = bytes[length];
            if ((b & 0xFF) == 0) {
                break;
            }
        }
        try {
            return new String(bytes, 2, length - 2, "GBK");
        } catch (UnsupportedEncodingException ex) {
            logger.error(ex, ex);
            return null;
        }

    }

    private byte[] getProfileNameData(Object object) {
        Long profileType = getTableLongValue(0, 0, 0);
        int dataLength = 2;
        if (Long.valueOf(1).equals(profileType)) {
            dataLength = 32;
        } else if (profileType == null) {
            // With no profile type, the buffer is two zero bytes and the text is ignored.
            return new byte[dataLength];
        } else {
            dataLength = 22;
        }
        byte[] bytes = new byte[dataLength];
        // The payload length is stored big-endian in two bytes, so a 32-byte buffer gets 0x00,
        // 0x1E (30).
        bytes[0] = (byte) (((dataLength - 2) >>> 8) & 0xFF);
        bytes[1] = (byte) ((dataLength - 2) & 0xFF);
        if (object instanceof String) {
            try {
                byte[] stringBytes = ((String) object).getBytes("GBK");

                // Encoded text longer than the name area is cut at the byte limit. Shorter text
                // leaves trailing zeros, which is where getProfileName stops.
                if (stringBytes.length >= dataLength - 2) {
                    System.arraycopy(stringBytes, 0, bytes, 2, dataLength - 2);
                } else {
                    System.arraycopy(stringBytes, 0, bytes, 2, stringBytes.length);
                }

            } catch (UnsupportedEncodingException ex) {
                logger.error(ex, ex);
            }
        }
        return bytes;
    }
}
