/*
 * Edits one LAN port service of type LANPortSrv_5516_GPONOld; its first tab adds a rate-limit box
 * with an enable checkbox and upstream and downstream limit fields. The same bean backs the basic
 * info panel, so setComponentValue passes it over whole. getObject takes it back from that panel,
 * then writes the service table and the rate-limit values into it. A null value returns before the
 * superclass is called, so nothing at all changes.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.PortBiz5516GPONOldPanel;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import lanmeza.onuport.LANPortSrv_5516_GPONOld;
import lanmeza.onuport.PortBiz_5516_GPONOld;

public class LANPortSrv5516GPONOldTabpane extends LANPortSrvTabpane<LANPortSrv_5516_GPONOld>
{
    private JCheckBox cbPortRateLimit;
    private JTextField spUSPortRateLimit;
    private JTextField spDSPortRateLimit;

    public LANPortSrv5516GPONOldTabpane (int displayMode, AbstractDataProvider dataProvider)
    {
        super(displayMode,dataProvider);
        buildTabOne(createRateLimit());
        buildTabTwo();
        // Both the auto-negotiation checkbox and the rate-limit checkbox are registered as
        // depending on port enable.
        regPortEnableRelated (null, new JCheckBox[]{basicInfoPanel.getCbxAutoNegotiation (), cbPortRateLimit});
    }

    public void setComponentValue (Object obj)
    {
        if (obj == null)
        {
            return;
        }
        super.setComponentValue (obj);
        LANPortSrv_5516_GPONOld bean = (LANPortSrv_5516_GPONOld)obj;
        // The whole bean goes to the basic info panel, because this type holds the basic fields
        // itself.
        basicInfoPanel.setBean(bean);

        cbPortRateLimit.setSelected (bean.isEnablePortRateLimit ());

        BizComUtil.setTextIntValue (spUSPortRateLimit, bean.upstreamPortRateLimit);
        BizComUtil.setTextIntValue (spDSPortRateLimit, bean.downstreamPortRateLimit);

        // Re-runs the checkbox listeners so the enabled state of the two limit fields follows the
        // loaded setting.
        MiscUtils.fireCheckBoxActionlisteners (cbPortRateLimit);

        Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
        if (bean.numOfPortBiz>0)
        {
            vecPortBiz.addAll (Arrays.asList (bean.portBizs));
        }
        this.portBizTableModel.setDataOnRefresh (vecPortBiz);
        MiscUtils.fireCheckBoxActionlisteners(basicInfoPanel.getCbxEnabled ());
        // This runs after both listener calls, so these disables are the last change made to the
        // two components.
        if (dataProvider.isRmsStateEnable ())
         {
         this.basicInfoPanel.setEnabled(false);
         this.cbPortRateLimit.setEnabled (false);

        }
    }

    private JComponent createRateLimit ()
    {
        cbPortRateLimit = JCheckBoxFactory.createCheckBox(bundle
                .getString ("Enable"));

        // Both limits accept 0 up to 2147483647, the largest Java int, which matches the int
        // fields they fill.
        spUSPortRateLimit = BizComUtil.createNumberRangeTipTextField(0L, 2147483647L);
        spDSPortRateLimit = BizComUtil.createNumberRangeTipTextField(0L, 2147483647L);
        // Ties the two limit fields to the checkbox; the listener call in setComponentValue relies
        // on this link.
        MiscUtils.registeRalatedComponentsWithCheckBox (cbPortRateLimit, true,
                new JComponent[]{spUSPortRateLimit, spDSPortRateLimit});
        // Column 1 holds the checkbox and labels and column 3 the growing fields; rows 1, 3 and 5
        // are separated by 3dlu gaps.
        FormLayout formLayout = new FormLayout("p,3dlu,p:g",
                "p,3dlu,p,3dlu,p");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        panBuilder.add (cbPortRateLimit, cc.xy (1, 1));
        panBuilder.addLabel(bundle.getString("USPortRateLimit"), ccLabel.xy(1, 3),
                spUSPortRateLimit, cc.xy(3, 3));
        panBuilder.addLabel(bundle.getString("DSPortRateLimit"), ccLabel.xy(1, 5),
                spDSPortRateLimit, cc.xy(3, 5));
        return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), bundle
                .getString ("RateLimit"));
    }

    public LANPortSrv_5516_GPONOld getObject()
    {
        // The bean from the basic info panel is filled in instead of a new one, so its basic
        // fields carry over.
        LANPortSrv_5516_GPONOld data = (LANPortSrv_5516_GPONOld)this.basicInfoPanel.getBean();

        Vector vector = portBizTableModel.getAllDatas ();
        if (vector != null)
        {
            // Every row must be a PortBiz_5516_GPONOld for the typed toArray; the count is cast to
            // short.
            data.portBizs = (PortBiz_5516_GPONOld[])vector.toArray (new PortBiz_5516_GPONOld[vector.size ()]);
            data.numOfPortBiz = (short)data.portBizs.length;
        }

        data.setEnablePortRateLimit (cbPortRateLimit.isSelected ());
        // 0 is passed as the fallback value for both limits.
        data.upstreamPortRateLimit = BizComUtil
                .getTextIntValue (spUSPortRateLimit, 0);
        data.downstreamPortRateLimit = BizComUtil
                .getTextIntValue (spDSPortRateLimit, 0);
        // the length field does not count its own two bytes
        data.bytesOfLANPort = (short)(data.getSize () - 2);
        // The length is computed just before this return, after all fields are set, so getSize
        // measures the finished bean.
        return data;
    }

    public Class getPortBizPanelClass ()
    {
        return PortBiz5516GPONOldPanel.class;
    }

}
