/*
 * A two-column Swing table model for the slot picker: a read-only slot label and an editable
 * Boolean checkbox. Rows are rebuilt from whatever vector setSlots receives. The vector given to
 * the constructor is the one getSelectedSlots updates, by copying each row's checkbox into the
 * slot at the same index and then returning the checked ones.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SlotSelectTableModel extends DefaultTableModel {
	private ResourceBundle bundle = ResourceManager
			.getBundle(this.getClass());
	/**
	 * Column headers come from the bundle keys memberSlot and isSelected, looked up once per
	 * instance.
	 */
	private String[] strColumnNames = { bundle.getString("memberSlot"),
			bundle.getString("isSelected") };
	
	/**
	 * Index of the checkbox column; it must agree with the Boolean position in getArrayFromBean
	 * and with isCellEditable.
	 */
	public static final int TABLE_ID_COL = 1;
	private Vector<MemberSlot> memberSlots;
	
	public SlotSelectTableModel(Vector<MemberSlot> slots) {
        // Only this vector is kept; later setSlots calls change the rows but not this reference.
        memberSlots = slots;
        setSlots(slots);
    }
	
	public void setSlots(Vector<MemberSlot> slots) {
        setDataVector(convertVectorToData(slots), strColumnNames);
	}
	
	public Vector<MemberSlot> getSelectedSlots() {
	    // Pulls the current checkbox values into the slot objects first, so the result reflects
	    // unsaved table edits.
	    updateSlotsState();
	    Vector<MemberSlot> selectedSlots = new Vector<MemberSlot>();
        for (MemberSlot slot : memberSlots) {
            if (slot == null || slot.isSelected() == false) {
                continue;
            }
            selectedSlots.add(slot);
        }
        return selectedSlots;
    }
	private Object[][] convertVectorToData(Vector<MemberSlot> slots) {
		int size = slots.size();
		Object[][] data = new Object[size][5];
		for (int i = 0; i < size; i++) {
			// Each row becomes the two-element array from getArrayFromBean: label, then selected
			// flag.
			data[i] = getArrayFromBean(slots.get(i));
		}

		return data;
	}
	private void updateSlotsState() {
	    for (int i=0; i<memberSlots.size(); i++) {
	        MemberSlot slot = memberSlots.get(i);
	        // Row i is assumed to describe memberSlots entry i; rows beyond the table's size are
	        // not checked, and non-Boolean cells leave the slot unchanged.
	        Object obj = getValueAt(i, TABLE_ID_COL);
	        if (slot == null || obj == null || !(obj instanceof Boolean)) {
	            continue;
	        }
	        slot.setSelected((Boolean)obj);
	    }
	}

	private Object[] getArrayFromBean(MemberSlot slot) {
		return new Object[] { 
		        slot.toString(),
		        slot.isSelected()};
	}

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the checkbox column can be edited.
        return column == 1;
    }

    @Override
    public Class getColumnClass(int column) {
        return column == 1 ? Boolean.class : String.class;
    }
}
