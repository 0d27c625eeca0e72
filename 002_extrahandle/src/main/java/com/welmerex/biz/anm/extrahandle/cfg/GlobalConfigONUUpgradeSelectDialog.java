/*
 * Edits a list of ONU upgrade entries, each an ONU type and a file name, in a two-column Swing
 * table, and converts them to and from a byte block. initData parses the incoming bytes into rows
 * and sets the mode, the row limit and the edit flag. getPanel then builds the table and its
 * add/delete toolbar on the first call, or refreshes them on later calls. validate checks the rows
 * before doOkAction serializes the table rows back into data, which getData returns. The block is
 * a 2-byte row count followed by 40-byte rows, and template MD5s for serialization are loaded only
 * while getPanel sets up the type column.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.HexUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.Lookup;

/**
 * @description:onu 升级选择框
 */
public class GlobalConfigONUUpgradeSelectDialog extends DefaultDialogCellModel {
    //bean转byte数组时,行的byte数组
    private int rowByte = 40;
    /**
     * Rows parsed by initData; the table model may share this same list object, so rows added
     * through the model also appear here.
     */
    private List<OnuInfo> listInfo = new ArrayList();
    /**
     * Mode passed to initData; getSelectItems hands it to valiDateOnt, which turns it into a
     * device-type bit mask.
     */
    private int type = 0;
    private JTable table;
    /**
     * Built on the first getPanel call and reused afterwards; later calls only refresh its data
     * and button states.
     */
    private JPanel rtnPanel = null;
    //表格的每列的名称
    private String[] strColumnNames;
    /**
     * Holds the bytes given to initData until doOkAction replaces them with the serialized table
     * rows.
     */
    private byte[] data;
    //最大行
    private int maxRow = 0;
    /**
     * When false the table is disabled and both buttons stay off; the model reports every cell
     * editable, so this flag is what blocks editing.
     */
    private boolean canEdite;
    /**
     * Template MD5 per uniTypeNo, filled for ONT types whose deviceOnuType is 0; getHexMd5Bytes
     * reads it for types above 50000.
     */
    private final Map<Integer, byte[]> profileMd5Map = new HashMap();
    private ResourceBundle bundle = ResourceManager.getBundle(GlobalConfigONUUpgradeSelectDialog.class);
    private ICmStaticDataProvider icmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private JButton btnNew;
    private JButton btnDel;

    public GlobalConfigONUUpgradeSelectDialog() {
        // Header texts double as the keys table.getColumn uses, so this order fixes column 0 as
        // type and column 1 as file name.
        strColumnNames = new String[] { this.bundle.getString("onuType"), this.bundle.getString("fileName") };
    }

    /**
     * 验证每行的文件名称不能为空，且ONU类型不能重复
     *
     * @return
     */
    @Override
    public boolean validate() {
        // Reads the model's current list, which can be a different object from listInfo once rows
        // have been deleted.
        OnuSelectTableModel tableModel = (OnuSelectTableModel) table.getModel();
        List<OnuInfo> list = tableModel.getListData();
        Set<Integer> set = new HashSet();
        // Types are collected while scanning; the first row with an empty file name stops the
        // check, and its 1-based number replaces {row}, so the second row reports 2.
        for(int i = 0; i < list.size(); i++) {
            set.add(list.get(i).getOnuTye());
            if(MiscUtils.isNullOrEmpty(list.get(i).getFileName())) {
                JideOptionPaneFactory.createDetailsDialog(this.bundle.getString("err.emptyRowData").replace("{row}", String.valueOf(i + 1)));
                return false;
            }
        }
        // Duplicate types shrink the set: types 10, 10 and 12 give a set of 2 against 3 rows.
        if(set.size() != list.size()) {
            JideOptionPaneFactory.createDetailsDialog(this.bundle.getString("err.repeatedOnu"));
            return false;
        }
        return true;
    }

    /**
     * 确定后转换表格数据并返回类型数量字符串
     *
     * @return 类型数量
     */
    @Override
    public Object doOkAction() {
        // Serializes the edited rows into data for getData; the returned text is the row count
        // followed by a localized suffix.
        data = changeBeanToByteData(((OnuSelectTableModel) table.getModel()).getListData());
        return ((OnuSelectTableModel) table.getModel()).getListData().size() + this.bundle.getString("err.typeNum");
    }

    /**
     * 窗口标题
     *
     * @return 对话框标题
     */
    public String getDialogTitle() {
        return this.bundle.getString("onuUpdate.title");
    }

    @Override
    public JPanel getPanel() {
        // Reuse path: the type column is rebuilt so its choices follow the current type, and the
        // model is pointed back at the listInfo from the latest initData.
        if(rtnPanel != null) {
            initTableCol();
            ((OnuSelectTableModel) table.getModel()).setListData(listInfo);
            //设置table是否可编辑
            if(canEdite) {
                table.setEnabled(true);
            } else {
                table.setEnabled(false);
            }

            // Delete is offered only with existing rows in an editable dialog; add only while the
            // row count is below maxRow.
            if((listInfo == null || listInfo.isEmpty()) || !canEdite) {
                btnDel.setEnabled(false);
            } else {
                btnDel.setEnabled(true);
            }

            if(canEdite && listInfo.size() < maxRow) {
                btnNew.setEnabled(true);
            } else {
                btnNew.setEnabled(false);
            }

            return rtnPanel;
        }
        // First call: build toolbar, table and layout once.
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        btnNew = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/add.png"), this.bundle.getString("add"));
        btnNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Adding is refused at exactly six rows regardless of maxRow; a new row starts
                // with type 0 and a null file name until edited.
                if(table.getRowCount() == 6) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("err.maxRowMsg"));
                    return;
                }
                ((OnuSelectTableModel) table.getModel()).addRowData(new OnuInfo());

                if(!btnDel.isEnabled() && canEdite) {
                    btnDel.setEnabled(true);
                }
                // Add stays on only while rows remain below maxRow, so with maxRow 3 the third
                // added row turns it off.
                if(canEdite && table.getRowCount() < maxRow) {
                    btnNew.setEnabled(true);
                } else {
                    btnNew.setEnabled(false);
                }
            }
        });
        btnDel = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/delete.png"), this.bundle.getString("delete"));
        btnDel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removes every selected row; with no selection the index array is empty and the
                // model keeps all rows in a rebuilt list.
                int[] rowIndxs = table.getSelectedRows();
                if(rowIndxs.length >= 0 && rowIndxs.length <= table.getRowCount()) {
                    ((OnuSelectTableModel) table.getModel()).removeRowData(rowIndxs);
                } else {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("err.deleteData"));
                }
                // Only the delete button state changes after a removal; it turns off once the
                // table is empty.
                if(table.getRowCount() == 0 && btnDel.isEnabled()) {
                    btnDel.setEnabled(false);
                }
            }
        });
        // Initial button states follow the same rules as the reuse path above.
        if((listInfo == null || listInfo.isEmpty()) || !canEdite) {
            btnDel.setEnabled(false);
        }
        if(canEdite && listInfo.size() < maxRow) {
            btnNew.setEnabled(true);
        } else {
            btnNew.setEnabled(false);
        }

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable();
        table.setModel(new OnuSelectTableModel(listInfo));
        // Ends a cell edit in progress when focus leaves the table, so a value typed just before
        // pressing OK reaches the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);
        // Runs after setModel, since table.getColumn looks columns up by the header names the
        // model reports.
        initTableCol();
        //设置table是否可编辑
        if(canEdite) {
            table.setEnabled(true);
        } else {
            table.setEnabled(false);
        }
        // Any text entered here is later cut to 20 bytes by getFileNameBytes.
        JTextField textField = JTextFieldFactory.createFileNameTextField(20);
        TableColumn tableColumn = table.getColumn(strColumnNames[1]);
        tableColumn.setCellEditor(new DefaultCellEditor(textField));

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);

        rtnPanel.add(panBtn, BorderLayout.NORTH);
        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    /**
     * 初始化对话框数据，最大行数由数据长度除以每行字节数得到
     */
    public void initData(int iType, boolean edite, int dataLength, byte[] bData) {
        // Empties the previous list, which the table model may still hold, before a freshly parsed
        // list replaces it.
        listInfo.clear();
        type = iType;
        // Row limit from the buffer size: a dataLength of 242 gives 242 / 40 = 6, the remainder
        // dropped by integer division.
        maxRow = dataLength / rowByte;
        data = bData;
        canEdite = edite;
        // Rows come from the bytes just stored, so table and data start out in step.
        listInfo = changeByteDataToBean(data);
    }

    /**
     * 初始化表格的列属性
     */
    private void initTableCol() {
        //ONU类型
        TableColumn typeColumn = table.getColumn(strColumnNames[0]);
        // A fresh editor and renderer are built on every call, each with its own model over the
        // same sorted items, so the combo and displayed names match.
        SelectCellEditor typeEditor = new SelectCellEditor(new JComboBox());
        List<SelectItem> selectItems = getSelectItems();
        typeEditor.setCellModel(new SelectCellModel(selectItems));
        typeColumn.setCellEditor(typeEditor);
        typeColumn.setCellRenderer(new SelectCellRenderer(new SelectCellModel(selectItems)));

    }

    /**
     * 获取所有ONT类型对象
     *
     * @return
     */
    private List<SelectItem> getSelectItems() {
        List<SelectItem> selectItems = new ArrayList<SelectItem>();
        // Template types (deviceOnuType 0) use uniTypeNo as the item value and record their MD5
        // even when the mode filter rejects them; other types use deviceOnuType.
        List<OntTypeBean> listBean = icmStaticDataProvider.getAllOntTypes();
        for(OntTypeBean onu : listBean) {
            if(onu.getDeviceOnuType() == 0) {
                profileMd5Map.put(onu.getUniTypeNo(), onu.getMd5());
                if(valiDateOnt(type, onu)) {
                    selectItems.add(new SelectItem(onu.getName(), onu.getUniTypeNo()));
                }
                continue;
            }
            if(valiDateOnt(type, onu)) {
                selectItems.add(new SelectItem(onu.getName(), onu.getDeviceOnuType()));
            }
        }
        // Clears a shared list in AnmObjectAccess each time the choices are built.
        AnmObjectAccess.CAP_TPL_HGU_ONUS.clear();
        // Ordered by String.compareTo, which is case-sensitive, so uppercase names sort before
        // lowercase ones.
        Collections.sort(selectItems, new Comparator<SelectItem>() {
            @Override
            public int compare(SelectItem o1, SelectItem o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return selectItems;
    }

    /**
     * 获取数据对象
     *
     * @return 数据对象
     */
    @Override
    public byte[] getData() {
        // Bytes from initData, or from the last doOkAction if one ran.
        return data;
    }

    /**
     * 设置数据对象
     *
     * @param value 数据对象
     * @return 解析数据，并在编辑框中显示字符串
     */
    public Object setData(Object value) {
        // Parses the value only to count its rows; data and listInfo stay unchanged, and a null
        // value gives 0.
        int size = 0;
        if(value != null) {
            size = changeByteDataToBean((byte[]) value).size();
        }
        return size + this.bundle.getString("err.typeNum");
    }

    /**
     * 将byte数组转换为OnuInfo列表
     *
     * @param datas 转换的数据 全部byte[]
     * @return bean的list
     */
    private List<OnuInfo> changeByteDataToBean(byte[] datas) {
        // Returns an empty list for null input; rows are read only when the buffer is longer than
        // the 2-byte count.
        List<OnuInfo> infoList = new ArrayList<OnuInfo>();
        try {
            if(datas == null) {
                return infoList;
            }
            int totalLength = datas.length;
            // Two bytes or fewer hold at most the count, so no rows are read.
            if(totalLength <= 2) {
                return infoList;
            }
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(datas));
            // 前两个byte是信息条数
            int rowNum = stream.readShort();
            // Row i is copied from offset i * 40 + 2, so row 0 spans bytes 2 to 41 and row 1
            // starts at byte 42; the stream supplies only the signed 16-bit count.
            for(int i = 0; i < rowNum; i++) {
                byte[] rowData = new byte[rowByte];
                //每次转的byte左右下标
                for(int j = 0; j < rowByte; j++) {
                    //datas前两个byte为数组条数
                    rowData[j] = datas[i * rowByte + j + 2];
                }
                // Each 40-byte slice is decoded into fields by the OnuInfo byte constructor.
                infoList.add(new OnuInfo(rowData));
            }
        } catch(IOException ex) {
            // On a read failure the rows parsed so far are still returned.
            LogUtil.error(ex);
        }
        return infoList;
    }

    /**
     * @param beansList onu升级列表
     * @return 当前io转出来的byte[]
     */
    private byte[] changeBeanToByteData(List<OnuInfo> beansList) {
        // A null list yields null rather than a count-only block.
        if(beansList == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            //写入参数2个字节
            stream.writeShort(beansList.size());
            // Each row adds 40 bytes after the 2-byte count, so two rows give 82 bytes.
            for(int i = 0; i < beansList.size(); i++) {
                OnuInfo bean = beansList.get(i);
                if(bean == null) {
                    continue;
                }
                //onutype
                if(bean.getOnuTye() > 5000) {
                    // Types above 5000 are written as 0xFFFF here; where a type is carried in
                    // full, it goes in the last two bytes instead.
                    stream.writeShort(0xFFFF);
                } else {
                    stream.writeShort(bean.getOnuTye());
                }
                //filename
                stream.write(bean.getFileNameBytes());
                //hexMd5 16
                stream.write(bean.getHexMd5Bytes());
                // getHexMd5Bytes, called just before, sets unitType to onuType for types above
                // 50000, so 50010 writes 0xFFFF, the template MD5, then 50010; types 5001 to 50000
                // write whatever unitType already held.
                if(bean.getOnuTye() > 5000) {
                    stream.writeShort(bean.getUnitType());
                } else {
                    stream.writeShort(0);
                }
            }
            // DataOutputStream passes writes straight to the byte array stream, so the array is
            // complete before close.
            rawData = out.toByteArray();
            stream.close();
        } catch(IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }

    /**
     * ONU的信息
     */
    private class OnuInfo {
        /**
         * Type code shown in column 0; for rows decoded with a non-empty MD5 it equals unitType.
         */
        private int onuType;
        private String fileName;
        private String hexMd5;
        private int unitType;

        public OnuInfo() {
        }

        // 根据根据byte 去转对象
        public OnuInfo(byte[] oData) {
            // Buffers of any other length leave every field at its default: type 0 and null name
            // and MD5.
            if(oData.length == rowByte) {
                byte[] typeBytes = new byte[2];
                byte[] nameBytes = new byte[20];
                byte[] md5Bytes = new byte[16];
                byte[] unitTypeBytes = new byte[2];
                // 解析
                for(int i = 0; i < rowByte; i++) {
                    if(i < 2) {
                        typeBytes[i] = oData[i];
                    } else if(i < 22) {
                        nameBytes[i - 2] = oData[i];
                    } else if(i < 38) {
                        md5Bytes[i - 22] = oData[i];
                    } else {
                        unitTypeBytes[i - 38] = oData[i];
                    }
                }
                hexMd5 = HexUtils.bytesToHexString(md5Bytes);
                // Decoded with the platform charset; trim drops the zero padding as well as
                // spaces.
                fileName = new String(nameBytes).trim();
                unitType = getIntByBytes(unitTypeBytes);
                // A non-empty MD5 marks a template row whose type field holds 0xFFFF, so the real
                // type is taken from the trailing field; otherwise the first two bytes give it.
                if(!ONUCapabilityUtil.isEmptyMD5(hexMd5)) {
                    onuType = unitType;
                } else {
                    onuType = getIntByBytes(typeBytes);
                }
            }
        }

        /**
         * Unsigned big-endian: {0x01, 0x2C} gives 256 + 44 = 300, and {0xFF, 0xFF} gives 65535.
         */
        private int getIntByBytes(byte[] bytes) {
            int high;
            int low;
            high = bytes[0] & 0xff;
            low = bytes[1] & 0xff;
            high = high << 8;
            return high | low;
        }

        /**
         * Leaves unitType at 0.
         */
        public OnuInfo(int onuType, String fileName, String hexMd5) {
            this.onuType = onuType;
            this.fileName = fileName;
            this.hexMd5 = hexMd5;
        }

        public int getOnuTye() {
            return this.onuType;
        }

        public void setOnuTye(int oType) {
            onuType = oType;
        }

        public int getUnitType() {
            return unitType;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getHexMd5() {
            return hexMd5;
        }

        public void setHexMd5(String hexMd5) {
            this.hexMd5 = hexMd5;
        }

        /**
         * @return 20个byte，超出部分截断
         */
        public byte[] getFileNameBytes() {
            // Encoded with the platform charset, then cut or zero-padded to 20 bytes; a 25-byte
            // name loses its last 5 bytes, which can split a multi-byte character.
            byte[] limitBytes = new byte[20];
            byte[] fData = fileName.getBytes();
            for(int i = 0; i < 20; i++) {
                //如果fData只有三个数，有一个为空，第四个即使进来了依然是初始化的0值
                if(i < fData.length) {
                    limitBytes[i] = fData[i];
                }
            }
            return limitBytes;
        }

        // 如果onuType >50000 则取对应模板的md5(16字节)，否则为16个0字节
        public byte[] getHexMd5Bytes() {
            byte[] limitBytes = new byte[16];
            // Only types above 50000 read profileMd5Map, which holds entries only after
            // getSelectItems has run; all other types get 16 zero bytes.
            if(onuType > 50000) {
                byte[] mData = profileMd5Map.get(onuType);
                for(int i = 0; i < 16; i++) {
                    if(i < mData.length) {
                        limitBytes[i] = mData[i];
                    }
                }
                // Side effect that changeBeanToByteData depends on for the trailing type field.
                unitType = onuType;
            }
            return limitBytes;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality stays object identity, so two rows with the same fields are still distinct.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Hash combines the four fields.
            int hash = 3;
            hash = 67 * hash + this.onuType;
            hash = 67 * hash + Objects.hashCode(this.fileName);
            hash = 67 * hash + Objects.hashCode(this.hexMd5);
            hash = 67 * hash + unitType;
            return hash;
        }
    }

    private class OnuSelectTableModel extends AbstractTableModel {
        private List<OnuInfo> data = new ArrayList<OnuInfo>();

        public OnuSelectTableModel(List<OnuInfo> data) {
            // A null list leaves the field's own empty list in place; otherwise the caller's list
            // is shared, not copied.
            if(data == null) {
                data = new ArrayList<OnuInfo>();
            } else {
                this.data = data;
            }
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return strColumnNames.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if(columnIndex == 0) {
                // Column 0 yields the raw type code, which matches the values carried by the
                // select items.
                return data.get(rowIndex).getOnuTye();
            } else if(columnIndex == 1) {
                return data.get(rowIndex).getFileName();
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Null values and edits on an empty model are ignored; column 0 values are parsed from
            // their string form, so a non-numeric value throws NumberFormatException.
            if(aValue == null || data.isEmpty()) {
                return;
            }
            if(columnIndex == 0) {
                data.get(rowIndex).setOnuTye(Integer.parseInt(aValue.toString()));
            } else if(columnIndex == 1) {
                data.get(rowIndex).setFileName(aValue.toString());
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell reports editable; read-only mode comes from disabling the table.
            return true;
        }

        @Override
        public String getColumnName(int column) {
            return strColumnNames[column];
        }

        public void addRowData(OnuInfo onuInfo) {
            data.add(onuInfo);
            // Appends to the held list, which may be listInfo itself.
            this.fireTableDataChanged();
        }

        /**
         * 选中的需要删除的index
         *
         * @param index 选中的数据行
         */
        public void removeRowData(int[] index) {
            List<OnuInfo> result = new ArrayList();
            // The new list leaves out the selected indices: rows 0 to 3 with 1 and 3 selected keep
            // rows 0 and 2; replacing the list also detaches the model from listInfo.
            if(data.size() >= index.length) {
                Set<Integer> deleteSet = new HashSet<Integer>();
                for(int i = 0; i < index.length; i++) {
                    deleteSet.add(index[i]);
                }
                for(int i = 0; i < data.size(); i++) {
                    if(!deleteSet.contains(i)) {
                        result.add(data.get(i));
                    }
                }
                data = result;
                this.fireTableDataChanged();
            }
        }

        public List<OnuInfo> getListData() {
            return data;
        }

        public void setListData(List<OnuInfo> listData) {
            // Shares the given list rather than copying it.
            data = listData;
            this.fireTableDataChanged();
        }
    }

    /**
     * 验证类型是否页都符合
     *
     * @param otype
     * @param ontTypeBean
     * @return 是否满足条件
     */
    public boolean valiDateOnt(int otype,OntTypeBean ontTypeBean) {
        // Maps the mode to a device-type bit: 1 and 2 to 1, 3 to 2, 4 to 6 to 16; any other mode
        // gives 0, which no device type matches.
        int ponType = 0;
        switch (otype) {
            case 1:
            case 2:
                ponType = 1;
                break;
            case 3:
                ponType = 2;
                break;
            case 4:
            case 5:
            case 6:
                ponType = 16;
                break;
            default:
                break;
        }
        // A direct bit match accepts, e.g. mode 3 with device type 0x3, since 0x3 & 2 = 2.
        if((ontTypeBean.getDeviceType()&ponType)!=0){
            return true;
        } else if(ponType == 16) {
            if(type == 6) {
                // Mode 6 accepts any device type with bit 0x2 except uniTypeNo 1004 and 2111.
                if(((ontTypeBean.getDeviceType() & 0x2) != 0x2) ||
                        ontTypeBean.getUniTypeNo() == 1004 ||
                        ontTypeBean.getUniTypeNo() == 2111) {
                    return false;
                }
            } else if(!AnmObjectAccess.isHGUOnt((ontTypeBean.getUniTypeNo())) &&
                    (ontTypeBean.getUniTypeNo() != 2029)) {
                // Other modes here reject unless AnmObjectAccess.isHGUOnt accepts the uniTypeNo or
                // it equals 2029.
                return false;
            }
            return true;
        }
        // Modes 1 to 3 with no matching bit, and unknown modes, are rejected.
        return false;
    }
}
