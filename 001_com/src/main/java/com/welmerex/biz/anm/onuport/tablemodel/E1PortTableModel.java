/*
 * Builds the table of an ONU's E1 ports from the data provider and turns edited rows back into an
 * E1 service data bean. The constructor picks one of two layouts from the E1 protocol type. The
 * AN5516 layout has port number, name, TDM slot, TDM E1 number and two jitter buffers; the other
 * layout adds an in-use column at index 2 and has no jitter buffers. mapCols lists those columns
 * in order and drives the header names, the option lookup in getValueAt and batch editing.
 * getDataArray fills one row per port starting at port 1, and getE1Data reads the raw data vector
 * back by the same column positions.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.E1ProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

import lanmeza.onuport.E1ServiceData_5116;
import lanmeza.onuport.E1ServiceData_5516;
import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;

/**
 * ONU-e1端口列表的数据
 * 
 */
public class E1PortTableModel extends DefaultTableModel implements IColumnInfoProvider {
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	private ResourceBundle bundleThis = ResourceManager.getBundle(LanPortBasicTableModel.class);

	private ONUBizDataProvider dataProvider;
	/**
	 * Kept in insertion order so that values() yields columns by index. Each new column takes
	 * mapCols.size() as its index, which keeps the indexes contiguous from 0.
	 */
	protected Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

	/**
	 * Set once in the constructor; the column positions in beanToArray, isCellEditable and
	 * getE1Data all depend on it.
	 */
	private boolean is5516 = true;

	public E1PortTableModel(ONUBizDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		this.is5516 = (dataProvider.getE1ProtocalType() == E1ProtocalType.TYPE_AN5516);

		mapCols.put(0, new ColumnInfo(0, bundle.getString("PortNo"), 68));
		mapCols.put(1, new ColumnInfo(1, bundleThis.getString("portName"), 88));

		if (!is5516) {
			Vector<NameValue> vecUse = new Vector<NameValue>();
			vecUse.add(new NameValue(bundleThis.getString("use_true"), "1"));
			vecUse.add(new NameValue(bundleThis.getString("use_false"), "0"));
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("InUse"), 80, vecUse));
		}

		// TDM slot options come from the boards of the ONU's network element. The cells store the
		// option value, and getValueAt maps it to the matching NameValue.
		Vector<NameValue> vecTDM = ONUPortUtils.getTDMBoardsByNe(dataProvider.getOntBean().getNeId());
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("TDMSlotNo"), 88, vecTDM));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("TDME1No"), 108, 1L, 63L));
		if (is5516) {
			mapCols.put(mapCols.size(),
					new ColumnInfo(mapCols.size(), bundle.getString("RemoteJitterBuffer"), 68, 4L, 64L));
			mapCols.put(mapCols.size(),
					new ColumnInfo(mapCols.size(), bundle.getString("LoaclJitterBuffer"), 68, 4L, 64L));
		}

		// Headers follow mapCols order, so table column i is described by mapCols key i.
		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}
		this.setDataVector(getDataArray(), colNames);
	}

	public void refresh() {
		Object[][] objs = getDataArray();
		// Replaces the whole data vector with freshly built rows, keeping the columns, then
		// reports every row as updated.
		dataVector = (Vector) convertToVector(objs);
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	private Object[][] getDataArray() {
		// One row per entry in the E1 port list, and row i shows the service of port i + 1.
		// beanToArray leaves columns 0 and 1 empty, so the port number and display name are filled
		// in here.
		Object[][] data = new Object[dataProvider.getLstE1Ports().size()][0];
		OntBean ont = dataProvider.getOntBean();
		if (is5516) {
			for (int i = 0; i < data.length; i++) {
				E1ServicePort_5516 port = (E1ServicePort_5516) dataProvider.getE1PortSrvByPortNo(i + 1);
				data[i] = beanToArray(port);
				data[i][0] = i + 1;
				data[i][1] = getE1PortName(ont, dataProvider.getLstE1Ports().get(i));
			}
		} else {
			for (int i = 0; i < data.length; i++) {
				E1ServicePort_5116 port = (E1ServicePort_5116) dataProvider.getE1PortSrvByPortNo(i + 1);
				data[i] = beanToArray(port);
				data[i][0] = i + 1;
				data[i][1] = getE1PortName(ont, dataProvider.getLstE1Ports().get(i));
			}
		}
		return data;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Port number and name are never editable. In the non-5516 layout, the columns after the
		// in-use flag are editable only while that row's flag is "1". getValueAt returns the flag
		// as a NameValue, hence the cast.
		if (is5516) {
			if (column < 2) {
				return false;
			} else {
				return true;
			}
		} else {
			if (column < 2) {
				return false;
			} else if (column == 2) {
				return true;
			} else {
				return ((NameValue) getValueAt(row, 2)).value.equals("1");
			}
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object obj = super.getValueAt(row, col);
		ColumnInfo columnInfo = mapCols.get(col);
		// Option columns store the raw value and hand it out as the matching NameValue, so views
		// see the name. getE1Data reads the raw vector and never goes through this method.
		if (columnInfo != null && columnInfo.vecOptions != null) {
			obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
		}
		return obj;
	}

	public BaseDataBean getE1Data() {
		if (is5516) {
			// Starts from a clone of the provider's data so that fields the table doesn't cover
			// are kept. Every row is sent, so the E1 count equals the row count.
			E1ServiceData_5516 e1Data = (E1ServiceData_5516) dataProvider.getE1Data().clone();
			e1Data.onuEndE1Number = (short) getRowCount();
			e1Data.ports = new E1ServicePort_5516[getRowCount()];
			for (int i = 0; i < getRowCount(); i++) {
				Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);

				E1ServicePort_5516 portSrv = new E1ServicePort_5516();
				portSrv.onuEndE1NO = Short.valueOf(vecObj.get(0).toString());
				portSrv.tdmCardSlotNO = Short.valueOf(vecObj.get(2).toString());
				// An empty TDM E1 number cell (null from hideZero, or "") becomes 0. The value is
				// parsed as a byte, so it must fit in -128 to 127.
				portSrv.localeEndE1NO = (short) getZero(vecObj.get(3)).byteValue();
				portSrv.remoteJitterBuffer = Short.valueOf(vecObj.get(4).toString());
				portSrv.localeJitterBuffer = Short.valueOf(vecObj.get(5).toString());
				e1Data.ports[i] = portSrv;
			}

			return e1Data;
		} else {
			E1ServiceData_5116 e1Data = (E1ServiceData_5116) dataProvider.getE1Data().clone();
			List<E1ServicePort_5116> lstUsedPorts = new ArrayList<E1ServicePort_5116>();
			e1Data.ports = new E1ServicePort_5116[getRowCount()];

			for (int i = 0; i < getRowCount(); i++) {
				Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
				E1ServicePort_5116 portSrv = new E1ServicePort_5116();
				// The in-use flag is read from the raw cell value "1" or "0". Ports that are not
				// in use get only their port number and are left out of the final array.
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.onuEndE1NO = Byte.valueOf(vecObj.get(0).toString());
				if (isUse) {
					portSrv.tdmCardSlotNO = Byte.valueOf(vecObj.get(3).toString());
					portSrv.localeEndE1NO = getZero(vecObj.get(4));
					lstUsedPorts.add(portSrv);
				}
				e1Data.ports[i] = portSrv;
			}

			// The count and the array are rebuilt from used ports only. For example, four rows
			// with ports 1 and 3 in use give onuEndE1Number 2 and two entries, for ports 1 and 3.
			e1Data.onuEndE1Number = (short) lstUsedPorts.size();
			e1Data.ports = new E1ServicePort_5116[e1Data.onuEndE1Number];
			lstUsedPorts.toArray(e1Data.ports);
			return e1Data;
		}
	}

	/**
	 * Shows 0 as an empty cell; getZero turns an empty cell back into 0.
	 */
	private Object hideZero(short val) {
		return val == 0 ? null : val;
	}

	private Byte getZero(Object obj) {
		return obj == null || obj.toString().equals("") ? 0 : Byte.valueOf(obj.toString());
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}

	private Object[] beanToArray(BaseDataBean bean) {
		Object[] objs = new Object[mapCols.size()];
		if (is5516) {
			E1ServicePort_5516 e1Port = (E1ServicePort_5516) bean;
			objs[2] = e1Port.tdmCardSlotNO;
			objs[3] = hideZero(e1Port.localeEndE1NO);
			objs[4] = e1Port.remoteJitterBuffer;
			objs[5] = e1Port.localeJitterBuffer;
		} else {
			E1ServicePort_5116 e1Port = (E1ServicePort_5116) bean;
			// A stored port number of 0 marks the port as not in use, and any other number marks
			// it in use.
			objs[2] = (e1Port.onuEndE1NO == 0) ? 0 : 1;
			objs[3] = e1Port.tdmCardSlotNO;
			objs[4] = hideZero(e1Port.localeEndE1NO);
		}
		return objs;
	}
	
	private FlagBean getOntPortNoIdentifier(OntBean ontBean, PortBean portBean) {
		// Asks the flag-setting service from the default lookup for the port's identifier. Only a
		// successful call with exactly one result is used; otherwise the error code goes to
		// ErrorCodeUtil.showAlerMsgLater and null is returned.
		IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
		List<FlagBean> list = new ArrayList<FlagBean>();
		ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory.create(0), ontBean.getId(),
				portBean.getPortNo(), list);
		if (ErrorCodeUtil.isSuccess(errorCode) && list.size() == 1) {
			return list.get(0);
		} else {
			ErrorCodeUtil.showAlerMsgLater(errorCode);
		}
		return null;
	}

	private String getE1PortName(OntBean ont, PortBean portBean) {
		FlagBean flagBean = this.getOntPortNoIdentifier(ont, portBean);
		// Falls back to the port's own name when no identifier was found or the identifier is
		// empty.
		if (flagBean == null || flagBean.getIdentifier().isEmpty()) {
			return portBean.getPortName();
		}
		return flagBean.getIdentifier();
	}

	public ONUBizDataProvider getDataProvider() {
		return dataProvider;
	}
}
