/*
 * For configs 4165, 2668 and 2683, fills a node ID select column from a related business. On NE
 * type 115 it uses column 3 with source config 4163, and on NE type 219 column 6 with source
 * config 2667. It then puts a blank option with value 65535 first and declares a relevance to
 * config 4164. preHandle simply runs dealRelatedData, and createRelevanceBeans picks the same
 * per-NE-type source config.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for the special business logic of V5 PSTN User
 *
 */
public class V5PSTNUserConfigExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int NODE_ID_20 = 3;
    private static final int NODE_ID_30 = 6;

    @Override
    public int[] getConfigIds() {
        return new int[]{4165, 2668, 2683};
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // The source bean takes the current object and NE IDs. Only its config ID, and on board
        // 1049 its object ID, change per NE type.
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getObjectID());
        bizBean.setNeID(business.getNeID());
        AbstractCellModel cellModel = null;
        // For any other NE type no data source is set, cellModel stays null and no blank option is
        // added.
        if (business.getNeType() == 115) {
            bizBean.setConfigID(4163);
            setFieldDataSrc(getFieldElement(0, NODE_ID_20), bizBean, 0, 0, 1, null);
            cellModel = getFieldElement(0, NODE_ID_20).getCellModel();
        } else if (business.getNeType() == 219) {
            bizBean.setConfigID(2667);
            List<BoardBean> boardBeans = null;
            boolean queryFailed = false;
            try {
                boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            } catch (IceException ex) {
                LogUtil.error(ex);
                queryFailed = true;
            } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
                queryFailed = true;
            } catch (QueryException ex) {
                LogUtil.error(ex);
                queryFailed = true;
            }

            int objId = 0;
            if (boardBeans != null) {
                for (BoardBean boardBean : boardBeans) {
                    // The last board of this type wins. objId stays 0 if there is none.
                    if (boardBean.getBoardType() == 0x827) {
                        objId = boardBean.getObjId();
                    }
                }
            }
            // Only on board type 1049 does a failed board query abort, returning false from
            // preHandle. There the object ID becomes that of the last 0x827 board, or 0 if there
            // is none.
            if (business.getBoardType() == 1049) {
                if (queryFailed) {
                    return false;
                }
                bizBean.setObjectID(objId);
            }
            setFieldDataSrc(getFieldElement(0, NODE_ID_30), bizBean, 0, 0, 1, null);
            cellModel = getFieldElement(0, NODE_ID_30).getCellModel();
        }
        if (cellModel instanceof SelectCellModel) {
            List<Serializable> items = ((SelectCellModel) cellModel).getItems();
            // Inserted at index 0 so the blank option, with value 65535, comes before the loaded
            // items.
            items.add(0, (new SelectItem("", Long.valueOf("65535"))));
        }
        return super.dealRelatedData();
    }

    /**
     * 创建关联信息
     *
     * @return 需要实例化业务的关联信息
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // NE types other than 115 and 219 get an empty list.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        if (business.getNeType() == 115) {
            relevances.add(createRelevanceBean(business.getNeID(), 4164, 4163));
        } else if (business.getNeType() == 219) {
            relevances.add(createRelevanceBean(business.getNeID(), 4164, 2667));
        }
        return relevances;
    }
}
