/*
 * Starts the Wi-Fi host query. After the inherited action runs, it shows an ONU tree limited to
 * the supported types, with at most 500 ONUs selectable. On confirmation it stores the chosen ONUs
 * in the business bean and asks the component made by createBizComponent to query them. tc must be
 * set by createBizComponent before the dialog is confirmed.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

import com.welmerex.biz.core.swing.AbstractBizTemplateAction;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.SelectTreeCreator;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class WiFiHostInfoAction extends AbstractBizTemplateAction {

    private final int configID = 3300;
    private WiFiHostInfoTopComponent tc;

	@Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        int neId = businessBean.getNeID();
        
        List<Integer> boardTypes = Arrays.asList(CollectionOnu.SUPPORT_ONU_LIST);
        CheckBoxTree ontTree = SelectTreeCreator.createSelectOntTree(neId, NodeType.ONT, boardTypes, businessBean);
        
        // This limit string restricts the selection to ONU leaves and caps it at 500.
        String strLimit = "type:ONU,max:500,same:false";
        String configName = businessBean.getConfigName();
        BatchOperactionTreeDialog dlg = new BatchOperactionTreeDialog(configName, ontTree, LeafNodeType.ONU, neId, strLimit);
        if (dlg.showDialog()) {
            List<Integer[]> list = dlg.getExpandedOnuList();
            businessBean.setOnuList(list); 
            tc.queryData(businessBean);
            // The reference is dropped after one query, so this action does not query the same
            // component twice.
            tc = null;
        }
    }
    
    /**
     * 获取操作类型
     * 
     * @return 操作类型
     */
    @Override
    protected int getOperType() {
        // Operation type 160 identifies this query to the inherited template action.
        return 160;
    }
    
    /**
     * 获取这个配置对应的模板id, 用来获取模板文件
     * 
     * @return integer 模板ID
     */
    @Override
    protected int getConfigId() {
        return configID;
    }

    /**
     * 这个方法返回生成的组件对象
     */
    @Override
    protected JComponent createBizComponent() {
    	// Kept so actionPerformed can start the query on the same component it returns.
    	tc = new WiFiHostInfoTopComponent(businessBean);
        return tc;
    }

}
