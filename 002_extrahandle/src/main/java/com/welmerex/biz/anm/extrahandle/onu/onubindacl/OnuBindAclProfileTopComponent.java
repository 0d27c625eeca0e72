/*
 * Provides the window in which ONUs of one NE are chosen before their ACL profile bindings are
 * loaded. showDailog runs when the window opens: it keeps ONTs and version records whose type is
 * listed or that pass a GPON/XGPON capability check, sorts them, and shows a selection dialog. The
 * chosen ONUs are stored both in vecSelectedOnu and as slot/PON/ONU triples in the business bean.
 * The table is then emptied and reloaded through the controller. The inner builder's selectObject
 * repeats that flow for a later re-selection, preselecting the previous picks and reusing the
 * ontBeanMap that showDailog built.
 */
package com.welmerex.biz.anm.extrahandle.onu.onubindacl;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.update.onuhard.OnuUpdateSelectDialog;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.cm.IBoardSoftAndHardVersionHelper;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.ObjectType;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class OnuBindAclProfileTopComponent extends GeneralConfigComponent {

    /**
     * ONUs from the last confirmed dialog; selectObject uses their ids to preselect rows.
     */
    protected Vector<OnuVersionBean> vecSelectedOnu = new Vector<>();


    private IBoardSoftAndHardVersionHelper helper = Lookup.getDefault().lookup(IBoardSoftAndHardVersionHelper.class);

    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);

    /**
     * Supported ONTs keyed by ONT id; only showDailog rebuilds this map, and both dialogs receive
     * it.
     */
    private Map<Integer, OntBean> ontBeanMap = new HashMap<>();

    /**
     * ONT types accepted without any capability check; types of 50000 and above are judged by the
     * provider checks instead.
     */
    private List<Integer> supportOntList = Arrays.asList(1171, 2113, 3100, 3101, 9670, 9672, 9692, 9691, 9697, 4012, 9694, 1136,1146,1145,2103,9854,2029);
    private IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
    private ICmStaticDataProvider staticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);


    public OnuBindAclProfileTopComponent(BusinessDataBox box) {
        super(box);
        // The capability data is loaded here so that getOnuCapsMap returns filled data when a
        // dialog is built.
        onuCapDataProvider.loadData();
    }

    @Override
    protected boolean showDailog() {
        Map<Integer, OnuCapabilityTemplateBean> onuCapabilityTemplateBeanMap = onuCapDataProvider.getOnuCapsMap();
        try {
            OntBean[] ontBeanArray = dataModel.getONTByNe(ClientInfoFactory.create(0), getBusinessBean().getNeID());
            if (!ontBeanMap.isEmpty()) {
                ontBeanMap.clear();
            }
            for (OntBean ontBean : ontBeanArray) {
                // Type 9670 is kept because it is listed; a type such as 60000 is kept only if it
                // is GPON or XGPON and its capability template has onuType 0 or 1.
                if (supportOntList.contains(ontBean.getType()) || ontBean.getType() >= 50000) {
                    boolean isSupportflag = true;
                    if (ontBean.getType() >  50000) {
                         isSupportflag = staticDataProvider.isGPONOnt(ontBean.getType()) || staticDataProvider.isXGPONOnt(ontBean.getType());
                        if (onuCapabilityTemplateBeanMap.get(ontBean.getType()).getOnuType() != 1 && onuCapabilityTemplateBeanMap.get(ontBean.getType()).getOnuType() != 0) {
                            isSupportflag = false;
                        }
                        if (!isSupportflag) {
                            continue;
                        }
                    }
                    ontBeanMap.put(ontBean.getId(), ontBean);
                }
            }
        } catch (IceException | QueryException ex) {
            // A failed ONT query is only printed, and the dialog still opens with whatever ONTs
            // were collected before the failure.
            Exceptions.printStackTrace(ex);
        }

        Vector<OnuVersionBean> vecOnuVersions = new Vector<>();
        ErrorCode errorCode = helper.queryVersionInfo(getBusinessBean().getNeID(), ObjectType.ONT, vecOnuVersions);
        Vector<OnuVersionBean> newVecOnuVersions = new Vector<OnuVersionBean>();
        // The same type rule is applied to the version records, which are the rows the dialog
        // offers for selection.
        for (OnuVersionBean vecOnuVersion : vecOnuVersions) {
            if (supportOntList.contains(vecOnuVersion.getOnuTypeNo())) {
                newVecOnuVersions.add(vecOnuVersion);
            }
            boolean isSupportflag = true;
            if (vecOnuVersion.getOnuTypeNo() > 50000) {
                isSupportflag = staticDataProvider.isGPONOnt(vecOnuVersion.getOnuTypeNo()) || staticDataProvider.isXGPONOnt(vecOnuVersion.getOnuTypeNo());
                if (onuCapabilityTemplateBeanMap.get(vecOnuVersion.getOnuTypeNo()).getOnuType() != 1 && onuCapabilityTemplateBeanMap.get(vecOnuVersion.getOnuTypeNo()).getOnuType() != 0) {
                    isSupportflag = false;
                }
                if (isSupportflag) {
                    newVecOnuVersions.add(vecOnuVersion);
                }
            }
        }
        // The version query result is checked only after filtering; on failure an alert is shown,
        // false is returned, and the dialog never opens.
        if (ErrorCodeUtil.isSuccess(errorCode) == false) {
            ErrorCodeUtil.showAlertMsg(errorCode);
            return false;
        }
        Integer[] selectedIds = new Integer[vecSelectedOnu.size()];
        List<Integer> defaultTypes = new ArrayList<>();
        // Orders rows by slot, then PON, then ONU number, so (1,2,5) comes before (1,3,1) and
        // (1,3,1) comes before (1,3,4).
        Collections.sort(newVecOnuVersions, new Comparator<OnuVersionBean>() {
            @Override
            public int compare(OnuVersionBean o1, OnuVersionBean o2) {
                if (o1.getSlotNo() != o2.getSlotNo()) {
                    return o1.getSlotNo() - o2.getSlotNo();
                } else if (o1.getPonNo() != o2.getPonNo()) {
                    return o1.getPonNo() - o2.getPonNo();
                }
                return o1.getOnuNo() - o2.getOnuNo();
            }
        });
        OnuUpdateSelectDialog selectDialog = new OnuUpdateSelectDialog(WindowUtil.getCurrentFrame(), selectedIds, defaultTypes, 1, newVecOnuVersions, ontBeanMap);
        List<Integer[]> list = new ArrayList<>();
        if (selectDialog.showDialog()) {
            Object[] selectedObjects = selectDialog.getSelectBeans();
            // 将选中的ONU收集起来
            vecSelectedOnu.clear();
            // After a confirmed dialog the previous selection is always discarded, even when
            // nothing was picked.
            if (selectedObjects.length > 0) {
                for (int i = 0; i < selectedObjects.length; i++) {
                    OnuVersionBean onuVersionBean = (OnuVersionBean) selectedObjects[i];
                    vecSelectedOnu.add(onuVersionBean);
                    // Each triple is stored in the order slot, PON, ONU number, and the business
                    // bean receives that form.
                    Integer[] onuIntegers = new Integer[3];
                    onuIntegers[0] = onuVersionBean.getSlotNo();
                    onuIntegers[1] = onuVersionBean.getPonNo();
                    onuIntegers[2] = onuVersionBean.getOnuNo();
                    list.add(onuIntegers);
                }
            }
        }
        // A cancelled dialog still stores an empty ONU list and goes on to reload the table.
        getBusinessBean().setOnuList(list);
        List<NodeDataBean> nodeDataBeans = new ArrayList<>();
        // The rows are emptied before preHandle so the reload starts from an empty table rather
        // than adding to the old rows.
        getPageData().getTableData(0).getNodeData().setNodes(nodeDataBeans);
        getDataBox().getController().preHandle();
        // True is returned whenever the version query succeeded, whether the dialog was confirmed
        // or cancelled.
        return true;
    }


    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new OnuBindAclProfileBuilder(this);
    }

    /**
     * Operation builder whose object selection reopens the ONU dialog with the current picks
     * preselected.
     */
    public class OnuBindAclProfileBuilder extends GeneralOperactionBuilder {

        public OnuBindAclProfileBuilder(GeneralConfigComponent component) {
            super(component);
        }

        @Override
        public void selectObject(GeneralConfigComponent component) {
            Vector<OnuVersionBean> vecOnuVersions = new Vector<>();
            // The versions are queried again on each call, so the dialog reflects the ONUs present
            // now, while ontBeanMap still comes from the last showDailog.
            ErrorCode errorCode = helper.queryVersionInfo(OnuBindAclProfileTopComponent.this.getBusinessBean().getNeID(), ObjectType.ONT, vecOnuVersions);
            Map<Integer, OnuCapabilityTemplateBean> onuCapabilityTemplateBeanMap = onuCapDataProvider.getOnuCapsMap();
            Vector<OnuVersionBean> newVecOnuVersions = new Vector<OnuVersionBean>();
            for (OnuVersionBean vecOnuVersion : vecOnuVersions) {
                if (supportOntList.contains(vecOnuVersion.getOnuTypeNo())) {
                    newVecOnuVersions.add(vecOnuVersion);
                }
                boolean isSupportflag = true;
                if (vecOnuVersion.getOnuTypeNo() > 50000) {
                    isSupportflag = staticDataProvider.isGPONOnt(vecOnuVersion.getOnuTypeNo()) || staticDataProvider.isXGPONOnt(vecOnuVersion.getOnuTypeNo());
                    if (onuCapabilityTemplateBeanMap.get(vecOnuVersion.getOnuTypeNo()).getOnuType() != 1 && onuCapabilityTemplateBeanMap.get(vecOnuVersion.getOnuTypeNo()).getOnuType() != 0) {
                        isSupportflag = false;
                    }
                    if (isSupportflag) {
                        newVecOnuVersions.add(vecOnuVersion);
                    }
                }
            }
            if (ErrorCodeUtil.isSuccess(errorCode) == false) {
                ErrorCodeUtil.showAlertMsg(errorCode);
                return;
            }

            Integer[] selectedIds = new Integer[vecSelectedOnu.size()];
            List<Integer> defaultTypes = new ArrayList<>();
            // The ONU ids of the previous selection become the dialog's preselected ids.
            for (int i = 0; i < vecSelectedOnu.size(); i++) {
                selectedIds[i] = vecSelectedOnu.get(i).getOnuId();
            }
            Collections.sort(newVecOnuVersions, new Comparator<OnuVersionBean>() {
                @Override
                public int compare(OnuVersionBean o1, OnuVersionBean o2) {
                    if (o1.getSlotNo() != o2.getSlotNo()) {
                        return o1.getSlotNo() - o2.getSlotNo();
                    } else if (o1.getPonNo() != o2.getPonNo()) {
                        return o1.getPonNo() - o2.getPonNo();
                    }
                    return o1.getOnuNo() - o2.getOnuNo();
                }
            });

            OnuUpdateSelectDialog selectDialog = new OnuUpdateSelectDialog(WindowUtil.getCurrentFrame(), selectedIds, defaultTypes, 1, newVecOnuVersions, ontBeanMap);
            List<Integer[]> list = new ArrayList<>();
            if (selectDialog.showDialog()) {
                Object[] selectedObjects = selectDialog.getSelectBeans();
                // 将选中的ONU收集起来
                if (selectedObjects.length > 0) {
                    vecSelectedOnu.clear();
                    for (int i = 0; i < selectedObjects.length; i++) {
                        OnuVersionBean onuVersionBean = (OnuVersionBean) selectedObjects[i];
                        vecSelectedOnu.add(onuVersionBean);
                        Integer[] onuIntegers = new Integer[3];
                        onuIntegers[0] = onuVersionBean.getSlotNo();
                        onuIntegers[1] = onuVersionBean.getPonNo();
                        onuIntegers[2] = onuVersionBean.getOnuNo();
                        list.add(onuIntegers);
                    }
                }
            }
            // The business bean takes the new list even when it is empty, as it is after a
            // cancelled dialog.
            OnuBindAclProfileTopComponent.this.getBusinessBean().setOnuList(list);
            // The table is emptied and reloaded through initData only when ONUs were picked;
            // otherwise the rows already shown remain.
            if (!list.isEmpty()) {
                component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<>());
                initData(component);
            }
        }
    }
}
