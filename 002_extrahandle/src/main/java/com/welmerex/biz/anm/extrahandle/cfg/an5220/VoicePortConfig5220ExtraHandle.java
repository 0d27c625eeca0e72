/*
 * Adjusts the SIP voice port configuration page before it is shown and checks it before it is
 * sent. preHandle picks the password column's style from BizPasswordManager, then dealRelatedData
 * binds three columns of table 0 to data from related configurations, and only after both succeed
 * does the superclass preHandle run. createRelevanceBeans supplies the matching relevance links.
 * beforeSend checks the rows and validateData checks an edited user call profile cell, both
 * through setUserEmpty, which rejects a row whose protocol type is 1 when its user call profile is
 * empty or is not among the choices of that column's select model.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.bizpassword.BizPasswordManager;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 5220启车时需要修改代理用户密码是否显示。
 */
public class VoicePortConfig5220ExtraHandle extends RelevanceAbstractExtraHandle{

    /**
     * Column read as the protocol type; it is passed as the column argument of setUserEmpty.
     */
    private static final int PROTOCOL_TYPE = 6;
    /**
     * DSP配置模板列头。
     */
    private static final int DSP_PROFILE_COL = 8;
    
    /**
     * SIP代理用户密码列。
     */
    private static final int SIP_PASSWORD_COL = 10;
    
    /**
     * 用户Call Profile列。
     */
    private static final int SIP_USER_CALL_COL = 11;
    
    /**
     * SIP服务器关联列。
     */
    private static final int SIP_SERVER_COL = 12;
    
    /**
     * DSP profile关联ID。
     */
    private static final int DSP_CONFIG_ID = 5653;
    
    /**
     * 用户呼叫Profile关联ID。
     */
    private static final int SIP_USER_CALL_CONFIG_ID = 5668;
    
    /**
     * SIP服务器关联ID。
     */
    private static final int SIP_SERVER_CONFIG_ID = 5671;
    
	/**
	 * Supplies the SipUserCallRelation message, whose {row} placeholder is replaced with a 1-based
	 * row number.
	 */
	private ResourceBundle resource = ResourceManager.getBundle(VoicePortConfig5220ExtraHandle.class); 
	
    public VoicePortConfig5220ExtraHandle(){
        super();
    }
    
    @Override
    public int getConfigId() {
        return 5672;
    }

    @Override
    public boolean preHandle() {
        //业务管理密码修改功能屏蔽。
        FieldElement passwordElement = getFieldElement(0, SIP_PASSWORD_COL);
        // The password is clear text the user can edit when the manager allows showing passwords
        // for this config ID; otherwise it is a fixed-length masked password.
        if(BizPasswordManager.showPassword(business.getConfigID())) {
            //密码明文可修改。
            passwordElement.setStyle(FieldStyle.STRING);
        }
        else {
            //密码设置为固定长度密码。
            passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
        }
        // Short-circuit: if binding the related data fails, the superclass preHandle is not run.
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
    public boolean dealRelatedData() {
        // One bean serves all three bindings. Object ID and NE ID both take the NE ID, and only
        // the config ID changes before each call.
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(DSP_CONFIG_ID);
        setFieldDataSrc(getFieldElement(0, DSP_PROFILE_COL), bizBean, 
                0, 0, 1, null); 
        //用户呼叫配置
        bizBean.setConfigID(SIP_USER_CALL_CONFIG_ID);
        setFieldDataSrc(getFieldElement(0, SIP_USER_CALL_COL), bizBean, 
                0, 0, 1, null);
        //SIP服务器配置
        bizBean.setConfigID(SIP_SERVER_CONFIG_ID);
        // The SIP server column is bound with different numeric arguments from the other two
        // columns.
        setFieldDataSrc(getFieldElement(0, SIP_SERVER_COL), bizBean, 
                0, 1, 2, null);
        return super.dealRelatedData();
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 1651, DSP_CONFIG_ID));
        relevances.add(createRelevanceBean(business.getNeID(), 3509, SIP_USER_CALL_CONFIG_ID));
        relevances.add(createRelevanceBean(business.getNeID(), 10055, SIP_SERVER_CONFIG_ID));
        return relevances;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Counts the rows of table 0 under the selected main row. The first row that fails stops
        // the loop, and the superclass beforeSend is then skipped.
        int tableCount = getTableRowCount(0, new int[] {getSelectMainRow()});
        for (int curRow = 0; curRow < tableCount; curRow++) {
            if(!setUserEmpty(0, curRow, PROTOCOL_TYPE)){
                return false;
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        if(curCol==SIP_USER_CALL_COL){
              return setUserEmpty(tableIndex, curRow, PROTOCOL_TYPE);
        }
        return super.validateData(tableIndex, curRow, curCol);
    }
	

    /**
     * Validates and reports only; it changes no data. A null protocol type, or any value other
     * than 1, passes. With value 1 the user call profile must be set and must match an item of the
     * column's SelectCellModel. For example, a failure at curRow 0 reports row 1.
     */
    public boolean setUserEmpty(int tableIndex, int curRow, int curCol) {
        NodeDataBean protocolTypeBean = getNodeDataBeanByGeneralIndex(tableIndex, curRow, curCol, getSelectMainRow());
        NodeDataBean sipUserCol = getNodeDataBeanByGeneralIndex(tableIndex, curRow, SIP_USER_CALL_COL, getSelectMainRow());
        if (protocolTypeBean.getValue() != null){
            Long value = (Long) protocolTypeBean.getValue();
            if (value == 1) {
                if (sipUserCol.getValue() == null) {
                    handErrorMag(resource.getString("SipUserCallRelation").replace("{row}", curRow + 1 + ""));
                    return false;
                }
                else {
                    FieldElement sipUserColField = getFieldElement(tableIndex, SIP_USER_CALL_COL);
                    SelectCellModel cellModel = (SelectCellModel) sipUserColField.getCellModel();
                    if (cellModel == null || cellModel.getItem(sipUserCol.getValue()) == null) {
                        handErrorMag(resource.getString("SipUserCallRelation").replace("{row}", curRow + 1 + ""));
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
