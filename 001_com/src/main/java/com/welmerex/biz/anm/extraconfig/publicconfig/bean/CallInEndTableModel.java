/*
 * Adapts a list of CallInEndBean rows to an eight-column table. Column order is fixed by the index
 * constants. getValueAt turns the numeric state, conclusion and failure codes into localized text
 * through resource bundles. getColNameAndWidth supplies headers in the same order as those
 * constants. getHiddenColumns inspects the owning DefaultCallTopcomponent to decide which location
 * columns to hide for each device type.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

import org.openide.util.NbBundle;

public class CallInEndTableModel
	    extends DefaultTableTCModel<CallInEndBean, Long>{

	    public CallInEndTableModel(List<CallInEndBean> datas,DefaultTableTopComponent<CallInEndBean, Long> tc){
			super(datas, tc);
	    }
	    
	    /**
	     * These indexes must match the insertion order in getColNameAndWidth, because the map's
	     * key order supplies the column headers.
	     */
	    public static final int FRAME             =0;
	    public static final int SLOT              =1;
	    public static final int PON_NO            =2;
	    public static final int ONU_NO            =3;
	    public static final int PORT_NO           =4;
	    public static final int STATE             =5;
	    public static final int TEST_RESULT       =6;
	    public static final int FAIL_REASON       =7;
	    
	    @Override
	    public Object getValueAt(int row, int column) {
	        CallInEndBean bean = data.get(row);
	        switch (column) {
	        case FRAME:
	        	return bean.getFrameNo();
	        case SLOT:
	        	return bean.getSlot();
	        case PON_NO:
	        	return bean.getPon();
	        case ONU_NO:
	        	return bean.getOnuNo();
	        case PORT_NO:
	        	// A non-null portNoOrName takes priority. Otherwise the raw short port number is
	        	// returned, so this column can hold either a String or a Short.
	        	return bean.getPortNoOrName() != null?bean.getPortNoOrName():bean.getPortNo();
	        case STATE:
	            return getState(bean.getState());
	        case TEST_RESULT:
	            return getConclusion(bean.getConclusion());
	        case FAIL_REASON:
	            return getFailReason(bean.getFailReason());
	        default:
	            // Any column index outside 0 to 7 yields an empty string rather than an exception.
	            return "";
	        }
	    }
	    
	    /**
	     * Maps codes 1 to 6 to bundle keys. For example, 3 becomes the "ringing" text. Null
	     * returns null, and any other code, including 0 from the no-arg bean constructor, returns
	     * "".
	     */
	    private String getState(Short state){
	    	if(state == null){
	    		return null;
	    	}else if(state == 1){
	    		return ResourceManager.getBundle(CallInEndTableModel.class).getString("portIsIdle");
	    	}else if(state == 2){
		    	  return ResourceManager.getBundle(CallInEndTableModel.class).getString("offHook");
		    }else if(state == 3){
		    	  return ResourceManager.getBundle(CallInEndTableModel.class).getString("ringing");
		    }else if(state == 4){
		    	  return ResourceManager.getBundle(CallInEndTableModel.class).getString("connected");
		    }else if(state == 5) {
		    	  return ResourceManager.getBundle(CallInEndTableModel.class).getString("onHook");
		    }else if(state == 6) {
		    	  return ResourceManager.getBundle(CallInEndTableModel.class).getString("testEnd");
            }else{
		    	  return "";
		    }
	    }
	    
	    /**
	     * Codes 1 to 3 map to success, failure and connected-but-not-confirmed text. Null gives
	     * null and any other value gives "".
	     */
	    private String getConclusion(Short conclusion){
	    	if(conclusion == null){
	    		return null;
	    	}else if(conclusion == 1){
	    		 return ResourceManager.getBundle(CallInEndTableModel.class).getString("testSucc");
	    	}else if(conclusion == 2){
		    	  return NbBundle.getBundle(CallInEndTableModel.class).getString("testFail");
		    }else if(conclusion == 3){
		    	  return NbBundle.getBundle(CallInEndTableModel.class).getString("connectedButNotConfirmed");
		    }else{
		    	  return "";
		    }
	    }
	    
	    /**
	     * Codes 1 to 4 map to failure-reason text. For example, 3 becomes the "mgFault" text. Null
	     * gives null and other values give "".
	     */
	    private String getFailReason(Short failReason){
	    	if(failReason == null){
	    		return null;
	    	}else if(failReason == 1){
	    		 return NbBundle.getBundle(CallInEndTableModel.class).getString("noSignal");
	    	}else if(failReason == 2){
		    	  return NbBundle.getBundle(CallInEndTableModel.class).getString("noResponseFromSS");
		    }else if(failReason == 3){
		    	  return NbBundle.getBundle(CallInEndTableModel.class).getString("mgFault");
		    }else if(failReason == 4){
		    	  return NbBundle.getBundle(CallInEndTableModel.class).getString("other");
		    }else{
		    	  return "";
		    }
	    }
	    
	    @Override
	    public void setValueAt(Object aValue, int row, int column) {
	        // Delegates unchanged to the parent. No column is edited specially here.
	        super.setValueAt(aValue, row, column);
	    }
	    
	    @Override
	    public Long getObjectIdByRow(int row) {
	        // For an index the parent rejects, the row index itself is returned as the ID. For
	        // example, row 7 in a 3-row table gives 7L.
	        if (!super.validateRow(row)) {
	            return (long) row;
	        }
	        CallInEndBean bean = data.get(row);
	        return bean.getId();
	    }
	    
	    public LinkedHashMap<String, Integer> getColNameAndWidth() {
	        // LinkedHashMap keeps insertion order, so the eight headers follow the column
	        // constants 0 to 7. Every column gets the same width of 500.
	        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
	        map.put(ResourceManager.getBundle(CallInEndTableModel.class).getString("frameNo"), 500);
	        map.put(ResourceManager.getBundle(CallInEndTableModel.class).getString("slotNo"), 500);
	        map.put(ResourceManager.getBundle(CallInEndTableModel.class).getString("ponNo"), 500);
	        map.put(ResourceManager.getBundle(CallInEndTableModel.class).getString("onuNo"), 500);
	        map.put(NbBundle.getBundle(CallInEndTableModel.class).getString("portNo"), 500);
	        map.put(NbBundle.getBundle(CallInEndTableModel.class).getString("state"), 500);
	        map.put(NbBundle.getBundle(CallInEndTableModel.class).getString("testResult"), 500);
	        map.put(NbBundle.getBundle(CallInEndTableModel.class).getString("failedReason"), 500);
	      
	        return map;
	    }

	    @Override
	    public int[] getHiddenColumns() {
	        // The NE type check runs first, so for type 300 the frame column stays visible even if
	        // isNeedHiddOnu is set. If the owner is not a DefaultCallTopcomponent, only the frame
	        // column is hidden.
	        if (topComponent instanceof DefaultCallTopcomponent) {
	        	DefaultCallTopcomponent tc = (DefaultCallTopcomponent) topComponent;
	        	if(tc.getBusinessBean().getNeType() == 300){//AN5220
	        		return new int[]{PON_NO,ONU_NO};
	        	}
	            if (tc.isNeedHiddOnu){//AN5006-20中标志为true，屏蔽ONU
	                return new int[]{FRAME,PON_NO,ONU_NO};
	            }
	        }
	        return new int[]{FRAME};
	    }
}
