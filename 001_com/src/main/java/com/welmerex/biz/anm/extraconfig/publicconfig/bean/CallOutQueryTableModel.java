/*
 * Presents CallOutQueryBean rows as six columns: frame, slot, PON, ONU, port and state, indexed by
 * the constants below. State codes 1 to 10 are turned into localized text from this class's
 * bundle, and the port column prefers a display name over the number. Hidden columns depend on the
 * owning component: NE type 300 hides PON and ONU, hidden-ONU mode hides frame, PON and ONU, and
 * otherwise only frame is hidden. getColNameAndWidth returns the localized headers in column
 * order, each with width 500.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

import org.openide.util.NbBundle;

public class CallOutQueryTableModel extends DefaultTableTCModel<CallOutQueryBean, Long>{

    
    /**
     * These indices drive getValueAt and getHiddenColumns, and must stay in the same order as the
     * entries put into getColNameAndWidth.
     */
    public static final int FRAME = 0;
    
    public static final int SLOT = 1;
    
    public static final int PON_NO = 2;
    
    public static final int ONU_NO = 3;
    
    public static final int PORT_NO = 4;
    
    public static final int STATE = 5;
    
    public CallOutQueryTableModel(List<CallOutQueryBean> datas,
            DefaultTableTopComponent<CallOutQueryBean, Long> tc) {
        super(datas, tc);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CallOutQueryBean bean = data.get(rowIndex);
        switch (columnIndex)
        {
            case FRAME:
                return bean.getFrameNo();
            case SLOT:
                return bean.getSlot();
            case PON_NO:
                return bean.getPon();
            case ONU_NO:
                return bean.getOnuNo();
            case PORT_NO:
                // The display name wins whenever it is set. Otherwise the short port number is
                // shown.
                return bean.getPortNoOrName() != null ? bean.getPortNoOrName() : bean.getPortNo();
            case STATE:
                return getState(bean.getState());
            default:
                // Indices outside 0 to 5 show an empty string rather than throwing.
                return "";
        }
    }
    
    /**
     * Null maps to null, codes 1 to 10 map to bundle keys, and any other code, including the 0 set
     * by the no-argument bean constructor, maps to an empty string. For example, state 7 gives the
     * "connected" text. Keys for 1 to 7 are read through ResourceManager and keys for 8 to 10
     * through NbBundle, both keyed on this class.
     */
    private String getState(Integer state) {
        if(state == null){
            return null;
        }else if(state ==1){
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("portIdle");
        }else if (state == 2) {
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("offHook");
        }else if(state == 3){
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("dialtone");
        }else if(state == 4){
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("receiving");
        }else if(state == 5){
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("receiveEnd");
        }else if(state == 6){
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("ringingBack");
        }else if(state == 7){
            return ResourceManager.getBundle(CallOutQueryTableModel.class).getString("connected");
        }else if(state == 8){
            return NbBundle.getBundle(CallOutQueryTableModel.class).getString("busytone");
        }else if(state == 9){
            return NbBundle.getBundle(CallOutQueryTableModel.class).getString("onHook");
        }else if(state == 10){
            return NbBundle.getBundle(CallOutQueryTableModel.class).getString("testend");
        } 
        return "";
    }

    @Override
    public Long getObjectIdByRow(int row) {
        // When validateRow rejects the row, the row index itself is returned as the id. For
        // example, row -1 gives -1L rather than an exception.
        if (!validateRow(row))
        {
            return (long)row;
        }

        return data.get(row).getId();
    }

    public LinkedHashMap getColNameAndWidth()
    {
        // A LinkedHashMap keeps insertion order, so the headers come out in the order FRAME to
        // STATE, matching the column constants. Each width is 500.
        LinkedHashMap map = new LinkedHashMap();//有序
        map.put(ResourceManager.getBundle(CallOutQueryTableModel.class).getString("frameNo"), 500);
        map.put(ResourceManager.getBundle(CallOutQueryTableModel.class).getString("slotNo"), 500);
        map.put(ResourceManager.getBundle(CallOutQueryTableModel.class).getString("ponNo"), 500);
        map.put(ResourceManager.getBundle(CallOutQueryTableModel.class).getString("onuNo"), 500);
        map.put(ResourceManager.getBundle(CallOutQueryTableModel.class).getString("portNo"), 500);
        map.put(NbBundle.getBundle(CallOutQueryTableModel.class).getString("state"), 500);
        return map;
    }
    
    
    @Override
    public int[] getHiddenColumns()
    {
        // Only a DefaultCallTopcomponent owner is inspected. Any other owner falls through to
        // hiding just the frame column.
        if(topComponent instanceof DefaultCallTopcomponent) {
            DefaultCallTopcomponent tc = (DefaultCallTopcomponent) topComponent;
            // 300: AN5220 网元类型
            if(tc.getBusinessBean().getNeType() == 300) {
                return new int[] { PON_NO, ONU_NO };
            }
            if(tc.isNeedHiddOnu) {
                return new int[] { FRAME, PON_NO, ONU_NO };
            }
        }
        return new int[] { FRAME };
    }

}
