/*
 * For configuration 10215, fills the user-ID drop-down of table 1 from the rows of configuration
 * 10212, showing each user's name and storing its ID.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 群用户属性号码关联配置扩展处理类
 *
 */
public class GroupNumberUriBindingExtraHandler extends HuntingGroupGeneralExtraHandler {

    // 群用户属性号码配置CONFIG_ID
    private static final int GROUP_NUMBER_URI_CONFIG_ID = 10212;
    // 群用户属性号码关联配置CONFIG_ID
    private static final int CONFIG_ID = 10215;
    // 用户ID所在的表格列索引
    private static final int URI_ID_COL_INDEX = 0;
    // 用户名称所在的表格列索引
    private static final int URI_NAME_COL_INDEX = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{CONFIG_ID};
    }

    /**
     * 预处理：将群用户属性号码配置作为用户ID下拉框的数据来源
     */
    @Override
    public boolean preHandle() {
        // The lookup runs only after the base setup succeeds, and a failed lookup fails the setup.
        return super.preHandle() && getGroupNumberUriConfigInfo();
    }

    /**
     * 获取群用户属性号码配置信息，进而得到用户ID和用户名称
     *
     * @return true 获取成功 false 获取失败
     */
    private boolean getGroupNumberUriConfigInfo() {
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Reads configuration 10212 for the same network element and object and copies the NE
        // type; the inherited isReadFromDataBase chooses where it is read from.
        BusinessBean businessBean = buildOtherBusinessBean(GROUP_NUMBER_URI_CONFIG_ID, business.getNeID(), business.getObjectID(), -1, -1);
        businessBean.setNeType(business.getNeType());


        ErrorCode errorCode = this.getOtherCfgByConfigId(isReadFromDataBase, businessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        List<SelectItem> items = new ArrayList<SelectItem>();
        //保存
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean uriIdNode = dataBean.getNodeData(i, URI_ID_COL_INDEX);
            NodeDataBean uriNameNode = dataBean.getNodeData(i, URI_NAME_COL_INDEX);
            // Each row gives the name text as the label and the ID as the value; an empty source
            // table yields an empty drop-down.
            items.add(new SelectItem(uriNameNode.getValue().toString(), uriIdNode.getValue()));
        }
        SelectCellModel model = new SelectCellModel();
        model.setItems(items);
        FieldElement fieldElement = getFieldElement(1, URI_ID_COL_INDEX);
        // The new model replaces the column's existing cell model.
        fieldElement.setCellModel(model);
        return true;
    }
}
