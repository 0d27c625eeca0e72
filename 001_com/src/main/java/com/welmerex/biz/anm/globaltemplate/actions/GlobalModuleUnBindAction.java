/*
 * Unbinds global templates from NEs the user picks. createContextAwareInstance enables the action
 * only when templates are bound, table 0 has rows and exactly one row is selected whose first cell
 * holds a numeric id. actionPerformed collects the template ids of the selected rows and builds a
 * checkbox tree of NEs of the business bean's NE type, limited to the ids bound to those
 * templates. It shows TargetNeSelectedConfirmDialog and passes the checked NE ids and the template
 * ids to doUnBindTemplate.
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
import com.welmerex.component.util.LogUtil;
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

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * @ClassName: GlobalModuleUnBindAction
 * @Description: 全局模板解下。
 * 
 */
public class GlobalModuleUnBindAction extends AbstractGlobalModuleAction{

	public GlobalModuleUnBindAction() {
		putValue(NAME, ResourceManager.getMessage(getClass(), "GlobalModuleUnBindAction"));
        ImageIcon icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/unBindToNE.png");
		putValue(Action.LARGE_ICON_KEY, icon);
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		GlobalConfigComponent globalConfigComponent = lkp.lookup(GlobalConfigComponent.class);
        
		// When templates are not bound, the action is disabled at once and the table is not
		// inspected.
		boolean hasBinded = globalConfigComponent.getTemplateBinded();
		if(!hasBinded){
			setEnabled(hasBinded);
			return this;
		}
		
		NormalTable normalTable = globalConfigComponent.getTable(0);
		if(normalTable.getRowCount() <= 0) {
        	setEnabled(false);
        }else {
        	int rows[]= globalConfigComponent.getTable(0).getSelectedRows();
        	//只有选择了一行，而且数据库中需要已经存在的才把此菜单给打开
        	if(rows.length == 1){
        		try {
        			GlobalController ctrl = globalConfigComponent.getController();
            		List<NodeDataBean> rowList = ctrl.getPageData().getTableData(0).getNodeData().getNodes();
                	// The view row is mapped to a model row, and an index past the page data list
                	// disables the action instead of failing.
                	int rowIndex = getModelRow(normalTable, rows[0]);
                	if (rowIndex >= rowList.size()){
                		setEnabled(false);
                		return this;
                	}
					Object moduleId = rowList.get(rowIndex).getNodes().get(0).getValue();
					// Only a numeric first cell enables the action; any exception while reading
					// the row also leaves it disabled.
					if(GloabalTemplateUtils.isNumericString(moduleId)){
						setEnabled(true);
					}else{
						setEnabled(false);
					}
				} catch (Exception ex) {
					ExceptionUtils.handleException(ex);
					setEnabled(false);
				}
        	}else{
        		setEnabled(false);
        	}
        }
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object component = e.getSource();
		if ((component instanceof GlobalConfigComponent)) {
			GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;
					
			try {
				int[] selectedRowArray = globalConfigComponent.getTable(0).getSelectedRows();
				// 判断例如device行是否选中，如果没有选中，则给出提示框告诉用户先去选中该行
				if (null == selectedRowArray || selectedRowArray.length == 0) {
					JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "noSelectObj"), 
							ResourceManager.getMessage(getClass(), "exception_info"), globalConfigComponent,
							0);
					return;
				}
				List<Integer> templateIdList = new ArrayList<Integer>();
				//需要从界面层次转为真实层次
				for(int i : selectedRowArray){
					int tableModelRow = getModelRow(globalConfigComponent.getTable(0), i);
					// The id is taken from the first child of the model row. Rows with a null id
					// are skipped, and a non-numeric value makes parseInt throw, which the outer
					// catch logs and handles.
					Object tempId = globalConfigComponent.getController().getPageData().getTableData(0).getNodeData().getNodes().get(tableModelRow)
							.getNodes().get(0).getValue();
					int id = tempId == null ? -1 : Integer.parseInt(tempId.toString());
					if (-1 == id) {
						continue;
					} else {
						templateIdList.add(id);
					}				
				}
				// Reached when every selected row had a null id, so no template can be unbound.
				if (templateIdList.isEmpty()) {
					JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "noSelectObj"), 
							ResourceManager.getMessage(getClass(), "exception_info"), globalConfigComponent,
							0);
					return;
				}
				
				int[] templateIdArray = new int[templateIdList.size()];
	
				for (int i = 0; i < templateIdList.size(); i++) {
					templateIdArray[i] = templateIdList.get(i);
				}
				
				GlobalController globalController = globalConfigComponent.getController();
				BusinessBean businessBean = globalController.getBusinessBean(); 
				int neType = businessBean.getNeType();
				int[] templateBindedNeIds = new int[0];//暂时不需要
				// The tree lists only the ids already bound to the chosen templates, and every
				// checkbox is enabled for selection.
				CheckBoxTree targetTree = (CheckBoxTree) GlobalNeTreeProxy
						.getInstance().createIncludeIdsTree(neType,// 全局模板已绑定的网元
						// 的NeType。
						getAllBindIds(templateIdList));//需要从模板id得到所有已绑定id的集合				
				targetTree.setAllCheckBoxEnabled(true);

				String dialogTitle = ResourceManager.getMessage(getClass(), "title.selectTarget");
				TargetNeSelectedConfirmDialog<Long> targetSelectedConfirmDialog = new TargetNeSelectedConfirmDialog<Long>(
						WindowUtil.getMainFrame(), dialogTitle, targetTree);
				targetSelectedConfirmDialog.setTargetNodeType(NodeType.NET);
							
				targetSelectedConfirmDialog.fireDialogActive();
				int dialogResult = targetSelectedConfirmDialog.getDialogResult();
				// Any dialog result other than 0 ends the action.
				if (0 != dialogResult) {// 只处理“确定”的情况
					return;
				}
				
				// The selected targets are read before cleanUp, and an empty selection sends
				// nothing.
				List<Long> neIdList = targetSelectedConfirmDialog.getSelectedTargetList();
				targetSelectedConfirmDialog.cleanUp();
				if (null == neIdList || neIdList.isEmpty()) {
					return;
				}
				
				doUnBindTemplate(globalConfigComponent, templateIdArray, neIdList);
			} catch (Exception exception) {
				Logger.getLogger(getClass()).error(
						"Method actionPerformed() exacute err : "
								+ exception.getMessage());
				ExceptionUtils.handleException(exception);
			}
		}
	}

	/**
	 * Concatenates the bound ids of each template in list order, keeping duplicates. For example,
	 * templates bound to {1, 2} and {2} give [1, 2, 2]. A template whose lookup throws is logged
	 * and skipped, so the tree may show fewer targets.
	 */
	private int[] getAllBindIds(List<Integer> templateIdList) {
		List<Integer> idsList = new ArrayList<Integer>();
		for(int id: templateIdList){
			try {
				int[] ids = getBindIds(id);
				for(int i: ids){
					idsList.add(i);
				}
			} catch (GlobalTemplateErrException ex) {
				LogUtil.error(ex);
			}
		}
		int[] idsInt = new int[idsList.size()];
		for(int i=0; i< idsList.size(); i++){
			idsInt[i]= idsList.get(i);
		}
		return idsInt;
	}

	private void doUnBindTemplate(DefaultBizComponent generalConfigComponent,
			int[] templateIdArray, List<Long> neIds) {
		IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
		try {
			// The dialog yields Long ids while the helper takes ints, so they are converted first.
			// A GlobalTemplateErrException is shown on the component.
			List<Integer> unBindNeIdList = GloabalTemplateUtils.convertLongListToIntList(neIds);
			ClientInfoBean clientInfoBean = GloabalTemplateUtils.createClientInfoBean(0);
			ErrorCode errorCode = globalTemplateHelper.unBindTemplateToDevice(clientInfoBean, templateIdArray, unBindNeIdList);
			if(! ErrorCodeUtil.isSuccess(errorCode)){
				return ;
			}
		} catch (GlobalTemplateErrException ex) {
			printGlobalTemplateErrException(generalConfigComponent, ex);
			return;
		} 
	}

}
