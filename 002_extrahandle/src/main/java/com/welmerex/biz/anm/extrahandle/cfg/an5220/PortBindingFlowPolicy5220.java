/*
 * Handles port binding policy config 5545, linking each binding to a Policy Profile (5544) and a
 * flow classification rule (5543). preHandle first fills table 1's policy id dropdown from 5544's
 * profile ids and names, and points the rule id dropdown at 5543 through setFieldDataSrc. It then
 * fills table 0's slot and port dropdowns from the boards of supported types in the NE's frame,
 * with ports 1 to 64. beforeRead turns object multi-select off for database reads, and updateData
 * turns it back on. createRelevanceBeans declares the two related configurations.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 端口绑定Policy
 * 关联配置:
 * 流分类查找(配置id:5543)
 * Policy Profile(配置id:5544)
 */
public class PortBindingFlowPolicy5220 extends RelevanceAbstractExtraHandle {

    /**
     * Policy and rule columns are used in table 1, while slot and PON port columns are used in
     * table 0.
     */
    private int policyIdCol = 1;
    private int ruleIdCol = 2;
    private int slotNoCol = 3;
    private int ponNoCol = 4;

    // 流分类查找配置id
    private static final int FLOW_CLASSIFICATION_RULE_CONFIG_ID = 5543;
    // Policy Profile配置id
    private static final int FLOW_POLICY_CONFIG_ID = 5544;

    /**
     * 设置配置ID
     * 
     * @return 返回配置id,该extraHandle类对应的配置id
     */
    @Override
    public int[] getConfigIds() {
        // Also used as the source config id in createRelevanceBeans.
        return new int[] { 5545 };
    }

    /**
     * 预处理方法，用于对象选择完成后进行绑定其他下拉框的数据等
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // 初始化关联信息表
        rtnValue &= dealRelatedData();
        TableElement tableElement = getPageElement().getTableElement(0);

        // 获取槽号选择框上数据
        FieldElement feSlot = tableElement.getFieldElements().get(slotNoCol);
        // 获取端口号选择框上数据
        FieldElement fePort = tableElement.getFieldElements().get(ponNoCol);

        // Only slots holding a board of one of these types appear in the slot dropdown.
        HashSet<Integer> hsSupportBoardType = new HashSet<Integer>(3);
        // 支持的单板类型
        hsSupportBoardType.add(8102);
        hsSupportBoardType.add(8101);
        hsSupportBoardType.add(8107);
        hsSupportBoardType.add(8113);
        hsSupportBoardType.add(10279);

        // 给槽号和端口号设置数据
        bindSlotPort(business.getNeID(), feSlot,
                fePort, hsSupportBoardType);
        return rtnValue;
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // 读取范围为从数据库读取时将ObjectMutiSelect设置为false,防止将对象列表中所有信息更新到表格上
        if(!readFromDevice){
            business.setIsObjectMutiSelect(false);
        }
        return super.beforeRead(readFromDevice);
    }

    @Override
    public boolean updateData() {
        // 将ObjectMutiSelect设置为true,保证设备-界面同步功能使用
        business.setIsObjectMutiSelect(true);
        return super.updateData();
    }

    /**
     * 初始化流分类查找表数据
     */
    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<String>();
        // Errors are shown together, and super.dealRelatedData is skipped when the policy read
        // failed, because && short-circuits.
        boolean rtnValue = initFlowPolocy(errorList);
        handErrorMag(errorList);
        return rtnValue && super.dealRelatedData();
    }

    /**
     * initFlowPolocy:获取Policy Proflie 数据给Policy Id下拉框赋值.
     * 
     * @return true:成功
     */
    private boolean initFlowPolocy(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // 通过getOtherCfgByConfigId获取Policy Proflie配置的数据
        BusinessBean newBusunessBean = new BusinessBean();
        newBusunessBean.setNeID(business.getNeID());
        // The bean carries the current NE and object; its config id is changed later so the same
        // bean can serve the rule lookup.
        newBusunessBean.setObjectID(business.getObjectID());
        newBusunessBean.setConfigID(FLOW_POLICY_CONFIG_ID);
        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusunessBean, newConfiguration);
        // Error type 0 counts as success; any other type goes to the else branch.
        if (errorCode.getType() == 0) {
            // 获取Policy Proflie 界面数据集
            PageDataBean pageDataBean = newConfiguration.getPageData();
            // 获取Profile Index
            List<Long> profileIdList = pageDataBean.getTableLongColValue(0, 0);
            // 获取Profile Name
            List<String> profileNameList = pageDataBean.getTableStrColValue(0, 1);
            List<SelectItem> items = new ArrayList<SelectItem>();
            int size = profileIdList.size();
            for (int row = 0; row < size; row++) {
                // 给selectItem赋值,Label是Profile Name,value是Profile Index
                items.add(new SelectItem(profileNameList.get(row), profileIdList.get(row)));
            }
            // 获取FieldElement对象,field存储着Policy Id
            FieldElement ingressPolicyIDElement = getFieldElement(1, policyIdCol);
            // 获取Policy Id的单元格模型
            AbstractCellModel ingressPolicyIDModel = ingressPolicyIDElement.getCellModel();
            // Items are only applied when the column already has a select model; otherwise they
            // are dropped.
            if (ingressPolicyIDModel instanceof SelectCellModel) {
                // 给下拉框赋值selectCellModel(items)
                SelectCellModel selectCellModel = (SelectCellModel) ingressPolicyIDModel;
                selectCellModel.setItems(items);
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            // This sets rtnValue to false.
            rtnValue &= false;
        }
        // 通过setFieldDataSrc获取流分类查找RuleID数据给RuleID下拉框赋值
        newBusunessBean.setConfigID(FLOW_CLASSIFICATION_RULE_CONFIG_ID);
        setFieldDataSrc(getFieldElement(1, ruleIdCol), newBusunessBean, 0, 0, 1, null);
        return rtnValue;
    }

    /**
     * FDT的槽位绑定端口绑定
     *
     * @param neId
     *            网元ID
     * @param feSlot
     *            槽位的field element
     * @param fePort
     *            端口的field element
     * @param hsSupportBoardType
     *            支持的boardtype
     */
    public static void bindSlotPort(int neId, FieldElement feSlot, FieldElement fePort,
            HashSet<Integer> hsSupportBoardType) {
        List<BoardBean> lstETHBoards = new ArrayList<BoardBean>(3);
        // Without a frame for this NE, neither dropdown gets new items.
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neId);
        if (nmFrame == null) {
            return;
        }
        List<SelectItem> lstSlot = new ArrayList<SelectItem>(3);
        List<ShelfBean> shelfBeans = nmFrame.getObjectService().getShelfBeans();
        for (ShelfBean shelfBean : shelfBeans) {
            List<SlotBean> slots = shelfBean.getSlotBeans();
            for (SlotBean slotBean : slots) {
                BoardBean boardBean = slotBean.getCurrentBoardBean();

                // Empty slots and boards of unlisted types are skipped.
                if (boardBean == null || !hsSupportBoardType.contains(boardBean.getBoardType())) {
                    continue;
                }

                lstETHBoards.add(boardBean);
                // The label is the board's display name, and the value is its slot number as a
                // Long.
                lstSlot.add(new SelectItem(boardBean.getBoardDisplayName(), Long.valueOf(boardBean.getSlotNo()
                        + "")));

            }
        }

        List<SelectItem> lstPort = new ArrayList<SelectItem>(64);
        // The port list is fixed at 1 to 64, regardless of which board is chosen.
        for (long i = 1; i <= 64; i++) { // 1-64
            lstPort.add(new SelectItem(i + "", i));
        }

        // Both fields are bound even when no supported board was found, which leaves the slot
        // dropdown empty.
        bindItems(feSlot, lstSlot);
        bindItems(fePort, lstPort);
    }

    /**
     * 给界面元素与下拉框选项绑定
     * 
     * @param fieldElement
     *            界面元素
     * @param items
     *            选项内容
     */
    private static void bindItems(FieldElement fieldElement, List<SelectItem> items) {
        // 设置界面元素为下拉框
        fieldElement.setStyle(FieldStyle.SELECT);
        // A new model replaces any earlier one, so the items passed in become the full choice
        // list.
        SelectCellModel model = new SelectCellModel(items);
        fieldElement.setCellModel(model);
        int displayType = fieldElement.getDisplayType();
        // Clears the 128 bit only if it is set: 130 becomes 2, while 2 stays 2.
        if ((displayType & 128) == 128) {
            fieldElement.setDisplayType(displayType - 128);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Adds two relevances, from 5545 to 5544 and to 5543, both for the current NE and object.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // 对象ID
        int objectId = business.getObjectID();
        // 增加Policy Profile关联
        relevances.add(createRelevanceBean(business.getNeID(), objectId, 5545,
                FLOW_POLICY_CONFIG_ID, true));
        // 增加流分类查找关联
        relevances.add(createRelevanceBean(business.getNeID(), objectId, 5545,
                FLOW_CLASSIFICATION_RULE_CONFIG_ID, true));
        return relevances;
    }
}
