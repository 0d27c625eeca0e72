/*
 * Displays one ONU capability template as a read-only two-column table of label and value rows
 * inside a fixed 800 by 300 scroll pane. The constructor builds the empty table once. Each
 * updateBean call then clears the rows and refills them from the bean: coded fields are turned
 * into display names through OnuCapabilityPanelUtil, and the rest are shown as stored. Labels come
 * from this class's resource map.
 */
package com.welmerex.biz.anm.onu.capabilityset.components;

import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Onu能力集详细信息面板
 */
public class OnuCapDetailPane extends JScrollPane {
    /**
     * Row labels are looked up here by key; a key missing from the map yields a null label cell
     * rather than an exception, since Map.get returns null.
     */
    private static Map<String, String> resMap = ResourceManager.getResourceMap(OnuCapDetailPane.class);
    private JTable table;

    public OnuCapDetailPane() {
        init();
        setSize(800, 300);
        setPreferredSize(new Dimension(800, 300));
        setVisible(true);
    }

    private void init() {
        // Both header names are empty strings, and isCellEditable always returns false, so the
        // table is display-only and users cannot edit any value.
        DefaultTableModel model = new DefaultTableModel(new String[] { "", "" }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // Later updates reach the rows through TableUtil.getTableActualModel(table) rather than
        // this local model variable.
        table = TableFactory.createSortableTable(model);
        // Setting the same max and min width pins the label column at 450 pixels, which leaves
        // about 350 of the pane's 800 pixels for the value column.
        table.getColumnModel().getColumn(0).setMaxWidth(450);
        table.getColumnModel().getColumn(0).setMinWidth(450);
        add(table);
        setViewportView(table);
    }

    /**
     * 根据Bean的数据更新面板
     * @param bean bean
     */
    public void updateBean(OnuCapabilityTemplateBean bean) {
        // A null bean leaves whatever rows are already shown untouched, but the repaint below
        // still runs.
        if (bean != null) {
            // Clearing to zero rows first makes each call replace the previous template's rows
            // instead of appending to them.
            TableUtil.getTableActualModel(table).setRowCount(0);
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("profileName"), bean.getProfileName() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("tempId"), bean.getTemplateId() });
            // PON type, ONU type, independent NE and protection mode are codes, so each goes
            // through its own OnuCapabilityPanelUtil name lookup before display.
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("PONType"),
                    OnuCapabilityPanelUtil.getPONTypeName(bean.getPonType()) });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("ONUType"),
                    OnuCapabilityPanelUtil.getONUTypeName(bean.getOnuType()) });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("independentNe"),
                    OnuCapabilityPanelUtil.getIndependentNeName(bean.getIndependentNe()) });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("protectedMode"),
                    OnuCapabilityPanelUtil.getProtectModeName(bean.getProtectedMode()) });
            // The LAN and POTS feed capabilities share getPowerName, so both use the same
            // code-to-name mapping.
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("LANFeedCapability"),
                    OnuCapabilityPanelUtil.getPowerName(bean.getLanFeedCapability()) });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("POTSFeedCapability"),
                    OnuCapabilityPanelUtil.getPowerName(bean.getPotsFeedCapability()) });
            // From here on every value, the Wi-Fi spectrum and all port counts, is placed in the
            // table exactly as the bean returns it, with no translation.
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("WIFISpectrum"), bean.getWifiSpectrum() });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("resourceOnuType"), bean.getResourceOnuType() });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("welmerexOnuType"), bean.getWelmerexOnuType() });
            TableUtil.getTableActualModel(table).addRow(
                new Object[] { resMap.get("lanPort100MOr1000M"), bean.getLanPort100MOr1000M() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("10GLANPort"), bean.getLanPort10G() });
            TableUtil.getTableActualModel(table)
                .addRow(new Object[] { resMap.get("2dot5GLANPort"), bean.getLanPort2dot5G() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("POTSPort"), bean.getPotsPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("PsPort"), bean.getPsPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("E1Port"), bean.getE1Port() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("CATVPort"), bean.getCatvPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("USBPort"), bean.getUsbPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("COMPort"), bean.getComPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("GFASTPort"), bean.getGfastPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("Time1588Port"), bean.getTime1588Port() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("ADSLPort"), bean.getAdslPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("ADSL_POTSPort"), bean.getAdslPOTSPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("VDSLPort"), bean.getVdslPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("VDSL_POTSPort"), bean.getVdslPOTSPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("SHDSLPort"), bean.getShdslPort() });
            TableUtil.getTableActualModel(table).addRow(new Object[] { resMap.get("EoCPort"), bean.getEocPort() });
        }
        // Both the table and the scroll pane are refreshed so the new rows appear even when the
        // bean was null and nothing changed.
        table.updateUI();
        updateUI();
    }
}
