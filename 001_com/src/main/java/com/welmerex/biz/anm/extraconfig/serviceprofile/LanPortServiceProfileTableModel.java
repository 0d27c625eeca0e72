/*
 * A read-only table model that shows one row per LAN service entry across 19 display columns.
 * getArrayFromBean builds each row, turning coded bytes into labels and looking up profile and
 * service ids in the name lists the data provider supplies. Rows are copied from the beans rather
 * than linked to them, so callers add rows with addBean and remove them with clearData whenever
 * the bean list changes.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.PortBizBasic_5516_V4;

public class LanPortServiceProfileTableModel extends DefaultTableModel {
    protected ResourceBundle bundleThis = ResourceManager.getBundle(LanPortServiceProfileTableModel.class);

    /**
     * The column order must match the indexes filled in getArrayFromBean.
     */
    private String[] columnNames = new String[]{
            bundleThis.getString("col.bizNo"),
            bundleThis.getString("col.bizType"),
            bundleThis.getString("col.cvlanMode"),
            bundleThis.getString("col.CVLAN"),
            bundleThis.getString("col.transState"),
            bundleThis.getString("col.transVLAN"),
            bundleThis.getString("col.qinqState"),
            bundleThis.getString("col.qinqTmplate"),
            bundleThis.getString("col.qinqBizType"),
            bundleThis.getString("col.qinqVLAN"),
            bundleThis.getString("col.tls"),
            bundleThis.getString("col.classficationRule"),
            "ISP VLAN",
            "ISP COS",
            bundleThis.getString("upBandWidthProfile"),
            bundleThis.getString("downBandWidthProfile"),
            bundleThis.getString("col.dataServiceType"),
            bundleThis.getString("col.priorityQueue"),
            "GEM Port"
    };
    private LanServiceDataProvider provider;

    public LanPortServiceProfileTableModel(List<PortBizBasic_5516_V4> beans, LanServiceDataProvider provider) {
        this.provider = provider;
        // setDataVector takes the converted rows, so the model keeps no link to the bean list.
        setVector(beans);
    }

    public void setVector(List<PortBizBasic_5516_V4> beans) {
        setDataVector(convertVectorToData(beans), columnNames);
    }

    public void addBean(PortBizBasic_5516_V4 bean) {
        // Null beans are ignored rather than added as empty rows.
        if (bean == null) {
            return;
        }
        addRow(getArrayFromBean(bean));
    }

    public void clearData() {
        // Clearing the vector directly fires no event, so fireTableDataChanged tells the table and
        // its listeners that all rows are gone.
        this.getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(List<PortBizBasic_5516_V4> beans) {
        int size = beans.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(beans.get(i));
        }
        return data;
    }

    public Object[] getArrayFromBean(PortBizBasic_5516_V4 bean) {
        // The array length of 19 matches the number of entries in columnNames.
        Object[] os = new Object[19];
        os[0] = bean.serviceIndex;
        os[1] = getServiceType(bean.serviceType);
        os[2] = getCVModel(bean.cvlanMode);
        // VLAN id, COS and TPID are shown together as "a / b / c", each passed through
        // toFriendlyStr.
        os[3] = getVlanString(bean.vlanID, bean.cos, bean.tpID);
        os[4] = getEnableString(bean.bTranslateState);
        os[5] = getVlanString(bean.translateValue, bean.translateCOS, bean.translateTPID);
        os[6] = getEnableString(bean.bQinQState);
        os[7] = getName(provider.getQinqProfile(), bean.qinqProfileName);
        os[8] = getName(provider.getServiceName(), bean.qinqServiceName);
        os[9] = getVlanString(bean.qinqSvlanId, bean.qinqCOS, bean.qinqTPID);
        os[10] = getTls(bean.tls);
        // Classification rules are shown only as their entry count followed by a label.
        os[11] = bean.classficationRule.entries + " " + bundleThis.getString("item");
        os[12] = bean.ispVlan;
        os[13] = bean.ispCos;
        os[14] = getName(provider.getBandwidthProfile(), bean.upBandWidthProfile);
        os[15] = getName(provider.getBandwidthProfile(), bean.downBandWidthProfile);
        // The data service type is looked up in the provider's static list, while the other name
        // columns use instance lists.
        os[16] = getName(LanServiceDataProvider.getDataServiceTypeValues(), bean.dataServiceType);
        os[17] = bean.priorityQueue;
        os[18] = bean.gemport;
        return os;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is edited in place; changes go through the service dialog, and the rows are then
        // rebuilt.
        return false;
    }

    private String getServiceType(byte value) {
        // Only 0 shows as unicast, and every other value shows as multicast.
        if (value == 0) {
            return bundleThis.getString("unicast");
        } else {
            return bundleThis.getString("multicast");
        }
    }

    private String getCVModel(byte value) {
        // Only 1 shows as tag, and every other value shows as transparent.
        if (value == 1) {
            return "tag";
        } else {
            return bundleThis.getString("transparent");
        }
    }

    private String getVlanString(long value1, long value2, long value3) {
        return PopupCellEditor.toFriendlyStr(value1) + " / " + PopupCellEditor.toFriendlyStr(value2) + " / "
                + PopupCellEditor.toFriendlyStr(value3);
    }

    private String getEnableString(byte value) {
        if (value == 0) {
            return bundleThis.getString("disable");
        } else {
            return bundleThis.getString("enable");
        }
    }

    private String getName(Vector<NameValue> nameValues, int value) {
        for (NameValue nameValue : nameValues) {
            // The first entry with an empty value ends the search with an empty name. Other values
            // must parse as integers, and when nothing matches the result is also an empty name.
            if ("".equals(nameValue.value)) {
                return "";
            } else if (Integer.parseInt(nameValue.value) == value) {
                return nameValue.name;
            }
        }
        return "";
    }

    private String getTls(byte value) {
        // A value of 0 shows the non-TLS label, and any other value shows TLS.
        if (value == 0) {
            return bundleThis.getString("tlsItem");
        } else {
            return "TLS";
        }
    }
}
