/*
 * Fetches MAC learning rows for the network element held in businessBean and chooses the table
 * model that shows them. queryData copies the identifying fields into a new BusinessBean. It then
 * asks the looked-up ISpecialBusinessHelper for rows and appends every returned row to the
 * caller's list. createTableModel wraps that list in one of two models using the same element-type
 * test, so the two methods must agree on that test. getActionName also picks the tab title by
 * element type.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.McuMacLearningBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * Mcu帧的Mac地址学习表
 */
public class McuMacLearningTableComponent extends
        DefaultSpecialTopComponent<McuMacLearningBean, Integer> {

    private static final long serialVersionUID = -4757836947433421473L;

    /**
     * Returns the helper's last ErrorCode, or null if an exception is thrown. Rows are copied into
     * vecData only after every query has returned.
     */
    protected ErrorCode queryData(List<McuMacLearningBean> vecData) {
        showStartMsg();
        ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault()
                .lookup(ISpecialBusinessHelper.class);

        // A separate bean is built so the query carries only the element ID, object ID, element
        // type and operator ID taken from businessBean.
        BusinessBean business = new BusinessBean();

        business.setNeID(businessBean.getNeID());
        business.setObjectID(businessBean.getObjectID());
        business.setNeType(businessBean.getNeType());
        business.setCmdPrivOperId(businessBean.getCmdPrivOperId());

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = null;

        try {
            List<McuMacLearningBean> outData = new LinkedList<McuMacLearningBean>();
            // Type 300 makes one call to the 5220 query with index 1. Every other type queries
            // indexes 1 up to soltCount, all into the same outData.
            if (business.getNeType() == 300) {
                errorCode = iSpecialBusinessHelper
                        .getMcuMacLearningTable5220(ClientInfoFactory.create(0), business,
                                outData, errorMessage, 1);
            } else {
                // The default is five indexes, and types 222 and 256 use one. For example, type
                // 222 makes a single call with index 1, and any other type except 300 makes calls
                // 1 through 5.
                int soltCount = 5;
                if (business.getNeType() == 222 ||
                        business.getNeType() == 256) {
                    soltCount = 1;
                }
                for (int i = 1; i <= soltCount; i++) {
                    // Each pass overwrites errorCode, so the returned code and the printed message
                    // come from the last index queried.
                    errorCode = iSpecialBusinessHelper
                            .getMcuMacLearningTable(ClientInfoFactory.create(0),
                                    business, outData, errorMessage, i);
                }
            }
            for (McuMacLearningBean bean : outData) {
                vecData.add(bean);
            }
        } catch (Exception e1) {
            LogUtil.error(e1);
            return null;
        }

        // Reached only when no exception occurred.
        printErrorCode(errorCode, errorMessage);

        return errorCode;

    }

    @Override
    protected DefaultTableTCModel createTableModel(List<McuMacLearningBean> vevObj) {
        // This test must match the type-300 branch in queryData, because the 5220 model reads port
        // type and MAC type from the rows while the other model does not.
        if (businessBean.getNeType() == 300) {
            McuMacLearningTableModel5220 mcuMacLearningTableModel = new McuMacLearningTableModel5220(
                    vevObj, this);
            mcuMacLearningTableModel.setBusinessBean(businessBean);
            // setBoardBeans must run before the table renders, because the PON column looks up
            // boards in the list it builds. setBusinessBean supplies the element type that the
            // plain model checks.
            mcuMacLearningTableModel.setBoardBeans(businessBean);
            return mcuMacLearningTableModel;
        }

        McuMacLearningTableModel mcuMacLearningTableModel = new McuMacLearningTableModel(
                vevObj, this);
        mcuMacLearningTableModel.setBusinessBean(businessBean);
        mcuMacLearningTableModel.setBoardBeans(businessBean);
        return mcuMacLearningTableModel;
    }

    @Override
    public String getActionName() {
        // Type 256 uses the port title key, and every other type uses the MCU title key.
        if (businessBean.getNeType() == 256) {
            return ResourceManager
                    .getMessage(this.getClass(), "portMacLearningTable");
        }
        return ResourceManager
                .getMessage(this.getClass(), "mcuMacLearningTable");
    }

}
