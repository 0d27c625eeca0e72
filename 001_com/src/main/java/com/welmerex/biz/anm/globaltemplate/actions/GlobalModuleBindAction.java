/*
 * Action that binds one or more global templates to devices the user picks.
 * createContextAwareInstance enables it when the first selected row of table 0 holds a numeric
 * template id. actionPerformed reads the id from the first cell of every selected row, shows a
 * check-box device tree for the business bean's NE type, and sends all template ids and chosen
 * device ids to IGlobalTemplateHelper in a single bind request. The ids come from the page data
 * held by the component's controller, indexed by model row.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalController;
import com.welmerex.biz.anm.globaltemplate.GlobalNeTreeProxy;
import com.welmerex.biz.anm.globaltemplate.component.TargetNeSelectedConfirmDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class GlobalModuleBindAction extends AbstractGlobalModuleAction {

	/**
	 * The menu label comes from the bundle key "GlobalModuleBindAction", and the icon is stored
	 * under LARGE_ICON_KEY.
	 */
	public GlobalModuleBindAction(){
		 //设置菜单名称
        putValue(NAME, ResourceManager.getMessage(this.getClass(),"GlobalModuleBindAction"));
        //设置图标
        ImageIcon icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToNE.png");
        putValue(Action.LARGE_ICON_KEY, icon);
	}
	
	/**
	 * Sets the enabled state for the current selection and returns this same instance. Only the
	 * first selected row is checked: it is converted to a model row, must fall inside the page's
	 * node list, and its first cell must pass isNumericString. Any exception while reading page
	 * data is handled and leaves the action disabled.
	 */
	public Action createContextAwareInstance(Lookup lkp) {
        GlobalConfigComponent globalConfigComponent = lkp.lookup(GlobalConfigComponent.class);
        NormalTable normalTable = globalConfigComponent.getTable(0);
        if(normalTable.getRowCount()<=0){
            setEnabled(false);
        }else {
        	int[] rows = normalTable.getSelectedRows();
            // An empty selection gives an empty array, and the second test also rejects a negative
            // first index.
            if(rows.length < 1||rows[0]<0){
                setEnabled(false);
            }else{
                try{
                    List<NodeDataBean> rowList = globalConfigComponent.getController().getPageData().getTableData(0).getNodeData().getNodes();
                    int rowIndex = getModelRow(normalTable, rows[0]);      
                    // A model row not below the node list size, e.g. row 4 with 4 nodes, disables
                    // the action before get() would throw.
                    if(rowIndex >= rowList.size()){
                        setEnabled(false);
                        return this;
                    }
                   
                    Object moduleId = rowList.get(rowIndex).getNodes().get(0).getValue();
                    if(GloabalTemplateUtils.isNumericString(moduleId)){
                        setEnabled(true);
                    }else{
                        setEnabled(false);
                    }
                }catch(Exception ex){
                	ExceptionUtils.handleException(ex);
                    setEnabled(false);
                }
            }   
        }

        return this;
    }

	/**
	 * Does nothing unless the event comes from a GlobalConfigComponent. Every exception inside the
	 * try is only logged, so such failures show the user no message.
	 */
	public void actionPerformed(ActionEvent e) {
		 Object component = e.getSource();
	     if(!(component instanceof GlobalConfigComponent))
	         return;
	     GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;      
	     try{
	    	int[] selectedRowArray = globalConfigComponent.getTable(0).getSelectedRows();
	    	if(null == selectedRowArray || selectedRowArray.length == 0){
	    		 JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"),
		                 ResourceManager.getMessage(this.getClass(), "exception_info"),
		                 globalConfigComponent, JOptionPane.ERROR_MESSAGE);
				 return;
	    	}
	    	
	    	//取出要绑定的模板ID列表
	    	List<Integer> templateIdList = new ArrayList<Integer>();
	    	// Each selected view row goes through getModelRow before it indexes the page data node
	    	// list; the template id is the value of that row's first child node.
	    	for(int i : selectedRowArray){
	    		int tableModelRow = getModelRow(globalConfigComponent.getTable(0), i);
	    		//取出要绑定模板的id
                Object tempId = globalConfigComponent.getController().getPageData().getTableData(0).
                            getNodeData().getNodes().get(tableModelRow).getNodes().get(0).getValue();    
                        //取到模板Id
                int id = tempId==null?-1:Integer.parseInt(tempId.toString());
                if(-1 != id){
                	templateIdList.add(id);
                }
	    	}
	    	
	    	// When every selected row was dropped, the user gets the same noSelectObj error as for
	    	// an empty selection.
	    	if(templateIdList.isEmpty()){
	    		 JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"),
		                 ResourceManager.getMessage(this.getClass(), "exception_info"),
		                 globalConfigComponent, JOptionPane.ERROR_MESSAGE);
				 return;
	    	}
	    	int templateIdCount = templateIdList.size();
	    	// The helper takes a primitive int array, so the list is copied in selection order;
	    	// e.g. ids [12, 7] become {12, 7}.
	    	int[] templateIdArray = new int[templateIdCount];
	    	for(int i = 0;i<templateIdCount; i++){
	    		templateIdArray[i] = templateIdList.get(i);
	    	}
	    	
	    	GlobalController globalController = globalConfigComponent.getController();
	    	BusinessBean businessBean = globalController.getBusinessBean();
	    	int neType = businessBean.getNeType();
	        
	        //TODO: 首先要判断是否已经绑定了--怎么判断
	        int[] templateBindedNeIds = new int[0];
	        
	        CheckBoxTree targetTree = (CheckBoxTree) GlobalNeTreeProxy.getInstance().createExcludeIdsTree(neType,
	                globalConfigComponent.getTreeNodeUserObject().getExcludeNETypes(), 
	                templateBindedNeIds);
	        //给图元对象添加CheckBox功能
	        targetTree.setAllCheckBoxEnabled(true);
	        
	        // 显示树的组件
            String dialogTitle = ResourceManager.getMessage(this.getClass(), "title.selectTarget");
            TargetNeSelectedConfirmDialog<Long> targetSelectedConfirmDialog
                = new TargetNeSelectedConfirmDialog<Long>(WindowUtil.getMainFrame(),
                                               dialogTitle, targetTree);
            targetSelectedConfirmDialog.setTargetNodeType(NodeType.NET);
            targetSelectedConfirmDialog.fireDialogActive();
            // The result is read after fireDialogActive returns; any value other than 0 counts as
            // cancel.
            int dialogResult = targetSelectedConfirmDialog.getDialogResult();
            // 0表示确认
            if (0 != dialogResult)
                return;
            // The ids are taken before cleanUp; a null or empty list ends the action without
            // calling the helper.
            List<Long> neIdList = targetSelectedConfirmDialog.getSelectedTargetList();
            
            //删除对话框
            targetSelectedConfirmDialog.cleanUp();
            
            if (null == neIdList || neIdList.isEmpty())
                return;
            
            //绑定模板
            doBindTemplate(globalConfigComponent, templateIdArray, neIdList);
	         
	     }catch(Exception ex){
	         Logger.getLogger(getClass()).error("Method actionPerformed() exacute err : " + ex.getMessage());
	     }
	}
	
	/**
     * 绑定模板
     * 
     * @param generalConfigComponent
     * @param templateId
     * @param neIdList
     */
    private void doBindTemplate(DefaultBizComponent generalConfigComponent,
            int [] templateId, List<Long> neIdList) {
        // Makes a single bindTemplateToDevice call with every template id and every chosen device
        // id. A non-success error code is shown as an alert, and a GlobalTemplateErrException goes
        // to printGlobalTemplateErrException with the component as context.
        IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
        
        try {
            // Device ids arrive from the dialog as Long, but the helper takes Integer values.
            List<Integer> bindNeIdList = GloabalTemplateUtils.convertLongListToIntList(neIdList);
            
            ClientInfoBean clientInfoBean = GloabalTemplateUtils.createClientInfoBean(0);
            
            ErrorCode errorCode
            	= globalTemplateHelper.bindTemplateToDevice(clientInfoBean,
                                                          templateId,
                                                          bindNeIdList);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {                
                ErrorCodeUtil.showAlertMsg(errorCode);
            } else {
                //设备已绑定
            }
            
        } catch (GlobalTemplateErrException ex) {
            printGlobalTemplateErrException(generalConfigComponent, ex);
        }
    }

}
