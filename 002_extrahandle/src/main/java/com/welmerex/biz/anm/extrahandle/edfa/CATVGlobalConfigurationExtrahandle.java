/*
 * Handles config 18003, where column 0 is a float column with divisor 10 and one decimal place.
 * After a successful device write, it reads the mode cell of the first row. When the mode is 1, it
 * waits five seconds and builds a config-18023 request for the same NE. It then fills a one-row
 * page with the channel cell's value and writes that page to the device through the business
 * helper. Each write-back failure is shown to the user and turns the send result into false; every
 * other case defers to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;

import org.openide.util.Lookup;

public class CATVGlobalConfigurationExtrahandle extends AbstractSwitchExtraHandle {
	/**
	 * Obtained once from the global Lookup in the constructor and used for both the page layout
	 * read and the second device write.
	 */
	private IBusinessHelper businessHelper;
	/**
	 * Column indexes into row 0 of table 0 of this page: mode is read from column 1 and the
	 * channel from column 3.
	 */
	private final int colMode = 1;
	private final int colChannel = 3;

	public CATVGlobalConfigurationExtrahandle() {
		businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
	}

	@Override
	public int[] getConfigIds() {
		return new int[] { 18003 };
	}

	@Override
	public int[] getFloatColumns() {
		// Only column 0 is a float column; the divisor and precision below ignore iField, so any
		// float column would get 10 and one decimal place.
		return new int[] { 0 };
	}

	@Override
	protected double getFloatConvertDivisor(int iField) {
		return 10;
	}

	@Override
	protected int getFloatPrecision(int iField) {
		return 1;
	}

	@Override
	public boolean afterSend(boolean bSuccess, OperationType type) {
		if (bSuccess && OperationType.WRITE_DEVICE == type) {
			// The mode cell must hold integer text, otherwise parseInt throws
			// NumberFormatException. The follow-up runs only when bSuccess is true.
			int iMode = Integer.parseInt(getPageData().getTableStrValue(0, 0, colMode));
			if (1 == iMode) {
				try {
					// The pause runs on the calling thread. An interrupt is only logged, and the
					// second write still goes ahead.
					Thread.sleep(5000);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				}
				// The NE id of the current business serves as both the object id and the NE id of
				// the new request.
				BusinessBean businessBean = createAddBusinessBean(business.getNeID());
				PageDataBean pageDataBean = createOpticChannelPageDataBean(businessBean);
				// 写到设备
				ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
				// A failed second write is shown to the user, and false is returned.
				ErrorCode errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0),
						businessBean, pageDataBean, configErrorMessage);
				if (!ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
					handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode, configErrorMessage));
					return false;
				}
			}
		}
		// Reached when the write failed, when the operation was not WRITE_DEVICE, when the mode
		// was not 1, or when the second write succeeded.
		return super.afterSend(bSuccess, type);
	}

	private BusinessBean createAddBusinessBean(Integer neId) {
		BusinessBean bean = new BusinessBean();
		bean.setObjectID(neId);
		bean.setNeID(neId);
		bean.setNeType(business.getNeType());
		// 18023 is a different config than the 18003 this handler is registered for, so the second
		// write targets another page.
		bean.setConfigID(18023);
		return bean;
	}

	private PageDataBean createOpticChannelPageDataBean(BusinessBean businessBean) {
		List<FieldElement> fieldElements;
		// The target page's layout comes from the helper, and only its first table's fields are
		// used.
		PageElement pageElement = businessHelper.readPageElement(businessBean);
		TableElement tableElement = pageElement.getTableElement(0);
		fieldElements = tableElement.getFieldElements();

		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		// The table gets exactly one row node, and one child node per field is added to it.
		tableDataBean.getNodeData().addNode(rowNodeDataBean);

		for (int i = 0; i < fieldElements.size(); i++) {
			NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(i).getDefaultValue(),
					fieldElements.get(i).getDataStyle().ordinal());
			rowNodeDataBean.addNode(nodeDataBean);
			// Each field's default value is overwritten, so only its data style survives. For
			// example, with two fields and a channel cell of "5", both nodes hold "5".
			nodeDataBean.setValue(getPageData().getTableStrValue(0, 0, colChannel));
		}
		return pageDataBean;
	}

}
