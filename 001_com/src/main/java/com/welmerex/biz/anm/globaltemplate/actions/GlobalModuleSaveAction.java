/*
 * Saves rows of the first global template table through IGlobalTemplateHelper. actionPerformed
 * asks in RowSelectedConfirmDialog whether to save all rows, the current row or the selected rows,
 * and converts view rows to model rows. It then runs a duplicate-name check and the controller's
 * beforeSend before building one GlobalTemplateBean per row. doSave sends the list and collects
 * the beans the helper returns, and afterSend is told the outcome. On success,
 * refreshTableAfterSave writes the saved template ids back into the page data, locks each saved
 * name cell and reselects the first saved row.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.component.RowSelectedConfirmDialog;
import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.google.protobuf.InvalidProtocolBufferException;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Lookup;

/**
 * @ClassName: GlobalModuleSaveAction
 * @Description: 全局模板保存。
 * 
 */
public class GlobalModuleSaveAction extends AbstractGlobalModuleAction {

	public GlobalModuleSaveAction() {
		putValue(Action.NAME, ResourceManager.getMessage(getClass(),
				"GlobalModuleSaveAction"));
		putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("resource/image/save.png"));
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		// The same instance is returned, enabled only while table 0 has at least one row, so an
		// empty table cannot be saved.
		GlobalConfigComponent globalConfigComponent = lkp
				.lookup(GlobalConfigComponent.class);
		int rowCount = globalConfigComponent.getTable(0).getRowCount();
		setEnabled(rowCount > 0);
		return this;
	}

	private void printExtrHandleMessage(DefaultBizComponent component) {
		// Shows the error infos the controller has collected on the component; it is used after
		// beforeSend rejects rows and after a failed save.
		AbstractController controller = component.getController();
		List<ErrorInfo> errorInfos = controller.getErrorInfos();
		component.printErrorMessage(errorInfos);
	}

	// 发送数据库前的额外处理
	private boolean validateBeforeSend(DefaultBizComponent generalConfigComponent, int... selectedRows) {
		// The first argument to beforeSend is always false here; a rejection shows the
		// controller's errors and makes the caller stop before anything is built or sent.
		AbstractController controller = generalConfigComponent.getController();
		if (!controller.beforeSend(false, selectedRows)) {
			printExtrHandleMessage(generalConfigComponent);
			return false;
		}
		return true;
	}

	// 数据库操作后的额外处理
	private boolean updateAfterSend(DefaultBizComponent generalConfigComponent,
			boolean isSuccess) {
		// Called on both the success and failure paths of a save, tagged as a database write, so
		// the controller sees every attempt that reached the helper.
		AbstractController controller = generalConfigComponent.getController();
		return controller.afterSend(isSuccess,
				OperationType.WRITE_DATABASE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object component = e.getSource();
		if (!(component instanceof GlobalConfigComponent)) {
			return;
		}

		GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;
		// The dialog needs a Window owner; when the root pane's parent is not a Window, the action
		// does nothing.
		Container root = globalConfigComponent.getRootPane().getParent();
		if (root != null && root instanceof Window) {
			// 弹出对话框对选择的行操作，"全部"保存还是"选定行"保存，选择后对呼应的行进行保存
			RowSelectedConfirmDialog rowSelectedConfirmDialog = new RowSelectedConfirmDialog(
					(Window) root, 0);
			rowSelectedConfirmDialog.setVisible(true);
			// The choice is read as soon as setVisible returns: -1 is cancel, 0 all rows, 1 the
			// current row, 2 all selected rows.
			int index= rowSelectedConfirmDialog.getSelectIndex();
			if (rowSelectedConfirmDialog.getSelectIndex() == -1) {// 点击"取消",关闭对话框
				return;
			}
			int[] selectedRows = null;
			try {
				// The "all" path runs its own checks and calls actionSaveAllTemplate, which
				// numbers the rows itself, so selectedRows is still null at this point.
				if (index == 0) {// 选择"全部"，忽略所选中的行
					if (isModuleNameRepeat(globalConfigComponent)) {
						return;
					}
					// 发送数据库前的额外处理
					if (!validateBeforeSend(globalConfigComponent, selectedRows)) {
						return;
					}
					actionSaveAllTemplate(globalConfigComponent);
					return;
				} else if (index == 1) {// 选择"当前行"，保存当前选中的那一行
					int row = globalConfigComponent.getTable(0).getSelectedRow();
					// Page data nodes are indexed by model row, so the view index from the table
					// is converted before it is used to build or refresh data.
					row = getModelRow(globalConfigComponent.getTable(0), row);
					
					selectedRows = new int[] { row };
					
				} else if (index == 2) {// 选择"选定行"，保存选中的所有行
					int[] rows = globalConfigComponent.getTable(0).getSelectedRows();
					rows = getModelRow(globalConfigComponent.getTable(0), rows);
					selectedRows = rows;
				}
				
				// Both checks run before any bean is built; either one failing ends the action
				// without contacting the helper.
				if (isModuleNameRepeat(globalConfigComponent, selectedRows)) {
					return;
				}
				
				// 发送数据库前的额外处理
				if (!validateBeforeSend(globalConfigComponent, selectedRows)) {
					return;
				}
				
				actionSaveTemplate(globalConfigComponent, selectedRows);
				
				
			} catch (GlobalTemplateErrException e1) {
				// A GlobalTemplateErrException from either save path ends up here and is shown on
				// the component.
				printGlobalTemplateErrException(globalConfigComponent, e1);
			}

		}

	}

	/**
	 * rows are model indexes into table 0's page data, in the order they were saved. Relevant data
	 * is flagged as changed before any refresh. When the helper returned no beans, only the view
	 * is refreshed and the first row is reselected.
	 */
	private void refreshTableAfterSave(DefaultBizComponent generalConfigComponent, int[] rows, List<GlobalTemplateBean> resultGlobalTemplateBeans) {
		IBusinessRelevanceHelper relevanceHelper = Lookup.getDefault().lookup(IBusinessRelevanceHelper.class);
		if(relevanceHelper!= null && generalConfigComponent.getBusinessBean()!= null){
			relevanceHelper.notifyRelevantDataChanged(generalConfigComponent.getBusinessBean(), true);
		}
		if (resultGlobalTemplateBeans.isEmpty()) {
			generalConfigComponent.updateTopComponent();
			long neType= generalConfigComponent.getBusinessBean().getConfigID();
			// Config IDs 3212 and 8028 also reload the controller's data after the view refresh;
			// the same check is repeated on the non-empty path.
			if(neType == 3212|| neType == 8028){
				generalConfigComponent.getController().updateData();
				 
			}
			NormalTable table = generalConfigComponent.getTable(0);
			if(table!= null){
				// The model row is mapped back to the view before selecting. For example, model
				// row 4 shown at view row 1 selects view row 1.
				int selectedRow= table.convertRowIndexToView(rows[0]);
				table.changeSelection(selectedRow, selectedRow, false, false);
			}
			
			return;
		}
		
		for (int i = 0; i < rows.length; i++) {			
			
			PageDataBean pageDataBean = generalConfigComponent
					.getController().getPageData();
			NodeDataBean nodeDataBean = pageDataBean.getTableDatas().get(0)
					.getNodeData();
			// Child 0 of a row holds the template id and child 1 the name. A null id becomes -1,
			// which makes the lookup match by name instead of by id.
			Object templateIdObject = nodeDataBean.getNodes().get(rows[i]).getChildAt(0).getValue();
			Object templateNameObject= nodeDataBean.getNodes().get(rows[i]).getChildAt(1).getValue();
			int templateId= templateIdObject== null? -1: Integer.parseInt(templateIdObject.toString());
			String templateName= templateNameObject== null? null: templateNameObject.toString();
			// 根据行里的id或模板名称在结果列表中查找对应的模板
			GlobalTemplateBean globalTemplateBean= findGlobalTemplateBeanFromResult(resultGlobalTemplateBeans, templateId, templateName);
			
			// A row with no matching result bean keeps its old id, source type and editable name.
			if(globalTemplateBean== null ){
				continue;
			}
		
			int savedTemplateId= globalTemplateBean.getTemplateBaseInfoBean().getTemplateId();
			
			// A matched row is marked as coming from the database and takes the id the helper
			// returned. Its name cell is made read-only so a saved template keeps its name.
			nodeDataBean.getNodes().get(rows[i]).getAtrribute().setDataSourceType(DataSourceType.DATABASE);
			// 根据操作后返回的数据刷新templateId
			nodeDataBean.getNodes().get(rows[i]).getChildAt(0)
					.setValue(savedTemplateId);

			nodeDataBean.getNodes().get(rows[i]).getChildAt(1)
			.getAtrribute().setEditable(false);
		}
		generalConfigComponent.updateTopComponent();
		long neType= generalConfigComponent.getBusinessBean().getConfigID();
		if(neType == 3212|| neType == 8028){
			generalConfigComponent.getController().updateData();
			 
		}
		NormalTable table = generalConfigComponent.getTable(0);
		if(table!= null){
			int selectedRow= table.convertRowIndexToView(rows[0]);
			table.changeSelection(selectedRow, selectedRow, false, false);
		}
	}
	
	/**
	 * Returns the first result that matches, or null. For id -1 the match is by name, and two null
	 * names also match; otherwise only the id is compared. For example, a row with id -1 and name
	 * "A" matches the first result named "A", whatever its id.
	 */
	private GlobalTemplateBean findGlobalTemplateBeanFromResult(
			List<GlobalTemplateBean> resultGlobalTemplateBeans, int id,
			String templateName) {
		for(GlobalTemplateBean globalTemplateBean: resultGlobalTemplateBeans ){
			int resultId= globalTemplateBean.getTemplateBaseInfoBean().getTemplateId();
			String resultName=globalTemplateBean.getTemplateBaseInfoBean().getTemplateName();
			if( -1== id){
				if((null!= templateName && templateName.equals(resultName)) 
						|| (null== templateName && null== resultName)){
					return globalTemplateBean;
				}		
			}else{			
				if(id== resultId){
					return globalTemplateBean;						
				}
			}
		}
		return null;
	}

	private boolean isModuleNameRepeat(DefaultBizComponent generalConfigComponent, List<GlobalTemplateBean> list){
		//先判断名称是否有重复
		List<String> existModuleNames = new ArrayList<String>();
		// ArrayList.contains compares with equals and accepts null, so two beans whose names are
		// both null also count as a repeat.
		for (GlobalTemplateBean bean : list) {
			if(!existModuleNames.contains(bean.getTemplateBaseInfoBean().getTemplateName())){
				existModuleNames.add(bean.getTemplateBaseInfoBean().getTemplateName());
			}
			else{
				// Only the first repeated name is reported; the dialog is shown and true stops the
				// save.
				JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "moduleNameNotRepeat"), 
						ResourceManager.getMessage(getClass(), "exception_info"), generalConfigComponent,
						0);
				return true;
			}
		}
		return false;
	}
	
	private void actionSaveAllTemplate(
			GlobalConfigComponent globalConfigComponent)
			throws GlobalTemplateErrException {
		// Builds one bean per page-data node, fetching each row's page data with a one-element
		// index array, so selectedRows ends up as 0..n-1 in model order. A null node list shows
		// the no-selection message instead.
		ConfigurationBean configurationBean = globalConfigComponent
				.getConfiguration();
		List<GlobalTemplateBean> globalTemplateBeanList = new ArrayList<GlobalTemplateBean>();
		List<GlobalTemplateBean> resultGlobalTemplateBeans = new ArrayList<GlobalTemplateBean>();
		List<NodeDataBean> nodes= configurationBean.getPageData()
		.getTableDatas().get(0).getNodeData().getNodes();
		if (nodes != null){
			// 保存所有的行
			int[] selectedRows = new int[nodes.size()];
			
			DefaultBizOperactionBuilder operactionBuilder = globalConfigComponent.getOperactionBuilder();
			for(int i=0; i< nodes.size(); i++){
				PageDataBean pageDataBean = operactionBuilder.getSelectedPageData(globalConfigComponent, new int[]{i});
				
				// For config ID 5671, the fourth child of the first node in each row's page data
				// is set to 1 before the bean is built.
				if(globalConfigComponent.getBusinessBean().getConfigID() == 5671){
					(
					(pageDataBean.getTableData(0).getNodeData().getNodes().get(0).getNodes().get(3))).setValue(1);
				}
				
				GlobalTemplateBean toSaveTemplateBean = getGlobalTemplateBean(globalConfigComponent, pageDataBean);
				
				globalTemplateBeanList.add(toSaveTemplateBean);
				
				selectedRows[i] = i;
			}
			
			// Reached when the node list exists but is empty, so there is nothing to save.
			if(selectedRows.length == 0) {
				JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "noSelectObj"), 
						ResourceManager.getMessage(getClass(), "exception_info"), globalConfigComponent,
						0);
				return;
			}

			if (isModuleNameRepeat(globalConfigComponent, globalTemplateBeanList)) {
				return;
			}
			
			// Any failure reports false to afterSend and shows the controller's errors; the table
			// is left unrefreshed.
			if (!doSave(globalTemplateBeanList, resultGlobalTemplateBeans)) {
				updateAfterSend(globalConfigComponent, false);
				printExtrHandleMessage(globalConfigComponent);
				return;
			}
			
			updateAfterSend(globalConfigComponent, true);
			
			refreshTableAfterSave(globalConfigComponent, selectedRows, resultGlobalTemplateBeans);
		} else {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "noSelectObj"), 
					ResourceManager.getMessage(getClass(), "exception_info"), globalConfigComponent,
					0);
		}
	}

	/**
	 * Works like actionSaveAllTemplate but only for the given model rows; an empty array shows the
	 * no-selection message before any page data is built.
	 */
	private void actionSaveTemplate(GlobalConfigComponent generalConfigComponent,
			int... selectedRows) throws GlobalTemplateErrException {
		
		List<GlobalTemplateBean> globalTemplateBeanList = new ArrayList<GlobalTemplateBean>();
		List<GlobalTemplateBean> resultGlobalTemplateBeans = new ArrayList<GlobalTemplateBean>();
			
		if (selectedRows.length == 0) {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "noSelectObj"), 
					ResourceManager.getMessage(getClass(), "exception_info"), generalConfigComponent,
					0);
			return;
		}
		
		// 遍历每一个行，生成待保存的模板
		DefaultBizOperactionBuilder operactionBuilder = generalConfigComponent.getOperactionBuilder();
		for (int i = 0; i < selectedRows.length; i++) {
			// Page data is fetched one row at a time, so each bean holds exactly one row, in the
			// order the rows were passed.
			PageDataBean pageDataBean = operactionBuilder
					.getSelectedPageData(generalConfigComponent, selectedRows[i]);
			
			if(generalConfigComponent.getBusinessBean().getConfigID() == 5671){
				(((pageDataBean.getTableData(0).getNodeData().getNodes().get(0)
						.getNodes().get(3)))).setValue(1);
			}
			
			GlobalTemplateBean toSaveTemplateBean = getGlobalTemplateBean(generalConfigComponent, pageDataBean);
				
			globalTemplateBeanList.add(toSaveTemplateBean);
				
		}
		//先判断名称是否有重复
		if(isModuleNameRepeat(generalConfigComponent, globalTemplateBeanList)){
			return;
		}
		
		
		// Same failure handling as the save-all path; only a successful save reaches
		// afterSend(true) and the table refresh.
		if (!doSave(globalTemplateBeanList, resultGlobalTemplateBeans)) {
			updateAfterSend(generalConfigComponent, false);
			printExtrHandleMessage(generalConfigComponent);
			return;
		}
		
		updateAfterSend(generalConfigComponent, true);
		
		refreshTableAfterSave(generalConfigComponent, selectedRows, resultGlobalTemplateBeans);
	}

	/**
	 * The helper fills resultGlobalTemplateBeans. Returns true only for a success error code; a
	 * failure code is shown to the user. Protobuf and IO errors are handled here and give false;
	 * GlobalTemplateErrException goes to the caller.
	 */
	private boolean doSave(List<GlobalTemplateBean> globalTemplateBeanList,
			List<GlobalTemplateBean> resultGlobalTemplateBeans) throws GlobalTemplateErrException {
		IGlobalTemplateHelper globalTemplateHelper= Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
		try {
			ClientInfoBean clientInfoBean = GloabalTemplateUtils
					.createClientInfoBean(0);
			ErrorCode errorCode = globalTemplateHelper.saveGlobalTemplate(
					clientInfoBean,
					globalTemplateBeanList,
					resultGlobalTemplateBeans);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				ErrorCodeUtil.showAlertMsg(errorCode);
				return false;
			}
			return true;
		} catch (InvalidProtocolBufferException ex) {
			ExceptionUtils.handleException(ex);
		} catch (IOException ex) {
			ExceptionUtils.handleException(ex);
		}
		return false;
	}

}
