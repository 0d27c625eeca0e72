/*
 * A slot-picker dialog cell: it decodes a byte value into a list of member slots with selected
 * flags, shows them in a checkbox table, and encodes the checked slots back to bytes or to a
 * semicolon-joined display string. The byte format is a big-endian short count followed by one
 * short per selected slot value, so slots 9 and 10 give 00 02 00 09 00 0A. convertValueToObj reads
 * that format and getData writes it. The table model shares this dialog's slot vector, and
 * checkbox state reaches those MemberSlot objects only when the model's getSelectedSlots runs.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SlotSelectDialog extends DefaultDialogCellModel {
    
    private JTable table;
    private JPanel rtnPanel = null;
    private Vector<MemberSlot> memberSlots = new Vector<MemberSlot>();
    private SlotSelectTableModel tableModel;
    
    /**
     * Instance field: each dialog keeps its own slot list that convertValueToObj copies from.
     */
    public SlotSelectDialog(Vector<MemberSlot> slots){
        // The same vector object goes to the table model, so the model later writes checkbox state
        // straight into these MemberSlot objects.
        memberSlots = slots;
        tableModel = new SlotSelectTableModel(memberSlots);
    }
    public void setSlots(Object obj) {
        // Only the table rows change here: the model keeps matching rows by index against the
        // vector from the constructor, not against these copies.
        tableModel.setSlots(convertValueToObj(obj));
        tableModel.fireTableDataChanged();
    }
    
    public List<MemberSlot> getSelectedSlots() {
        return tableModel.getSelectedSlots();
    }
    
    @Override
    public JPanel getPanel() {
        // The panel is built once and cached, so later calls return the same table bound to the
        // same model.
        if (rtnPanel!=null) return rtnPanel;
        
        rtnPanel = JPanelFactory.createPanel(
                new BorderLayout());
        table = new JTable();
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);
        // 表格分居中的面板
        JPanel panel = JPanelFactory.createPanel(
                new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table); 
        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);
        
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 500;
    }

    public int getDialogHeight() {
        return 380;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(getClass(), "slotSelectTitle");
    }

    @Override
    public Object doOkAction() {
        // Returns the display string of the rows checked in the table, not a byte array.
        return getDisplayString(tableModel.getSelectedSlots());      
    }
    /**
     * 返回显示值
     */
    public String getDisplayString(List<MemberSlot> slots) {
        // With slots 9 and 10 the loop builds "9;10;" and the trailing separator is then cut to
        // give "9;10"; null entries add nothing, so an all-null list stays empty.
        String rtnStr = "";
        if (slots == null || slots.size() == 0) {
            return rtnStr;
        }
        
        for (MemberSlot slot : slots) { 
            if (slot == null) {
                continue;
            }
            rtnStr += slot.value() +";";
        }
        if (rtnStr.length() > 1) {
            rtnStr = rtnStr.substring(0, rtnStr.length() -1);
        }
        return rtnStr;
    }
    /**
     * 返回字节数组中选中槽位的显示值
     */
    public Object setData(Object value) {
        // Decodes without touching the table: the bytes are turned into fresh slot copies,
        // filtered to the selected ones, and joined; any non-byte value yields an empty string.
        if (value != null && value instanceof byte[]) {
            byte[] bytes = (byte[])value; 
            Vector<MemberSlot> slots = convertValueToObj(bytes);
            return getDisplayString(getSelectedSlots(slots));
        }
        return "";
    }
    /**
     * 过滤出选中的槽位
     * @param slots
     * @return
     */
    public Vector<MemberSlot> getSelectedSlots(Vector<MemberSlot> slots) {
        // convertValueToObj never returns null, so the null branch only matters for other callers.
        if (slots == null) {
            return null;
        }
        Vector<MemberSlot> selectedSlots = new Vector<MemberSlot>();
        for (MemberSlot slot : slots) {
            if (slot == null || slot.isSelected() == false) {
                continue;
            }
            selectedSlots.add(slot);
        }
        return selectedSlots;
    }
    /**
     * 返回内容中的各个字节
     */
    @Override
    public byte[] getData() {
        byte[] results = null;
        List<MemberSlot> selectedSlots = getSelectedSlots();
        ByteArrayOutputStream outputStream = null;
        DataOutputStream dataStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(outputStream);
            // Count first, then each selected slot value cast to a short, matching what
            // convertValueToObj reads back.
            dataStream.writeShort(selectedSlots.size());
            for (MemberSlot slot : selectedSlots) {
                dataStream.writeShort((short)slot.value());
            }
            
            results = outputStream.toByteArray();
        } catch (IOException ex) {
            LogUtil.error(ex);
        } finally {
            try {
                outputStream.close();
                dataStream.close();
            } catch (IOException ex) {
                LogUtil.error(ex);
            }
        }
        return results;

    }
    /**
     * 将value字节数组转换为MemberSlot的vector
     * @param value
     * @return Vector<MemberSlot>
     */
    public Vector<MemberSlot> convertValueToObj(Object value) {
    	List<Integer> selectedSlots = new ArrayList<Integer>();
        if (value != null && value instanceof byte[]) {
            byte[] bytes = (byte[])value; 
            try {
                
                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                DataInputStream dataStream = new DataInputStream(inputStream);
                // readShort is signed, so a negative count skips the loop; a truncated array
                // throws EOFException, which is logged, and the slot numbers read so far are kept.
                long subItemCnt = dataStream.readShort();
                for (int i = 0; i < subItemCnt; i++) {
                	int slotNo = dataStream.readShort();
                	selectedSlots.add(slotNo);
                }

                dataStream.close();
                inputStream.close();

            } catch (IOException ex) {
                LogUtil.error(ex);
            }
        }
        Vector<MemberSlot> slots = new Vector<MemberSlot>();
        // Every result entry is a new MemberSlot copied from the constructor's list, so decoding
        // never changes the dialog's own slots; a slot is selected only if its value appeared in
        // the bytes.
        for (MemberSlot slot : memberSlots) {
        	if (slot == null) {
                continue;
            }
            MemberSlot newSlot = new MemberSlot(slot.value(), slot.getName());
        	slots.add(newSlot);
        	
        	if (selectedSlots.contains(slot.value())) {
        		newSlot.setSelected(true);
        	} else {
        		newSlot.setSelected(false);
        	}
        }
        return slots;
    }
}
