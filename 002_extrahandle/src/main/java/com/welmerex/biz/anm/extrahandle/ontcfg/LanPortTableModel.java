/*
 * Backs the port selection table with two columns: an editable checkbox and the port's display
 * text. setPorts rebuilds the rows from a port vector, and getSelectedPorts first copies each
 * row's checkbox back into the matching port before returning the ticked ones.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class LanPortTableModel extends DefaultTableModel {
	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass()); 
	private String[] strColumnNames = {
			bundle.getString("isSelected"),
			bundle.getString("lanPort")
	};
	public static final int TABLE_ID_COL = 0;
	public static final int TABLE_LAN_COL = 1;
	private Vector<LANPort> lanPorts;
	
	/**
	 * Row i always corresponds to lanPorts.get(i). setPorts replaces both the table rows and this
	 * vector.
	 */
	public LanPortTableModel(Vector<LANPort> ports){
		lanPorts = ports;
		setPorts(ports);
	}
	
	public void setPorts(Vector<LANPort> ports){
		lanPorts = ports;
		// The vector must be non-null, since convertVectorToData reads its size.
		setDataVector(convertVectorToData(ports),strColumnNames);
	}
	
	public Vector<LANPort> getSelectedPorts(){
		// Pulls the user's checkbox edits into the port objects first; without this, the result
		// would reflect only the states present when the rows were built.
		updatePortsState();
		Vector<LANPort> selectedPorts = new Vector<LANPort>();
		
		for(LANPort port:lanPorts){
			if(port == null){
				continue;
			}
			if(port.isSelected()){
				selectedPorts.add(port);
			}
		}
		
		return selectedPorts;
	}

	private Object[][] convertVectorToData(Vector<LANPort> ports){
		int size = ports.size();
		Object data[][] = new Object[size][5];

		for(int i=0;i<size;i++){
			// Each preallocated row is replaced by the two-value array from getArrayFromBean.
			data[i] = getArrayFromBean(ports.get(i));
		}
		return data;
	}

	private void updatePortsState(){
		for(int i=0;i<lanPorts.size();i++){
			LANPort port = lanPorts.get(i);
			Object obj = getValueAt(i, TABLE_ID_COL);
			// A row whose first cell is not a Boolean leaves that port's flag unchanged.
			if(port == null || obj == null || !(obj instanceof Boolean)){
				continue;
			}
			port.setSelected((Boolean)obj);
		}
	}
	
	private Object[] getArrayFromBean(LANPort port) {
		return (new Object[] {
				port.isSelected(),
				port.toString()
		});		
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// Only column 0, the checkbox, can be edited; the name column is read-only.
		if(column == 0)
			return true;
    return false;
	}
	@Override
	public Class getColumnClass(int column) {
		if(column == TABLE_ID_COL){
			return Boolean.class;
		}else{
			return String.class;
		}
	}
}
