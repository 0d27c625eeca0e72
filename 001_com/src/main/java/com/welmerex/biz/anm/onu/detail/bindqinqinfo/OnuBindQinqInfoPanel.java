/*
 * Shows the QinQ entries bound to one ONU in a read-only table and lets the user change a selected
 * entry. queryData refills the table model from the helper's query result. showModifyDialog, also
 * reachable through the callback stored on the table, opens the edit dialog and passes the
 * confirmed bean to modifyQinqData. That method runs a background worker that reads a device
 * configuration page, finds the sub-table row matching the selected entry's twelve VLAN and action
 * fields, overwrites those fields, writes the page back, reads it again to confirm, and re-queries
 * on success. selectedBean and isModifying are shared by the dialog step, the worker and the
 * callback, and the label at the bottom reports progress and errors.
 */
package com.welmerex.biz.anm.onu.detail.bindqinqinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.detail.AbstractOnuBizConfigPanel;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.TablePopupMenuAdapter;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.onu.IOnuBindQinqInfoHelper;
import com.welmerex.interfaces.anm.onu.OnuQinqResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.openide.util.Lookup;

/**
 * onu绑定的qinq业务信息
 */
public class OnuBindQinqInfoPanel extends AbstractOnuDetailPanel {
	/**
	 * Supplies the dialog title and the status texts for the modify flow.
	 */
	ResourceBundle bundle = ResourceManager.getBundle(OnuBindQinqInfoPanel.class);
	
	private IOnuBindQinqInfoHelper helper = Lookup.getDefault().lookup(IOnuBindQinqInfoHelper.class);
	private JPanel panel;
	private JScrollPane jsp = new JScrollPane();
	private OnuBindQinqTableModel onuQinqInfoModel;
	private JTable onuQinqInfoTable;
	/**
	 * Set when the modify dialog opens; the worker's row matching compares device rows against
	 * this bean, so it must stay unchanged until the worker finishes.
	 */
	private OnuQinqResultBean selectedBean;
	
	/**
	 * Config page IDs passed to readPageElement; getQinqPageIndex chooses between the two.
	 */
	private static final int PAGE_INDEX_HAS_CAP = 9969;
	private static final int PAGE_INDEX_NO_CAP = 9968;
	
	IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
  	private JLabel errorMsgText = new JLabel();
  	/**
  	 * True from the start of modifyQinqData until the worker's done() ends, and exposed through
  	 * the callback's isModifying.
  	 */
  	private boolean isModifying = false;
  	
  	/**
  	 * Child positions of the twelve QinQ fields inside a sub-table row, in the same order as
  	 * getArrayFromBean returns its values; value i is read from or written to child
  	 * qinqDomainFieldIndex[i]. For example, the first old VLAN sits at child 3, the first action
  	 * at 5 and the fourth new VID at 26.
  	 */
  	private int[] qinqDomainFieldIndex = {3, 5, 8, 9, 11, 14, 15, 17, 20, 21, 23, 26 };
  	protected static final int MAIN_TABLE_INDEX = 0;
  	protected static final int SUB_TABLE_INDEX = 1;
	
	/**
	 * Builds the panel lazily on the first call, so the model and table exist only after that.
	 */
	public JComponent getContent() {
		if(panel == null){
			init();
		}
		return panel;
	}
	
	@Override
	public void clear() {
		super.clear();
		// Removes the table from view; queryData puts it back.
		jsp.setViewportView(null);
		errorMsgText.setText("");
	}
	
	public void init(){
		// The model starts empty and gets its rows from queryData.
		onuQinqInfoModel = new OnuBindQinqTableModel(new Vector<OnuQinqResultBean>());
		initTable();
		panel = JPanelFactory.createPanel(new BorderLayout());
		panel.add(jsp,BorderLayout.CENTER);
		panel.add(errorMsgText, BorderLayout.SOUTH);
		
		UIUtil.setBorder(panel, 0, 0, 0 , 0);
	}
	
	public String getTitle() {
		return ResourceManager.getMessage(OnuBindQinqInfoPanel.class, "ont_bind_qinq_info");
	}

	public boolean isAvailable(){
		return neBean != null && NeObjectUtil.isAN5516Series(neBean.getNeType());
	}

	private void initTable() {
		onuQinqInfoTable =  TableFactory.createSortableTable(onuQinqInfoModel);
		// Auto-resize is off so the preferred widths below hold and the scroll pane scrolls
		// horizontally.
		onuQinqInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		Integer[] colWidths = onuQinqInfoModel.getColWidths();
		int columCount = colWidths.length;
		TableColumnModel columnModel =  onuQinqInfoTable.getColumnModel();
		for (int col = 0; col < columCount; col++) {
			columnModel.getColumn(col).setPreferredWidth(colWidths[col]);
		}
		TablePopupMenuAdapter tableMouseAdapter = new TablePopupMenuAdapter(onuQinqInfoTable,
				"NeManager/Popup/OnuBindQinqInfo", neBean, null,true){
			@Override
			protected boolean onMenuShow(Point point) {
				//这里设置上下文对象为父窗口选择项
				setSelectedBean(OnuBindQinqInfoPanel.this.ontBean);
				return super.onMenuShow(point);
			}
		};
	    onuQinqInfoTable.addMouseListener(tableMouseAdapter);
	    
		// Publishes a callback under this key, so code that holds the table can open the modify
		// dialog and check whether a modification is running.
		onuQinqInfoTable.putClientProperty(
				"onu_bind_qinq_info_callback",
				new OnuBindingQinqCallBack());
	}	
	
	public ErrorCode queryData() {
    	// Rows are cleared before the query, so a failed query leaves an empty table.
    	if(onuQinqInfoModel != null ){
    		clearModel(onuQinqInfoModel);
    	}
		// Without an ONU the method returns before the table is put into view.
		if (ontBean == null)
			return new ErrorCode();
		
		List<OnuQinqResultBean>  beans = new ArrayList<OnuQinqResultBean>();
		// The helper fills the beans list; rows are added only when the call succeeds.
		ErrorCode errorCode = helper.queryOnuBindQinqInfo(ClientInfoFactory.create(0), ontBean.getNeId(), ontBean.getId(), beans);
    	if(ErrorCodeUtil.isSuccess(errorCode) ){
    		for(OnuQinqResultBean bean : beans){
    			onuQinqInfoModel.addObject(bean);
    		}
    	}
    	else{
    		String errorMsg = ResourceManager.getMessage(AbstractOnuBizConfigPanel.class, "queryFailed");
    		errorMsg += ErrorCodeUtil.getErrorMsg(errorCode);
    		printErrorInfo(errorMsg);
    	}
    	// The table is shown on success and on failure; the returned ErrorCode is always a fresh
    	// one, and failures appear only in the status label.
    	jsp.setViewportView(onuQinqInfoTable);
		return new ErrorCode();
	}
	
	private void clearModel(DefaultTableModel model) {
		// Always removes row 0 through the model's removeRow, which also drops the matching bean.
		while(model.getRowCount() > 0){
			model.removeRow(0);
		}
	}
	
	protected boolean useTimer() {
		return true;
	}
	
	private void printErrorInfo(final String errString) {
		// The modify worker reports its failures here too, so the label is changed on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				errorMsgText.setForeground(Color.RED);
				errorMsgText.setText(errString);
			}
		});
	}	
	
	/**
	 * Black text marks progress messages; the label is set immediately, without invokeLater.
	 */
	private void printCommandInfo(String infoString){
		errorMsgText.setForeground(Color.BLACK);
		errorMsgText.setText(infoString);
	}
	
	public OnuQinqResultBean getSelectedBean() {
		// Returns null when nothing is selected or the table has no columns.
		int selectedRow = onuQinqInfoTable.getSelectedRow();
		if(selectedRow < 0 || onuQinqInfoTable.getColumnCount() == 0)
			return null;
		
		// The table is sortable, so the view row is converted to a model row before the bean is
		// looked up.
		Object rowObject = onuQinqInfoModel.getBeanByRow(onuQinqInfoTable.convertRowIndexToModel(selectedRow));
		if (rowObject instanceof OnuQinqResultBean)
			return (OnuQinqResultBean) rowObject;
		else
			return null;
	}
	
	class OnuBindingQinqCallBack implements IOnuBindingQinqCallBack {

		@Override
		public void showModifyDialog() {
			OnuBindQinqInfoPanel.this.showModifyDialog();
		}

		@Override
		public boolean isModifying() {
			return isModifying;
		}
	}
	
	/**
	 * Addresses the NE for both read and write, using the NE object ID as both NE ID and object
	 * ID, and attaches the write privilege ID.
	 */
	private BusinessBean createBusiness(){
		BusinessBean busiBean  = new BusinessBean();
		busiBean.setNeID(getNeBean().getObjId());
		busiBean.setObjectID(getNeBean().getObjId());
        busiBean.setNeType(getNeBean().getNeType());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        //设置写操作的权限值
        cmdPrivOperId.setWriteOperId(1236100);
        busiBean.setCmdPrivOperId(cmdPrivOperId);
        return busiBean;
	}
	
	/**
	 * 根据是否含有绑定ID显示不同的界面
	 */
	private int getQinqPageIndex(){
		// Returns PAGE_INDEX_HAS_CAP only when the NE frame is open, its capability data exists
		// and the profile bind ID version is 1; any missing piece falls back to PAGE_INDEX_NO_CAP.
		AbstractNmFrame frame =  NmWindowManager.getDefault().getNmFrame(getNeBean().getObjId());
		if(frame != null){
			DeviceCapabilityBean capBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			if (capBean != null && capBean.getCapability() != null) {
				int capProfileBindId  =  capBean.getCapability().getProfileBindIdVersion();
				if (capProfileBindId == 1) {
					return PAGE_INDEX_HAS_CAP;
				}
			}
		}
		
		return PAGE_INDEX_NO_CAP;
	}
	
	
	public void showModifyDialog(){
		// The selection is recorded before the dialog opens, and the worker later matches device
		// rows against it.
		selectedBean = getSelectedBean();
		ModifyQinqBindingDialog dialog = new ModifyQinqBindingDialog(WindowUtil.getCurrentFrame(), bundle.getString("dialog.title") , selectedBean);
		// The modification starts only when the dialog is confirmed.
		if(dialog.showDialog()){
			modifyQinqData(dialog.getModifiedOnuQinqResultBean());
		}
	}
	
	private void modifyQinqData(final OnuQinqResultBean modifiedBean){
		// Set before the worker starts, and cleared in done() whatever the outcome.
		isModifying = true;
		printCommandInfo(bundle.getString("modifying"));
		SwingWorker<ErrorCode, Void> executeWorker = new SwingWorker<ErrorCode , Void>(){

			@Override
			protected ErrorCode doInBackground() throws Exception {
				// Reads the page layout for the chosen config page, then initPageData builds one
				// empty table-data entry per table element.
				BusinessBean readBusinessBean = createBusiness();
				readBusinessBean.setConfigID(getQinqPageIndex());
				PageElement pageElement = bizHelp.readPageElement(readBusinessBean);
				PageDataBean pageDataBean =new PageDataBean();
				initPageData(pageDataBean, pageElement);
				
				TableDataBean tableDataBean = pageDataBean.getTableData(MAIN_TABLE_INDEX);
				
				// Builds one new main-table row. On the capability page, child 0 takes the QinQ
				// index and child 1 the name; otherwise child 0 takes the name.
				List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(pageElement.getTableElement(MAIN_TABLE_INDEX), tableDataBean, 1, readBusinessBean);
				if(getQinqPageIndex() == PAGE_INDEX_HAS_CAP){
					newRowDataBeans.get(0).getChildAt(0).setValue(modifiedBean.getQinqIndex());
					newRowDataBeans.get(0).getChildAt(1).setValue(modifiedBean.getQinqName());
				}else{
					newRowDataBeans.get(0).getChildAt(0).setValue(modifiedBean.getQinqName());
				}
				tableDataBean.getNodeData().setNodes(newRowDataBeans);
				
				ConfigErrorMessage errorMessage = new ConfigErrorMessage();
				// This read fills the sub table with the device's current rows, which
				// getModifiedRow then searches.
				ErrorCode errorCode = bizHelp.readDeviceConfiguration(ClientInfoFactory.create(0), readBusinessBean, pageDataBean, false, errorMessage);
				
				if(ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage) ){
					 //查询前先找出数据库中与选择项相同的数据序号
					if (getModifiedRow(pageDataBean) == -1) {
						printErrorInfo(bundle.getString("errorData"));
						// Every failure path returns this same ErrorCode; done() acts only on
						// success, and the message is printed here beforehand.
						return new ErrorCode(120, 99999L);
					}
					// 修改数据
					modifyPageDatabean(pageDataBean, modifiedBean);
					// 写入
					errorCode = bizHelp.writeDeviceConfiguration(ClientInfoFactory.create(0), readBusinessBean, pageDataBean, errorMessage);
					if (ErrorCodeUtil.isSuccess(errorCode)
							&& ErrorCodeUtil.isSuccess(errorMessage)) {
						// 写完重新读数据库，看是否成功
						errorCode = bizHelp.readDeviceConfiguration(ClientInfoFactory
								.create(0),
								readBusinessBean, pageDataBean, false, errorMessage);
						// The re-read after the write confirms the change; a failed re-read turns
						// the result into the failure code.
						if (!ErrorCodeUtil.isSuccess(errorCode)
								|| !ErrorCodeUtil.isSuccess(errorMessage)) {
							printErrorMessage(errorCode, errorMessage);
							errorCode = new ErrorCode(120, 99999L);
						}
						
						return errorCode;
					} else {
						printErrorMessage(errorCode, errorMessage);
						return new ErrorCode(120, 99999L);
					}
				}
				else{
					printErrorMessage(errorCode, errorMessage);
					return new ErrorCode(120, 99999L);
				}
			}

			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					if (ErrorCodeUtil.isSuccess(errorCode)) {
						printCommandInfo(bundle.getString("modifyDone"));
						queryData();
					}
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
					printErrorMessage(new ErrorCode(120, 99999L), null);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
					printErrorMessage(new ErrorCode(120, 99999L), null);
				} finally {
					isModifying = false;
				}
			}
		};
		
		executeWorker.execute();
	}
	
	/**
	 * Joins the error code's message with the config error message, skipping any part that is null
	 * or successful; nothing is shown when both parts are skipped.
	 */
	protected void printErrorMessage(ErrorCode errCode, ConfigErrorMessage errMessage) {
		StringBuilder errString = new StringBuilder();
		if(errCode != null && !ErrorCodeUtil.isSuccess(errCode)){
			errString.append(ErrorCodeUtil.getErrorCodeMsg(errCode));
		}
		if(errMessage != null && !ErrorCodeUtil.isSuccess(errMessage)){
			errString.append(ErrorCodeUtil.getErrorMsg(errMessage));
		}
		
		if(!errString.toString().isEmpty()){
			printErrorInfo(errString.toString());
		}
	}
	
	private void modifyPageDatabean(PageDataBean pageDataBean,
			OnuQinqResultBean modifiedBean) {
		// Searches again with the same selectedBean, so this finds the row located before the
		// write.
		int modifyRowIndex = getModifiedRow(pageDataBean);

		NodeDataBean modifyQinqBean = pageDataBean.getTableData(SUB_TABLE_INDEX).getNodeData().getChildAt(modifyRowIndex);

		// Value i goes to child qinqDomainFieldIndex[i]; for example, the edited first new VID
		// lands at child 8.
		Object[] onuBindQinqFieldIndex = getArrayFromBean(modifiedBean);
		for (int i = 0; i < qinqDomainFieldIndex.length; i++) {
			modifyQinqBean.getChildAt(qinqDomainFieldIndex[i]).setValue(
					onuBindQinqFieldIndex[i]);
		}
	}

	/**
	 * Returns the index of the first sub-table row whose twelve fields all match selectedBean, or
	 * -1 when no row matches.
	 */
	private int getModifiedRow(PageDataBean pageDataBean) {
		TableDataBean subDataBean = pageDataBean.getTableData(SUB_TABLE_INDEX);
		for (int i = 0; i < subDataBean.getNodeData().getChildCount(); i++) {
			NodeDataBean rowDataBean = subDataBean.getNodeData().getChildAt(i);
			boolean isSameValue = true;
			for (int j = 0; j < qinqDomainFieldIndex.length; j++) {
				if (!isSameValueWithSelectRowField(rowDataBean, j)) {
					isSameValue = false;
				}
			}
			if (isSameValue) {
				return i;
			}
		}
		return -1;
	}
	
	private void initPageData(PageDataBean newPageData,PageElement newPageElement){
		// Tables are created only once; page data that already has tables is left as it is.
		if (newPageData.getTableDatas().isEmpty()) {
			List<TableElement> elements = newPageElement.getTableElements();
			for (int i = 0; i < elements.size(); i++) {
				TableElement element =elements.get(i);
				TableDataBean tableData = new TableDataBean();
				
				tableData.setNodeData(new NodeDataBean());
				tableData.setIndex(element.getIndex());
				
				tableData.setItemNode(new NodeDataBean(Integer.valueOf(0),
						2));
				newPageData.addTableData(tableData);
			}
		}
	}

	/**
	 * A field matches when both sides are null, or when both are present and the cell is non-empty
	 * and equal to the value as an integer. For example, cell "100" matches a first old VLAN of
	 * 100, and a null cell matches an unset VLAN (-1, which becomes null).
	 */
	private boolean isSameValueWithSelectRowField(NodeDataBean rowDataBean,
			int index) {
		Object[] onuBindQinqFieldIndex = getArrayFromBean(selectedBean);
		
		Object cellNode = rowDataBean.getChildAt(
				qinqDomainFieldIndex[index]).getValue();
		if (cellNode == null && onuBindQinqFieldIndex[index] == null) {
			return true;
		}else if (onuBindQinqFieldIndex[index] != null && cellNode != null && !cellNode.toString().isEmpty()) {
			if(Integer.parseInt(cellNode.toString()) == Integer.parseInt(onuBindQinqFieldIndex[index].toString()))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the twelve values in qinqDomainFieldIndex order, with VLANs passed through
	 * getVlanValue and actions kept as raw ints.
	 */
	private Object[]  getArrayFromBean(OnuQinqResultBean bean){
		return new Object[]{getVlanValue(bean.getFirstOldVlan()), bean.getFirstAction(), getVlanValue(bean.getFirstNewVid()), getVlanValue(bean.getSecondOldVlan()), bean.getSecondAction(),
				getVlanValue(bean.getSecondNewVid()), getVlanValue(bean.getThirdOldVlan()), bean.getThirdAction(), getVlanValue(bean.getThirdNewVid()),
				getVlanValue(bean.getFourOldVlan()), bean.getFourAction(), getVlanValue(bean.getFourNewVid())};
	}
	
   /**
    * -1 marks an unset VLAN and becomes null, which the matching treats as an empty cell.
    */
   private Integer getVlanValue(int vlanValue){
		return vlanValue == -1 ? null : vlanValue;
	}
}
