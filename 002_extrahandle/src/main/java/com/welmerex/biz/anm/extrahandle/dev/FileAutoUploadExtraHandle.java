/*
 * Sets up the log-file auto-upload pages, configs 3721 and 2644. Each page is tied to a related
 * config through CONFIG_MAP, and that related config is tied to a command config through
 * CMD_CONFIG_MAP. On preHandle, the server-ID drop-down is filled from the related config's data,
 * and the relevance beans link the command config to it. Both steps happen only for general
 * configs. afterEdit locks the file name when type 3 is chosen.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [802]日志文件自动上传 3721<br>
 * [700]日志文件自动上传 2644
 * 
 */
public class FileAutoUploadExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int TYPE_COL = 1;
    private static final int SERVER_ID_COL = 4;
    private static final int FILENAME_COL = 5;
    /**
     * Maps each page config ID to the related config whose data is used: 3721 to 3723, and 2644 to
     * 2702.
     */
    private static final Map<Integer, Integer> CONFIG_MAP = new HashMap<Integer, Integer>();
    /**
     * Maps a related config ID to the command config ID used in the relevance bean; both current
     * entries map to 3721.
     */
    private static final Map<Integer, Integer> CMD_CONFIG_MAP = new HashMap<Integer, Integer>();

    static {
        CONFIG_MAP.put(3721, 3723);
        CMD_CONFIG_MAP.put(3723, 3721);
        CONFIG_MAP.put(2644, 2702);
        CMD_CONFIG_MAP.put(2702, 3721);
    }

    @Override
    public int[] getConfigIds() {
        return new int[] { 3721, 2644 };
    }

    @Override
    public boolean preHandle() {

        // Delegating here loads the related data before the page is first shown.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        // 服务器ID的数据源取自关联配置
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getObjectID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(CONFIG_MAP.get(business.getConfigID()));

        boolean rtnValue = setFieldDataSrc(getFieldElement(0, SERVER_ID_COL),
                bizBean, 0, 0, 1, null);
        // The && short-circuits, so if filling the server-ID source fails, the base related-data
        // handling is skipped and false is returned.
        return rtnValue && super.dealRelatedData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        
        if (curCol == TYPE_COL) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            // 类型为3时，文件名称不可编辑
            if (Long.valueOf(3L).equals(node.getValue())) {
                // Type 3 makes the file name read-only; any other value makes it editable again.
                setColEditable(tableIndex, curRow, FILENAME_COL, false);
            } else {
                setColEditable(tableIndex, curRow, FILENAME_COL, true);
            }
        }
        
        // Delegates so the base relevance handling still runs after every edit.
        return super.afterEdit(tableIndex, curRow, curCol);
    }

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return relevances;
        }
        
        // A missing mapping at either lookup returns an empty list rather than a partial bean.
        Integer pageIndex = CONFIG_MAP.get(business.getConfigID());
        if (pageIndex == null) {
            return relevances;
        }
        Integer commandConfigId = CMD_CONFIG_MAP.get(pageIndex);
        if (commandConfigId == null) {
            return relevances;
        }
        
        // Example: page 2644 maps to 2702, which maps to command config 3721, so one bean is
        // created with the NE ID, 3721 and 2702.
        relevances.add(createRelevanceBean(business.getNeID(), commandConfigId, pageIndex));
        
		return relevances;
	}

}
