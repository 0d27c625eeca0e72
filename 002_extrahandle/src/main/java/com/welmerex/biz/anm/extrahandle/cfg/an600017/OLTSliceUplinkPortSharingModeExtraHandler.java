/*
 * Builds the choice list of column 0 in table 0 for the current network element from three
 * sources: trunk groups, upbak groups and plain uplink or ethernet ports. Ports that belong to a
 * trunk or upbak group are dropped from the plain list, so such a port is offered only through its
 * group. Each item value is derived from its source key. Any exception is logged, and
 * dealRelatedData still runs, with its result returned from preHandle.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class OLTSliceUplinkPortSharingModeExtraHandler extends RelevanceAbstractExtraHandle {

    private static final int CONFIG_ID = 5754;

    private static final int UPLINK_NO_COL = 0;
    /**
     * Loaded once per class; supplies the "trunk" and "upbak" label templates, whose {param} gets
     * the group number.
     */
    private static ResourceBundle bundle = NbBundle.getBundle(OLTSliceUplinkPortSharingModeExtraHandler.class);
    

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    /**
     * Only delegates to the parent; preHandle calls it after building the list.
     */
    @Override
    public boolean dealRelatedData() {
        return super.dealRelatedData();
    }

    @Override
    public boolean preHandle() {
        //port trunk and upport
        try {
            Map<Integer, List<Integer>> trunkMap = AnmObjectAccess.getTrunkPorts(business.getNeID());
            Map<Integer, List<Integer>> upbakMap = AnmObjectAccess.getUpbakPorts(business.getNeID());
            List<SelectItem> uplinkPorts = new ArrayList<SelectItem>();
            List<Integer> portSet = new ArrayList<Integer>();
            // The cast expects a SelectCellModel; any other model throws, which the catch below
            // logs.
            SelectCellModel uplinkPortsCellModel = (SelectCellModel) this.getFieldElement(0, UPLINK_NO_COL).getCellModel();
            //get uplink board ports
            Map<Integer, PortBean> upLinkPortBeans = AnmObjectAccess.getUplinkPortBeansWithEthernet(business.getNeID());

            if(trunkMap!=null)
            for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
                    String name = null;
                    Long value  = 0L;
                    // Group keys up to 20 get value key + 50, and larger keys get key + 562; for
                    // example, key 5 gives 55 and key 25 gives 587.
                    if(entry.getKey() <= 20){
                        name = bundle.getString("trunk").replace("{param}", entry.getKey()+"");
                        value = (long) entry.getKey() + 50;
                    } else {
                        name = bundle.getString("trunk").replace("{param}", entry.getKey()+"");
                        value = (long) entry.getKey() + 562;
                    }
                    // Member ports are collected so they can be removed from the plain port list
                    // below.
                    portSet.addAll(entry.getValue());
                    uplinkPorts.add(new SelectItem(name,value.longValue()));
            }
            if(upbakMap!=null)
            for (Map.Entry<Integer, List<Integer>> entry : upbakMap.entrySet()) {
                    String name = bundle.getString("upbak").replace("{param}", entry.getKey()+"");
                    // For example, upbak key 2 gives value 72.
                    Long value = (long) entry.getKey() + 70;
                    portSet.addAll(entry.getValue());
                    uplinkPorts.add(new SelectItem(name,value.longValue()));
            }

            if(upLinkPortBeans!=null){
                for(Integer portNo:portSet){
                    // Removal is by port-number key, so each grouped port disappears from the map
                    // before the plain items are added.
                    upLinkPortBeans.remove(portNo);
                }
                
                for (Map.Entry<Integer, PortBean> entry : upLinkPortBeans.entrySet()) {
                        // Plain ports are labelled "board:port" and keep their map key as the
                        // value.
                        uplinkPorts.add(new SelectItem(entry.getValue().getBoardNo()+":"+entry.getValue().getPortNo(),entry.getKey()));
                }
            }
            // The items are set only if nothing above threw; otherwise the model keeps its
            // previous items.
            uplinkPortsCellModel.setItems(uplinkPorts);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        return this.dealRelatedData();        
    }
	
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Registers three fixed relevance pairs for the current network element.
        relevances.add(createRelevanceBean(business.getNeID(), 556, 1277));
        relevances.add(createRelevanceBean(business.getNeID(), 4141, 4141));
        relevances.add(createRelevanceBean(business.getNeID(), 928, 3281));
        return relevances;
    }
	

}
