/*
 * Provides a dialog cell editor in which the user ticks LAN and SSID ports, and stores the choice
 * as a compact binary value. convertValueToObj decodes a stored byte array into fresh copies of a
 * fixed eight-port list, each with its selected flag, and setPorts loads those copies into the
 * LanPortTableModel behind a checkbox table. getData encodes the ticked ports back to bytes.
 * doOkAction and setData render the selection as a semicolon-separated id string for display.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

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

import org.apache.log4j.Logger;

public class LANPortSelectDialog extends DefaultDialogCellModel{
	private Logger logger = Logger.getLogger(LANPortSelectDialog.class);
	private JTable table;
	private JPanel rtnPanel = null;
	/**
	 * Shared by every instance: four LAN ports with ids 1–4, then four SSID entries with ids
	 * 101–104. This order fixes the row order of every decoded list.
	 */
	private static Vector<LANPort> lanPorts = new Vector<LANPort>();
	private static final String SUBITEM_SPLITER = ";";

	/**
	 * Until setPorts runs, the model wraps the static list itself, so reading selections before
	 * then writes checkbox states into the shared port objects.
	 */
	private LanPortTableModel tableModel = new LanPortTableModel(lanPorts);
	static{
		for(int i=1;i<=4;i++){
			lanPorts.add(new LANPort(i,"LAN"+i));
		}

		for(int i=1;i<=4;i++){

			lanPorts.add(new LANPort(i+100,"SSID"+i));
		}
	}

	public void setPorts(Object obj){
		tableModel.setPorts(convertValueToObj(obj));
		tableModel.fireTableDataChanged();
	}
	
	public List<LANPort> getSelectedPorts(){
		return tableModel.getSelectedPorts();
	}

	@Override
	public JPanel getPanel() {
		// The panel is built once and reused, so later calls share the same table and model.
		if(rtnPanel != null){
			return rtnPanel;
		}
		
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		table = new JTable();
		table.setModel(tableModel);
		
		TableFactory.initialTableSetting(table);
		
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

		JScrollPane scrollPane = new JScrollPane();
		
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane,BorderLayout.CENTER);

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
		return ResourceManager.getMessage(this.getClass(), "portSelectTitle");
	}

	@Override
	public Object doOkAction() {

		return getDisplayString(tableModel.getSelectedPorts());
	}
	
	public String getDisplayString(List<LANPort> ports){
		String rtnStr = "";
		
		if(ports == null || ports.size() == 0){
			return rtnStr;
		}
		
		for(LANPort port:ports){
			if(port == null){
				continue;
			}
			// Each id is followed by the separator, and the last separator is cut off: ids 1 and
			// 102 give "1;102;" and then "1;102". If every entry is null, the string stays empty.
			rtnStr += port.value() + SUBITEM_SPLITER;
		}
		
		if(rtnStr.length()>1){
			rtnStr = rtnStr.substring(0, rtnStr.length()-1);
		}
		
		return rtnStr;
	}

	public Object setData(Object value) {
		// Anything that is not a byte array, including null, displays as an empty string.
		if(value != null && value instanceof byte[]){
			Vector<LANPort> ports = convertValueToObj((byte[]) value);
			return getDisplayString(getSelectedPorts(ports));
		}
		
		return "";
	}
	
	public Vector<LANPort> getSelectedPorts(Vector<LANPort> ports){
		if(ports == null){
			return null;
		}
		
		Vector<LANPort> selectedPorts = new Vector<LANPort>();
		
		for(LANPort port:ports){
			if(port == null){
				continue;
			}
			if(port.isSelected()){
				selectedPorts.add(port);
			}
		}
		
		return selectedPorts;
	}

	@Override
	public byte[] getData() {
		// Returned as null when writing to the stream throws.
		byte[] results = null;
		List<LANPort> selectedPorts = getSelectedPorts();
		
		ByteArrayOutputStream outputStream = null;
		DataOutputStream dataStream = null;
		
		try {
      outputStream = new ByteArrayOutputStream();
      dataStream = new DataOutputStream(outputStream);
      // The layout is a big-endian short count followed by one short id per port: ports 2 and 101
      // give the bytes 00 02 00 02 00 65.
      dataStream.writeShort(selectedPorts.size());
      
      for(LANPort selectedPort:selectedPorts){
      	dataStream.writeShort((short)selectedPort.value());
      }
      
			results = outputStream.toByteArray();
		} catch (IOException e) {
			logger.error(e,e);
		}finally{
			try {
				outputStream.close();
				dataStream.close();
			} catch (IOException e1) {
				logger.error(e1,e1);
			}
		}
		
		return results;
	}

	public Vector<LANPort> convertValueToObj(Object value) {
		List<Integer> selectedPorts = new ArrayList<Integer>();

		if(value != null && value instanceof byte[]){
			byte[] bytes = (byte[]) value;
			ByteArrayInputStream inputStream;
			try {
				inputStream = new ByteArrayInputStream(bytes);
			
				DataInputStream dataStream = new DataInputStream(inputStream);
				
				// readShort is signed, so a negative count skips the loop. A truncated array
				// throws EOFException, which is logged, and the ids read so far are kept.
				long subItemCnt = dataStream.readShort();
				for(int i=0;i<subItemCnt;i++){
					int portID = dataStream.readShort();
					selectedPorts.add(portID);
				}
				
				dataStream.close();
				inputStream.close();
			} catch (IOException e) {
				LogUtil.error(e);
			}

		}
		
		Vector<LANPort> ports = new Vector<LANPort>();
		// Only the eight known ports come back, as new objects, so ids not among them are dropped.
		// A null or non-byte value yields all ports unselected.
		for(LANPort port:lanPorts){
			if(port == null){
				continue;
			}
			LANPort newPort = new LANPort(port.value(),port.getName());
			ports.add(newPort);
			if(selectedPorts.contains(port.value())){
				newPort.setSelected(true);
			}else{
				newPort.setSelected(false);
			}
		}
    
		return ports;
	}
}
