/*
 * Serves config 6252. It reads the NE's G.fast global profile table (config 6250) and turns each
 * row into a select item for column 4 of table 0, labelled by profile name and storing the profile
 * ID. preHandle needs dealRelatedData and then the parent's preHandle to succeed.
 * createRelevanceBeans links page 6250.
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

/**
 * gfast绑定全局模板额外处理类
 *
 */
public class ONUBindingGfastGlobalProfileExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Config ID of the global profile page that supplies the select items and is linked as the
     * relevance.
     */
    private static final int GFAST_GLOBAL_PROFILE_CONFIG_ID = 6250;

    private static final int TABLE_INDEX0 = 0;

    private static final int PROFILEID_COL = 0;

    private static final int PROFILE_NAME_COL = 1;

    /**
     * Column of the current page's table 0 that receives the profile select.
     */
    private static final int ATTACH_PROFILE_NAMECOL = 4;

    @Override
    public int getConfigId() {
        return 6252;
    }

    @Override
    public boolean preHandle() {
        // Because && short-circuits, the parent's preHandle is skipped when dealRelatedData
        // returns false.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Requests page 6250 with the NE ID as both NE and object and -1 for the last two
        // arguments.
        ErrorCode errorcode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(GFAST_GLOBAL_PROFILE_CONFIG_ID,
                        business.getNeID(), business.getNeID(), -1, -1),
                cfgBean);
        // A nonzero code or type counts as failure; the column's cell model is then left untouched
        // and only the parent's handling runs.
        if (errorcode.getCode() != 0 || errorcode.getType() != 0) {
            return super.dealRelatedData();
        }
        SelectCellModel cellModel = new SelectCellModel();
        List<SelectItem> items = new ArrayList<SelectItem>();
        TableDataBean tableData = cfgBean.getPageData().getTableData(
                TABLE_INDEX0);
        if (tableData != null) {
            NodeDataBean root = tableData.getNodeData();
            if (root != null) {
                // Each child of the root node is one profile row; cell 0 holds the ID and cell 1
                // the name.
                int size = root.getNodes().size();
                for (int i = 0; i < size; i++) {
                    NodeDataBean rowNode = root.getNodes().get(i);
                    NodeDataBean profileIdNode = rowNode
                            .getChildAt(PROFILEID_COL);
                    NodeDataBean profileNameNode = rowNode
                            .getChildAt(PROFILE_NAME_COL);
                    Object profileId = profileIdNode.getValue();
                    Object profileNameValue = profileNameNode.getValue();
                    String profileName = profileNameValue == null ? null
                            : profileNameValue.toString();
                    // A row with ID 3 and name "pA" yields an item labelled "pA" whose value is
                    // the ID object 3, not its string. Rows missing either cell value are skipped.
                    if ((profileId != null) && (profileName != null)) {
                        SelectItem item = new SelectItem(profileName, profileId);
                        items.add(item);
                    }
                }
            }
            // A new cell model replaces any existing one on the column. If the fetched page has no
            // table 0, the field is left as it was.
            cellModel.setItems(items);
            FieldElement fieldElement = this.getPageElement().getTableElement(0)
                    .getFieldElement(ATTACH_PROFILE_NAMECOL);
            fieldElement.setCellModel(cellModel);
        }
        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(),
                GFAST_GLOBAL_PROFILE_CONFIG_ID, GFAST_GLOBAL_PROFILE_CONFIG_ID));
        return relevances;
    }
}
