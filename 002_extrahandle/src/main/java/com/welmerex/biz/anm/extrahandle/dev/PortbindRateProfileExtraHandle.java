/*
 * Handles port-bound rate profile pages whose configuration IDs are the keys of CONFIG_MAP. Each
 * page ID maps to a related page ID, and CMD_CONFIG_MAP maps that related ID to a command
 * configuration ID. On init, the port column's item list is rebuilt through
 * AnmTableExtraHandleUtil, using a filter that drops port 1 on certain boards. Before display,
 * dealRelatedData points the profile column at the related page's query and then hands over to the
 * relevance base class. That class gets relevance beans built from both maps.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 端口绑定速率全局配置/配置 统一为4244 普通单盘 2053 PON板 3602 EPON-ONU
 */
public class PortbindRateProfileExtraHandle extends RelevanceAbstractExtraHandle {
    private final static int PORT_COL = 1;

    private final static int RATE_PROFILE_ID_COL = 3;

    private final static int PROFILE_ID_COL = 6;

    // <页面业务ID,关联的命令命令业务ID,被关联页面业务Id>
    private static final Map<Integer, Integer> CONFIG_MAP = new HashMap<Integer, Integer>();
    /**
     * Keyed by the related page ID (a CONFIG_MAP value), not by the page's own ID. For example,
     * 3603 maps to 3602, and 3602 maps to 3459.
     */
    private static final Map<Integer, Integer> CMD_CONFIG_MAP = new HashMap<Integer, Integer>();

    static {
        // 端口绑定速率，端口选择
        CONFIG_MAP.put(3603, 3602);
        CMD_CONFIG_MAP.put(3602, 3459);
        // 配置时或批量配置
        CONFIG_MAP.put(2309, 2053);
        CMD_CONFIG_MAP.put(2053, 3459);
        // 配置时
        CONFIG_MAP.put(4245, 4244);
        CMD_CONFIG_MAP.put(4244, 3459);

        // Page 5421 shares related page 3602 with 3603, so it reaches command 3459 through the
        // existing 3602 entry.
        CONFIG_MAP.put(5421, 3602);
    }

    @Override
    public int[] getConfigIds() {
        Set<Integer> keySet = CONFIG_MAP.keySet();
        // The registered IDs are exactly CONFIG_MAP's keys, in HashMap key-set order. A new page
        // also needs its related ID in CMD_CONFIG_MAP to get a relevance bean.
        return ArrayUtils.toPrimitive(keySet.toArray(new Integer[keySet.size()]));
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);

        // For NE type 256, the port list and row settings stay as the base init produced them.
        if (256 == business.getNeType()) {
            return;
        }

        final int boardType = business.getBoardType();

        TableElement tableElement = this.getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElement(PORT_COL);

        // Rebuilds the port column's item count and list for this NE and board type. The Filter
        // decides which ports are left out.
        AnmTableExtraHandleUtil.resetPortCountAndItemList(business.getNeType(),
            boardType, tableElement, fieldElement,new Filter());
        if(business.getConfigID() == 2309 && (business.getBoardType() == 9576 || business.getBoardType() == 9613)){
            // Only page 2309 on these two boards is preset to exactly 8 initial rows.
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            getTableElement(0).setMaxrows(8);
        }
    }

    /**
     * 过滤指定板卡的1号端口
     */
    private class Filter implements IPortFilter {
        @Override
        public boolean shouldFilter(PortBean bean) {
            // Reads the board type from the enclosing handler's business each time it is called.
            // Boards outside the three listed keep every port; on those three, only port 1 is
            // dropped.
            int boardType = business.getBoardType();
            // 仅对2109、9607、9614板卡过滤
            if (boardType != 2109 && boardType != 9607 && boardType != 9614) {
                return false;
            }
            return bean.getPortNo() == 1;
        }

    }

    @Override
    public boolean preHandle() {
        // The related data is prepared before the page is shown by delegating straight to
        // dealRelatedData.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // A fresh bean describes the related query. Object and NE are both the current NE ID, and
        // the config comes from CONFIG_MAP, for example 2309 becomes 2053.
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(CONFIG_MAP.get(business.getConfigID())); // 关联端口查询业务

        // Page 2309 binds column 6 to the related data source, and every other page binds column
        // 3; the other arguments are identical.
        if(business.getConfigID() == 2309){
            FieldElement f = this.getFieldElement(0, PROFILE_ID_COL);
            this.setFieldDataSrc(f,bizBean,0,0,1,null);
        }
        else{
            FieldElement f = this.getFieldElement(0, RATE_PROFILE_ID_COL);
            this.setFieldDataSrc(f,bizBean,0,0,1,null);
            //网元类型222时在下拉列表首位加入空选项
            if(f != null && business.getNeType() == 222){
                AbstractCellModel portCellItems = f.getCellModel();
                if (portCellItems instanceof SelectCellModel) {
                    SelectCellModel selectModel = (SelectCellModel) portCellItems;
                    List<Serializable> listItems = selectModel.getItems();
                    if (listItems != null) {
                        // The empty-label item with value 65535 is inserted at index 0, so the
                        // fetched items shift down one position. It runs after setFieldDataSrc, so
                        // it lands in the list the model holds at that point.
                        listItems.add(0,new SelectItem("", 65535L)); 
                    }
                }
            }
        }
        // The base relevance handling runs last, after the column data sources are set.
        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Builds at most one bean, and returns an empty list if either map lacks the key. For
        // example, 2309 goes to 2053, then to 3459, giving createRelevanceBean(neID, 3459, 2053).
        Integer pageIndex = CONFIG_MAP.get(business.getConfigID());
        if (pageIndex != null) {
            Integer commandConfigId = CMD_CONFIG_MAP.get(pageIndex);
            if (commandConfigId != null) {
                relevances.add(createRelevanceBean(business.getNeID(), commandConfigId, pageIndex));
            }
        }
        return relevances;
    }
}
