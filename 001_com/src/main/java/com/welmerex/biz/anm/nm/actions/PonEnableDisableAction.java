/*
 * Writes a PON port's enabled or disabled state to an AN5516-series device and then reads that
 * configuration back. accept offers the menu item only for PON ports of that series, and only when
 * the user holds the permission from getOperationId. actionPerformed starts a background worker
 * that builds a BusinessBean naming the board and configuration page, fills a PageDataBean with
 * the slot, port and enable value, writes it, and reads it back on success. Subclasses set only
 * the enable value, through isEnableAction. done then reports the outcome on the Swing event
 * thread through handleErrorCode.
 */
package com.welmerex.biz.anm.nm.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 启用/禁用PON口
 */
public abstract class PonEnableDisableAction extends AbstractNmAction {
	/**
	 * Supplies the "success" text that handleErrorCode shows after a write.
	 */
	private ResourceBundle resource = ResourceManager
			.getBundle(PonEnableDisableAction.class);
	private Logger logger = Logger.getLogger(PonEnableAction.class);
    /**
     * accept returns null when this provider is missing, so the menu item is not offered without
     * it.
     */
    protected ICmStaticDataProvider cmStaticProvider = Lookup.getDefault()
    	.lookup(ICmStaticDataProvider.class);
    /**
     * Used to read the page layout and to make the write and read-back calls.
     */
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(
    	IBusinessHelper.class);
	
    /**
     * Configuration page id placed in every BusinessBean; createPageDataBean needs the page it
     * describes to have at least two tables, at indexes 0 and 1.
     */
    protected static final int CONFIG_ID = 3112;
	protected static final int MAIN_TABLE_INDEX = 0;
	protected static final int SUB_TABLE_INDEX = 1;
	/**
	 * SLOT_COL and PON_COL are both 0 but apply to different rows: the slot goes in the main-table
	 * row, and the PON number and the ENABLE_COL value go in the sub-table row.
	 */
	protected static final int SLOT_COL = 0;
	protected static final int PON_COL = 0;
	protected static final int ENABLE_COL = 1;
	/**
	 * Both ids go into the CmdPrivOperId; WRITE_OPER_ID is also the permission that accept checks.
	 */
	protected static final int READ_OPER_ID = 1653000;
	protected static final int WRITE_OPER_ID = 1653100;
	
	/**
	 * Any other bean, NE type or port type gives null rather than false; for a matching port the
	 * result is the user's permission for getOperationId on this NE.
	 */
	@Override
    public Boolean accept(AbstractBean bean) {
		//只有选中AN5516系列的PON口的时候显示该菜单
        if (bean instanceof PortBean && cmStaticProvider != null) {
            int neType = this.getNe().getNeType();
            int portType = ((PortBean) bean).getPortTypeId();
            if (cmStaticProvider.isAN5516Series(neType)
                    && cmStaticProvider.isPonPort(portType)) {
            	return CurrentUser.isHasPermission(getOperationId(), getNeId());
            }
        }
        return null;
    }

	/**
	 * The device calls run off the event thread in doInBackground; done then runs on the event
	 * thread to show the result.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		SwingWorker<Void, Void> writeWorker = new SwingWorker<Void, Void>() {
			// Stays null when the guard or a null page bean skips the write, and is overwritten by
			// the read-back result once the write succeeds.
			ErrorCode errorCode;
            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            ClientInfoBean clientInfo = ClientInfoFactory.create(0);

            @Override
            protected Void doInBackground() throws Exception {
            	// Returns without writing unless an NE is set and the selected object is a port.
            	if (getNe() == null || !(getObject() instanceof PortBean)) {
                    return null;
                }
            	PortBean port = (PortBean)getObject();
                BusinessBean business = createBusinessBean(getNe(), port);
                PageDataBean pageDataBean = createPageDataBean(business, port.getBoardNo(), port.getPortNo());
                if(pageDataBean != null){
                    errorCode = businessHelper.writeDeviceConfiguration(clientInfo, business, pageDataBean, configErrorMessage);
                    // Reads back only when both the call's error code and the per-field config
                    // message report success; otherwise errorCode keeps the write result for done.
                    if(ErrorCodeUtil.isSuccess(errorCode)&&ErrorCodeUtil.isSuccess(configErrorMessage)){
                        // 写入成功后读取数据
                        errorCode = businessHelper.readDeviceConfiguration(clientInfo, business, pageDataBean, true, configErrorMessage);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    handleErrorCode(errorCode,configErrorMessage);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                }
            }
        };
        writeWorker.execute();
	}
	
	protected abstract boolean isEnableAction();
	
	/**
	 * Overridable permission id used by accept; by default it is the write operation.
	 */
	protected int getOperationId() {
		return WRITE_OPER_ID;
	}
	
	protected BusinessBean createBusinessBean(NEBean neBean, PortBean portBean){
		if (neBean == null || portBean == null)
            return null;
        BusinessBean business = new BusinessBean();
        // The board, not the port, is the addressed object; the port is picked out later by slot
        // and PON number inside the page data.
        business.setObjectID(portBean.getBoardId());
        business.setNeID(neBean.getObjId());
        business.setNeType(neBean.getNeType());
        business.setConfigID(CONFIG_ID);
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(READ_OPER_ID);
        cmdPrivOperId.setWriteOperId(WRITE_OPER_ID);
        business.setCmdPrivOperId(cmdPrivOperId);
        return business;
	}
	
	protected PageDataBean createPageDataBean(BusinessBean business, int slotNo, int ponNo){
		if (business == null) {
            return null;
        }
		
        // Builds a single row for the whole write. The main row's children are one node per table
        // 0 field (defaults, with the slot written into index 0), then a node holding 1 with
        // INVALID style, then the sub-table node. With 3 main fields, for example, indexes 0 to 2
        // are fields, 3 is the 1-node and 4 is the sub-table. Appending those two after the field
        // loop is what fixes their positions.
        PageElement pageElement = businessHelper.readPageElement(business);
        List<FieldElement> mainElements = pageElement.getTableElement(MAIN_TABLE_INDEX).getFieldElements();
        List<FieldElement> subElements = pageElement.getTableElement(SUB_TABLE_INDEX).getFieldElements();

        PageDataBean pageDataBean = new PageDataBean();

        TableDataBean mainTableData = new TableDataBean();
        pageDataBean.addTableData(mainTableData);

        NodeDataBean mainRowData = new NodeDataBean();
        mainTableData.getNodeData().addNode(mainRowData);
        for (int i = 0; i < mainElements.size(); i ++) {
            NodeDataBean colData = new NodeDataBean(mainElements.get(i).getDefaultValue(), mainElements.get(i).getDataStyle().ordinal());
            mainRowData.addNode(colData);
        }
        mainRowData.getChildAt(SLOT_COL).setValue(slotNo);
        NodeDataBean itemsData=new NodeDataBean(1,PBDataStyle.INVALID.ordinal());
        mainRowData.addNode(itemsData);
        NodeDataBean subTableData = new NodeDataBean();
        mainRowData.addNode(subTableData);
        NodeDataBean subRowData = new NodeDataBean();
        // The sub-table gets exactly one row, filled with the default for each table 1 field; the
        // PON number and the enable value then replace columns 0 and 1, and every other column is
        // sent with its default.
        subTableData.addNode(subRowData);
        for (int i = 0; i < subElements.size(); i ++) {
            NodeDataBean colData = new NodeDataBean(subElements.get(i).getDefaultValue(), subElements.get(i).getDataStyle().ordinal());
            subRowData.addNode(colData);
        }
        subRowData.getChildAt(PON_COL).setValue(ponNo);
        // 0 enables the port, 1 disables it (the device's values, as EnablePonHandler lists them).
        subRowData.getChildAt(ENABLE_COL).setValue(isEnableAction()?0:1);
        return pageDataBean;
	}
	
	/**
	 * Success needs both checks to pass; the success alert is posted with no window, while
	 * failures are shown relative to the current component.
	 */
	protected void handleErrorCode(ErrorCode errorCode,
            ConfigErrorMessage configErrorMessage) {
		if(ErrorCodeUtil.isSuccess(errorCode)&&ErrorCodeUtil.isSuccess(configErrorMessage)){
			SystemAlert.getInstance().addMessage(null, resource.getString("success"));
        } else {
        	ErrorCodeUtil.showAlertDevMsg(errorCode, configErrorMessage, WindowUtil.getCurrentComponent());
        }
	}

}
