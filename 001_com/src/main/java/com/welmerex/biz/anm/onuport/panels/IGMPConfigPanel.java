/*
 * A Swing panel that edits the IGMP upstream inner (CVLAN) and outer (SVLAN) VLAN settings of an
 * IGMPConfig. Each layer gets an ID field, a COS combo and a TPID field, shown side by side in two
 * bordered sub-panels. setBean fills the widgets from a config and keeps the profile and reserved
 * fields that have no widget. getBean builds a new config from the widgets plus those kept fields,
 * so it should follow setBean; otherwise those fields are still 0 and null.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridLayout;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.onuport.IGMPConfig;

/**
 * IGMP相关配置
 * IGMP上行内层VLAN、COS值、TPID
 * IGMP上行外层VLAN、COS值、TPID
 */
public class IGMPConfigPanel extends JPanel {

	/**
	 * Labels come from the bundle of LANPortSrvBasicPanel, so the IGMPInnerVlan and IGMPOutterVlan
	 * keys must exist there.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);

	// IGMP上行内层/外层VLAN
	private JTextField spIgmpUPCVLAN = BizComUtil.createNumberRangeTipTextField(1, 4085);
	private JComboBox cbIgmpUPCVLANCOS;
	private JTextField spIgmpUPCVLANTPID = BizComUtil.createNumberRangeTipTextField(1, 65534);

	private JTextField spIgmpUPSVLAN = BizComUtil.createNumberRangeTipTextField(1, 4085);
	private JComboBox cbIgmpUPSVLANCOS;
	private JTextField spIgmpUPSVLANTPID = BizComUtil.createNumberRangeTipTextField(1, 65534);

	/**
	 * These five fields have no widget; they are held only so getBean can hand back what setBean
	 * received.
	 */
	private byte portProfileBindingInfo;// 端口profile绑定信息
	private byte onuPortAttributeProfileID;
	private byte ctcONUPortSpeedLimitProfile;
	private byte bandwidthProfileID;
	private byte[] reserved;

	/**
	 * IGMP相关配置
	 */
	public IGMPConfigPanel() {
		super();

		Vector<NameValue> vecCos = new Vector<NameValue>();

		// The first COS entry has an empty label and the value "-1", meaning no COS chosen;
		// entries 0 to 7 follow with label equal to value, so Byte.valueOf in getBean always gets
		// a string in -1..7.
		vecCos.add(new NameValue("", "-1"));

		for (int i = 0; i < 8; i++) {
			vecCos.add(new NameValue("" + i, "" + i));
		}

		// Both combo boxes are built from the same Vector, but each constructor call creates its
		// own model, so their selections stay separate.
		cbIgmpUPCVLANCOS = new JComboBox(vecCos);
		cbIgmpUPSVLANCOS = new JComboBox(vecCos);

		this.setLayout(new GridLayout(1, 2));
		this.add(createVLANPanel(bundle.getString("IGMPInnerVlan"), "CVLAN ID", spIgmpUPCVLAN, "CVLAN COS",
				cbIgmpUPCVLANCOS, "CVLAN TPID", spIgmpUPCVLANTPID));

		this.add(createVLANPanel(bundle.getString("IGMPOutterVlan"), "SVLAN ID", spIgmpUPSVLAN, "SVLAN COS",
				cbIgmpUPSVLANCOS, "SVLAN TPID", spIgmpUPSVLANTPID));

	}

	/**
	 * Builds a form of label/widget pairs (ID, COS, TPID) in rows 1, 3 and 5, with the widget
	 * column growing to fill the width, and wraps it in a titled round-cornered border.
	 */
	private JComponent createVLANPanel(String title, String titleId, JTextField spId, String titleCos, JComboBox cbCos,
			String titleTPId, JTextField spTPId) {
		FormLayout formLayout = new FormLayout("p,3dlu,p:g", "p,3dlu,p,3dlu,p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		panBuilder.addLabel(titleId, ccLabel.xy(1, 1), spId, cc.xy(3, 1));
		panBuilder.addLabel(titleCos, ccLabel.xy(1, 3), cbCos, cc.xy(3, 3));
		panBuilder.addLabel(titleTPId, ccLabel.xy(1, 5), spTPId, cc.xy(3, 5));

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);

	}

	public void setBean(IGMPConfig config) {
		BizComUtil.setTextIntValue(spIgmpUPCVLAN, config.igmpUPCVLAN);
		// COS is matched by its string value, so a byte of -1 selects the empty entry and 3
		// selects the entry "3".
		MiscUtils.setComboBoxSelectedValue(cbIgmpUPCVLANCOS, config.igmpUPCVLANCOS + "");
		BizComUtil.setTextIntValue(spIgmpUPCVLANTPID, config.igmpUPCVLANTPID);

		BizComUtil.setTextIntValue(spIgmpUPSVLAN, config.igmpUPSVLAN);
		MiscUtils.setComboBoxSelectedValue(cbIgmpUPSVLANCOS, config.igmpUPSVLANCOS + "");
		BizComUtil.setTextIntValue(spIgmpUPSVLANTPID, config.igmpUPSVLANTPID);

		this.portProfileBindingInfo = config.portProfileBindingInfo;
		this.onuPortAttributeProfileID = config.onuPortAttributeProfileID;
		this.ctcONUPortSpeedLimitProfile = config.ctcONUPortSpeedLimitProfile;
		this.bandwidthProfileID = config.bandwidthProfileID;
		this.reserved = config.reserved;
	}

	public IGMPConfig getBean() {
		IGMPConfig bean = new IGMPConfig();

		// -1 is passed as the default for the VLAN ID, the same value the COS combo uses for its
		// empty entry.
		bean.igmpUPCVLAN = BizComUtil.getTextShortValue(spIgmpUPCVLAN, (short) -1);
		bean.igmpUPCVLANCOS = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbIgmpUPCVLANCOS));
		// The TPID field accepts up to 65534, which is past the signed short range, so it is
		// converted through ONUPortUtils rather than getTextShortValue.
		bean.igmpUPCVLANTPID = ONUPortUtils.getUnSignedShortShortValue(spIgmpUPCVLANTPID.getText());
		bean.igmpUPSVLAN = BizComUtil.getTextShortValue(spIgmpUPSVLAN, (short) -1);
		bean.igmpUPSVLANCOS = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbIgmpUPSVLANCOS));
		bean.igmpUPSVLANTPID = ONUPortUtils.getUnSignedShortShortValue(spIgmpUPSVLANTPID.getText());

		bean.portProfileBindingInfo = this.portProfileBindingInfo;
		bean.onuPortAttributeProfileID = this.onuPortAttributeProfileID;
		bean.ctcONUPortSpeedLimitProfile = this.ctcONUPortSpeedLimitProfile;
		bean.bandwidthProfileID = this.bandwidthProfileID;
		bean.reserved = this.reserved;
		return bean;
	}

	/**
	 * Each editable widget is toggled as well as the panel itself, because disabling a JPanel does
	 * not disable its children.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (spIgmpUPCVLAN != null)
			spIgmpUPCVLAN.setEnabled(enabled);
		if (spIgmpUPCVLAN != null)
			spIgmpUPCVLAN.setEnabled(enabled);
		if (cbIgmpUPCVLANCOS != null)
			cbIgmpUPCVLANCOS.setEnabled(enabled);
		if (spIgmpUPCVLANTPID != null)
			spIgmpUPCVLANTPID.setEnabled(enabled);

		if (spIgmpUPSVLAN != null)
			spIgmpUPSVLAN.setEnabled(enabled);
		if (cbIgmpUPSVLANCOS != null)
			cbIgmpUPSVLANCOS.setEnabled(enabled);
		if (spIgmpUPSVLANTPID != null)
			spIgmpUPSVLANTPID.setEnabled(enabled);

		super.setEnabled(enabled);
	}
}
