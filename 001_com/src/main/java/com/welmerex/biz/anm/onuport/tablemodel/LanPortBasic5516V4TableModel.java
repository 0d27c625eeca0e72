/*
 * Feeds the shared LAN port basic table model with one ONU variant's rows and turns edited rows
 * back into that variant's LAN data bean. The base constructor calls appendCols to add an IGMP
 * column at index 5, then getDataArray to build one row per LAN port from the provider's port
 * services. getLanData reverses this, parsing each row and attaching the per-port service lists
 * found in mapPortBiz. The port name column shows a flag identifier when getOntPortNoIdentifier
 * finds a non-empty one, and the port's own name otherwise.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.Lookup;

import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANPortSrvBasic_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_EPONV4;

/**
 * 5516V4型ONU的LANPort基本信息表格
 * 
 */
public class LanPortBasic5516V4TableModel extends LanPortBasicTableModel {
	
	public LanPortBasic5516V4TableModel(ONUBizDataProvider dataProvider) {
		super(true, dataProvider);
	}

	@Override
	protected void appendCols() {
		// Runs inside the base constructor after columns 0 to 4 exist, so key 5 is the sixth
		// column; IGMPV4CellEditor renders and edits its string form.
		mapCols.put(5, new ColumnInfo(5, bundleThis.getString("igmpInfo"), 180, new IGMPV4CellEditor(dataProvider)));
	}

	@Override
	protected Object[][] getDataArray() {
		Object[][] data = new Object[dataProvider.getLstLanPorts().size()][mapCols.size()];
		for (int i=0; i<data.length; i++) {
			// Row i is filled from the service of port number i+1, so row 0 comes from port 1; the
			// cast needs the provider to hold this variant's service type.
			LANPortSrv_5516_EPONV4 portSrv = (LANPortSrv_5516_EPONV4) dataProvider.getLANPortSrvByPortNo(i+1);
			data[i] = new Object[mapCols.size()];
			set5516BasicInfoToArray(portSrv.basicParm, data[i]);
			// The IGMP bean is kept as the editor's string; getLanData parses it back with
			// stringToBeanV4.
			data[i][5] = IGMPV4CellEditor.beanToStringV4(portSrv.igmp);
		}
		return data;
	}

	@Override
	public BaseDataBean getLanData(Map<Integer, ArrayList<BaseDataBean>> mapPortBiz,
			Map<Integer, ArrayList<BaseDataBean>> mapPortBind) {
		// Starts from clone() of the provider's LAN data, then replaces the port count and port
		// array with the table's current rows.
		LANData_5516_EPONV4 lanData = (LANData_5516_EPONV4) dataProvider.getLanData().clone();
		lanData.numberOfLANPort = (short) getRowCount();
		lanData.portSvrs = new LANPortSrv_5516_EPONV4[getRowCount()];
		for (int i=0; i<getRowCount(); i++) {
			Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
			LANPortSrv_5516_EPONV4 portSrv = new LANPortSrv_5516_EPONV4();
			portSrv.basicParm = get5516BasicInfoFromVector(vecObj);
			portSrv.igmp = IGMPV4CellEditor.stringToBeanV4(vecObj.get(5).toString());
			
			// Services are matched by the port number parsed from column 0; ports with no entry
			// keep numOfService and biascDatas as the new service bean sets them.
			ArrayList<BaseDataBean> lstPortBiz = mapPortBiz.get((int) portSrv.basicParm.portNO);
			if (lstPortBiz != null) {
				portSrv.numOfService = (short) lstPortBiz.size();
				portSrv.biascDatas = new PortBiz_5516_EPONV4[portSrv.numOfService];
				for (int j=0; j<portSrv.biascDatas.length; j++) {
					// Every element of the list must be a PortBiz_5516_EPONV4, or the cast throws
					// ClassCastException.
					portSrv.biascDatas[j] = (PortBiz_5516_EPONV4) lstPortBiz.get(j);
				}
			}
			
			lanData.portSvrs[i] = portSrv;
		}
		
		return lanData;
	}

	private void set5516BasicInfoToArray(LANPortSrvBasic_5516_EPONV4 basicInfo, Object[] objects) {
		objects[0] = basicInfo.portNO;
		
		List<PortBean> lstPortBean = dataProvider.getLstLanPorts();
		OntBean ont = dataProvider.getOntBean();
		// The provider's port list is indexed by portNO-1, so port number 1 reads element 0.
		FlagBean flagBean = getOntPortNoIdentifier(ont,lstPortBean.get(basicInfo.portNO-1));
		if (flagBean != null && !flagBean.getIdentifier().isEmpty()) {
			objects[1] = flagBean.getIdentifier();
		} else {
			objects[1] = dataProvider.getLstLanPorts().get(basicInfo.portNO-1).getPortName();
		}
		
		// Enable, flow control and the auto-negotiation string fill columns 2 to 4.
		setBasicInfoToArray(basicInfo.info, objects, 2);
	}

	private LANPortSrvBasic_5516_EPONV4 get5516BasicInfoFromVector(Vector<Object> vecObj) {
		LANPortSrvBasic_5516_EPONV4 basicInfo = new LANPortSrvBasic_5516_EPONV4();
		basicInfo.bytesOfLANPort = (short) (basicInfo.getSize() - 2);
		// Short.valueOf throws NumberFormatException if column 0 does not hold a number.
		basicInfo.portNO = Short.valueOf(vecObj.get(0).toString());
		basicInfo.info = getBasicInfoFromVector(vecObj, 2);
		return basicInfo;
	}	
	@Override
	public FlagBean getOntPortNoIdentifier(OntBean ontBean,
										   PortBean portBean) {
		// Resolves the helper through the NetBeans Lookup; only a successful call that yields
		// exactly one FlagBean returns it. Any other result, including success with zero or
		// several entries, passes the error code to showAlerMsgLater and returns null.
		IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
		List<FlagBean> list = new ArrayList<FlagBean>();
		ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory.create(0),
				ontBean.getId(), portBean.getPortNo(), list);
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& list.size() == 1) {
			return list.get(0);
		} else {
			ErrorCodeUtil.showAlerMsgLater(errorCode);
		}
		return null;
	}

}
