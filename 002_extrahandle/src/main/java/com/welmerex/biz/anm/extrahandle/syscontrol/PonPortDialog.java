/*
 * Builds a selection dialog for picking one PON port for a table cell. initData takes ports
 * grouped by slot, the ports already occupied, and the port the edited row holds, then fills
 * PonPortTableModel with one row per port. The checkbox column starts checked for occupied ports,
 * which are also painted grey. isCellEditable lets the user check at most one new port and uncheck
 * only the row's own port; when a protected port is set, only a port of the same type can be
 * picked. getChangedPort compares the checkboxes with the original beans to find the choice, and
 * doOkAction returns its port number. setProtectedPort and initData must run before the dialog is
 * shown, because the editing rules read the fields they set.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * PON 端口配置对话框编辑框
 */
public class PonPortDialog extends DefaultDialogCellModel
{
    /**
     * Ports grouped by slot number, as last passed to initData; used to look up the original bean
     * and its used flag for a table row.
     */
    private Map<Integer, List<PonPortInfo>> portMap = null;
    /**
     * Port numbers per slot that some row of the page already occupies; this drives both the grey
     * background and the edit locks.
     */
    private Map<Integer, List<Integer>> usedPportMap = null;
    /**
     * The port held by the other row of a two-row group; when set, only ports of its port type may
     * be toggled.
     */
    private PonPortInfo protectedPort = null;
    /**
     * The port the edited row held when the dialog opened, or null; among occupied ports, only
     * this one may be unchecked, and keeping it checked counts as the selection.
     */
    private PonPortInfo curRowPort = null;
    private String tableBoardNameCol = ResourceManager.getMessage(this
                    .getClass(), "tableBoardNameCol");
    private String tablePortNameCol = ResourceManager.getMessage(this
                    .getClass(), "tablePortNameCol");
    private String ponStatusCol1 = ResourceManager.getMessage(this
                    .getClass(), "ponStatusCol1");
    private String ponSlotNoCol1 = ResourceManager.getMessage(this
                    .getClass(), "ponSlotNoCol1");
    private String ponPortNoCol1 = ResourceManager.getMessage(this
                    .getClass(), "ponPortNoCol1");
    private String ponPortTypeCol1 = ResourceManager.getMessage(this
                    .getClass(), "ponPortTypeCol1");
    /**
     * Column order must match PonPortTableModel.getArrayFromBean: board name, port name, checkbox,
     * then slot, port number and type, which createTable hides but the row logic still reads by
     * index.
     */
    private String[] tableHeads = { tableBoardNameCol, tablePortNameCol,
                    ponStatusCol1, ponSlotNoCol1, ponPortNoCol1, ponPortTypeCol1 };
    private JTable table = new JTable(){
        /**
         * 已使用的端口，状态列背景变灰
         */
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column){
            Component comp = super.prepareRenderer(renderer, row, column);
            // Only the checkbox column is recoloured. The background is set in both branches
            // because Swing reuses one renderer component across rows, so a grey set for one row
            // would otherwise carry over to the next.
            if(column == 2){
                String slotNo = this.getValueAt(row, 3).toString();
                String portNo = this.getValueAt(row, 4).toString();
                boolean isPortUsed = isPortUsed(slotNo, portNo);
                if(isPortUsed){
                    comp.setBackground(Color.LIGHT_GRAY);
                }
                else{
                    comp.setBackground(Color.WHITE);
                }
            }
            return comp;
        }
        
        public TableCellEditor getCellEditor(int row, int column)
        {                                  
            return super.getCellEditor(row, column);
        }
        
        /**
         * 只有状态列可编辑；已被占用的端口或已选过其他端口时不可编辑
         */
        public boolean isCellEditable(int row, int column)
        {
            if(column == 2){
                // The checkbox value before this edit, so the rules below can tell whether a check
                // or an uncheck is being attempted.
                boolean selected = (Boolean)getValueAt(row, column);
                String slotNo = this.getValueAt(row, 3).toString();
                String portNo = this.getValueAt(row, 4).toString();
                boolean isPortUsed = isPortUsed(slotNo, portNo);
                if(curRowPort == null){//当前行未配置端口
                    // With no current port, every occupied port belongs to another row, so a
                    // checked occupied port cannot be unchecked. An unchecked port cannot be
                    // checked once another port is newly checked: if port 3 is newly checked,
                    // checking port 5 is refused until port 3 is unchecked.
                    if(selected && isPortUsed){
                        return false;
                    }
                    else if(!selected && hasChoosedPort()){
                        return false;
                    }
                }
                else{//当前行已配置端口，只有该端口本身可以取消
                    String oldSlot = String.valueOf(curRowPort.getSlotNo());
                    String oldPort = String.valueOf(curRowPort.getPortNo());
                    // An occupied port other than the row's own cannot be toggled. The row's own
                    // port may be unchecked, and a free port may be checked only while neither the
                    // own port nor another new port is checked.
                    if(isPortUsed && //
                                    (!oldSlot.equals(slotNo) || !oldPort.equals(portNo))){
                        return false;
                    }
                    else if(!selected && hasChoosedPort()){
                        return false;
                    }
                }
                // The type check applies to any toggle that passed the rules above, unchecking
                // included, and shows a message before refusing.
                if(protectedPort != null){
                    int portType = Integer.valueOf(this.getValueAt(row, 5).toString());
                    int protectedPortType = protectedPort.getPortType();
                    if(portType != protectedPortType){
                        String errorMsg = ResourceManager.getMessage(getClass(), "portTypeNeedSame");
                        JOptionPane.showMessageDialog(table, errorMsg);
                        return false;
                    }
                }
                return true;
            }
            else{
                return false;
            }
        }
        
        // Reports whether a selection already exists: either a row checked now that was free in
        // its original bean, or the row's own current port still checked. Rows with no matching
        // bean count as originally free.
        private boolean hasChoosedPort(){
            int size = this.getRowCount();
            for(int index = 0; index < size; index ++){
                String slotNo = this.getValueAt(index, 3).toString();
                String portNo = this.getValueAt(index, 4).toString();
                
                boolean isPortSelected = Boolean.valueOf(this.getValueAt(index, 2).toString());
                PonPortInfo oldPonPortInfo = getOldPort(slotNo, portNo);
                boolean oldIsPortUsed = false;
                if(oldPonPortInfo != null){
                    oldIsPortUsed = oldPonPortInfo.isIsUsed();
                }
                if(isPortSelected != oldIsPortUsed && isPortSelected){//新增选中的PON口
                    return true;
                }
                
                if(curRowPort != null){//当前行已配置的PON口
                    String curSlot = String.valueOf(curRowPort.getSlotNo());
                    String curPort = String.valueOf(curRowPort.getPortNo());
                    if(slotNo.equals(curSlot) && portNo.equals(curPort) && isPortSelected){
                        return true;
                    }
                }
            }
            return false;
        }
    };
    
    private PonPortTableModel dataModel = new PonPortTableModel(new Vector<PonPortInfo>(),
                    tableHeads);
    
    private JPanel rtnPanel = null;
    
    /**
     * When ponPortMap is null or empty, as in the caller shown, no rows are added and the fields
     * stay null until a later initData call brings ports.
     */
    public PonPortDialog(Map<Integer, List<PonPortInfo>> ponPortMap,
                    Map<Integer, List<Integer>> usedPortMap){
        initData(ponPortMap, usedPortMap, null);
    }
    
    public void setProtectedPort(PonPortInfo protectedPort){
        this.protectedPort = protectedPort;
    }
    
    public void initData
            (Map<Integer, List<PonPortInfo>> ponPortMap, 
            Map<Integer, List<Integer>> usedPortMap,
            PonPortInfo port)
    {
        // The model is cleared before the empty check, so an empty map leaves an empty table but
        // keeps the previous maps and current port in the fields.
        this.dataModel.clearData();
        if(ponPortMap == null || ponPortMap.isEmpty()){
            return;
        }
        portMap = ponPortMap;
        usedPportMap = usedPortMap;
        curRowPort = port;
        addData(ponPortMap);
    }

    /**
     * The panel is built once and cached, so createTable and its column setup run only on the
     * first call; initData can still refill the rows at any time through the shared model.
     */
    public JPanel getPanel()
    {   
        if(rtnPanel != null){
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(createTable());
        rtnPanel.add(scrollPane, BorderLayout.CENTER);
        return rtnPanel;
    }

    public int getDialogWidth()
    {
        return 400;
    }

    public int getDialogHeight()
    {
        return 600;
    }

    public String getDialogTitle()
    {
        return ResourceManager.getMessage(this.getClass(), "portcfgDialogTitle");
    }

    /**
     * Returns the chosen port number, or an empty string when no row is checked as a new or kept
     * selection.
     */
    public Object doOkAction()
    {
        PonPortInfo ponPortInfo = getChangedPort();
        return (ponPortInfo == null) ? "" : ponPortInfo.getPortNo();
    }

    @Override
    public boolean validate()
    {
        return true;
    }

    public void doCancelAction()
    {
        
    }
    
    private JTable createTable()
    {
        TableFactory.initialTableSetting(table);
        table.setModel(dataModel);
        TableColumnModel tcm = table.getColumnModel();

        // The checkbox column gets a checkbox editor and a fixed width of 80 pixels.
        tcm.getColumn(2).setCellEditor(new DefaultCellEditor(new JCheckBox()));
        tcm.getColumn(2).setCellRenderer(new TableCellCheckBoxRenderer());
        tcm.getColumn(2).setPreferredWidth(80);
        tcm.getColumn(2).setWidth(80);
        tcm.getColumn(2).setMaxWidth(80);
        
        // Slot, port number and type stay in the model for the row logic but are not shown to the
        // user.
        TableUtil.hideColumn(table, 3);
        TableUtil.hideColumn(table, 4);
        TableUtil.hideColumn(table, 5);
        
        return table;
    }
    
    private void addData(Map<Integer, List<PonPortInfo>> dataMap){
        Vector<PonPortInfo> ports = convertVectorToBean(dataMap);
        for(PonPortInfo port : ports){
            dataModel.addBean(port);
        }
    }
    
    /**
     * Flattens the slot map into one list in the map's iteration order, so the rows of each slot
     * stay together.
     */
    private Vector convertVectorToBean(Map<Integer, List<PonPortInfo>> dataMap){
        Vector dataVector = new Vector();
        
        for(Map.Entry<Integer, List<PonPortInfo>> entry : dataMap.entrySet()){
            List<PonPortInfo> ports = entry.getValue();
            //update board name
            updateBoardName(ports);
            dataVector.addAll(ports);
        }
        
        return dataVector;
    }
    
    /**
     * Blanks the board name of every port after the first in each slot list, so the name appears
     * only on a slot's first row. It changes the beans themselves, so the caller's map keeps the
     * blank names.
     */
    private void updateBoardName(List<PonPortInfo> ports){
        int size = ports.size();
        for(int index = 1; index < size; index ++){
            PonPortInfo port = ports.get(index);
            port.setBoardName("");
        }
    }
    
    /**
     * Scans rows in order and returns the original bean of the first match: a row checked now
     * whose bean was free (a new selection), or the checked row of the current port (kept as is).
     * For example, if the current port, slot 1 port 2, is unchecked and slot 1 port 4 is newly
     * checked, the result is port 4. The result is null when no such row exists.
     */
    public PonPortInfo getChangedPort()
    {
        int size = this.table.getRowCount();
        for(int index = 0; index < size; index ++){
            String slotNo = this.table.getValueAt(index, 3).toString();
            String portNo = this.table.getValueAt(index, 4).toString();
            boolean isPortUsed = Boolean.valueOf(this.table.getValueAt(index, 2).toString());
            
            PonPortInfo oldPort = getOldPort(slotNo, portNo);
            
            //Newly selected port that was not used before
            if(oldPort != null && isPortUsed && !oldPort.isIsUsed()){
                return oldPort;
            }
            
            //Modify data
            if(isPortUsed && curRowPort != null){
                String curSlot = String.valueOf(curRowPort.getSlotNo());
                String curPort = String.valueOf(curRowPort.getPortNo());
                if(slotNo.equals(curSlot) && portNo.equals(curPort)){
                    return oldPort;
                }
            }
        }
        return null;
    }
    
    /**
     * Finds the original bean for a row by slot and port number, or returns null when no map is
     * loaded or the slot or port is unknown. Both strings must be numeric, because Integer.valueOf
     * throws otherwise.
     */
    private PonPortInfo getOldPort(String slotNo, String portNo){
        if(portMap == null){
            return null;
        }
        List<PonPortInfo> ports = portMap.get(Integer.valueOf(slotNo));
        if(ports == null){
            return null;
        }
        for(PonPortInfo ponPortInfo : ports){
            if((ponPortInfo.getPortNo() == Integer.valueOf(portNo).intValue())){
                return ponPortInfo;
            }
        }
        return null;
    }
    
    /**
     * A port counts as occupied when its number is listed under its slot; a slot with no list, or
     * an empty one, has no occupied ports.
     */
    private boolean isPortUsed(String slotNo, String portNo){
        List<Integer> portNos = usedPportMap.get(Integer.valueOf(slotNo));
        if(portNos == null || portNos.isEmpty()){
            return false;
        }
        return portNos.contains(Integer.valueOf(portNo));
    }
}
