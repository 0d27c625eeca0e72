/*
 * Shows a param's ItemPair choices in a combo box by their display strings and writes back the
 * matching strValue. The same combo serves as renderer and editor. Both position it by looking up
 * the cell value among the pairs' strValues, and choosing an item stops editing at once so the
 * table commits the choice.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ParamTableModel;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.ItemPair;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TimeDurationEditor extends AbstractCellEditor implements
		TableCellEditor, TableCellRenderer {

	private JComboBox timeDurationBox;
	private List<ItemPair> itemPairs;
	/**
	 * The cell value at the start of the last edit, returned when the combo has no matching
	 * selection.
	 */
	private Object editorValue;
	
	public TimeDurationEditor(ParamTableModel model,CheckItemParam checkItemParam,
			int row) {
		itemPairs = checkItemParam.getComboValues();
		String[] items = new String[itemPairs.size()];
		for(int i = 0; i< itemPairs.size(); i++){
			items[i] = itemPairs.get(i).getStrCDisplay();
		}
		timeDurationBox = new JComboBox(items);
		timeDurationBox.setBorder(BorderFactory
				.createEmptyBorder());
		timeDurationBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED half of a selection change ends editing; the renderer's
				// setSelectedIndex calls on this shared combo also reach this listener.
				if(e.getStateChange() == ItemEvent.SELECTED){
					fireEditingStopped();
				}
			}
		});
	}

	@Override
	public Object getCellEditorValue() {
		// Without a valid selection the value the editor was opened with is returned.
		// getSelectedIndex returns -1 when no pair matches, and the combo then shows nothing
		// selected.
		int index = timeDurationBox.getSelectedIndex();
		if (index < 0) {
			return editorValue;
		}
		return itemPairs.get(index).getStrValue();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		editorValue = value;
		timeDurationBox.setSelectedIndex(getSelectedIndex(value.toString()));
		return timeDurationBox;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		timeDurationBox.setSelectedIndex(getSelectedIndex(value.toString()));
		return timeDurationBox;
	}

	/**
	 * Linear search by exact strValue match; the first match wins, and -1 means no pair matches,
	 * which clears the combo's selection.
	 */
	private int getSelectedIndex(String value){
		int index = -1;
		for(int i = 0; i< itemPairs.size(); i++){
			if(itemPairs.get(i).getStrValue().equals(value)){
				index = i;
				break;
			}
		}
		return index;
	}
}
