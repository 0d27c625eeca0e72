/*
 * Edits a list of mode-specific items in a two-column table and converts them to and from a packed
 * byte array; each item pairs a transmission mode id with a PSD profile id. The constructor loads
 * beans into ModeParameterItemModel through initData. getPanel lazily builds the table, whose
 * combo editors put SelectItem objects into the cells. getData reads the rows back through
 * getAllBeans and packs them, and setData unpacks bytes into a one-line summary. The static mode
 * and profile lists are shared by every instance and by the static decoder, so the most recently
 * built dialog decides the names the decoder fills in.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.ModeParameterItemBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class ModeParameterItemDialog extends DefaultDialogCellModel {
    /**
     * Header texts that the model also uses as its column identifiers, so getPanel can find each
     * column with table.getColumn by these same strings.
     */
    public String[] strColumnNames = new String[] {
            ResourceManager.getMessage(this.getClass(),"col.transMode"),
            ResourceManager.getMessage(this.getClass(),"col.psdProfileId")
    };
    /**
     * 添加按钮
     */
    private JButton btnNew;
    /**
     * 删除按钮
     */
    private JButton btnDel;
    /**
     * 可创建的最大行数
     */
    private int maxRow = 49;
    
    private JTable table;

    private JPanel rtnPanel = null;

    /**
     * The list last passed to initData. Edits in the table build new beans and never change this
     * list, so doCancelAction can reload it to throw those edits away.
     */
    private List<ModeParameterItemBean> modeParameterItemBeans = null;

    /**
     * Starts empty and is filled by initData. Every read of the edited rows goes through it, not
     * through modeParameterItemBeans.
     */
    private ModeParameterItemModel tableModel = new ModeParameterItemModel(new Vector<ModeParameterItemBean>(), strColumnNames);

    /**
     * Static and reassigned by every initData call. The static decoder reads it, so until some
     * dialog has called initData it is empty and decoded mode names stay null.
     */
    private static List<SelectItem> transModeItems = new ArrayList<SelectItem>();
    
    /**
     * Static copy of the profile list from the most recent constructor call. Only the one-argument
     * getPsdProfileIdName reads it, during static decoding.
     */
    private static List<SelectItem> psdProfileIdItems = new ArrayList<SelectItem>();

    /**
     * The profile list this dialog was built with. Its combo, new rows and shown names use it, so
     * a dialog built later for another element does not change them.
     */
    private List<SelectItem> profileIdItems;

    public ModeParameterItemDialog(List<ModeParameterItemBean> modeParameterItemBeans,List<SelectItem> selectItems) {
        initData(modeParameterItemBeans); 
        // Overwriting the static list here means later decoding, including decoding for other
        // dialogs, names profiles from this dialog's list.
        psdProfileIdItems = selectItems;
        profileIdItems = selectItems;
    }

    public void initData(List<ModeParameterItemBean> modeParameterItemBeans) {
        
    	// Rebuilt on each call with the same 49 entries in the same order. Entry 0, defmode with
    	// value 1, is the default for new rows.
    	transModeItems = getTransModeItems();
    	
        this.modeParameterItemBeans = modeParameterItemBeans;

        // Clears before the empty check, so a null or empty list leaves an empty table rather than
        // the old rows.
        tableModel.clearData();

        // 初始化表格数据
        if (modeParameterItemBeans == null || modeParameterItemBeans.isEmpty()) {
            return;
        }

        for (ModeParameterItemBean modeParameterItem : modeParameterItemBeans) {
            tableModel.addBean(modeParameterItem);
        }
    }

    public List<ModeParameterItemBean> getModeParameterItemBeans() {
        return tableModel.getAllBeans();
    }

    /**
     * The panel is built once and cached; later calls return the same panel, table and listeners.
     */
    public JPanel getPanel() {
        if (rtnPanel != null) {
            return rtnPanel;
        }

        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Starts disabled because nothing is selected yet; tableSelectionListener turns it on when
        // rows are selected.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);

        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable() {
            public TableCellEditor getCellEditor(int row, int column) {

                return super.getCellEditor(row, column);
            }

        };

        table.setModel(tableModel);
        // With this client property Swing stops the cell editor when the table loses focus. A
        // combo choice is then committed to the model before validate or getData reads it, for
        // example when OK is clicked in the middle of an edit.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableFactory.initialTableSetting(table);
        
        TableColumn tableColumn = table.getColumn(strColumnNames[0]);
        // The combo items are the SelectItem objects themselves, so a chosen value lands in the
        // cell as a SelectItem, which getAllBeans casts and parses.
        tableColumn.setCellEditor(new DefaultCellEditor(new JComboBox(transModeItems.toArray())));
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());
        
        tableColumn = table.getColumn(strColumnNames[1]);
        // Uses this dialog's own profileIdItems rather than the static list, so a dialog built
        // later cannot change the choices offered here.
        tableColumn.setCellEditor(new DefaultCellEditor(new JComboBox(profileIdItems.toArray())));
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());

        // 按钮状态监听
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane,BorderLayout.CENTER);
        rtnPanel.add(panel,BorderLayout.CENTER);

        return rtnPanel;
    }

    /**
     * 表格编辑栏（新增）事件
     */
    private ActionListener newActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The cap of 49 matches the 49 transmission modes, and validate allows each mode only
            // once.
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentComponent(),
                        ResourceManager.getMessage(getClass(),"reachMaxRows") + maxRow);
                return;
            }

            ModeParameterItemBean modeParameterItemBean = new ModeParameterItemBean();
            //设置默认值
            SelectItem psdProfileIditem =null;
            // When profiles exist, the first one is the default. With none, the bean's profile
            // fields are left as the bean sets them.
            if (profileIdItems != null && profileIdItems.size() > 0){
            	psdProfileIditem = profileIdItems.get(0);
            	modeParameterItemBean.setPsdProfileId(Integer.valueOf(psdProfileIditem.getValue().toString()));
            	modeParameterItemBean.setPsdProfileIdName(psdProfileIditem.getName());
            }
            
            // Every new row gets the first mode. Adding two rows without editing them gives two
            // rows with mode 1, which validate rejects as duplicates.
            SelectItem transModeItem = transModeItems.get(0);
            modeParameterItemBean.setTransMode(Integer.valueOf(transModeItem.getValue().toString()));
            modeParameterItemBean.setTransModeName(transModeItem.getName());
            
            tableModel.addBean(modeParameterItemBean);

        }
    };

    /**
     * 表格编辑栏（删除）事件
     */
    private ActionListener delActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

            DefaultTableModel model = TableUtil.getTableActualModel(table);

            int selRows[] = table.getSelectedRows();

            // Removes rows from the highest selected index down. getSelectedRows is ascending, so
            // for a selection of [1, 3] row 3 goes first and index 1 still points at the right
            // row. Removing low-first would shift row 3 to index 2 and delete the wrong row.
            for (int i = 0; i < selRows.length; i++) {
                int s = selRows[selRows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }

        }
    };

    /**
     * 表格选择事件
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Delete is usable only while at least one row is selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(),
                "title.modeSpecificParameterItem");
    }

    public Object doOkAction() {
        return null;
    }

    public void doCancelAction() {
        // Reloads the list given to the last initData, dropping rows that were added, removed or
        // changed since then.
        initData(modeParameterItemBeans);
    }

    /**
     * Checks rows in table order and stops at the first problem. A row fails if its transmission
     * mode appeared in an earlier row, or if its profile is -1, which getAllBeans sets for an
     * empty profile cell. For modes [1, 3, 1], the third row fails.
     */
    public boolean validate() {
        List<Integer> transModeIds = new ArrayList<Integer>();
        List<ModeParameterItemBean> modeParameterItemBeans = tableModel.getAllBeans();
        for (ModeParameterItemBean modeParameterItemBean : modeParameterItemBeans) {
            if (transModeIds.contains(modeParameterItemBean.getTransMode())) {
                String msg = ResourceManager.getMessage(this.getClass(),
                        "transModeError");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
            transModeIds.add(modeParameterItemBean.getTransMode());
            
            if(modeParameterItemBean.getPsdProfileId()==-1){
            	String msg = ResourceManager.getMessage(this.getClass(),
                "warning.profileNameIsNull");
            	JideOptionPaneFactory.createDetailsDialog(msg);
            	return false;
            }
        }
        return true;
    }

    /**
     * Turns packed bytes into a one-line summary such as "etsi: <profile>,defmode: <profile>" for
     * mode ids 3 and 1. Input that is not a byte[], or that decodes to zero items, gives an empty
     * string.
     */
    public Object setData(Object data) {
        if (data instanceof byte[]) {
            List<ModeParameterItemBean> modeParameterItemBeans = changeByteDataToBean((byte[]) data);

            StringBuilder sb = new StringBuilder();

            if (modeParameterItemBeans.size() > 0) {
                for (ModeParameterItemBean modeParameterItemBean : modeParameterItemBeans) {
                    sb.append(modeParameterItemBean.getTransModeName());
                    sb.append(": ");
                    // Profile names come from this dialog's own list, while mode names were set by
                    // the decoder from the static list. A name that is null is appended as "null".
                    sb.append(getPsdProfileIdName(profileIdItems, modeParameterItemBean.getPsdProfileId()));
                    sb.append(",");
                }

                // Cuts the comma added after the last item; the size check above guarantees there
                // is one.
                return sb.toString().substring(0, sb.length() - 1);
            }
        }
        return "";
    }

    /**
     * Packs the rows as the table shows them now, not the list given to initData.
     */
    public byte[] getData() {
        List<ModeParameterItemBean> modeParameterItemBeans = tableModel.getAllBeans();
        return changeBeanToByteData(modeParameterItemBeans);
    }

    /**
     * The layout is big-endian, as DataInputStream reads it: a 2-byte item count, then 8 bytes per
     * item (2-byte mode, 2-byte profile, 4 reserved bytes). Two items take 2 + 2 × 8 = 18 bytes.
     * Null input gives null, and arrays of 1 or 2 bytes give an empty list.
     */
    public static List<ModeParameterItemBean> changeByteDataToBean(byte[] byteData) {
        if (byteData == null) {
            return null;
        }
        List<ModeParameterItemBean> modeParameterItemBeans = new ArrayList<ModeParameterItemBean>();
        // 前2个字节为项数，每项依次为2字节传送模式、2字节PSD配文件标识符和4字节保留字
        int len = byteData.length;
        if (len > 2) {
            // Ids are read as signed shorts, so a stored value above 32767 comes back negative.
            DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(byteData));
            int tempData;
            try {
                // 模式特定指配项数
                int num = inStream.readShort();
                ModeParameterItemBean modeParameterItemBean;
                // If the count claims more items than the bytes hold, readShort throws
                // EOFException. The exception is logged below, and the items read so far are still
                // returned.
                for (int i = 0; i < num; i++) {
                    modeParameterItemBean = new ModeParameterItemBean();
                    // 传送模式
                    tempData = inStream.readShort();
                    modeParameterItemBean.setTransMode(tempData);
                    // Names are looked up in the static lists, so they are null when no dialog has
                    // filled those lists or when the id is absent.
                    modeParameterItemBean.setTransModeName(getTransModeName(tempData));

                    // PSD 配文件标识符
                    tempData = inStream.readShort();
                    modeParameterItemBean.setPsdProfileId(tempData);
                    modeParameterItemBean.setPsdProfileIdName(getPsdProfileIdName(tempData));

                    // 忽略末尾4个保留字节
                    inStream.skip(4);

                    modeParameterItemBeans.add(modeParameterItemBean);
                }
            }
            catch (IOException e) {
                LogUtil.error(e);
            }
        }
        return modeParameterItemBeans;
    }

    /**
     * Mirror of changeByteDataToBean. It writes the count as a short, then, for each bean, its
     * mode and profile as shorts followed by four zero bytes. Through writeShort, a value wider
     * than 16 bits keeps only its low 16 bits. On an IOException it returns null.
     */
    private byte[] changeBeanToByteData(List<ModeParameterItemBean> modeParameterItemBeans) {
        if (modeParameterItemBeans == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data_out = new DataOutputStream(out);

        byte[] data = null;

        try {
            data_out.writeShort(modeParameterItemBeans.size());

            ModeParameterItemBean modeParameterItemBean;
            for (int i = 0; i < modeParameterItemBeans.size(); i++) {
                modeParameterItemBean = modeParameterItemBeans.get(i);
                if (modeParameterItemBean != null) {
                    // 传送模式
                    data_out.writeShort(modeParameterItemBean.getTransMode());

                    // PSD 配文件标识符
                    data_out.writeShort(modeParameterItemBean.getPsdProfileId());

                    // 末尾4个保留字节
                    data_out.write(new byte[4]);
                }
            }

            data = out.toByteArray();
            data_out.close();
        }
        catch (IOException e) {
            LogUtil.error(e);
        }
        return data;
    }

    //模式特定项--传送模式名称选择项
    private List<SelectItem> getTransModeItems(){
    	// Fixed name/value table for the mode combo and the decoder. Values run from 1 to 49 in
    	// list order, and position 0 is the default for new rows.
    	List<SelectItem> transModeItems = new ArrayList<SelectItem>();
    	transModeItems.add(new SelectItem("defmode",1));
        transModeItems.add(new SelectItem("ansit1413",2));
        transModeItems.add(new SelectItem("etsi",3));
        transModeItems.add(new SelectItem("g9921PotsNonOverlapped",4));
        transModeItems.add(new SelectItem("g9921PotsOverlapped",5));
        transModeItems.add(new SelectItem("g9921IsdnNonOverlapped",6));
        transModeItems.add(new SelectItem("g9921IsdnOverlapped",7));
        transModeItems.add(new SelectItem("g9921tcmIsdnNonOverlapped",8));
        transModeItems.add(new SelectItem("g9921tcmIsdnOverlapped",9));
        transModeItems.add(new SelectItem("g9922PotsNonOverlapped",10));
        
        transModeItems.add(new SelectItem("g9922PotsOverlapped",11));
        transModeItems.add(new SelectItem("g9922tcmIsdnNonOverlapped",12));
        transModeItems.add(new SelectItem("g9922tcmIsdnOverlapped",13));
        transModeItems.add(new SelectItem("g9921tcmIsdnSymmetric",14));
        transModeItems.add(new SelectItem("g9923PotsNonOverlapped",15));
        transModeItems.add(new SelectItem("g9923PotsOverlapped",16));
        transModeItems.add(new SelectItem("g9923IsdnNonOverlapped",17));
        transModeItems.add(new SelectItem("g9923IsdnOverlapped",18));
        transModeItems.add(new SelectItem("g9924PotsNonOverlapped",19));
        transModeItems.add(new SelectItem("g9924PotsOverlapped",20));
        
        transModeItems.add(new SelectItem("g9923AnnexIAllDigNonOverlapped",21));
        transModeItems.add(new SelectItem("g9923AnnexIAllDigOverlapped",22));
        transModeItems.add(new SelectItem("g9923AnnexJAllDigNonOverlapped",23));
        transModeItems.add(new SelectItem("g9923AnnexJAllDigOverlapped",24));
        transModeItems.add(new SelectItem("g9924AnnexIAllDigNonOverlapped",25));
        transModeItems.add(new SelectItem("g9924AnnexIAllDigOverlapped",26));
        transModeItems.add(new SelectItem("g9923AnnexLMode1NonOverlapped",27));
        transModeItems.add(new SelectItem("g9923AnnexLMode2NonOverlapped",28));
        transModeItems.add(new SelectItem("g9923AnnexLMode3Overlapped",29));
        transModeItems.add(new SelectItem("g9923AnnexLMode4Overlapped",30));
        
        transModeItems.add(new SelectItem("g9923AnnexMPotsNonOverlapped",31));
        transModeItems.add(new SelectItem("g9923AnnexMPotsOverlapped",32));
        transModeItems.add(new SelectItem("g9925PotsNonOverlapped",33));
        transModeItems.add(new SelectItem("g9925PotsOverlapped",34));
        transModeItems.add(new SelectItem("g9925IsdnNonOverlapped",35));
        transModeItems.add(new SelectItem("g9925IsdnOverlapped",36));
        transModeItems.add(new SelectItem("g9925AnnexIAllDigNonOverlapped",37));
        transModeItems.add(new SelectItem("g9925AnnexIAllDigOverlapped",38));
        transModeItems.add(new SelectItem("g9925AnnexJAllDigNonOverlapped",39));
        transModeItems.add(new SelectItem("g9925AnnexJAllDigOverlapped",40));
        
        transModeItems.add(new SelectItem("g9925AnnexMPotsNonOverlapped",41));
        transModeItems.add(new SelectItem("g9925AnnexMPotsOverlapped",42));
        transModeItems.add(new SelectItem("g9932AnnexAPots",43));
        transModeItems.add(new SelectItem("g9932AnnexAIsdn",44));
        transModeItems.add(new SelectItem("g9932AnnexBPots",45));
        transModeItems.add(new SelectItem("g9932AnnexBIsdn",46));
        transModeItems.add(new SelectItem("g9932AnnexCPots",47));
        transModeItems.add(new SelectItem("g9932AnnexCIsdn",48));
        transModeItems.add(new SelectItem("g9701",49));
        
    	return transModeItems;
    }
    
    /**
     * Linear search. Integer.valueOf(...) == int unboxes the Integer, so the ids are compared as
     * numbers. A value string that does not parse as an integer throws NumberFormatException.
     */
    private static String getTransModeName(int transModeId) {
        if (transModeItems == null || transModeItems.isEmpty()) {
            return null;
        }
        for (SelectItem nameValue : transModeItems) {
            if (Integer.valueOf(nameValue.getValue().toString()) == transModeId) {
                return nameValue.getName();
            }
        }
        return null;
    }

    /**
     * Reads the static list, which holds the profile list from the latest constructor call. The
     * static decoder has no dialog instance to take a list from.
     */
    private static String getPsdProfileIdName(int psdProfileId) {
        return getPsdProfileIdName(psdProfileIdItems, psdProfileId);
    }

    /**
     * Takes an explicit list so setData can name profiles from its own dialog's list. Returns null
     * for a null or empty list or for an id that is not found.
     */
    private static String getPsdProfileIdName(List<SelectItem> psdProfileIdItems, int psdProfileId) {
        if (psdProfileIdItems == null || psdProfileIdItems.isEmpty()) {
            return null;
        }
        for (SelectItem nameValue : psdProfileIdItems) {
            if (Integer.valueOf(nameValue.getValue().toString()) == psdProfileId) {
                return nameValue.getName();
            }
        }
        return null;
    }
}
