/*
 * Lets the user tick PON ports from a fixed list of member ports in a table, and converts that
 * choice between the checked table rows, a byte array and a display string. The constructor hands
 * memberPorts to a PonPortSelectTableModel, which holds the same vector and, when asked for the
 * selection, writes the check boxes back into those PonPortInfo objects. convertValueToObj reads a
 * byte array and sets the isUsed flag on each member port found in it, and setPorts and setData
 * build on it. getData writes the checked ports back to bytes in the same layout, while doOkAction
 * and setData turn ports into text through getDisplayString.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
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

/**
 * @功能名:PonPort选择
 * 
 */
public class PonPortSelectDialog extends DefaultDialogCellModel
{

	private JTable table;
	private JPanel rtnPanel = null;
	/**
	 * The ports of this dialog. convertValueToObj flags the ports in this list.
	 */
	private Vector<PonPortInfo> memberPorts = new Vector<PonPortInfo>();
	private PonPortSelectTableModel tableModel;

	public PonPortSelectDialog(final Vector<PonPortInfo> ports)
	{
		super();
		// The same vector object goes to the table model built next, so isUsed flags set here or
		// by convertValueToObj are seen by both.
		memberPorts = ports;
		tableModel = new PonPortSelectTableModel(memberPorts);
	}
	
	public void setPorts(Object obj){
		// Rows are rebuilt from the decoded flags in memberPorts order, but the model still reads
		// selections back into memberPorts, since setPortInfos changes only the rows.
		tableModel.setPortInfos(convertValueToObj(obj));
		tableModel.fireTableDataChanged();
	}

	public JPanel getPanel()
	{
		// The panel is built once and cached, so later calls return the same component and table.
		if (rtnPanel != null)
		{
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
		
		panel.add(scrollPane, BorderLayout.CENTER);

		rtnPanel.add(panel, BorderLayout.CENTER);
		return rtnPanel;
	}

	/**
	 * 
	 * @return dialog's width.
	 */
	public int getDialogWidth()
	{
		return 500;
	}

	/**
	 * 
	 * @return dialog's height.
	 */
	public int getDialogHeight()
	{
		return 380;
	}

	/**
	 * 
	 * @return dialog's title.
	 */
	public String getDialogTitle()
	{
		return ResourceManager.getMessage(getClass(), "portSelectTitle"); //$NON-NLS-1$
	}

	/**
	 * do ok action.
	 */
	public Object doOkAction()
	{
		// The table model first copies the check boxes into the port objects, so the text reflects
		// what is ticked now, e.g. "1,2;3,4".
		return getDisplayString(tableModel.getSelectedPortInfos());
	}

	/**
	 * get the display string by {@code ports}
	 * @param ports
	 * @return
	 */
	public String getDisplayString(List<PonPortInfo> ports)
	{
		String rtnStr = "";//$NON-NLS-1$
		// A null or empty list yields the empty string.
		if(ports == null || ports.size() ==0){
			return rtnStr;
		}
		for(PonPortInfo port :ports){
			if(port == null){
				continue;
			}
			// Each port adds "slot,port;", e.g. slot 1 port 2 and slot 3 port 4 give "1,2;3,4;".
			rtnStr += port.getSlotNo() + ","+ port.getPortNo()+";";//$NON-NLS-1$ //$NON-NLS-2$
		}
		// Drops the trailing semicolon, so the example becomes "1,2;3,4"; when every entry was
		// null the string stays empty.
		if (rtnStr.length() >1){
			rtnStr = rtnStr.substring(0, rtnStr.length()-1);
		}
		return rtnStr;
	}

	/**
	 * 
	 * <p>
	 * Title: 给对话框设置初始值，
	 * </p>
	 * <p>
	 * 本方法的主要功能是给对话框设置初始值
	 * </p>
	 * 
	 * @param value
	 *            ，对象值，Object类型
	 * @return Object 已选端口的显示字符串
	 */
	public Object setData(Object value)
	{
		// Anything but a byte array, including null, yields the empty string and leaves the port
		// flags untouched.
		if(value!=null&&(value instanceof byte[])){
			// Decoding also sets isUsed on every member port, but the table rows are not rebuilt
			// here; setPorts does that.
			Vector<PonPortInfo> ports= convertValueToObj((byte[])value);
			return getDisplayString(getSelectedPorts(ports));
		}
		return "";
		
	}

	/** get  the selected bean .**/
	public Vector<PonPortInfo> getSelectedPorts(Vector<PonPortInfo> ports)
	{
		if(ports == null){
			return null;
		}
		Vector<PonPortInfo> selectedPorts= new Vector<PonPortInfo>();
		for(PonPortInfo port:ports){
			// Null entries and unused ports are skipped; a null vector returns null rather than an
			// empty vector.
			if(port != null && port.isIsUsed()){
				selectedPorts.add(port);
			}
		}
		return selectedPorts;
	}

	/**
	 * 
	 * <p>
	 * Title: 取得Object中存储的数据，以byte[]返回，是setData的反向操作。
	 * </p>
	 */
	public byte[] getData()
	{
		byte[] results = null;
		List<PonPortInfo> selectedPorts = tableModel.getSelectedPortInfos();
		ByteArrayOutputStream outputStream = null;
		DataOutputStream dataStream = null;
		try
		{
			outputStream = new ByteArrayOutputStream();
			dataStream = new DataOutputStream(outputStream);
			// Layout: a two-byte count, then a two-byte slot and a two-byte port for each checked
			// port, big-endian as DataOutputStream writes; slot 1 port 2 alone gives 00 01 00 01
			// 00 02, and numbers outside the short range are cut by the cast.
			dataStream.writeShort(selectedPorts.size());
			for (PonPortInfo port : selectedPorts)
			{
				dataStream.writeShort((short) port.getSlotNo());
				dataStream.writeShort((short) port.getPortNo());
			}
			// If an IOException occurs first, results stays null and null is returned.
			results = outputStream.toByteArray();
		}
		catch (IOException ex)
		{
			LogUtil.error(ex);
		}
		finally
		{
			try
			{
				outputStream.close();
				dataStream.close();
			}
			catch (IOException ex)
			{
				LogUtil.error(ex);
			}
		}
		return results;
	}

	/** 
	 * get pon port info vector from the byte[] .
	 * @param value obj
	 * @return
	 */
	public Vector<PonPortInfo> convertValueToObj(Object value)
	{
		List<String> selectedPons =  new ArrayList<String>();
		// A null or non-byte-array value leaves the selected list empty, so every member port ends
		// with isUsed false.
		if (value != null && value instanceof byte[])
		{
			byte[] bytes = (byte[]) value;
			try
			{
				ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
				DataInputStream dataStream = new DataInputStream(inputStream);
				// Expects the layout written by getData; the count is signed, so a negative count
				// reads no entries, and a short array throws an EOFException that is logged,
				// keeping the entries read so far.
				long subItemCnt = dataStream.readShort();
				for (int i = 0; i < subItemCnt; i++)
				{
					int slotNo = dataStream.readShort();
					int portNo = dataStream.readShort();
					// Keys are "slot,port" strings so they match the key built for each member
					// port below.
					selectedPons.add(String.valueOf(slotNo) +","+String.valueOf(portNo));
				}
				dataStream.close();
				inputStream.close();
			}
			catch (IOException ex)
			{
				LogUtil.error(ex);
			}
		}
		Vector<PonPortInfo> ports= new Vector<PonPortInfo>();
		for(PonPortInfo ponPortInfo:memberPorts){
			if(ponPortInfo == null){
				continue;
			}
			// No copy is made: the flag is written into the member port object itself, which the
			// table model also holds.
			PonPortInfo newPort= ponPortInfo;
			// E.g. bytes for slot 1 port 2 mark only the member whose key is "1,2"; every other
			// member is set unused.
			if(selectedPons.contains(String.valueOf(newPort.getSlotNo())+","+String.valueOf(newPort.getPortNo()))){
				newPort.setIsUsed(true);
			}else{
				newPort.setIsUsed(false);
			}
			ports.add(newPort);
		}
		return ports;
		
		
	}
}
