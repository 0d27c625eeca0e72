/*
 * Fills two kinds of selection lists for configurations 1785, 1917, 4451 and 4243 before the page
 * is shown. preHandle first runs dealRelatedData, which reads a related profile configuration
 * chosen by the current config ID and turns its rows into the choices for the policy columns of
 * the second table. It then binds the slot and port columns of the first table to the boards found
 * on the NE. createRelevanceBeans registers the same related configuration through the superclass
 * relevance mechanism, so its config-ID mapping matches the one in initFlowPolocy.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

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
import java.util.Iterator;
import java.util.List;

/**
 * 通过页面上的单板类型绑定槽位和一级表格
 * 二级表格绑定出向Flow 和 入向Flow值列表和NO值
 * 
 */
public class PortBindingFlowPolicy extends RelevanceAbstractExtraHandle {

    /**
     * The second table holds the policy columns: column 0 is the ingress policy ID and column 1
     * the egress policy ID.
     */
    private int tableIndex2 = 1;
    private int ingressPolicyIDCol = 0;
    private int egressPolicyIDCol = 1;

    @Override
    public int[] getConfigIds() {

        return new int[] {1785, 1917, 4451, 4243};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // The slot and port binding below runs whatever this returns; a failed load only makes
        // preHandle return false.
        rtnValue &= dealRelatedData();

        // 取PortTableBind的单板类型，将单板ID和名称绑定在表格对应的栏位上-------------------
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement feSlot = tableElement.getFieldElements().get(0);
        FieldElement fePort = tableElement.getFieldElements().get(1);

        // Slot槽位上需要绑定的单板类型
        HashSet<Integer> hsSupportBoardType = new HashSet<Integer>(3);
        hsSupportBoardType.add(1046);
        hsSupportBoardType.add(1048);
        hsSupportBoardType.add(2112);
        hsSupportBoardType.add(9612);
        hsSupportBoardType.add(10122);
        hsSupportBoardType.add(2032);

        bindSlotPort(business.getNeID(), feSlot, fePort, hsSupportBoardType);

        return rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<String>();
        // Errors from the profile load are shown before the superclass runs.
        boolean rtnValue = initFlowPolocy(errorList);
        handErrorMag(errorList);
        // Because && short-circuits, the superclass relevance handling runs only when the profile
        // load succeeded.
        return rtnValue && super.dealRelatedData();
    }

    private boolean initFlowPolocy(List<String> errorList) {
        boolean rtnValue = true;

        // 读取流配置
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusunessBean = new BusinessBean();
        // The read targets the same NE; the object ID is copied by default and replaced with the
        // NE ID for 4451 and 4243.
        newBusunessBean.setNeID(business.getNeID());

        newBusunessBean.setObjectID(business.getObjectID());

        // Source of the profiles for each page: 1917 reads 1916, 4451 reads 2270, 4243 reads 4242,
        // and every other ID, such as 1785, reads 1784.
        if (business.getConfigID() == 1917)
        {
            newBusunessBean.setConfigID(1916);// qos :ingress-qos-profile-NO 从 1916获取
        }
        else if(business.getConfigID() == 4451)        
        {
            newBusunessBean.setObjectID(business.getNeID());            
            newBusunessBean.setConfigID(2270);// qos :ingress-qos-profile-NO 从 2270获取
        }
        else if(business.getConfigID() == 4243)        
        {
            newBusunessBean.setObjectID(business.getNeID());        
            newBusunessBean.setConfigID(4242);// trunkGroup-qos-profile-NO 从 4242 获取
        }        
        else
        {
            newBusunessBean.setConfigID(1784);
        }
        // 读取配置
        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusunessBean, newConfiguration);

        // Error type 0 is treated as success; any other type puts its message in errorList and
        // makes the method return false.
        if (errorCode.getType() == 0) { // 读取流配置成功
            PageDataBean pageDataBean = newConfiguration.getPageData();

            // 获取流策略的no值和no的name，作为当前页面二级表格IngressPolicyID和EgressPolicyID的可选值。
            List<Long> profileIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> profileNameList = pageDataBean.getTableStrColValue(0, 1);

            // 当前配置的Mode赋值
            List<SelectItem> items = new ArrayList<SelectItem>();
            int size = profileIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(profileNameList.get(row), profileIdList.get(row)));
            }

            // 只有1785和4243绑定IngressPolicyID
            if ((business.getConfigID() == 1785 || business.getConfigID() == 4243)) {
                FieldElement ingressPolicyIDElement = getFieldElement(tableIndex2, ingressPolicyIDCol);
                AbstractCellModel ingressPolicyIDModel = ingressPolicyIDElement.getCellModel();
                // A column whose model is not a SelectCellModel is left unchanged.
                if (ingressPolicyIDModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) ingressPolicyIDModel;
                    selectCellModel.setItems(items);
                }
            }

            FieldElement egressPolicyIDElement = getFieldElement(tableIndex2, egressPolicyIDCol);
            AbstractCellModel egressPolicyIDEModel = egressPolicyIDElement.getCellModel();
            if (egressPolicyIDEModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) egressPolicyIDEModel;
                selectCellModel.setItems(items);
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }

        return rtnValue;
    }

    /**
     * 取得NE上已经上报的slot列表信息，将对应slot有单板的，按照slotNo和boardDisplayName，绑定到Slot上
     * 同时，将1到64绑定到Port
     * 
     * @param neId
     * @param feSlot
     * @param fePort
     * @param hsSupportBoardType
     */
    public static void bindSlotPort(int neId, FieldElement feSlot, FieldElement fePort, HashSet<Integer> hsSupportBoardType) {
        List<BoardBean> lstETHBoards = new ArrayList<BoardBean>(3);

        // Without an open frame for the NE, neither column is rebound and both keep their earlier
        // models.
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neId);
        if (nmFrame == null) {
            return;
        }

        List<SelectItem> lstSlot = new ArrayList<SelectItem>(3);
        SlotBean slotBean;
        BoardBean boardBean;
        for (ShelfBean shelfBean : nmFrame.getObjectService().getShelfBeans()) {
            List<SlotBean> slots = shelfBean.getSlotBeans();
            for (Iterator iterator = slots.iterator(); iterator.hasNext();) {
                slotBean = (SlotBean) iterator.next();

                boardBean = slotBean.getCurrentBoardBean();
                // Empty slots and unsupported board types are skipped; each remaining board adds
                // one choice that shows its display name and carries its slot number as the value.
                if (boardBean == null || !hsSupportBoardType.contains(boardBean.getBoardType())) {
                    continue;
                }

                lstETHBoards.add(boardBean);
                lstSlot.add(new SelectItem(boardBean.getBoardDisplayName(), Long.valueOf(boardBean.getSlotNo()+"")));
            }
        }

        List<SelectItem> lstPort = new ArrayList<SelectItem>(64);

        // Every board gets the same port choices, 1 to 64, each labelled with its own number.
        for (long i = 1; i <= 64; i++) {
            lstPort.add(new SelectItem(i + "", Long.valueOf(i))); // 绑定单板的端口
        }

        bindItems(feSlot, lstSlot);
        bindItems(fePort, lstPort);
    }

    private static void bindItems(FieldElement fieldElement, List<SelectItem> items) {
        fieldElement.setStyle(FieldStyle.SELECT);
        SelectCellModel model = new SelectCellModel(items);
        fieldElement.setCellModel(model);
        int displayType = fieldElement.getDisplayType();
        // Bit 0x80 is cleared only when it is set, so 0x81 becomes 0x01 and values without the bit
        // are unchanged.
        if ((displayType & 0x80) == 0x80) {
            fieldElement.setDisplayType(displayType - 0x80);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        int objectId = business.getObjectID();
        int configId = 0;
        // Uses the same mapping as initFlowPolocy, so the relevance points at the configuration
        // the choices were read from.
        if (business.getConfigID() == 1917)
        {
            configId = 1916;
        }
        else if(business.getConfigID() == 4451)        
        {
            objectId = business.getNeID();
            configId = 2270;
        }
        else if(business.getConfigID() == 4243)
        {
            objectId = business.getNeID();
            configId = 4242;
        }        
        else
        {
            configId = 1784;
        }        
        // A single relevance is registered for the NE, built from the mapped object and
        // configuration IDs.
        relevances.add(createRelevanceBean(business.getNeID(), objectId, 3360, configId, true));
        return relevances;
    }
}
