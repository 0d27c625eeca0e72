/*
 * Edits an IGMP upstream VLAN setting in a table cell through a popup dialog, keeping the cell
 * value as one string. The dialog hosts an IGMPConfigPanel. setBean parses the cell string with
 * stringToBean and loads it into the panel, and getBean reads the panel back through beanToString,
 * so the two converters must stay in step. getMapCols describes the six fields of that string with
 * their editing limits: CVLAN ID, COS and TPID, then the same three for SVLAN.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.panels.IGMPConfigPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import lanmeza.onuport.IGMPConfig;

public class IGMPCellEditor extends com.welmerex.component.batchmodifyex.PopupCellEditor
        implements com.welmerex.component.batchmodifyex.IColumnInfoProvider
{

    @Override
    protected com.welmerex.component.batchmodifyex.PopupDialog createDialog()
    {
        return new com.welmerex.component.batchmodifyex.PopupDialog()
        {
            private IGMPConfigPanel iGMPConfigPanel;

            // The panel is created here and kept in the field. Until this runs, getBean returns an
            // empty string and setBean does nothing.
            @Override
            public JComponent createContentPane()
            {
                iGMPConfigPanel = new IGMPConfigPanel();
                return iGMPConfigPanel;
            }

            @Override
            public Object getBean()
            {
                if (iGMPConfigPanel == null)
                {
                    return "";
                }
                return beanToString(iGMPConfigPanel.getBean());
            }

            @Override
            public void setBean(Object value)
            {
                if (iGMPConfigPanel == null)
                {
                    return;
                }
                // value must be non-null and in the beanToString layout, or toString or the parse
                // throws.
                iGMPConfigPanel.setBean(stringToBean(value.toString()));
            }

            @Override
            protected Dimension getPreSzie()
            {
                return new Dimension(478, 228);
            }
        };
    }

    /**
     * Produces CVLAN,COS,TPID / SVLAN,COS,TPID. VLAN and COS go through toFriendlyStr, while each
     * TPID is written as its plain number, so a TPID of 33024 appears as 33024.
     */
    public static String beanToString(IGMPConfig bean)
    {
        String str = "";
        str += toFriendlyStr(bean.igmpUPCVLAN) + ",";
        str += toFriendlyStr(bean.igmpUPCVLANCOS) + ",";
        str += bean.igmpUPCVLANTPID + " / ";

        str += toFriendlyStr(bean.igmpUPSVLAN) + ",";
        str += toFriendlyStr(bean.igmpUPSVLANCOS) + ",";
        str += bean.igmpUPSVLANTPID;
        return str;
    }

    public static IGMPConfig stringToBean(String str)
    {
        // Needs the " / " separator and at least three comma items on each side. Fewer items throw
        // ArrayIndexOutOfBoundsException, and a non-numeric TPID throws NumberFormatException from
        // Integer.valueOf.
        String[] mainItems = str.split(" / ");
        String[] subItemsCVLAN = mainItems[0].split(",");
        String[] subItemsSVLAN = mainItems[1].split(",");
        IGMPConfig bean = new IGMPConfig();
        // VLAN and COS text is handed to toObject together with a -1 of the field's wrapper type.
        bean.igmpUPCVLAN = toObject(subItemsCVLAN[0], Short
                .valueOf("-1"));
        bean.igmpUPCVLANCOS = toObject(subItemsCVLAN[1], Byte
                .valueOf("-1"));
        bean.igmpUPCVLANTPID = Integer.valueOf(subItemsCVLAN[2]);

        bean.igmpUPSVLAN = toObject(subItemsSVLAN[0], Short
                .valueOf("-1"));
        bean.igmpUPSVLANCOS = toObject(subItemsSVLAN[1], Byte
                .valueOf("-1"));
        bean.igmpUPSVLANTPID = Integer.valueOf(subItemsSVLAN[2]);
        return bean;
    }

    @Override
    public Map<Integer, com.welmerex.component.batchmodifyex.ColumnInfo> getMapCols()
    {
        // Builds a new map on each call. Each key equals its ColumnInfo's index and follows the
        // field order of beanToString. VLAN IDs get the limits 1 and 4085 and TPIDs 1 and 65534,
        // while the COS columns use the choices from ONUPortUtils.createCosOption.
        Map<Integer, com.welmerex.component.batchmodifyex.ColumnInfo> mapCols =
                new HashMap<Integer, com.welmerex.component.batchmodifyex.ColumnInfo>();

        mapCols.put(0, new com.welmerex.component.batchmodifyex.ColumnInfo(0, "CVLAN ID", 80, 1, 4085, 1));
        mapCols.put(1, new com.welmerex.component.batchmodifyex.ColumnInfo(1, "CVLAN COS", 80, ONUPortUtils
                .createCosOption()));
        mapCols.put(2, new com.welmerex.component.batchmodifyex.ColumnInfo(2, "CVLAN TPID", 80, 1, 65534));

        mapCols.put(3, new com.welmerex.component.batchmodifyex.ColumnInfo(3, "SVLAN ID", 80, 1, 4085, 1));
        mapCols.put(4, new com.welmerex.component.batchmodifyex.ColumnInfo(4, "SVLAN COS", 80, ONUPortUtils
                .createCosOption()));
        mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, "SVLAN TPID", 80, 1, 65534));

        return mapCols;
    }
}
