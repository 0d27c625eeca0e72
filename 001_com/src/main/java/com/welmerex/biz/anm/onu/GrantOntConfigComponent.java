/*
 * Configuration component for ONU grant tables. When the platform's ONU capability feature is on,
 * it uses an operation builder that adds a capability-set toolbar button and opens a white-list
 * batch-modify dialog for batch edits. The button starts disabled, and on each operations update
 * it is enabled only when exactly one row is selected and that row's ONU type passes the
 * capability check. Clicking it copies the selected row's ONU type into an OnuBaseInfoBean, stores
 * that bean on the button, and runs the first action registered under the selectOnuCapSet path.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class GrantOntConfigComponent extends DefaultBizComponent{
    /**
     * View column read for the ONU type when enabling the capability button (the row's child 8, as
     * the button's action reads it).
     */
    private final static int ONUTYPECOLUMN = 8;

    public GrantOntConfigComponent(DefaultBizController controller) {
        super(controller);
    }
    
    @Override
    protected DefaultBizOperactionBuilder createOperactionBuilder() {
    	if (PlatFormLoaderFilter.isOnuCapabileyEnabled()) {
    		return new GrantOperactionBuilder(this);
    	} else {
    		return super.createOperactionBuilder();
    	}
    }
    class GrantOperactionBuilder extends DefaultBizOperactionBuilder {
    	
    	private JButton onuCapSetButton;
    	
    	public GrantOperactionBuilder(DefaultBizComponent component) {
    		super(component);
    	}
    	
    	@Override
    	public void updateOperations(AbstractConfigComponent configComponent) {
    		super.updateOperations(configComponent);
    		// updataStatus is state inherited from the base builder, and the capability button is
    		// re-evaluated only when it is set.
    		if (updataStatus) {
    			DefaultBizComponent component = (DefaultBizComponent)configComponent;
    			JTable table = component.getSelectTable();
    			if (table != null) {
    				int selectRowCount = table.getSelectedRowCount();
    				
    				updateAddOnuCapOperaction(table,selectRowCount);
    			}
    		}
    	}
    	private void updateAddOnuCapOperaction(JTable table,int selectRowCount) {
    		int rowCount = table.getRowCount();
    		if (rowCount == 0) {
    			// 表格没数据
    			onuCapSetButton.setEnabled(false);
    			return;
    		}
			if(selectRowCount != 1){
				onuCapSetButton.setEnabled(false);
				return;
			}
			// The ONU type is read from view column 8 of the selected view row, with a null cell
			// treated as 0. For example, a cell holding 65535 parses to 65535 and keeps the button
			// disabled even when the helper accepts it.
			int ouuType = Integer.parseInt(table.getValueAt(table.getSelectedRow(),ONUTYPECOLUMN) == null ? "0" : table.getValueAt(table.getSelectedRow(),ONUTYPECOLUMN) + "");
			IOnuCapabilitySetHelper onuCapabilityHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
			// 65535 表示无效的ONU类型
			if(onuCapabilityHelper.isCapOnu(ouuType) && ouuType != 65535){
				onuCapSetButton.setEnabled(true);
			}else{
				onuCapSetButton.setEnabled(false);
			}
    	}
    	
    	@SuppressWarnings("serial")
		@Override
    	protected void initObjectOperation(final DefaultBizComponent component) {
    		super.initObjectOperation(component);
    		onuCapSetButton = JButtonFactory
    				.createButton(IconFactory.getImageIcon("resource/image/right.png"));
    		onuCapSetButton.setEnabled(false);
    		// When no action is registered under this path, the method returns before wiring the
    		// listener or adding the button, so the toolbar gets no capability button.
    		List<? extends Action> lstActions = Utilities.actionsForPath("ungrant/onu/table/selectOnuCapSet");
    		if(lstActions == null || lstActions.size() == 0){
    			return;
    		}
    		final Action action = lstActions.get(0);
			onuCapSetButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The view row is converted to a model row because the NodeDataBean list is in
					// model order; once the table is sorted, the view index would point at a
					// different row. Here the type comes from the row data's child 8, not from the
					// view cell.
					int selectRowIndex = component.getTable(0).getSelectedRow();
					int modelRowIndex = component.getTable(0).convertRowIndexToModel(selectRowIndex);
					PageDataBean pageDataBean = component.getConfiguration().getPageData();
					TableDataBean tableDataBean = pageDataBean.getTableData(0);
					NodeDataBean rowDataBean = tableDataBean.getNodeData(modelRowIndex);
					OnuBaseInfoBean onuInfo = new OnuBaseInfoBean();
					onuInfo.setOnuType(Integer.parseInt(rowDataBean.getChildAt(8).getValue() + ""));
					// The bean is stored on the button before the action runs, and the action
					// receives the same event, whose source is this button.
					onuCapSetButton.putClientProperty("onuBaseInfo", onuInfo);
					action.actionPerformed(e);
				}
			});
    		onuCapSetButton.setToolTipText(NbBundle.getMessage(GrantOntConfigComponent.class, "gotoCap"));
    		// Without permission 120108 the button is hidden, but it is still added to the toolbar
    		// and still enabled or disabled by updates.
    		if (!CurrentUser.isHasPermission(120108)) {
    			onuCapSetButton.setVisible(false);
    		}
    		toolBar.add(onuCapSetButton);
    	}
    	
    	@Override
    	public void batchModify(DefaultBizComponent component) {
    		// Edits still in progress in the table are stopped first, so the dialog sees values
    		// that have been stored rather than a cell editor's pending text.
    		stopTableEditing(component);
    		OntWhiteListBatchModifyDialog dialog = new OntWhiteListBatchModifyDialog(WindowUtil.getCurrentComponent(), component);
    		dialog.showDialog();
    	}
    }

}
