/*
 * Stand-in for the NGN uplink users of an NE as the hard-coded commands 4178 and 3042 list them: the
 * rows of the NE's page of the same config id (NGN uplink user data), which the pages write; one
 * device table.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/** The NGN users of the commands, read from the page rows. */
final class NgnUsers {

    /**
     * The page column of each field of a user entry, per command (as the pages' handlers lay them out):
     * service name, user index, ONU public IP, mask and gateway, endpoint name, ONU protocol port, endpoint
     * user name (SIP phone number), SIP user name, SIP password.
     */
    private static final Map<Integer, int[]> COLUMNS = Map.of(
            4178, new int[] {0, 1, 2, 3, 4, 5, 7, 8, 9, 10},
            3042, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});

    private NgnUsers() {
    }

    static boolean handles(int cmdCode) {
        return COLUMNS.containsKey(cmdCode);
    }

    /** Fills the bean (32 reserved bytes, a count, the entries) with the users of the NE's page. */
    static ErrorCode read(BusinessBean business, int cmdCode, boolean fromDb, BaseDataBean data,
            BaseDataBean.PayloadParm parm) {
        try {
            return answer(business, cmdCode, fromDb, data, parm);
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
    }

    private static ErrorCode answer(BusinessBean business, int cmdCode, boolean fromDb, BaseDataBean data,
            BaseDataBean.PayloadParm parm) throws IOException {
        BusinessBean page = new BusinessBean();
        page.setNeID(business.getNeID());
        page.setObjectID(business.getObjectID());
        page.setConfigID(cmdCode);
        PageDataBean rows = new PageDataBean();
        PageStore.read(PageLayouts.page(cmdCode), page, rows, fromDb);
        NodeDataBean root = rows.getTableData(0).getNodeData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(out);
        os.write(new byte[32]);
        os.writeShort(root.getChildCount());
        int[] c = COLUMNS.get(cmdCode);
        for (int r = 0; r < root.getChildCount(); r++) {
            NodeDataBean row = root.getChildAt(r);
            text(os, row, c[0], 30);
            os.writeInt((int) number(row, c[1]));
            for (int i = 2; i <= 4; i++) {
                os.writeInt((int) ip(text(row, c[i])));
            }
            text(os, row, c[5], 64);
            os.writeInt((int) number(row, c[6]));
            text(os, row, c[7], 20);
            text(os, row, c[8], 16);
            text(os, row, c[9], 16);
        }
        data.read(parm, new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        return Results.ok();
    }

    /** The cell's text ("" for an empty cell or a column the page lacks). */
    private static String text(NodeDataBean row, int col) {
        Object value = col < row.getChildCount() ? row.getChildAt(col).getValue() : null;
        return value == null ? "" : value.toString().trim();
    }

    private static long number(NodeDataBean row, int col) {
        String text = text(row, col);
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    private static long ip(String text) {
        long ip = 0;
        for (String part : text.isEmpty() ? new String[0] : text.split("\\.")) {
            ip = ip << 8 | Integer.parseInt(part);
        }
        return ip;
    }

    /** Writes the cell's text as a field of {@code len} bytes. */
    private static void text(DataOutputStream os, NodeDataBean row, int col, int len) throws IOException {
        char[] chars = new char[len];
        BaseDataBean.setCharFromStr(text(row, col), chars, len);
        BaseDataBean.writeCharArray(os, chars);
    }
}
