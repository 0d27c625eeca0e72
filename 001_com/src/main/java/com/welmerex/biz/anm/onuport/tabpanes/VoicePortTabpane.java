/*
 * Builds a Swing detail pane that shows and edits one ONU voice port, for three bean shapes:
 * VoicePort_5516, VoicePort_5116 and VoicePortCommonUnQinQ. setComponentValue fills the user-index
 * list from the provider's NGN and V5 maps the first time it runs. It then copies the bean into
 * the controls and records the protocol type. getObject reads the controls back into a new bean of
 * that recorded type, and checkValidation passes that bean to OnuportValidator. Choosing a user
 * index runs MyPropertyChangeListener, which builds a preview text and can narrow the SVLAN ID
 * range parsed from it; vlanRangeNarrowed and vlanValidater let the next selection undo that
 * narrowing.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.VoiceProtocalType;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.controls.AbstractRadioPanel;
import com.welmerex.component.dropdowntree.SearchComboBox;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import lanmeza.onuport.NGNUserDataItem;
import lanmeza.onuport.NGNUserDataItemV4;
import lanmeza.onuport.NGNUserDataPortItemV4;
import lanmeza.onuport.V5UplinkedVoiceItem;
import lanmeza.onuport.VoicePortCommon;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;

/**
 * Voice port detail tab pane
 */
public class VoicePortTabpane extends AbstractDetailComponent<BaseDataBean> {

    /**
     * Label, preview and message texts all come from the bundle that belongs to
     * LANPortSrvBasicPanel.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private JTextField txtPortNO;
    private SearchComboBox cbUserIndex;
    private JTextArea txtUserPreview;
    private JTextField spSignalVLANID;
    private JCheckBox cbxSlienceSwitch;
    private JCheckBox cbxEchoCancel;
    private VoiceCodeModePanel voiceCodeModePanel;
    private FaxControlModePanel faxControlModePanel;
    private BillingTypePanel billingTypePanel;
    private FaxModePanel faxModePanel;
    private DTMFModePanel dTMFModePanel;
    private JTextField spInputGain;
    private JTextField spOutputGain;
    private JCheckBox cbxSvlanState;
    private JComboBox cbSvlancos;
    private JComboBox cbCvlancos;
    private JTextField spVLANID;
    /**
     * Set only by setComponentValue. getObject uses it to choose which bean class to build, and
     * returns null while it is still unset.
     */
    private VoiceProtocalType voiceProtocalType;
    private JPanel panelSvlan;
    /**
     * Created lazily the first time a VoicePort_5116 or VoicePortCommonUnQinQ bean is shown; it
     * stays null while only VoicePort_5516 beans have been shown.
     */
    private JCheckBox cbxInUse;// for 5116
    /**
     * panContent and panConfig are passed to ONUPortUtils when the in-use check box is created and
     * linked.
     */
    private JPanel panContent;
    private JPanel panConfig;

    /**
     * Upper bound of both VLAN fields. The AN5516 special validator in the constructor is
     * installed only while this is still 4085.
     */
    private int maxVlan = 4085;

    /**
     * True while spVLANID holds a range parsed from the preview text. The listener clears it and
     * restores the default range before it parses a new one.
     */
    private boolean vlanRangeNarrowed = false;

    /**
     * The AN5516 SVLAN validator (1..4085, 4090, 4091) that a narrowed range replaces; null on
     * other NE types.
     */
    private NumberRangeValidater vlanValidater;
    
    /**
     * Creates every control and lays out the form. The provider must be an ONUBizDataProvider,
     * because its NE id decides whether the AN5516 VLAN validator replaces the plain range fields.
     */
    public VoicePortTabpane(int displayMode, AbstractDataProvider dataProvider) {
        super(1);
        // In test mode the bound becomes 4096, so the check at the AN5516 branch fails and both
        // VLAN fields keep a plain 0..4096 range.
        if (PlatFormLoaderFilter.isTestEnabled()) {
            maxVlan = 4096;
        }

        this.txtPortNO = new JTextField();
        this.txtPortNO.setEnabled(false);
        this.cbUserIndex = new SearchComboBox(new Vector<NameValue>(0));
        // Every change of the "selectedvalue" property rebuilds the preview and the VLAN state
        // through MyPropertyChangeListener.
        this.cbUserIndex.addPropertyChangeListener("selectedvalue", new MyPropertyChangeListener());
        this.txtUserPreview = new JTextArea();
        this.txtUserPreview.setEditable(false);
        txtUserPreview.setRows(2);

        // Default signal VLAN field with range 0..maxVlan; on AN5516 NEs it is replaced below
        // before it is added to any panel.
        this.spSignalVLANID = BizComUtil.createNumberRangeTipTextField(0L, maxVlan);

        this.cbxSlienceSwitch = JCheckBoxFactory.createCheckBox(bundle.getString("SlienceSp"));
        this.cbxEchoCancel = JCheckBoxFactory.createCheckBox(bundle.getString("EchoCancel"));

        this.voiceCodeModePanel = new VoiceCodeModePanel();
        this.faxControlModePanel = new FaxControlModePanel();
        this.billingTypePanel = new BillingTypePanel();
        this.faxModePanel = new FaxModePanel();
        this.dTMFModePanel = new DTMFModePanel();

        // Input and output gain both accept -32..32, which fits the byte fields that getComValue
        // writes.
        this.spInputGain = BizComUtil.createNumberRangeTipTextField(-32L, 32L);
        this.spOutputGain = BizComUtil.createNumberRangeTipTextField(-32L, 32L);

        this.cbxSvlanState = JCheckBoxFactory.createCheckBox(bundle.getString("Enable"));

        Vector<NameValue> vecCos = ONUPortUtils.createCosOption();
        this.cbCvlancos = new JComboBox(vecCos);
        this.cbSvlancos = new JComboBox(vecCos);
        this.spVLANID = BizComUtil.createNumberRangeTipTextField(0L, maxVlan);

        ONUBizDataProvider provider =(ONUBizDataProvider) dataProvider;
        {
            // The NE type is looked up from the ONT's NE id; only an AN5516 series type gets the
            // special validator.
            int neid =provider.getOntBean().getNeId();
            NEBean nebean = NeObjectUtil.getNEBean(neid);
            if(maxVlan == 4085 && NeObjectUtil.isAN5516Series(nebean.getNeType())){
                // AN5516 also accepts the special VLANs 4090 and 4091
                NumberRangeValidater validate = new NumberRangeValidater(1,4085){
                    public boolean accept(String val) {
                        // The pattern only checks that the text is a whole number, such as
                        // "4090". The range test below decides, so 4088 and 0 are rejected while
                        // 4091 passes.
                        PatternValidater pv = new PatternValidater("-?(0|[1-9]\\d*)$");
                        if(pv.accept(val)){
                            // The pattern also allows a leading minus, so "-5" is parsed and then
                            // rejected by the range test.
                            Double numVal = Double.parseDouble(val);
                            if( (numVal >= 1 && numVal <= 4085) || 4090 == numVal.doubleValue() || 4091 == numVal.doubleValue()){
                                return true;
                            }
                        }
                        return false;
                    }
                };
                // Replaces the field created earlier. The minVal, maxVal and ctooltip client
                // properties carry the same bounds as the validator.
                this.spSignalVLANID = new TipTextField(validate,null);
                this.spSignalVLANID.putClientProperty("minVal", 1);
                this.spSignalVLANID.putClientProperty("maxVal", 4091);
                this.spSignalVLANID.putClientProperty("ctooltip", "[1,4085][4090,4091]");
                
                // spVLANID shares the same validator instance. It is kept in vlanValidater so that
                // the listener can put it back after a narrowed range has replaced it.
                this.spVLANID= new TipTextField(validate,null);
                vlanValidater = validate;
                this.spVLANID.putClientProperty("minVal", 1);
                this.spVLANID.putClientProperty("maxVal", 4091);
                this.spVLANID.putClientProperty("ctooltip", "[1,4085][4090,4091]");
            }
        }

        // Voice codec and fax control sit side by side. The fax control panel may later be removed
        // from this row when the QinQ switch is closed.
        JPanel panRaA = new JPanel(new GridLayout(1, 2));
        panRaA.add(voiceCodeModePanel);
        panRaA.add(faxControlModePanel);

        JPanel panRaB = new JPanel(new GridLayout(1, 2));
        panRaB.add(dTMFModePanel);
        panRaB.add(faxModePanel);

        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        // Two label and field pairs per row; the 20dlu column separates the left pair from the
        // right pair.
        FormLayout formGain = new FormLayout("p,6dlu,p:g,20dlu,p,6dlu,p:g", "p");
        PanelBuilder panGain = new PanelBuilder(formGain);
        panGain.addLabel(bundle.getString("InputGain"), ccLabel.xy(1, 1), spInputGain, cc.xy(3, 1));
        panGain.addLabel(bundle.getString("OutputGain"), ccLabel.xy(5, 1), spOutputGain, cc.xy(7, 1));

        FormLayout formSVLAN = new FormLayout("p,6dlu,p:g,20dlu,p,6dlu,p:g", "p,3dlu,p");
        PanelBuilder panSVLAN = new PanelBuilder(formSVLAN);
        panSVLAN.add(cbxSvlanState, cc.xyw(1, 1, 3));
        panSVLAN.addLabel(bundle.getString("OutterCos"), ccLabel.xy(5, 1), cbSvlancos, cc.xy(7, 1));
        panSVLAN.addLabel("SVLAN ID", ccLabel.xy(1, 3), spVLANID, cc.xy(3, 3));
        panSVLAN.addLabel(bundle.getString("InnerCos"), ccLabel.xy(5, 3), cbCvlancos, cc.xy(7, 3));
        this.panelSvlan = panSVLAN.getPanel();

        // A single form column with 21 rows, where the even rows are 3dlu gaps. Content is placed
        // on odd rows 1 to 19.
        FormLayout formLayout = new FormLayout("p,6dlu,p:g",
            "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        panBuilder.addLabel(bundle.getString("PortNo"), ccLabel.xy(1, 1), txtPortNO, cc.xy(3, 1));
        panBuilder.addLabel(bundle.getString("UserIndex"), ccLabel.xy(1, 3), cbUserIndex, cc.xy(3, 3));
        panBuilder.add(new JScrollPane(txtUserPreview), cc.xyw(1, 5, 3));
        panBuilder.addLabel(bundle.getString("VLANID"), ccLabel.xy(1, 7), spSignalVLANID, cc.xy(3, 7));

        // The SVLAN group sits in row 9; setComponentValue hides it when the provider's 5116 QinQ
        // switch is off.
        panBuilder.add(MiscUtils.addRoundCornerBorder(panelSvlan, bundle.getString("SvlanSetting")), cc.xyw(1, 9, 3));

        panBuilder.add(this.cbxSlienceSwitch, cc.xy(1, 11));
        panBuilder.add(this.cbxEchoCancel, cc.xy(3, 11));

        panBuilder.add(panRaA, cc.xyw(1, 13, 3));
        panBuilder.add(panRaB, cc.xyw(1, 15, 3));

        panBuilder.add(MiscUtils.addRoundCornerBorder(panGain.getPanel(), bundle.getString("GainSetting")), cc.xyw(1, 17, 3));
        panBuilder.add(MiscUtils.addRoundCornerBorder(billingTypePanel, bundle.getString("billingType")),cc.xyw(1, 19, 3));

        panConfig = panBuilder.getPanel();
        panContent = new JPanel(new BorderLayout());
        panContent.add(panConfig, BorderLayout.CENTER);
        final JScrollPane scrollPane = new JScrollPane(panContent);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setPreferredSize(new Dimension(300, 300));
        // On each resize the scroll pane's preferred height follows the pane's height minus 50,
        // with the width fixed at 300, and the UI is refreshed.
        addComponentListener(new ComponentListener() {

            public void componentResized(ComponentEvent e) {
                Dimension dim = getSize();
                scrollPane.setPreferredSize(new Dimension(300, (int) dim.getHeight() - 50));
                updateUI();
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
            }

            public void componentHidden(ComponentEvent e) {
            }
        });

        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setLayout(new BorderLayout());
        // Placed at NORTH, so the scroll pane keeps the preferred height that the resize listener
        // sets.
        this.add(scrollPane, BorderLayout.NORTH);
    }

    /**
     * Runs on selection changes and is also called directly with a null event by setComValue; the
     * event itself is never read.
     */
    class MyPropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            ONUPortBizTopComponent onPortTC = (ONUPortBizTopComponent) getTc();
            ONUBizDataProvider dataProvider = (ONUBizDataProvider) onPortTC.getDataProvider();

            // With no selection, nothing changes: the preview, the VLAN bounds and the enabled
            // states stay as they were.
            Object selObj = cbUserIndex.getSelectValue();
            if (null == selObj) {
                return;
            }
            // The selected value is the user index as text; "0" is the entry that stands for no
            // user.
            long selUserIndex = Long.valueOf(selObj.toString());
            String preTxt = null;
            // For a nonzero index, any text returned here becomes the preview and skips the NGN
            // and V5 lookups. Index 0 instead clears the signal VLAN field.
            if (selUserIndex != 0) {
                preTxt = OnuportValidator.getPhoneNumberUsedInfo(dataProvider.getMapUsedUserIndex(), dataProvider.getOntBean().getId(), Byte.valueOf(txtPortNO.getText()), selUserIndex);
            } else {
                spSignalVLANID.setText("");
            }

            int vlanMin = 0;
            int vlanMax = maxVlan;
 
            // Re-enables the five VLAN controls first, because setNgnV4RelatedInfo may have
            // disabled them for the previous selection.
            BizComUtil.enableComponents(true, new JComponent[]{spSignalVLANID, spVLANID, cbxSvlanState, cbSvlancos, cbCvlancos});
            // Undoes a previous narrowing before any new range is parsed, so a selection with no
            // range shows the default bounds again.
            if (vlanRangeNarrowed) {
                if (vlanValidater != null) {
                    // back to the AN5516 validator and bounds the constructor set
                    ((TipTextField) spVLANID).clearValidaters();
                    ((TipTextField) spVLANID).addValidater(vlanValidater);
                    spVLANID.putClientProperty("minVal", 1);
                    spVLANID.putClientProperty("maxVal", 4091);
                    spVLANID.putClientProperty("ctooltip", "[1,4085][4090,4091]");
                } else {
                    // On NE types without the AN5516 validator, the default range is 0..maxVlan.
                    BizComUtil.changeTextNumberRange(spVLANID, vlanMin, vlanMax);
                }
                vlanRangeNarrowed = false;
            }
            
            // The NGN and V5 lookups run only when no text came from getPhoneNumberUsedInfo, which
            // includes the case of index 0.
            if (null == preTxt) {
                 boolean isNGN = true; 
                 // Missing capability data leaves isNGN true; otherwise only voice config version
                 // 1 takes the V4 path. checkValidation and setComponentValue make the same
                 // choice.
                 DeviceCapabilityBean capBean = NmWindowManager.getDefault().getNmFrame(dataProvider.getOntBean().getNeId()).getObjectService().getData(DeviceCapabilityBean.class);
                 if(capBean!=null){
                    if(capBean.getCapability() != null){
                        isNGN= capBean.getCapability().getVoiceCfgVersion()== 1;
                    }
                } 
                if (isNGN) {  
                    preTxt = getNGNPrevieTextV4(dataProvider, selUserIndex);
                    // For a real index, the V4 item's VLAN and COS settings are also copied into
                    // the controls and may lock them.
                    if(0!= selUserIndex){
                        setNgnV4RelatedInfo(dataProvider,selUserIndex);
                    }
                    
                } else { 
                   preTxt = getNGNPrevieText(dataProvider, selUserIndex);
                }  
                // When no NGN text exists the V5 text is used. V5 text carries no VLAN range, so
                // no narrowing happens on that path.
                if (null == preTxt) {
                    preTxt = getV5PrevieText(dataProvider, selUserIndex);
                } else {
                    // The SVLAN range is read from the "digits-digits" run that follows the VLAN
                    // range label. For example, "...100-200" gives vlanMin 100 and vlanMax
                    // 200, and only spVLANID is narrowed. The interface name cannot hold '-'
                    // because of getGeneString, but the end-user name is not filtered.
                    Pattern patRange = Pattern.compile(Pattern.quote(bundle.getString("VLANRange")) + "(\\d+)-(\\d+)");
                    // Pattern.quote makes the label match literally. Only the first match counts,
                    // and an empty range text means no match, so the default bounds stay.
                    Matcher matcher = patRange.matcher(preTxt);
                    if (matcher.find()) {
                        vlanMin = Integer.valueOf(matcher.group(1));
                        vlanMax = Integer.valueOf(matcher.group(2));
                        // This replaces the field's range check, including the AN5516 validator,
                        // which is why the next selection re-adds vlanValidater.
                        BizComUtil.changeTextNumberRange(spVLANID, vlanMin, vlanMax);
                        vlanRangeNarrowed = true;
                    }
                }
            }
            // A null preview, for example when the index is in no map, shows as empty text.
            txtUserPreview.setText(preTxt == null ? "" : preTxt);
        }
    }

    /**
     * Builds the preview for the older NGN map, or returns null when the index is absent so that
     * the caller falls back to V5. The VLAN range is keyed by the service name up to its first
     * '@', so "sip1@x" looks up "sip1". An unknown key gives an empty range.
     */
    private String getNGNPrevieText(ONUBizDataProvider dataProvider, long userIndex) {
        NGNUserDataItem item = dataProvider.getMapVoiceUserIndexNGN().get(userIndex);
        if (null == item) {
            return null;
        }
        String range = dataProvider.getMapVlanIdRange().get(item.getserviceName().split("@")[0]);
        String interfaceName = getGeneString(item);
        if (null == range) {
            range = "";
        }
        // Space-separated labelled parts: interface, IP, end user, and last the VLAN range that
        // the listener's pattern reads.
        return bundle.getString("NGNInterface") + interfaceName + " " + bundle.getString("IP") + item.onuPublicIP.getIP() + " " + bundle.getString("EndUser") + item.getendPointUserName() + " " + bundle.getString("VLANRange") + range;
    }

       /**
        * V4 preview. The end user name comes from the first port item whose telephoneNo equals the
        * index, and is "" when no port item matches. The IP is taken through getStrIP instead of
        * getIP.
        */
       private String getNGNPrevieTextV4(ONUBizDataProvider dataProvider, Long userIndex) {
        NGNUserDataItemV4 item = dataProvider.getMapVoiceUserIndexNGNV4().get(userIndex);
        if (null == item) {
            return null;
        }
        
        String endPointUserName = "";
        String interfaceName = getGeneString(item);
        for (NGNUserDataPortItemV4 portItem : item.portItems) {
            if (portItem.telephoneNo == userIndex) {
                endPointUserName = portItem.getendPointUserName();
                break;
            }
        }
        // Every entry is copied by name. The range below is found only if an entry's name equals
        // the service-name prefix; otherwise it stays "".
        Map<NameValue, String> mapVlanIdRangeV4 = dataProvider.getMapVlanIdRangeV4();
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<NameValue, String> mapEntry : mapVlanIdRangeV4.entrySet()) {
            // Null keys are skipped by this check. When two keys share a name, the entry iterated
            // last wins.
            if (mapEntry.getKey() instanceof NameValue) {
                NameValue name = mapEntry.getKey();
                map.put((name).name, mapEntry.getValue().toString());
            }
        }
        // split("@")[0] gives the whole name when there is no '@'.
        String range = map.get(item.getserviceName().split("@")[0]);

        if (null == range) {
            range = "";
        }
        return bundle.getString("NGNInterface") + interfaceName + " " + bundle.getString("IP") + item.onuPublicIP.getStrIP() + " " + bundle.getString("EndUser") + endPointUserName + " " + bundle.getString("VLANRange") + range;
    }

    /**
     * Returns the longest leading run of the service name's bytes that are ASCII letters, digits,
     * '@' or '_', stopping at the first other byte. For example, "sip-1@a" gives "sip". Any object
     * that is not an NGNUserDataItemV4 is cast to NGNUserDataItem.
     */
    public String getGeneString(Object obj) {
        byte[] nameByte = null;
        
        if (obj instanceof NGNUserDataItemV4) {
            NGNUserDataItemV4 item = (NGNUserDataItemV4) obj;
            nameByte = item.getserviceName().getBytes();
        }else{
            NGNUserDataItem itemV =(NGNUserDataItem) obj;
            nameByte = itemV.getserviceName().getBytes();
        }
        
        List<Byte> listByte = new ArrayList<Byte>();
        String matchString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890@_";
        for (int i = 0; i < nameByte.length; i++) {
            byte b = nameByte[i];
            // A byte of 0x80 or above casts to a char outside the allowed set, so any non-ASCII
            // byte ends the run.
            char c = (char) b;
            if (!matchString.contains(c + "")) {
                break;
            }
            listByte.add(b);
        }
        byte[] newByte = new byte[listByte.size()];
        for (int i = 0; i < listByte.size(); i++) {
            newByte[i] = listByte.get(i);
        }
        // Only ASCII bytes reach this point, so decoding with the default charset returns exactly
        // the matched characters.
        return new String(newByte);
    }

    /**
     * Copies one V4 user item's signal VLAN, SVLAN state, SVLAN ID and both COS values into the
     * controls. Nothing happens when the index is not in the V4 map.
     */
    private void setNgnV4RelatedInfo(ONUBizDataProvider dataProvider, Long userIndex) {

        NGNUserDataItemV4 item = dataProvider.getMapVoiceUserIndexNGNV4().get(userIndex);
        if (null == item) {
            return;
        }
        boolean vlanState = item.svlanState == 1;
        short signalVlanId = item.signalVlanId;
        short sVlanId = item.svlanId;
        // The signal VLAN is written in both branches below, even when the other settings are
        // cleared.
        BizComUtil.setTextIntValue(this.spSignalVLANID, signalVlanId);

        // Valid when SVLAN is on and both IDs are non-negative, or when SVLAN is off and the
        // signal ID is non-negative. For example, state 1 with IDs 100 and 200 locks the controls,
        // while state 1 with SVLAN ID -1 clears them.
        if (vlanState && signalVlanId >= 0 && sVlanId >= 0 || !vlanState && signalVlanId >= 0) {
            this.cbxSvlanState.setSelected(vlanState);
            BizComUtil.setTextIntValue(this.spVLANID, sVlanId);
            MiscUtils.setComboBoxSelectedValue(this.cbSvlancos, item.cos1 + "");
            MiscUtils.setComboBoxSelectedValue(this.cbCvlancos, item.cos2 + "");
            // The VLAN controls stay disabled until the listener re-enables them on the next
            // selection.
            BizComUtil.enableComponents(false, new JComponent[]{spSignalVLANID, spVLANID, cbxSvlanState, cbSvlancos, cbCvlancos});
        } else {
            this.cbxSvlanState.setSelected(false);
            BizComUtil.setTextIntValue(this.spVLANID, 0L);
            MiscUtils.setComboBoxSelectedValue(this.cbSvlancos, "");
            MiscUtils.setComboBoxSelectedValue(this.cbCvlancos, "");
            // Fires the SVLAN check box listeners so that the components registered in
            // setComponentValue follow the unchecked state.
            MiscUtils.fireCheckBoxActionlisteners(this.cbxSvlanState);
        }
        this.updateUI();
    }

    /**
     * Builds the V5 preview from the interface name and L3 address, or returns null when the index
     * is absent.
     */
    private String getV5PrevieText(ONUBizDataProvider dataProvider, long userIndex) {
        V5UplinkedVoiceItem item = dataProvider.getMapVoiceUserIndexV5().get(userIndex);
        if (null == item) {
            return null;
        }
        return bundle.getString("V5Interface") + item.getinterfaceName() + " " + bundle.getString("L3Add") + item.l3Address;
    }

    /**
     * The top component is read before the null check, so getTc must already be set even when obj
     * is null.
     */
    public void setComponentValue(BaseDataBean obj) {
        ONUPortBizTopComponent onPortTC = (ONUPortBizTopComponent) getTc();
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) onPortTC.getDataProvider();
        if (null == obj) {
            return;
        }
        // The user-index list is built only while it is empty, so entries come from the provider
        // state at the first call. The first entry is "0", which displays as "0" for
        // VoicePort_5516 and as "" for the other bean types.
        if (0 == this.cbUserIndex.getListSize()) {
            Vector<NameValue> vector = new Vector<NameValue>();
            String zeroDisplayStr = (obj instanceof VoicePort_5516) ? "0" : "";
            vector.addElement(new NameValue(zeroDisplayStr, "0"));
            boolean isNGN = true;  
            DeviceCapabilityBean capBean = NmWindowManager.getDefault().getNmFrame(dataProvider.getOntBean().getNeId()).getObjectService().getData(DeviceCapabilityBean.class);
            if(capBean!=null){
                if(capBean.getCapability() != null){
                    isNGN= capBean.getCapability().getVoiceCfgVersion()== 1;
                }
            }
            if (isNGN) {
                for (Map.Entry<Long, NGNUserDataItemV4> entry : dataProvider.getMapVoiceUserIndexNGNV4().entrySet()) {
                    String userIndex = entry.getKey().toString();
                    NGNUserDataItemV4 ngnItem = entry.getValue();
                    NGNUserDataPortItemV4[] items = ngnItem.portItems;
                    for (NGNUserDataPortItemV4 item : items) {
                        // The label gains the end user name of the first port item whose telephone
                        // number equals the key. For example, index 1001 with user "abc" shows as
                        // "1001[abc]".
                        if (item.telephoneNo == entry.getKey()) {
                            if (!item.getendPointUserName().isEmpty()) {
                                userIndex = userIndex + "[" + item.getendPointUserName().trim() + "]";
                            }
                            break;
                        }
                    }
                    vector.addElement(new NameValue(userIndex, entry.getKey().toString()));
                }
            } else {
                for (Map.Entry<Long, NGNUserDataItem> entry : dataProvider.getMapVoiceUserIndexNGN().entrySet()) {
                    String userIndex = entry.getKey().toString();
                    NGNUserDataItem ngnItem = entry.getValue();
                    String sipPhone = ngnItem.getendPointUserName();
                    if (!sipPhone.isEmpty()) {
                        userIndex = userIndex + "[" + sipPhone + "]";
                    }
                    vector.addElement(new NameValue(userIndex, entry.getKey().toString()));
                }
            }
            // V5 indexes are appended without checking the NGN entries, so an index found in both
            // maps is listed twice.
            for (Long pho : dataProvider.getMapVoiceUserIndexV5().keySet()) {
                vector.addElement(new NameValue(pho.toString(), pho.toString()));
            }
            if (obj instanceof VoicePort_5516) {
                // Registered once, using the type of the first bean: the SVLAN check box governs
                // spVLANID, plus cbSvlancos for the non-5516 types.
                MiscUtils.registeRalatedComponentsWithCheckBox(cbxSvlanState, true, new JComponent[]{spVLANID});
            } else {
                MiscUtils.registeRalatedComponentsWithCheckBox(cbxSvlanState, true, new JComponent[]{spVLANID, cbSvlancos});
            }
            this.cbUserIndex.updateOptions(vector);
            // With the QinQ switch off, the SVLAN, fax control and billing groups are hidden, and
            // fax control is removed from its row. This is also done only once.
            if (!dataProvider.isIs5116QinQSwitchOpen()) {
                this.panelSvlan.setVisible(false);
                this.faxControlModePanel.setVisible(false);
                this.billingTypePanel.setVisible(false);
                this.faxControlModePanel.getParent().remove(this.faxControlModePanel);
            }
        }

        if (obj instanceof VoicePort_5516) {
            this.voiceProtocalType = VoiceProtocalType.TYPE_AN5516;
            VoicePort_5516 data = (VoicePort_5516) obj;

            // A port number of 0 is replaced in the passed bean itself with the current object id,
            // parsed as a byte.
            if (data.basicInfo.portNO == 0) {
                data.basicInfo.portNO = Byte.valueOf(this.getCurrentObjectId().toString());
            }
            setComValue(data.basicInfo);
            faxControlModePanel.setSelectedValues(data.faxControlMode + "");
            billingTypePanel.setSelectedValues(data.billingType + "");
            MiscUtils.setComboBoxSelectedValue(cbSvlancos, data.svlancos + "");
            MiscUtils.setComboBoxSelectedValue(cbCvlancos, data.cvlancos + "");

        } else if (obj instanceof VoicePort_5116) {
            // The in-use check box is linked with the SVLAN check box, the port number field and
            // panConfig when it is created.
            if (cbxInUse == null) {
                cbxInUse = ONUPortUtils.createPortInUseCheckBox(panContent);
                ONUPortUtils.setCheckBoxsRelated(cbxInUse, new JToggleButton[]{cbxSvlanState}, new JComponent[]{txtPortNO}, this.panConfig);
            }
            this.voiceProtocalType = VoiceProtocalType.TYPE_AN5116;
            VoicePort_5116 data = (VoicePort_5116) obj;

            // A stored port number of 0 means the port is not in use, so the check box starts
            // unchecked.
            if (data.basicInfo.portNO == 0) {
                data.basicInfo.portNO = Byte.valueOf(this.getCurrentObjectId().toString());
                cbxInUse.setSelected(false);
            } else {
                cbxInUse.setSelected(true);
            }

            setComValue(data.basicInfo);
            faxControlModePanel.setSelectedValues(data.faxControlMode + "");
            MiscUtils.setComboBoxSelectedValue(cbSvlancos, data.svlancos + "");
            MiscUtils.setComboBoxSelectedValue(cbCvlancos, data.cvlancos + "");

            // Fires the in-use listeners so that the linked components follow the value that was
            // just set.
            MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
        } else if (obj instanceof VoicePortCommonUnQinQ) {

            if (cbxInUse == null) {
                cbxInUse = ONUPortUtils.createPortInUseCheckBox(panContent);

                ONUPortUtils.setCheckBoxsRelated(cbxInUse, new JToggleButton[]{cbxSvlanState}, new JComponent[]{txtPortNO}, this.panConfig);
            }
            this.voiceProtocalType = VoiceProtocalType.TYPE_AN5116_UnQinQ;
            VoicePortCommonUnQinQ data = (VoicePortCommonUnQinQ) obj;
            if (data.portNO == 0) {
                data.portNO = Byte.valueOf(this.getCurrentObjectId().toString());
                cbxInUse.setSelected(false);
            } else {
                cbxInUse.setSelected(true);
            }
            setComValue(data);
            MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
        }
        // Runs for every bean type so that the SVLAN-dependent controls match the check box that
        // setComValue set.
        MiscUtils.fireCheckBoxActionlisteners(cbxSvlanState);

        // While the RMS state is enabled, the whole pane is disabled through the overridden
        // setEnabled.
        if (dataProvider.isRmsStateEnable()) {
            this.setEnabled(false);
        }
    }

    /**
     * Copies the shared voice fields into the controls. If the user index is not in the list, "0"
     * is selected and the deleted-number message, with {1} replaced by the index, is shown. That
     * message is written after the selection, so it replaces any preview the listener wrote.
     */
    private void setComValue(VoicePortCommon basicInfo) {
        this.txtPortNO.setText(basicInfo.portNO + "");
        int index = this.cbUserIndex.setSelectedValue(basicInfo.userIndex + "");
        if (index == -1) {
            this.cbUserIndex.setSelectedValue("0");
            txtUserPreview.setText(bundle.getString("phoneNumDeleted").replace("{1}", basicInfo.userIndex + ""));
        } else {
            // Calls the listeners directly so that the preview and VLAN range are rebuilt whether
            // or not setSelectedValue fired an event.
            PropertyChangeListener[] listeners = cbUserIndex.getPropertyChangeListeners("selectedvalue");
            if (listeners != null) {
                for (PropertyChangeListener lis : listeners) {
                    lis.propertyChange(null);
                }
            }
        }

        // Runs after the listener call, so the bean's signal VLAN, SVLAN state and SVLAN ID
        // replace whatever setNgnV4RelatedInfo wrote, while any controls it disabled stay
        // disabled.
        BizComUtil.setTextIntValue(this.spSignalVLANID, basicInfo.signalVLANID);

        this.cbxSlienceSwitch.setSelected(basicInfo.isSlienceSwitch());
        this.cbxEchoCancel.setSelected(basicInfo.isEchoCancel());

        voiceCodeModePanel.setSelectedValues(basicInfo.voiceCodeMode + "");
        faxModePanel.setSelectedValues(basicInfo.faxMode + "");
        dTMFModePanel.setSelectedValues(basicInfo.dtmfMode + "");

        BizComUtil.setTextIntValue(this.spInputGain, basicInfo.inputGain);
        BizComUtil.setTextIntValue(this.spOutputGain, basicInfo.outputGain);

        this.cbxSvlanState.setSelected(basicInfo.isSvlanState());
        BizComUtil.setTextIntValue(this.spVLANID, basicInfo.sVLANID);
    }
    /**
     * Same steps as the VoicePortCommon version, but without the SVLAN state and ID, which this
     * bean type does not carry.
     */
    private void setComValue(VoicePortCommonUnQinQ basicInfo) {
        this.txtPortNO.setText(basicInfo.portNO + "");
        int index = this.cbUserIndex.setSelectedValue(basicInfo.userIndex + "");
        if (index == -1) {
            this.cbUserIndex.setSelectedValue("0");
            txtUserPreview.setText(bundle.getString("phoneNumDeleted").replace("{1}", basicInfo.userIndex + ""));
        } else {
            PropertyChangeListener[] listeners = cbUserIndex.getPropertyChangeListeners("selectedvalue");
            if (listeners != null) {
                for (PropertyChangeListener lis : listeners) {
                    lis.propertyChange(null);
                }
            }
        }

        // This overwrites the signal VLAN that the listener may have set from the V4 item; the
        // SVLAN controls keep the listener's values.
        BizComUtil.setTextIntValue(this.spSignalVLANID, basicInfo.signalVLANID);

        this.cbxSlienceSwitch.setSelected(basicInfo.isSlienceSwitch());
        this.cbxEchoCancel.setSelected(basicInfo.isEchoCancel());

        voiceCodeModePanel.setSelectedValues(basicInfo.voiceCodeMode + "");
        faxModePanel.setSelectedValues(basicInfo.faxMode + "");
        dTMFModePanel.setSelectedValues(basicInfo.dtmfMode + "");

        BizComUtil.setTextIntValue(this.spInputGain, basicInfo.inputGain);
        BizComUtil.setTextIntValue(this.spOutputGain, basicInfo.outputGain);
    }

    /**
     * Builds a new VoicePortCommon from the controls. Empty number fields fall back to 0, and
     * radio and combo values are parsed as bytes. A null user selection would fail on this line;
     * checkValidation rejects that case before it calls getObject.
     */
    private VoicePortCommon getComValue() {
        VoicePortCommon basicInfo = new VoicePortCommon();
        basicInfo.portNO = Byte.valueOf(this.txtPortNO.getText());
        basicInfo.userIndex = Long.valueOf(cbUserIndex.getSelectValue().toString());

        basicInfo.signalVLANID = BizComUtil.getTextValue(this.spSignalVLANID, Short.valueOf("0")).shortValue();

        basicInfo.setSlienceSwitch(cbxSlienceSwitch.isSelected());
        basicInfo.setEchoCancel(cbxEchoCancel.isSelected());

        basicInfo.voiceCodeMode = Byte.valueOf(voiceCodeModePanel.getSelectedValues());
        basicInfo.faxMode = Byte.valueOf(faxModePanel.getSelectedValues());
        basicInfo.dtmfMode = Byte.valueOf(dTMFModePanel.getSelectedValues());

        // Gains stay within -32..32 when the field validators hold, so byteValue does not wrap.
        basicInfo.inputGain = BizComUtil.getTextValue(this.spInputGain, Byte.valueOf("0")).byteValue();
        basicInfo.outputGain = BizComUtil.getTextValue(this.spOutputGain, Byte.valueOf("0")).byteValue();

        basicInfo.setSvlanState(cbxSvlanState.isSelected());
        basicInfo.sVLANID = BizComUtil.getTextValue(this.spVLANID, Short.valueOf("0")).shortValue();

        return basicInfo;
    }
    /**
     * Same as getComValue, but builds the bean type that has no SVLAN fields.
     */
    private VoicePortCommonUnQinQ getComValueUnQinQ() {
        VoicePortCommonUnQinQ basicInfo = new VoicePortCommonUnQinQ();
        
        basicInfo.portNO = Byte.valueOf(this.txtPortNO.getText());
        basicInfo.userIndex = Long.valueOf(cbUserIndex.getSelectValue().toString());

        basicInfo.signalVLANID = BizComUtil.getTextValue(this.spSignalVLANID, Short.valueOf("0")).shortValue();

        basicInfo.setSlienceSwitch(cbxSlienceSwitch.isSelected());
        basicInfo.setEchoCancel(cbxEchoCancel.isSelected());

        basicInfo.voiceCodeMode = Byte.valueOf(voiceCodeModePanel.getSelectedValues());
        basicInfo.faxMode = Byte.valueOf(faxModePanel.getSelectedValues());
        basicInfo.dtmfMode = Byte.valueOf(dTMFModePanel.getSelectedValues());

        basicInfo.inputGain = BizComUtil.getTextValue(this.spInputGain, Byte.valueOf("0")).byteValue();
        basicInfo.outputGain = BizComUtil.getTextValue(this.spOutputGain, Byte.valueOf("0")).byteValue();

        return basicInfo;
    }

    /**
     * Builds a new bean of the type recorded by setComponentValue, or returns null if none was
     * recorded.
     */
    public BaseDataBean getObject() {
        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {
            VoicePort_5516 data = new VoicePort_5516();
            data.basicInfo = getComValue();
            data.faxControlMode = Byte.valueOf(this.faxControlModePanel.getSelectedValues());
            data.billingType = Byte.valueOf(this.billingTypePanel.getSelectedValues());
            data.svlancos = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbSvlancos));
            data.cvlancos = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbCvlancos));
            return data;
        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116) {
            VoicePort_5116 data = new VoicePort_5116();
            data.basicInfo = getComValue();
            if (!cbxInUse.isSelected()) {// -1 marks the port as not in use
                // For an unused port, fax control and both COS values keep the new bean's
                // defaults.
                data.basicInfo.bEchoCancel = -1;
            } else {
                data.faxControlMode = Byte.valueOf(this.faxControlModePanel.getSelectedValues());
                data.svlancos = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbSvlancos));
                data.cvlancos = Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbCvlancos));
            }

            return data;
        }else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116_UnQinQ) {
            VoicePortCommonUnQinQ data =getComValueUnQinQ();
            if (!cbxInUse.isSelected()) {
                data.bEchoCancel = -1;
            }
            return data;
        }
        return null;
    }

    public JTextField getNameTextField() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fails with a level 2 message when no user index is selected. Otherwise it checks the built
     * bean with the V4 or the older validator, chosen by the same capability test that the
     * listener uses.
     */
    public boolean checkValidation() {
        ONUPortBizTopComponent onPortTC = (ONUPortBizTopComponent) getTc();
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) onPortTC.getDataProvider();
        if (null == this.cbUserIndex.getSelectValue()) {
            dataProvider.getPrinter().print(2, this.bundle.getString("phoneNumEmpty"));
            return false;
        }
        
        boolean isNGN = true; 
        DeviceCapabilityBean capBean = NmWindowManager.getDefault().getNmFrame(dataProvider.getOntBean().getNeId()).getObjectService().getData(DeviceCapabilityBean.class);
        if(capBean!=null){
            if(capBean.getCapability() != null){
                isNGN= capBean.getCapability().getVoiceCfgVersion()== 1;
            }
        }
           
        if (isNGN) {
            return OnuportValidator.checkSingleVoicePortV4(Byte.valueOf(this.txtPortNO.getText()),this.getObject(), (ONUBizDataProvider) onPortTC.getDataProvider());
            
        } else {
          return OnuportValidator.checkSingleVoicePort(Byte.valueOf(this.txtPortNO.getText()),this.getObject(), (ONUBizDataProvider) onPortTC.getDataProvider()); 
        }
    }

    public String getTName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clear() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each radio panel takes its title from the bundle and its options from ONUPortUtils; the fax
     * and DTMF panels get a second argument of 2 in the China locale and 1 elsewhere.
     */
    class VoiceCodeModePanel extends AbstractRadioPanel {

        public VoiceCodeModePanel() {
            super(bundle.getString("VoiceCodecMode"), 2);
        }

        public Vector<NameValue> getDataSource() {
            return ONUPortUtils.createVoiceModeOption();
        }
    }

    class FaxControlModePanel extends AbstractRadioPanel {

        public FaxControlModePanel() {
            super(bundle.getString("FaxControlMode"), com.welmerex.component.util.MiscUtils.isLocalChina() ? 2 : 1);
        }

        public Vector<NameValue> getDataSource() {
            return ONUPortUtils.createFaxControlModeOption();
        }
    }

    class BillingTypePanel extends AbstractRadioPanel {

        public BillingTypePanel() {
            super(bundle.getString("billingType"), 4);
        }

        public Vector<NameValue> getDataSource() {
            return ONUPortUtils.createBillingTypeOption();
        }
    }

    class FaxModePanel extends AbstractRadioPanel {

        public FaxModePanel() {
            super(bundle.getString("FaxMode"), com.welmerex.component.util.MiscUtils.isLocalChina() ? 2 : 1);
        }

        public Vector<NameValue> getDataSource() {
            return ONUPortUtils.createFaxModeOption();
        }
    }

    class DTMFModePanel extends AbstractRadioPanel {

        public DTMFModePanel() {
            super(bundle.getString("DTMFMode"), com.welmerex.component.util.MiscUtils.isLocalChina() ? 2 : 1);
        }

        public Vector<NameValue> getDataSource() {
            return ONUPortUtils.createDTMFModeOption();
        }
    }

    /**
     * Each field is null-checked, so the override also works if it runs before the constructor has
     * created the controls. This also covers cbxInUse, which stays null for 5516 beans. Enabling
     * turns on every control, including the port number field and any VLAN controls that were
     * locked.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (null != this.txtPortNO) {
            this.txtPortNO.setEnabled(enable);
        }
        if (null != this.cbUserIndex) {
            this.cbUserIndex.setEnabled(enable);
        }
        if (null != this.txtUserPreview) {
            this.txtUserPreview.setEnabled(enable);
        }

        if (null != this.spSignalVLANID) {
            this.spSignalVLANID.setEnabled(enable);
        }

        if (null != this.cbxSlienceSwitch) {
            this.cbxSlienceSwitch.setEnabled(enable);
        }
        if (null != this.cbxEchoCancel) {
            this.cbxEchoCancel.setEnabled(enable);
        }

        if (null != this.voiceCodeModePanel) {
            this.voiceCodeModePanel.setEnabled(enable);
        }
        if (null != this.faxControlModePanel) {
            this.faxControlModePanel.setEnabled(enable);
        }
        if (null != this.billingTypePanel) {
            this.billingTypePanel.setEnabled(enable);
        }
        if (null != this.faxModePanel) {
            this.faxModePanel.setEnabled(enable);
        }
        if (null != this.dTMFModePanel) {
            this.dTMFModePanel.setEnabled(enable);
        }

        if (null != this.spInputGain) {
            this.spInputGain.setEnabled(enable);
        }
        if (null != this.spOutputGain) {
            this.spOutputGain.setEnabled(enable);
        }

        if (null != this.cbxSvlanState) {
            this.cbxSvlanState.setEnabled(enable);
        }

        if (null != this.cbSvlancos) {
            this.cbSvlancos.setEnabled(enable);
        }
        if (null != this.cbCvlancos) {
            this.cbCvlancos.setEnabled(enable);
        }

        if (null != this.spVLANID) {
            this.spVLANID.setEnabled(enable);
        }
        if (null != this.panelSvlan) {
            this.panelSvlan.setEnabled(enable);
        }
        if (null != this.cbxInUse) {
            this.cbxInUse.setEnabled(enable);
        }
    }

}
