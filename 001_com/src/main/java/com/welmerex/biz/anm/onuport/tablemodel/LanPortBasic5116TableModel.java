/*
 * Builds a batch-edit table of LAN port settings for one ONU and turns the edited rows back into a
 * LAN data object, with the layout chosen by the LAN protocol type that the data provider reports.
 * appendCols adds columns from index 6 upward. getDataArray fills one row per LAN port from the
 * provider's per-port service objects. getLanData works the other way: it clones the provider's
 * LAN data and rebuilds its port service array from the table rows and from the per-port business
 * and binding lists passed in. getValueAt reshapes the policing cells for display. For each
 * protocol type, the column indexes used in these three methods must stay in step.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.Lookup;

import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBizBasic_5116UnQinQ;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5116_UnCTCUnQinQ;
import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;
import lanmeza.onuport.RuleGrpCTC;

/**
 * AN5116LAN口模型
 */
public class LanPortBasic5116TableModel extends LanPortBasicTableModel{

	public LanPortBasic5116TableModel(ONUBizDataProvider dataProvider) {
		super(false, dataProvider);
	}

	/**
	 * Each protocol type gets its own extra columns in mapCols, starting at key 6. getDataArray
	 * sizes every row as mapCols.size() and writes fixed indexes, so each index written there for
	 * a type needs a column here. The unCTC_unQinQ and CTC_unQinQ types add nothing and keep only
	 * the base columns. The IGMP header text comes from bundleThis, while the other headers come
	 * from bundle.
	 */
	@Override	
	protected void appendCols() {        	
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB)//unCTCB
		{
			mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, 
					bundleThis.getString("igmpInfo"), 180,
					new IGMPCellEditor()));

			mapCols.put(7, new com.welmerex.component.batchmodifyex.ColumnInfo(7, 
					bundle.getString("BoardwidthSet"), 150,
					new BandwidthThreeCellEditor()));

		}else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC)//unCTC
		{
			mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, 
					bundleThis.getString("igmpInfo"), 180,
					new IGMPCellEditor()));
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC)//CTC
		{
			mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, 
					bundleThis.getString("igmpInfo"), 180,
					new IGMPCellEditor()));

			// For CTC, columns 7 and 8 hold the upstream and downstream policing state; getValueAt
			// rewrites exactly these two indexes for display.
			mapCols.put(7, new com.welmerex.component.batchmodifyex.ColumnInfo(7, 
					bundle.getString("PolicingState"), 160,
					new PolicingStateCellEditor()));

			mapCols.put(8, new com.welmerex.component.batchmodifyex.ColumnInfo(8, 
					bundle.getString("DSPolicingState"), 160,
					new DSPolicingStateCellEditor()));
		}
		else if (dataProvider.getLanProtocalType()==LANProtocalType.TYPE_5116_07C)//07C
		{
			mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, 
					bundleThis.getString("igmpInfo"), 180,
					new IGMPCellEditor()));

			mapCols.put(7, new com.welmerex.component.batchmodifyex.ColumnInfo(7, 
					bundle.getString("PolicingState"), 160,
					new PolicingStateCellEditor()));

			mapCols.put(8, new com.welmerex.component.batchmodifyex.ColumnInfo(8, 
					bundle.getString("DSPolicingState"), 160,
					new DSPolicingStateCellEditor()));

			// 07C keeps the CTC layout and adds a bandwidth column at 9. It uses the five-part
			// bandwidth editor, while unCTCB uses the three-part one.
			mapCols.put(9, new com.welmerex.component.batchmodifyex.ColumnInfo(9, 
					bundle.getString("BoardwidthSet"), 180,
					new BandwidthFiveCellEditor()));
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ)//unCTCB_unQinQ
		{
			// Without the IGMP column, bandwidth moves down to index 6 for this type, and
			// getDataArray and getLanData read and write it there.
			mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, 
					bundle.getString("BoardwidthSet"), 150,
					new BandwidthThreeCellEditor()));
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ)//unCTC_unQinQ
		{

		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ)//CTC_unQinQ
		{

		}
	}

	@Override
	protected Object[][] getDataArray() {
		// There is one row per entry in the provider's LAN port list. Each row array is allocated
		// inside the loop with width mapCols.size(), so it matches the columns chosen in
		// appendCols.
		Object[][] data=new Object[dataProvider.getLstLanPorts().size()][0];
		List<PortBean> lstPortBean = dataProvider.getLstLanPorts();
		OntBean ont=dataProvider.getOntBean();
		// Row i always shows port number i+1. The service object returned for that port is cast to
		// the class that matches the protocol type, and a mismatch would throw ClassCastException.
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB)//unCTCB
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_UnCTCB portSrv = (LANPortSrv_5116_UnCTCB)dataProvider.getLANPortSrvByPortNo(i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=portSrv.portNo;
				// The port name is found by indexing the port list with portNo-1, so the list must
				// be ordered by port number starting at 1; for example, port 3 reads element 2.
				// The name lookup runs once for each row.
				data[i][1]=getLanPortName(ont, lstPortBean.get(portSrv.portNo-1));
				// A bytesOfLANPort of 1 marks a port with no settings and shows as 0; any other
				// length shows as 1. getLanData reverses this mapping when it reads column 2.
				data[i][2]=(portSrv.bytesOfLANPort==1?0:1);
				// The next index written is 6, so the basic parameter block takes indexes 3 to 5
				// of the row.
				setBasicInfoToArray(portSrv.basicParm, data[i], 3);
				data[i][6]=IGMPCellEditor.beanToString(portSrv.igmp);
				data[i][7]=BandwidthThreeCellEditor.beanToString(portSrv.bindWidth);
			}		
		}else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC)//unCTC
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_UnCTC portSrv = (LANPortSrv_5116_UnCTC)dataProvider.getLANPortSrvByPortNo(i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=portSrv.portNo;
				data[i][1]=getLanPortName(ont, lstPortBean.get(portSrv.portNo-1));
				data[i][2]=(portSrv.bytesOfLANPort==1?0:1);
				setBasicInfoToArray(portSrv.basicParm, data[i], 3);
				data[i][6]=IGMPCellEditor.beanToString(portSrv.igmp);
			}
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC)//CTC
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_CTC portSrv = (LANPortSrv_5116_CTC)dataProvider.getLANPortSrvByPortNo( i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=portSrv.portNo;
				data[i][1]=getLanPortName(ont, lstPortBean.get(portSrv.portNo-1));
				data[i][2]=(portSrv.bytesOfLANPort==1?0:1);
				setBasicInfoToArray(portSrv.basicParm, data[i], 3);
				data[i][6]=IGMPCellEditor.beanToString(portSrv.igmp);
				// The policing object fills indexes 7 and 8, the two policing columns added in
				// appendCols.
				setPolicingToArray(portSrv.policing, data[i], 7);
			}		    
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C)//07C
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_07C portSrv = (LANPortSrv_5116_07C)dataProvider.getLANPortSrvByPortNo(i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=portSrv.portNo;
				data[i][1]=getLanPortName(ont, lstPortBean.get(portSrv.portNo-1));
				data[i][2]=(portSrv.bytesOfLANPort==1?0:1);
				setBasicInfoToArray(portSrv.basicParm, data[i], 3);
				data[i][6]=IGMPCellEditor.beanToString(portSrv.igmp);
				setPolicingToArray(portSrv.policing, data[i], 7);
				// The 07C bandwidth text goes after the two policing cells, at index 9.
				data[i][9]=BandwidthFiveCellEditor.beanToString(portSrv.bindWidth);
			}
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ)//unCTCB_unQinQ
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_UnCTCUnQinQB pSrv = (LANPortSrv_5116_UnCTCUnQinQB)dataProvider.getLANPortSrvByPortNo(i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=pSrv.portNo;
				data[i][1]=getLanPortName(ont, lstPortBean.get(pSrv.portNo-1));
				data[i][2]=(pSrv.bytesOfLANPort==1?0:1);
				setBasicInfoToArray(pSrv.basicParm, data[i], 3);
				// Only bandwidth follows the basic block here, at index 6.
				data[i][6]=BandwidthThreeCellEditor.beanToString(pSrv.bindWidth);
			}
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ)//unCTC_unQinQ
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_UnCTCUnQinQ portSrv = (LANPortSrv_5116_UnCTCUnQinQ)dataProvider.getLANPortSrvByPortNo(i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=portSrv.portNo;
				data[i][1]=getLanPortName(ont, lstPortBean.get(portSrv.portNo-1));
				data[i][2]=(portSrv.bytesOfLANPort==1?0:1);
				// Both unQinQ types without the B suffix store only port number, name, use flag
				// and basic parameters.
				setBasicInfoToArray(portSrv.basicParm, data[i], 3);
			}
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ)//CTC_unQinQ
		{
			for(int i=0;i<data.length;i++)
			{
				LANPortSrv_5116_CTCUnQinQ portSrv = (LANPortSrv_5116_CTCUnQinQ)dataProvider.getLANPortSrvByPortNo( i+1);
				data[i]=new Object[mapCols.size()];
				data[i][0]=portSrv.portNo;
				data[i][1]=getLanPortName(ont, lstPortBean.get(portSrv.portNo-1));
				data[i][2]=(portSrv.bytesOfLANPort==1?0:1);
				setBasicInfoToArray(portSrv.basicParm, data[i], 3);
			}
		}
		return data;
	}
	
	/**
	 * Returns a clone of the provider's LAN data with portSrvs replaced by new port service
	 * objects built from the current rows, in row order. mapPortBiz is read without a null check,
	 * so it must be non-null; mapPortBind may be null, and then no binding rules are set. If the
	 * protocol type matches no branch, null is returned.
	 */
	@Override
	public BaseDataBean getLanData(Map<Integer, ArrayList<BaseDataBean>> mapPortBiz, Map<Integer, ArrayList<BaseDataBean>> mapPortBind) { 
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB)//unCTCB
		{
			LANData_5116_UnCTCB lanData = (LANData_5116_UnCTCB)dataProvider.getLanData().clone();
			// The port count is the row count cast to short, so it always agrees with the length
			// of the new portSrvs array.
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_UnCTCB[getRowCount()];
		   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_UnCTCB portSrv=new LANPortSrv_5116_UnCTCB();
				// The use flag is compared as text, so only a cell whose string form is exactly
				// "1" counts as in use.
				boolean isUse = vecObj.get(2).toString().equals("1");
				// A used port gets its object's size minus 2, and an unused port gets 1. For
				// example, if getSize() returns 20, the value is 18 when used and 1 when not.
				// getDataArray relies on the value 1 to show the port as unused.
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				// The port number is parsed from the column 0 text as a signed byte, so text above
				// 127 throws NumberFormatException.
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);
				
				portSrv.igmp=IGMPCellEditor.stringToBean(vecObj.get(6).toString());
				portSrv.bindWidth=BandwidthThreeCellEditor.stringToBean(vecObj.get(7).toString());
				//portbiz
				ArrayList<BaseDataBean> lstPortBiz=mapPortBiz.get((int)portSrv.portNo);
				if(lstPortBiz!=null)
				{
					portSrv.numOfPortBiz = (short)lstPortBiz.size();
					portSrv.portBizs = new PortBizBasic_5116[portSrv.numOfPortBiz];
					for(int j=0;j<portSrv.portBizs.length;j++)
					{
						// Every business entry for this type must be a PortBizBasic_5116, or the
						// cast fails.
						portSrv.portBizs[j]=(PortBizBasic_5116)lstPortBiz.get(j);
					}
				}
				//portBind
				if(mapPortBind!=null){
					ArrayList<BaseDataBean> lstPortBind=mapPortBind.get((int)portSrv.portNo);
					if(lstPortBind!=null)
					{
						portSrv.numOfPortBindingRules = (short)lstPortBind.size();
						// Binding groups are copied one for one as RuleGrp, and the count is the
						// number of groups.
						portSrv.bindingRules = new RuleGrp[portSrv.numOfPortBindingRules];
						for(int j=0;j<portSrv.bindingRules.length;j++)
						{
							portSrv.bindingRules[j]=(RuleGrp)lstPortBind.get(j);
						}
					}
				}
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC)//unCTC
		{
			LANData_5116_UnCTC lanData = (LANData_5116_UnCTC)dataProvider.getLanData().clone();
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_UnCTC[getRowCount()];
			   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_UnCTC portSrv=new LANPortSrv_5116_UnCTC();
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);	
				portSrv.igmp=IGMPCellEditor.stringToBean(vecObj.get(6).toString());
				//portbiz
				ArrayList<BaseDataBean> lstPortBiz=mapPortBiz.get((int)portSrv.portNo);
				if(lstPortBiz!=null)
				{
					portSrv.numOfPortBiz = (short)lstPortBiz.size();
					// For unCTC, business entries must be PortBiz_5116_UnCTC, while binding groups
					// are still plain RuleGrp.
					portSrv.portBizs = new PortBiz_5116_UnCTC[portSrv.numOfPortBiz];
					for(int j=0;j<portSrv.portBizs.length;j++)
					{
						portSrv.portBizs[j]=(PortBiz_5116_UnCTC)lstPortBiz.get(j);
					}
				}
				//portBind
				if(mapPortBind!=null){
					ArrayList<BaseDataBean> lstPortBind=mapPortBind.get((int)portSrv.portNo);
					if(lstPortBind!=null)
					{
						portSrv.numOfPortBindingRules = (short)lstPortBind.size();
						portSrv.bindingRules = new RuleGrp[portSrv.numOfPortBindingRules];
						for(int j=0;j<portSrv.bindingRules.length;j++)
						{
							portSrv.bindingRules[j]=(RuleGrp)lstPortBind.get(j);
						}
					}
				}
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC)//CTC
		{
			LANData_5116_CTC lanData = (LANData_5116_CTC)dataProvider.getLanData().clone();
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_CTC[getRowCount()];
			   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_CTC portSrv=new LANPortSrv_5116_CTC();
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);
				
				portSrv.igmp=IGMPCellEditor.stringToBean(vecObj.get(6).toString());
				// The policing pair is read back from indexes 7 and 8, matching where getDataArray
				// wrote it.
				portSrv.policing=getPolicingFromVector(vecObj, 7);
				//portbiz
				ArrayList<BaseDataBean> lstPortBiz=mapPortBiz.get((int)portSrv.portNo);
				if(lstPortBiz!=null)
				{
					portSrv.numOfPortBiz = (short)lstPortBiz.size();
					portSrv.portBizs = new PortBiz_5116_CTC[portSrv.numOfPortBiz];
					for(int j=0;j<portSrv.portBizs.length;j++)
					{
						portSrv.portBizs[j]=(PortBiz_5116_CTC)lstPortBiz.get(j);
					}
				}
				//portBind
				if(mapPortBind!=null){
					ArrayList<BaseDataBean> lstPortBind=mapPortBind.get((int)portSrv.portNo);
					if(lstPortBind!=null)
					{
						portSrv.numOfPortBindingRules = (short)lstPortBind.size();
						// CTC binding groups must be RuleGrpCTC instead of RuleGrp.
						portSrv.bindingRules = new RuleGrpCTC[portSrv.numOfPortBindingRules];
						for(int j=0;j<portSrv.bindingRules.length;j++)
						{
							portSrv.bindingRules[j]=(RuleGrpCTC)lstPortBind.get(j);
						}
					}
				}
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C)//07C
		{
			LANData_5116_07C lanData = (LANData_5116_07C)dataProvider.getLanData().clone();
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_07C[getRowCount()];
			   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_07C portSrv=new LANPortSrv_5116_07C();
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);
				
				portSrv.igmp=IGMPCellEditor.stringToBean(vecObj.get(6).toString());
				portSrv.policing=getPolicingFromVector(vecObj, 7);
				// The 07C type uses PortBizBasic_5116 business entries, like unCTCB, together with
				// CTC-style RuleGrpCTC bindings.
				portSrv.bindWidth=BandwidthFiveCellEditor.stringToBean(vecObj.get(9).toString());
				
				//portbiz
				ArrayList<BaseDataBean> lstPortBiz=mapPortBiz.get((int)portSrv.portNo);
				if(lstPortBiz!=null)
				{
					portSrv.numOfPortBiz = (short)lstPortBiz.size();
					portSrv.portBizs = new PortBizBasic_5116[portSrv.numOfPortBiz];
					for(int j=0;j<portSrv.portBizs.length;j++)
					{
						portSrv.portBizs[j]=(PortBizBasic_5116)lstPortBiz.get(j);
					}
				}
				//portBind
				if(mapPortBind!=null){
					ArrayList<BaseDataBean> lstPortBind=mapPortBind.get((int)portSrv.portNo);
					if(lstPortBind!=null)
					{
						portSrv.numOfPortBindingRules = (short)lstPortBind.size();
						portSrv.bindingRules = new RuleGrpCTC[portSrv.numOfPortBindingRules];
						for(int j=0;j<portSrv.bindingRules.length;j++)
						{
							portSrv.bindingRules[j]=(RuleGrpCTC)lstPortBind.get(j);
						}
					}
				}
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ)//unCTCB_unQinQ
		{
			LANData_5116_UnCTCUnQinQB lanData = (LANData_5116_UnCTCUnQinQB)dataProvider.getLanData().clone();
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_UnCTCUnQinQB[getRowCount()];
			   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_UnCTCUnQinQB portSrv=new LANPortSrv_5116_UnCTCUnQinQB();
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);
				// Bandwidth is read from index 6 because this type has no IGMP column.
				portSrv.bindWidth=BandwidthThreeCellEditor.stringToBean(vecObj.get(6).toString());
				//portbiz
				ArrayList<BaseDataBean> lstPortBiz=mapPortBiz.get((int)portSrv.portNo);
				if(lstPortBiz!=null)
				{
					portSrv.numOfPortBiz = (short)lstPortBiz.size();
					// Business entries here must be PortBizBasic_5116UnQinQ.
					portSrv.portBizs = new PortBizBasic_5116UnQinQ[portSrv.numOfPortBiz];
                    for(int j=0;j<portSrv.portBizs.length;j++)
                    {
                        portSrv.portBizs[j]=(PortBizBasic_5116UnQinQ)lstPortBiz.get(j);
					}
				}
				//portBind
				if(mapPortBind!=null){
					ArrayList<BaseDataBean> lstPortBind=mapPortBind.get((int)portSrv.portNo);
					if(lstPortBind!=null)
					{
						// For unQinQ types, the binding groups are flattened into a single Rule
						// array. A group whose entries is 0 is skipped, and any other group adds
						// its whole rules array. For example, groups with rules arrays of length
						// 2, 0 and 3, where the middle one has entries 0, give 5 rules.
						// numOfPortBindingRules then counts rules, not groups.
						List<Rule> lstRule = new ArrayList<Rule>();
						for(int row = 0; row < lstPortBind.size(); row++)
						{
							BaseDataBean bean = lstPortBind.get(row);
							if(((RuleGrp)bean).entries>0)
								lstRule.addAll(Arrays.asList(((RuleGrp)bean).rules));
						}
						Rule[] rules = new Rule[lstRule.size()];
						lstRule.toArray(rules);
						portSrv.bindingRules = rules;
						portSrv.numOfPortBindingRules =(short)rules.length;
					}
				}
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ)//unCTC_unQinQ
		{
			LANData_5116_UnCTCUnQinQ lanData = (LANData_5116_UnCTCUnQinQ)dataProvider.getLanData().clone();
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_UnCTCUnQinQ[getRowCount()];
			   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_UnCTCUnQinQ portSrv=new LANPortSrv_5116_UnCTCUnQinQ();
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);
				//portbiz
				ArrayList<BaseDataBean> lstPortBiz=mapPortBiz.get((int)portSrv.portNo);
				if(lstPortBiz!=null)
				{
					portSrv.numOfPortBiz = (short)lstPortBiz.size();
					// Business entries for unCTC_unQinQ must be PortBiz_5116_UnCTCUnQinQ.
					portSrv.portBizs = new PortBiz_5116_UnCTCUnQinQ[portSrv.numOfPortBiz];
					for(int j=0;j<portSrv.portBizs.length;j++)
					{
						portSrv.portBizs[j]=(PortBiz_5116_UnCTCUnQinQ)lstPortBiz.get(j);
					}
				}
				//portBind
				if(mapPortBind!=null){
					ArrayList<BaseDataBean> lstPortBind=mapPortBind.get((int)portSrv.portNo);
					if(lstPortBind!=null)
					{
						// The rules are flattened here exactly as in the unCTCB_unQinQ branch.
						List<Rule> lstRule = new ArrayList<Rule>();
						for(int row = 0; row < lstPortBind.size(); row++)
						{
							BaseDataBean bean = lstPortBind.get(row);
							if(((RuleGrp)bean).entries>0)
								lstRule.addAll(Arrays.asList(((RuleGrp)bean).rules));
						}
						Rule[] rules = new Rule[lstRule.size()];
						lstRule.toArray(rules);
						portSrv.bindingRules = rules;
						portSrv.numOfPortBindingRules =(short)rules.length;
					}
				}
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}
		else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ)//CTC_unQinQ
		{
			// For CTC_unQinQ, each port gets only the use flag, port number and basic parameters.
			// Neither the business map nor the binding map is read.
			LANData_5116_CTCUnQinQ lanData = (LANData_5116_CTCUnQinQ)dataProvider.getLanData().clone();
			lanData.numberOfLANPort = (short)getRowCount();
			lanData.portSrvs=new LANPortSrv_5116_CTCUnQinQ[getRowCount()];
			   
			for(int i=0;i<getRowCount();i++ )
			{
				Vector<Object> vecObj=(Vector<Object>) getDataVector().get(i);
				LANPortSrv_5116_CTCUnQinQ portSrv=new LANPortSrv_5116_CTCUnQinQ();
				boolean isUse = vecObj.get(2).toString().equals("1");
				portSrv.bytesOfLANPort =isUse?(short)(portSrv.getSize()-2):1; 
				portSrv.portNo = Byte.valueOf(vecObj.get(0).toString());
				portSrv.basicParm = getBasicInfoFromVector(vecObj,3);
				lanData.portSrvs[i]=portSrv;
			}
			return lanData;
		}		
		// Reached only when the protocol type matches none of the seven branches above.
		return null;
	}
	
	/**
	 * For CTC and 07C, the policing cells at columns 7 and 8 hold text of the form "flag / rest".
	 * Other cells and other types pass through unchanged.
	 */
	@Override
	public Object getValueAt(int row,int col){
		Object obj=super.getValueAt(row, col);

		if((dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC ||
		 dataProvider.getLanProtocalType()==LANProtocalType.TYPE_5116_07C) && (col==8||col==7)){
			//CTC,07C: PolicingState, DSPolicingState
			  String[] items = obj.toString().split(" / ");
			  String isEnabled=items[0];
			  if(!isEnabled.equals("1"))
				  obj=bundle.getString("Disable");
			  else
				  obj=(obj.toString()).replaceFirst(items[0]+" / ", "");		  
		}
		
		return obj;
	}
	
	/**
	 * A non-empty identifier from the flag lookup takes priority. Otherwise the port bean's own
	 * name is used, and it is also the fallback when the lookup returns null.
	 */
	private String getLanPortName(OntBean ont, PortBean portBean){
		FlagBean flagBean=getOntPortNoIdentifier(ont, portBean);
		if(flagBean!=null&&!flagBean.getIdentifier().isEmpty())
			return flagBean.getIdentifier();

		return portBean.getPortName();  
	}
	
	@Override
	public FlagBean getOntPortNoIdentifier(OntBean ontBean, PortBean portBean){
		// The helper is found through the NetBeans default Lookup, and the identifier is requested
		// for this ONT id and port number with a client info built from 0.
		IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
		List<FlagBean> list=new ArrayList<FlagBean>();
		ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory.create(0), ontBean.getId(), portBean.getPortNo(), list);
		// The result counts only when the call succeeds and returns exactly one identifier. In
		// every other case, including a successful call with zero or several results, the error
		// code is passed to showAlerMsgLater and null is returned.
		if (ErrorCodeUtil.isSuccess(errorCode)&&list.size()==1)
		{
			return list.get(0);
		}
		else
		{
			ErrorCodeUtil.showAlerMsgLater(errorCode);//显示错误信息
			return null;
		}
	}
}
