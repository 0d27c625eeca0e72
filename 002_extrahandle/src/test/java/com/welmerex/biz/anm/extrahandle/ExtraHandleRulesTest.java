/*
 * Drives ConfiguraController on in-memory page and table beans, with no screen, to check what the
 * handle chosen by each config id allows. Each test builds its tables with open and table, fills
 * rows with addRow or row, then runs one controller step: beforeSend, beforeDelete,
 * afterAddNewRows, or preHandle, updateData and validateData. It checks the boolean result and
 * compares the getErrorInfos texts with the handle's resource messages. open must run before any
 * row is added, because addRow hangs rows on the empty root node that open creates for each table.
 */
package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.extrahandle.cfg.FixDefaultProfileEtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.UserDefinedAlarmCfgExtraHandle;
import com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business.PotsGeneralParamHandler;
import com.welmerex.biz.anm.extrahandle.cfg.an600017.HostNameExtraHandle;
import com.welmerex.biz.anm.extrahandle.data.an5516.EncapsulationConfigExtraHandle;
import com.welmerex.biz.anm.extrahandle.dev.NTPOverallConfigExtraHandle;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Rules of extra handles as the config screen meets them: the controller finds the page's handle by
 * config id, runs the step, and the handle's veto comes back with its message.
 */
public class ExtraHandleRulesTest {

    @Test
    public void hostNameShorterThanFourCharactersIsNotSent() {
        PageDataBean data = new PageDataBean();
        ConfiguraController controller = open(5060, data, table(1));
        assertEquals(HostNameExtraHandle.class, controller.getExtraHandler().getClass());
        // The padded value " abc " is five characters long but has only three letters, and it is
        // refused.
        NodeDataBean row = addRow(data, 0, " abc ");
        assertFalse(controller.beforeSend(true, null));
        assertEquals(Arrays.asList(ResourceManager.getMessage(HostNameExtraHandle.class, "hostNameLengthError")),
                messages(controller));
        row.getChildAt(0).setValue("olt1");
        assertTrue(controller.beforeSend(true, null));
        // The second, passing send leaves no messages, so the earlier refusal's message does not
        // remain.
        assertEquals(0, controller.getErrorInfos().size());
    }

    @Test
    public void ntpMaxPollBelowMinPollIsRefusedOnSend() {
        PageDataBean data = new PageDataBean();
        ConfiguraController controller = open(3330, data, table(4));
        assertEquals(NTPOverallConfigExtraHandle.class, controller.getExtraHandler().getClass());
        // Columns are id, name, then the two poll values. The equal pair 64/64 passes, so equal
        // values are allowed.
        addRow(data, 0, 1L, "ntp", 64L, 64L);
        // Column 2 is 128 and column 3 is 64. Setting column 3 to 1024 below clears the error, so
        // column 3 must not be below column 2.
        NodeDataBean bad = addRow(data, 0, 2L, "ntp", 128L, 64L);
        assertFalse(controller.beforeSend(true, null));
        String msg = ResourceManager.getMessage(NTPOverallConfigExtraHandle.class, "maxPollCompareMsg");
        // "2" is both this row's id and its position counted from one, so this assertion does not
        // tell which one fills {param1}.
        assertEquals(Arrays.asList(msg.replace("{param1}", "2")), messages(controller));
        // Passing {0}, the good row only, succeeds even though the bad row is still in the table.
        assertTrue(controller.beforeSend(true, new int[] {0}));
        bad.getChildAt(3).setValue(1024L);
        assertTrue(controller.beforeSend(false, null));
    }

    /** DefaultHandler pages run afterEdit on every cell before a send: the pulse width must stay below the flash width. */
    @Test
    public void potsPulseWidthNotBelowFlashWidthIsNotSent() {
        PageDataBean data = new PageDataBean();
        ConfiguraController controller = open(1042, data, table(6));
        assertEquals(PotsGeneralParamHandler.class, controller.getExtraHandler().getClass());
        // Column 3 holds 80 and column 5 holds 120, so 80 < 120 passes.
        addRow(data, 0, 1L, 0L, 0L, 80L, 0L, 120L);
        NodeDataBean bad = addRow(data, 0, 2L, 0L, 0L, 90L, 0L, 90L);
        assertFalse(controller.beforeSend(true, null));
        List<String> msgs = messages(controller);
        assertEquals(1, msgs.size());
        // The message is built from the field names set by table(), such as "field3" and "field5",
        // together with the offending value 90.
        assertTrue(msgs.get(0), msgs.get(0).startsWith("field3") && msgs.get(0).contains("90") && msgs.get(0).contains("field5"));
        // 91 is above the pulse width of 90, so the rule is strict: equal widths are refused.
        bad.getChildAt(5).setValue(91L);
        assertTrue(controller.beforeSend(true, null));
    }

    @Test
    public void defaultProfileZeroIsNotDeletedFromTheDevice() {
        PageDataBean data = new PageDataBean();
        ConfiguraController controller = open(5809, data, table(2));
        assertEquals(FixDefaultProfileEtraHandle.class, controller.getExtraHandler().getClass());
        addRow(data, 0, 0L, "default");
        addRow(data, 0, 7L, "video");
        // The selection {1, 0} includes row 0, whose id is 0, so the whole delete is refused even
        // though row 1 alone could go.
        assertFalse(controller.beforeDelete(0, new int[] {1, 0}, true));
        assertEquals(Arrays.asList(ResourceManager.getMessage(FixDefaultProfileEtraHandle.class, "deleteDefaultProfileTip")),
                messages(controller));
        // Row 1, with id 7, is deleted without complaint.
        assertTrue(controller.beforeDelete(0, new int[] {1}, true));
    }

    /** New rows take the free numbers below the highest one first, then count on past it. */
    @Test
    public void addedAlarmRowsAreNumberedIntoTheGaps() {
        PageDataBean data = new PageDataBean();
        TableElement table = table(2);
        ConfiguraController controller = open(3003, data, table);
        assertEquals(UserDefinedAlarmCfgExtraHandle.class, controller.getExtraHandler().getClass());
        for (long no : new long[] {5, 1, 2}) {
            addRow(data, 0, no, "alarm");
        }
        NodeDataBean root = data.getTableData(0).getNodeData();
        // The new rows are attached to the root before afterAddNewRows(0, 3) runs, so the handle
        // finds them as the last three rows.
        for (NodeDataBean row : ConfigUtils.createNewRowDataBean(table, data.getTableData(0), 3)) {
            root.addNode(row);
        }
        assertTrue(controller.afterAddNewRows(0, 3));
        // With 5, 1 and 2 in use, the three new rows take 3 and 4, the gaps below 5, and then 6.
        // Existing rows keep their numbers and order.
        assertEquals(Arrays.asList(5L, 1L, 2L, 3L, 4L, 6L), data.getTableLongColValue(0, 0));
    }

    /** Table 1 hangs under the rows of table 0; only type 1 rows carry (and check) the IPs. */
    @Test
    public void encapsulationChecksUnicastIpsOfEditableSubRowsOnly() {
        TableElement sub = table(5);
        sub.getFieldElement(1).setCellModel(new SelectCellModel(new ArrayList<Object>(Arrays.asList(
                new SelectItem("ip", 1L), new SelectItem("mac", 2L), new SelectItem("other", 3L)))));
        TableElement main = table(2);
        main.getFieldElement(1).setNestedTable(sub);
        PageDataBean data = new PageDataBean();
        ConfiguraController controller = open(5828, data, main, sub);
        assertEquals(EncapsulationConfigExtraHandle.class, controller.getExtraHandler().getClass());
        // Column 1's placeholder null is replaced by the sub-table root. The parent link and table
        // 1's data both point at it, so the controller treats these cells as table 1's rows.
        NodeDataBean mainRow = addRow(data, 0, 1L, null);
        NodeDataBean subRoot = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
        mainRow.getNodes().set(1, subRoot);
        subRoot.setParent(mainRow);
        data.getTableData(1).setNodeData(subRoot);
        // Columns are id, type, a zero, then two addresses. The first row is type 1 and the second
        // is type 2.
        row(subRoot, 1L, 1L, 0L, "ipv4;224.0.0.1", "ipv4;10.0.0.2");
        row(subRoot, 2L, 2L, 0L, "ipv4;224.0.0.1", "ipv4;224.0.0.2");

        assertTrue(controller.preHandle());
        // preHandle leaves two of the three type items in the list.
        assertEquals(2, ((SelectCellModel) sub.getFieldElement(1).getCellModel()).getItems().size());
        assertTrue(controller.updateData());
        assertTrue(subRoot.getChildAt(0).getChildAt(3).isEditable());
        // After updateData, the first address column stays editable on the type 1 row only.
        assertFalse(subRoot.getChildAt(1).getChildAt(3).isEditable());

        assertFalse(controller.validateData(1, 0, 3, new int[] {0}));
        String msg = ResourceManager.getMessage(EncapsulationConfigExtraHandle.class, "sourceIpIsNotUnicast");
        assertEquals(Arrays.asList(msg.replace("{row}", "1")), messages(controller));
        assertTrue(controller.validateData(1, 0, 4, new int[] {0}));
        // The type 2 row passes even though its address is multicast.
        assertTrue(controller.validateData(1, 1, 3, new int[] {0}));
        subRoot.getChildAt(0).getChildAt(3).setValue("ipv4;192.168.1.1");
        assertTrue(controller.validateData(1, 0, 3, new int[] {0}));
    }

    /**
     * Each table's position in the argument list is its table index, both in the page and in data.
     * The config id on the BusinessBean decides which handle initialize attaches, as the class
     * assertions check.
     */
    private static ConfiguraController open(int configId, PageDataBean data, TableElement... tables) {
        PageElement page = new PageElement();
        for (TableElement table : tables) {
            page.addTableElement(table);
            TableDataBean tableData = new TableDataBean();
            tableData.setNodeData(new NodeDataBean());
            data.addTableData(tableData);
        }
        BusinessBean business = new BusinessBean();
        business.setConfigID(configId);
        ConfiguraController controller = new ConfiguraController(business);
        controller.initialize(data, page);
        return controller;
    }

    /**
     * Fields are named field0, field1 and so on, and all are editable. These names appear in the
     * handles' messages.
     */
    private static TableElement table(int fields) {
        TableElement table = new TableElement();
        for (int i = 0; i < fields; i++) {
            FieldElement field = new FieldElement();
            field.setName("field" + i);
            field.setEditable(true);
            table.addFieldElement(field);
        }
        return table;
    }

    private static NodeDataBean addRow(PageDataBean data, int table, Object... values) {
        return row(data.getTableData(table).getNodeData(), values);
    }

    /**
     * Each value becomes one editable cell, in order, so value i lands in column i of the new row.
     */
    private static NodeDataBean row(NodeDataBean root, Object... values) {
        NodeDataBean row = new NodeDataBean();
        for (Object value : values) {
            NodeDataBean cell = new NodeDataBean(value, 0);
            cell.setEditable(true);
            row.addNode(cell);
        }
        root.addNode(row);
        return row;
    }

    /**
     * Returns the text of each error info in the controller's order.
     */
    private static List<String> messages(ConfiguraController controller) {
        List<String> messages = new ArrayList<String>();
        for (ErrorInfo info : controller.getErrorInfos()) {
            messages.add(info.getInfo());
        }
        return messages;
    }
}
