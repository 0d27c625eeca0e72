/*
 * Tree leaf node for one ONU LAN port: it loads the port's service bean from ONUBizDataProvider,
 * writes the node id into the bean as its port number, and saves it through the same provider.
 * Before saving, it reads config 3795 from the device, keyed by this port's slot, PON, ONU and
 * port numbers, to see whether a profile is still bound to the port. If one is bound, the user
 * must confirm. After the save, the profile entries are reset and written back. The field
 * pageDataBean carries that reset page from isBandProfile to syncPortEnableStatus and
 * unLockProfile, so those two depend on isBandProfile having run earlier in the same save.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvTabpane;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;

public class LANLeafNode extends AbstractTabNode<BaseDataBean> {

    public static ImageIcon icon = IconFactory.getImageIcon("resource/image/ct/lp.png");
    /**
     * Index of the main table in the config pages read and written here; its rows hold the slot,
     * PON, ONU and port keys.
     */
    protected static final int MAIN_TABLE_INDEX = 0;
    /**
     * Index of the sub table. addInitRows drops its element from the page layout but still adds an
     * empty data table at this index.
     */
    protected static final int SUB_TABLE_INDEX = 1;
    private static Logger logger = Logger.getLogger(LANLeafNode.class);

    /**
     * Page read by isBandProfile with the profile entries already reset. It is cleared at the
     * start of every isBandProfile call and set only when a bound profile is found.
     */
    private PageDataBean pageDataBean = null;

    public LANLeafNode(int portSequence, String name) {
        super(portSequence, name);
    }

    @Override
    public JComponent getContentPanel() {
        // The save button is enabled or disabled each time the panel is fetched, because the
        // provider's RMS state can change between fetches.
        JComponent panel = super.getContentPanel();
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        if (dataProvider.isRmsStateEnable()) {
            getBtnSave().setEnabled(false);
        } else {
            getBtnSave().setEnabled(true);
        }

        return panel;
    }

    @Override
    public void setCurrentObject(BaseDataBean obj) {
        // Each LAN port service bean type keeps its port number in a different field, and some
        // hold it inside basicParm. The first matching instanceof branch wins. A bean of any other
        // type reaches super unchanged.
        if (obj instanceof LANPortSrv_5516_GPONOld) {
            ((LANPortSrv_5516_GPONOld) obj).portNO = (short) ((byte) getId());
        } else if (obj instanceof LANPortSrv_5516_EPONUnCTCB) {
            ((LANPortSrv_5516_EPONUnCTCB) obj).basicParm.portNO = (byte) getId();
        } else if (obj instanceof LANPortSrv_5516_EPONUnCTC) {
            ((LANPortSrv_5516_EPONUnCTC) obj).basicParm.portNO = (byte) getId();
        } else if (obj instanceof LANPortSrv_5516_EPONCTC) {
            ((LANPortSrv_5516_EPONCTC) obj).basicParm.portNO = (byte) getId();
        } else if (obj instanceof LANPortSrv_5516_07C) {
            ((LANPortSrv_5516_07C) obj).basicParm.portNO = (byte) getId();
        } else if (obj instanceof LANPortSrv_5116_UnCTCB) {
            ((LANPortSrv_5116_UnCTCB) obj).portNo = (byte) getId();
        } else if (obj instanceof LANPortSrv_5116_UnCTC) {
            ((LANPortSrv_5116_UnCTC) obj).portNo = (byte) getId();
        } else if (obj instanceof LANPortSrv_5116_CTC) {
            ((LANPortSrv_5116_CTC) obj).portNo = (byte) getId();
        } else if (obj instanceof LANPortSrv_5116_07C) {
            ((LANPortSrv_5116_07C) obj).portNo = (byte) getId();
        } else if (obj instanceof LANPortSrv_5516_EPONV4) {
            ((LANPortSrv_5516_EPONV4) obj).basicParm.portNO = (short) ((byte) getId());
        } else if (obj instanceof LANPortSrv_5116_UnCTCUnQinQB) {
            ((LANPortSrv_5116_UnCTCUnQinQB) obj).portNo = (byte) getId();
        } else if (obj instanceof LANPortSrv_5116_UnCTCUnQinQ) {
            ((LANPortSrv_5116_UnCTCUnQinQ) obj).portNo = (byte) getId();
        } else if (obj instanceof LANPortSrv_5116_CTCUnQinQ) {
            ((LANPortSrv_5116_CTCUnQinQ) obj).portNo = (byte) getId();
        }


        // The port number is stamped before super receives the bean, so the panel shown by super
        // sees this node's port.
        super.setCurrentObject(obj);
    }

    @Override
    public ErrorCode saveBean(BaseDataBean obj) {
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();

        // Runs before the confirm dialog, so the lookup is done and pageDataBean is refreshed even
        // when the user then cancels.
        boolean isBand = isBandProfile(dataProvider);

        // Asks for confirmation if either provider check returns false or a bound profile was
        // found.
        if (!dataProvider.getLANPortAttributeProfileID()
                || !dataProvider.geServiceProfileBindingInfo() || isBand) {
            int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(ONUPortBizTopComponent.class, "unBindProfileTips"), "",
                    WindowUtil.getFocusComponent(), 2,
                    2, null);

            // A dialog result of 2 or -1 abandons the save and returns ErrorCode(0, 0L) without
            // writing anything.
            if (result == 2 || result == -1) {
                return new ErrorCode(0, 0L);
            }

        }
        ErrorCode errorCode = dataProvider.saveLanData(obj, errorMessage);

        // A successful call can still carry per-item failures in errorMessage; these turn the
        // result into ErrorCode(-2, 0L). Only a fully clean save refreshes the detail view and
        // recomputes the node's enabled flag from isLanPortUsed.
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                errorCode = new ErrorCode(-2, 0L);
            } else {
                updateDetialComponentValue();
                setIsEnabled(dataProvider.isLanPortUsed(getId()));
            }
        }

        // The reset page is written back whatever the result of saveLanData. The port-enable
        // column is synced from the panel first, so the written page matches the checkbox state.
        if (isBand) {
            syncPortEnableStatus(pageDataBean);
            boolean dealResult = unLockProfile(dataProvider);
            if (!dealResult) {
                JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(LANLeafNode.class, "unLockProfileFailed"), WindowUtil.getFocusComponent());
            }
        }

        return errorCode;
    }

    private boolean isBandProfile(ONUBizDataProvider dataProvider) {
        ConfigurationBean cfgBean = new ConfigurationBean();
        boolean result = false;
        pageDataBean = null;
        // Reads from the device (isFromDatabase false) into a page whose one main row already
        // holds this port's keys; see addInitRows.
        ErrorCode error = getOtherCfgByConfigId(false, buildOtherBusinessBean(3795, dataProvider.getOntBean().getNeId()), cfgBean, dataProvider.getOntBean());
        if (!ErrorCodeUtil.isSuccess(error)) {
            return result;
        }
        PageDataBean pageBean = cfgBean.getPageData();
        try {
            // A main row matches when its first four children equal this ONT's slot number, PON
            // id, grant number and this node's id. Values are parsed with Integer.parseInt on
            // toString. A non-numeric value throws, and the catch below logs it and returns result
            // as it stood.
            for (NodeDataBean nodeDataBean : pageBean.getTableData(MAIN_TABLE_INDEX).getNodeData().getNodes()) {
                NodeDataBean slotBean = nodeDataBean.getChildAt(0);
                NodeDataBean ponBean = nodeDataBean.getChildAt(1);
                NodeDataBean onuBean = nodeDataBean.getChildAt(2);
                NodeDataBean portBean = nodeDataBean.getChildAt(3);
                int slotNO = dataProvider.getOntBean().getSlotNo();
                int ponNo = dataProvider.getOntBean().getPonId();
                int oNUNO = dataProvider.getOntBean().getGrantNo();
                if (slotNO == Integer.parseInt(slotBean.getValue().toString()) && ponNo == Integer.parseInt(ponBean.getValue().toString()) && oNUNO == Integer.parseInt(onuBean.getValue().toString()) && this.getId() == Integer.parseInt(portBean.getValue().toString())) {
                    // Rows without a loop node are skipped, and the search goes on to the next
                    // main row.
                    NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode();
                    if (subNodeDataBean == null) {
                        continue;
                    }
                    // A sub row counts as bound when its child 1 holds a value other than 65535.
                    // For example, profile values [65535, 12] give true at the second row.
                    for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                        NodeDataBean profileBean = subBean.getChildAt(1);
                        if (profileBean.getValue() != null) {
                            if (Integer.parseInt(profileBean.getValue().toString()) != 65535) {
                                result = true;
                                break;
                            }
                        }
                    }

                    if (result) {
                        // Every non-null profile value in the matched row is set to 65535, so
                        // [65535, 12] becomes [65535, 65535]. unLockProfile later writes this
                        // page.
                        for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                            NodeDataBean profileBean = subBean.getChildAt(1);
                            if (profileBean.getValue() != null) {
                                profileBean.setValue(65535);
                            }
                        }
                        pageDataBean = pageBean;
                        return result;
                    }
                }
            }
        } catch (Exception ex) {
            logger.info("query banding profile error in" + ex.getMessage());
        }
        return result;
    }

    private void syncPortEnableStatus(PageDataBean bean) {
        // The enable flag starts true. It stays true when the tab pane or basic panel cannot be
        // found, and turns false when the port checkbox is unselected or disabled.
        JComponent cp = this.getContentPanel();
        Component tabPane = MiscUtils.lookupChild(cp, LANPortSrvTabpane.class);
        LANPortSrvBasicPanel basicPanel = null;
        boolean enable = true;
        if (tabPane != null) {
            basicPanel = MiscUtils.lookupChild(tabPane, LANPortSrvBasicPanel.class);
            if (basicPanel != null) {
                JCheckBox portEnalbeBox = basicPanel.getCbxEnabled();
                if (!portEnalbeBox.isSelected() || !portEnalbeBox.isEnabled()) {
                    enable = false;
                }
            }
        }
        // Child 5 of every main row gets the same flag; bean is the page stored by isBandProfile.
        for (NodeDataBean nodeDataBean : bean.getTableData(MAIN_TABLE_INDEX).getNodeData().getNodes()) {
            NodeDataBean enableBean = nodeDataBean.getChildAt(5);
            enableBean.setValue(enable);
        }
    }

    /**
     * Writes pageDataBean, as prepared by isBandProfile, back under config 3795. A non-success
     * write code reports failure. An exception is logged and also reported as failure.
     */
    private boolean unLockProfile(ONUBizDataProvider dataProvider) {
        BusinessBean businessBean = buildOtherBusinessBean(3795, dataProvider.getOntBean().getNeId());
        try {
            IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
            ClientInfoBean info = ClientInfoFactory.create(0);
            ErrorCode errorCode = businessHelper.writeDeviceConfiguration(info, businessBean, pageDataBean, new ConfigErrorMessage());
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            logger.info("unlock profile error in" + ex.getMessage());
        }
        return false;
    }

    /**
     * The NE id is used both as the NE id and as the object id of the request.
     */
    protected BusinessBean buildOtherBusinessBean(int configId, int neId) {
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(neId);
        newBusinessBean.setObjectID(neId);
        newBusinessBean.setConfigID(configId);
        return newBusinessBean;
    }

    /**
     * Builds the query row for getOtherCfgByConfigId and changes only the page element read here.
     * The first four fields are set to the key values that isBandProfile compares against.
     */
    private void addInitRows(PageDataBean pageDataBean, BusinessBean businessBean, OntBean ontBean) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        PageElement pageElement = businessHelper.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(MAIN_TABLE_INDEX);
        pageElement.setStyle(PageStyle.DEFAULT);
        // The sub table element is dropped from this layout, but an empty sub TableDataBean is
        // still added below, so index 1 exists in the data.
        pageElement.getTableElements().remove(SUB_TABLE_INDEX);
        List<FieldElement> fields = tableElement.getFieldElements();
        List<SelectItem> portSpeedItems = new ArrayList<SelectItem>();
        List<SelectItem> portDataItems = new ArrayList<SelectItem>();
        // The port property selector gets two items with empty labels. The speed limit selector
        // gets an empty item list.
        portDataItems.add(new SelectItem("", null));
        portDataItems.add(new SelectItem("", null));
        FieldElement bwProfile = new FieldElement();
        bwProfile.setName("portSpeedLimitProfile");
        bwProfile.setStyle(FieldStyle.SELECT);
        // Both added fields default to -1 and allow empty values, so the row can be sent without a
        // chosen profile.
        bwProfile.setDefaultValue(-1L);
        SelectCellModel speelcellModel = new SelectCellModel(portSpeedItems);
        bwProfile.setCellModel(speelcellModel);
        bwProfile.setEditable(true);
        bwProfile.setHide(false);
        bwProfile.setDataStyle(PBDataStyle.UIVALUE);
        bwProfile.setAllowEmpty(true);
        fields.add(bwProfile);
        FieldElement gponbwProfile = new FieldElement();
        gponbwProfile.setName("portPropertyProfile");
        gponbwProfile.setStyle(FieldStyle.SELECT);
        gponbwProfile.setDefaultValue(-1L);
        speelcellModel = new SelectCellModel(portDataItems);
        gponbwProfile.setCellModel(speelcellModel);
        gponbwProfile.setEditable(true);
        gponbwProfile.setHide(false);
        gponbwProfile.setDataStyle(PBDataStyle.UIVALUE);
        gponbwProfile.setAllowEmpty(true);
        fields.add(gponbwProfile);
        TableDataBean tableDataBean = new TableDataBean();

        pageDataBean.addTableData(tableDataBean);
        pageDataBean.addTableData(new TableDataBean()); //子表
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        // One node is created per field element, with that field's default value and data style
        // ordinal. Indices 0 to 3 are then overwritten with slot number, PON id, grant number and
        // port id, in that order.
        for (int i = 0; i < tableElement.getFieldElements().size(); i++) {
            FieldElement fieldElement = tableElement.getFieldElements().get(i);
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElement.getDefaultValue(),
                    fieldElement.getDataStyle().ordinal());
            if (i == 0) {
                nodeDataBean.setValue(ontBean.getSlotNo());
            } else if (i == 1) {
                nodeDataBean.setValue(ontBean.getPonId());
            } else if (i == 2) {
                nodeDataBean.setValue(ontBean.getGrantNo());
            } else if (i == 3) {
                nodeDataBean.setValue(this.getId());
            }
            rowNodeDataBean.addNode(nodeDataBean);
        }
    }

    protected ErrorCode getOtherCfgByConfigId(boolean isFromDatabase, BusinessBean businessBean,
            ConfigurationBean cfgBean, OntBean ontBean) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean info = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        // The key row is filled in before the read, so the read works against this ONT and port.
        addInitRows(newPageData, businessBean, ontBean);
        ErrorCode errorCode = null;
        if (isFromDatabase) {
            errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
        } else {
            errorCode = businessHelper.readDeviceConfiguration(info, businessBean, newPageData, false, new ConfigErrorMessage());
        }
        // The page element is read again rather than reusing the one changed in addInitRows. Page
        // data and element are stored in cfgBean even when the read failed; callers must check the
        // returned code before using them.
        PageElement newPageElement = businessHelper.readPageElement(businessBean);
        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);
        return errorCode;
    }

    /**
     * 不进行设置主键操作
     *
     * @param obj
     * @param objId
     */
    @Override
    public void setObjectId(BaseDataBean obj, int objId) {
    }

    @Override
    public BaseDataBean getObjectById(int objectId) {
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        // The object id is used as the port number for the provider lookup.
        return dataProvider.getLANPortSrvByPortNo(objectId);
    }

    /**
     * 不支持重命名
     *
     * @param obj
     * @return
     */
    @Override
    public String getObjectName(BaseDataBean obj) {
        return null;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    public String getPopupMenuPath() {
        return "Popup/biz/anm/onuport/lanPortLeafNode";
    }

    public String getToolTipText() {
        // A tooltip is shown only when the port is disabled.
        return isIsEnabled() ? null : ResourceManager.getMessage(LANLeafNode.class, "portDisabled");
    }
}
