/*
 * Presents ONU capability templates as a read-only Swing table of 28 columns whose headers come
 * from the class's resource bundle. Rows are held twice: addObjects fills the inherited data
 * vector, which fixes the row count the table sees, while getValueAt and getRowData read the
 * separate templeVector list. Callers need to give both the same beans in the same order, through
 * setTempleVector and addObjects, before the table renders. Codes for PON type, ONU type,
 * independent NE, protection mode and feed capability become display text through
 * OnuCapabilityPanelUtil, and the remaining fields pass through unchanged.
 */
package com.welmerex.biz.anm.onu.capabilityset.table;

import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class OnuCapabilitySetTableModel extends DefaultTableModel {

    /**
     * Must stay above columnNames: instance initializers run in textual order, so the header array
     * can read the bundle only because this field is already set.
     */
    private ResourceBundle mapRes = NbBundle
            .getBundle(OnuCapabilitySetTableModel.class);

    /**
     * Header order is the column index contract: position n here must match case n in getValueAt
     * and element n in getArrayFromBean, e.g. index 2 is the PON type in all three, so adding a
     * column means changing all three together.
     */
    private String[] columnNames = { mapRes.getString("capabilitySet.profileName"),
            mapRes.getString("capabilitySet.templateId"),
            mapRes.getString("capabilitySet.PONType"),
            mapRes.getString("capabilitySet.ONUType"),
            mapRes.getString("capabilitySet.independentNe"),
            mapRes.getString("capabilitySet.protectedMode"),
            mapRes.getString("capabilitySet.LANFeedCapability"),
            mapRes.getString("capabilitySet.POTSFeedCapability"),
            mapRes.getString("capabilitySet.WIFISpectrum"),
            mapRes.getString("capabilitySet.ResourceOnuType"),
            mapRes.getString("capabilitySet.100MOr1000MLANPort"),
            mapRes.getString("capabilitySet.10GLANPort"),
            mapRes.getString("capabilitySet.2dot5GLANPort"),
            mapRes.getString("capabilitySet.POTSPort"),
            mapRes.getString("capabilitySet.PSPort"),
            mapRes.getString("capabilitySet.E1Port"),
            mapRes.getString("capabilitySet.CATVPort"),
            mapRes.getString("capabilitySet.USBPort"),
            mapRes.getString("capabilitySet.COMPort"),
            mapRes.getString("capabilitySet.GFASTPort"),
            mapRes.getString("capabilitySet.Time1588Port"),
            mapRes.getString("capabilitySet.ADSLPort"),
            mapRes.getString("capabilitySet.ADSL_POTSPort"),
            mapRes.getString("capabilitySet.VDSLPort"),
            mapRes.getString("capabilitySet.VDSL_POTSPort"),
            mapRes.getString("capabilitySet.SHDSLPort"),
            mapRes.getString("capabilitySet.EoCPort"),
            mapRes.getString("capabilitySet.WelmerexOnuType") };
    
    /**
     * Backing list for getValueAt and getRowData; it starts empty, so rows added through
     * addObjects alone would have no bean behind them when get(row) is called.
     */
    private Vector<OnuCapabilityTemplateBean> templeVector = new Vector<OnuCapabilityTemplateBean>();
    
    public Vector<OnuCapabilityTemplateBean> getTempleVector() {
        return templeVector;
    }

    /**
     * Stores the caller's reference rather than a copy, so later changes to that vector show up in
     * cell values; no table event is fired here, so the view refreshes only through addObjects or
     * another model change.
     */
    public void setTempleVector(Vector<OnuCapabilityTemplateBean> templeVector) {
        this.templeVector = templeVector;
    }

    public OnuCapabilitySetTableModel() {
        // Sets the 28 headers with no rows, so the row count is zero until addObjects runs.
        this.setColumnIdentifiers(columnNames);
    }


    public void addObjects(Vector<OnuCapabilityTemplateBean> beans) {
        // setDataVector replaces both rows and headers and notifies listeners of a structure
        // change; afterwards the row count equals beans.size().
        this.setDataVector(this.convertVectorToData(beans), columnNames);
    }


    /**
     * Builds one row array per bean in list order; an empty vector gives a zero-row table, and a
     * null element fails inside getArrayFromBean when its first getter is called.
     */
    private Object[][] convertVectorToData(Vector<OnuCapabilityTemplateBean> vectorBeans) {
        int size = vectorBeans.size();
        // The inner arrays allocated here are replaced row by row below, so the actual row width
        // comes from getArrayFromBean.
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
             
            data[i] = this.getArrayFromBean(vectorBeans.get(i));
        }
        return data;
    }

    /**
     * Reads the bean at the same index in templeVector rather than the inherited data vector, so
     * row r shows templeVector.get(r); for example column 6 passes the LAN feed code to
     * getPowerName, while column 10 returns the 100M/1000M LAN port value as stored.
     */
    public Object getValueAt(int row, int column) {
        OnuCapabilityTemplateBean bean = templeVector.get(row);
        switch (column) {
        case 0:
            return bean.getProfileName();
        case 1:
            return bean.getTemplateId();
        case 2:
            return OnuCapabilityPanelUtil.getPONTypeName(bean.getPonType());
        case 3:
            return OnuCapabilityPanelUtil.getONUTypeName(bean.getOnuType());
        case 4:
            return OnuCapabilityPanelUtil.getIndependentNeName(bean.getIndependentNe());
        case 5:
            return OnuCapabilityPanelUtil.getProtectModeName(bean.getProtectedMode());
        case 6:
            return OnuCapabilityPanelUtil.getPowerName(bean.getLanFeedCapability());
        case 7:
            return OnuCapabilityPanelUtil.getPowerName(bean.getPotsFeedCapability());
        case 8:
            return bean.getWifiSpectrum();
        case 9:
            return bean.getResourceOnuType();
        case 10:
            return bean.getLanPort100MOr1000M();
        case 11:
            return bean.getLanPort10G();
        case 12:
            return bean.getLanPort2dot5G();
        case 13:
            return bean.getPotsPort();
        case 14:
            return bean.getPsPort();
        case 15:
            return bean.getE1Port();
        case 16:
            return bean.getCatvPort();
        case 17:
            return bean.getUsbPort();
        case 18:
            return bean.getComPort();
        case 19:
            return bean.getGfastPort();
        case 20:
            return bean.getTime1588Port();
        case 21:
            return bean.getAdslPort();
        case 22:
            return bean.getAdslPOTSPort();
        case 23:
            return bean.getVdslPort();
        case 24:
            return bean.getVdslPOTSPort();
        case 25:
            return bean.getShdslPort();
        case 26:
            return bean.getEocPort();
        case 27:
            return bean.getWelmerexOnuType();
        // Columns outside 0 to 27 render as an empty string rather than failing.
        default:
            return "";
        }
    }
    
    /**
     * The list is indexed directly, so a row index taken from a sorted or filtered view has to be
     * converted to a model index first.
     */
    public OnuCapabilityTemplateBean getRowData(int modelRowIndex) {
        return this.templeVector.get(modelRowIndex);
    }
    
    /**
     * Produces the same 28 values in the same order as getValueAt, so the inherited data vector
     * mirrors what is displayed.
     */
    private Object[] getArrayFromBean(OnuCapabilityTemplateBean bean){
        return new Object[] { bean.getProfileName(), 
                bean.getTemplateId(),
                OnuCapabilityPanelUtil.getPONTypeName(bean.getPonType()),
                OnuCapabilityPanelUtil.getONUTypeName(bean.getOnuType()),
                OnuCapabilityPanelUtil.getIndependentNeName(bean.getIndependentNe()),
                OnuCapabilityPanelUtil.getProtectModeName(bean.getProtectedMode()),
                OnuCapabilityPanelUtil.getPowerName(bean.getLanFeedCapability()),
                OnuCapabilityPanelUtil.getPowerName(bean.getPotsFeedCapability()),
                bean.getWifiSpectrum(),
                bean.getResourceOnuType(),
                bean.getLanPort100MOr1000M(),
                bean.getLanPort10G(),
                bean.getLanPort2dot5G(),
                bean.getPotsPort(),
                bean.getPsPort(),
                bean.getE1Port(),
                bean.getCatvPort(),
                bean.getUsbPort(),
                bean.getComPort(),
                bean.getGfastPort(),
                bean.getTime1588Port(),
                bean.getAdslPort(),
                bean.getAdslPOTSPort(),
                bean.getVdslPort(),
                bean.getVdslPOTSPort(),
                bean.getShdslPort(),
                bean.getEocPort(),
                bean.getWelmerexOnuType() };
    }

    /**
     * Every cell is read-only, so edits never reach setValueAt to change the stored rows.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
