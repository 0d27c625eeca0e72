/*
 * Builds a modal Swing dialog that authorizes one ONT on a network element, chosen by slot, PON
 * port, authorization number, type, names, splitter numbers and authentication data. The
 * constructor queries the element's PON boards and ports, the ONU types with their capability-set
 * bindings and, for types 99 and 103, the authorization numbers already in use, then fills the
 * combo boxes. Selecting a slot refills the ports and the board-filtered types and sets ponType,
 * which the MAC rules later read; selecting an authentication mode toggles the MAC, logic SN and
 * password fields. Both write buttons go through actionOk, which validates, builds an
 * OnuAuthorizeDetailBean, runs the duplicate-MAC and per-port count checks, and hands the bean to
 * AddOntWorker, with isSaveDevice choosing the database or device write.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextDocument;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.enumation.MutipleType;
import com.welmerex.component.text.validater.AscIICharValidater;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.IMacAddressRepeatabilityValidatedHelper;
import com.welmerex.interfaces.anm.onu.AddedOnuAuthInfoBean;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatabilityValidatedData;
import com.welmerex.interfaces.anm.onu.OnuMacAddressRepeatedResultData;
import com.welmerex.interfaces.anm.onu.PonOnuNumOverrunBean;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.annotation.ActionOk;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 手工创建ONT界面类
 */
public class OntManualCreateDialog extends JDialog implements IHelperAction {
    /**
     * 国际化支持器
     */
    private ResourceBundle bundle = ResourceManager.getBundle(OntManualCreateDialog.class);

    /**
     * 日志类
     */
    private Logger logger = Logger.getLogger(OntManualCreateDialog.class);

    /**
     * “写数据库”的按钮
     */
    private JButton okButton = JButtonFactory.createButton(bundle.getString("writeDB"));

    /**
     * “取消”的按钮
     */
    private JButton cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"));

    /**
     * “写设备”的按钮
     */
    private JButton writeDeviceButton = JButtonFactory.createButton(bundle.getString("writeDevice"));

    /**
     * 显示当前网元中PON板卡的槽位
     */
    private JComboBox slotComboBox = new JComboBox();

    /**
     * 显示所选槽位的PON口
     */
    private JComboBox ponIdComboBox = new JComboBox();

    /**
     * ONT授权号
     */
    private JTextField grantNoTextField = JTextFieldFactory.creaTextField("\\d{1,5}");

    /**
     * ONT类型
     */
    private JComboBox typeComboBox = new JComboBox();

    /**
     * ONT认证模式
     */
    private JComboBox authenticationModeComboBox = new JComboBox();

    /**
     * ONT名称
     */
    private JTextField onuName = JTextFieldFactory.createNameTextShowMsgField();
    /**
     * ONT友好名称
     */
    private JTextField onuFriendName = JTextFieldFactory.createNameTextField();

    /**
     * Splitter编号
     */
    private JTextField splitterNO = JTextFieldFactory.creaTextField("\\d{1,5}");

    /**
     * Splitter分支编号
     */
    private JTextField splitterBranchNO = JTextFieldFactory.creaTextField("\\d{1,5}");

    /**
     * Mac字符串
     */
    private JTextField macTextField = null;

    /**
     * 逻辑SN字符串
     */
    private JTextField logicSnTextField = JTextFieldFactory.creaTextField(".{0,24}");

    /**
     * 逻辑密码
     */
    private JTextField logicSnPasswordTextField = JTextFieldFactory.createNameTextField();



    /**
     * 网元ID
     */
    private int neId;

    /**
     * Network element type code supplied by the caller; it picks the branch in validation,
     * authentication handling and grant number handling. Codes 99 and 103 enable the grant number
     * auto-fill and its 64-per-port range checks, 502 shares their two authentication modes, and
     * isAN5516Series types get three modes and a 1 to 128 range.
     */
    private int neType;
    /**
     * 当前槽位的pon口类型
     */
    private int ponType;


    /**
     * 板卡和pon信息的map
     */
    private transient Map<Integer, List<PonPortInfo>> slotPonMap = new HashMap<Integer, List<PonPortInfo>>();


    /**
     * 板卡的map
     */
    private transient Map<Integer, BoardBean> boardMap = new HashMap<Integer, BoardBean>();

    /**
     * pon口的类型map
     */
    private transient Map<Integer, List<Integer>> ponTypeMap = new HashMap<Integer, List<Integer>>();

    /**
     * Ont类型Beans
     */
    private List<OntTypeBean> ontTypeBeans;


    /**
     * 是否向设备写入
     */
    private boolean isSaveDevice = false;

    /**
     * ONU类型号与其能力集MD5的map
     */
    private Map<Integer, byte[]> capOnuMap = new HashMap<Integer, byte[]>();

    /**
     * slot_pon 与其第一个未使用授权号的map
     */
    private Map<String, Integer> onuMap = new HashMap<String, Integer>();

    /**
     * 该网元下已使用的授权号
     */
    private Map<String, List<Integer>> existOnuMap = null;

    /**
     * Maps each ONU type number above 50000 to the IDs of the network elements it is bound to;
     * filled once by OnuCapabilitySetCache during init and read by capOnuIsNotBind to hide types
     * not bound to neId.
     */
    Map<Integer, List<Integer>> capOnuBindToOntMap = new HashMap<Integer, List<Integer>>();


    /**
     * 静态数据接口
     */
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault()
            .lookup(ICmStaticDataProvider.class);


    /**
     * ONU MAC重复性校验帮助类
     */
    private final IMacAddressRepeatabilityValidatedHelper helper =
            Lookup.getDefault().lookup(
                    IMacAddressRepeatabilityValidatedHelper.class);

    /**
     * 是否支持ONU mac重复性校验功能
     */
    private final boolean isOnuMacRepeatCheck = PlatFormLoaderFilter.isOnuMacRepeatCheck();

    /**
     * 构造函数。
     * 
     * @param frame JFrame对象，父窗口的Frame对象等。
     * @param neId 网元ID
     * @param neType 网元类型
     * @param portBean 端口对象，非空时固定选中其槽位和端口
     */
    public OntManualCreateDialog(JFrame frame, int neId, int neType, PortBean portBean) {
        // The owner is the current application frame from WindowUtil, while the frame argument is
        // only used to position the dialog.
        super(WindowUtil.getCurrentFrame());
        this.neId = neId;
        this.neType = neType;
        // neId and neType must be assigned first because getUnusedOnuNo reads both, and onuMap
        // must be ready before init, whose refreshGrantNoTextField reads it.
        this.onuMap = getUnusedOnuNo();
        setTitle(bundle.getString("ontcreate.grant"));
        // The MAC field is built here, before init, because actionAuthenticationModeComboBox
        // writes to it while init runs.
        macTextField = TextFieldFactory.createRangeLengthTextField(0, 24, 2);
        // Both fields keep their other validaters but swap their last one for an ASCII validater
        // combined in AND mode.
        changeValidater(macTextField);
        changeValidater(logicSnTextField);

        // init fills the combo boxes before initActions registers the slot listener that calls
        // actionSelectSlot, so populating the slot model during init triggers no extra refill.
        init(portBean);// 初始化

        getContentPane().add(getPanel());
        initActions();
        // Preferred size 700 by 360 and minimum 500 by 360, so the height cannot shrink below its
        // initial value.
        setSize(new Dimension(700, 360));
        setLocationRelativeTo(frame);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(500, 360));
        // Modal, so showing the dialog blocks the caller until it is disposed by cancel or window
        // close.
        setModal(true);
    }

    /**
     * 将文本框的最后一个校验器替换为ASCII字符校验器。
     */
    private void changeValidater(JTextField textField) {
        // The cast needs the field's document to be a TextDocument, which keeps a list of
        // validaters.
        TextDocument textDocument = (TextDocument) textField.getDocument();

        // Removing index size - 1 drops the most recently added validater and throws
        // IndexOutOfBoundsException if the list is empty; the ASCII validater takes its place.
        textDocument.getValidaters().remove(textDocument.getValidaters().size() - 1);
        textDocument.addValidater(new AscIICharValidater(true));
        textDocument.setMutipleType(MutipleType.AND);
    }

    /**
     * 初始化一些状态。
     * 
     * @param portBean 端口对象
     */
    private void init(PortBean portBean) {
        // Loads static ONU types, PON boards and ports, the PON type table and capability-set
        // bindings, then fills the slot, port, type and authentication combos and wires their
        // listeners. Any of the four checked exceptions from these queries ends in actionError,
        // which shows a message and disposes the dialog.
        try {
            // 初始化ONU类型。
            DefaultComboBoxModel typeComboBoxModel = (DefaultComboBoxModel) typeComboBox.getModel();
            List<OntTypeBean> boardTypeBeans = cmStaticDataProvider.getAllOntTypes();
            for (OntTypeBean ontTypeBean : boardTypeBeans) {

                // These wrapper entries do not last: actionSelectSlot, called further down, always
                // clears the type model and refills it with SelectItems filtered by board. Only
                // types with a non-empty MD5 go into capOnuMap, so actionOk sets a null MD5 for
                // any other type.
                typeComboBoxModel.addElement(new UserBoardTypeBean(ontTypeBean));
                // 将能力集MD5存入
                if (ontTypeBean.getMd5() != null && ontTypeBean.getMd5().length > 0) {// umtp
                    // ONU Capbility Set
                    capOnuMap.put(ontTypeBean.getUniTypeNo(), ontTypeBean.getMd5());
                }
            }

            // 初始化槽位。
            DefaultComboBoxModel slotComboBoxModel = (DefaultComboBoxModel) slotComboBox.getModel();
            // -1 stands for no fixed slot or port; without a portBean both combos stay enabled.
            int initialSlotNo = -1;
            int initialPonNo = -1;
            if (null != portBean) {
                initialSlotNo = portBean.getBoardNo();
                initialPonNo = portBean.getPortNo();
            }

            // getPonPortByNeId also rebuilds boardMap as a side effect, keeping its keys equal to
            // those of the returned map.
            Map<Integer, List<PonPortInfo>> ponBoardSlots = getPonPortByNeId(neId);// 获得ponSlotNos根据neId
            slotPonMap.putAll(ponBoardSlots);
            Map<Integer, List<Integer>> pontypes = cmStaticDataProvider.getPonTypeMap();// <板卡类型,pon口类型>
            ponTypeMap.putAll(pontypes);


            // A second fetch of all ONT types; this list is what getOntType filters, while the
            // first loop only fed the wrapper entries and capOnuMap.
            ontTypeBeans = cmStaticDataProvider.getAllOntTypes();// 获得所有类型的ONT
            List<Integer> capOnuNOList = new ArrayList<Integer>();
            for (OntTypeBean ontTypeBean : ontTypeBeans) {
                // Only type numbers above 50000 are sent to the binding query, the same threshold
                // capOnuIsNotBind uses.
                if (ontTypeBean.getUniTypeNo() > 50000) {
                    capOnuNOList.add(ontTypeBean.getUniTypeNo());
                }
            }
            // 取能力集绑定情况
            OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(
                    ArrayUtils.toPrimitive(capOnuNOList.toArray(new Integer[capOnuNOList.size()])), capOnuBindToOntMap);

            // Slots are added in ascending order. When a portBean was given, the loop selects and
            // disables its slot and stops, so later slots are never added; if no slot matches,
            // every slot is added and the model selects the first one added.
            ArrayList<Integer> list = new ArrayList<Integer>(slotPonMap.keySet());
            Collections.sort(list);
            for (int i = 0; i < list.size(); i++) {
                int slotNo = list.get(i);
                slotComboBoxModel.addElement(slotNo);
                if (slotNo == initialSlotNo) {// 相等说明：传递的portBean非空
                    slotComboBox.setSelectedIndex(i);
                    slotComboBox.setEnabled(false);
                    break;
                }
            }

            // Fills the port and type combos for whichever slot is now selected, fixing the port
            // when initialPonNo matches one.
            actionSelectSlot(initialPonNo);// 第一个槽位被选上后，立即触发事件

            // For codes 99 and 103 the grant field is pre-filled with the first free number of the
            // selected slot and port, see getUnusedOnuNo.
            if (neType == 99 || neType == 103) {// 刷新授权号
                refreshGrantNoTextField();
            }

            // This listener only refreshes the grant number; the port and type refill comes from
            // the listener added in initActions. Refilling the port combo selects its first port,
            // which fires the port listener below and refreshes the grant number for the new port.
            slotComboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (neType == 99 || neType == 103) {
                            refreshGrantNoTextField();
                        }
                    }
                }
            });
            ponIdComboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (neType == 99 || neType == 103) {
                            refreshGrantNoTextField();
                        }
                    }
                }
            });

            // Modes are added in value order 0, 1, 2 (or 0, 1), so the selected index equals the
            // SelectItem value, which actionAuthenticationModeComboBox and validateAll both rely
            // on.
            DefaultComboBoxModel authenticationModeComboBoxModel =
                    (DefaultComboBoxModel) authenticationModeComboBox.getModel();
            List<SelectItem> items = getAuthenticationMode(neType);
            for (int i = 0; i < items.size(); i++) {
                authenticationModeComboBoxModel.addElement(items.get(i));
            }

            // Runs for both the deselected and the selected event of a change; each run reads the
            // current selection, so the final field state matches the new mode.
            authenticationModeComboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {

                    actionAuthenticationModeComboBox();

                }
            });

            // Applied once by hand because the listener was attached after the model had already
            // selected its first mode.
            actionAuthenticationModeComboBox();

        }
        catch (IceException e) {
            // All four catches do the same: log the exception and close the dialog through
            // actionError.
            logger.error(e, e);
            actionError();
        }
        catch (BeanAdaptException e) {
            logger.error(e, e);
            actionError();
        }
        catch (QueryException e) {
            logger.error(e, e);
            actionError();
        }
        catch (NullValueException e) {
            logger.error(e, e);
            actionError();
        }
    }

    /**
     * Enables or disables the MAC, logic SN and password fields by selected index. Choosing the
     * MAC mode also overwrites the MAC field with an all-zero placeholder whose format differs by
     * type: twelve bare digits for isAN5516Series, six dash-separated pairs for 99, 103 and 502.
     * Fields a branch does not touch keep their previous enabled state, and actionOk reads a
     * field's text only while it is enabled.
     */
    private void actionAuthenticationModeComboBox() {
        if (NeObjectUtil.isAN5516Series(neType)) { // 5516、5526、5626

            if (authenticationModeComboBox.getSelectedItem() == null) {
                return;
            }
            if (authenticationModeComboBox.getSelectedIndex() == 0) {
                macTextField.setEnabled(true);
                macTextField.setText("000000000000");
                logicSnTextField.setEnabled(false);
            }
            else if (authenticationModeComboBox.getSelectedIndex() == 1) {
                macTextField.setEnabled(false);
                logicSnTextField.setEnabled(false);
                // The password mode is the only one that re-enables the password field; the other
                // isAN5516Series modes leave it as it was.
                logicSnPasswordTextField.setEnabled(true);

            }
            else if (authenticationModeComboBox.getSelectedIndex() == 2) {
                macTextField.setEnabled(false);
                logicSnTextField.setEnabled(true);

            }
        }
        else if ((neType == 99) || (neType == 103) || (neType == 502)) {
            if (authenticationModeComboBox.getSelectedItem() == null) {
                return;
            }
            if (authenticationModeComboBox.getSelectedIndex() == 0) {
                macTextField.setEnabled(true);
                macTextField.setText("00-00-00-00-00-00");
                logicSnTextField.setEnabled(false);
            }
            else if (authenticationModeComboBox.getSelectedIndex() == 1) {
                macTextField.setEnabled(false);
                logicSnTextField.setEnabled(true);
            }
        }

    }

    /**
     * 获得认证方式下拉列表。
     * 
     * @param neType 网元类型
     * @return 认证方式下拉列表
     */
    private List<SelectItem> getAuthenticationMode(int neType) {
        // Labels come from the bundle; values are the numeric modes that actionOk later parses as
        // a Short. Any type outside both branches gets an empty list, leaving the combo empty.
        List<SelectItem> items = new ArrayList<SelectItem>();
        if (NeObjectUtil.isAN5516Series(neType)) {
            items.addAll(Arrays.asList(
                    new SelectItem(bundle.getString("auth.phy"), Integer.valueOf(0)),
                    new SelectItem(bundle.getString("auth.pwd"), Integer.valueOf(1)),
                    new SelectItem(bundle.getString("auth.logic"), Integer.valueOf(2))));
        }
        else if ((neType == 99) || (neType == 103) || (neType == 502)) {
            items.addAll(Arrays.asList(
                    new SelectItem(bundle.getString("auth.mac"), Integer.valueOf(0)),
                    new SelectItem(bundle.getString("auth.sn"), Integer.valueOf(1))));
        }
        return items;
    }

    /**
     * 获得ONU类型下拉列表 接口
     */
    private List<SelectItem> getOntType(int boardType, int ptype) {
        // Builds the type choices for a board, where ptype is the PON type derived from boardType.
        // Each type is tested in order: unbound capability-set types and number 2081 are skipped;
        // ptype -1 accepts everything; device types 32 and 18 are limited to boards the
        // NeObjectUtil board checks accept; otherwise a device-type bit shared with ptype accepts
        // it; ptype 16 then has a last HGU rule.
        List<SelectItem> list = new ArrayList<SelectItem>();
        boolean isCN = MiscUtils.isLocalChina();

        for (OntTypeBean ontTypeBean : ontTypeBeans) {
            if (capOnuIsNotBind(ontTypeBean)) {
                // 能力集ONU未绑定到当前网元, 不显示
                continue;
            }

            // 排除2081类型的ONU
            if (ontTypeBean.getUniTypeNo() != 2081) {
                if (ptype == -1) {
                    list.add(buildOntSelectItem(isCN, ontTypeBean));
                }
                else if (ontTypeBean.getDeviceType() == 32) {
                    // 此类ONU只能在10g板卡中显示
                    if (NeObjectUtil.isXGSPonComboBoard(boardType) || NeObjectUtil.isXGSPonBoard(boardType)
                            || NeObjectUtil.isAgileBoard(boardType)) {
                        list.add(buildOntSelectItem(isCN, ontTypeBean));
                    }
                }
                else if (ontTypeBean.getDeviceType() == 18) { // device_type 为10G时
                    if ((NeObjectUtil.isXGSPonComboBoard(boardType) || NeObjectUtil.isXGSPonBoard(boardType)
                            || NeObjectUtil.isComboXGPonBoard(boardType) || NeObjectUtil.isAgileBoard(boardType))) {
                        list.add(buildOntSelectItem(isCN, ontTypeBean));
                    }
                }
                else if ((ontTypeBean.getDeviceType() & ptype) != 0) {
                    // Bitwise test: device type 6 with ptype 2 gives 6 & 2 = 2, so the type is
                    // offered; device type 4 with ptype 2 gives 0 and falls through to the ptype
                    // 16 rule.
                    list.add(buildOntSelectItem(isCN, ontTypeBean));
                }
                else if (ptype == 16) {// HGU类型
                    // 根据板卡类型过滤ONT类型
                    if (NeObjectUtil.isComboXGPonBoard(boardType) || NeObjectUtil.isXGSPonComboBoard(boardType)
                            || NeObjectUtil.isAgileBoard(boardType)) {
                        // 排除1004、2111类型
                        if ((ontTypeBean.getDeviceType() & 2) == 2
                                && ontTypeBean.getUniTypeNo() != 1004 && ontTypeBean.getUniTypeNo() != 2111) {
                            // Reached only when the bitwise test failed for ptype 16: on the named
                            // boards a type whose device type has the bit value 2 set is still
                            // offered, except numbers 1004 and 2111.
                            list.add(buildOntSelectItem(isCN, ontTypeBean));
                        }
                    }
                    else if (AnmObjectAccess.isHGUOnt(ontTypeBean.getUniTypeNo())
                            || ontTypeBean.getUniTypeNo() == 2029) {
                        // On other boards with ptype 16, types that AnmObjectAccess.isHGUOnt
                        // accepts and number 2029 are offered.
                        list.add(buildOntSelectItem(isCN, ontTypeBean));
                    }
                }
            }
        }
        // AnmObjectAccess.isHGUOnt会根据“能力集”集合进行判断，所以需要清理
        AnmObjectAccess.CAP_TPL_HGU_ONUS.clear();

        // Sorted by display name with String.compareTo, which is case-sensitive and ignores locale
        // collation.
        Collections.sort(list, new Comparator<SelectItem>() {
            @Override
            public int compare(SelectItem arg0, SelectItem arg1) {
                return arg0.getName().compareTo(arg1.getName());
            }
        });

        return list;
    }

    /**
     * The label follows the locale check, Chinese name or English name, and the value is the type
     * number that actionOk later parses back.
     */
    private SelectItem buildOntSelectItem(boolean isCN, OntTypeBean ontTypeBean) {
        if (isCN) {
            return new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo());
        }
        else {
            return new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo());
        }
    }

    /**
     * removeAllElements also clears the model's selection.
     */
    private void clearComboBoxModel(DefaultComboBoxModel model) {
        model.removeAllElements();
    }

    /**
     * 在初始化完成，或者槽位被选中后触发的方法。
     * 
     * @param initialPonNo 初始ID
     */
    private void actionSelectSlot(int initialPonNo) {
        // 清空EPON和ONU Type数据。
        DefaultComboBoxModel ponComboBoxModel = (DefaultComboBoxModel) ponIdComboBox.getModel();
        // Both models are emptied first so ports or types from the previous slot never remain,
        // even when the new slot yields nothing.
        DefaultComboBoxModel onuTypeComboBoxModel = (DefaultComboBoxModel) typeComboBox.getModel();
        clearComboBoxModel(ponComboBoxModel);
        clearComboBoxModel(onuTypeComboBoxModel);


        // 添加EPON。
        Object obj = slotComboBox.getSelectedItem();
        // The instanceof and containsKey checks leave both combos empty when nothing is selected
        // or the slot has no PON ports.
        if ((obj != null) && (obj instanceof Integer) && slotPonMap.containsKey((Integer) obj)) {
            int slotNo = (Integer) obj;
            List<PonPortInfo> ponPortInfos = slotPonMap.get(slotNo);
            // Ports keep the order the query returned. As with slots, a matching initialPonNo
            // selects and disables that port and stops the loop, so only ports up to it are
            // listed.
            for (int i = 0; i < ponPortInfos.size(); i++) {
                int ponNo = ponPortInfos.get(i).getPortNo();
                ponComboBoxModel.addElement(ponNo);
                if (initialPonNo == ponNo) {
                    ponIdComboBox.setSelectedIndex(i);
                    ponIdComboBox.setEnabled(false);
                    break;
                }
            }

            // 添加Onu。
            if (boardMap.containsKey(slotNo)) {
                // ponType is kept in the field because validateAll and actionOk later choose MAC
                // rules by it; a value of -1 is stored but leaves the type combo empty.
                ponType = AnmObjectAccess.getPonType(boardMap.get(slotNo).getBoardType());
                if (ponType == -1) {
                    return;
                }

                List<SelectItem> selectItems = getOntType(boardMap.get(slotNo).getBoardType(), ponType);
                for (int i = 0; i < selectItems.size(); i++) {
                    onuTypeComboBoxModel.addElement(selectItems.get(i));
                }
            }

        }
    }

    /**
     * 在UI初始化过程中，如果发生错误所触发的方法。
     */
    private void actionError() {
        // Shown with this dialog as parent, then the dialog is disposed from within construction.
        JideOptionPaneFactory.createMessageDialog(bundle.getString("ont.manual.create.info"),
                bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
        actionCancel();
    }

    /**
     * 初始化按钮和槽位的选择事件。
     */
    private void initActions() {
        // Both write buttons share actionOk and differ only in isSaveDevice, which must be set
        // before the call because validateAll and AddOntWorker read it.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 写数据库
                isSaveDevice = false;
                actionOk();

            }
        });

        writeDeviceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 写设备
                isSaveDevice = true;
                actionOk();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionCancel();
            }
        });

        // Fires on both deselect and select, so actionSelectSlot runs twice per change; passing -1
        // means a user choice never locks the port combo.
        slotComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                actionSelectSlot(-1);
            }
        });

    }

    /**
     * 从服务器端获得某个网元对应的PON板卡槽位和PON口列表MAP。
     * 
     * @param neId 网元ID
     * @return 槽位和PON口Map<板卡Board.SlotNo,List<PonPortInfo>>
     * @throws IceException
     * @throws BeanAdaptException
     * @throws QueryException
     * @throws NullValueException
     */
    private Map<Integer, List<PonPortInfo>> getPonPortByNeId(int neId) throws IceException, BeanAdaptException,
            QueryException, NullValueException {

        // boardMap is cleared and rebuilt here, so it ends up holding exactly the boards that get
        // an entry in the returned map.
        Map<Integer, List<PonPortInfo>> slotBeanMap = Maps.newHashMap();

        // 获取当前网元下真实的板卡和真实的端口
        List<BoardBean> boardBeans = Lists.newArrayList();
        Map<Integer, List<PortBean>> allSlotPortsMap = Maps.newHashMap();
        boardMap.clear();

        // Fills the two out-parameters with the element's boards and the ports listed per slot
        // number.
        NeObjectUtil.getActualBoardsAndPorts(neId, boardBeans, allSlotPortsMap);

        // 过滤PON板卡和端口
        for (BoardBean boardBean : boardBeans) {

            // A board is kept only if the static data marks its type as PON, ports are listed
            // under its slot, and at least one of them is a PON port; otherwise it adds neither a
            // slot entry nor a boardMap entry.
            boolean isPonBoard = cmStaticDataProvider.isPonBoard(boardBean.getBoardType());
            if (!isPonBoard) {
                continue;
            }

            int slotNo = boardBean.getSlotNo();
            List<PonPortInfo> portList = Lists.newArrayList();
            List<PortBean> ports = allSlotPortsMap.get(slotNo);
            if (ports == null) {
                continue;
            }

            for (PortBean port : ports) {
                if (!cmStaticDataProvider.isPonPort(port.getPortTypeId())) {
                    continue;
                }

                PonPortInfo ponPortInfo = new PonPortInfo();
                ponPortInfo.setBoardName(boardBean.getBoardDisplayName());
                ponPortInfo.setPortName(port.getPortName());
                ponPortInfo.setPortNo(port.getPortNo());
                ponPortInfo.setPortType(port.getPortTypeId());
                ponPortInfo.setSlotNo(slotNo);
                portList.add(ponPortInfo);
            }

            if (portList.isEmpty()) {
                continue;
            }

            // 将板卡和端口加入
            boardMap.put(slotNo, boardBean);
            slotBeanMap.put(slotNo, portList);
        }

        return slotBeanMap;
    }

    /**
     * 获得基本信息面板。
     * 
     * @return 基本信息面板
     */
    private JPanel getBasePanel() {
        // Two label and field column pairs separated by a 20dlu gap, with growing field columns.
        // Slot, port, grant number and type fill the left pair, name, friendly name and splitter
        // numbers the right pair, on rows 2, 4, 6 and 8.
        FormLayout layout =
                new FormLayout("3dlu,pref,3dlu,50dlu:grow,20dlu,pref,3dlu,50dlu:grow,3dlu",
                        "5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,5dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.slot"), slotComboBox), cc.xy(2, 2));
        builder.add(slotComboBox, cc.xy(4, 2));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.pon"), ponIdComboBox), cc.xy(2, 4));
        builder.add(ponIdComboBox, cc.xy(4, 4));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.grantno"), grantNoTextField),
                cc.xy(2, 6));
        builder.add(grantNoTextField, cc.xy(4, 6));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.type"), typeComboBox), cc.xy(2, 8));
        builder.add(typeComboBox, cc.xy(4, 8));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.name"), onuName), cc.xy(6, 2));
        builder.add(onuName, cc.xy(8, 2));
        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.friendName"), onuFriendName),
                cc.xy(6, 4));
        builder.add(onuFriendName, cc.xy(8, 4));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.splitterNO"), splitterNO),
                cc.xy(6, 6));
        builder.add(splitterNO, cc.xy(8, 6));
        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.splitterBranchNO"), splitterBranchNO),
                cc.xy(6, 8));
        builder.add(splitterBranchNO, cc.xy(8, 8));

        return builder.getPanel();
    }

    /**
     * 刷新授权框
     */
    private void refreshGrantNoTextField() {
        // Shows the free number from onuMap for the slot_pon key, or the first number of the
        // port's 64-wide block when the key is missing. For example, slot 5 port 3 with no entry
        // shows (3 - 1) * 64 + 1 = 129; key "5_3" mapped to 131 shows 131.
        Object slot = slotComboBox.getSelectedItem();
        if (slot == null) {
            return;
        }
        int slotNo = Integer.parseInt(slot.toString());
        Object pon = ponIdComboBox.getSelectedItem();
        if (pon == null) {
            return;
        }
        int ponNo = Integer.parseInt(pon.toString());
        String slotPon = slotNo + "_" + ponNo;
        if (!onuMap.containsKey(slotPon)) {
            grantNoTextField.setText((ponNo - 1) * 64 + 1 + "");
        }
        else {
            grantNoTextField.setText(onuMap.get(slotPon) + "");
        }
    }

    /**
     * 获得认证信息面板。
     * 
     * @return 认证信息面板
     */
    private JPanel getAuthPanel() {
        // Same column layout as the base panel: mode and logic SN on the left, MAC and password on
        // the right.
        FormLayout layout =
                new FormLayout("3dlu,pref,3dlu,50dlu:grow,20dlu,pref,3dlu,50dlu:grow,3dlu", "5dlu,pref,5dlu,pref,5dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.auth"), authenticationModeComboBox),
                cc.xy(2, 2));
        builder.add(authenticationModeComboBox, cc.xy(4, 2));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.logicSn"), logicSnTextField),
                cc.xy(2, 4));
        builder.add(logicSnTextField, cc.xy(4, 4));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.mac"), macTextField), cc.xy(6, 2));
        builder.add(macTextField, cc.xy(8, 2));

        builder.add(JLabelFactory.createLabel(bundle.getString("ont.manual.create.logicPassword"),
                logicSnPasswordTextField), cc.xy(6, 4));
        builder.add(logicSnPasswordTextField, cc.xy(8, 4));

        return builder.getPanel();

    }

    /**
     * 获得面板。
     * 
     * @return 面板
     */
    private JPanel getPanel() {
        // Row 5 is empty and growable, so extra height goes between the authentication panel and
        // the button row.
        FormLayout layout =
                new FormLayout("3dlu,fill:pref:grow,3dlu", "3dlu,pref,3dlu,pref,fill:pref:grow,pref,3dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        JPanel basePanel = getBasePanel();
        basePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("ont.manual.create.base")));

        JPanel authPanel = getAuthPanel();
        authPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("ont.manual.create.authInfo")));

        // Buttons aligned right in the order write database, write device, cancel.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        panel.add(writeDeviceButton);
        panel.add(cancelButton);

        builder.add(basePanel, cc.xy(2, 2));
        builder.add(authPanel, cc.xy(2, 4));
        builder.add(panel, cc.xy(2, 6));

        return builder.getPanel();
    }

    /**
     * 检验数据。
     * 
     * @return true表示成功。
     */
    private boolean validateAll() {
        // 槽位
        if (slotComboBox.getSelectedItem() == null) {
            // Each failed check shows an error dialog and returns false at once, so only the first
            // problem found is reported.
            JideOptionPaneFactory.createMessageDialog(bundle.getString("ont.manual.create.validate.slot"),
                    bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // pon
        if (ponIdComboBox.getSelectedItem() == null) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("ont.manual.create.validate.pon"),
                    bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // 授权号-这里加以控制
        String grantnostr = grantNoTextField.getText().trim();
        // 写设备时，空的授权号按65535处理
        int grantno = "".equals(grantnostr) ? 0 : Integer.parseInt(grantnostr.toString());
        // An empty field becomes 0, and only for a device write does it become 65535.
        final boolean isToDevice = isSaveDevice;
        if (isToDevice && (0 == grantno)) {
            grantno = 65535;
        }
        // For isAN5516Series, 65535 passes and any other value must be 1 to 128, so an empty field
        // passes a device write but fails a database write. Types outside these two branches skip
        // grant number checks.
        if (NeObjectUtil.isAN5516Series(neType)) {
            if (grantno != 65535 && (grantno < 1 || grantno > 128)) {
                JideOptionPaneFactory.createMessageDialog(
                        bundle.getString("ont.manual.create.validate.grantNo.info") + "1-128",
                        bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else if ((neType == 99) || (neType == 103)) {
            // For 99 and 103 an empty field always fails: a device write gives 65535, rejected
            // here, and a database write gives 0, which lies below every range.
            if (grantno == 65535) {
                JideOptionPaneFactory.createMessageDialog(bundle.getString("ont.manual.create.validate.grantNo"),
                        bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                return false;
            }

            int ponNo = Integer.parseInt(ponIdComboBox.getSelectedItem().toString());

            // Each port owns a block of 64 numbers: port 1 allows 1 to 64, port 2 allows 65 to
            // 128.
            int startRange = (ponNo - 1) * 64 + 1;
            int endRange = ponNo * 64;

            if (grantno != 65535 && (grantno < startRange || grantno > endRange)) {
                JideOptionPaneFactory.createMessageDialog(
                        bundle.getString("ont.manual.create.validate.grantNo.info") + startRange + "-" + endRange,
                        bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }

        // 认证信息
        if (NeObjectUtil.isAN5516Series(neType)) {
            if (authenticationModeComboBox.getSelectedItem() == null) {
                JideOptionPaneFactory.createMessageDialog(
                        bundle.getString("ont.manual.create.validate.authvalidate"),
                        bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Index 0 is the physical MAC mode, and no dashes are removed here. For ponType 1 or 3
            // all twelve characters must be hex; for other PON types only the last eight are
            // checked, so "XY120a1b2c3d" passes while "XY120a1b2c3g" fails.
            if (authenticationModeComboBox.getSelectedIndex() == 0) {
                // 物理Mac
                String mac = macTextField.getText().trim();
                if (ponType == 1 || ponType == 3) {
                    if (!(mac.length() == 12 && mac.matches("[0-9a-fA-F]{1,}"))) {
                        JideOptionPaneFactory.createMessageDialog(
                                bundle.getString("ont.manual.create.validate.when")
                                        + authenticationModeComboBox.getSelectedItem()
                                        + bundle.getString("macValidateStr"),
                                bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                else if (!(mac.length() == 12 && mac.substring(4).matches("[0-9a-fA-F]{1,}"))) {
                    JideOptionPaneFactory.createMessageDialog(
                            bundle.getString("ont.manual.create.validate.when")
                                    + authenticationModeComboBox.getSelectedItem()
                                    + bundle.getString("ont.manual.create.validate.phycialAdress.length_12"),
                            bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else if (authenticationModeComboBox.getSelectedIndex() == 2) {
                // 逻辑SN
                // 为空，则提示错误。
                if (logicSnTextField.getText().trim().equals("")) {
                    // Index 2 is the logic SN mode; only a blank value after trimming is rejected.
                    JideOptionPaneFactory.createMessageDialog(
                            bundle.getString("ont.manual.create.validate.when")
                                    + authenticationModeComboBox.getSelectedItem()
                                    + bundle.getString("ont.manual.create.validate.logicAdress.notnull"),
                            bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else if (authenticationModeComboBox.getSelectedIndex() == 1) {
                // 密码认证
                // 验证
                if (logicSnPasswordTextField.getText().trim().equals("")) {
                    // Index 1 is the password mode; a blank password is rejected.
                    JideOptionPaneFactory.createMessageDialog(
                            bundle.getString("ont.manual.create.validate.when")
                                    + authenticationModeComboBox.getSelectedItem()
                                    + bundle.getString("ont.manual.create.validate.pwd.notnull"),
                            bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

        }
        else if ((neType == 99) || (neType == 103)) {
            if (authenticationModeComboBox.getSelectedItem() == null) {
                JideOptionPaneFactory.createMessageDialog(
                        bundle.getString("ont.manual.create.validate.authvalidate"),
                        bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Dashes are removed before the check, so "00-11-22-33-44-55" and "001122334455" both
            // pass, while colons leave the length at 17 and fail.
            if (authenticationModeComboBox.getSelectedIndex() == 0) {
                // 物理Mac
                String mac = macTextField.getText().replaceAll("-", "");
                if (!(mac.length() == 12 && mac.matches("[0-9a-fA-F]{1,}"))) {
                    JideOptionPaneFactory.createMessageDialog(
                            bundle.getString("ont.manual.create.validate.when")
                                    + authenticationModeComboBox.getSelectedItem()
                                    + bundle.getString("ont.manual.create.validate.phycialAdress.5116_length_12"),
                            bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else if (authenticationModeComboBox.getSelectedIndex() == 1) {
                // 逻辑SN
                // 为空，则提示错误。
                if (logicSnTextField.getText().trim().equals("")) {
                    // For these codes index 1 is the logic SN mode, and only a blank value is
                    // rejected.
                    JideOptionPaneFactory.createMessageDialog(
                            bundle.getString("ont.manual.create.validate.when")
                                    + authenticationModeComboBox.getSelectedItem()
                                    + bundle.getString("ont.manual.create.validate.logicAdress.notnull"),
                            bundle.getString("ont.manual.create.error"), this, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

        }
        // Code 502, and any type outside the branches above, arrives here with neither grant nor
        // authentication checks.
        return true;
    }

    /**
     * 点击确定按钮所触发的方法。
     */
    @ActionOk(closeAfterAction = false)
    public void actionOk() {
        // Both write buttons stay disabled until a path ends: each early return re-enables them,
        // and after submission AddOntWorker does, which blocks a second submission while a request
        // is pending.
        okButton.setEnabled(false);
        writeDeviceButton.setEnabled(false);

        if (!validateAll()) {
            okButton.setEnabled(true);
            writeDeviceButton.setEnabled(true);
            return;
        }

        // 组织OnuAuthorizeDetailBean信息。
        OnuAuthorizeDetailBean bean = new OnuAuthorizeDetailBean();
        Object slot = slotComboBox.getSelectedItem();
        // The selections are non-null here because validateAll checked them; toString and parseInt
        // turn the Integer items back into numbers.
        int slotNo = Integer.parseInt(slot.toString());
        bean.setSlotNo(slotNo);
        Object pon = ponIdComboBox.getSelectedItem();
        int ponNo = Integer.parseInt(pon.toString());
        bean.setPonNo(ponNo);

        String grantnoStr = grantNoTextField.getText().trim();
        // Here an empty field maps straight to 65535, whichever button was pressed. For 99 and 103
        // that value is replaced by onuMap's free number or the port block start, as in
        // refreshGrantNoTextField.
        int grantNo = grantnoStr.equals("") ? 65535 : Integer.parseInt(grantnoStr);
        if (65535 == grantNo && ((neType == 99)//
                || (neType == 103))) {
            String slotPon = slotNo + "_" + ponNo;
            if (!onuMap.containsKey(slotPon)) {
                grantNo = (ponNo - 1) * 64 + 1;
            }
            else {
                grantNo = onuMap.get(slotPon);
            }
        }
        bean.setOnuNo(grantNo);

        Object type = typeComboBox.getSelectedItem();
        // Only a SelectItem carries a type number; with no selection the bean keeps its default
        // onuType.
        if (type != null) {
            if (type instanceof SelectItem) {
                bean.setOnuType(Integer.parseInt(((SelectItem) type).getValue().toString()));
            }
        }
        // capOnuMap only holds types with an MD5, so this sets null for all others.
        bean.setOnuCapMd5(capOnuMap.get(bean.getOnuType()));
        String name = onuName.getText().trim();
        bean.setName(name);
        String friendName = onuFriendName.getText().trim();
        bean.setFriendName(friendName);

        String splitterNo = splitterNO.getText().trim();
        // Blank splitter fields are sent as 0.
        bean.setSplitterNO(splitterNo.equals("") ? 0 : Integer.parseInt(splitterNo));
        String splitterBranchNo = splitterBranchNO.getText().trim();
        bean.setSplitterBranchNO(splitterBranchNo.equals("") ? 0 : Integer.parseInt(splitterBranchNo));

        Object auth = authenticationModeComboBox.getSelectedItem();
        if (auth != null) {
            if (auth instanceof SelectItem) {
                bean.setAuthMode(Short.parseShort(((SelectItem) auth).getValue().toString()));
            }
        }

        // Text of a disabled field is dropped as null, so only the fields the current mode enabled
        // reach the bean.
        String logicSn = null;
        if (logicSnTextField.isEnabled()) {
            logicSn = logicSnTextField.getText();
        }
        bean.setLogicId(logicSn);

        String mac = null;
        if (macTextField.isEnabled()) {
            mac = macTextField.getText();
        }
        // Dashes are removed first. ponType 1 and 3 lowercase the whole MAC; ponType 2 and 16 keep
        // the first four characters as typed and lowercase the rest, so "ABCD12EF34AB" becomes
        // "ABCD12ef34ab". Other PON types keep the case as typed.
        if (mac != null) {
            mac = mac.replaceAll("-", "");
            if (ponType == 1 || ponType == 3) {
                mac = mac.toLowerCase();
            }
            if (((ponType == 2) || (ponType == 16)) && mac.length() >= 4) {
                String strPrev = mac.substring(0, 4);
                String strSufix = mac.substring(4, mac.length());
                mac = strPrev + strSufix.toLowerCase();
            }
        }
        bean.setMacAddr(mac);
        // Must follow setAuthMode because the password target depends on the mode.
        setPassword(bean);

        // 插入ONU授权信息前进行重复MAC地址校验
        AddedOnuAuthInfoBean authBean = new com.welmerex.interfaces.anm.onu.AddedOnuAuthInfoBean();
        // authBean feeds the per-port ONU count check in validateOnuNumUnderPon.
        authBean.setNeId(neId);
        authBean.setSlotNo(bean.getSlotNo());
        authBean.setPonNo(bean.getPonNo());
        authBean.setAuthType(bean.getAuthMode());
        String identifier;
        // The identifier passed to the per-PON count check follows the auth value: 0 takes the
        // MAC; for the 5516 series 1 takes the password and 2 the logic id, otherwise 1 takes the
        // logic id.
        switch (bean.getAuthMode()) {
        case 0: {
            identifier = bean.getMacAddr();
            // Runs only when isOnuMacRepeatCheck is true. boardMap.get(slotNo) is non-null because
            // slots come from slotPonMap, whose keys getPonPortByNeId keeps equal to boardMap's.
            if (isOnuMacRepeatCheck) {
                Vector<OnuMacAddressRepeatabilityValidatedData> datas =
                        new Vector<OnuMacAddressRepeatabilityValidatedData>();
                OnuMacAddressRepeatabilityValidatedData data = new OnuMacAddressRepeatabilityValidatedData();
                // 设置校验网元ID
                data.setNeId(neId);
                // 设置校验板卡
                data.setBoardId(boardMap.get(slotNo).getObjId());
                // 设置pon口
                data.setPonNo(ponNo);
                // 设置授权号
                data.setOnuAuthorizationNo(grantNo);
                // 设置mac地址
                data.setMacAddress(mac);
                // 设置用于查询重复的mac地址（小写）
                data.setQueryMacAddress(mac.toLowerCase());
                // 添加到校验List中
                datas.add(data);
                // ONU mac地址重复校验
                HashMap<String, Vector<OnuMacAddressRepeatedResultData>> resultMap =
                        new HashMap<String, Vector<OnuMacAddressRepeatedResultData>>();
                // 校验结果
                ErrorCode errorCode =
                        helper.validateOnuMacAddressRepeatability(ClientInfoFactory.create(0), datas,
                                resultMap);

                // A failed service call shows its error and re-enables the buttons; creation does
                // not go ahead.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                    okButton.setEnabled(true);
                    writeDeviceButton.setEnabled(true);
                    return;
                }
                // Each key is a MAC reported as already used, mapped to results naming the network
                // elements that hold it. One message per MAC lists those names joined by commas,
                // wrapped every 50 characters, and any hit aborts the creation. Deleting the last
                // comma requires each result list to hold at least one entry.
                if (!resultMap.isEmpty()) {
                    for (String macName : resultMap.keySet()) {
                        StringBuilder errorNeName = new StringBuilder();
                        for (OnuMacAddressRepeatedResultData resultData : resultMap.get(macName)) {
                            errorNeName.append(resultData.getNeName()).append(",");
                        }
                        // 去除最后一个","
                        errorNeName.deleteCharAt(errorNeName.length() - 1);
                        // 拼接MAC重复的提示信息
                        String errorInfo =
                                bundle.getString("onuMacRepeatError").replace("{param1}", macName)
                                        .replace("{param2}", errorNeName.toString());
                        errorInfo = getLineFeededInfo(errorInfo, 50);
                        JOptionPane.showMessageDialog(this, errorInfo);
                    }
                    okButton.setEnabled(true);
                    writeDeviceButton.setEnabled(true);
                    return;
                }
            }
        }
            break;

        case 1: {
            identifier = NeObjectUtil.isAN5516Series(neType)
                    ? (logicSnPasswordTextField.isEnabled() ? logicSnPasswordTextField.getText() : null)
                    : bean.getLogicId();
        }
            break;

        default:
            identifier = NeObjectUtil.isAN5516Series(neType) ? bean.getLogicId()
                    : (logicSnPasswordTextField.isEnabled() ? logicSnPasswordTextField.getText() : null);
            break;
        }
        authBean.setAuthIdentifier(identifier);
        StringBuilder errorBuilder = new StringBuilder();
        // On an overrun the joined messages are shown; when the service call itself failed the
        // builder is empty because validateOnuNumUnderPon already showed the error.
        if (!validateOnuNumUnderPon(errorBuilder, authBean)) {
            if (errorBuilder.length() > 0) {
                JideOptionPaneFactory.createMessageDialog(errorBuilder.toString(), null);
            }
            okButton.setEnabled(true);
            writeDeviceButton.setEnabled(true);
            return;
        }

        // The worker calls the server off the event thread; the buttons stay disabled until its
        // done method runs.
        SwingWorker swingWorker = new AddOntWorker(bean);
        swingWorker.execute();
    }

    /**
     * 根据网元类型和认证方式设置密码。
     */
    private void setPassword(OnuAuthorizeDetailBean bean) {
        // Reads the password field only while enabled, else null. For isAN5516Series modes 0 and 1
        // it becomes the physical password and mode 2 the logic password; for 99 and 103 mode 0
        // sets the physical and mode 1 the logic password. Other types set neither.
        String logicPassword = null;
        if (logicSnPasswordTextField.isEnabled()) {
            logicPassword = logicSnPasswordTextField.getText();
        }
        if (NeObjectUtil.isAN5516Series(neType)) {// 5516、5526、5626
            if (bean.getAuthMode() == 0)
            {// 物理mac
                bean.setPhyPassword(logicPassword);
            }
            else if (bean.getAuthMode() == 1)
            {// 密码
                bean.setPhyPassword(logicPassword);
            }
            else if (bean.getAuthMode() == 2)
            {// 逻辑id
                bean.setLogicPassword(logicPassword);
            }
        }
        else if ((neType == 99) || (neType == 103)) {
            if (bean.getAuthMode() == 0)
            {// 物理mac
                bean.setPhyPassword(logicPassword);
            }
            else if (bean.getAuthMode() == 1)
            {// 逻辑序列号
                bean.setLogicPassword(logicPassword);
            }
        }
    }

    /**
     * 后台任务进行ONT创建。
     */
    class AddOntWorker extends SwingWorker<Object, Void> {
        /**
         * ONT信息
         */
        private OnuAuthorizeDetailBean bean;

        /**
         * 构造器。
         * 
         * @param bean Onu信息
         */
        public AddOntWorker(OnuAuthorizeDetailBean bean) {
            this.bean = bean;
        }

        /**
         * Runs on a worker thread: looks up IOntBizHelper and sends the single bean with
         * isSaveDevice, the flag the two write buttons set. The ErrorCode and the
         * ConfigErrorMessage the service fills are returned together for done.
         */
        @Override
        public Object doInBackground() throws Exception {

            IOntBizHelper ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            ErrorCode errorCode =
                    ontBizHelper.manualAddOnt(ClientInfoFactory.create(0), neId,
                            Lists.newArrayList(bean), isSaveDevice, configErrorMessage);// 创建ONT信息

            return new Object[] {errorCode, configErrorMessage};
        }

        /**
         * Runs on the event thread with three outcomes: a service error, success with device
         * configuration errors, or full success with a message naming the database or device
         * write. Each refreshes onuMap from the server and, for 99 and 103, the grant field, so
         * the next creation starts from a current free number. isSaveDevice and the buttons are
         * reset afterwards.
         */
        @Override
        protected void done() {
            try {
                final Object obj = get();
                if (obj != null) {
                    if (obj instanceof Object[]) {
                        Object[] arr = (Object[]) obj;
                        ErrorCode errorCode = (ErrorCode) arr[0];
                        ConfigErrorMessage configErrorMessage = (ConfigErrorMessage) arr[1];
                        if (ErrorCodeUtil.isSuccess(errorCode)) {
                            if (!ErrorCodeUtil.isSuccess(configErrorMessage)) {
                                ErrorCodeUtil.showAlertDevMsg(configErrorMessage);
                                onuMap = getUnusedOnuNo();
                                if (neType == 99 || neType == 103) {
                                    refreshGrantNoTextField();
                                }
                            }
                            else {
                                if (isSaveDevice) {
                                    JOptionPane.showMessageDialog(OntManualCreateDialog.this,
                                            bundle.getString("ont.manual.create.result.device"));
                                }
                                else {
                                    JOptionPane.showMessageDialog(OntManualCreateDialog.this,
                                            bundle.getString("ont.manual.create.result.db"));
                                }
                                onuMap = getUnusedOnuNo();
                                if (neType == 99 || neType == 103) {
                                    refreshGrantNoTextField();
                                }
                            }
                        }
                        else {
                            ErrorCodeUtil.showAlerMsgLater(errorCode);
                            onuMap = getUnusedOnuNo();
                            if (neType == 99 || neType == 103) {
                                refreshGrantNoTextField();
                            }
                        }
                        // Reset so the next press must set the flag again through its button
                        // listener.
                        isSaveDevice = false;
                        okButton.setEnabled(true);
                        writeDeviceButton.setEnabled(true);
                    }
                }

            }
            catch (InterruptedException e) {
                // get throws ExecutionException when doInBackground threw; both exception paths
                // show a generic failure and restore the buttons.
                logger.error(e, e);
                showCreateFailure();
            }
            catch (ExecutionException e) {
                logger.error(e, e);
                showCreateFailure();
            }
        }

        /**
         * Uses the error text as both message and title, then resets the same state done resets,
         * so the dialog stays usable.
         */
        private void showCreateFailure() {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("ont.manual.create.error"),
                    bundle.getString("ont.manual.create.error"), OntManualCreateDialog.this,
                    JOptionPane.ERROR_MESSAGE);
            isSaveDevice = false;
            okButton.setEnabled(true);
            writeDeviceButton.setEnabled(true);
        }
    }

    /**
     * 验证该端口下的onu是否超过上限
     * 
     * @param errorBuilder 错误串
     * @param authOnu ONU信息
     * @return 是否验证成功
     */
    private boolean validateOnuNumUnderPon(StringBuilder errorBuilder, AddedOnuAuthInfoBean authOnu) {

        // Asks the server whether adding authOnu would exceed its port's ONU limit. Each overrun
        // result appends one onuNumLimitError message, with slot, port, current, added and maximum
        // counts filled in, plus a semicolon, and the trailing semicolon is cut off. A failed call
        // shows its alert here and returns false with the builder left empty.
        boolean validate = true;

        IOntBizHelper ontHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
        List<PonOnuNumOverrunBean> results = Lists.newArrayList();
        ErrorCode errorCode = ontHelper.getOnuNumOverrunInfo(Arrays.asList(authOnu), results);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (!results.isEmpty()) {
                for (PonOnuNumOverrunBean bean : results) {
                    if (bean.isIsOverrun()) {
                        validate &= false;
                        errorBuilder.append(bundle.getString("onuNumLimitError")
                                .replace("{param1}", bean.getSlotNo() + "").replace("{param2}", bean.getPonNo() + "")
                                .replace("{param3}", bean.getCurrentNum() + "")
                                .replace("{param4}", bean.getAddNum() + "").replace("{param5}", bean.getMaxNum() + ""))
                                .append(";");
                    }
                }

                if (errorBuilder.length() > 0) {
                    errorBuilder.deleteCharAt(errorBuilder.length() - 1);
                }
            }
        }
        else {
            validate &= false;

            ErrorCodeUtil.showAlertMsg(errorCode);
        }

        return validate;
    }

    /**
     * 获取各slot_pon下第一个未使用的授权号。
     * 
     * @return 授权号Map，key为 slot_pon
     */
    private Map<String, Integer> getUnusedOnuNo() {
        // Only 99 and 103 use this; other types get an empty map. Used numbers are grouped by
        // "slot_pon" into existOnuMap, and each key maps to the lowest unused number of its port
        // block. For example, port 2 with 65, 66 and 68 in use maps to 67. A port with no ONTs or
        // all 64 numbers used gets no entry, and a failed query gives an empty map;
        // refreshGrantNoTextField then shows the block start.
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (neType != 99 && neType != 103) {
            return map;
        }
        OntBean[] ontBeans = null;
        try {
            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
            ontBeans = dataModel.getONTByNe(ClientInfoFactory.create(0), neId);
        }
        catch (IceException e) {
            LogUtil.error(e);
        }
        catch (BeanAdaptException e) {
            LogUtil.error(e);
        }
        catch (QueryException e) {
            LogUtil.error(e);
        }

        // existOnuMap is replaced even when the query failed, so it never holds numbers from an
        // earlier call.
        existOnuMap = new HashMap<String, List<Integer>>();
        if (ontBeans == null) {
            return map;
        }
        for (OntBean ontBean : ontBeans) {
            int slotNo = ontBean.getSlotNo();
            int ponNo = ontBean.getPonId();
            int grandNo = ontBean.getGrantNo();
            String slotPon = slotNo + "_" + ponNo;
            if (!existOnuMap.containsKey(slotPon)) {
                existOnuMap.put(slotPon, new ArrayList<Integer>());
            }
            existOnuMap.get(slotPon).add(grandNo);
        }
        for (Map.Entry<String, List<Integer>> entry : existOnuMap.entrySet()) {
            String key = entry.getKey();
            String[] arr = entry.getKey().split("_");
            // The port number is read back out of the key; the slot part is not needed because the
            // block depends only on the port.
            int pon = Integer.parseInt(arr[1]);
            int startRange = (pon - 1) * 64 + 1;
            int endRange = pon * 64;
            for (int i = startRange; i <= endRange; i++) {
                if (!entry.getValue().contains(i)) {
                    map.put(key, i);
                    break;
                }
            }
        }
        return map;
    }

    /**
     * 点击取消按钮所触发的方法。
     */
    @ActionCancel(validateBeforeAction = false)
    public void actionCancel() {
        // Also reached from actionError; disposing the modal dialog returns control to whoever
        // showed it.
        dispose();
    }

    @Override
    public String getHelp() {
        // Help topic key returned through IHelperAction.
        return "OntCreate";
    }

    /**
     * ONU类型信息，由于采用JComBox而设置，主要在于toString
     */
    class UserBoardTypeBean {
        /**
         * 板卡类型对象
         */
        private OntTypeBean ontTypeBean;

        /**
         * 构造函数
         * 
         * @param bean 板卡类型对象
         */
        public UserBoardTypeBean(OntTypeBean bean) {
            this.ontTypeBean = bean;
        }

        /**
         * 获取板卡类型对象
         * 
         * @return 板卡类型对象
         */
        public OntTypeBean getOntTypeBean() {
            return ontTypeBean;
        }

        /**
         * 设置板卡类型对象
         * 
         * @param ontTypeBean 板卡类型对象
         */
        public void setOntTypeBean(OntTypeBean ontTypeBean) {
            this.ontTypeBean = ontTypeBean;
        }

        /**
         * The combo renders this entry by the locale-dependent type name from getOntTypeName.
         */
        @Override
        public String toString() {
            return getOntTypeName(ontTypeBean);
        }
    }

    /**
     * 判断能力集onu是否没有绑定给当前网元下？
     * 
     * @param ontTypeBean ONU类型对象
     * @return 能力集onu是否没有绑定给当前网元下
     */
    private boolean capOnuIsNotBind(OntTypeBean ontTypeBean) {
        // Only type numbers above 50000 can be hidden: such a type counts as not bound unless
        // capOnuBindToOntMap lists neId among its element IDs, so a type with no entry is hidden.
        // For example, type 50001 bound to elements 3 and 7 is shown when neId is 7 and hidden
        // when it is 5.
        boolean isNotBind;

        if (ontTypeBean.getUniTypeNo() > 50000) {// 能力集
            isNotBind = true;
            List<Integer> neids = capOnuBindToOntMap.get(ontTypeBean.getUniTypeNo());
            if (neids != null && neids.size() > 0) {
                for (int neid : neids) {
                    if (neid == neId) {
                        isNotBind = false;
                        break;
                    }
                }
            }
        }
        else {
            isNotBind = false;
        }

        return isNotBind;
    }

    /**
     * 信息换行 5516mac校验错误提示
     * 
     * @param info 原信息
     * @param length 需要的长度
     * @return 经过换行的信息
     */
    private String getLineFeededInfo(String info, int length) {
        // Cuts the text into pieces of length characters joined by CRLF, recursing on the rest.
        // With 120 characters and length 50 the result is 50 + CRLF + 50 + CRLF + 20 characters.
        // length must be positive, since 0 would recurse on the same text without end.
        if (info.length() > length) {
            String subInfo = info.substring(0, length);
            return subInfo + "\r\n" + getLineFeededInfo(info.substring(length), length);
        }
        else {
            return info;
        }
    }

    /**
     * Same locale choice as buildOntSelectItem: the name under a Chinese locale, the English name
     * otherwise.
     */
    private String getOntTypeName(OntTypeBean ontTypeBean) {
        if (MiscUtils.isLocalChina()) {
            return ontTypeBean.getName();
        }
        else {
            return ontTypeBean.getEname();
        }
    }

}
