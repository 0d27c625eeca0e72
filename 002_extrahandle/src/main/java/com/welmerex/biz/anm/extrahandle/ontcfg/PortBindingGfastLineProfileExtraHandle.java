/*
 * Turns the attached-profile column of the port binding table (config 6253) into a drop-down of
 * G.fast line profiles read from config 6251 on the same NE. preHandle runs the base preHandle
 * first and then dealRelatedData. That method reads the profile table, builds name/ID items, sets
 * them as the column's cell model, and finally chains to the base dealRelatedData.
 * createRelevanceBeans declares the profile config as related.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortBindingGfastLineProfileExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int GFAST_LINE_PROFILE_CONFIG_ID = 6251;

    private static final int TABLE_INDEX0 = 0;

    private static final int PROFILEID_COL = 0;

    private static final int PROFILE_NAME_COL = 1;

    /**
     * Column of table 0 on this page that receives the profile drop-down.
     */
    private static final int ATTACH_PROFILE_NAMECOL = 5;

    @Override
    public int getConfigId() {
        return 6253;
    }

    @Override
    public boolean preHandle() {
        // With the short-circuit, the related data is loaded only if the base preHandle succeeds.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {

        // 获取关联的G.fast线路模板配置
        ConfigurationBean cfgBean = new ConfigurationBean();
        // The profile config is requested with this NE's ID in both NE positions and -1 for the
        // other two arguments.
        ErrorCode errorcode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(GFAST_LINE_PROFILE_CONFIG_ID,
                        this.business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);
        // 数据处理
        if (errorcode.getCode() == 0L && errorcode.getType() == 0) {

            SelectCellModel cellModel = new SelectCellModel();
            List<SelectItem> items = new ArrayList<SelectItem>();

            /* 获取关联表格对象 */
            TableDataBean tableData = cfgBean.getPageData().getTableData(TABLE_INDEX0);
            // When the profile table is null, the column model is left unchanged but processing
            // still continues to the base method.
            if (tableData != null) {
                /* 获取表数据接口 */
                NodeDataBean root = tableData.getNodeData();
                if (root != null) {
                    int size = root.getNodes().size();
                    for (int i = 0; i < size; i++) {
                        NodeDataBean rowNode = root.getNodes().get(i);
                        NodeDataBean profileIdNode = rowNode.getChildAt(PROFILEID_COL);
                        NodeDataBean profileNameNode = rowNode.getChildAt(PROFILE_NAME_COL);

                        Object profileId = profileIdNode.getValue();
                        String profileName = profileNameNode.getValue() == null ? null : profileNameNode.getValue().toString();
                        // Rows with a null ID or name are skipped; each other row becomes an item
                        // labelled with the name and valued with the profile ID.
                        if ((profileId != null) && (profileName != null)) {
                            SelectItem item = new SelectItem(profileName, profileId);
                            items.add(item);
                        }
                    }
                }
                /* 设置下拉内容 */
                cellModel.setItems(items);
                /* 设置页面表格字段对象的值 */
                FieldElement fieldElement = getPageElement().getTableElement(TABLE_INDEX0).getFieldElement(ATTACH_PROFILE_NAMECOL);
                // The model is set on the page's field element, so the whole column shares this
                // drop-down.
                fieldElement.setCellModel(cellModel);
            }
        } else {
            return false;
        }

        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Holds a single relevance entry for the line profile config on the current NE.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(this.business.getNeID(), GFAST_LINE_PROFILE_CONFIG_ID,
                GFAST_LINE_PROFILE_CONFIG_ID));
        return relevances;
    }
}
