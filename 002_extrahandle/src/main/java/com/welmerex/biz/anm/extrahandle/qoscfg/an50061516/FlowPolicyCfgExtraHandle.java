/*
 * Table hooks for the flow policy page (config 3378). In preHandle, the rule column gets its
 * choices from business 3377. The boards of the business's NeID are then queried to see whether
 * slot 9 or 10 holds a board of type 1008, and that flag is kept for later edits. After an edit,
 * each switch column controls whether the column to its right can be edited. The page declares one
 * relevance that ties 3379 to 3377.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.an50061516;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.List;

/**
 * 流策略配置
 * 业务配置ID3378，关联业务ID3377
 */
public class FlowPolicyCfgExtraHandle extends RelevanceAbstractExtraHandle {
    
    private int tableIndex1 = 0;
    private int ruleIDCol = 0;
    private int ruleNameCol = 1;
    private int policyIdCol = 0;
    private int policyNameCol = 1;
    private int ruleIdCol = 2;
    private int aclEnableCol = 4;
    private int rateLimitCol = 6;
    private int queueEnableCol = 10;
    private int cosRemarkCol = 12;
    private int dscpRemarkCol = 14;
    private int flowMirrEnableCol = 16;
    private int vlanRemarkCol = 18;
    
    private int cosCol = 14;
    
    private int mainBoardFSWB = 1008;
    
    /**
     * Set once in preHandle and read in afterEdit; it stays false if the board query fails.
     */
    private boolean isFSWBMainBoard = false;

    @Override
    public int getConfigId() {
        return 3378;
    }

    @Override
    public boolean preHandle() {
        // Runs before the board query, so the rule choices are set even when the query throws; its
        // result is not used here.
        dealRelatedData();
        try {
            //判断板卡获取主控板卡型号
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            // The search stops at the first slot 9 or 10 board of type 1008; other boards in those
            // slots do not end it.
            for(BoardBean board: boardBeans){
                if((board.getSlotNo() == 9 || board.getSlotNo() == 10) ){
                    BoardBean boardBean = board;
                    if(boardBean.getBoardType() == mainBoardFSWB){
                        isFSWBMainBoard  = true;
                        break;
                    }
                }
                
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        // 以业务3377的数据作为规则列的数据源
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getObjectID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(3377);
        // The rule column (index 2) of table 0 lists the rows of 3377, using its column 0 as the
        // id and column 1 as the display name.
        boolean rtnValue = setFieldDataSrc(getFieldElement(tableIndex1, ruleIdCol),
                bizBean, 0, ruleIDCol, ruleNameCol, null);
        return rtnValue && super.dealRelatedData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // Each handled column is a switch whose setting sits in the next column: a value of 0
        // locks that column, and any other value or an empty cell unlocks it. For example, a rate
        // limit of 0 in column 6 locks column 7.
        if (curCol == aclEnableCol) {
            Long aclEnable = getTableLongValue(tableIndex, curRow, curCol);
            if (aclEnable != null && aclEnable == 0) {
                setColEditable(tableIndex, curRow, curCol + 1, false);
            } else {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        } else if (curCol == rateLimitCol) {
            Long rateLimit = getTableLongValue(tableIndex, curRow, curCol);
            if (rateLimit != null && rateLimit == 0) {
                setColEditable(tableIndex, curRow, curCol + 1, false);
            } else {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        } else if (curCol == queueEnableCol) {
            Long queueEnable = getTableLongValue(tableIndex, curRow, curCol);
            if (queueEnable != null && queueEnable == 0) {
                setColEditable(tableIndex, curRow, curCol + 1, false);
            } else {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        }else if(curCol == cosRemarkCol){
            Long cosRemark = getTableLongValue(tableIndex, curRow, curCol);
            if (cosRemark != null && cosRemark == 0) {
                setColEditable(tableIndex,curRow, curCol + 1, false);
            }else {
                setColEditable(tableIndex,curRow, curCol + 1, true);
            }
        }else if(curCol == dscpRemarkCol){
            Long dscpRemark = getTableLongValue(tableIndex, curRow, curCol);
            if (dscpRemark != null && dscpRemark == 0) {
                setColEditable(tableIndex,curRow, curCol + 1, false);
            }else {
                setColEditable(tableIndex,curRow, curCol + 1, true);
            }
        }else if(curCol == flowMirrEnableCol){
            Long flowMirrEnable = getTableLongValue(tableIndex, curRow, curCol);
            if (flowMirrEnable != null && flowMirrEnable == 0) {
                setColEditable(tableIndex,curRow, curCol + 1, false);
            }else {
                setColEditable(tableIndex,curRow, curCol + 1, true);
            }
        }else if(curCol == vlanRemarkCol){
            // With a type 1008 board, column 19 stays locked whatever the VLAN remark value is.
            if(!isFSWBMainBoard){
                Long vlanRemark = getTableLongValue(tableIndex, curRow, curCol);
                if (vlanRemark != null && vlanRemark == 0) {
                    setColEditable(tableIndex,curRow, curCol + 1, false);
                }else {
                    setColEditable(tableIndex,curRow, curCol + 1, true);
                }
            }else{
                setColEditable(tableIndex,curRow, curCol + 1, false);
                setColEditable(tableIndex,curRow, curCol + 1, false);
            }
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }
    

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // A single relevance is built from the NeID with businesses 3379 and 3377.
        relevances.add(createRelevanceBean(business.getNeID(),3379,3377));
        return relevances;
    }
}
