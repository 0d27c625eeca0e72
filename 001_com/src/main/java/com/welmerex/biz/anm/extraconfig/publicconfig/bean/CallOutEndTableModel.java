/*
 * Shows CallOutEndBean rows in eleven columns whose indexes FRAME through FAIL_REASON follow the
 * insertion order of getColNameAndWidth. getValueAt maps each column to a bean field and turns the
 * numeric state, conclusion and failure-reason codes into localized text. A null code gives a null
 * cell, and an unlisted code gives an empty string. getHiddenColumns asks the owning call
 * component which columns to hide: NE type 300 hides PON and ONU, isNeedHiddOnu hides frame, PON
 * and ONU, and any other case hides only frame.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

import org.openide.util.NbBundle;

public class CallOutEndTableModel extends DefaultTableTCModel<CallOutEndBean,Long> {

	/**
	 * These indexes must stay in the same order as the entries put into getColNameAndWidth,
	 * because the LinkedHashMap keeps insertion order.
	 */
	public final static int FRAME=0;
	
	public  final static int SLOT = 1;

	public  final static int PON_NO = 2;

	public  final static int ONU_NO = 3;
	
	public  final static int PORT_NO = 4;
	
	public  final static int STATE = 5;
	
	public  final static int TEL = 6;
	
	public  final static int REPORT_TEL = 7;
	
	public  final static int ERROR = 8;
	
	public  final static int TEST_RESULT= 9;
	
	public  final static int FAIL_REASON = 10;
	
	public CallOutEndTableModel(List<CallOutEndBean> datas,
			DefaultTableTopComponent<CallOutEndBean,Long> tc) {
		super(datas, tc);
	}
	@Override
	public Object getValueAt(int row, int col) {
	    CallOutEndBean bean =  data.get(row);
		Object object = null;
		switch (col) {
		case FRAME:
		    object = bean.getFrameNo();
			break;	
		case SLOT:
		    object = bean.getSlot();
			break;
		case PON_NO:
		    object = bean.getPon();
			break;

		case ONU_NO:
		    object = bean.getOnuNo();
			break;

		
		case PORT_NO:
		    // The port column prefers the text name and falls back to the numeric port only when
		    // the name is null.
		    object = bean.getPortNoOrName()!=null?bean.getPortNoOrName():bean.getPortNo();
			break;

		case STATE:
		    object = getState(bean.getState());
			break;
		case TEL:
			object=bean.getDialNumberStr();
			break;
			
		case REPORT_TEL:
			
			object=bean.getTargetNumberStr();
			break;
		case ERROR:
			
			object=bean.getFailedSigStr();
			break;
		case TEST_RESULT:
			
			object=getConclusion(bean.getConclusion());
			break;
		case FAIL_REASON:
			
			object=getFailReason(bean.getFailReason());
			break;	
		default:
			// Column indexes outside 0 to 10 display as an empty string.
			object= "";
		}
		return object;
	}
	
	
	/**
	 * Codes 1 to 10 map to bundle keys, with 1 to 7 looked up through ResourceManager and 8 to 10
	 * through NbBundle; for example, 3 gives the "dialtone" text and 11 gives "".
	 */
	private String  getState(Integer state){
		
		if(state==null){
			return null;
		}else if(state==1){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("portIdle");
		}else if(state==2){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("offHook");
		}else if(state==3){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("dialtone");
		}else if(state==4){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("receiving");
		}else if(state==5){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("receiveEnd");
		}else if(state==6){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("RingingBack");
		}else if(state==7){
			return ResourceManager.getBundle(CallOutEndTableModel.class).getString("connected");
		}else if( state == 8){
		    return NbBundle.getBundle(CallOutEndTableModel.class).getString("busytone");
		}else if( state == 9){
		    return NbBundle.getBundle(CallOutEndTableModel.class).getString("onHook");
		}else if( state == 10){
		    return NbBundle.getBundle(CallOutEndTableModel.class).getString("testEnd");
		}else{
			return "";
		}
	}
	
	
	/**
	 * Conclusion codes 1 to 3 map to success, failure, or connected but not confirmed.
	 */
	private String  getConclusion(Integer state){
		
		if(state==null){
			return null;
		}else if(state==1){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("TestSucc");
		}else if(state==2){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("TestFailed");
		}else if(state==3){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("connectedButNotConfirmed");
		}else{
			return "";
		}
	}
	
	/**
	 * Failure-reason codes 1 to 8 follow the enumeration listed on CallOutEndBean.failReason.
	 */
	private String  getFailReason(Integer state){
		
		if(state==null){
			return null;
		}else if(state==1){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("noOffHookSignalResponseFromSS");
		}else if(state==2){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("noDailtoneSignalFromSS");
		}else if(state==3){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("telephoeNumberDismatch");
		}else if(state==4){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("noRingbackSignalFromSS");
		}else if(state==5){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("noRemoteOffhookSignal");
		}else if(state==6){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("connectFailed");
		}else if(state==7){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("noOnhookSignalResponseFromSS");
		}else if(state==8){
			return NbBundle.getBundle(CallOutEndTableModel.class).getString("other");
		}else{
			return "";
		}
	}
	
	@Override
	public Long getObjectIdByRow(int row) {
		// For a row that fails validation, the row index itself is returned as the id, so row 7
		// yields 7L.
		if (!validateRow(row)) {
			return (long)row;
		}
		return data.get(row).getId();
	}

	/**
	 * Widths are 100 for the first five columns, 150 for the next four and 200 for the last two;
	 * two headers that localize to the same text would merge into one entry and shift every later
	 * column.
	 */
	public LinkedHashMap getColNameAndWidth() {
		LinkedHashMap map = new LinkedHashMap();
		map.put(ResourceManager.getBundle(CallOutEndTableModel.class).getString("frameNo"), 100);
		map.put(ResourceManager.getBundle(CallOutEndTableModel.class).getString("slotNo"), 100);
		map.put(ResourceManager.getBundle(CallOutEndTableModel.class).getString("ponNo"), 100);
		map.put(ResourceManager.getBundle(CallOutEndTableModel.class).getString("onuNo"), 100);
		
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("portNo"), 100);
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("state"), 150);
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("testTel"),150);
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("reportSoftTel"),150);
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("failedSignal"),150);
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("testResult"), 200);
		map.put(NbBundle.getBundle(CallOutEndTableModel.class).getString("failedReason"), 200);
		return map;
	}
	
	
	@Override
	public int[] getHiddenColumns() {
	// The NE type-300 test runs before isNeedHiddOnu, and an owner that is not a
	// DefaultCallTopcomponent hides only the frame column.
	if (topComponent instanceof DefaultCallTopcomponent) {
	    DefaultCallTopcomponent tc = (DefaultCallTopcomponent) topComponent;	
	    if ( tc.getBusinessBean().getNeType()==300) {
            return new int[]{PON_NO, ONU_NO};
        }else if (tc.isNeedHiddOnu) {
			   return new int[]{FRAME,PON_NO, ONU_NO};
		   }
	}	   
    	return new int[]{FRAME};
     }  
}
