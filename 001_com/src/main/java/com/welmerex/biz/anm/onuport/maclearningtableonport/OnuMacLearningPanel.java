/*
 * Shows the MAC addresses learned behind an ONU's user ports in a read-only table, with a red
 * status label below it, inside an ONU detail panel. getContent builds the panel lazily through
 * init, and queryData then fills the table along one of two paths chosen from the NE type and ONU
 * type. One path makes a single bulk request through the special business helper into a six-column
 * table. The other polls each Ethernet port in turn through the extra business helper into a
 * three-column table. Rows reach the Swing model through invokeLater runnables, and errorMsg is
 * shared by queryData, those runnables and endDataLoad.
 */
package com.welmerex.biz.anm.onuport.maclearningtableonport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntUserPropertyAction;
import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import lanmeza.onuport.EponMacLearningTableOnPort;
import lanmeza.onuport.EponMacLearningTableOnPortInfo;
import lanmeza.onuport.MacLearningTableOnPort5116;
import lanmeza.onuport.MacLearningTableOnPortInfo5116;

/**
 *ONU下终端MAC地址学习表面板
 *
 */
public class OnuMacLearningPanel extends AbstractOnuDetailPanel {
    /**
     * Model behind ontUserTable; init sets a three-column one and resetTable swaps in a new
     * instance on every query, so any code holding the old reference sees stale rows.
     */
    private DefaultTableModel ontUserModel = null;
    private JTable ontUserTable = null;
    private JScrollPane jsp = new JScrollPane();

    private JPanel panel;
    private JLabel errorMsgText = new JLabel();//错误信息
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
	private IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
    /**
     * Empty string means no error; written by queryData, then read by the queued runnables and by
     * endDataLoad to fill errorMsgText.
     */
    private String errorMsg;
    private List<OnuMacAddressBean> outData;
    //提示消息国际化文件
    private static ResourceBundle bundle = NbBundle.getBundle(OnuMacLearningPanel.class);

    public String getTitle() {
        return ResourceManager.getMessage(OnuMacLearningPanel.class, "ont_mac_addr");
    }

    public JComponent getContent() {
        // queryData calls resetTable, which uses ontUserTable, so init must have run through this
        // method before any query.
        if (panel == null) {
            init();
        }
        return panel;
    }

    public void init() {
        UIUtil.setBorder(jsp, 0, 0, 0, 0);
        errorMsgText.setForeground(Color.red);
        ResourceBundle bundle = ResourceManager.getBundle(OnuMacLearningPanel.class);
        // Same three columns that resetTable(false) rebuilds for the per-port path.
        ontUserModel = new DefaultTableModel(new String[]{
            bundle.getString("onuPortNo"),
            bundle.getString("macAddress"),
			bundle.getString("vlanId")
        }, 0) {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

        };
        initUserTable();

        panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(jsp, BorderLayout.CENTER);
        panel.add(errorMsgText, BorderLayout.SOUTH);
    }

    /**
     * Removes row 0 until none remain; an already empty model is left as is.
     */
    private void clearModel(DefaultTableModel model) {
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Detaching the table hides it until a query's runnable or no-data branch puts it back
        // with setViewportView.
        jsp.setViewportView(null);
        errorMsgText.setText("");
    }

    private void initUserTable() {
        ontUserTable = TableFactory.createSortableTable(ontUserModel);
        TreeTableMouseAdapter tableMouseAdapter = new TreeTableMouseAdapter(ontUserTable, (String) null);
        ontUserTable.addMouseListener(tableMouseAdapter);
        // Both the selection listener and the mouse-release listener call the same handler, so one
        // click can trigger it twice.
        ontUserTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                actionOntUserPropertyChange(ontUserTable);
            }
        });

        ontUserTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                actionOntUserPropertyChange(ontUserTable);
            }
        });
    }

    private void actionOntUserPropertyChange(JTable table) {
        // When the panel sits in an ONU list whose property view is hidden, the row is ignored;
        // the empty property panel is only reopened if it is the one showing.
        OntListTopComponent ontListTopComponent = MiscUtils.lookupParent(table, OntListTopComponent.class);
        if (ontListTopComponent != null && !ontListTopComponent.getOntTopComponent().isPropertyShowing()) {
            if (ontListTopComponent.getOntTopComponent().isNullPropertyShowing()) {
                ontListTopComponent.getOntTopComponent().showPropertyPanel();
            }
            return;
        }
        // Acts only on a single selected row; the column-0 value is handed to the action only when
        // it is an AbstractBean, yet the action runs either way.
        if (table.getSelectedRowCount() == 1) {
            Object obj = table.getValueAt(table.getSelectedRow(), 0);
            OntUserPropertyAction action = new OntUserPropertyAction();
            if (obj != null && obj instanceof AbstractBean) {
                action.setObject((AbstractBean) obj);
                action.setTable(table);
            }
            action.actionPerformed(null);
        }
    }

    /**
     * true gives the six-column bulk layout, false the three-column per-port layout; replacing the
     * model drops every row shown before.
     */
    private void resetTable(boolean isSupportOnuMacCommand){
        if (isSupportOnuMacCommand){
            ontUserModel = new DefaultTableModel(new String[]{
                bundle.getString("onuPortType"),
                bundle.getString("onuPortNo"),
                bundle.getString("macAddress"),
                bundle.getString("vlanId"),
                bundle.getString("ip_addr"),
                bundle.getString("wifi_signal")
            }, 0) {

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

            };

        } else {
            ontUserModel = new DefaultTableModel(new String[]{
                bundle.getString("onuPortNo"),
                bundle.getString("macAddress"),
                bundle.getString("vlanId")
            }, 0) {

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

            };
        }
        ontUserTable.setModel(ontUserModel);
        ontUserTable.updateUI();
    }

    /**
     * Clears old rows, then either rejects unsupported ONU types, polls ports, or makes one bulk
     * request; row updates are queued onto the event thread rather than applied here.
     */
    public ErrorCode queryData() {
        if (ontUserModel != null) {
            clearModel(ontUserModel);
        }
        outData = new LinkedList<>();
        errorMsg = "";
        // 以下产品类型的ONU不支持获取ONU下的终端信息
        int type = ontBean.getType();
        // These ONU types get the not-supported message and return ErrorCode(0, 0L) before any
        // device read, leaving the table empty.
        if (type == 0x03E3 || type == 0x03E5 || type == 0x03EC || type == 0x083F || type == 0x07EF) {
            errorMsg = bundle.getString("notSupported");
            errorMsgText.setText(errorMsg);
            return new ErrorCode(0, 0L);
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = null;
        // The NE id serves as both NE and object id of the request.
        BusinessBean business = new BusinessBean();
        business.setNeID(ontBean.getNeId());
        business.setObjectID(ontBean.getNeId());
		int neType=neBean.getNeType();
        if (neType==99||neType==103){//5116
            resetTable(false);

			int portsize=0;
			// Counts the ports of this ONU type whose business type is 0; the loop below then
			// reads port numbers 1..count, e.g. two such ports give reads of ports 1 and 2.
			List<PortBean> portList=cmStaticDataProvider.getPortsByType(ontBean.getType());
			Iterator<PortBean> it = portList.iterator();

			while(it.hasNext()){
				PortBean portBean =it.next();
				if(cmStaticDataProvider.getONUPortBizType(portBean.getPortTypeId().intValue())==0){//以太网
					portsize++;
				}
			}
			boolean rowsQueued = false;
			for (int i=1;i<=portsize;i++){
				// j is a final copy of i so the runnable can tell whether it belongs to port 1.
				final int j=i;
				final List<OnuMacAddressBean> list=new ArrayList<>();
				MacLearningTableOnPort5116 macLearningTableOnPort5116  = new MacLearningTableOnPort5116();
				// Values go through string parsing, so a number outside the byte range throws
				// NumberFormatException.
				macLearningTableOnPort5116.slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
                macLearningTableOnPort5116.onuNo = Byte.valueOf(ontBean.getGrantNo() + "");
                macLearningTableOnPort5116.portNO = Byte.valueOf(i + "");
                errorCode = businessHelper.read(ClientInfoFactory.create(0), business, false,
                        29, HardCodingMsgType.ANM_UNAUTH_ONU_LIST, "TR0101", macLearningTableOnPort5116,
                        errorMessage);
                // The first failing port stops the loop and shows its error; rows already queued
                // for earlier ports remain.
                if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
					errorMsg = getErrString(errorCode, errorMessage);

                    errorMsgText.setText(errorMsg);
					break;
                } else {
					// Only ports reporting a positive count add rows; the port number is stored in
					// the bean's onuNo and the VLAN column stays blank in this path.
					if (macLearningTableOnPort5116.number>0){
						for (MacLearningTableOnPortInfo5116 macInfo : macLearningTableOnPort5116.infos) {
							OnuMacAddressBean onuMacAddressBean = new OnuMacAddressBean();
							onuMacAddressBean.setOnuNo(macLearningTableOnPort5116.portNO);//端口号
							onuMacAddressBean.setMacAddress(ConfigUtils.macToString(macInfo.macAddr));//Mac地址
							list.add(onuMacAddressBean);
						}
						rowsQueued |= !list.isEmpty();
						errorMsg = getErrString(errorCode, errorMessage);
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// Only port 1's runnable clears the model; runnables run in queue
								// order, so later ports append after it.
								if (j==1){
									clearModel(ontUserModel);
								}
								Iterator<OnuMacAddressBean> it = list.iterator();
                        		while (it.hasNext()) {
									OnuMacAddressBean bean = it.next();
									ontUserModel.addRow(new Object[]{
										bean.getOnuNo(),									
										bean.getMacAddress(),
										"",
									});
								}
                        		

                        		errorMsgText.setText(errorMsg);
								jsp.setViewportView(ontUserTable);
							}
						});
					}
				}
				try {
					// A 500 ms pause follows each port read, so four ports take at least two
					// seconds; an interrupt is logged and polling goes on.
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				}
			}
            if (!rowsQueued) {
                // The no-data text appears only when no rows were queued and no error text was set.
                // A successful read leaves errorMsg as "".
                if (errorMsg.isEmpty()) {
                    errorMsg = bundle.getString("noData");
                    errorMsgText.setText(errorMsg);
                    jsp.setViewportView(ontUserTable);
                }
            }
		} else {//10纳管
			boolean isGPONOnt = this.cmStaticDataProvider.isGPONOnt(ontBean.getType());
			boolean isXGPONOnt = this.cmStaticDataProvider.isXGPONOnt(ontBean.getType());
			// The bulk path is used for GPON, XGPON, types above 0xC350 and type 0x25C0; every
			// other type falls to the per-port path.
			boolean isCapOnt = ontBean.getType() > 0xC350;
			boolean isSupportOnuMacCommand = isGPONOnt || isXGPONOnt || isCapOnt;

			if (ontBean.getType() == 0x25C0) {
				isSupportOnuMacCommand = true;
			}

			if (isSupportOnuMacCommand) {
				resetTable(true);
				final List<OnuMacAddressBean> gponData = new LinkedList<>();

				try {
					// An exception here is only logged, leaving errorCode and the list as they
					// were.
					errorCode = this.iSpecialBusinessHelper.getOnuMacAddTable(ClientInfoFactory.create(0), business, gponData,
							ontBean, errorMessage);
				} catch (Exception e) {
					LogUtil.error(e);
				}

				// For type 0x25C0, this error code in the first object error switches to the
				// per-port path below instead of reporting a failure.
				if (ontBean.getType() == 0x25C0 && errorMessage.getObjectError() != null
						&& (errorMessage.getObjectError().get(0)).getErrCode() == 24313753) {//当前型号不支持此功能
					isSupportOnuMacCommand = false;
				} else if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
					errorMsg = getErrString(errorCode, errorMessage);

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							clearModel(ontUserModel);

							Iterator<OnuMacAddressBean> it = gponData.iterator();
							while (it.hasNext()) {
								OnuMacAddressBean bean = it.next();
								// The numeric port type is replaced by the name of a matching
								// BoardTypeBean, the last match winning; with no match the
								// number's text is shown.
								List<BoardTypeBean> map = CoreUtils.getICmStaticDataProvider().getAllPortTypes();
								String portType = bean.getPortType() + "";
								Iterator<BoardTypeBean> tIt = map.iterator();
								while (tIt.hasNext()) {
									BoardTypeBean entry = tIt.next();
									if (entry.getBoardtype() == bean.getPortType()) {
										portType = entry.getTypeName();
									}
								}
                                //不认识UNTAG，判断条件放这里
								if (bean.getVlanId() == 65535 || bean.getVlanId() == -1) {
									ontUserModel.addRow(new Object[]{
											portType,
											bean.getOnuNo(),
											bean.getMacAddress(),
											"UNTAG",
											bean.getIP(),
											bean.getWifi()
									});

								} else {
									ontUserModel.addRow(new Object[]{
											portType,
											bean.getOnuNo(),
											bean.getMacAddress(),
											bean.getVlanId(),
											bean.getIP(),
											bean.getWifi()
									});
								}

							}

							errorMsgText.setText(errorMsg);
							jsp.setViewportView(ontUserTable);
						}
					});
				} else {
					// On failure nothing is queued and the label is not set here; the text reaches
					// it through endDataLoad.
					errorMsg = getErrString(errorCode, errorMessage);
				}

            }
            // Runs for ONUs without bulk support and for the 0x25C0 fallback set above.
            if(!isSupportOnuMacCommand){
                resetTable(false);
				int portsize=0;
				List<PortBean> portList=cmStaticDataProvider.getPortsByType(ontBean.getType());
				Iterator<PortBean> it = portList.iterator();

				while(it.hasNext()){
					PortBean portBean =it.next();
					if(cmStaticDataProvider.getONUPortBizType(portBean.getPortTypeId().intValue())==0){//以太网
						portsize++;
					}
				}
				boolean rowsQueued = false;
				for (int i=1;i<=portsize;i++){
					final int j=i;
					final List<OnuMacAddressBean> list=new ArrayList<>();
					EponMacLearningTableOnPort macLearningTableOnPort  = new EponMacLearningTableOnPort();
					macLearningTableOnPort.slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
					// Unlike the other per-port request, PON and ONU numbers are parsed as Short,
					// slot and port as Byte.
					macLearningTableOnPort.ponNo = Short.valueOf(ontBean.getPonId() + "");
					macLearningTableOnPort.onuNo = Short.valueOf(ontBean.getGrantNo() + "");
					macLearningTableOnPort.portNO = Byte.valueOf(i + "");					
					errorCode = businessHelper.read(ClientInfoFactory.create(0), business, false,
							29, HardCodingMsgType.ANM_UNAUTH_ONU_LIST, "TR0101", macLearningTableOnPort,
							errorMessage);
					if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
						errorMsg = getErrString(errorCode, errorMessage);
						errorMsgText.setText(errorMsg);
						break;
					} else {
						// errorMsg is refreshed after every successful port read, so a later
						// success replaces an earlier message text.
						errorMsg = getErrString(errorCode, errorMessage);
						if (macLearningTableOnPort.number>0){
							for (EponMacLearningTableOnPortInfo macInfo : macLearningTableOnPort.infos) {
								OnuMacAddressBean onuMacAddressBean = new OnuMacAddressBean();
								onuMacAddressBean.setOnuNo(macLearningTableOnPort.portNO);//端口号
								onuMacAddressBean.setMacAddress(ConfigUtils.macToString(macInfo.macAddr));//Mac地址
								// This path keeps the VLAN id, which the runnable maps to UNTAG
								// for 65535 or -1.
								onuMacAddressBean.setVlanId(macInfo.vlanId);
								list.add(onuMacAddressBean);
							}
							rowsQueued |= !list.isEmpty();

							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									if (j==1){
										clearModel(ontUserModel);
									}

									Iterator<OnuMacAddressBean> it = list.iterator();
									while (it.hasNext()) {
										OnuMacAddressBean bean = it.next();
										//不认识UNTAG，判断条件放这里
										if (bean.getVlanId() == 65535 || bean.getVlanId() == -1) {
											ontUserModel.addRow(new Object[]{
													bean.getOnuNo(),
													bean.getMacAddress(),
													"UNTAG",
											});

										} else {
											ontUserModel.addRow(new Object[]{
													bean.getOnuNo(),
													bean.getMacAddress(),
													bean.getVlanId(),
											});
										}
									}

									errorMsgText.setText(errorMsg);
									jsp.setViewportView(ontUserTable);
								}
							});
						}
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
						LogUtil.error(ex);
					}
				}
				if (ontUserModel != null) {
					// The no-data text is shown only when no port queued a row and no error text
					// was set.
					if (!rowsQueued) {
						if (errorMsg.isEmpty()) {
							errorMsg = bundle.getString("noData");
							errorMsgText.setText(errorMsg);
							jsp.setViewportView(ontUserTable);
						}
					}
				}
            }
		}
        // Returns a default ErrorCode even after a failed read; failures are reported only through
        // errorMsg and the label.
        return new ErrorCode();
    }

    protected boolean useTimer() {
        return true;
    }

    public void endDataLoad(ErrorCode errorCode) {
        // May run before the queued runnables finish; both write the same errorMsg, so the label
        // ends with the last value set.
        errorMsgText.setText(errorMsg);

    }

	/**
	 * A failed errorCode gives the main error text, or the code's message when none; a successful
	 * code whose message errorCode is not 1 gives the first object error's text; otherwise the
	 * result is "".
	 */
	private String getErrString(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        String error = "";
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			if (errorMessage.getMainError() != null) {
				error += errorMessage.getMainError();
			} else {
				error += ErrorCodeUtil.getErrorMsg(errorCode);
			}
		} else if (errorMessage.getErrorCode() != 1) {
			List<ObjectErrorMessage> objectError = errorMessage.getObjectError();
			if (objectError != null) {
				error += objectError.get(0).getErrorString();
			}
		}

        return error;
	}
}
