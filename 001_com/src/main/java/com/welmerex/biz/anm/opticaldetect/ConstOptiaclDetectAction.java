/*
 * Adds a board action that writes a one-row configuration to the device for the selected board.
 * accept admits only BoardBean objects, and only when both the network element type from getNe()
 * and the board type are in the fixed lists. actionPerformed runs the work on a SwingWorker.
 * createBusinessBean names the target, createPageDataBean reads the page layout through the
 * business helper and fills one row, and the helper writes it. The result goes to the event
 * dispatch thread through showErrorMsg, and any exception thrown in the background becomes a
 * dialog in done.
 */
package com.welmerex.biz.anm.opticaldetect;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;

/**
 * 光接口检测
 */
public class ConstOptiaclDetectAction extends AbstractNmAction {
	/**
	 * Board types that accept admits; a bean passes only if its network element type is also in
	 * neTypes.
	 */
	private int[] boardTypes = new int[] { 1034, 1035, 4014, 1041, 1042, 1043,
			1044, 1045, 2095, 4015, 2099, 2100, 2108, 2101, 2102, 2076, 9608,
			4010, 9658, 10281 };
	/**
	 * Network element types, read from getNe(), that accept admits; these are checked before the
	 * board type.
	 */
	private int[] neTypes = new int[] { 113, 119, 220, 244, 253, 503, 504,
			505 };

	/**
	 * Resolved once per action from the global Lookup; it is used both to read the page element
	 * and to write the configuration, both on the worker thread.
	 */
	private IBusinessHelper bizHelper = Lookup.getDefault().lookup(
			IBusinessHelper.class);

	public ConstOptiaclDetectAction() {
		super();
		putValue(Action.NAME, ResourceManager.getMessage(getClass(),
				"ConstOptiaclDetectAction"));
	}

	@Override
	public Boolean accept(AbstractBean bean) {
		// Runs before the type checks, so the hidden flag is refreshed on every accept call, even
		// for beans that are then rejected; it is null when OMC loading is enabled and a non-null
		// value otherwise.
		putValue("shouldHidden", PlatFormLoaderFilter.isOMCEnabled() ? null : ""); 

		if (!(bean instanceof BoardBean)) {
			return false;
		}
		BoardBean boardBean = (BoardBean) bean;
		int boardType = boardBean.getBoardType();
		NEBean neBean = getNe();
		int neType = neBean.getNeType();
		// A network element type outside the list rejects the bean before its board type is looked
		// at.
		if (!ArrayUtils.toArrayList(neTypes).contains(neType)) {
			return false;
		}
		if (!ArrayUtils.toArrayList(boardTypes).contains(boardType)) {
			return false;
		}

		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {

				// Both beans are built off the event dispatch thread because createPageDataBean
				// also calls readPageElement through the helper.
				BusinessBean businessBean = createBusinessBean();

				PageDataBean pageDataBean = createPageDataBean(businessBean);

				ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
				ErrorCode errorCode = bizHelper.writeDeviceConfiguration(
						ClientInfoFactory.create(0), businessBean, pageDataBean,
						configErrorMessage);

				// doInBackground runs on a worker thread, so showErrorMsg hands the dialog over to
				// the event dispatch thread.
				showErrorMsg(errorCode, configErrorMessage);
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				} catch (ExecutionException ex) {
					// Unwraps the exception thrown in doInBackground so the dialog shows the real
					// cause, and falls back to the wrapper when there is none.
					Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
					JideOptionPaneFactory.createMessageDialog(cause.toString(),
							WindowUtil.getCurrentComponent());
				}
			}

		};
		sw.execute();

	}

	private void showErrorMsg(final ErrorCode errorCode,
			final ConfigErrorMessage configErrorMessage) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				if (isSuccessed(errorCode, configErrorMessage)) {

					JideOptionPaneFactory.createMessageDialog(ResourceManager
							.getMessage(ConstOptiaclDetectAction.class,
									"operateSuccessed"), WindowUtil
							.getCurrentComponent());
				} else {
					ErrorCodeUtil.showAlertDevMsg(errorCode, configErrorMessage, WindowUtil
							.getCurrentComponent());

				}

			}
		});

	}

	private boolean isSuccessed(ErrorCode errorCode,
			ConfigErrorMessage configErrorMessage) {
		// Both must succeed: a success code whose configErrorMessage still reports a failure goes
		// to the alert branch, not the success dialog.
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(configErrorMessage)) {
			return true;
		}
		return false;
	}

	private BusinessBean createBusinessBean() {
		final NEBean neBean = getNe();
		// The cast holds for beans that passed accept, which admits only BoardBean.
		final BoardBean boardBean = (BoardBean) getObject();
		BusinessBean businessBean = new BusinessBean();
		businessBean.setNeID(neBean.getObjId());
		businessBean.setNeType(neBean.getNeType());
		// The object ID is the element's own ID, the same as neID; the board is identified by
		// board type here and by slot number in the row data.
		businessBean.setObjectID(neBean.getObjId());
		businessBean.setBoardType(boardBean.getBoardType());
		businessBean.setConfigID(4182);
		return businessBean;
	}

	private PageDataBean createPageDataBean(BusinessBean businessBean) {
		final BoardBean bean = (BoardBean) getObject();
		final PageElement pageElement = bizHelper.readPageElement(businessBean);
		// Only the first table of the page is filled; any other tables get no data.
		final TableElement tableElement = pageElement.getTableElement(0);
		List<FieldElement> fieldElements = tableElement.getFieldElements();

		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);

		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);

		// Builds one cell per field, seeded with the field's default value and data style ordinal
		// so the row matches the layout. Field 0 then gets the slot number and fields 2, 3 and 4
		// get the fixed values 1, 5 and 0; field 1 and any field after 4 keep their defaults.
		for (int i = 0; i < fieldElements.size(); i++) {

			FieldElement element = fieldElements.get(i);
			NodeDataBean nodeDataBean = new NodeDataBean(
					element.getDefaultValue(), element.getDataStyle().ordinal());
			rowNodeDataBean.addNode(nodeDataBean);
			if (i == 0) {
				nodeDataBean.setValue(bean.getSlotNo());
			} else if (i == 2) {
				nodeDataBean.setValue(1);
			} else if (i == 3) {
				nodeDataBean.setValue(5);
			} else if (i == 4) {
				nodeDataBean.setValue(0);
			}
		}
		return pageDataBean;
	}
}
