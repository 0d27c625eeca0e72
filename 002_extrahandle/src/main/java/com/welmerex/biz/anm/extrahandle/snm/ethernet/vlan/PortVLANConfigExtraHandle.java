/*
 * Edits the tagged and untagged VLAN membership of each port in table 0 of a switch configuration
 * page. It turns the user's edits into three separate device writes: VLAN deletions, tagged
 * additions and untagged additions. updateData decodes each port's raw VLAN bytes into range
 * strings such as "1-3,5", shows them in the display columns and keeps the loaded membership per
 * port index as the baseline. preHandle builds the three write request headers and attaches
 * selection dialogs to the display columns; beforeSend compares each row's display text with the
 * baseline to fill the write payloads, and beforeRead writes them to the device, deletions first.
 * The interface type in column 1 decides which display columns can be edited and which differences
 * are sent.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTabbedPane;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * Holds state shared between the lifecycle callbacks: beforeSend reads the baseline maps filled by
 * updateData, and beforeRead sends the page beans built by the latest beforeSend through the
 * request beans built by preHandle, so these callbacks are expected to run in that order on the
 * same instance.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PortVLANConfigExtraHandle extends AbstractSwitchExtraHandle {

    // Column positions in table 0: the port index, and the interface type whose value 0, 1 or 2
    // decides which VLAN columns apply to the row.
    private final int interfaceIndexCol = 0;
    private final int interfaceTypeCol = 1;
    // Each VLAN kind has a pair of columns: the send column holds the raw byte value read from the
    // device, and the display column holds the range string the user edits; beforeSend reads only
    // the display columns.
    private final int taggedPortSendCol = 2;
    private final int taggedPortDisplayCol = 3;

    private final int unTaggedPortSendCol = 4;
    private final int unTaggedPortDisplayCol = 5;

    // Config IDs given to the tagged-add, untagged-add and delete request beans in preHandle.
    private final int settagVlanConfigId = 17532;
    private final int setuntagVlanConfigId = 17534;
    private final int deleteVlanConfigId = 17533;
    // Range strings per table row, kept in row order; the same list objects are handed to the
    // dialogs in preHandle, and updateData clears and refills them in place rather than replacing
    // them, so the dialogs always see the current strings.
    private java.util.List<String> taggedPortList = new ArrayList<>();

    // Baseline VLAN set per port index as loaded by updateData; beforeSend compares the edited
    // text with it to find what to add and delete, so a port that has no entry here cannot be
    // compared.
    private Map<Integer, Set<Integer>> portTaggedVlanMap = new HashMap<>();

    private java.util.List<String> unTaggedPortList = new ArrayList<>();

    private Map<Integer, Set<Integer>> portUntaggedVlanMap = new HashMap<>();

    // Configuration component found in preHandle and handed to both cell dialogs; if no matching
    // tab is found it keeps its previous value, which is null at first.
    private GeneralConfigComponent generalComponent;

    // Request headers for the three writes; they copy the network element ID, type and object ID
    // from business and differ only in their config ID.
    private BusinessBean tagVlanBusBean;
    private BusinessBean untagVlanBusBean;
    private BusinessBean deleteVlanBusBean;
    // Write payloads built by beforeSend and sent by beforeRead; they stay null until beforeSend
    // has run once.
    private PageDataBean tagvlanPageDataBean;
    private PageDataBean untagvlanPageDataBean;
    private PageDataBean deleteVlanPageDataBean;

    // Scratch sets reused for every row in beforeSend; updateSendVlan adds to them instead of
    // replacing them, so each row clears them before use.
    private Set<Integer> addTagVlanSet = new HashSet<>();
    private Set<Integer> addUntageVlanSet = new HashSet<>();
    private Set<Integer> deleteVlanSet = new HashSet<>();

    // Untagged deletions for the current row; they are merged into deleteVlanSet so each port gets
    // one delete entry covering both kinds.
    private Set<Integer> deleteUntagVlanSet = new HashSet<>();
    // Dialog titles for the tagged and untagged selection dialogs, read from the resource bundle
    // of this class.
    private final String taggedTitle = ResourceManager.getMessage(this.getClass(), "createTaggedVlan");

    private final String untaggedTitle = ResourceManager.getMessage(this.getClass(), "createUnTaggedVlan");

    // Business helper obtained through the NetBeans default lookup; beforeRead uses it for the
    // three device writes.
    private final IBusinessHelper bizHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    // ID of the configuration page this handle serves.
    @Override
    public int getConfigId() {
        return 17242;
    }

    // Rebuilds the row-ordered string lists and the baseline maps from the current table contents
    // and sets each row's editability from its interface type. It then defers to the superclass.
    @Override
    public boolean updateData() {
        // Emptied first so a repeated load does not append to old rows; list position must equal
        // table row for the get(curRow) lookups further down.
        if (!taggedPortList.isEmpty()) {
            taggedPortList.clear();
        }
        if (!unTaggedPortList.isEmpty()) {
            unTaggedPortList.clear();
        }

        if (!portTaggedVlanMap.isEmpty()) {
            portTaggedVlanMap.clear();
        }
        if (!portUntaggedVlanMap.isEmpty()) {
            portUntaggedVlanMap.clear();
        }
        // 查询所有行
        int tableRowCount = getTableRowCount(0);
        for (int curRow = 0; curRow < tableRowCount; curRow++) {
            // 当前行-索引
            NodeDataBean indexNode = getNodeDataBean(0, curRow, interfaceIndexCol);
            // The index cell must hold a value that parses as an int; a null or non-numeric index
            // throws here.
            int portIndex = Integer.parseInt(indexNode.getValue().toString());
            // 当前行-接口类型
            NodeDataBean typeNode = getNodeDataBean(0, curRow, interfaceTypeCol);
            Object typeObj = typeNode.getValue();
            if (typeObj != null) {
                int typeValue = Integer.parseInt(typeObj.toString());
                // Type 1 allows tagged VLANs only, type 2 allows neither, and any other value, 0
                // included, allows both; afterEdit applies the same rule when the type cell
                // changes.
                switch (typeValue) {
                    case 1:
                        setColEditable(0, curRow, taggedPortDisplayCol, true);
                        setColEditable(0, curRow, unTaggedPortDisplayCol, false);
                        break;
                    case 2:
                        setColEditable(0, curRow, taggedPortDisplayCol, false);
                        setColEditable(0, curRow, unTaggedPortDisplayCol, false);
                        break;
                    default:
                        setColEditable(0, curRow, taggedPortDisplayCol, true);
                        setColEditable(0, curRow, unTaggedPortDisplayCol, true);

                        break;

                }
            }

            NodeDataBean taggedPortNode = getNodeDataBean(0, curRow, taggedPortSendCol);
            NodeDataBean taggedPortDisNode = getNodeDataBean(0, curRow, taggedPortDisplayCol);
            Object taggedPortObj = taggedPortNode.getValue();
            if (taggedPortObj != null) {
                // The raw value is decoded over its full length into a range string such as
                // "1-3,5" and copied into the display column, so the user edits text rather than
                // bytes.
                if (taggedPortObj instanceof byte[]) {
                    String dataStr = GreenNetConfigUtil.vlanListToVlanStr2((byte[]) taggedPortObj,
                            ((byte[]) taggedPortObj).length);

                    taggedPortList.add(dataStr);
                    taggedPortDisNode.setValue(dataStr);
                }
            } else {
                taggedPortList.add("");
            }
            NodeDataBean unTaggedPortNode = getNodeDataBean(0, curRow, unTaggedPortSendCol);

            NodeDataBean untaggedPortDisNode = getNodeDataBean(0, curRow, unTaggedPortDisplayCol);
            Object unTaggedPortObj = unTaggedPortNode.getValue();
            if (unTaggedPortObj != null) {
                if (unTaggedPortObj instanceof byte[]) {
                    String dataStr = GreenNetConfigUtil.vlanListToVlanStr2((byte[]) unTaggedPortObj,
                            ((byte[]) unTaggedPortObj).length);
                    unTaggedPortList.add(dataStr);
                    untaggedPortDisNode.setValue(dataStr);
                }
            } else {
                unTaggedPortList.add("");
            }
            // The baseline set comes from the decoded string, e.g. "1-3,5" gives {1,2,3,5}, and is
            // keyed by port index rather than row, so beforeSend finds it through the index column
            // even when it is given only some rows.
            String tagVlan = taggedPortList.get(curRow);
            Set<Integer> taggedVlanSet = vlanStrToSet(tagVlan);
            portTaggedVlanMap.put(portIndex, taggedVlanSet);


            String untagVlan = unTaggedPortList.get(curRow);
            Set<Integer> untaggedVlanSet = vlanStrToSet(untagVlan);
            portUntaggedVlanMap.put(portIndex, untaggedVlanSet);
        }
        return super.updateData();
    }

    // Prepares the three write request headers and replaces the editors of the two display columns
    // with VLAN selection dialogs; beforeRead sends its writes with these headers.
    @Override
    public boolean preHandle() {
        tagVlanBusBean = new BusinessBean();
        tagVlanBusBean.setNeID(business.getNeID());
        tagVlanBusBean.setNeType(business.getNeType());
        tagVlanBusBean.setObjectID(business.getObjectID());
        tagVlanBusBean.setConfigID(settagVlanConfigId);

        untagVlanBusBean = new BusinessBean();
        untagVlanBusBean.setNeID(business.getNeID());
        untagVlanBusBean.setNeType(business.getNeType());
        untagVlanBusBean.setObjectID(business.getObjectID());
        untagVlanBusBean.setConfigID(setuntagVlanConfigId);



        deleteVlanBusBean = new BusinessBean();
        deleteVlanBusBean.setNeID(business.getNeID());
        deleteVlanBusBean.setNeType(business.getNeType());
        deleteVlanBusBean.setObjectID(business.getObjectID());
        deleteVlanBusBean.setConfigID(deleteVlanConfigId);
        // The configuration view is found through this network element's frame: the current inner
        // workspace is searched for the tab titled with this page's config name.
        TabbedContainer bizTab = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getCurrentInnerWorkSpace();
        java.awt.Component component = getTabSelectedComponent(bizTab);
        if (component instanceof GeneralConfigComponent) {
            generalComponent = (GeneralConfigComponent) component;
        }


        // A field element describes a whole column, so one dialog model per display column serves
        // every port; each model gets the shared row-ordered string list and its own column index.
        FieldElement taggedElement = getFieldElement(0, taggedPortDisplayCol);
        FieldElement unTaggedElement = getFieldElement(0, unTaggedPortDisplayCol);
        VlanConfigTaggedPortDialog taggedCellModel = new VlanConfigTaggedPortDialog(taggedTitle, taggedPortList,
                generalComponent, taggedPortDisplayCol);
        VlanConfigTaggedPortDialog unTaggedCellModel = new VlanConfigTaggedPortDialog(untaggedTitle, unTaggedPortList,
                generalComponent, unTaggedPortDisplayCol);
        taggedElement.setCellModel(taggedCellModel);
        unTaggedElement.setCellModel(unTaggedCellModel);
        // DIALOG style makes the display cells open the dialog models set above instead of plain
        // text editing.
        taggedElement.setStyle(FieldStyle.DIALOG);
        unTaggedElement.setStyle(FieldStyle.DIALOG);

        return super.preHandle();
    }

    // Returns the content of the first tab whose title equals business's config name, or, when a
    // JTabbedPane sits inside that content, the page currently selected in it. Returns null when
    // no title matches.
    private java.awt.Component getTabSelectedComponent(TabbedContainer tab) {
        java.awt.Component component = null;
        int count = tab.getTabCount();
        for (int i = 0; i < count; i++) {
            // Titles are compared with equals, so the match is exact and case-sensitive, and the
            // loop stops at the first match.
            if (tab.getModel().getTab(i).getText().equals(business.getConfigName())) {
                component = tab.getModel().getTab(i).getComponent();
                break;
            }
        }
        if (component == null) {
            return null;
        }
        // When a nested tab pane exists, its selected page is returned instead of the outer
        // content.
        JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);
        if (subTab != null) {
            return subTab.getSelectedComponent();
        } else {
            return component;
        }
    }

    // Turns the edited display columns into three write batches: per port, one delete entry with
    // removed VLANs and tagged and untagged add entries. An empty rows array processes every table
    // row, otherwise only the listed row numbers. Returns false and stores no batch content if a
    // type-0 row lists one VLAN as both tagged and untagged.
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        // 查询所有行
        int tableRowCount = getTableRowCount(0);

        // New page beans are built on every call and replace whatever the previous call left for
        // beforeRead; each holds a single table at index 0.
        tagvlanPageDataBean = new PageDataBean();
        deleteVlanPageDataBean = new PageDataBean();
        untagvlanPageDataBean = new PageDataBean();
        TableDataBean writeTagTableData = new TableDataBean();
        TableDataBean writeunTagTableData = new TableDataBean();
        TableDataBean deleteTableData = new TableDataBean();

        writeTagTableData.setIndex(0);
        deleteTableData.setIndex(0);
        writeunTagTableData.setIndex(0);
        tagvlanPageDataBean.addTableData(writeTagTableData);
        untagvlanPageDataBean.addTableData(writeunTagTableData);
        deleteVlanPageDataBean.addTableData(deleteTableData);


        NodeDataBean writeTagVlanNode = new NodeDataBean();
        NodeDataBean writeUntagVlanNode = new NodeDataBean();
        NodeDataBean deleteNode = new NodeDataBean();

        java.util.List<NodeDataBean> createtagVlanNodeList = new ArrayList<>();
        java.util.List<NodeDataBean> createuntagVlanNodeList = new ArrayList<>();
        java.util.List<NodeDataBean> deleteVlanNodeList = new ArrayList<>();
        // Per-row entries; each holds the port index value and the hex text of the length-prefixed
        // VLAN buffer made by strTobyteArray.
        NodeDataBean craateTagNodeDataBean = null;
        NodeDataBean craateunTagNodeDataBean = null;
        NodeDataBean deleteNodeDataBean = null;

        // An empty selection means the whole table; the else branch repeats the same per-row rules
        // for the selected rows only.
        if (rows.length == 0) {
            for (int curRow = 0; curRow < tableRowCount; curRow++) {
                NodeDataBean indexNode = getNodeDataBean(0, curRow, interfaceIndexCol);

                NodeDataBean typeNode = getNodeDataBean(0, curRow, interfaceTypeCol);

                NodeDataBean taggedPortDisNode = getNodeDataBean(0, curRow, taggedPortDisplayCol);

                NodeDataBean unTaggedPortDisNode = getNodeDataBean(0, curRow, unTaggedPortDisplayCol);

                Object taggedPortDisObj = taggedPortDisNode.getValue();
                Object unTaggedPortDisObj = unTaggedPortDisNode.getValue();
                // The type and index cells must hold numeric values here, so a null type throws
                // even though updateData accepts one.
                int typeValue = Integer.parseInt(typeNode.getValue().toString());
                int indexValue = Integer.parseInt(indexNode.getValue().toString());
                switch (typeValue) {

                    // Type 0 rows carry both tagged and untagged VLANs.
                    case 0:
                        // When either side is empty, no VLAN can appear on both sides, so the
                        // overlap check is skipped and both sides are compared with their
                        // baselines directly.
                        if ((taggedPortDisObj == null || taggedPortDisObj.equals("")) || (unTaggedPortDisObj == null || unTaggedPortDisObj.equals(""))) {

                            Set<Integer> taggedVlanSet = portTaggedVlanMap.get(indexValue);
                            Set<Integer> untaggedVlanSet = portUntaggedVlanMap.get(indexValue);
                            // The scratch sets are shared fields and updateSendVlan only adds to
                            // them, so without clearing, VLANs from earlier rows would be sent for
                            // this port.
                            if (!addTagVlanSet.isEmpty()) {
                                addTagVlanSet.clear();
                            }
                            if (!addUntageVlanSet.isEmpty()) {
                                addUntageVlanSet.clear();
                            }
                            if (!deleteVlanSet.isEmpty()) {
                                deleteVlanSet.clear();
                            }
                            if (!deleteUntagVlanSet.isEmpty()) {
                                deleteUntagVlanSet.clear();
                            }

                            // Example: baseline tagged {10,20} with an empty display gives delete
                            // {10,20} and add {}; baseline {} with "30" gives add {30} and no
                            // delete.
                            updateSendVlan(taggedVlanSet, taggedPortDisObj == null ? "" : taggedPortDisObj.toString(),
                                    addTagVlanSet, deleteVlanSet);
                            updateSendVlan(untaggedVlanSet,
                                    unTaggedPortDisObj == null ? "" : unTaggedPortDisObj.toString(), addUntageVlanSet,
                                    deleteUntagVlanSet);



                            // An empty add set converts to "", which is still sent below as a
                            // zero-length buffer rather than as a null value.
                            String addTagVlanValue = null;
                            if (addTagVlanSet != null) {
                                addTagVlanValue = changeSingle2RangeStr(setToInt(addTagVlanSet));
                            } else {
                                addTagVlanValue = "";
                            }


                            String deleteVlanValue = null;
                            if (deleteVlanSet.isEmpty() && deleteUntagVlanSet.isEmpty()) {
                                deleteVlanValue = "";
                            } else {

                                // Tagged and untagged deletions are merged into one sorted range
                                // string, so the port gets a single delete entry; tagged {10} and
                                // untagged {20,21} give "10,20-21".
                                deleteVlanSet.addAll(deleteUntagVlanSet);

                                deleteVlanValue = changeSingle2RangeStr(setToInt(deleteVlanSet));

                                deleteNodeDataBean = new NodeDataBean();
                                // The delete entry pairs the port index with the hex text of the
                                // length-prefixed range string.
                                deleteNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                deleteNodeDataBean.addNode(new NodeDataBean(
                                        HexUtils.bytesToHexString(strTobyteArray(deleteVlanValue)), 4));
                                deleteVlanNodeList.add(deleteNodeDataBean);

                            }
                            // A tagged add entry is produced for every type-0 row processed here,
                            // even when nothing was added.
                            craateTagNodeDataBean = new NodeDataBean();
                            craateTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                            craateTagNodeDataBean.addNode(
                                    new NodeDataBean(HexUtils.bytesToHexString(strTobyteArray(addTagVlanValue)), 4));

                            createtagVlanNodeList.add(craateTagNodeDataBean);


                            String addUntagVlanValue = null;
                            if (addUntageVlanSet != null) {
                                addUntagVlanValue = changeSingle2RangeStr(setToInt(addUntageVlanSet));
                            } else {
                                addUntagVlanValue = "";
                            }

                            craateunTagNodeDataBean = new NodeDataBean();

                            craateunTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                            craateunTagNodeDataBean.addNode(new NodeDataBean(
                                    HexUtils.bytesToHexString(strTobyteArray(addUntagVlanValue)), 4));

                            createuntagVlanNodeList.add(craateunTagNodeDataBean);

                            break;
                        } else {
                            // Both sides are non-empty here, so a VLAN listed as both tagged and
                            // untagged shows an error message and the whole send is abandoned.
                            if (hasSameVlanId(taggedPortDisObj.toString(), unTaggedPortDisObj.toString())) {
                                handErrorMag(ResourceManager.getMessage(this.getClass(), "errorVlanID"));
                                return false;

                            } else {


                                Set<Integer> taggedVlanSet = portTaggedVlanMap.get(indexValue);
                                Set<Integer> untaggedVlanSet = portUntaggedVlanMap.get(indexValue);
                                if (!addTagVlanSet.isEmpty()) {
                                    addTagVlanSet.clear();
                                }
                                if (!addUntageVlanSet.isEmpty()) {
                                    addUntageVlanSet.clear();
                                }
                                if (!deleteVlanSet.isEmpty()) {
                                    deleteVlanSet.clear();
                                }
                                if (!deleteUntagVlanSet.isEmpty()) {
                                    deleteUntagVlanSet.clear();
                                }

                                updateSendVlan(taggedVlanSet, taggedPortDisObj.toString(), addTagVlanSet, deleteVlanSet);
                                updateSendVlan(untaggedVlanSet, unTaggedPortDisObj.toString(), addUntageVlanSet,
                                        deleteUntagVlanSet);



                                // Add sets are converted to range strings before the delete merge
                                // below, which changes only deleteVlanSet.
                                String addTagVlanValue = null;
                                if (addTagVlanSet != null) {
                                    addTagVlanValue = changeSingle2RangeStr(setToInt(addTagVlanSet));
                                } else {
                                    addTagVlanValue = "";
                                }

                                String addUntagVlanValue = null;
                                if (addUntageVlanSet != null) {
                                    addUntagVlanValue = changeSingle2RangeStr(setToInt(addUntageVlanSet));
                                } else {
                                    addUntagVlanValue = "";
                                }


                                String deleteVlanValue = null;
                                if (deleteVlanSet.isEmpty() && deleteUntagVlanSet.isEmpty()) {
                                    deleteVlanValue = "";
                                } else {

                                    deleteVlanSet.addAll(deleteUntagVlanSet);

                                    deleteVlanValue = changeSingle2RangeStr(setToInt(deleteVlanSet));

                                    deleteNodeDataBean = new NodeDataBean();
                                    deleteNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                    deleteNodeDataBean.addNode(new NodeDataBean(
                                            HexUtils.bytesToHexString(strTobyteArray(deleteVlanValue)), 4));
                                    deleteVlanNodeList.add(deleteNodeDataBean);

                                }
                                craateTagNodeDataBean = new NodeDataBean();
                                craateTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                // In this branch an empty add list is sent as a null value instead
                                // of a zero-length buffer.
                                if (addTagVlanValue != null && !addTagVlanValue.equals("")) {
                                    craateTagNodeDataBean.addNode(new NodeDataBean(
                                            HexUtils.bytesToHexString(strTobyteArray(addTagVlanValue)), 4));
                                } else {
                                    craateTagNodeDataBean.addNode(new NodeDataBean(null, 4));
                                }

                                createtagVlanNodeList.add(craateTagNodeDataBean);


                                craateunTagNodeDataBean = new NodeDataBean();

                                craateunTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                if (addUntagVlanValue != null && !addUntagVlanValue.equals("")) {
                                    craateunTagNodeDataBean.addNode(new NodeDataBean(
                                            HexUtils.bytesToHexString(strTobyteArray(addUntagVlanValue)), 4));
                                } else {
                                    craateunTagNodeDataBean.addNode(new NodeDataBean(null, 4));
                                }

                                createuntagVlanNodeList.add(craateunTagNodeDataBean);

                                // Every path through case 0 ends in break or return, so control
                                // never falls into case 1.
                                break;

                            }
                        }
                    // Type 1 rows carry tagged VLANs only: the untagged column is ignored and no
                    // untagged entry is produced.
                    case 1:
                        Set<Integer> taggedVlanSet = portTaggedVlanMap.get(indexValue);
                        if (!addTagVlanSet.isEmpty()) {
                            addTagVlanSet.clear();
                        }

                        if (!deleteVlanSet.isEmpty()) {
                            deleteVlanSet.clear();
                        }

                        updateSendVlan(taggedVlanSet, taggedPortDisObj == null ? "" : taggedPortDisObj.toString(),
                                addTagVlanSet, deleteVlanSet);



                        String addTagVlanValue = null;
                        // An empty add set becomes "", which is still encoded as a zero-length
                        // buffer below.
                        if (!addTagVlanSet.isEmpty()) {
                            addTagVlanValue = changeSingle2RangeStr(setToInt(addTagVlanSet));
                        } else {
                            addTagVlanValue = "";
                        }


                        String deleteVlanValue = null;
                        // A delete entry is added only when the port lost at least one tagged VLAN
                        // compared with its baseline.
                        if (!deleteVlanSet.isEmpty()) {

                            deleteVlanValue = changeSingle2RangeStr(setToInt(deleteVlanSet));

                            deleteNodeDataBean = new NodeDataBean();
                            deleteNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                            deleteNodeDataBean.addNode(new NodeDataBean(
                                    HexUtils.bytesToHexString(strTobyteArray(deleteVlanValue)), 4));
                            deleteVlanNodeList.add(deleteNodeDataBean);

                        } else {
                            deleteVlanValue = "";
                        }
                        craateTagNodeDataBean = new NodeDataBean();
                        craateTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                        craateTagNodeDataBean.addNode(
                                new NodeDataBean(HexUtils.bytesToHexString(strTobyteArray(addTagVlanValue)), 4));
                        createtagVlanNodeList.add(craateTagNodeDataBean);
                        break;
                    // Type 2 and any value other than 0 or 1 add nothing to any batch.
                    default:
                        break;
                }
            }
            // The add tables always receive their node lists, possibly empty, while the delete
            // table gets nodes only when some port has deletions.
            writeTagVlanNode.setNodes(createtagVlanNodeList);
            writeUntagVlanNode.setNodes(createuntagVlanNodeList);
            writeTagTableData.setNodeData(writeTagVlanNode);
            writeunTagTableData.setNodeData(writeUntagVlanNode);
            if (!deleteVlanNodeList.isEmpty()) {
                deleteNode.setNodes(deleteVlanNodeList);
                deleteTableData.setNodeData(deleteNode);
            }

        } else {
            // Each element of rows is a table row number used to address the cells; the per-type
            // rules are the same as in the full-table pass.
            for (int curRow = 0; curRow < rows.length; curRow++) {

                NodeDataBean taggedPortDisNode = getNodeDataBean(0, rows[curRow], taggedPortDisplayCol);
                NodeDataBean unTaggedPortDisNode = getNodeDataBean(0, rows[curRow], unTaggedPortDisplayCol);

                NodeDataBean indexNode = getNodeDataBean(0, rows[curRow], interfaceIndexCol);

                NodeDataBean typeNode = getNodeDataBean(0, rows[curRow], interfaceTypeCol);

                Object taggedPortDisObj = taggedPortDisNode.getValue();
                Object unTaggedPortDisObj = unTaggedPortDisNode.getValue();
                int typeValue = Integer.parseInt(typeNode.getValue().toString());
                int indexValue = Integer.parseInt(indexNode.getValue().toString());
                switch (typeValue) {

                    // As in the full-table pass, a type-0 row with one empty side skips the
                    // overlap check.
                    case 0:
                        if ((taggedPortDisObj == null || taggedPortDisObj.equals(""))
                                || (unTaggedPortDisObj == null || unTaggedPortDisObj.equals(""))) {

                            Set<Integer> taggedVlanSet = portTaggedVlanMap.get(indexValue);
                            Set<Integer> untaggedVlanSet = portUntaggedVlanMap.get(indexValue);
                            if (!addTagVlanSet.isEmpty()) {
                                addTagVlanSet.clear();
                            }
                            if (!addUntageVlanSet.isEmpty()) {
                                addUntageVlanSet.clear();
                            }
                            if (!deleteVlanSet.isEmpty()) {
                                deleteVlanSet.clear();
                            }
                            if (!deleteUntagVlanSet.isEmpty()) {
                                deleteUntagVlanSet.clear();
                            }

                            updateSendVlan(taggedVlanSet, taggedPortDisObj == null ? "" : taggedPortDisObj.toString(),
                                    addTagVlanSet, deleteVlanSet);
                            updateSendVlan(untaggedVlanSet,
                                    unTaggedPortDisObj == null ? "" : unTaggedPortDisObj.toString(), addUntageVlanSet,
                                    deleteUntagVlanSet);



                            String addTagVlanValue = null;
                            if (addTagVlanSet != null) {
                                addTagVlanValue = changeSingle2RangeStr(setToInt(addTagVlanSet));
                            } else {
                                addTagVlanValue = "";
                            }


                            String deleteVlanValue = null;
                            if (deleteVlanSet.isEmpty() && deleteUntagVlanSet.isEmpty()) {
                                deleteVlanValue = "";
                            } else {

                                deleteVlanSet.addAll(deleteUntagVlanSet);

                                deleteVlanValue = changeSingle2RangeStr(setToInt(deleteVlanSet));

                                deleteNodeDataBean = new NodeDataBean();
                                deleteNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                deleteNodeDataBean.addNode(new NodeDataBean(
                                        HexUtils.bytesToHexString(strTobyteArray(deleteVlanValue)), 4));
                                deleteVlanNodeList.add(deleteNodeDataBean);

                            }
                            craateTagNodeDataBean = new NodeDataBean();
                            craateTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                            craateTagNodeDataBean.addNode(
                                    new NodeDataBean(HexUtils.bytesToHexString(strTobyteArray(addTagVlanValue)), 4));

                            createtagVlanNodeList.add(craateTagNodeDataBean);


                            String addUntagVlanValue = null;
                            if (addUntageVlanSet != null) {
                                addUntagVlanValue = changeSingle2RangeStr(setToInt(addUntageVlanSet));
                            } else {
                                addUntagVlanValue = "";
                            }

                            craateunTagNodeDataBean = new NodeDataBean();

                            craateunTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                            craateunTagNodeDataBean.addNode(new NodeDataBean(
                                    HexUtils.bytesToHexString(strTobyteArray(addUntagVlanValue)), 4));

                            createuntagVlanNodeList.add(craateunTagNodeDataBean);
                            break;
                        } else {


                            // The overlap check compares the edited display strings with each
                            // other, not with the baselines.
                            if (hasSameVlanId(taggedPortDisObj.toString(), unTaggedPortDisObj.toString())) {

                                handErrorMag(ResourceManager.getMessage(this.getClass(), "errorVlanID"));
                                return false;
                            } else {
                                Set<Integer> taggedVlanSet = portTaggedVlanMap.get(indexValue);
                                Set<Integer> untaggedVlanSet = portUntaggedVlanMap.get(indexValue);
                                if (!addTagVlanSet.isEmpty()) {
                                    addTagVlanSet.clear();
                                }
                                if (!addUntageVlanSet.isEmpty()) {
                                    addUntageVlanSet.clear();
                                }
                                if (!deleteVlanSet.isEmpty()) {
                                    deleteVlanSet.clear();
                                }
                                if (!deleteUntagVlanSet.isEmpty()) {
                                    deleteUntagVlanSet.clear();
                                }
                                updateSendVlan(taggedVlanSet, taggedPortDisObj.toString(), addTagVlanSet,
                                        deleteVlanSet);
                                updateSendVlan(untaggedVlanSet, unTaggedPortDisObj.toString(), addUntageVlanSet,
                                        deleteUntagVlanSet);



                                String addTagVlanValue = null;
                                if (addTagVlanSet != null) {
                                    addTagVlanValue = changeSingle2RangeStr(setToInt(addTagVlanSet));
                                } else {
                                    addTagVlanValue = "";
                                }

                                String addUntagVlanValue = null;
                                if (addUntageVlanSet != null) {
                                    addUntagVlanValue = changeSingle2RangeStr(setToInt(addUntageVlanSet));
                                } else {
                                    addUntagVlanValue = "";
                                }


                                String deleteVlanValue = null;
                                if (deleteVlanSet.isEmpty() && deleteUntagVlanSet.isEmpty()) {
                                    deleteVlanValue = "";
                                } else {

                                    deleteVlanSet.addAll(deleteUntagVlanSet);

                                    deleteVlanValue = changeSingle2RangeStr(setToInt(deleteVlanSet));

                                    deleteNodeDataBean = new NodeDataBean();
                                    deleteNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                    deleteNodeDataBean.addNode(new NodeDataBean(
                                            HexUtils.bytesToHexString(strTobyteArray(deleteVlanValue)), 4));
                                    deleteVlanNodeList.add(deleteNodeDataBean);

                                }
                                craateTagNodeDataBean = new NodeDataBean();
                                craateTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                if (addTagVlanValue != null && !addTagVlanValue.equals("")) {
                                    craateTagNodeDataBean.addNode(new NodeDataBean(
                                            HexUtils.bytesToHexString(strTobyteArray(addTagVlanValue)), 4));
                                } else {
                                    craateTagNodeDataBean.addNode(new NodeDataBean(null, 4));
                                }
                                createtagVlanNodeList.add(craateTagNodeDataBean);


                                craateunTagNodeDataBean = new NodeDataBean();

                                craateunTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                                if (addUntagVlanValue != null && !addUntagVlanValue.equals("")) {
                                    craateunTagNodeDataBean.addNode(new NodeDataBean(
                                            HexUtils.bytesToHexString(strTobyteArray(addUntagVlanValue)), 4));
                                } else {
                                    craateunTagNodeDataBean.addNode(new NodeDataBean(null, 4));
                                }
                                createuntagVlanNodeList.add(craateunTagNodeDataBean);
                                break;

                            }
                        }
                    // Tagged-only handling for type 1 rows, the same as in the full-table pass.
                    case 1:
                        Set<Integer> taggedVlanSet = portTaggedVlanMap.get(indexValue);
                        if (!addTagVlanSet.isEmpty()) {
                            addTagVlanSet.clear();
                        }

                        if (!deleteVlanSet.isEmpty()) {
                            deleteVlanSet.clear();
                        }

                        updateSendVlan(taggedVlanSet, taggedPortDisObj == null ? "" : taggedPortDisObj.toString(),
                                addTagVlanSet, deleteVlanSet);



                        String addTagVlanValue = null;
                        if (!addTagVlanSet.isEmpty()) {
                            addTagVlanValue = changeSingle2RangeStr(setToInt(addTagVlanSet));
                        } else {
                            addTagVlanValue = "";
                        }


                        String deleteVlanValue = null;
                        if (!deleteVlanSet.isEmpty()) {

                            deleteVlanValue = changeSingle2RangeStr(setToInt(deleteVlanSet));

                            deleteNodeDataBean = new NodeDataBean();
                            deleteNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                            deleteNodeDataBean.addNode(new NodeDataBean(
                                    HexUtils.bytesToHexString(strTobyteArray(deleteVlanValue)), 4));
                            deleteVlanNodeList.add(deleteNodeDataBean);

                        } else {
                            deleteVlanValue = "";
                        }
                        craateTagNodeDataBean = new NodeDataBean();
                        craateTagNodeDataBean.addNode(new NodeDataBean(indexNode.getValue(), 1));
                        craateTagNodeDataBean.addNode(
                                new NodeDataBean(HexUtils.bytesToHexString(strTobyteArray(addTagVlanValue)), 4));
                        createtagVlanNodeList.add(craateTagNodeDataBean);
                        break;
                    default:
                        break;
                }
            }

            // Same assembly as above: the add tables always get their lists, the delete table only
            // when non-empty.
            writeTagVlanNode.setNodes(createtagVlanNodeList);
            writeUntagVlanNode.setNodes(createuntagVlanNodeList);
            writeTagTableData.setNodeData(writeTagVlanNode);
            writeunTagTableData.setNodeData(writeUntagVlanNode);
            if (!deleteVlanNodeList.isEmpty()) {
                deleteNode.setNodes(deleteVlanNodeList);
                deleteTableData.setNodeData(deleteNode);
            }
        }
        // The batches are only stored here; beforeRead writes them to the device.
        return super.beforeSend(sendToDevice, rows);
    }

    // Writes the batches prepared by beforeSend before the normal read, in the order delete,
    // tagged add, untagged add. Each write is skipped when its page bean is null or holds no
    // entries.
    @Override
    public boolean beforeRead(boolean readFromDevice) {

        // Deletes go first: the delete entry carries only the port index and a VLAN list, so a
        // VLAN moved from tagged to untagged on one port is removed before it is added again in
        // its new mode.
        if (deleteVlanPageDataBean != null
                && !deleteVlanPageDataBean.getTableData(0).getNodeData().getNodes().isEmpty()) {
            ConfigErrorMessage deleteVlanMessage = new ConfigErrorMessage();
            ErrorCode deleteVlanCode = bizHelper.writeDeviceConfiguration(ClientInfoFactory.create(0),
                    deleteVlanBusBean, deleteVlanPageDataBean, deleteVlanMessage);
            // A failed write shows the error details in a dialog but does not stop the later
            // writes or the read; the return value still comes from the superclass.
            if (!ErrorCodeUtil.isSuccess(deleteVlanCode, deleteVlanMessage)) {
                String errInfo = ErrorCodeUtil.getErrorMsg(deleteVlanCode, deleteVlanMessage);
                JideOptionPaneFactory.createDetailsDialog(errInfo);
            }
        }

        if (tagvlanPageDataBean != null && !tagvlanPageDataBean.getTableData(0).getNodeData().getNodes().isEmpty()) {
            ConfigErrorMessage tagvlanMessage = new ConfigErrorMessage();
            ErrorCode vlanErrCode =
                    bizHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), tagVlanBusBean, tagvlanPageDataBean, tagvlanMessage);
            if (!ErrorCodeUtil.isSuccess(vlanErrCode, tagvlanMessage)) {
                String errInfo = ErrorCodeUtil.getErrorMsg(vlanErrCode, tagvlanMessage);
                JideOptionPaneFactory.createDetailsDialog(errInfo);
            }
        }

        if (untagvlanPageDataBean != null && !untagvlanPageDataBean.getTableData(0).getNodeData().getNodes().isEmpty()) {
            ConfigErrorMessage untagvlanMessage = new ConfigErrorMessage();
            ErrorCode vlanErrCode =
                    bizHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), untagVlanBusBean, untagvlanPageDataBean, untagvlanMessage);
            if (!ErrorCodeUtil.isSuccess(vlanErrCode, untagvlanMessage)) {
                String errInfo = ErrorCodeUtil.getErrorMsg(vlanErrCode, untagvlanMessage);
                JideOptionPaneFactory.createDetailsDialog(errInfo);
            }
        }
        return super.beforeRead(readFromDevice);
    }

    // Reapplies the type rule when the interface type cell changes and blanks the display values
    // the new type no longer allows: type 1 blanks the untagged column, type 2 blanks both, and
    // any other type leaves existing values in place.
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == interfaceTypeCol) {
            // 当前行-接口类型
            NodeDataBean typeNode = getNodeDataBean(tableIndex, curRow, curCol);
            Object typeObj = typeNode.getValue();
            if (typeObj != null) {
                int typeValue = Integer.parseInt(typeObj.toString());
                switch (typeValue) {
                    case 1:
                        setColEditable(0, curRow, taggedPortDisplayCol, true);
                        setColEditable(0, curRow, unTaggedPortDisplayCol, false);
                        getNodeDataBean(0, curRow, unTaggedPortDisplayCol).setValue("");
                        break;
                    case 2:
                        setColEditable(0, curRow, taggedPortDisplayCol, false);
                        setColEditable(0, curRow, unTaggedPortDisplayCol, false);
                        getNodeDataBean(0, curRow, taggedPortDisplayCol).setValue("");
                        getNodeDataBean(0, curRow, unTaggedPortDisplayCol).setValue("");
                        break;
                    default:
                        setColEditable(0, curRow, taggedPortDisplayCol, true);
                        setColEditable(0, curRow, unTaggedPortDisplayCol, true);
                        break;

                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    // Builds a fixed 514-byte buffer: a two-byte big-endian length followed by the bytes
    // GreenNetConfigUtil.convertToByte returns for str, zero-padded. For example, 300 converted
    // bytes give result[0] = 1 and result[1] = 44 (0x012C). More than 512 converted bytes overrun
    // the buffer and throw ArrayIndexOutOfBoundsException.
    private byte[] strTobyteArray(String str) {
        byte[] data = GreenNetConfigUtil.convertToByte(str);
        int size = data.length;
        byte[] result = new byte[514];
        result[0] = (byte) ((size & 0xFF00) >> 8);
        result[1] = (byte) (size & 0x00FF);
        for (int i = 0; i < size; i++) {
            result[i + 2] = data[i];
        }
        return result;
    }

    // Parses vlan1 into a set, then walks the items of vlan2 in the same range syntax and returns
    // true at the first VLAN found in that set. Example: "1-5" and "8,3" gives true at 3. Items
    // are not trimmed, so spaces or other non-numeric text throw NumberFormatException, and a
    // range whose start is above its end, such as "9-4", contributes no VLANs.
    private boolean hasSameVlanId(String vlan1, String vlan2) {
        boolean hasSameVlanId = false;
        Set<Integer> vlanSet = vlanStrToSet(vlan1);
        // The four shapes match vlanStrToSet: ranges mixed with single numbers, single numbers
        // only, one range, or one number.
        if (vlan2.contains(",") && vlan2.contains("-")) {
            String[] split = vlan2.split(",");
            for (String str : split) {
                if (str.contains("-")) {
                    String[] split2 = str.split("-");
                    int start = Integer.parseInt(split2[0]);
                    int end = Integer.parseInt(split2[1]);
                    for (int j = start; j <= end; j++) {
                        if (vlanSet.contains(j)) {
                            hasSameVlanId = true;
                            return hasSameVlanId;
                        }
                    }

                } else if (vlanSet.contains(Integer.parseInt(str))) {
                    hasSameVlanId = true;
                    return hasSameVlanId;
                }
            }

        } else if (vlan2.contains(",") && !vlan2.contains("-")) {

            if (vlan2.contains(",")) {
                String[] split2 = vlan2.split(",");
                for (String str : split2) {
                    if (vlanSet.contains(Integer.parseInt(str))) {

                        hasSameVlanId = true;
                        return hasSameVlanId;
                    }
                }
            }
        } else if (vlan2.contains("-")) {
            // Only the first two parts of the dash split are read, so "1-3-9" is checked as 1 to
            // 3.
            String[] split2 = vlan2.split("-");
            int start = Integer.parseInt(split2[0]);
            int end = Integer.parseInt(split2[1]);
            for (int j = start; j <= end; j++) {
                if (vlanSet.contains(j)) {
                    hasSameVlanId = true;
                    return hasSameVlanId;
                }
            }

        } else if (vlanSet.contains(Integer.parseInt(vlan2))) {
            hasSameVlanId = true;
            return hasSameVlanId;
        }
        return hasSameVlanId;
    }

    // Adds to addVlanSet the VLANs in vlanStr that are not in the baseline vlanSet, and to
    // removeVlanSet the baseline VLANs missing from vlanStr. Example: baseline {10,20} and "20,30"
    // add 30 and remove 10. The target sets are added to, never replaced, and vlanSet must not be
    // null.
    private void updateSendVlan(Set<Integer> vlanSet, String vlanStr, Set<Integer> addVlanSet,
            Set<Integer> removeVlanSet) {

        // An emptied column with a non-empty baseline removes every baseline VLAN and adds none.
        if (!vlanSet.isEmpty() && vlanStr.equals("")) {
            removeVlanSet.addAll(vlanSet);

        } else {
            // Set differences: new minus baseline gives the additions, baseline minus new gives
            // the removals.
            Set<Integer> vlanStrSet = vlanStrToSet(vlanStr);
            addVlanSet.addAll(vlanStrSet);
            addVlanSet.removeAll(vlanSet);

            removeVlanSet.addAll(vlanSet);
            removeVlanSet.removeAll(vlanStrSet);
        }
    }

    // Expands a range string into a sorted TreeSet, e.g. "7,1-3" gives {1,2,3,7}; null or "" gives
    // an empty set. Without a comma, a dash makes the whole string one range, and only its first
    // two dash parts are read.
    private static Set<Integer> vlanStrToSet(String vlanStr) {
        Set<Integer> vlanStrSet = new TreeSet<Integer>();
        if (vlanStr != null && !vlanStr.equals("")) {
            // Mixed form: each comma item is either a range, expanded inclusively, or a single
            // number.
            if (vlanStr.contains(",") && vlanStr.contains("-")) {
                String[] split = vlanStr.split(",");
                for (String str : split) {
                    if (str.contains("-")) {
                        String[] split1 = str.split("-");
                        int start = Integer.parseInt(split1[0]);
                        int end = Integer.parseInt(split1[1]);
                        for (int j = start; j <= end; j++) {
                            vlanStrSet.add(j);
                        }
                    } else {

                        vlanStrSet.add(Integer.parseInt(str));
                    }
                }

            } else if (vlanStr.contains(",") && !vlanStr.contains("-")) {
                if (vlanStr.contains(",")) {
                    String[] split2 = vlanStr.split(",");
                    for (String str : split2) {
                        vlanStrSet.add(Integer.parseInt(str));
                    }
                }
            } else if (vlanStr.contains("-")) {
                String[] split2 = vlanStr.split("-");
                int start = Integer.parseInt(split2[0]);
                int end = Integer.parseInt(split2[1]);
                for (int j = start; j <= end; j++) {
                    vlanStrSet.add(j);
                }

            } else {
                vlanStrSet.add(Integer.parseInt(vlanStr));
            }
        }
        return vlanStrSet;
    }

    /**
     * 将一串数字转成简单地字符
     *
     * @param number 传入如"1,2,3.4,5,6,7"数字，其中可能有乱序，重复的数字
     * @return 返回如"1-7"类似简单的范围字符 重复数字会去重，并按大小排序
     */
    public static String changeSingle2RangeStr(int... number) {
        // An empty argument list gives "", which callers turn into a zero-length buffer or skip.
        if (number.length == 0) {
            return "";
        }
        // A single value is returned directly.
        if (number.length == 1) {
            return number[0] + "";
        }

        String returnVal = "";
        List<Integer> list = new ArrayList();
        for (int i : number) {
            list.add(i);
        }

        // TreeSet removes duplicates and sorts the values, which the gap test below relies on.
        list = new ArrayList<Integer>(new TreeSet<Integer>(list));
        Integer[] tempRange = new Integer[2]; // {起始值,结束值}
        // tempRange holds the open range; its end stays null while the range has one value.
        tempRange[0] = list.get(0); // 起始默认=第一个值
        for (int i = 1; i < list.size(); i++) {// 从1位开始
            // Compares with the end of the open range, or with its start while the range holds one
            // value; a difference of exactly 1 extends the range.
            if (list.get(i) - (tempRange[1] == null ? tempRange[0] : tempRange[1]) == 1) {
                tempRange[1] = list.get(i);
            } else {
                if (tempRange[1] != null) {
                    returnVal += tempRange[0] + "-" + tempRange[1] + ",";
                } else {
                    returnVal += tempRange[0] + ",";
                }
                tempRange[0] = list.get(i);
                tempRange[1] = null;
            }
        }

        // Flushes the last open range, which the loop never writes; in the example this appends
        // "9-10," and the trailing comma cut below leaves "1-3,5,9-10".
        if (tempRange[1] != null) {
            returnVal += tempRange[0] + "-" + tempRange[1] + ",";
        } else {
            returnVal += tempRange[0] + ",";
        }
        if (returnVal.length() > 0) {
            returnVal = returnVal.substring(0, returnVal.length() - 1);
        }
        return returnVal;
    }

    // Unboxes the set into an int array in its iteration order; for the HashSet fields that order
    // is arbitrary, which does not matter because changeSingle2RangeStr sorts its input.
    private int[] setToInt(Set<Integer> allSet) {
        Integer[] temp = allSet.toArray(new Integer[0]);
        int[] intArray = new int[temp.length];
        for (int i = 0; i < temp.length; i++) {
            intArray[i] = temp[i];
        }
        return intArray;
    }

}
