/*
 * A Swing panel that edits an IGMPV4Config: the upstream inner (CVLAN) and outer (SVLAN) VLAN ID,
 * COS and TPID, plus the multicast leave mode. Both constructors build the same widgets and
 * layout. The one taking a data provider also looks up the network element of the current ONT, and
 * for one device series it swaps the VLAN ID fields for ones that accept two extra values. setBean
 * copies a config into the widgets and keeps the profile and reserved fields that have no widget.
 * getBean rebuilds a new config from both, so it relies on setBean having run first.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridLayout;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.onuport.IGMPV4Config;

public class IGMPV4ConfigPanel extends JPanel
{

	/**
	 * Labels and leave-mode names come from the bundle of LANPortSrvBasicPanel, so every key read
	 * below must exist there.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);

	// IGMP上行内层/外层VLAN
	// AN5516系列还支持4090/4091
	private JTextField spIgmpUPCVLAN;
	private JComboBox<NameValue> cbIgmpUPCVLANCOS;
	private JTextField spIgmpUPCVLANTPID;

	private JTextField spIgmpUPSVLAN;
	private JComboBox<NameValue> cbIgmpUPSVLANCOS;
	private JTextField spIgmpUPSVLANTPID;

	/**
	 * These fields have no widget; they are held only so getBean can return what setBean received.
	 */
	private byte portProfileBindingInfo;// 端口profile绑定信息
	private short onuPortAttributeProfileID;

	/**
	 * Items carry the values "0", "1" and "2" taken from their position, so the order of
	 * leaveModeItems fixes how they map to config.multicastLeaveMode.
	 */
	private JComboBox<NameValue> cbMulticastLeaveMode;
	private byte[] reserved;


	/**
	 * IGMP相关配置
	 */
	public IGMPV4ConfigPanel(int displayMode, AbstractDataProvider provider)
	{
		super();
		// Test mode raises the VLAN limit to 4096. The series check below requires maxVlan to
		// still be 4085, so in test mode the extended validator is skipped as well.
		int maxVlan = 4085;

		if (PlatFormLoaderFilter.isTestEnabled())
		{
			maxVlan = 4096;
		}

		spIgmpUPCVLAN = BizComUtil.createNumberRangeTipTextField(1, maxVlan);
		spIgmpUPCVLANTPID = BizComUtil.createNumberRangeTipTextField(1, 65534);
		spIgmpUPSVLAN = BizComUtil.createNumberRangeTipTextField(1, maxVlan);
		spIgmpUPSVLANTPID = BizComUtil.createNumberRangeTipTextField(1, 65534);

		// The provider must be an ONUBizDataProvider, or the cast throws ClassCastException; its
		// ONT bean supplies the NE id used to look up the device type.
		ONUBizDataProvider dataProvider = (ONUBizDataProvider)provider;
		int neId = dataProvider.getOntBean().getNeId();
		NEBean neBean = NeObjectUtil.getNEBean(neId);

		if (maxVlan == 4085 && NeObjectUtil.isAN5516Series(neBean.getNeType()))
		{
			// accept is overridden so that the values 4090 and 4091 pass as well as 1..4085. For
			// example, "4090" is accepted, while "4088" and "0" are rejected.
			NumberRangeValidater validater = new NumberRangeValidater(1, 4085)
			{

				@Override
				public boolean accept(String value)
				{

					PatternValidater patternValidater = new PatternValidater(
							"-?(0|[1-9]\\d*$)$");

					// Only text the pattern accepts reaches parseDouble; anything else falls
					// through to the final false.
					if (patternValidater.accept(value))
					{
						Double number = Double.parseDouble(value);

						// 普通范围[1,4085]，另外接受4090、4091
						if ((number >= 1 && number <= 4085)
								|| (4090 == number.doubleValue())
								|| (4091 == number.doubleValue()))
						{
							return true;
						}

					}
					return false;
				}
			};

			// These fields replace the ones built above, so the layout below uses the validated
			// versions, and both fields share one validator instance. minVal and maxVal span
			// 1..4091, while the tooltip shows the gap between 4085 and 4090.
			spIgmpUPCVLAN = new TipTextField(validater, null);
			spIgmpUPCVLAN.putClientProperty("minVal", 1);
			spIgmpUPCVLAN.putClientProperty("maxVal", 4091);
			spIgmpUPCVLAN.putClientProperty("ctooltip", "[1,4085][4090,4091]");

			spIgmpUPSVLAN = new TipTextField(validater, null);
			spIgmpUPSVLAN.putClientProperty("minVal", 1);
			spIgmpUPSVLAN.putClientProperty("maxVal", 4091);
			spIgmpUPSVLAN.putClientProperty("ctooltip", "[1,4085][4090,4091]");
		}

		Vector<NameValue> vecCos = new Vector<NameValue>();

		// The empty first entry stands for no COS and has the value "-1"; the entries 0 to 7
		// follow, so every COS value parses as a byte in getBean.
		vecCos.add(new NameValue("", "-1"));

		for (int i = 0; i < 8; i++)
		{
			vecCos.add(new NameValue("" + i, "" + i));
		}

		// Both combo boxes are built from the same Vector, but each gets its own model, so their
		// selections are independent.
		cbIgmpUPCVLANCOS = new JComboBox<NameValue>(vecCos);
		cbIgmpUPSVLANCOS = new JComboBox<NameValue>(vecCos);

		this.setLayout(new GridLayout(1, 2));
		JComponent createVLANPanel = createVLANPanel(bundle.getString("IGMPInnerVlan"), "CVLAN ID", spIgmpUPCVLAN,
				"CVLAN COS", cbIgmpUPCVLANCOS, "CVLAN TPID", spIgmpUPCVLANTPID);
		JComponent createVLANPanel1 = createVLANPanel(bundle.getString("IGMPOutterVlan"), "SVLAN ID", spIgmpUPSVLAN,
				"SVLAN COS", cbIgmpUPSVLANCOS, "SVLAN TPID", spIgmpUPSVLANTPID);

		// 多播离开模式 0为None; 1为Non Fast Leave; 2为Fast Leave
		String[] leaveModeItems = { bundle.getString("None"), bundle.getString("NONFASTLEAVE"),
				bundle.getString("FASTLEAVE") };
		NameValue[] items = new NameValue[leaveModeItems.length];

		for (int i = 0; i < leaveModeItems.length; i++)
		{
			items[i] = new NameValue(leaveModeItems[i], "" + i);
		}

		cbMulticastLeaveMode = new JComboBox<NameValue>(items);

		// The inner VLAN panel spans columns 1 and 2 and the outer one sits in column 4; row 3
		// puts the leave-mode panel in column 2, under the growing part of the inner panel.
		FormLayout formLayout = new FormLayout("p,p:g,3dlu,p:g", "p,3dlu,p");
		PanelBuilder panelBuilder = new PanelBuilder(formLayout, this);
		CellConstraints cc = new CellConstraints();
		panelBuilder.add(createVLANPanel, cc.xyw(1, 1, 2));
		panelBuilder.add(createVLANPanel1, cc.xy(4, 1));

		JPanel createPanel = createPanel();

		panelBuilder.add(createPanel, cc.xy(2, 3));
	}

	/**
	 * IGMP相关配置
	 */
	public IGMPV4ConfigPanel()
	{
		// Builds the same panel without a provider, so the VLAN IDs keep the plain 1..maxVlan
		// range with no device lookup; any change to the widgets or layout has to be made in both
		// constructors.
		super();

		int maxVlan = 4085;

		if (PlatFormLoaderFilter.isTestEnabled())
		{
			maxVlan = 4096;
		}

		spIgmpUPCVLAN = BizComUtil.createNumberRangeTipTextField(1, maxVlan);
		spIgmpUPCVLANTPID = BizComUtil.createNumberRangeTipTextField(1, 65534);
		spIgmpUPSVLAN = BizComUtil.createNumberRangeTipTextField(1, maxVlan);
		spIgmpUPSVLANTPID = BizComUtil.createNumberRangeTipTextField(1, 65534);

		Vector<NameValue> vecCos = new Vector<NameValue>();

		vecCos.add(new NameValue("", "-1"));

		for (int i = 0; i < 8; i++)
		{
			vecCos.add(new NameValue("" + i, "" + i));
		}

		cbIgmpUPCVLANCOS = new JComboBox<NameValue>(vecCos);
		cbIgmpUPSVLANCOS = new JComboBox<NameValue>(vecCos);

		this.setLayout(new GridLayout(1, 2));
		JComponent createVLANPanel = createVLANPanel(bundle.getString("IGMPInnerVlan"), "CVLAN ID", spIgmpUPCVLAN,
				"CVLAN COS", cbIgmpUPCVLANCOS, "CVLAN TPID", spIgmpUPCVLANTPID);
		JComponent createVLANPanel1 = createVLANPanel(bundle.getString("IGMPOutterVlan"), "SVLAN ID", spIgmpUPSVLAN,
				"SVLAN COS", cbIgmpUPSVLANCOS, "SVLAN TPID", spIgmpUPSVLANTPID);

		// 多播离开模式 0为None; 1为Non Fast Leave; 2为Fast Leave
		String[] leaveModeItems = { bundle.getString("None"), bundle.getString("NONFASTLEAVE"),
				bundle.getString("FASTLEAVE") };
		NameValue[] items = new NameValue[leaveModeItems.length];

		for (int i = 0; i < leaveModeItems.length; i++)
		{
			items[i] = new NameValue(leaveModeItems[i], "" + i);
		}

		cbMulticastLeaveMode = new JComboBox<NameValue>(items);

		FormLayout formLayout = new FormLayout("p,p:g,3dlu,p:g", "p,3dlu,p");
		PanelBuilder panelBuilder = new PanelBuilder(formLayout, this);
		CellConstraints cc = new CellConstraints();
		panelBuilder.add(createVLANPanel, cc.xyw(1, 1, 2));
		panelBuilder.add(createVLANPanel1, cc.xy(4, 1));

		JPanel createPanel = createPanel();

		panelBuilder.add(createPanel, cc.xy(2, 3));
	}

	/**
	 * Lays out ID, COS and TPID label/widget pairs in rows 1, 3 and 5 inside a titled
	 * round-cornered border.
	 */
	private JComponent createVLANPanel(String title, String titleId, JTextField spId, String titleCos, JComboBox cbCos,
			String titleTPId, JTextField spTPId)
	{
		FormLayout formLayout = new FormLayout("p,3dlu,p:g", "p,3dlu,p,3dlu,p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		panBuilder.addLabel(titleId, ccLabel.xy(1, 1), spId, cc.xy(3, 1));
		panBuilder.addLabel(titleCos, ccLabel.xy(1, 3), cbCos, cc.xy(3, 3));
		panBuilder.addLabel(titleTPId, ccLabel.xy(1, 5), spTPId, cc.xy(3, 5));

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	/**
	 * Puts the leave-mode label and combo in one row; the trailing 6dlu column leaves a gap at the
	 * right edge.
	 */
	private JPanel createPanel()
	{
		FormLayout formLayout = new FormLayout("p,3dlu,p:g,6dlu", "p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints cc = new CellConstraints();

		String leaveModeTitle = bundle.getString("multicastleavemode");
		JLabel label = new JLabel(leaveModeTitle);
		panBuilder.add(label, cc.xy(1, 1));
		panBuilder.add(cbMulticastLeaveMode, cc.xy(3, 1));

		return panBuilder.getPanel();
	}

	public void setBean(IGMPV4Config config)
	{
		BizComUtil.setTextIntValue(spIgmpUPCVLAN, config.igmpUPCVLAN);
		MiscUtils.setComboBoxSelectedValue(cbIgmpUPCVLANCOS, config.igmpUPCVLANCOS + "");
		BizComUtil.setTextIntValue(spIgmpUPCVLANTPID, config.igmpUPCVLANTPID);

		BizComUtil.setTextIntValue(spIgmpUPSVLAN, config.igmpUPSVLAN);
		MiscUtils.setComboBoxSelectedValue(cbIgmpUPSVLANCOS, config.igmpUPSVLANCOS + "");
		BizComUtil.setTextIntValue(spIgmpUPSVLANTPID, config.igmpUPSVLANTPID);

		this.portProfileBindingInfo = config.portProfileBindingInfo;
		this.onuPortAttributeProfileID = config.onuPortAttributeProfileID;

		// The leave mode is looked up by its string, so a byte of 2 selects the third item, fast
		// leave per the comment in the constructor.
		MiscUtils.setComboBoxSelectedValue(cbMulticastLeaveMode, config.multicastLeaveMode + "");
		this.reserved = config.reserved;
	}

	public IGMPV4Config getBean()
	{
		IGMPV4Config bean = new IGMPV4Config();

		bean.igmpUPCVLAN = BizComUtil.getTextShortValue(spIgmpUPCVLAN, (short)-1);
		// The COS value, "-1" to "7", is parsed as a byte and widened to the short field, so "-1"
		// stays -1.
		bean.igmpUPCVLANCOS = (short)Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbIgmpUPCVLANCOS)).byteValue();
		bean.igmpUPCVLANTPID = ONUPortUtils.getUnSignedShortShortValue(spIgmpUPCVLANTPID.getText());
		bean.igmpUPSVLAN = BizComUtil.getTextShortValue(spIgmpUPSVLAN, (short)-1);
		bean.igmpUPSVLANCOS = (short)Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbIgmpUPSVLANCOS)).byteValue();
		bean.igmpUPSVLANTPID = ONUPortUtils.getUnSignedShortShortValue(spIgmpUPSVLANTPID.getText());

		bean.portProfileBindingInfo = this.portProfileBindingInfo;
		bean.onuPortAttributeProfileID = this.onuPortAttributeProfileID;
		// The leave mode is parsed from the selected item's value, one of "0", "1" or "2".
		bean.multicastLeaveMode = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbMulticastLeaveMode));
		bean.reserved = this.reserved;

		return bean;
	}

	/**
	 * Each widget, the leave-mode combo included, is toggled before the panel itself, because
	 * disabling a JPanel does not reach its children.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		spIgmpUPCVLAN.setEnabled(enabled);
		spIgmpUPCVLAN.setEnabled(enabled);
		cbIgmpUPCVLANCOS.setEnabled(enabled);
		spIgmpUPCVLANTPID.setEnabled(enabled);

		spIgmpUPSVLAN.setEnabled(enabled);
		cbIgmpUPSVLANCOS.setEnabled(enabled);
		spIgmpUPSVLANTPID.setEnabled(enabled);

		cbMulticastLeaveMode.setEnabled(enabled);

		super.setEnabled(enabled);
	}
}
