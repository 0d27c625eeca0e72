/*
 * Group node that shows all E1 ports in one sortable editable table and saves them together as a
 * batch. getContentPanel builds a fresh E1PortTableModel from the provider, adding a listener that
 * marks the top component savable on any model change; save must run after it, since it uses the
 * table and model fields set there. save commits any open cell edit, clears the savable flag and
 * calls saveE1DataAll either on a SwingWorker with the top component's controls disabled or
 * directly on the caller's thread. Both paths end in onRpcEnd, which refreshes the model and the
 * child leaves' enabled state on success, or alerts and marks the component savable again on
 * failure.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.tablemodel.E1PortTableModel;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class E1GrpNodeEx extends AbstractTreeNode implements ISaveData {

	private ResourceBundle bundle = ResourceManager
			.getBundle(E1GrpNodeEx.class);

	public static final int NODE_TYPE = -3;

	/**
	 * Replaced on every getContentPanel call; save and onRpcEnd act on the most recently built
	 * model.
	 */
	private E1PortTableModel tableModel = null;

	/**
	 * table panel
	 */
	private JTable table;

	public E1GrpNodeEx() {
		super();
		this.setUserObject(bundle.getString("node.e1Root"));
	}

	@Override
	public JComponent getContentPanel() {
		
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) this.getDataProvider();
		tableModel = new E1PortTableModel(dataProvider);
		// Any event from the model flags the top component as having unsaved changes.
		TableModelListener tableModelListener = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) E1GrpNodeEx.this
						.getRoot()).getTc();
				tc.setSavable(true);
			}
		};
		tableModel.addTableModelListener(tableModelListener);

		table = TableFactory.createSortableTable(tableModel);
		// The identity includes the E1 protocol type, so tables built for different protocol types
		// carry different keys.
		table.putClientProperty("identity", "E1PortTbl-" + dataProvider.getE1ProtocalType());
		
		BizComUtil.initalBizTable(table);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		JPanel panBasic = JPanelFactory.createTablePanel(table,
				"Popup/biz/anm/onuport/bizTableBatchNoAdd", false,
				MatteBorderFactory.createMatteBorder(4),
				LANGrpNodeEx.createTableButtons( false));

		// With RMS state enabled the table is still built but disabled, so its cells cannot be
		// edited.
		if(dataProvider.isRmsStateEnable())
		{
			table.setEnabled(false);
		}
		
		return panBasic;
	}

	@Override
	public Icon getIcon() {
		return IconFactory
				.getImageIcon("com/welmerex/biz/anm/icons/e1_root.png");
	}

	@Override
	public String getPopupMenuPath() {
		return null;
	}

	@Override
	public int getId() {
		return NODE_TYPE;
	}

	public String getToolTipText() {
		return bundle.getString("toolTipBatch");
	}

	@Override
	public ErrorCode save(boolean isAsyn) {

		// Commits a cell that is still being edited into the model before its data is read;
		// without this the last typed value would be left out of the save.
		table.editingStopped(new ChangeEvent(table));
		ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) this
				.getRoot()).getTc();
		
		final ONUBizDataProvider dataProvider = (ONUBizDataProvider) tc.getDataProvider();
		BaseDataBean e1Data = tableModel.getE1Data();
		// Cleared before the save starts; onRpcEnd sets it back to true if the save fails.
		tc.setSavable(false);
		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		// In the asynchronous branch this default code is what save returns, because the real
		// result arrives later in done().
		ErrorCode errorCode = new ErrorCode();

		// 异步保存
		if (isAsyn) {
			Map<Component, Boolean> mapBtnState = new HashMap<Component, Boolean>(
					5);
			// 禁用
			this.setUIEnabled(tc, false, mapBtnState);
			final Map<Component, Boolean> map = mapBtnState;

			final BaseDataBean finalE1Data = e1Data;
			
			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

				@Override
				protected ErrorCode doInBackground() throws Exception {
					return dataProvider.saveE1DataAll(finalE1Data, errorMessage);
				}

				public void done() {
					// done() runs on the event thread after doInBackground; controls are restored
					// first, so they come back even when get() throws.
					E1GrpNodeEx.this.setUIEnabled(tc, true, map);
					map.clear();

					try {

						// 若数据错误，ErrorCode也成功，为防止显示两个异常提示框（如果主要错误提示框，再次出现错误提示），
						// 现将数据错误code=-2，表示跟服务层无关的操作
						E1GrpNodeEx.this.onRpcEnd(get(), errorMessage,
								tc, dataProvider);

					} catch (InterruptedException e) {
						LogUtil.error(e);
						// An interrupted or failed background call is replaced by code -2 so
						// onRpcEnd still runs and the node's savable state is settled.
						E1GrpNodeEx.this.onRpcEnd(new ErrorCode(-2, 0L), errorMessage, tc, dataProvider);

					} catch (ExecutionException e) {
						LogUtil.error(e);
						E1GrpNodeEx.this.onRpcEnd(new ErrorCode(-2, 0L), errorMessage, tc, dataProvider);
					}
				}
			};
			worker.execute();
		} else {
			// Synchronous path: the provider call blocks the caller, and onRpcEnd runs with its
			// result before save returns.
			errorCode =  dataProvider.saveE1DataAll(e1Data, errorMessage);
			this.onRpcEnd(errorCode, errorMessage, tc, dataProvider);
			// A failing config message turns a code that may have succeeded into -2 for the
			// caller, after onRpcEnd has already handled the original code.
			if (!ErrorCodeUtil.isSuccess(errorMessage)) {
				errorCode = new ErrorCode(-2, 0L);
			}
		}

		return errorCode;
	}
	
	private void onRpcEnd(ErrorCode errorCode,
			ConfigErrorMessage errorMessage, ONUPortBizTopComponent tc,
			ONUBizDataProvider dataProvider) {
		// Success needs both the call's code and the provider's config message to pass.
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(errorMessage)) {
			tableModel.refresh();
			tc.setSavable(false);

			// Child i stands for E1 port i + 1, so the first child is enabled only when
			// isE1PortUsed(1) is true; every child must be an E1LeafNode.
			for (int i = 0; i < this.getChildCount(); i++) {
				((E1LeafNode) this.getChildAt(i)).setIsEnabled(dataProvider
						.isE1PortUsed(i + 1));
			}
		} else {

			// An alert appears only for a failing call code; a failing config message alone shows
			// none here.
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				ErrorCodeUtil.showAlertMsg(errorCode);
				
			}
			tc.setSavable(true);

			if (!ErrorCodeUtil.isSuccess(errorMessage)) {

				errorCode = new ErrorCode(-2, 0L);
			}
		}
	}
}
