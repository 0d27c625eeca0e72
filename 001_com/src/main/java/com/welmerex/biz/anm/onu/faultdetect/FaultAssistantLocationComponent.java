/*
 * Runs a staged fault detection for one ONU in a NetBeans window and shows its progress and the
 * resulting report. On open the window registers a template listener, loads the existing
 * templates, subscribes to template messages, and gathers report header data and the ONU versions.
 * The template combo, Custom and Execute unlock only after the templates have loaded and the
 * result view has initialized. Execute collects parameters through a dialog and starts detection
 * in a background worker, passing a callback that appends stage results to the shared report under
 * resultUpdateLock. A one-shot five-minute timer or the Stop button ends a run through
 * stopDetectionAction.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.cellrender.PasswordCellEditor;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.cellrender.PasswordCellRender;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemIDEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionObjectTypeEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionParam;
import com.welmerex.interfaces.anm.onu.FaultDetectionReportCommonInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionResult;
import com.welmerex.interfaces.anm.onu.FaultDetectionStageResult;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.anm.onu.IFaultAssistantLocationHelper;
import com.welmerex.interfaces.anm.onu.IFaultDetectionCallback;
import com.welmerex.interfaces.anm.onu.IFaultDetectionMsgListener;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.topology.TopoNodeBean;
import com.welmerex.interfaces.bean.topology.TopoNodeType;
import com.welmerex.interfaces.bean.topology.TopoViewBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.topology.ISubTopoHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Range;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The report, its result list and its conclusions are written by the callback and read by the
 * event thread. The callback, the rendering methods and getReport guard these accesses with
 * resultUpdateLock.
 */
public class FaultAssistantLocationComponent extends TopComponent {

	private OntBean ontBean;
	private JComboBox selectModelComboBox;
	private EndToEndConnectionView endToEndConnectionView;
	/**
	 * Set once per successful dialog confirmation and copied into the report header, so every run
	 * has its own timestamp.
	 */
	private String detectionTime;
	private JButton executeButton;
	private JButton stopButton;
	private JButton exportButton;
	private JLabel checkTipLabel;
	protected ICmStaticDataProvider cmStaticDataProvider = Lookup
			.getDefault().lookup(ICmStaticDataProvider.class);
	protected static ResourceBundle bundle = NbBundle
			.getBundle(FaultAssistantLocationComponent.class);
	private IFaultAssistantLocationHelper helper = Lookup.getDefault().lookup(
			IFaultAssistantLocationHelper.class);
	private Logger logger = Logger
			.getLogger(FaultAssistantLocationComponent.class);
	/**
	 * Maps template id to template. It is taken from the cache in createContentPanel, filled by
	 * the initial query and by pushed add and modify events, and has entries removed on delete.
	 */
	private HashMap<Integer, FaultDetectionTemplate> templateIdCacheMap;
	/**
	 * The template cache is created before the Custom button's dialog can open, because that
	 * dialog receives it.
	 */
	private FaultDetectionTemplateCache cache;
	/**
	 * Replaced with a new empty report each time a run is confirmed. Stage results are appended to
	 * it only under resultUpdateLock.
	 */
	private FaultDetectionReport report;
	private FaultDetectionTemplate selectedTemplate;
	private FaultAssistantLocationResultComponent resultComponent;
	/**
	 * Guards the report and the result view so that appends from the callback and rebuilds of the
	 * view do not interleave.
	 */
	private final Object resultUpdateLock = new Object();
	private JButton customButton;
	private String onuHardwareVersion;
	private String onuSoftwareVersion;
	private FaultDetectionReportCommonInfo commonInfo;
	/**
	 * True from a successful start until the run ends or a stop is forced. componentClosed checks
	 * it to decide whether a running detection must be stopped.
	 */
	private boolean isExecuting = false;
	/**
	 * A one-shot timer that is restarted on each successful start. It ends a run that has not
	 * reported its end within five minutes.
	 */
	private Timer stopTimer;
	/**
	 * Created new for each confirmed run. The timer and stopDetectionAction read its end flag and
	 * set its timeout flag.
	 */
	private IFaultDetectionCallback callback;
	/**
	 * Set by Stop and cleared at each Execute. onPullCallEnd uses it to choose the stopped message
	 * over the finished one.
	 */
	private boolean isStopButtonClicked;
	/**
	 * Filled once by the dialog's query and reused by later runs. The query is skipped while this
	 * map is non-empty.
	 */
	private Map<Integer, Range<Double>> paramRange = Maps.newHashMap();
	/**
	 * Holds cached rate parameters by detection item. Once filled it is reused, and the dialog
	 * only parses it instead of querying again.
	 */
	private Map<FaultDetectionItemIDEnum, Double> streamParaMap = Maps
			.newHashMap();
	/**
	 * Set only after a successful template query. Together with the result component's initialized
	 * flag, it gates the controls.
	 */
	private boolean isTemplatesLoaded = false;
	private JScrollPane ontFaultLocationViewPane;
	private JPanel upViewPanel;

	private boolean isShowOpticalRouter = false;
	/**
	 * Stays -1 unless the ONU's parent topology node is an optical router. In that case it holds
	 * the router number minus one, which is later written into the secondary branch parameter.
	 */
	private int opticalRouterId = -1;

	
	/**
	 * isShowOpticalRouter must be settled before createContentPanel, because the result component
	 * is constructed with it. The timer must exist before any run can restart it.
	 */
	public FaultAssistantLocationComponent(OntBean ontBean) {
		this.ontBean = ontBean;
		isShowOpticalRouter=isShowOpticalRouterItem();
		initTimer();
		createContentPanel();
	}

	private void initListener() {
		FaultAssistantLocationManager.addFaultDetectionMsgListener(msgListener);
	}

	/**
	 * Each handler posts its combo and map update to the event thread with invokeLater, so these
	 * updates run in sequence with the other Swing work on the same fields.
	 */
	private IFaultDetectionMsgListener msgListener = new IFaultDetectionMsgListener() {

		@Override
		public void onAddTemplate(final int loginIndex,
				final FaultDetectionTemplate template) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					addSelectItem(template);
					templateIdCacheMap.put(template.getTemplateId(), template);
				}
			});
		}

		@Override
		public void onDeleteTemplate(int loginIndex, final int templateId) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					deleteSelectItem(templateId);
					templateIdCacheMap.remove(templateId);
				}
			});
		}

		@Override
		public void onModifyTemplate(int loginIndex,
				final FaultDetectionTemplate template) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					modifySelectItem(template);
					templateIdCacheMap.put(template.getTemplateId(), template);
				}
			});
		}

	};

	private void initTimer() {
		// Fires once, 300000 ms (five minutes) after the last restart. If the callback has not yet
		// seen the end of the call, it marks a timeout and stops with isTimeOut true, which resets
		// the controls whatever the stop request returns.
		stopTimer = new Timer(300000, new ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!callback.getIsCallEnd()) {
					callback.setIsTimeout(true);
					stopDetectionAction(true);
				}
			}
		});
		// Without this line the timer would repeat every five minutes and issue further stop
		// requests.
		stopTimer.setRepeats(false);
	}

	/**
	 * Returns without adding when an item with the same template id already exists. This way a
	 * template seen both in the initial query and in a pushed add event appears only once. Combo
	 * entries that are not SelectItems wrapping a template are skipped during the scan.
	 */
	private void addSelectItem(FaultDetectionTemplate template) {
		for (int i = 0; i < selectModelComboBox.getItemCount(); i++) {
			if (selectModelComboBox.getItemAt(i) instanceof SelectItem) {
				SelectItem item = (SelectItem) selectModelComboBox.getItemAt(i);
				if (item.getValue() instanceof FaultDetectionTemplate) {
					int id = ((FaultDetectionTemplate) item.getValue())
							.getTemplateId();
					if (template.getTemplateId() == id) {
						return;
					}
				}
			}
		}

		SelectItem addedItem = new SelectItem(template.getTemplateName(),
				template);
		selectModelComboBox.addItem(addedItem);
		selectModelComboBox.updateUI();
	}

	/**
	 * Removes only the first item whose template id matches. An unknown id leaves the combo
	 * unchanged.
	 */
	private void deleteSelectItem(int templateId) {
		for (int i = 0; i < selectModelComboBox.getItemCount(); i++) {
			if (selectModelComboBox.getItemAt(i) instanceof SelectItem) {
				SelectItem item = (SelectItem) selectModelComboBox.getItemAt(i);
				if (item.getValue() instanceof FaultDetectionTemplate) {
					int id = ((FaultDetectionTemplate) item.getValue())
							.getTemplateId();
					if (templateId == id) {
						selectModelComboBox.removeItemAt(i);
						selectModelComboBox.updateUI();
						return;
					}
				}
			}
		}
	}

	/**
	 * Loads the sub-topology view named by the ONU's NE id for the current login, looks up the
	 * ONU's node by the ONU id and inspects that node's parent. Only a parent of the optical
	 * router type sets the fields. A missing node, a missing parent or another parent type leaves
	 * false and -1 in place. Example: a parent id whose low 16 bits are 3 gives opticalRouterId 2.
	 */
	private boolean isShowOpticalRouterItem() {
		ISubTopoHelper subTopoHelper = Lookup.getDefault().lookup(
				ISubTopoHelper.class);
		TopoViewBean topoBean = new TopoViewBean();
		topoBean.setStrName(ontBean.getNeId() + "");
		topoBean.setUserID(CurrentUser.getCurrentUserInfo().getOnlineUserInfo()
				.getLoginIndex());
		subTopoHelper.loadSubTopoView(ClientInfoFactory.create(0), topoBean);

		Map<Long, TopoNodeBean> topoNodeMap = topoBean.getTopoNodeMap();
		TopoNodeBean bean = topoNodeMap.get(Long.valueOf(ontBean.getId()));
		if (bean != null) {
			TopoNodeBean parent = topoNodeMap.get(bean.getParentId());
			if (parent != null
					&& parent.getType() == TopoNodeType.TYPE_OPTICALROUTER_NODE) {
				opticalRouterId = getOpticalRouterId(parent.getId()) - 1;
				isShowOpticalRouter = true;
			}
		}

		return isShowOpticalRouter;
	}

	// the optical router number is kept in the low 16 bits of the node id
	private int getOpticalRouterId(Long id) {
		// The mask keeps bits 0 to 15, so the result is always between 0 and 65535. For example,
		// an id of 0x20003 yields 3.
		return (int) (id & 0xffff);
	}

	/**
	 * Renames and rewraps the matching item in place, so its position in the combo does not
	 * change. An id with no matching item is ignored, so a modify event never inserts a template.
	 */
	private void modifySelectItem(FaultDetectionTemplate template) {
		for (int i = 0; i < selectModelComboBox.getItemCount(); i++) {
			if (selectModelComboBox.getItemAt(i) instanceof SelectItem) {
				SelectItem item = (SelectItem) selectModelComboBox.getItemAt(i);
				if (item.getValue() instanceof FaultDetectionTemplate) {
					int templateId = ((FaultDetectionTemplate) item.getValue())
							.getTemplateId();
					if (templateId == template.getTemplateId()) {
						item.setName(template.getTemplateName());
						item.setValue(template);
						selectModelComboBox.updateUI();
						return;
					}
				}
			}
		}
	}

	/**
	 * Creates the template cache and attaches the ONU to it, then places the connection view in a
	 * fixed scroll pane above a single result tab. The overridden afterInitialized hook calls
	 * updateComponentsAfterLoaded. It is one of the two completion paths that can unlock the
	 * controls.
	 */
	private void createContentPanel() {
		cache = new FaultDetectionTemplateCache();
		templateIdCacheMap = cache.getTemplateIdCacheMap();
		cache.setOnt(ontBean);
		JPanel viewPanel = new JPanel(new BorderLayout());
		upViewPanel = createOntFaultLocationViewPanel();
		ontFaultLocationViewPane = JScrollPaneFactory
				.createScrollPane(upViewPanel);
		ontFaultLocationViewPane.setBorder(BorderFactory.createMatteBorder(0,
				0, 1, 0, Color.GRAY));
		// Preferred and maximum sizes are both 600 by 280, so the upper area does not grow when
		// the window is enlarged.
		ontFaultLocationViewPane.setPreferredSize(new Dimension(600, 280));
		ontFaultLocationViewPane.setMaximumSize(new Dimension(600, 280));
		viewPanel.add(ontFaultLocationViewPane, BorderLayout.NORTH);
		JTabbedPane detalInfoTab = new JTabbedPane();
		resultComponent = new FaultAssistantLocationResultComponent(
				isShowOpticalRouter) {
			@Override
			protected void afterInitialized() {
				super.afterInitialized();
				updateComponentsAfterLoaded();
			}
		};
		detalInfoTab.add(bundle.getString("detectionResult"), resultComponent);
		detalInfoTab.setBorder(BorderFactory.createEmptyBorder());
		viewPanel.add(detalInfoTab, BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.add(viewPanel, BorderLayout.CENTER);
	}

	/**
	 * The form has 11 columns and 7 rows. Row 1 holds the template selection and Custom, row 3 the
	 * connection caption, and row 5 the connection view across columns 1 to 10. Row 5 grows from
	 * the smaller of 90dlu and its preferred height. Row 7 holds the tip label and the three
	 * buttons.
	 */
	private JPanel createOntFaultLocationViewPanel() {
		JLabel selectModelLabel = JLabelFactory.createLabel(bundle
				.getString("SelectCheckModel"));
		selectModelComboBox = JComboboxFactory.createCombobox();
		// Stays disabled until updateComponentsAfterLoaded sees both the loaded templates and the
		// initialized result view.
		selectModelComboBox.setEnabled(false);
		customButton = JButtonFactory.createButton(bundle.getString("Custom"),
				new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						new DetectionTemplateCustomDialog(WindowUtil
								.getCurrentFrame(), cache, true);
					}
				});
		customButton.setEnabled(false);
		JLabel visionLabel = new JLabel(
				bundle.getString("EndToEndConnectionDisplay"));
		endToEndConnectionView = new EndToEndConnectionView(this, ontBean);
		checkTipLabel = JLabelFactory.createLabel();
		FormLayout formLayout = new FormLayout(
				"left:pref,5dlu,50dlu:grow,5dlu,pref,pref:grow,right:pref,5dlu,right:pref,5dlu,right:pref",
				"pref,5dlu,pref,5dlu,min(90dlu;pref):g,5dlu,pref");
		// Must run before the buttons are added to the panel below, because it creates them.
		initButtons();
		JPanel viewPanel = new JPanel(formLayout);
		CellConstraints cc = new CellConstraints();
		viewPanel.add(selectModelLabel, cc.xy(1, 1));
		viewPanel.add(selectModelComboBox, cc.xy(3, 1));
		viewPanel.add(customButton, cc.xy(5, 1));
		viewPanel.add(visionLabel, cc.xy(1, 3));
		viewPanel.add(endToEndConnectionView, cc.xyw(1, 5, 10));
		viewPanel.add(executeButton, cc.xy(7, 7));
		viewPanel.add(stopButton, cc.xy(9, 7));
		viewPanel.add(exportButton, cc.xy(11, 7));
		viewPanel.add(checkTipLabel, cc.xywh(1, 7, 3, 1, "left,bottom"));
		viewPanel.setBorder(Borders.DLU7_BORDER);
		return viewPanel;
	}

	/**
	 * The listener is added before subscribing, so template messages delivered after subscription
	 * reach this window. initCommonInfo must complete before Execute, which writes into
	 * commonInfo.
	 */
	protected void componentOpened() {
		super.componentOpened();
		initListener();
		queryExistedTemplates();
		FaultAssistantLocationManager.subscribeTemplateMessage();
		initCommonInfo();
		queryONUVersionInfo();
	}

	/**
	 * Detaches the listener and the subscription, disposes the result view and stops the timer.
	 * After that, a running detection is stopped with isTimeOut false, so the controls are reset
	 * here only if that stop request fails.
	 */
	protected void componentClosed() {
		FaultAssistantLocationManager.removeFaultDetectionMsgListener(msgListener);
		FaultAssistantLocationManager.unSubscribeTemplateMessage();
		if (resultComponent != null) {
			resultComponent.dispose();
		}
		if (stopTimer != null) {
			stopTimer.stop();
		}
		if (isExecuting) {
			JOptionPane.showMessageDialog(this, bundle.getString("tip.close"));
			stopDetectionAction(false);
		}
		super.componentClosed();
	}

	/**
	 * Queries templates in a worker, passing an empty id array, and fills the combo and map on the
	 * event thread. A failed code shows an alert and leaves the controls disabled. Exceptions from
	 * get() are only logged.
	 */
	private void queryExistedTemplates() {
		final Vector<FaultDetectionTemplate> existedTemplates = new Vector<FaultDetectionTemplate>();
		SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				return FaultAssistantLocationManager.queryTemplate(existedTemplates, new int[0]);
			}

			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						ErrorCodeUtil.showAlertMsg(errorCode);
					} else {
						for (FaultDetectionTemplate template : existedTemplates) {
							addSelectItem(template);
							templateIdCacheMap.put(template.getTemplateId(), template);
						}
						// Marked only on success, so a failed query keeps Execute, Custom and the
						// combo locked.
						isTemplatesLoaded = true;
						updateComponentsAfterLoaded();
					}
				} catch (Exception ex) {
					logger.error(ex, ex);
				}
			}

		};
		queryWorker.execute();
	}

	/**
	 * Enables the controls only when both completion paths are done. Both the template query and
	 * afterInitialized call this method, so whichever finishes last turns the controls on.
	 */
	private void updateComponentsAfterLoaded() {
		boolean enabled = isTemplatesLoaded && resultComponent.isInitialized();
		selectModelComboBox.setEnabled(enabled);
		customButton.setEnabled(enabled);
		executeButton.setEnabled(enabled);
	}

	/**
	 * Disables itself at once so that repeated clicks during one run do not send more stop
	 * requests, and records the click so the end handler reports a stop.
	 */
	private Action getStopAction() {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setEnabled(false);
				isStopButtonClicked = true;
				stopDetectionAction(false);
			}
		};
	}

	private Action getExecuteAction() {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty combo yields null here, and the action then shows a message and starts
				// nothing.
				SelectItem selectedItem = (SelectItem) getSelectModelComboBox()
						.getSelectedItem();
				if (selectedItem == null) {
					JideOptionPaneFactory.createMessageDialog(
							bundle.getString("profileNotEmpty"),
							FaultAssistantLocationComponent.this);
					return;
				}
				// selectedTemplate is assigned before the dialog and the PPPoE panel are built,
				// because createPPPoETestPanel reads this template's parameters.
				isStopButtonClicked = false;
				selectedTemplate = (FaultDetectionTemplate) selectedItem
						.getValue();
				commonInfo.setSheetName(selectedTemplate.getTemplateName());
				commonInfo.setOnuSoftVersion(onuSoftwareVersion);
				commonInfo.setOnuHardVesion(onuHardwareVersion);
				ParamSettingDialog dialog = new ParamSettingDialog(WindowUtil
						.getCurrentFrame(), ontBean, getBoardType());
				Vector<FaultDetectionParam> faultDetectionParams = new Vector<FaultDetectionParam>();
				// Adds the PPPoE tab when the template has the emulator test item. For the
				// secondary branch link loss item, it takes that item's parameter vector and
				// writes the router number into its first parameter, so that item must carry at
				// least one parameter.
				for (FaultDetectionItemInfo detectionItemInfo : selectedTemplate
						.getVecFaultDetectionItemInfos()) {
					if (detectionItemInfo.getDetectionItemID() == FaultDetectionItemIDEnum.DETECT_ID_ONU_EMLUATOR_TESTID) {
						dialog.addTabPanel(bundle.getString("PPPoETest"),
								createPPPoETestPanel());
					}
					if (detectionItemInfo.getDetectionItemID() == FaultDetectionItemIDEnum.SECONDARY_BRANCH_PON_LINK_LOSS) {
						faultDetectionParams = detectionItemInfo
								.getFaultDetectionParams();
						faultDetectionParams.get(0).setParamValue(
								opticalRouterId + "");
					}
				}
				// Rate values are requested in the dialog only when the template has a rate item
				// and no rates are cached yet.
				dialog.setIsExistedOptParaVal(!paramRange.isEmpty());
				dialog.setIsGetUpAndDownStrem(isGetUpAndDownStrem()
						&& streamParaMap.isEmpty());
				dialog.setSelectedTemplate(selectedTemplate);
				Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> streamMap = Maps
						.newHashMap();
				// && binds tighter than ||. The query therefore runs when no ranges are cached, or
				// when the template has rate items and no rates are cached yet.
				if (paramRange.isEmpty() || streamParaMap.isEmpty()
						&& isGetUpAndDownStrem()) {
					dialog.queryExecuteParam(paramRange, streamParaMap);
				}
				if (!paramRange.isEmpty()) {
					dialog.refreshThresoldTable(paramRange);
				}
				if (!streamParaMap.isEmpty() && isGetUpAndDownStrem()) {
					streamMap.putAll(dialog.parseParamMap(streamParaMap));
				}
				// This entry is always added. When the template lacks the branch item, it holds
				// the empty vector created above.
				streamMap.put(
						FaultDetectionItemIDEnum.SECONDARY_BRANCH_PON_LINK_LOSS,
						faultDetectionParams);
				// On OK each run gets a new callback and an empty report whose header carries the
				// detection time. The controls are locked and the OLT stage is shown as running
				// before the worker starts.
				if (dialog.showDialog()) {
					callback = new FaultDetectionCallback();
					report = new FaultDetectionReport();
					ArrayList<FaultDetectionStageResult> results = Lists
							.newArrayList();
					report.setResults(results);
					detectionTime = DateTimeUtil.getCurrentDateTimeStr();
					commonInfo.setDetectionTime(detectionTime);
					report.setCommonInfo(commonInfo);
					setCheckTipLabelInfo(bundle.getString("checkStarted"),
							false);
					executeButton.setEnabled(false);
					exportButton.setEnabled(false);
					stopButton.setEnabled(true);
					selectModelComboBox.setEnabled(false);
					customButton.setEnabled(false);
					endToEndConnectionView
							.setFaultDetectionObjectExecuteState(FaultDetectionObjectTypeEnum.OLT);
					// Clears the results of the previous run from the view before the new run can
					// deliver stages.
					clearResultComponent();
					SwingWorker<ErrorCode, Void> executeWorker = new SwingWorker<ErrorCode, Void>() {
						@Override
						protected ErrorCode doInBackground() throws Exception {
							// The dialog's parameters are merged with the rate and branch entries.
							// On a shared key, the streamMap entry replaces the dialog's.
							Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> paramMap = dialog
									.getParamMap();
							paramMap.putAll(streamMap);
							return helper.executeFaultDetection(ontBean,
									selectedTemplate, paramMap, callback);
						}

						@Override
						protected void done() {
							try {
								// A failed start restores the controls and shows the error in red,
								// and Export stays disabled. A successful start marks the run as
								// executing, restarts the five-minute timer and renders the new
								// report header.
								ErrorCode errorCode = get();
								if (!ErrorCodeUtil.isSuccess(errorCode)) {
									endToEndConnectionView
											.setFaultDetectionObjectStopState();
									setCheckTipLabelInfo(ErrorCodeUtil
											.getErrorMsg(errorCode), true);
									executeButton.setEnabled(true);
									stopButton.setEnabled(false);
									selectModelComboBox.setEnabled(true);
									customButton.setEnabled(true);
								} else {
									setExecuting(true);
									stopTimer.restart();
									updateResultComponent();
								}
							} catch (InterruptedException ex) {
								logger.error(ex, ex);
							} catch (ExecutionException ex) {
								logger.error(ex, ex);
							}
						}

					};
					executeWorker.execute();
				} else {
					// A cancelled dialog re-enables Execute. The other controls were not changed
					// by this action.
					executeButton.setEnabled(true);
				}

			}
		};
	}

	/**
	 * Fills the report header from the ONU, the logged-in user, the NE frame and the ONU type.
	 * Board info stays unset when the ONU's board is not among the frame's boards. Sheet name,
	 * versions and time are added at each Execute.
	 */
	private FaultDetectionReportCommonInfo initCommonInfo() {
		commonInfo = new FaultDetectionReportCommonInfo();
		commonInfo.setReportName(ontBean.getName() + " "
				+ bundle.getString("reportTitle"));
		commonInfo.setOperator(CoreUtils.getICurrentUser()
				.getCurrentUserInfo().getUserInfo().getUserName());
		AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(
				ontBean.getNeId());
		commonInfo.setNeName(nmFrame.getNEBean().getName());
		ICmStaticDataProvider dataProvider = Lookup.getDefault().lookup(
				ICmStaticDataProvider.class);
		String onuTypeName = dataProvider.getOntTypesById(ontBean.getType())
				.getName();
		commonInfo.setOnuTypeName(onuTypeName);
		commonInfo.setOnuName(ontBean.getName());
		BoardBean board = getBoard(nmFrame, ontBean.getBoardId());
		if (board != null) {
			commonInfo.setBoardInfo(board.getBoardDisplayName());
		}
		return commonInfo;
	}

	/**
	 * Scans the frame's boards linearly for a matching object id. A null list or no match returns
	 * null.
	 */
	private BoardBean getBoard(AbstractNmFrame nmFrame, int boardId) {
		List<BoardBean> boards = nmFrame.getObjectService().getBoards();
		if (boards != null) {
			for (BoardBean board : boards) {
				if (boardId == board.getObjId()) {
					return board;
				}
			}
		}
		return null;
	}

	/**
	 * Returns -1 when the ONU's board cannot be found in its NE frame. The value is passed to
	 * ParamSettingDialog.
	 */
	public int getBoardType() {
		AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(
				ontBean.getNeId());
		BoardBean board = getBoard(nmFrame, ontBean.getBoardId());
		if (board != null) {
			return board.getBoardType();
		}
		return -1;
	}

	/**
	 * Rows follow getPPPoeEDefaultVector's order, and column 0 keeps the default editor. Row 0
	 * accepts 1 to 256 comma-separated integers, so 1,2,3 passes but 1,,2 or a trailing comma does
	 * not. Row 1 takes 1 to 64 non-space characters and row 2 a password of up to 64. Row 3 takes
	 * 0 to 300, row 4 takes 0 to 2, rows 5 and 7 take 1 to 4095, and rows 6 and 8 take 0 to 7.
	 */
	private Component createPPPoETestPanel() {
		PPPoETestTableModel pppoeTestTableModel = new PPPoETestTableModel(
				getPPPoeEDefaultVector());
		FHTable pppoeTestTable = new FHTable(pppoeTestTableModel) {

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				if (column > 0) {
					if (row == 0) {
						String regex = "^(\\d+\\,){0,255}\\d+$";
						return new TextCellEditor(regex);
					} else if (row == 1) {
						String regex = "^[^ ]{1,64}$";
						return new TextCellEditor(regex);
					} else if (row == 2) {
						return new PasswordCellEditor(64);
					} else if (row == 5 || row == 7) {
						return new NumberCellEditor(1L, 4095L);
					} else if (row == 6 || row == 8) {
						return new NumberCellEditor(0L, 7L);
					} else if (row == 3) {
						return new NumberCellEditor(0L, 300L);
					} else {
						return new NumberCellEditor(0L, 2L);
					}
				} else {
					return super.getCellEditor(row, column);
				}
			}

			// Only row 0 (with a tooltip) and row 2 (masked password) get special renderers. All
			// other cells keep the table's default renderer.
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				if (column > 0) {
					if (row == 0) {
						return new DefaultTableCellRenderer() {
							public Component getTableCellRendererComponent(
									JTable table, Object value,
									boolean isSelected, boolean hasFocus,
									int row, int column) {
								JLabel label = (JLabel) super
										.getTableCellRendererComponent(table,
												value, isSelected, hasFocus,
												row, column);
								label.setToolTipText(bundle
										.getString("onuPortNoTip"));
								return label;
							}
						};
					} else if (row == 2) {
						return new PasswordCellRender();
					} else {
						return super.getCellRenderer(row, column);
					}
				} else {
					return super.getCellRenderer(row, column);
				}
			}
		};
		return new ParamSettingTabPanel(pppoeTestTable);
	}

	/**
	 * Builds nine rows in the order ports, user, password, timeout, redial times, SVLAN id, SVLAN
	 * priority, CVLAN id and CVLAN priority, each keyed by a parameter id. Timeout defaults to 15,
	 * and redial times and SVLAN priority default to 0.
	 */
	private Vector<PPPoETestParamBean> getPPPoeEDefaultVector() {
		Vector<PPPoETestParamBean> vector = new Vector<PPPoETestParamBean>();
		String[] pppoeProps = { bundle.getString("onuPortNo"),
				bundle.getString("username"), bundle.getString("password"),
				bundle.getString("outTime"), bundle.getString("redialTimes"),
				bundle.getString("svlanId"), bundle.getString("svlanCos"),
				bundle.getString("cvlanId"), bundle.getString("cvlanCos") };
		String[] strIds = { "ParamOnuPorts", "ParamUser", "ParamPassword",
				"ParamDial", "ParamRetryDialNum", "ParamSVLANID",
				"ParamSVLANPriority", "ParamCVLANID", "ParamCVLANPriority" };
		for (int i = 0; i < pppoeProps.length; i++) {
			PPPoETestParamBean bean = new PPPoETestParamBean(strIds[i],
					pppoeProps[i]);
			if (i == 3) {
				bean.setParamValue(String.valueOf(15));
			}
			if (i == 4 || i == 6) {
				bean.setParamValue(String.valueOf(0));
			}
			vector.add(bean);
		}
		Vector<FaultDetectionParam> paramVector = new Vector<FaultDetectionParam>();
		// When the template's emulator item has at least one non-blank value, every stored value
		// replaces the default with the same id, so a blank stored value also overwrites a
		// default.
		if (isGetPPPoEFromDatabase(paramVector)) {
			Map<String, String> paramMap = getParamRange(paramVector);
			for (PPPoETestParamBean paramBean : vector) {
				for (Map.Entry<String, String> entry : paramMap.entrySet()) {
					if (paramBean.getId().equals(entry.getKey())) {
						paramBean.setParamValue(entry.getValue());
						break;
					}
				}
			}
		}
		return vector;
	}

	/**
	 * Copies the whole parameter vector of the first emulator test item that has any non-blank
	 * value and returns true. Items with a null vector or only blank values are passed over.
	 */
	private boolean isGetPPPoEFromDatabase(
			Vector<FaultDetectionParam> paramVector) {
		for (FaultDetectionItemInfo detectionItemInfo : selectedTemplate
				.getVecFaultDetectionItemInfos()) {
			if (FaultDetectionItemIDEnum.DETECT_ID_ONU_EMLUATOR_TESTID == detectionItemInfo
					.getDetectionItemID()) {
				Vector<FaultDetectionParam> params = detectionItemInfo
						.getFaultDetectionParams();
				if (params != null) {
					for (FaultDetectionParam param : params) {
						if (param.getParamValue() != null
								&& !param.getParamValue().trim().isEmpty()) {
							paramVector.addAll(params);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Maps each parameter id to its value. When an id repeats, the last value wins.
	 */
	private Map<String, String> getParamRange(
			Vector<FaultDetectionParam> params) {
		Map<String, String> rangeMap = Maps.newHashMap();
		for (FaultDetectionParam param : params) {
			rangeMap.put(param.getId(), param.getParamValue());
		}
		return rangeMap;
	}

	/**
	 * Reads the versions from a map that the helper fills, with key 0 for hardware and key 1 for
	 * software. get() only surfaces exceptions, so the returned code is not checked. A missing key
	 * leaves the version null, and Execute copies whatever is present into the header.
	 */
	private void queryONUVersionInfo() {
		final Map<Integer, String> onuVersionInfoMap = Maps.newHashMap();
		final ConfigErrorMessage message = new ConfigErrorMessage();
		SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {

			String onuTypeName;

			@Override
			protected ErrorCode doInBackground() throws Exception {
				return helper.getOnuVersionInfo(ontBean, onuVersionInfoMap,
						message);
			}

			@Override
			protected void done() {
				try {
					get();
					onuHardwareVersion = onuVersionInfoMap.get(0);
					onuSoftwareVersion = onuVersionInfoMap.get(1);
				} catch (InterruptedException ex) {
					logger.error(ex, ex);
				} catch (ExecutionException ex) {
					logger.error(ex, ex);
				}

			}
		};
		queryWorker.execute();
	}

	/**
	 * All three buttons start disabled. Execute is unlocked by updateComponentsAfterLoaded, and
	 * Export by a stage result that ends the run.
	 */
	private void initButtons() {
		executeButton = JButtonFactory.createButton(bundle
				.getString("ExecuteNow"), getExecuteAction());
		stopButton = JButtonFactory.createButton(bundle.getString("Stop"),
				getStopAction());
		exportButton = JButtonFactory.createButton(bundle.getString("Export"),
				new ExportAction(this));
		executeButton.setEnabled(false);
		stopButton.setEnabled(false);
		exportButton.setEnabled(false);
	}

	/**
	 * Waits 200 ms before setting the text. Red is used for errors, stops and timeouts, black for
	 * progress and a normal finish. If the wait is interrupted, the label is left unchanged and
	 * the interruption is logged.
	 */
	public void setCheckTipLabelInfo(String executeMsg, boolean isError) {
		try {
			Thread.sleep(200);
			checkTipLabel.setText(executeMsg);
			if (isError) {
				checkTipLabel.setForeground(Color.RED);
			} else {
				checkTipLabel.setForeground(Color.BLACK);
			}
		} catch (InterruptedException ex) {
			logger.error(ex, ex);
		}
	}

	public EndToEndConnectionView getOntFaultLocationViewPanel() {
		return endToEndConnectionView;
	}

	public JButton getExecuteButton() {
		return executeButton;
	}

	public JButton getStopButton() {
		return stopButton;
	}

	public JButton getExportButton() {
		return exportButton;
	}

	public OntBean getOntBean() {
		return ontBean;
	}

	public String getDetectionTime() {
		return detectionTime;
	}

	public void setDetectionTime(String detectionTime) {
		this.detectionTime = detectionTime;
	}

	public FaultDetectionReportCommonInfo getCommonInfo() {
		return commonInfo;
	}

	public void setReport(FaultDetectionReport report) {
		this.report = report;
	}

	// returns a deep copy of the report made by serialization
	public FaultDetectionReport getReport() {
		// Copying under resultUpdateLock means the snapshot is never taken while a callback is
		// appending. A missing report or a failed serialization returns null.
		synchronized (resultUpdateLock) {
			if (report == null) {
				return null;
			}
			ObjectOutputStream oos = null;
			FaultDetectionReport reportClone = null;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bos);
				oos.writeObject(report);
				oos.flush();
				ObjectInputStream ois = new ObjectInputStream(
						new ByteArrayInputStream(bos.toByteArray()));
				reportClone = (FaultDetectionReport) ois.readObject();
			} catch (ClassNotFoundException ex) {
				logger.error(ex, ex);
			} catch (IOException ex) {
				logger.error(ex, ex);
			} finally {
				try {
					oos.close();
				} catch (IOException ex) {
					logger.error(ex, ex);
				}
				return reportClone;
			}
		}
	}

	public FaultDetectionTemplate getSelectedTemplate() {
		return selectedTemplate;
	}

	public void setSelectedTemplate(FaultDetectionTemplate selectedTemplate) {
		this.selectedTemplate = selectedTemplate;
	}

	/**
	 * Resets the view under the lock, so a stage arriving from the callback cannot be mixed into
	 * the cleared view.
	 */
	public void clearResultComponent() {
		synchronized (resultUpdateLock) {
			if (resultComponent != null) {
				resultComponent.reset();
				resultComponent.updateView();
			}
		}
	}

	/**
	 * Rebuilds the view from scratch with the title, the header and then every stage in arrival
	 * order. It requires a non-null report, which Execute creates before any caller in this class
	 * reaches here.
	 */
	public void updateResultComponent() {
		synchronized (resultUpdateLock) {
			if (resultComponent != null) {
				resultComponent.reset();
				resultComponent.addTitle(report.getCommonInfo()
						.getReportName());
				resultComponent.addBasicInfo(report.getCommonInfo());
				for (FaultDetectionStageResult stageResult : report
						.getResults()) {
					resultComponent.addStageResult(stageResult);
				}
				resultComponent.updateView();
			}
		}
	}

	public JComboBox getSelectModelComboBox() {
		return selectModelComboBox;
	}

	public JButton getCustomButton() {
		return customButton;
	}

	public boolean isExecuting() {
		return isExecuting;
	}

	public void setExecuting(boolean executeState) {
		isExecuting = executeState;
	}

	public boolean getIsStopButtonClicked() {
		return isStopButtonClicked;
	}

	/**
	 * Returns true when the selected template contains any of the four PON or ONU up and down rate
	 * items. selectedTemplate must already be set.
	 */
	private boolean isGetUpAndDownStrem() {
		List<FaultDetectionItemIDEnum> streamRates = Arrays
				.asList(FaultDetectionItemIDEnum.DETECT_ID_PON_UP_SPEEDID,
						FaultDetectionItemIDEnum.DETECT_ID_PON_DOWN_SPEEDID,
						FaultDetectionItemIDEnum.DETECT_ID_ONU_UP_SPEEDID,
						FaultDetectionItemIDEnum.DETECT_ID_ONU_DOWN_SPEEDID);
		for (FaultDetectionItemInfo info : selectedTemplate
				.getVecFaultDetectionItemInfos()) {
			if (streamRates.contains(info.getDetectionItemID())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends a stop request for this ONU. The controls are reset here only when the request fails
	 * or the call comes from the timer, and the timeout message takes precedence over the error
	 * message. After a successful non-timeout stop nothing changes here; the callback's end
	 * handler resets the controls when it runs.
	 */
	public void stopDetectionAction(boolean isTimeOut) {
		ClientInfoBean clientInfoBean = ClientInfoFactory.create(820300);
		ErrorCode errorCode = helper.stopExecuteFaultDetection(clientInfoBean,
				ontBean.getId());
		if (!ErrorCodeUtil.isSuccess(errorCode) || isTimeOut) {
			// Marking the call as ended means a later timer tick will not try to stop the run
			// again.
			callback.setIsCallEnd(true);
			setExecuting(false);
			executeButton.setEnabled(true);
			stopButton.setEnabled(false);
			selectModelComboBox.setEnabled(true);
			customButton.setEnabled(true);
			endToEndConnectionView.setFaultDetectionObjectStopState();
			if (isTimeOut) {
				setCheckTipLabelInfo(bundle.getString("detectTimeout"), true);
			} else {
				setCheckTipLabelInfo(ErrorCodeUtil.getErrorMsg(errorCode), true);
			}
		}
	}

	/**
	 * One instance exists per run. Its handlers change the report under resultUpdateLock on the
	 * calling thread and post every Swing change with invokeLater.
	 */
	private class FaultDetectionCallback extends IFaultDetectionCallback {
		@Override
		public void dataReceived(final boolean isSuccess,
				final FaultDetectionStageResult curStageResult) {
			// Recomputes interim conclusions with isAllFinished false, so the no-fault text is
			// never added while stages are still arriving.
			synchronized (resultUpdateLock) {
				report.getResults().add(curStageResult);
				report.getCommonInfo().setConclusions(getConclusions(false));
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					endToEndConnectionView
							.setFaultDetectionObjectResultState(curStageResult
									.getStageType(), !isSuccess, curStageResult
									.isContinue());
					// While the run continues, the tip names the next stage: OLT leads to PON, PON
					// to ODN, and ODN to ONU. Other stage types keep the checkTipInfo text. A
					// stage that ends the run shows its tip in red and unlocks Export, the combo
					// and Custom.
					String tipMsg = bundle.getString("checkTipInfo").replace(
							"{paramName}", curStageResult.getStageType().toString());
					if (curStageResult.isContinue()) {
						if (curStageResult.getStageType() == FaultDetectionObjectTypeEnum.OLT) {
							tipMsg = bundle.getString("executingStage")
									.replace("{paramName}", "PON");
						}
						if (curStageResult.getStageType() == FaultDetectionObjectTypeEnum.PON) {
							tipMsg = bundle.getString("executingStage")
									.replace("{paramName}", "ODN");
						}
						if (curStageResult.getStageType() == FaultDetectionObjectTypeEnum.ODN) {
							tipMsg = bundle.getString("executingStage")
									.replace("{paramName}", "ONU");
						}
						setCheckTipLabelInfo(tipMsg, false);
					} else {
						setCheckTipLabelInfo(tipMsg, true);
						exportButton.setEnabled(true);
						selectModelComboBox.setEnabled(true);
						customButton.setEnabled(true);
					}
					updateResultComponent();
				}
			});
		}

		@Override
		public void onPullCallEnd(final ErrorCode stRetCode,
				final String strExtInfo) {
			// The end flag is set on the calling thread before the UI work is posted, so a timer
			// tick in between sees the call as finished and does not stop the run again.
			setIsCallEnd(true);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setExecuting(false);
					executeButton.setEnabled(true);
					stopButton.setEnabled(false);
					selectModelComboBox.setEnabled(true);
					customButton.setEnabled(true);
					endToEndConnectionView.setFaultDetectionObjectStopState();
					// A failed end code clears the conclusions and leaves the view as last
					// rendered. A success writes the final conclusions and re-renders, then
					// reports a timeout first, a user stop second, and otherwise a normal finish.
					if (!ErrorCodeUtil.isSuccess(stRetCode)) {
						synchronized (resultUpdateLock) {
							report.getCommonInfo().setConclusions("");
						}
						setCheckTipLabelInfo(ErrorCodeUtil.getErrorMsg(stRetCode), true);
					} else {
						synchronized (resultUpdateLock) {
							report.getCommonInfo().setConclusions(getConclusions(true));
						}
						updateResultComponent();
						if (getIsTimeout()) {
							setCheckTipLabelInfo(bundle.getString("detectTimeout"),
									true);
						} else if (getIsStopButtonClicked()) {
							setCheckTipLabelInfo(
									bundle.getString("detectionStopped"), true);
						} else {
							setCheckTipLabelInfo(bundle.getString("checkFinished"),
									false);
						}
					}
				}
			});
		}

		/**
		 * These three callback hooks do nothing in this window.
		 */
		@Override
		public void onRemoveKeyMsg(long i64Key) {
		}

		@Override
		public void onPullCallEnd(ErrorCode error, Object extradInfo) {
		}

		@Override
		public void onTopicRemoved() {
		}

		/**
		 * Numbers each fault line in result order. Items in either combined list count only
		 * through their list's last id, and only when flagged as faulty. Other items add an error
		 * line when they carry a non-blank error message, or else a fault line when flagged faulty
		 * with a conclusion. Example: item A with error "timeout", then faulty item B, gives "1. "
		 * plus A's detectFailedTip text and "timeout", then "2. " plus B's fault type, then
		 * faultDetailInfo.
		 */
		private String getConclusions(boolean isAllFinished) {
			int i = 0;
			boolean isSuccess = true;
			StringBuilder concluBuilder = new StringBuilder();
			List<Integer> noInternetCombinedItems = getDetItemIds(helper
					.getCombinedItem(selectedTemplate, false));
			List<Integer> iptvCombinedItems = getDetItemIds(helper
					.getCombinedItem(selectedTemplate, true));
			// -1 is kept when a combined list is empty, so that list has no last id to report
			// through.
			Integer lastNoInternetId = -1;
			Integer lastIptvId = -1;
			if (!noInternetCombinedItems.isEmpty()) {
				lastNoInternetId = noInternetCombinedItems
						.get(noInternetCombinedItems.size() - 1);
			}
			if (!iptvCombinedItems.isEmpty()) {
				lastIptvId = iptvCombinedItems
						.get(iptvCombinedItems.size() - 1);
			}
			for (FaultDetectionStageResult stageResult : report.getResults()) {
				for (FaultDetectionResult itemResult : stageResult.getResults()) {
					Integer detItemId = itemResult.getDetItemId();
					// combined items report a fault only on their last item
					if (noInternetCombinedItems.contains(detItemId)
							|| iptvCombinedItems.contains(detItemId)) {
						if (lastNoInternetId.equals(detItemId)
								|| lastIptvId.equals(detItemId)) {
							if (itemResult.isIsFault()) {
								isSuccess = false;
								i++;
								concluBuilder
										.append(i)
										.append(". ")
										.append(
												itemResult.getConclusion()
														.getFaultType())
										.append("\n");
							}
						}
					} else {
						if (itemResult.getErrorMessage() != null
								&& !itemResult.getErrorMessage().trim()
										.isEmpty()) {
							isSuccess = false;
							i++;
							concluBuilder
									.append(i)
									.append(". ")
									.append(
											bundle
													.getString("detectFailedTip")
													.replace(
															"{item}",
															itemResult
																	.getDetItemName()))
									.append(itemResult.getErrorMessage())
									.append("\n");
						} else {
							if (itemResult.isIsFault()
									&& itemResult.getConclusion() != null) {
								isSuccess = false;
								i++;
								concluBuilder.append(i).append(". ").append(
										itemResult.getConclusion()
												.getFaultType()).append("\n");
							}
						}
					}

				}
			}
			// With no faults, a finished run appends noFaultInfo and an unfinished one returns an
			// empty string. Any fault appends faultDetailInfo after the numbered lines.
			if (isSuccess && isAllFinished) {
				concluBuilder.append(bundle.getString("noFaultInfo"));
			} else if (!isSuccess) {
				concluBuilder.append(bundle.getString("faultDetailInfo"));
			}
			return concluBuilder.toString();
		}

		/**
		 * Converts enum constants to their ordinals, which are compared directly with
		 * getDetItemId, so the enum's declaration order decides the match. A null or empty list
		 * yields an empty list.
		 */
		private List<Integer> getDetItemIds(
				List<FaultDetectionItemIDEnum> combinedItems) {
			List<Integer> resultList = Lists.newArrayList();
			if (combinedItems != null && !combinedItems.isEmpty()) {
				for (FaultDetectionItemIDEnum id : combinedItems) {
					resultList.add(id.ordinal());
				}
			}
			return resultList;
		}
	}

	public JPanel getUpViewPanel() {
		return upViewPanel;
	}

	public void setUpViewPanel(JPanel upViewPanel) {
		this.upViewPanel = upViewPanel;
	}

}
