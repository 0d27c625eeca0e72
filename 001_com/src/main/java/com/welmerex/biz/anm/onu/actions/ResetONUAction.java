/*
 * Resets one ONU picked in a table. createContextAwareInstance makes a fresh copy bound to the
 * selected row's bean and enables it only when accept passes. actionPerformed asks for
 * confirmation, then fills an Onu_Reset or Onu_Reset5116 message from the bean's slot, PON and
 * grant numbers. A SwingWorker sends that message through IExtraBusinessHelper.write off the event
 * thread, and showErrorMessage reports the outcome. The message and the bean are held in fields
 * between actionPerformed and the worker.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.openide.util.Lookup;

import lanmeza.onuunauthlist.Onu_Reset;
import lanmeza.onuunauthlist.Onu_Reset5116;

public class ResetONUAction extends AbstractNmAction {

	/**
	 * Built by actionPerformed and read by the background worker; its concrete class depends on
	 * the NE type.
	 */
	private BaseDataBean onuActive;
	private IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
	public ResetONUAction(){
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(),"ResetONUAction"));
	}
	private JTable table = null;
	public JTable getTable() {
		return table;
	}
	public void setTable(JTable table) {
		this.table = table;
	}
	/**
	 * The same id gates the action in accept and is set as the access id on the client info sent
	 * with the write.
	 */
	private int getOperationId(){
		return 120013;
	}
	/**
	 * Returns true only for an OntBean whose NE type is in the list below and only when the
	 * current user holds the operation permission; any other bean, including null, gives false.
	 */
	@Override
	public Boolean accept(AbstractBean bean) {
		if (bean instanceof OntBean) {
			OntBean ont = (OntBean) bean;
			int neType = CmTreeHelper.getNeTypeByNeId(ont.getNeId());
			// NE types on which an ONU reset is supported
			if (neType == 113
					|| neType == 244
					|| neType == 220
					|| neType == 119
					|| neType == 99
					|| neType == 103
					|| neType == 253
					|| neType == 503
					|| neType == 504
					|| neType == 505
					|| neType == 500
					|| neType == 502
					|| neType == 501){
				if(CurrentUser.isHasPermission(getOperationId())){
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
		clientInfoBean.setAccessId(getOperationId());
		// The instanceof test already rejects null, so nothing happens unless an OntBean is bound.
		if(getObject()!=null && getObject() instanceof OntBean){
			int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(this.getClass(),"confirm.reset"),
					ResourceManager.getMessage(this.getClass(),"confirm.resetInfo"),
					JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.OK_OPTION){
				ontBean = (OntBean) getObject();
				int slotNo = ontBean.getSlotNo();
				int ponId = ontBean.getPonId();
				int grantNo = ontBean.getGrantNo();
				int neType = CmTreeHelper.getNeTypeByNeId(ontBean.getNeId());
				// Types 99 and 103 pass accept but are not listed here, so they, like any unlisted
				// type, get the Onu_Reset5116 message, which has no PON number.
				if(neType == 113
						|| neType == 244
						|| neType == 220
						|| neType == 119
						|| neType == 253
						|| neType == 503
						|| neType == 504
						|| neType == 505
						|| neType == 500
						|| neType == 502
						|| neType == 501){
					onuActive = new Onu_Reset();
					// The int slot, PON and grant numbers are narrowed to short, and item is fixed
					// at 1.
					if(onuActive instanceof Onu_Reset){
						((Onu_Reset) onuActive).slotNO = (short)slotNo;
						((Onu_Reset) onuActive).ponNo = (short)ponId;
						((Onu_Reset) onuActive).onuNo = (short)grantNo;
						((Onu_Reset) onuActive).item = 1;
					}
				}else{
					onuActive = new Onu_Reset5116();
					// Casting to byte keeps only the low eight bits, so a slot number of 300 would
					// be stored as 44.
					if(onuActive instanceof Onu_Reset5116){
						((Onu_Reset5116) onuActive).slotNO = (byte)slotNo;
						((Onu_Reset5116) onuActive).onuNo = (byte)grantNo;
					}
				}
			
				final int neType1 = neType;
				// doInBackground runs the write off the event dispatch thread, and Swing calls
				// done on the event thread to show the result.
				SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>(){
					ConfigErrorMessage errorMessage = new ConfigErrorMessage();
					ErrorCode errorCode = null;
					@Override
					protected ErrorCode doInBackground() throws Exception {
						// Type 244 is not listed here, so although it built an Onu_Reset it is
						// sent with 210 and "GC0400"; the other Onu_Reset types use 371 and
						// "TW0101".
						if(neType1 == 113
								|| neType1 == 220
								|| neType1 == 119
								|| neType1 == 253
								|| neType1 == 503
								|| neType1 == 504
								|| neType1 == 505
								|| neType1 == 500
								|| neType1 == 502
								|| neType1 == 501){
							errorCode = businessHelper.write(clientInfoBean,
									createBusinessBean(ontBean),false,371,HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
									"TW0101",onuActive,errorMessage);
						}else{
							errorCode = businessHelper.write(clientInfoBean,
									createBusinessBean(ontBean),false,210,HardCodingMsgType.ANM_UNAUTH_ONU_LIST,
									"GC0400",onuActive,errorMessage);
						}
						return errorCode;
					}
					@Override
					protected void done() {
						try {
							// If get throws, the exception is logged and errorCode keeps whatever
							// doInBackground assigned, possibly null, which is still passed to
							// showErrorMessage.
							errorCode = get();
						} catch (Exception ex) {
							LogUtil.error(ex);
						}
						showErrorMessage(errorCode, errorMessage);
					}
				};
				worker.execute();
			}
		}
		
	}

	/**
	 * Each context gets its own instance with its own bound bean. It is enabled only when exactly
	 * one row is selected and the bean in model column 1 passes accept. A null context gives a
	 * disabled instance.
	 */
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		ResetONUAction instanceAction = newInstance();
		if (instanceAction == null) {
			return null;
		}
		boolean enable = false;
		if (actionContext != null) {
			JTable selectedTable = actionContext.lookup(JTable.class);
			int[] row = selectedTable.getSelectedRows();
			if (row.length == 1) {
				// The view row is converted to the model row first, so a sorted or filtered table
				// still yields the bean of the selected row.
				Object obj = selectedTable.getModel().getValueAt(selectedTable.convertRowIndexToModel(row[0]), 1);
				if (obj != null && obj instanceof AbstractBean) {
					enable = accept((AbstractBean) obj);
					instanceAction.setObject((AbstractBean) obj);
					this.setTable(selectedTable);
					instanceAction.setTable(selectedTable);
				} else {
					enable = false;
				}
			} else {
				enable = false;
			}
		}

		instanceAction.setEnabled(enable);
		this.setEnabled(enable);
		return instanceAction;
	}
	/**
	 * Uses the runtime class, so a subclass is copied as itself. This needs a public no-argument
	 * constructor; any reflective failure is logged and gives null.
	 */
	private ResetONUAction newInstance() {
		try {
			Class clazz = this.getClass();
			return (ResetONUAction) clazz.getConstructor().newInstance();
		} catch (InstantiationException ex) {
			LogUtil.error(ex);
		} catch (IllegalAccessException ex) {
			LogUtil.error(ex);
		} catch (IllegalArgumentException ex) {
			LogUtil.error(ex);
		} catch (InvocationTargetException ex) {
			LogUtil.error(ex);
		} catch (NoSuchMethodException ex) {
			LogUtil.error(ex);
		} catch (SecurityException ex) {
			LogUtil.error(ex);
		}
		return null;
	}

	/**
	 * Set in actionPerformed and read by the worker when it builds the BusinessBean.
	 */
	private OntBean ontBean = null;

	private BusinessBean createBusinessBean(OntBean ontBean) {
		BusinessBean business = new BusinessBean();
		business.setNeID(ontBean.getNeId());
		business.setObjectID(ontBean.getId());
		return business;
	}
	/**
	 * A failed ErrorCode is shown as its message and stops there. Otherwise a failed
	 * ConfigErrorMessage is shown with the code's summary as the title and the first object
	 * error's text as the body, which is empty when there are no object errors. Success shows
	 * nothing.
	 */
	private void showErrorMessage(ErrorCode errorCode,
			ConfigErrorMessage configErrorMessage) {
		if (!ErrorCodeUtil
				.isSuccess(errorCode)) {
			JOptionPane.showMessageDialog(WindowUtil
					.getCurrentFrame(),
					ErrorCodeUtil.getErrorCodeMsg(errorCode));
			return;
		}

		if (!ErrorCodeUtil
				.isSuccess(configErrorMessage)) {
			IBusinessErrorCodeHelper businessErrorCodeHelper = Lookup
					.getDefault().lookup(
							IBusinessErrorCodeHelper.class);
			String sumary = businessErrorCodeHelper
					.getErrorStrByCode(configErrorMessage
							.getErrorCode());
			@SuppressWarnings("unchecked")
			List<ObjectErrorMessage> objectErrorMessages = configErrorMessage
					.getObjectError();
			String errorString = "";
			if (objectErrorMessages != null && !objectErrorMessages.isEmpty()) {
				ObjectErrorMessage objectErrorMessage = objectErrorMessages
						.get(0);
				errorString = objectErrorMessage
						.getErrorString();
			}
			JOptionPane.showMessageDialog(WindowUtil
					.getCurrentFrame(), errorString, sumary,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	}
}
