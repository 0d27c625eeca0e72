/*
 * Edits an IGMP upstream VLAN setting plus a multicast leave mode in a table cell through a popup
 * dialog, holding the cell value as one string of three " / "-separated parts. setBean parses that
 * string into an IGMPV4Config and loads it into an IGMPV4ConfigPanel, and getBean formats the
 * panel's bean back. An optional ONUBizDataProvider is passed to the panel. getMapCols also uses
 * it to pick the VLAN ID upper limit for the device being edited.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.IGMPV4ConfigPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import lanmeza.onuport.IGMPV4Config;

public class IGMPV4CellEditor extends com.welmerex.component.batchmodifyex.PopupCellEditor
        implements com.welmerex.component.batchmodifyex.IColumnInfoProvider 
{

    /**
     * Leaves the data provider null, so the dialog uses the default panel and getMapCols cannot
     * run.
     */
    IGMPV4CellEditor() 
    {
        this(null);
    }
    
    IGMPV4CellEditor(ONUBizDataProvider dataProvider) 
    {
        this.dataProvider = dataProvider;
    }
    
    /**
     * 当前对象的数据提供类对象
     */
    private ONUBizDataProvider dataProvider;
    @Override
    protected com.welmerex.component.batchmodifyex.PopupDialog createDialog()
    {
        return new com.welmerex.component.batchmodifyex.PopupDialog()
        {
            private IGMPV4ConfigPanel iGMPConfigPanel;

            @Override
            public JComponent createContentPane()
            {
                // With a provider, the panel receives it along with the argument 1; without one,
                // the no-argument panel is built.
                if (dataProvider != null) 
                {
                    iGMPConfigPanel = new IGMPV4ConfigPanel(1, dataProvider);
                } 
                else 
                {
                    iGMPConfigPanel = new IGMPV4ConfigPanel();
                }
                
                return iGMPConfigPanel;
            }

            @Override
            public Object getBean()
            {
                if (iGMPConfigPanel == null)
                {
                    return "";
                }
                return beanToStringV4(iGMPConfigPanel.getBean());
            }

            @Override
            public void setBean(Object value)
            {
                if (iGMPConfigPanel == null)
                {
                    return;
                }
                // value must be non-null and hold all three parts, or the parse throws.
                iGMPConfigPanel.setBean(stringToBeanV4(value.toString()));
            }

            @Override
            protected Dimension getPreSzie()
            {
                return new Dimension(478, 228);
            }
        };
    }

    /**
     * Uses the IGMPCellEditor layout plus a third part, CVLAN,COS,TPID / SVLAN,COS,TPID /
     * leaveMode, with the leave mode written as its plain number.
     */
    public static String beanToStringV4(IGMPV4Config bean)
    {
        String str = "";
        str += toFriendlyStr(bean.igmpUPCVLAN) + ",";
        str += toFriendlyStr(bean.igmpUPCVLANCOS) + ",";
        str += bean.igmpUPCVLANTPID + " / ";

        str += toFriendlyStr(bean.igmpUPSVLAN) + ",";
        str += toFriendlyStr(bean.igmpUPSVLANCOS) + ",";
        str += bean.igmpUPSVLANTPID + " / ";
        
        str += bean.multicastLeaveMode;
        return str;
    }

    public static IGMPV4Config stringToBeanV4(String str)
    {
        // Requires three " / " parts, with three comma items in each of the first two. For
        // "…,33024 / …,34984 / 1", the TPIDs become 33024 and 34984 and the leave mode becomes 1.
        // Bad text, or a leave mode outside -128 to 127, throws NumberFormatException.
        String[] mainItems = str.split(" / ");
        String[] subItemsCVLAN = mainItems[0].split(",");
        String[] subItemsSVLAN = mainItems[1].split(",");
        String multicastLeaveMode = mainItems[2];
        
        IGMPV4Config bean = new IGMPV4Config();
        bean.igmpUPCVLAN = toObject(subItemsCVLAN[0], Short.valueOf("-1"));
        // toObject returns a Byte here, which is unboxed and cast to short for the bean's COS
        // field.
        bean.igmpUPCVLANCOS = (short) (toObject(subItemsCVLAN[1], Byte.valueOf("-1"))).byteValue();
        bean.igmpUPCVLANTPID = Integer.valueOf(subItemsCVLAN[2]);

        bean.igmpUPSVLAN = toObject(subItemsSVLAN[0], Short.valueOf("-1"));
        bean.igmpUPSVLANCOS = (short) (toObject(subItemsSVLAN[1], Byte.valueOf("-1"))).byteValue();
        bean.igmpUPSVLANTPID = Integer.valueOf(subItemsSVLAN[2]);
        bean.multicastLeaveMode = Byte.valueOf(multicastLeaveMode);
        return bean;
    }

    @Override
    public Map<Integer, com.welmerex.component.batchmodifyex.ColumnInfo> getMapCols()
    {   
        int maxVlan = 4085;
        
        if (PlatFormLoaderFilter.isTestEnabled()) 
        {
            maxVlan = 4096;
        }
        
        // Requires a non-null dataProvider with an ONT bean, whose NE id selects the device.
        int neId = dataProvider.getOntBean().getNeId();
        NEBean neBean = NeObjectUtil.getNEBean(neId);
        
        // Testing maxVlan == 4085 keeps the test limit from being lowered. With test enabled the
        // limit is 4096 even on AN5516; otherwise AN5516 gives 4091 and other types keep 4085.
        if (maxVlan == 4085 && NeObjectUtil.isAN5516Series(neBean.getNeType())) 
        {
            maxVlan = 4091;
        }
        
        // Uses the same six columns and order as IGMPCellEditor, except that the VLAN IDs take the
        // computed maxVlan as their upper limit.
        Map<Integer, com.welmerex.component.batchmodifyex.ColumnInfo> mapCols =
                new HashMap<Integer, com.welmerex.component.batchmodifyex.ColumnInfo>();

        mapCols.put(0, new com.welmerex.component.batchmodifyex.ColumnInfo(0, "CVLAN ID", 80, 1, maxVlan, 1));
        mapCols.put(1, new com.welmerex.component.batchmodifyex.ColumnInfo(1, "CVLAN COS", 80, ONUPortUtils.createCosOption()));
        mapCols.put(2, new com.welmerex.component.batchmodifyex.ColumnInfo(2, "CVLAN TPID", 80, 1, 65534));

        mapCols.put(3, new com.welmerex.component.batchmodifyex.ColumnInfo(3, "SVLAN ID", 80, 1, maxVlan, 1));
        mapCols.put(4, new com.welmerex.component.batchmodifyex.ColumnInfo(4, "SVLAN COS", 80, ONUPortUtils.createCosOption()));
        mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, "SVLAN TPID", 80, 1, 65534));
        return mapCols;
    }
}
