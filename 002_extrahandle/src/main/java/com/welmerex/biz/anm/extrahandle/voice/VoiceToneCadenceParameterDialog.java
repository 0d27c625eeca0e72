/*
 * Edits a list of tone cadence parameter beans in a table dialog and converts them to and from a
 * fixed binary layout. The constructor and doCancelAction load beans into tableModel through
 * initData. getPanel builds a toolbar and a table that picks its editors and renderers by column.
 * getData serializes the table's beans with changeBeansToBytes, while setData parses bytes with
 * changeBytesToBeans and returns a comma-separated text for display. validate and the delete
 * button use table, which exists only after getPanel has run.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class VoiceToneCadenceParameterDialog extends DefaultDialogCellModel {
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Upper limit on rows, enforced only by the add button.
     */
    private int maxRow = 10;
    private BeatConfigParamTableModel tableModel = new BeatConfigParamTableModel(new Vector());
    private List<BeatConfigParamBean> beatConfigParamBeans;

    /**
     * Zero bytes padded after each record; with the 24 bytes of fields, each record takes 58
     * bytes.
     */
    private static final int RESERVERD_LENGTH = 34;

    private JTable table;

    public VoiceToneCadenceParameterDialog(List<BeatConfigParamBean> beatConfigParamBeans) {
        initData(beatConfigParamBeans);
    }

    public void doCancelAction() {
        // Re-fills the table from the list last given to initData, discarding the rows currently
        // shown.
        initData(beatConfigParamBeans);
    }

    @Override
    public Object doOkAction() {
        return super.doOkAction();
    }

    public void initData(List<BeatConfigParamBean> beans) {

        beatConfigParamBeans = beans;

        // The table is cleared before the null check, so null or an empty list leaves it empty.
        tableModel.clearData();

        if (beans == null || beans.isEmpty()) {
            return;
        }

        for (BeatConfigParamBean bean : beans) {
            tableModel.addBean(bean);
        }
    }

    @Override
    public Object getData() {

        // Only the beans now in the table model are returned, serialized to bytes.
        List<BeatConfigParamBean> beans = tableModel.getBeans();

        return changeBeansToBytes(beans);
    }

    public String getDialogTitle() {
        return bundle.getString("beatConfig");
    }

    public int getDialogHeight() {
        return 500;
    }

    public int getDialogWidth() {
        return 750;
    }

    @Override
    public JPanel getPanel() {
        JPanel rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        JButton addBtn = JButtonFactory.createButton(null, IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"),
                new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // Once maxRow rows exist, the add is refused with a message. A new row starts in
                // mode 1, with on and off times of 0 and a cycle count of 1.
                if (tableModel.getRowCount() >= maxRow) {
                    JOptionPane.showMessageDialog(null, bundle.getString("reachMaxRows").replace("{paramVal}", String.valueOf(maxRow)));
                    return;
                }

                BeatConfigParamBean bean = new BeatConfigParamBean();
                bean.setMode(1);
                bean.setOnTime(0);
                bean.setOffTime(0);
                bean.setCadenceCycleNum(1);
                tableModel.addBean(bean);

            }
        });

        JButton delBtn = JButtonFactory.createButton(null, IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"),
                new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                int[] selRows = table.getSelectedRows();

                // All selected rows are removed in one call.
                tableModel.deleteBeans(selRows);
            }
        });

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        // The delete button stays disabled until the selection listener below sees at least one
        // selected row.
        delBtn.setEnabled(false);
        panBtn.add(addBtn);
        panBtn.add(delBtn);

        table = new FHTable(tableModel) {

            @Override
            public TableCellEditor getCellEditor(final int row, int column) {

                // Editors are built afresh on each call. Column 0 gets a mode combo and column 7 a
                // cycle count combo. Columns 1 to 4 take integers from 1 to 4000, and any other
                // column takes 0 to 65534, which stays below the 65535 written for an empty time.
                if (column == 0) {
                    JComboBox comboBox = JComboboxFactory.createCombobox();
                    comboBox.setBorder(BorderFactory.createEmptyBorder());
                    SelectCellEditor modeCellEditor = new SelectCellEditor(comboBox);
                    modeCellEditor.setCellModel(getModeCellModel());

                    comboBox.addItemListener(new ItemListener() {

                        @Override
                        public void itemStateChanged(ItemEvent e) {

                            // Only the newly selected item is handled; `row` is the row being
                            // edited when the editor was made. Switching mode clears the cells
                            // that mode does not use: mode 1 clears columns 2, 3 and 4, mode 2
                            // clears column 4, mode 3 clears columns 2 and 3, and mode 4 clears
                            // nothing.
                            if (e.getStateChange() == ItemEvent.SELECTED) {

                                int mode = Integer.valueOf(((SelectItem) e.getItem()).getValue().toString());

                                if (mode == 1) {
                                    tableModel.setValueAt(null, row, 2);
                                    tableModel.setValueAt(null, row, 3);
                                    tableModel.setValueAt(null, row, 4);

                                } else if (mode == 2) {
                                    tableModel.setValueAt(null, row, 4);

                                } else if (mode == 3) {
                                    tableModel.setValueAt(null, row, 2);
                                    tableModel.setValueAt(null, row, 3);
                                }
                            }

                        }
                    });

                    return modeCellEditor;
                }

                if (column == 7) {
                    JComboBox comboBox = JComboboxFactory.createCombobox();
                    comboBox.setBorder(BorderFactory.createEmptyBorder());
                    SelectCellEditor cycleNumCellEditor = new SelectCellEditor(comboBox);
                    cycleNumCellEditor.setCellModel(getCycleNumCellModel());
                    return cycleNumCellEditor;
                }

                if (Arrays.asList(new Integer[] { 1, 2, 3, 4 }).contains(column)) {
                    return new IntegerRangeCellEditor(1, 4000);
                }

                return new IntegerRangeCellEditor(0, 65534);
            }

            public TableCellRenderer getCellRenderer(int row, int column) {
                if (column == 0) {
                    return new SelectCellRenderer(getModeCellModel());
                }

                if (column == 7) {
                    return new SelectCellRenderer(getCycleNumCellModel());
                }

                return new DefaultTableCellRenderer() {

                    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus,
                            int row, int column) {
                        Component render = new DefaultTableCellRenderer().getTableCellRendererComponent(jTable, value, isSelected,
                                hasFocus, row, column);
                        // Unselected cells the model marks read-only are painted light gray.
                        if (!isSelected) {
                            Color backColor = tableModel.isCellEditable(row, column) ? super.getBackground() : Color.LIGHT_GRAY;
                            render.setBackground(backColor);
                            render.setForeground(Color.BLACK);
                        }
                        return render;
                    }
                };
            }
        };

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Enables the delete button only while at least one row is selected.
                delBtn.setEnabled(table.getSelectedRowCount() > 0);
            }
        });

        // Makes the table stop editing when it loses focus, so a value still in an editor reaches
        // the model before OK or validate reads it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    /**
     * Codes 1 to 4 are the values stored in the mode column and written as each record's mode.
     */
    private SelectCellModel getModeCellModel() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.add(new SelectItem(bundle.getString("singleFreqMode"), 1));
        items.add(new SelectItem(bundle.getString("multiFreqMode"), 2));
        items.add(new SelectItem(bundle.getString("singleModuFreqMode"), 3));
        items.add(new SelectItem(bundle.getString("multiModuFreqMode"), 4));
        return new SelectCellModel(items);
    }

    // 周期个数：0为连续,默认1
    private SelectCellModel getCycleNumCellModel() {
        // Offers 13 choices: 0, then 1 through 12.
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.add(new SelectItem(bundle.getString("continous"), 0));

        for (int i = 1; i <= 12; i++) {
            items.add(new SelectItem(i + "", i));
        }
        return new SelectCellModel(items);
    }

    /**
     * Returns null for anything other than a byte array. Otherwise it joins the beans' toString
     * texts with a comma and a space: two beans give "A, B", and no beans give an empty string.
     */
    public Object setData(Object value) {

        if (!(value instanceof byte[])) {
            return null;
        }

        List<BeatConfigParamBean> beans = changeBytesToBeans((byte[]) value);

        StringBuilder builder = new StringBuilder("");
        if (beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                BeatConfigParamBean bean = beans.get(i);

                if (i == beans.size() - 1) {
                    builder.append(bean.toString());
                }
                else {
                    builder.append(bean.toString()).append(",").append(" ");
                }

            }
        }

        return builder.toString();

    }

    /**
     * 验证在线时间和离线时间是否为空
     */
    @Override
    public boolean validate() {
        // Checks rows in order using columns 5 and 6; the first row with a null or empty on or off
        // time shows one message and stops validation.
        for (int i = 0; i < table.getRowCount(); i++) {
            Object onTime = tableModel.getValueAt(i, 5);
            Object offTime = tableModel.getValueAt(i, 6);

            if (onTime == null || offTime == null || onTime.toString().isEmpty() || offTime.toString().isEmpty()) {
                JOptionPane.showMessageDialog(null, bundle.getString("onOffTimeNotNull"));
                return false;
            }
        }
        return super.validate();
    }

    /**
     * Writes big-endian, as DataOutputStream does: a 2-byte count, then for each bean a 2-byte
     * mode and four 4-byte values that use -1 for null. After those come three 2-byte values (on
     * time, off time, cycle count) that use 65535 for null, then 34 zero bytes. Example: three
     * beans give 2 + 3 × 58 = 176 bytes. Null entries write no record. An IOException is logged
     * and null is returned.
     */
    public byte[] changeBeansToBytes(List<BeatConfigParamBean> beans) {
        if (beans == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bos);

        try {
            stream.writeShort(beans.size());

            for (BeatConfigParamBean bean : beans) {
                if (bean == null) {
                    continue;
                }

                stream.writeShort(bean.getMode());
                stream.writeInt(bean.getFrequeceF1() == null ? -1 : bean.getFrequeceF1());
                stream.writeInt(bean.getFrequeceF2() == null ? -1 : bean.getFrequeceF2());
                stream.writeInt(bean.getFrequeceF3() == null ? -1 : bean.getFrequeceF3());
                stream.writeInt(bean.getModulationFactor() == null ? -1 : bean.getModulationFactor());

                int on = bean.getOnTime() == null ? 65535 : bean.getOnTime();
                int off = bean.getOffTime() == null ? 65535 : bean.getOffTime();

                // writeShort keeps only the low 16 bits, so 65535 is written as two 0xFF bytes.
                stream.writeShort(on);
                stream.writeShort(off);
                stream.writeShort(bean.getCadenceCycleNum() == null ? 65535 : bean.getCadenceCycleNum());

                stream.write(new byte[Integer.valueOf(RESERVERD_LENGTH)]);
            }

            return bos.toByteArray();
        }
        catch (IOException ex) {
            logger.error(ex, ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (IOException ex) {
                logger.error(ex, ex);
            }
        }

        return null;
    }

    public List<BeatConfigParamBean> changeBytesToBeans(byte[] data) {
        if (data == null) {
            return null;
        }

        List<BeatConfigParamBean> beans = Lists.newArrayList();

        // A buffer of two bytes or fewer is treated as holding no records, whatever its count
        // says.
        if (data.length <= 2) {
            return beans;
        }

        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));

        try {
            // readShort is signed, so a count above 32767 reads as negative and the loop does not
            // run.
            int itemNum = stream.readShort();

            for (int i = 0; i < itemNum; i++) {
                BeatConfigParamBean bean = new BeatConfigParamBean();
                int frequencyMode = stream.readShort();
                Integer frequencyF1 = stream.readInt();
                Integer frequencyF2 = stream.readInt();
                Integer frequencyF3 = stream.readInt();
                Integer modulationFactor = stream.readInt();

                int onTime = stream.readShort();
                int offTime = stream.readShort();

                // readShort 读出的是有符号数，转换为 0~65535
                onTime = onTime < 0 ? 65536 + onTime : onTime;
                offTime = offTime < 0 ? 65536 + offTime : offTime;

                Short cadenceCycleNum = stream.readShort();

                bean.setMode(frequencyMode);

                bean.setFrequeceF1(frequencyF1 == -1 ? null : frequencyF1);
                bean.setFrequeceF2(frequencyF2 == -1 ? null : frequencyF2);
                bean.setFrequeceF3(frequencyF3 == -1 ? null : frequencyF3);
                bean.setModulationFactor(modulationFactor == -1 ? null : modulationFactor);

                // On and off times have no null mapping here, so a time written as null comes back
                // as 65535.
                bean.setOnTime(onTime);
                bean.setOffTime(offTime);
                // The cycle count stays signed: 0xFFFF reads as -1, which equals (short) 65535, so
                // it maps back to null.
                bean.setCadenceCycleNum(cadenceCycleNum == (short) 65535 ? null : (int) (cadenceCycleNum));
                // Skips the 34 padding bytes to reach the next record.
                stream.skip(RESERVERD_LENGTH);

                beans.add(bean);
            }
            return beans;
        }
        catch (IOException ex) {
            logger.error(ex, ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (IOException ex) {
                logger.error(ex, ex);
            }
        }

        return null;
    }
}
