/*
 * Edits the TDM mapping of an ONU E1 port for AN5516 and AN5116 devices. The constructor lays out
 * a form with the ONU-side E1 number, TDM card slot, local E1 number and two jitter buffer fields.
 * On each setComponentValue the TDM board list is loaded once from the data provider's network
 * element, then fields are filled by bean type: AN5516 shows the jitter buffers, while AN5116
 * hides them and lazily adds an in-use checkbox. getObject builds a new bean for the remembered
 * type from the current field values, so setComponentValue must run first. The pane is disabled
 * whenever the provider reports the RMS state as enabled.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.E1ProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;

public class E1PortTabpane extends AbstractDetailComponent<BaseDataBean> {

    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private JTextField txtONUEndE1NO;
    private JComboBox cbTDMCardSlotNO;
    private JTextField spLocaleEndE1NO;
    private JLabel lblRemote;
    private JLabel lblLocale;
    private JTextField spRemoteJitterBuffer;
    private JTextField spLocaleJitterBuffer;
    private E1ProtocalType protocalType;
    private JCheckBox cbxInUse;
    private JPanel panContent;
    private JPanel panConfig;
    /**
     * Holds NameValue entries for TDM boards; an empty model is what setComponentValue treats as
     * "boards not yet loaded".
     */
    private DefaultComboBoxModel tdmComboBoxModel = new DefaultComboBoxModel<NameValue>();

    public E1PortTabpane() {
        super(1);
        txtONUEndE1NO = new JTextField();
        txtONUEndE1NO.setEnabled(false);

        tdmComboBoxModel = new DefaultComboBoxModel<NameValue>();
        cbTDMCardSlotNO = new JComboBox<NameValue>(tdmComboBoxModel);

        // Input ranges: local E1 number 1 to 63, and both jitter buffers 4 to 64.
        spLocaleEndE1NO = BizComUtil.createNumberRangeTipTextField(1L, 63L);
        spRemoteJitterBuffer = BizComUtil.createNumberRangeTipTextField(4L, 64L);
        spLocaleJitterBuffer = BizComUtil.createNumberRangeTipTextField(4L, 64L);
        lblRemote = new JLabel(bundle.getString("RemoteJitterBuffer"));
        lblLocale = new JLabel(bundle.getString("LoaclJitterBuffer"));

        // Column 1 holds labels, a 6dlu gap follows, and column 3 grows; rows alternate content
        // and 3dlu gaps, so components sit only on rows 1, 3, 5, 7 and 9.
        FormLayout formLayout = new FormLayout("p,6dlu,p:g",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        panBuilder.addLabel(bundle.getString("PortNo"), ccLabel.xy(1, 1), txtONUEndE1NO, cc.xy(3, 1));
        panBuilder.addLabel(bundle.getString("TDMSlotNo"), ccLabel.xy(1, 3), cbTDMCardSlotNO, cc.xy(3, 3));
        panBuilder.addLabel(bundle.getString("TDME1No"), ccLabel.xy(1, 5), spLocaleEndE1NO, cc.xy(3, 5));
        panBuilder.add(lblRemote, ccLabel.xy(1, 7));
        panBuilder.add(spRemoteJitterBuffer, cc.xy(3, 7));
        panBuilder.add(lblLocale, ccLabel.xy(1, 9));
        panBuilder.add(spLocaleJitterBuffer, cc.xy(3, 9));
        panConfig = panBuilder.getPanel();

        panContent = new JPanel(new BorderLayout());
        panContent.add(panConfig, BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setLayout(new BorderLayout());
        this.add(panContent, BorderLayout.NORTH);
    }

    @Override
    public void setComponentValue(BaseDataBean obj) {
        // Boards load only while the model is empty, so a network element with no TDM boards is
        // queried again on every call.
        if (tdmComboBoxModel.getSize() == 0) {
            this.loadTDMBoards();
        }

        if (obj instanceof E1ServicePort_5516) {
            protocalType = E1ProtocalType.TYPE_AN5516;
            E1ServicePort_5516 data = (E1ServicePort_5516) obj;
            //add
            if (data.onuEndE1NO == 0) {
                data.onuEndE1NO = Short.valueOf(getCurrentObjectId().toString());
            }

            this.txtONUEndE1NO.setText(data.onuEndE1NO + "");
            // The slot is matched by its string form; when no entry matches (index -1), the entry
            // "0" is selected instead, so slot 12 with no such board selects "0" if present.
            int index = MiscUtils.setComboBoxSelectedValue(cbTDMCardSlotNO, data.tdmCardSlotNO + "");
            if (index == -1) {
                MiscUtils.setComboBoxSelectedValue(cbTDMCardSlotNO, "0");
            }
            BizComUtil.setTextIntValue(spLocaleEndE1NO, data.localeEndE1NO);
            BizComUtil.setTextIntValue(spRemoteJitterBuffer, data.remoteJitterBuffer);
            BizComUtil.setTextIntValue(spLocaleJitterBuffer, data.localeJitterBuffer);
            // The jitter rows are made visible again here because an earlier AN5116 bean may have
            // hidden them.
            lblRemote.setVisible(true);
            lblLocale.setVisible(true);
            spRemoteJitterBuffer.setVisible(true);
            spLocaleJitterBuffer.setVisible(true);

            ONUPortBizTopComponent onuTc = (ONUPortBizTopComponent) getTc();
            ONUBizDataProvider provider = (ONUBizDataProvider) onuTc.getDataProvider();

            if (provider.isRmsStateEnable()) {
                setEnabled(false);
            }
        } else if (obj instanceof E1ServicePort_5116) {
            // The in-use checkbox is created only on the first AN5116 bean and added to
            // panContent, then linked through ONUPortUtils to txtONUEndE1NO and panConfig.
            if (cbxInUse == null) {
                cbxInUse = ONUPortUtils.createPortInUseCheckBox(panContent);
                ONUPortUtils.setCheckBoxsRelated(cbxInUse, new JToggleButton[]{}, 
                        new JComponent[]{txtONUEndE1NO}, panConfig);
            }
            protocalType = E1ProtocalType.TYPE_AN5116;
            E1ServicePort_5116 data = (E1ServicePort_5116) obj;
            //add
            if (data.onuEndE1NO == 0) {
                data.onuEndE1NO = Byte.valueOf(getCurrentObjectId().toString());
                cbxInUse.setSelected(false);
            } else {
                cbxInUse.setSelected(true);
            }

            this.txtONUEndE1NO.setText(data.onuEndE1NO + "");
            int index = MiscUtils.setComboBoxSelectedValue(cbTDMCardSlotNO, data.tdmCardSlotNO + "");
            if (index == -1) {
                MiscUtils.setComboBoxSelectedValue(cbTDMCardSlotNO, "0");
            }
            BizComUtil.setTextIntValue(spLocaleEndE1NO, data.localeEndE1NO);
            // AN5116 ports have no jitter buffers, so both labels and fields are hidden.
            lblRemote.setVisible(false);
            lblLocale.setVisible(false);
            spRemoteJitterBuffer.setVisible(false);
            spLocaleJitterBuffer.setVisible(false);

            //prepared for add operation.
            MiscUtils.fireCheckBoxActionlisteners(cbxInUse);

            ONUPortBizTopComponent onuTc = (ONUPortBizTopComponent) getTc();
            ONUBizDataProvider provider = (ONUBizDataProvider) onuTc.getDataProvider();

            if (provider.isRmsStateEnable()) {
                setEnabled(false);
            }
        }
    }

    /**
     * Every board returned for the provider's network element id is appended to the combo model.
     */
    private void loadTDMBoards() {
        ONUPortBizTopComponent onuTc = (ONUPortBizTopComponent) getTc();
        ONUBizDataProvider provider = (ONUBizDataProvider) onuTc.getDataProvider();
        int neId = provider.getOntBean().getNeId();
        for (NameValue nv : ONUPortUtils.getTDMBoardsByNe(neId)) {
            tdmComboBoxModel.addElement(nv);
        }
    }

    @Override
    public BaseDataBean getObject() {
        if (protocalType == E1ProtocalType.TYPE_AN5516) {
            E1ServicePort_5516 data = new E1ServicePort_5516();
            // The ONU-side number and the selected slot text are parsed as shorts and throw
            // NumberFormatException if not numeric; getTextValue is passed 0 for the local E1
            // number and 32 for each jitter buffer as its second argument.
            data.onuEndE1NO = Short.valueOf(txtONUEndE1NO.getText());
            data.localeEndE1NO = BizComUtil.getTextValue(spLocaleEndE1NO, Short.valueOf("0")).shortValue();
            data.tdmCardSlotNO = Short.valueOf(MiscUtils.getComboBoxSelectedValue(cbTDMCardSlotNO));
            data.localeJitterBuffer = BizComUtil.getTextValue(spLocaleJitterBuffer, Short.valueOf("32")).shortValue();
            data.remoteJitterBuffer = BizComUtil.getTextValue(spRemoteJitterBuffer, Short.valueOf("32")).shortValue();
            return data;
        } else if (protocalType == E1ProtocalType.TYPE_AN5116) {
            E1ServicePort_5116 data = new E1ServicePort_5116();
            data.onuEndE1NO = Byte.valueOf(txtONUEndE1NO.getText());
            // When the port is not in use, -1 is sent for both local E1 number and TDM slot, while
            // the ONU-side number is still read from the text field.
            if (cbxInUse.isSelected()) {
                data.localeEndE1NO = BizComUtil.getTextValue(spLocaleEndE1NO, Byte.valueOf("0")).byteValue();
                data.tdmCardSlotNO = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbTDMCardSlotNO));
            } else {
                data.localeEndE1NO = -1;
                data.tdmCardSlotNO = -1;
            }

            return data;
        } else {
            return null;
        }
    }

    public JTextField getNameTextField() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean checkValidation() {
        return true;
    }

    public String getTName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clear() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setEnabled(boolean bln) {
        super.setEnabled(bln);
        if (txtONUEndE1NO != null) {
            this.txtONUEndE1NO.setEnabled(bln);
        }
        if (cbTDMCardSlotNO != null) {
            this.cbTDMCardSlotNO.setEnabled(bln);
        }
        if (spLocaleEndE1NO != null) {
            this.spLocaleEndE1NO.setEnabled(bln);
        }
        if (spRemoteJitterBuffer != null) {
            this.spRemoteJitterBuffer.setEnabled(bln);
        }
        if (spLocaleJitterBuffer != null) {
            this.spLocaleJitterBuffer.setEnabled(bln);
        }
        // cbxInUse stays null until the first AN5116 bean arrives, hence its own null check.
        if (cbxInUse != null) {
            this.cbxInUse.setEnabled(bln);
        }
    }
}
