/*
 * A modal Swing dialog that builds ONU pre-configuration tables from a short set of rule rows. The
 * user picks a network element in the north panel, and the dialog looks up that element's PON
 * ports and existing ONUs. It then fills the rule table with the requested number of rows on the
 * lowest free slot and port. When OK is pressed, the rule rows are checked and expanded into 256
 * ONU rows per distinct slot and port. They are grouped into one set of table models chosen by the
 * element's type and handed to the owning OnuPreConfigTopComponent, which replaces or extends its
 * tabs. The selection listener fills the shared slot and port state and the ONU array, and the row
 * generator and the OK handler then read them.
 */
package com.welmerex.biz.anm.onupreconfig.components;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.onupreconfig.OnuPreConfigTopComponent;
import com.welmerex.biz.anm.onupreconfig.actions.BatchModifyPreCfgAction;
import com.welmerex.biz.anm.onupreconfig.actions.DeleteRowAction;
import com.welmerex.biz.anm.onupreconfig.actions.ImportByRuleAction;
import com.welmerex.biz.anm.onupreconfig.actions.ImportDeleteRowAction;
import com.welmerex.biz.anm.onupreconfig.actions.ImportXlsAction;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigManager;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigTableFactory;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.DefaultDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.IDataModel;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Dialog for importing by rule, with a help key for the platform help system. Toolbar actions
 * reach back into it through setDialog and call deleteRowAction.
 */
public class ImportByRuleDialog extends DefaultDialog implements IHelperAction {
    
    /**
     * Localised labels, titles and names for the components created below.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ImportByRuleDialog.class);
    /**
     * The network element chooser. Only the first selected id is ever read from it.
     */
    private ChoosePreConfigNePanel ipPanel;
    /**
     * Number of rule rows to generate. Every edit clears the rule table and rebuilds it.
     */
    private JTextField numTextField;
    /**
     * Uplink bandwidth that createBanthConfig copies into every bandwidth row. It falls back to
     * 256 when left blank.
     */
    private JTextField upLinkWidthTextField;
    /**
     * Downlink counterpart of upLinkWidthTextField, with the same blank-to-256 fallback.
     */
    private JTextField downLinkWidthTextField;
    /**
     * Rule table built in createContentPanel. Rows hold columns in a fixed order: slot and port at
     * 0 and 1, then values at 3 to 9 that checkDate and createQinqConfig read by position.
     */
    private PreConfigTable configTable;
    private JButton btnOK;
    private JButton btnCancel;
    
    /**
     * Resolved once from the global Lookup when the dialog instance is created.
     */
    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    /**
     * PON port numbers per slot for the selected element. changeSelectedNe clears and refills it,
     * and getUsableSlotNo reads it and sorts its port lists in place.
     */
    private Map<Integer, List<Integer>> slotPortMap = new HashMap<Integer, List<Integer>>();
    /**
     * ONUs already present on the selected element. autoCreateRow treats their slot and PON id
     * pairs as occupied ports. It stays null until the first successful selection.
     */
    private OntBean[] allOntBeans = null;
    
    /**
     * Owner that receives progress messages and the finished table models, and whose current
     * tables may be cleared on OK.
     */
    private OnuPreConfigTopComponent component;
    
    /**
     * Frame-parented constructor. The owner is stored before init(title) runs, and the fixed size,
     * centring and modality are applied afterwards by initial().
     */
    public ImportByRuleDialog(Frame parent, OnuPreConfigTopComponent tcomponent, String title, boolean create) {
        super(parent, title);
        this.component = tcomponent;
        init(title);
        this.initial();
    }
    
    /**
     * Dialog-parented twin of the Frame constructor, with the same order of steps.
     */
    public ImportByRuleDialog(Dialog parent, OnuPreConfigTopComponent tcomponent, String title, boolean create) {
        super(parent, title);
        this.component = tcomponent;
        init(title);
        this.initial();
    }
    
    /**
     * Exposes the rule table to the toolbar actions bound to this dialog.
     */
    public PreConfigTable getConfigTable() {
        return configTable;
    }
    
    /**
     * Sets a fixed 930 by 600 size, centres the dialog on the screen and makes it modal. setModal
     * must run before the dialog is shown for the call to block.
     */
    private void initial() {
        setSize(930, 600);
        this.setLocationRelativeTo(null);
        this.setModal(true);
    }
    
    @Override
    public JComponent createNorthPanel() {
        ipPanel = new ChoosePreConfigNePanel();
        JTextField oltNameField = ipPanel.getNameField();
        // Any edit of the chosen element's name first reloads ports and ONUs, then regenerates
        // rows. The order matters because autoCreateRow reads the slotPortMap and allOntBeans
        // values that changeSelectedNe has just written.
        oltNameField.getDocument().addDocumentListener(new DocumentListener() {
            
            @Override
            public void changedUpdate(DocumentEvent e) {
                changeSelectedNe();
                autoCreateRow();
            }
            
            @Override
            public void insertUpdate(DocumentEvent e) {
                changeSelectedNe();
                autoCreateRow();
            }
            
            @Override
            public void removeUpdate(DocumentEvent e) {
                changeSelectedNe();
                autoCreateRow();
            }
        });

        numTextField = TextFieldFactory.createNumberRangeTextField(1L, 15L, 1);
        // Changing only the count regenerates rows from the ports and ONUs already loaded, without
        // querying the element again.
        numTextField.getDocument().addDocumentListener(new DocumentListener() {
            
            @Override
            public void changedUpdate(DocumentEvent e) {
                autoCreateRow();
            }
            
            @Override
            public void insertUpdate(DocumentEvent e) {
                autoCreateRow();
            }
            
            @Override
            public void removeUpdate(DocumentEvent e) {
                autoCreateRow();
            }
        });
        
        upLinkWidthTextField = TextFieldFactory.createNumberRangeTextField(256L, 1000000L, 256L, 2);
        downLinkWidthTextField = TextFieldFactory.createNumberRangeTextField(256L, 1000000L, 256L, 2);

        // Component names come from the bundle, so the fixed-component panels can label each
        // field.
        ipPanel.setName(bundle.getString("ipTextField"));
        numTextField.setName(bundle.getString("numTextField"));
        upLinkWidthTextField.setName(bundle.getString("upLinkWidthTextField"));
        downLinkWidthTextField.setName(bundle.getString("downLinkWidthTextField"));
        
        JPanel leftPanel = JPanelFactory.createFixComponentsPanel(1,
                new JComponent[] { ipPanel, numTextField });
        leftPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("leftPanelTitle")));
        
        JPanel rightPanel = JPanelFactory.createFixComponentsPanel(1,
                new JComponent[] {upLinkWidthTextField, downLinkWidthTextField });
        rightPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("rightPanelTitle")));
        
        JPanel jpanel = JPanelFactory.createPanel(new GridLayout(1, 2));
        jpanel.add(leftPanel);
        jpanel.add(rightPanel);
        return jpanel;
    }

    @Override
    public JComponent createButtonPanel() {
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnOK = JButtonFactory
                .createButton(CommonBundle.getString("ok"));
        btnCancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        btnPanel.add(btnOK);
        btnPanel.add(btnCancel);
        UIUtil.setBorder(btnPanel);
        return btnPanel;
    }

    @Override
    public JComponent createContentPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        JPanel toolBarPanel = new JPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(toolBarPanel, 0, 8);
        toolBarPanel.setLayout(boxLayout);
        final JComponent toolbar = createToolbar();

        toolBarPanel.add(toolbar, JideBoxLayout.FIX);
        toolBarPanel.setPreferredSize(new Dimension(250, 28));

        // The auto pre-config layout decides which columns the rule table has and their defaults.
        // autoCreateRow fills rows by matching these column property names.
        configTable = PreConfigTableFactory.getPreConfigTable(panel, PreConfigTableFactory.buildAutoPreConfigTable());
        TableFactory.initialSortableTableSetting(configTable);
        JPanel p = JPanelFactory.createTablePanel(configTable, null, false,
                new JButton[0]);

        panel.setBorder(BorderFactory.createTitledBorder(bundle.getString("centerPanelTitle")));
        panel.add(toolBarPanel, BorderLayout.NORTH);
        panel.add(p, BorderLayout.CENTER);
        return panel;
    }
    
    private JComponent createToolbar() {
        // Wraps the action buttons from getToolBarButtons in a toolbar, keeping their order.
        JToolBar panToolbar = ToolBarFactory.createToolBar(""); 
        List<JComponent> toolbarButtons = getToolBarButtons();
        for(int i=0; i<toolbarButtons.size(); i++ ) {
            panToolbar.add(toolbarButtons.get(i));
        }
        return panToolbar;
    }
    
    /**
     * Turns the actions registered under the importbyrule toolbar path into tool buttons. Only
     * ImportDeleteRowAction and BatchModifyPreCfgAction instances become buttons, and every other
     * registered action is skipped.
     */
    private List<JComponent> getToolBarButtons(){
        List<JComponent> vecBtns = new ArrayList<JComponent>();
        List<? extends Action> lstActions = Utilities
                .actionsForPath("Popup/preconfig/importbyrule/toobar");
        for (Action action : lstActions) {
            // The registry list can hold null entries, which are skipped rather than dereferenced.
            if (action == null) {
                continue;
            }
            
            // The display name is the action's Name value with the mnemonic marker stripped. An
            // action with no Name would throw a NullPointerException here.
            String actionName = MiscUtils.removeMnemonic(action.getValue("Name")
                    .toString());
            if(action instanceof ImportDeleteRowAction) {
                // The registered action is cloned and the clone is bound to this dialog. The
                // registered instance is not pointed at this particular dialog. The IconURL value
                // must be present, or toString throws.
                ImportDeleteRowAction newAction = (ImportDeleteRowAction)((ImportDeleteRowAction)action).clone();
                newAction.setDialog(this);
                Object iconUrl = newAction.getValue("IconURL");
                ImageIcon imageIcon = IconFactory.getImageIcon(iconUrl.toString());
                JButton jbtn = JButtonFactory.createToolButton(imageIcon,actionName);
                jbtn.addActionListener(newAction);
                vecBtns.add(jbtn);
                if(action instanceof ImportByRuleAction || action instanceof DeleteRowAction) {
                    vecBtns.add(new JToolBar.Separator(null));
                }
            } else if(action instanceof BatchModifyPreCfgAction) {
                // Same clone-and-bind step as above, for the batch modify action.
                BatchModifyPreCfgAction newAction = (BatchModifyPreCfgAction)((BatchModifyPreCfgAction)action).clone();
                newAction.setDialog(this);
                Object iconUrl = newAction.getValue("IconURL");
                ImageIcon imageIcon = IconFactory.getImageIcon(iconUrl.toString());
                JButton jbtn = JButtonFactory.createToolButton(imageIcon,actionName);
                jbtn.addActionListener(newAction);
                vecBtns.add(jbtn);
                if(action instanceof ImportByRuleAction || action instanceof DeleteRowAction) {
                    vecBtns.add(new JToolBar.Separator(null));
                }
            }
        }
        return vecBtns;
    }
    
    /**
     * Loads the PON ports and existing ONUs of the first selected element into slotPortMap and
     * allOntBeans. With no selection it returns before touching either, so the previous state
     * stays.
     */
    private void changeSelectedNe() {
        int[] selectedNes = ipPanel.getSelectIdArr();
        if (selectedNes == null || selectedNes.length == 0) {
            return;
        }
        // The map is cleared only once a selection exists. If the port query then throws or
        // returns null, the method exits with an empty map and leaves allOntBeans unchanged.
        // autoCreateRow then finds no usable port and leaves the rule table empty.
        slotPortMap.clear();
        int neId = selectedNes[0];
        Map<Integer, List<PonPortInfo>> slotPortBeanMap = null;
        try {
            slotPortBeanMap = AnmObjectAccess.getPonPortByNeId(neId); //根据网元id获取所有pon口信息
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
        
        if(slotPortBeanMap == null) {
            return;
        }
        
        // Flattens PonPortInfo lists into plain port numbers per slot, creating each slot's list
        // on first use. For example, slot 3 with ports 1 and 2 becomes 3 -> [1, 2].
        for (Map.Entry<Integer, List<PonPortInfo>> entry : slotPortBeanMap.entrySet()) {
            for (PonPortInfo portInfo : entry.getValue()) {
                List<Integer> portNoList = slotPortMap.get(entry.getKey());
                if (portNoList == null) {
                    portNoList = new ArrayList<Integer>();
                    slotPortMap.put(entry.getKey(), portNoList);
                }
                portNoList.add(portInfo.getPortNo());
            }
        }
        // ONUs are queried only after ports were read successfully, so both values describe the
        // same element.
        allOntBeans = PreConfigManager.queryOnuByNeId(neId);
    }
    
    /**
     * 根据选择的olt，自动创建一个可用的slot和port
     */
    private void autoCreateRow() {
        // The table is cleared before any check. A blank or unparsable count, or no free port,
        // therefore leaves it empty instead of showing stale rows.
        PreConfigTableModel configTableModel = (PreConfigTableModel) configTable.getTableModel();
        configTableModel.clearTable();
        
        String numStr = numTextField.getText();
        if(numStr == null || numStr.isEmpty()) {
            return;
        }
        
        if(slotPortMap == null) {
            return;
        }
        
        int rowCount = 0;
        try {
            // Non-numeric text yields an empty table rather than an exception.
            rowCount = Integer.valueOf(numStr);
        } catch (NumberFormatException ex) {
            return;
        }
        
        // Builds the occupied slot to ports map from existing ONUs, using each ONU's PON id as its
        // port. Duplicate ports are kept and are harmless, because only contains is used on them.
        Map<Integer, List<Integer>> usedSlotPortMap = new HashMap<Integer, List<Integer>>();
        if(allOntBeans != null) {
            for(OntBean onuBean : allOntBeans) {
                int slotNo = onuBean.getSlotNo();
                int portNo = onuBean.getPonId();
                List<Integer> usedPorts = usedSlotPortMap.get(slotNo);
                if (usedPorts == null) {
                    usedPorts = new ArrayList<Integer>();
                    usedSlotPortMap.put(slotNo, usedPorts);
                }
                usedPorts.add(portNo);
            }
        }
        // Returns a one-entry map holding the lowest free slot and port, or null when every port
        // is taken or slotPortMap is empty. In that case no rows are added.
        Map<Integer, Integer> slotPort = getUsableSlotNo(slotPortMap, usedSlotPortMap);
        if(slotPort == null) {
            return;
        }
        
        Integer slotNo = null;
        Integer portNo = null;
        Iterator<Map.Entry<Integer, Integer>> iterator = slotPort.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            slotNo = entry.getKey();
            portNo = entry.getValue();
        }
        
        // Each generated row follows the table's column list. The slot, port and index columns are
        // recognised by property name, and every other column gets its default value.
        List<PropertyBean> propertyBeans = configTableModel.getConfigTableElement().getColumInfoList();
        int serviceIndex = 0;
        // All generated rows share the same slot and port. For example, a count of 3 on free slot
        // 1, port 2 gives three rows of 1/2. If one index column exists, they are numbered 0, 1
        // and 2.
        for (int row = 0; row < rowCount; row++) {
            PreConfigDataBean bean = new PreConfigDataBean();
            List<Object> colDatas = new ArrayList<Object>();

            for (PropertyBean propertyBean : propertyBeans) {
                Object defauObject = propertyBean.getDefaultValue();
                if(propertyBean.getPropertyName().equals(PreConfigTableFactory.getSlotPropertyName())) {
                    colDatas.add(slotNo);
                    continue;
                }
                
                if(propertyBean.getPropertyName().equals(PreConfigTableFactory.getPortPropertyName())) {
                    colDatas.add(portNo);
                    continue;
                }
                
                if(propertyBean.getPropertyName().equals(PreConfigTableFactory.getIndexPropertyName())) {
                    // serviceIndex is post-incremented across rows, so the first row gets 0 and
                    // each later row one more.
                    colDatas.add(serviceIndex++);
                    continue;
                }
                colDatas.add(defauObject);
            }
            
            bean.setColDatas(colDatas);
            configTableModel.addBean(bean);
        }
    }
    
    /**
     * Finds the first port that no ONU occupies, scanning slots in ascending order and ports in
     * ascending order within each slot. For example, all = {1: [3, 1], 2: [1]} and used = {1: [1]}
     * sorts slot 1 to [1, 3], skips 1 and returns {1=3}.
     */
    private Map<Integer, Integer> getUsableSlotNo(Map<Integer, List<Integer>> allSlotPortMap, Map<Integer, List<Integer>> usedSlotPortMap) {
        List<Integer> slotList = new ArrayList<Integer>();
        for(Integer slotNo : allSlotPortMap.keySet()) {
            slotList.add(slotNo);
        }
        Collections.sort(slotList);
        
        for(Integer slotNo : slotList) {
            List<Integer> portList = allSlotPortMap.get(slotNo);
            // Sorts the caller's list in place, so the port lists inside slotPortMap stay sorted
            // after this call.
            Collections.sort(portList);
            for(Integer portNo : portList) {
                if(!isPortUsed(slotNo, portNo, usedSlotPortMap)) {
                    Map<Integer,Integer> rtnMap = new HashMap<Integer, Integer>();
                    rtnMap.put(slotNo, portNo);
                    return rtnMap;
                }
            }
            List<Integer> ponList = usedSlotPortMap.get(slotNo);
        }
        
        return null;
    }
    
    /**
     * Reports whether a slot's port appears among the occupied ports. A null map or a slot with no
     * ONUs counts as free. portNo is boxed to Integer, so contains matches by equals.
     */
    private boolean isPortUsed(int slotNo, int portNo, Map<Integer, List<Integer>> usedSlotPortMap) {
        if(usedSlotPortMap == null || usedSlotPortMap.get(slotNo) == null) {
            return false;
        }
        
        return usedSlotPortMap.get(slotNo).contains(portNo);
    }
    
    /**
     * Removes the selected rows from the rule table found among this dialog's children. It does
     * nothing when no such table exists, nothing is selected or the model is not a
     * PreConfigTableModel.
     */
    public void deleteRowAction() {
        PreConfigTable currentTable = MiscUtils.lookupChild(this, PreConfigTable.class);
        if (currentTable == null) {
            return;
        }

        int[] rows = currentTable.getSelectedRows();
        TableModel model = currentTable.getTableModel();
        if (rows != null && rows.length > 0 && model instanceof PreConfigTableModel) {
            // The beans for all selected rows are gathered before the single deleteBean call.
            // Removing as it goes would shift the row indices still to be read.
            List<PreConfigDataBean> deleteBeans = new ArrayList<PreConfigDataBean>();
            for (int row : rows) {
                PreConfigDataBean deleteBean = ((PreConfigTableModel)model).getObjectByRow(row);
                deleteBeans.add(deleteBean);
            }
            ((PreConfigTableModel)model).deleteBean(deleteBeans);
        }
    }

    @Override
    public void initListeners() {
        btnOK.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stops on an empty rule table or a VLAN start above its maximum. checkDate has
                // already shown the message.
                if(checkDate() == false) {
                    return;
                }
                
                String autoImportMsg = ResourceManager.getMessage(this.getClass(), "startAutoImportMsg");
                component.printMessage(autoImportMsg);
                
                // The models depend on the selected element's type. For an unrecognised type the
                // list is empty, and currentIndexBean below stays null.
                List<PreConfigTableModel> tableModels = getPreConfigTableElement();
                
                ConfigIndexBean currentIndexBean = null;
                // Detects which import-table layout was built. A model using CONFIGBEAN1 or
                // CONFIGBEAN8 sets currentIndexBean, and if several match, the last one in the
                // list wins.
                for(PreConfigTableModel tableModel : tableModels) {
                    ConfigIndexBean indexBean = tableModel.getConfigTableElement().getConfigIndexBean();
                    if(indexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO) {
                        currentIndexBean = PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO;
                        continue;
                    }
                    
                    if(indexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO) {
                        currentIndexBean = PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO;
                    }
                }
                
                if(currentIndexBean == null) {
                    String importXlsNoDataMsg = ResourceManager.getMessage(ImportXlsAction.class, "unknowDeviceTypeMsg");
                    component.printMessage(importXlsNoDataMsg, IMessageBox.ERROR_TYPE);
                    return;
                }
                
                ConfigIndexBean indexBean = component.getCurrentIndexBean();
                // When the owner already holds tables of another layout, the user must confirm.
                // Any answer other than option 0 aborts with the dialog still open. Confirming
                // clears the owner's data before the new tabs are loaded.
                if (indexBean != null && indexBean != currentIndexBean) {
                    String isContinueTip = ResourceManager.getMessage(ImportXlsAction.class, "isContinueWillDeleteData");
                    int option = JideOptionPaneFactory.createConfirmDialog(isContinueTip);
                    if(option != 0) {// no
                        return;
                    }
                    component.clearTableData();
                }
                
                // The generated models are handed to the owner, which builds its tabs for the
                // detected layout.
                component.updateTabsByType(currentIndexBean, tableModels);
                
                String importXlsActionSuccessMsg = ResourceManager.getMessage(this.getClass(), "autoImportSuccessMsg");
                component.printMessage(importXlsActionSuccessMsg, IMessageBox.RECEIVE);
                ImportByRuleDialog.this.dispose();
            }
        });
        btnCancel.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ImportByRuleDialog.this.dispose();
            }
        }); 
    }

    
    /**
     * Validates the rule table before import and shows any error in a message dialog. It returns
     * false when the table is empty, or at the first row where column 4 exceeds column 5 or column
     * 7 exceeds column 8.
     */
    private boolean checkDate() {
        int rowCount = configTable.getRowCount();
        if(rowCount == 0) {
            String msg = ResourceManager.getMessage(this.getClass(), "createRuleFirstPlase");
            JideOptionPaneFactory.createMessageDialog(msg, this);
            return false;
        }
        
        List<String> errorList = new ArrayList<String>();
        
        TableModel model = configTable.getTableModel();
        for (int rowNo = 0; rowNo < rowCount; rowNo++) {
            PreConfigDataBean configDataBean = ((PreConfigTableModel) model)
                    .getObjectByRow(rowNo);

            List<Object> colDatas = configDataBean.getColDatas();
            
            Object startcVlan = colDatas.get(4);
            Object maxcVlan = colDatas.get(5);
            // These cells are parsed from their text. A blank or non-numeric cell makes
            // Integer.valueOf throw NumberFormatException, which this method does not catch.
            Integer startcVlanValue = Integer.valueOf(startcVlan.toString());
            Integer maxcVlanValue = Integer.valueOf(maxcVlan.toString());
            
            if(startcVlanValue > maxcVlanValue) {
                String msg = ResourceManager.getMessage(this.getClass(), "startCVlanMustLessThanMax");
                // The placeholder receives the 1-based row number, so a failure on the second row
                // reports 2.
                msg = msg.replace("{param1}", String.valueOf(rowNo+1));
                errorList.add(msg);
            }
            
            Object startuVlan = colDatas.get(7);
            Object maxuVlan = colDatas.get(8);
            Integer startuVlanValue = Integer.valueOf(startuVlan.toString());
            Integer maxuVlanValue = Integer.valueOf(maxuVlan.toString());
            
            if(startuVlanValue > maxuVlanValue) {
                String msg = ResourceManager.getMessage(this.getClass(), "startUVlanMustLessThanMax");
                msg = msg.replace("{param1}", String.valueOf(rowNo+1));
                errorList.add(msg);
            }
            // Scanning stops after the first failing row, so at most two messages, both for that
            // row, are reported.
            if(!errorList.isEmpty()) {
                break;
            }
        }
        
        if(!errorList.isEmpty()) {
            // Failures are joined one per line with CRLF separators into a single dialog text.
            String msg = "";
            for(String errorMsg : errorList) {
                msg += errorMsg + "\r\n";
            }
            
            JideOptionPaneFactory.createMessageDialog(msg, this);
            return false;
        }
        return true;
    }
    
    /**
     * Builds the table models for the first selected element, choosing one of two layouts by its
     * type. An empty list is returned for no selection, an unknown element or any other type, and
     * the OK handler then reports an unknown device type.
     */
    private List<PreConfigTableModel> getPreConfigTableElement() {
        List<PreConfigTableModel> tableModels = new ArrayList<PreConfigTableModel>();
        
        // 根据网元ID获取网元信息，再按网元类型构建各配置表
        int[] ndeIds = ipPanel.getSelectIdArr();
        if(ndeIds == null || ndeIds.length == 0) {
            return tableModels;
        }
        NePropertyBean nePropertyBean = PreConfigTableFactory.getNePropertyBeanByNeId(ndeIds[0]);
        if(nePropertyBean == null) {
            return tableModels;
        }
        
        String neIpStr = nePropertyBean.getIp();
        int neType = nePropertyBean.getNeType();
        if(neType == 113 || neType == 244) {
            buildAN5516Tables(neIpStr, tableModels);
        } else if(neType == 99 || neType == 103 || neType == 502) {
            buildAN5116Tables(neIpStr, tableModels);
        }
        
        return tableModels;
    }
    
    /**
     * Builds four models for the 5516 layout: the serial number white list, QinQ service,
     * bandwidth and the import table. The first three are filled from rule rows only when the rule
     * table has rows, and the import table is always filled.
     */
    private void buildAN5516Tables(String neIpStr, List<PreConfigTableModel> tableModels) {
        PreConfigTableElement table1 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST);
        PreConfigTableElement table2 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN11_QINQDOMAINSERVICECONFIG);
        PreConfigTableElement table3 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN10_ONUPONBANDWITH);
        PreConfigTableElement table4 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO);

        // The rule rows' slot and port pairs, with duplicates kept, drive the ONU expansion below.
        Map<Integer, List<Integer>> usedSlotPortMap = getSlotPortMap();
        List<Integer> slotList = new ArrayList<Integer>();
        for(Integer slotNo : usedSlotPortMap.keySet()) {
            slotList.add(slotNo);
        }
        Collections.sort(slotList);
        
        List<PreConfigDataBean> onuDataBeans =  new ArrayList<PreConfigDataBean>();
        // portSet is reset for each slot and skips repeated ports within it. Two rule rows on slot
        // 1, port 2 yield one block of 256 ONU rows. Ports 2 and 3 yield 512 rows.
        Set<Integer> portSet = new HashSet<Integer>();
        for(Integer slotNo : slotList) {
            List<Integer> portList = usedSlotPortMap.get(slotNo);
            Collections.sort(portList);
            
            portSet.clear();
            for(Integer portNo : portList) {
                if(portSet.contains(portNo)) {
                   continue; 
                }
                
                portSet.add(portNo);
                // Each distinct port gets ONU numbers 1 to 256. The rows hold the element IP,
                // slot, port and ONU number, in that column order.
                for(int onuNo=1; onuNo<= 256; onuNo++) {
                    PreConfigDataBean bean = new PreConfigDataBean();
                    List<Object> colDatas = new ArrayList<Object>();
                    
                    colDatas.add(neIpStr);
                    colDatas.add(slotNo);
                    colDatas.add(portNo);
                    colDatas.add(onuNo);
                    
                    bean.setColDatas(colDatas);
                    onuDataBeans.add(bean);
                }
            }
        }
        
        int rowCount = configTable.getRowCount();
        TableModel model = configTable.getTableModel();
        List<PreConfigDataBean> onuWhiteRowDatas = new ArrayList<PreConfigDataBean>();
        List<PreConfigDataBean> qinqConfigRowDatas = new ArrayList<PreConfigDataBean>();
        List<PreConfigDataBean> banthConfigRowDatas = new ArrayList<PreConfigDataBean>();

        List<PreConfigDataBean> importTableRowDatas = new ArrayList<PreConfigDataBean>();
        
        // onuDataBeans and createQinqConfig already cover every rule row, so each generated list
        // is built once.
        if (rowCount > 0) {
            // Only row 0 is passed to createOnuWhite. createQinqConfig reads every rule row
            // itself, and onuDataBeans already covers all of them.
            PreConfigDataBean configDataBean = ((PreConfigTableModel) model).getObjectByRow(0);
            
            // onu sn白名单
            List<PreConfigDataBean> rowDatas = createOnuWhite(table1, configDataBean, onuDataBeans);
            onuWhiteRowDatas.addAll(rowDatas);
            
            // qinq配置
            List<PreConfigDataBean> rowDatas2 = createQinqConfig(table2);
            qinqConfigRowDatas.addAll(rowDatas2);
            
            // 带宽配置
            List<PreConfigDataBean> rowDatas3 = createBanthConfig(table3, onuDataBeans);
            banthConfigRowDatas.addAll(rowDatas3);
        }
        
        // The import-table content comes from the factory for this layout, independent of the rule
        // rows.
        List<PreConfigDataBean> rowDatas4 = PreConfigTableFactory.createAn5516ImportTableInfo(table4);
        importTableRowDatas.addAll(rowDatas4);
        
        tableModels.add(new PreConfigTableModel(table1, onuWhiteRowDatas));
        tableModels.add(new PreConfigTableModel(table2, qinqConfigRowDatas));
        tableModels.add(new PreConfigTableModel(table3, banthConfigRowDatas));
        tableModels.add(new PreConfigTableModel(table4, rowDatas4));
    }
    
    /**
     * Builds five models for the 5116 layout. The white list and bandwidth rows come from the rule
     * table, the data and voice port service models start empty, and the import table is filled by
     * its factory.
     */
    private void buildAN5116Tables(String neIpStr, List<PreConfigTableModel> tableModels) {
        PreConfigTableElement table1 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST);
        PreConfigTableElement table2 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN3_DATAPORTSERVICE);
        PreConfigTableElement table3 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN4_VOICEPORTSERVICE);
        PreConfigTableElement table4 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN5_ONUPONBANDWITH);

        PreConfigTableElement table7 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO); // 导入表
        
        
        Map<Integer, List<Integer>> usedSlotPortMap = getSlotPortMap();
        List<Integer> slotList = new ArrayList<Integer>();
        for(Integer slotNo : usedSlotPortMap.keySet()) {
            slotList.add(slotNo);
        }
        Collections.sort(slotList);
        
        // Same per-slot deduplicated expansion as the 5516 path. Each ONU row holds the IP, slot
        // and port, then three empty strings, with no ONU number.
        List<PreConfigDataBean> onuDataBeans =  new ArrayList<PreConfigDataBean>();
        Set<Integer> portSet = new HashSet<Integer>();
        for(Integer slotNo : slotList) {
            List<Integer> portList = usedSlotPortMap.get(slotNo);
            Collections.sort(portList);
            
            portSet.clear();
            for(Integer portNo : portList) {
                if(portSet.contains(portNo)) {
                    continue; 
                }
                
                portSet.add(portNo);
                for(int onuNo=1; onuNo<= 256; onuNo++) {
                    PreConfigDataBean bean = new PreConfigDataBean();
                    List<Object> colDatas = new ArrayList<Object>();
                    
                    colDatas.add(neIpStr);
                    colDatas.add(slotNo);
                    colDatas.add(portNo);
                    colDatas.add("");
                    colDatas.add("");
                    colDatas.add("");
                    bean.setColDatas(colDatas);
                    onuDataBeans.add(bean);
                }
            }
        }
        
        int rowCount = configTable.getRowCount();
        TableModel model = configTable.getTableModel();
        List<PreConfigDataBean> onuWhiteRowDatas = new ArrayList<PreConfigDataBean>();
        List<PreConfigDataBean> banthConfigRowDatas = new ArrayList<PreConfigDataBean>();

        List<PreConfigDataBean> importTableRowDatas = new ArrayList<PreConfigDataBean>();
        
        if (rowCount > 0) {
            // Only the white list and bandwidth rows are generated here, and no QinQ table is
            // built for this layout.
            PreConfigDataBean configDataBean = ((PreConfigTableModel) model).getObjectByRow(0);
            
            // onu sn白名单
            List<PreConfigDataBean> rowDatas = createOnuWhite(table1, configDataBean, onuDataBeans);
            onuWhiteRowDatas.addAll(rowDatas);
            
            
            // 带宽配置
            List<PreConfigDataBean> rowDatas3 = createBanthConfig(table3, onuDataBeans);
            banthConfigRowDatas.addAll(rowDatas3);
        }
        
        // This import table carries CONFIGBEAN1, which the OK handler uses to detect the 5116
        // layout.
        List<PreConfigDataBean> rowDatas4 = PreConfigTableFactory.createAn5116ImportTableInfo(table7);
        importTableRowDatas.addAll(rowDatas4);
        
        tableModels.add(new PreConfigTableModel(table1, onuWhiteRowDatas));
        tableModels.add(new PreConfigTableModel(table2, new ArrayList<PreConfigDataBean>()));
        tableModels.add(new PreConfigTableModel(table3, new ArrayList<PreConfigDataBean>()));
        tableModels.add(new PreConfigTableModel(table4, banthConfigRowDatas));
        tableModels.add(new PreConfigTableModel(table7, rowDatas4));
    }
    
    /**
     * Collects slot to ports from every rule row, taking columns 0 and 1 as slot and port.
     * Repeated pairs are kept, and callers deduplicate. A non-numeric cell throws
     * NumberFormatException.
     */
    private Map<Integer, List<Integer>> getSlotPortMap(){
        int rowCount = configTable.getRowCount();
        TableModel model = configTable.getTableModel();
        Map<Integer, List<Integer>> usedSlotPortMap = new HashMap<Integer, List<Integer>>();
        
        for (int rowNo = 0; rowNo < rowCount; rowNo++) {
            PreConfigDataBean configDataBean = ((PreConfigTableModel) model).getObjectByRow(rowNo);
            
            List<Object> colDatas = configDataBean.getColDatas();
            Object slotObject = colDatas.get(0);
            Object portObject = colDatas.get(1);
            
            Integer slotNo = Integer.valueOf(slotObject.toString());
            Integer portNo = Integer.valueOf(portObject.toString());
            
            List<Integer> ports = usedSlotPortMap.get(slotNo);
            if(ports == null) {
                ports = new ArrayList<Integer>();
                usedSlotPortMap.put(slotNo, ports);
            }
            ports.add(portNo);
        }
        return usedSlotPortMap;
    }
    
    /**
     * Returns a new list holding the same ONU beans, so marking them new also changes the beans in
     * onuDataBeans. The configDataBean argument is not read.
     */
    private List<PreConfigDataBean> createOnuWhite(PreConfigTableElement table1, PreConfigDataBean configDataBean, List<PreConfigDataBean> onuDataBeans) {
        List<PreConfigDataBean> rowDataBeans = new ArrayList<PreConfigDataBean>();
        rowDataBeans.addAll(onuDataBeans);
        
        if(table1.getStatusBean() != null) {
            for(PreConfigDataBean dataBean : rowDataBeans) {
                dataBean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
            }
        }
        return rowDataBeans;
    }
    
    /**
     * Expands each rule row into 256 QinQ rows for ONUs 1 to 256. Each row holds the IP, slot,
     * port, ONU number, the column-3 value, a C-VLAN, a U-VLAN and two trailing 1 values.
     */
    private List<PreConfigDataBean> createQinqConfig(PreConfigTableElement table1) {
        List<PreConfigDataBean> rowDataBeans = new ArrayList<PreConfigDataBean>();
        int rowCount = configTable.getRowCount();
        TableModel model = configTable.getTableModel();

        String neIpStr = ipPanel.getNameField().getText();
        // The element is identified by the chooser's text with every semicolon removed, not by the
        // IP from the element's property bean.
        neIpStr = neIpStr.replace(";", "");
        for (int rowNo = 0; rowNo < rowCount; rowNo++) {
            PreConfigDataBean configDataBean = ((PreConfigTableModel) model).getObjectByRow(rowNo);
            
            List<Object> colDatas = configDataBean.getColDatas();
            Object slotObject = colDatas.get(0);
            Object portObject = colDatas.get(1);
            
            Integer slotNo = Integer.valueOf(slotObject.toString());
            Integer portNo = Integer.valueOf(portObject.toString());
            
            Object svlanStep = colDatas.get(3);
            
            Object startcVlan = colDatas.get(4);
            Object maxcVlan = colDatas.get(5);
            Object cvlanStep = colDatas.get(6);

            Object startuVlan = colDatas.get(7);
            Object maxuVlan = colDatas.get(8);
            Object uvlanStep = colDatas.get(9);
            
            Integer svlanStepValue = Integer.valueOf(svlanStep.toString());
            Integer startcVlanValue = Integer.valueOf(startcVlan.toString());
            Integer maxcVlanValue = Integer.valueOf(maxcVlan.toString());
            Integer cvlanStepValue = Integer.valueOf(cvlanStep.toString());
            
            Integer startuVlanValue = Integer.valueOf(startuVlan.toString());
            Integer maxuVlanValue = Integer.valueOf(maxuVlan.toString());
            Integer uvlanStepValue = Integer.valueOf(uvlanStep.toString());
            
            int cvlanId = startcVlanValue;
            int uvlanId = startuVlanValue;
            // The VLAN counters restart for every rule row, so each block of 256 ONUs begins at
            // its own start values.
            for(int onuNo = 1; onuNo <=256; onuNo++) {
                PreConfigDataBean bean = new PreConfigDataBean();
                List<Object> newColDatas = new ArrayList<Object>();
                
                if(table1.getStatusBean() != null) {
                    bean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
                }
                
                newColDatas.add(neIpStr);
                newColDatas.add(slotNo);
                newColDatas.add(portNo);
                newColDatas.add(onuNo);
                newColDatas.add(svlanStepValue);
                // With a step of exactly 1 the C-VLAN counts up and wraps to the start after the
                // maximum. For example, start 100 and max 102 give 100, 101, 102, 100 and so on.
                // Any other step gives every ONU the start value.
                if(cvlanStepValue == 1) {
                    newColDatas.add(cvlanId);
                    cvlanId += cvlanStepValue;
                    if(cvlanId > maxcVlanValue){
                        cvlanId = startcVlanValue;
                    }
                }else {
                    newColDatas.add(startcVlanValue);
                }
                
                // The U-VLAN follows the same rule using columns 7 to 9: it counts up and wraps
                // when the step is 1, and otherwise holds the start value.
                if(uvlanStepValue == 1) {
                    newColDatas.add(uvlanId);
                    uvlanId += uvlanStepValue;
                    if(uvlanId > maxuVlanValue){
                        uvlanId = startuVlanValue;
                    }
                }else {
                    newColDatas.add(startuVlanValue);
                }
                newColDatas.add(1);
                newColDatas.add(1);
                bean.setColDatas(newColDatas);
                rowDataBeans.add(bean);
            }
        }
        return rowDataBeans;
    }
    
    /**
     * Builds one bandwidth row per ONU row. Each copies the ONU row's columns into a new list and
     * appends the uplink and then the downlink value from the north panel fields.
     */
    private List<PreConfigDataBean> createBanthConfig(PreConfigTableElement table1, List<PreConfigDataBean> onuDataBeans) {
        List<PreConfigDataBean> rowDataBeans = new ArrayList<PreConfigDataBean>();
        
        Object upLinkWidth = upLinkWidthTextField.getText();
        Object downLinkWidth = downLinkWidthTextField.getText();
        // A blank field falls back to 256 before parsing. Non-numeric text would make
        // Integer.valueOf throw NumberFormatException.
        if(upLinkWidth == null || upLinkWidth.toString().isEmpty()) {
            upLinkWidth = 256;
        }
        
        if(downLinkWidth == null || downLinkWidth.toString().isEmpty()) {
            downLinkWidth = 256;
        }
        
        Integer upLinkWidthValue = Integer.valueOf(upLinkWidth.toString());
        Integer downLinkWidthValue = Integer.valueOf(downLinkWidth.toString());
        
        // Status is set on the new bean only when the target table has a status column. The ONU
        // bean's own status is not copied, because only its columns are.
        for (PreConfigDataBean onuDataBean : onuDataBeans) {
            PreConfigDataBean bean = new PreConfigDataBean();
            List<Object> colDatas = new ArrayList<Object>();
            
            if(table1.getStatusBean() != null) {
                bean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
            }
            
            List<Object> onuColDatas = onuDataBean.getColDatas();
            for(Object object: onuColDatas) {
                colDatas.add(object);
            }
            
            colDatas.add(upLinkWidthValue);
            colDatas.add(downLinkWidthValue);
            bean.setColDatas(colDatas);
            rowDataBeans.add(bean);
        }
        return rowDataBeans;
    }
    
    @Override
    public String getHelp() {
        return "ImportByRuleDialog";
    }
}
