/*
 * Shows global templates, or configuration rows built from templates, in table 0 and keeps that
 * table in step with template add, delete, modify and binding-change events from
 * IGlobalTemplateHelper. It registers for these events in componentOpened and unregisters in
 * componentClosed. On the ready event it asks the controller to update data, redraws if anything
 * changed, and then installs a row-selection listener that selects the first row. Each single-row
 * selection reads the template id in cell 0 and asks the parent GlobalTemplateTopComponent to
 * refresh its right property pane with that template's bind targets. Device results are turned
 * into localized messages, and long-parameter mode swaps in its own operation builder and mouse
 * handling.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslLineSpecProfileDialog;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileDialog;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateTreeNodeUserObject;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateType;
import com.welmerex.biz.core.swing.AbstractBizDialog;
import com.welmerex.component.common.Const;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.IReadyListener;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalDeviceListener;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateListener;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Rows are keyed by the template id stored as the value of each row's first cell; indexOf,
 * removeTemplate and the selection path all rely on that position.
 */
public class GlobalConfigComponent extends DefaultBizComponent implements
		IGlobalTemplateListener,IGlobalDeviceListener {

	public static final String COMPONENT_KEY = "GlobalConfigComponent_key";
	/**
	 * Localized strings for device result messages, read by key: operName, templateName, operNE,
	 * deviceResult, operState_0 or operState_1, nm_info_error and device_info_error.
	 */
	private final ResourceBundle bundle;
	private final IGlobalTemplateHelper globalTemplateHelper;
	/**
	 * Null when the one-argument constructor is used; getConfigPageElement and
	 * fireRefreshRightPropertyScrollPane read it, so those paths need the two-argument
	 * constructor.
	 */
	private final GlobalTemplateTreeNodeUserObject nodeUserObject;

	private final Logger globalLogger;
	public GlobalConfigComponent(GlobalController controller) {
		this(controller, null);
	}

	public GlobalConfigComponent(GlobalController controller,
			GlobalTemplateTreeNodeUserObject nodeUserObject) {
		super(controller);
		this.bundle = ResourceManager.getBundle(GlobalConfigComponent.class);
		this.globalTemplateHelper = Lookup.getDefault().lookup(
				IGlobalTemplateHelper.class);
		this.nodeUserObject = nodeUserObject;
		
		this.globalLogger = Logger.getLogger(this.getClass());
		
		// updateData runs before initTableRowSelectListeners so the table already holds rows when
		// the listener selects row 0 and triggers the first right-pane refresh.
		this.getReadyListeners().add(new IReadyListener() {

			@Override
			public void actionReady(EventObject event) {
				boolean updated = GlobalConfigComponent.this.getController()
						.updateData();
				if (updated) {
					GlobalConfigComponent.this.updateTopComponent();
				}				
				GlobalConfigComponent.this.initTableRowSelectListeners();
			}
		});

	}

	@Override
	protected DefaultBizOperactionBuilder createOperactionBuilder() {
		// Long-parameter mode uses its own operation builder, and createTableListenerWapper makes
		// the matching choice for mouse handling, so both follow the same controller flag.
		if(this.getController().isLongParameter()){//长参
			return new LongParaGlobalOperationBuilder(this);
		}
		return new GlobalOperationBuilder(this);

	}
	
	/**
	 * Mouse handler for long-parameter tables: a right click opens the builder's popup menu at the
	 * pointer and a left double click opens a profile dialog for the selected row.
	 */
	class LongParaTableListenerWapper extends TableListenerWapper{
		LongParaTableListenerWapper(){
			
		}
		
		@Override
		public void mousePressed(final MouseEvent e) {
			Object source = e.getSource();
			if (source instanceof JTable) {
				// Runs before the popup and dialog steps below, which both act on the table's
				// current selection.
				TableUtil.setTableSelectedOnClick((JTable) source,e);
				if(e.getButton() == MouseEvent.BUTTON3){
					JPopupMenu popupMenu = GlobalConfigComponent.this.operactionBuilder.getPopupMenu();
					final JTable table = (JTable) e.getSource();
					popupMenu.show(table, e.getX(), e.getY());        			
				}
				// 双击
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					final TableElement tableElement = GlobalConfigComponent.this
							.getPageElement().getTableElement(
									GlobalConfigComponent.this.getSelectTableIndex());
					final TableDataBean tableDataBean = GlobalConfigComponent.this
							.getPageData().getTableData(
									GlobalConfigComponent.this.getSelectTableIndex());
					// The view row is converted to a model index because node data is kept in
					// model order; if sorting shows model row 3 as view row 0, a double click on
					// view row 0 opens node 3.
					final NodeDataBean rowDataBean = tableDataBean
							.getNodeData(GlobalConfigComponent.this.getSelectTable()
									.convertRowIndexToModel(GlobalConfigComponent.this
											.getSelectTable().getSelectedRow()));
			

					GlobalConfigComponent.this.showDialog(tableElement,
							tableDataBean, rowDataBean);
				}
			} else {
				// A press from a source other than a JTable ends any active cell edit through
				// stopCellEditing, so the edit does not stay open.
				NormalTable table = getSelectTable();
				// 停止编辑状态
				if (table.getCellEditor() != null) {
					table.getCellEditor().stopCellEditing();
				}
			}
		}
	}

	@Override
	protected TableListenerWapper createTableListenerWapper() {
		if(this.getController().isLongParameter()){
			//长参配置
			return new LongParaTableListenerWapper();
		}
		return super.createTableListenerWapper();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GlobalController getController() {
		// The cast holds because both constructors accept only a GlobalController.
		return (GlobalController) super.getController();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentOpened() {
		super.componentOpened();
		// Each listener added here is removed in componentClosed; without that pairing a closed
		// component would keep receiving template and device events.
		this.globalTemplateHelper.addGlobalTemplateListener(this);
		this.globalTemplateHelper.addGlobalDeviceListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentClosed() {
		super.componentClosed();
		this.globalTemplateHelper.removeGlobalTemplateListener(this);
		this.globalTemplateHelper.removeGlobalDeviceListener(this);
		
	}

	/**
	 * 根据模板id查找表格中的行索引，未找到返回-1
	 * 
	 * @param moduleId
	 * @return
	 */
	private int indexOf(int moduleId) {
		// Linear scan of table 0's rows comparing the parsed first-cell value with moduleId; with
		// ids "12" and "7" and moduleId 7 it returns 1. A null row list or no match gives -1.
		List<NodeDataBean> nodeDataBeans = this.getPageData().getTableDatas()
				.get(0).getNodeData().getNodes();
		if (nodeDataBeans == null) {
			return -1;
		}
		for (int i = 0; i < nodeDataBeans.size(); i++) {
			int id;
			Object idObject = nodeDataBeans.get(i).getNodes().get(0).getValue();
			// A null id maps to -1 so it never equals a real id; a non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			id = idObject == null ? -1 : Integer.parseInt(idObject.toString());
			if (id == moduleId) {
				return i;
			}
		}
		return -1;
	}

	public boolean isTemplate() {
		GlobalController globalController = this.getController();
		return	globalController.isTemplate();
	}

	/**
	 * 增加模板信息
	 * 
	 * @param globalTemplateBean
	 */
	private void addTemplate(GlobalTemplateBean globalTemplateBean) {
		// Adds a template's rows in one of three ways: template pages and multi-table device pages
		// decorate the incoming first row with id and name cells and append all incoming rows;
		// single-table device pages append one new row holding id, name and a sub-table of the
		// incoming rows. The caller triggers the redraw.
		PageDataBean pageDataBean = globalTemplateBean
				.getTemplateDetailInfoBean().getPageDataBean();
		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		if (isTemplate()) {//模板传回来的类型页面
			// 设置templateId, templateName列
			NodeDataBean rootNode = tableDataBean.getNodeData();
			if (rootNode != null) {
				// Inserting at positions 0 and 1 shifts the existing cells right, so an incoming
				// row [a, b] becomes [id, name, a, b] and indexOf finds the id in cell 0. Only the
				// first incoming row gets these cells.
				rootNode.getChildAt(0).getNodes().add(0,
						new NodeDataBean("0", 0x0001));
				rootNode.getChildAt(0).getChildAt(0).setValue(
						globalTemplateBean.getTemplateBaseInfoBean()
								.getTemplateId());
	
				rootNode.getChildAt(0).getNodes().add(1,
						new NodeDataBean("0", 0x0004));
				rootNode.getChildAt(0).getChildAt(1).setValue(
						globalTemplateBean.getTemplateBaseInfoBean()
								.getTemplateName());
	
				// The name cell is made read-only and the row is marked as DATABASE-sourced.
				rootNode.getChildAt(0).getChildAt(1).getAtrribute()
						.setEditable(false);
				rootNode.getChildAt(0).getAtrribute().setDataSourceType(
						DataSourceType.DATABASE);
			}
			// An empty table may have a null row list, so one is created before appending.
			if (this.getPageData().getTableData(0).getNodeData().getNodes() == null) {
				this.getPageData().getTableData(0).getNodeData().setNodes(
						new ArrayList<NodeDataBean>());
			}
			this.getPageData().getTableData(0).getNodeData().getNodes().addAll(
					pageDataBean.getTableData(0).getNodeData().getNodes());
		} else {//设备关联的配置页面，按表格数量区分处理
			// The page layout is read to learn how many tables the configuration page has, which
			// picks the single-table or multi-table path.
			PageElement oldPageElement = getConfigPageElement(this.getBusinessBean());
			// 设置templateId, templateName列
			if (this.getPageData().getTableData(0).getNodeData()
					.getNodes() == null) {
				this.getPageData().getTableData(0).getNodeData()
						.setNodes(new ArrayList<NodeDataBean>());
			}
			if(oldPageElement.getTableSize() == 1){//单表：模板数据作为子表挂在新行下
				NodeDataBean rootNode = this.getPageData().getTableData(0)
				.getNodeData();
				NodeDataBean newRowNode = new NodeDataBean();
				newRowNode.setNodes(new ArrayList<NodeDataBean>());
				newRowNode.getNodes().add(
						new NodeDataBean("0", 0x0001));
				newRowNode.getChildAt(0).setValue(
					globalTemplateBean.getTemplateBaseInfoBean()
							.getTemplateId());
		
				newRowNode.getNodes().add(
						new NodeDataBean("0", 0x0004));
				newRowNode.getChildAt(1).setValue(
					globalTemplateBean.getTemplateBaseInfoBean()
						.getTemplateName());
		
				newRowNode.getChildAt(1).getAtrribute()
						.setEditable(false);
				newRowNode.getAtrribute().setDataSourceType(
						DataSourceType.DATABASE);
				// The row is added before the sub-table node is built; since the same object is
				// appended later, the sub-table still ends up in the table, as cell index 2 after
				// id and name.
				rootNode.getNodes().add(newRowNode);
				NodeDataBean subTableNodeDataBean = new NodeDataBean(null, 0x0005);
				subTableNodeDataBean.setNodes(new ArrayList<NodeDataBean>());
				List<NodeDataBean> nodes = pageDataBean.getTableData(0).getNodeData().getNodes();
				if(nodes != null){
					for(NodeDataBean bean: nodes){
						// Null rows and rows without a child list are left out of the sub-table.
						if(bean == null || bean.getNodes() == null)
							continue;
						subTableNodeDataBean.getNodes().add(bean);
					}
					// The sub-table is attached only when the incoming row list is non-null;
					// otherwise the new row holds just the id and name cells.
					newRowNode.getNodes().add(subTableNodeDataBean);
				}				
			}else{//多表
				// 设置templateId, templateName列
				NodeDataBean rootNode = tableDataBean.getNodeData();
				if (rootNode != null) {
					rootNode.getChildAt(0).getNodes().add(0,
							new NodeDataBean("0", 0x0001));
					rootNode.getChildAt(0).getChildAt(0).setValue(
							globalTemplateBean.getTemplateBaseInfoBean()
									.getTemplateId());
		
					rootNode.getChildAt(0).getNodes().add(1,
							new NodeDataBean("0", 0x0004));
					rootNode.getChildAt(0).getChildAt(1).setValue(
							globalTemplateBean.getTemplateBaseInfoBean()
									.getTemplateName());
		
					rootNode.getChildAt(0).getChildAt(1).getAtrribute()
							.setEditable(false);
					rootNode.getChildAt(0).getAtrribute().setDataSourceType(
							DataSourceType.DATABASE);
				}
				if (this.getPageData().getTableData(0).getNodeData().getNodes() == null) {
					this.getPageData().getTableData(0).getNodeData().setNodes(
							new ArrayList<NodeDataBean>());
				}
				this.getPageData().getTableData(0).getNodeData().getNodes().addAll(
						pageDataBean.getTableData(0).getNodeData().getNodes());
			}
		}
	}
	
	/**
	 * Reads the page element through the IGlobalConfigHelper service from Lookup, using the query
	 * protocol mode of this component's tree node.
	 */
	private PageElement getConfigPageElement(BusinessBean businessBean){
		IGlobalConfigHelper configHelper = Lookup.getDefault().lookup(
				IGlobalConfigHelper.class);
		int queryProtocolMode = nodeUserObject.getQueryProtocolMode();
		return configHelper.readPageElement(ClientInfoFactory.create(0), businessBean, queryProtocolMode);
	}

	/**
	 * 修改模板
	 * 
	 * @param row
	 *            ;表格行索引
	 * 
	 * @param globalTemplateBean
	 *            ;模板详细信息bean
	 */
	private void updateTemplate(int row, GlobalTemplateBean globalTemplateBean) {
		// Applies the same decoration as addTemplate, but replaces the row at the given index
		// instead of appending, then redraws itself. If the index is not below the row count, the
		// table is left as it is.
		PageDataBean pageDataBean = globalTemplateBean
				.getTemplateDetailInfoBean().getPageDataBean();
		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		if (isTemplate()) {
			// 设置templateId, templateName列
			NodeDataBean rootNode = tableDataBean.getNodeData();
			if (rootNode != null) {
				rootNode.getChildAt(0).getNodes().add(0,
						new NodeDataBean("0", 0x0001));
				rootNode.getChildAt(0).getChildAt(0).setValue(
						globalTemplateBean.getTemplateBaseInfoBean()
								.getTemplateId());
	
				rootNode.getChildAt(0).getNodes().add(1,
						new NodeDataBean("0", 0x0004));
				rootNode.getChildAt(0).getChildAt(1).setValue(
						globalTemplateBean.getTemplateBaseInfoBean()
								.getTemplateName());
	
				rootNode.getChildAt(0).getChildAt(1).getAtrribute()
						.setEditable(false);
				rootNode.getChildAt(0).getAtrribute().setDataSourceType(
						DataSourceType.DATABASE);
			}
			List<NodeDataBean> nodes = this.getPageData().getTableData(0)
			.getNodeData().getNodes();
			//行号可能超过nodes的大小
			if(nodes != null && nodes.size() > row)
				nodes.set(row, rootNode.getChildAt(0));
		} else {
			PageElement oldPageElement = getConfigPageElement(this.getBusinessBean());
			// 设置templateId, templateName列
			if (this.getPageData().getTableData(0).getNodeData()
					.getNodes() == null) {
				this.getPageData().getTableData(0).getNodeData()
						.setNodes(new ArrayList<NodeDataBean>());
			}
			if(oldPageElement.getTableSize() == 1){
				NodeDataBean newRowNode = new NodeDataBean();
				newRowNode.setNodes(new ArrayList<NodeDataBean>());
				newRowNode.getNodes().add(
						new NodeDataBean("0", 0x0001));
				newRowNode.getChildAt(0).setValue(
					globalTemplateBean.getTemplateBaseInfoBean()
							.getTemplateId());
		
				newRowNode.getNodes().add(
						new NodeDataBean("0", 0x0004));
				newRowNode.getChildAt(1).setValue(
					globalTemplateBean.getTemplateBaseInfoBean()
						.getTemplateName());
		
				newRowNode.getChildAt(1).getAtrribute()
						.setEditable(false);
				newRowNode.getAtrribute().setDataSourceType(
						DataSourceType.DATABASE);
				List<NodeDataBean> nodes = this.getPageData().getTableData(0)
					.getNodeData().getNodes();
				if(nodes != null && nodes.size() > row)
				//根据行号更换结点
					nodes.set(row, newRowNode);
				NodeDataBean subTableNodeDataBean = new NodeDataBean(null, 0x0005);
				subTableNodeDataBean.setNodes(new ArrayList<NodeDataBean>());
				List<NodeDataBean> templateNodes = pageDataBean.getTableData(0).getNodeData().getNodes();
				if(templateNodes != null){
					for(NodeDataBean bean: templateNodes){
						if(bean == null || bean.getNodes() == null)
							continue;
						subTableNodeDataBean.getNodes().add(bean);
					}
					newRowNode.getNodes().add(subTableNodeDataBean);
				}				
			}else{
				NodeDataBean rootNode = tableDataBean.getNodeData();
				if (rootNode != null) {
					rootNode.getChildAt(0).getNodes().add(0,
							new NodeDataBean("0", 0x0001));
					rootNode.getChildAt(0).getChildAt(0).setValue(
							globalTemplateBean.getTemplateBaseInfoBean()
									.getTemplateId());
		
					rootNode.getChildAt(0).getNodes().add(1,
							new NodeDataBean("0", 0x0004));
					rootNode.getChildAt(0).getChildAt(1).setValue(
							globalTemplateBean.getTemplateBaseInfoBean()
									.getTemplateName());
		
					rootNode.getChildAt(0).getChildAt(1).getAtrribute()
							.setEditable(false);
					rootNode.getChildAt(0).getAtrribute().setDataSourceType(
							DataSourceType.DATABASE);
				}
				List<NodeDataBean> nodes = this.getPageData().getTableData(0)
					.getNodeData().getNodes();
				if(nodes != null && nodes.size() > row)
				//根据行号更换结点
					nodes.set(row, rootNode.getChildAt(0));
			}
			
		}
		this.updateTopComponent();
	}

	/**
	 * 删除模板
	 * 
	 * @param moduleId
	 *            ;底层模块Id
	 */
	private void removeTemplate(int moduleId) {
		// Removes the first row whose cell-0 id equals moduleId and returns at once, so the loop
		// never continues over shifted indexes. There is no null-list check; callers only reach it
		// after indexOf found the id, which implies the list exists.
		List<NodeDataBean> nodeDataBeans = this.getPageData().getTableDatas()
				.get(0).getNodeData().getNodes();
		for (int i = 0; i < nodeDataBeans.size(); i++) {
			int id;
			Object idObject = nodeDataBeans.get(i).getNodes().get(0).getValue();
			id = idObject == null ? -1 : Integer.parseInt(idObject.toString());
			if (id == moduleId) {
				nodeDataBeans.remove(i);
				return;
			}
		}
	}

	@Override
	public void onRecieveGlobalTemplateAdd(List<GlobalTemplateBean> list) {
		// A template is added only if its id is not already in the table and its type equals the
		// business bean's config ID. Because the row is added before the next iteration, a
		// repeated id later in the same list is skipped.
		for (GlobalTemplateBean globalTemplateBean : list) {
			if (this.indexOf(globalTemplateBean.getTemplateBaseInfoBean()
					.getTemplateId()) == -1
					&& globalTemplateBean.getTemplateBaseInfoBean()
							.getTemplateType() == this.getController()
							.getBusinessBean().getConfigID()) {
				this.addTemplate(globalTemplateBean);
				this.updateTopComponent();
			}
		}
	}

	@Override
	public void onRecieveGlobalTemplateDelete(List<Integer> moduleIds) {
		// Ids not present in the table are ignored; each removal redraws the table.
		for (int moduleId : moduleIds) {
			if (this.indexOf(moduleId) > -1) {
				this.removeTemplate(moduleId);
				this.updateTopComponent();
			}
		}
	}

	@Override
	public void onRecieveGlobalTemplateModify(List<GlobalTemplateBean> list) {
		for(GlobalTemplateBean globalTemplateBean : list){
			// 只处理与当前业务类型一致的模板
			if(globalTemplateBean.getTemplateBaseInfoBean().getTemplateType() != this.getController().getBusinessBean().getConfigID())	continue ;
			// Templates whose id is not in the table are ignored; updateTemplate redraws on its
			// own.
			int index = this.indexOf(globalTemplateBean.getTemplateBaseInfoBean().getTemplateId());
			if(index > -1){
				this.updateTemplate(index, globalTemplateBean);
			}
		}
	}

	@Override
	public void onRecieveGlobalTemplateDeviceBindingChange(List<Integer> moduleIds) {
		
		// Only a binding change for the template in the currently selected row matters, since the
		// right pane shows that row's bindings.
		if(null== moduleIds || moduleIds.isEmpty()){
			Logger.getLogger(this.getClass()).debug("Method onRecieveGlobalTemplateDeviceBindingChange : moduleIds.isEmpty");
			return ;
		}
		
		NormalTable table = this.getTable(0);
		int selectedRow = table.getSelectedRow();
        int selectedModelRowIndex = -1;
        try {
        	// With no selection the model index stays -1: either the conversion returns -1 or it
        	// throws and the default is kept. The method then returns.
        	selectedModelRowIndex = table.convertRowIndexToModel(selectedRow);
        }
        catch (Exception ex) {
        	Logger.getLogger(this.getClass()).debug("Method onRecieveGlobalTemplateDeviceBindingChange : error" + ex.toString());
        }
        
        if(-1 == selectedModelRowIndex){
        	return ;
        }
		
		int index = -1;
		
		for(int moduleId : moduleIds){
			index = this.indexOf(moduleId);
			
			if(index < 0)
				continue ;
			
			if(index == selectedModelRowIndex){
				// Passing null bind ids makes fireRefreshRightPropertyScrollPane fetch them from
				// the parent component. It also updates templateBinded before updateOperations
				// runs on the next line.
				this.fireRefreshRightPropertyScrollPane(moduleId, null);
				//同步setEnable到Table的Operaction
				this.getOperactionBuilder().updateOperations(this);
			}
		}//end for
	}
	
	
	/**
	 * 判断设备返回的下发结果是否成功
	 * @param bean
	 */
	private boolean isSuccess(TemplateRpcDetailErrInfoBean bean){
		// Success needs all three codes: errCode 0, errType 0 and cmdErrCode 1. For example,
		// errCode 0, errType 0 and cmdErrCode 2 gives false.
		return (bean.getErrCode()==0 && bean.getErrType()==0 && bean.getCmdErrCode()==1);
	}
	
	/**
	 * Builds a header of the form "<operName><operation>, <templateName><name>, <operNE><NE>,
	 * <deviceResult>:<state>" and shows it in one of three ways: with network-management error
	 * text, with device command error details, or as a plain result with the extra error info.
	 */
	@Override
	public void onRecieveDeviceMsg(TemplateRpcDetailErrInfoBean deviceRpcDetailErrInfoBean) {
		//非当前业务的模板类型或比较操作不处理
		if(deviceRpcDetailErrInfoBean.getTemplateType()!=this.getController().getBusinessBean().getConfigID() ||
			DeviceMsgUtil.isCompareMsg(deviceRpcDetailErrInfoBean.getTemplateOperation()))	return ;
		
		List<String> errorList = new ArrayList<String>();
		boolean isSuccess = isSuccess(deviceRpcDetailErrInfoBean);
		//操作
		String operationDesc = DeviceMsgUtil.getOperation(deviceRpcDetailErrInfoBean.getTemplateOperation());
		globalLogger.debug("Receive Device Message : " + operationDesc);
		String operNameResString = this.bundle.getString("operName");
		String templateNameResString = this.bundle.getString("templateName");
		String operTargetResString = this.bundle.getString("operNE");
		String operResultResString = this.bundle.getString("deviceResult");
		
		// The NE label is the string form of the configuration tree entry found by the message's
		// NE id.
		String operNeName = CoreUtils.getIConfigTreeManager().find(deviceRpcDetailErrInfoBean.getNeId()).toString();
		// operState 1 or 0 selects the bundle key operState_1 or operState_0.
		int operState = isSuccess?1:0;
		String operStateResString = this.bundle.getString("operState_"+operState);		
		
		StringBuilder errorStringBuilder = new StringBuilder();
		errorStringBuilder.append(operNameResString).append(operationDesc).append(", ").append(templateNameResString).append(deviceRpcDetailErrInfoBean.getTemplateName()).append(", ").append(operTargetResString).append(operNeName).append(", ").append(operResultResString).append(":").append(operStateResString);
		
		//网管错误码不为0的情况
		ErrorCode errorCode = new ErrorCode(deviceRpcDetailErrInfoBean.getErrType(),deviceRpcDetailErrInfoBean.getErrCode());
		// This branch needs both errCode and errType to be nonzero. A message with errCode 3,
		// errType 0 and cmdErrCode 1 fails isSuccess but skips this branch and reaches the
		// default-type output with the operState_0 text.
		if(deviceRpcDetailErrInfoBean.getErrCode() != 0 && deviceRpcDetailErrInfoBean.getErrType()!=0){
			errorStringBuilder.append(Const.LINE_SEPARATOR);
			String nmsErrorInfor = this.bundle.getString("nm_info_error");
			errorStringBuilder.append(nmsErrorInfor);
			String errorDatail = ErrorCodeUtil.getErrorCodeMsg(errorCode);
			errorStringBuilder.append(errorDatail);
			errorStringBuilder.append("; ");
			errorStringBuilder.append(deviceRpcDetailErrInfoBean.getExtErrInfo());
			errorList.add(errorStringBuilder.toString());
			printErrorMessage(errorList, IMessageBox.ERROR_TYPE);
			return ;
		}
		//设备返回删除、添加等操作错误
		if(deviceRpcDetailErrInfoBean.getCmdErrCode() != 1){
			errorStringBuilder.append(Const.LINE_SEPARATOR);
			String deviceErrorInfor = this.bundle.getString("device_info_error");
			errorStringBuilder.append(deviceErrorInfor);
			GlobalTemplateOperateErrorBean errorBean = DeviceMsgUtil.getOperateErrorBean(deviceRpcDetailErrInfoBean);
			// When no error bean is found, only the header and the device_info_error text are
			// shown.
			if(null != errorBean){
				List<String> detaiList = errorBean.getErrorDetailList();
				if(!detaiList.isEmpty()){
					errorStringBuilder.append(errorBean.getErrorSummary()).append(", ");
					StringBuilder buffer = new StringBuilder();
					int count = detaiList.size();
					// Each detail ends with ";" and all but the last are followed by a line
					// separator, so ["a", "b"] becomes "a;" + separator + "b;".
					for(int i = 0; i< count; i++){
						buffer.append(detaiList.get(i)).append(";");
						if(i!=count-1)
							buffer.append(Const.LINE_SEPARATOR);
					}
					errorStringBuilder.append(buffer);				
					
				}else{
					errorStringBuilder.append(errorBean.getErrorSummary()).append(" ");
				}
			}
			errorList.add(errorStringBuilder.toString());
			printErrorMessage(errorList, IMessageBox.ERROR_TYPE);
			return ;
		}
		// Reached only when cmdErrCode is 1 and errCode or errType is 0; shown with DEFAULT_TYPE
		// rather than ERROR_TYPE.
		errorStringBuilder.append(" ");
		errorStringBuilder.append(deviceRpcDetailErrInfoBean.getExtErrInfo());
		operationDesc = errorStringBuilder.toString();
		errorList.add(operationDesc);
		printErrorMessage(errorList, IMessageBox.DEFAULT_TYPE);
	}
	
	
	@Override
	public void onRecieveDeviceMsgEnd( List<TemplateRpcDetailErrInfoBean> deviceRpcDetailErrInfoBeans)
	{
		
	}
	

	public GlobalTemplateTreeNodeUserObject getTreeNodeUserObject() {
		return this.nodeUserObject;
	}
	
	/**
	 * Whether the selected template has bind targets; written by
	 * fireRefreshRightPropertyScrollPane and read through synchronized accessors.
	 */
	private boolean templateBinded = false;
	public synchronized boolean getTemplateBinded() {
		return this.templateBinded;
	}

	public synchronized void setTemplateBinded(boolean hasBinded) {
		this.templateBinded = hasBinded;
	}


	private void fireRefreshRightPropertyScrollPane(int templateId,long[] bindedTargetIds){
		
		// Refreshes the parent's right property pane for a template. The NE type comes from the
		// tree node, except for two page indexes where the business bean's NE type is used
		// instead. Config-type templates and a missing parent return early and leave
		// templateBinded unchanged.
		GlobalTemplateTreeNodeUserObject node = getTreeNodeUserObject();
		
		int neType = node.getNodeNeType();
		if(node.getNodePageIndex() == 0x13c9 || node.getNodePageIndex() == 0x13ca
				)
			neType = this.getController().getBusinessBean().getNeType();
		
		GlobalTemplateType templateType = node.getTemplateType();
		if(GlobalTemplateType.GlobalTemplateType_config.equals(templateType)){
			return ;
		}
		
		GlobalTemplateTopComponent parentTopComponent = GloabalTemplateUtils.getParentComponent(this, GlobalTemplateTopComponent.class);
		
		if(null == parentTopComponent){
			return ;
		}
		// Bind ids are fetched only when none were given and the id is non-negative; if getBindIds
		// throws, the error is logged and the ids stay null.
		if(null == bindedTargetIds && templateId >= 0){
			try{
				bindedTargetIds = parentTopComponent.getBindIds(templateId);
				Logger.getLogger(this.getClass()).debug("Method fireRefreshRightPropertyScrollPane : bindedTargetIds.length == "+bindedTargetIds.length +", templateId = " + templateId);
			}catch(Exception ex){
				Logger.getLogger(this.getClass()).error("Method fireRefreshRightPropertyScrollPane : error, templateId = " + templateId);
				LogUtil.error(ex);
			}
		}
		
		//设置模板是否被绑定
		boolean isBinded = null != bindedTargetIds && bindedTargetIds.length > 0;
		setTemplateBinded( isBinded);
		
		parentTopComponent.refreshRightPropertyScrollPane( neType,node.getExcludeNETypes(),templateType, bindedTargetIds);
	}
	

	/**
	 * 选中表格的一行，刷新相关面板信息
	 * @param selectedRowIndex
	 */
	private void fireSelectTableRowAction(int selectedRowIndex){
		// Reads cell (row, 0) from the configuration's page data. A negative index does nothing, a
		// null cell returns, and a non-numeric id refreshes the pane with -1, which shows it as
		// unbound.
		if(selectedRowIndex>=0){
			NodeDataBean nodeDataBean = this.getConfiguration().getPageData().getTableData(0).getNodeData(selectedRowIndex, 0);
			if(null==nodeDataBean) return ;
			Object templateIdObject = nodeDataBean.getValue();
			if(!GloabalTemplateUtils.isNumericString(templateIdObject)){
				this.fireRefreshRightPropertyScrollPane(-1, null);
				return ;
			}
			int templateId = Integer.parseInt(templateIdObject.toString());
			this.fireRefreshRightPropertyScrollPane(templateId, null);
		}		
	}
	

	
	/**
	 * 初始化表格选中行变化的监听器
	 */
	private void initTableRowSelectListeners()
	{
		// The listener acts only when exactly one row is selected and converts that view index to
		// a model index. Selecting row 0 afterwards fires the listener once, so the right pane is
		// filled as soon as the table shows data.
		final NormalTable table =  this.getTable(0);
		 ListSelectionListener listSelectionListener = new ListSelectionListener() {
	            public void valueChanged(ListSelectionEvent e) {
	                int selectedRowCount = table.getSelectedRowCount();
	                if(1!= selectedRowCount) return ;
	                ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
	                // With one row selected, the max selection index is that row.
	                int viewSelectedIndex = selectionModel.getMaxSelectionIndex();
	                if(-1 == viewSelectedIndex) return ;
	                int modelSelectedIndex = table.convertRowIndexToModel(viewSelectedIndex);
	                fireSelectTableRowAction(modelSelectedIndex);
	            } 
		 };
		 table.getSelectionModel().addListSelectionListener(listSelectionListener);
		 int tableRowCount = table.getRowCount();
		 if(tableRowCount>0)
		 	table.changeSelection(0, 0, false, false);
	}
	public void showDialog(TableElement tableElement,
			TableDataBean tableDataBean, NodeDataBean rowDataBean) {
		// The dialog comes from createBizDialog, which subclasses can override.
		final AbstractBizDialog dialog = this.createBizDialog(tableElement,
				tableDataBean, rowDataBean);

        dialog.setVisible(true);
    }
	protected AbstractBizDialog createBizDialog(TableElement tableElement,
			TableDataBean tableDataBean, NodeDataBean rowDataBean) {

		// The choice depends only on the business bean's config ID: 5716 gives
		// XdslModeProfileDialog, 5717 gives XdslLineSpecProfileDialog, and any other ID returns
		// null.
		if (getBusinessBean().getConfigID() == 5716) {
			return new XdslModeProfileDialog(this, tableElement, tableDataBean,
					rowDataBean);
		} else if (getBusinessBean().getConfigID() == 5717) {
			return new XdslLineSpecProfileDialog(this, tableElement, tableDataBean,
					rowDataBean);
		} 
		return null;
	}
}
