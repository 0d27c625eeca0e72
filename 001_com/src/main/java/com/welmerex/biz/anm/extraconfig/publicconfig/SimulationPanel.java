/*
 * Builds a split view for running call-in and call-out simulations, with a port chooser tree on
 * the left and six tabs on the right: start, query and end for each direction. One button sits
 * below the tabs. The constructor only sets up the split pane and an ancestor listener, so
 * initializePanel must be called afterwards to build the content. The button refreshes whichever
 * tab is selected, which a tab change listener records in selectTopComponent; when
 * PlatFormLoaderFilter.isCTCCEnabled() is true, the button instead starts or stops a
 * java.util.Timer that refreshes that tab every five seconds. The button handler and the ancestor
 * listener share the timer and the isfresh flag, so periodic refresh pauses while the panel is
 * detached and resumes when it is attached again.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInEndTopcomponent;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInQueryTopcomponent;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInStartTopcomponent;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutEndTopcomponent;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutQueryTopcomponent;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutStartTopcomponent;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimulationPanel extends JPanel {
	private JSplitPane splitPaneLeft;
	private SimulationChoosePortPanel choosePanel;
	private JPanel mainPanel;
	private CardLayout cardLayout;
	private JToggleButton toggleButton0;
	private JToggleButton toggleButton1;
	private JToggleButton toggleButton2;
	private JToggleButton toggleButton3;
	private JToggleButton toggleButton4;
	private JToggleButton toggleButton5;
	private JButton resetButton;
	private JButton okButton;
	private BusinessBean businessBean;
	/**
	 * Passed unchanged to the chooser panel and to each of the six tabs.
	 */
	private boolean isForONTNe;
	
	private CallInStartTopcomponent callInStartTopcomponent;
	private CallInQueryTopcomponent callInQueryTopcomponent;
	private CallInEndTopcomponent callInEndTopcomponent;
	private CallOutStartTopcomponent callOutStartTopcomponent;
	private CallOutQueryTopcomponent callOutQueryTopcomponent;
	private CallOutEndTopcomponent callOutEndTopcomponent;
	/**
	 * The tab that the button and the timer refresh. The tab change listener writes it on the
	 * Swing thread, and timer tasks read it on the timer's own thread.
	 */
	private DefaultAddTopComponent selectTopComponent;
	private int index;
	/**
	 * Holds only the latest Timer. A cancelled java.util.Timer cannot be scheduled again, so each
	 * start of periodic refresh creates a new one.
	 */
	private Timer timer;
	/**
	 * True while the user has periodic refresh switched on. ancestorRemoved leaves it true, which
	 * is how ancestorAdded knows to restart the timer.
	 */
	private boolean isfresh;

	public SimulationPanel(BusinessBean businessBean) {
		// Builds the panel with isForONTNe set to false.
		this(businessBean, false);
	}

	public SimulationPanel(BusinessBean businessBean1, boolean isForONTNe) {
		this.businessBean = businessBean1;
		this.isForONTNe = isForONTNe;
		this.setLayout(new BorderLayout());
		splitPaneLeft = new JSplitPane();
		splitPaneLeft.setBorder(BorderFactory.createEmptyBorder());
		// Gives the left tree an initial width of 250 pixels.
		splitPaneLeft.setDividerLocation(250);
		this.add(splitPaneLeft);
		isfresh = false;
		// stop the auto refresh timer once the panel is removed from its container
		this.addAncestorListener(new AncestorListener(){

			public void ancestorAdded(AncestorEvent event) {
				// resume the auto refresh that was running when the panel was removed
				if(isfresh){
					// Cancels any timer still held, so attaching the panel twice does not leave
					// two timers refreshing the same tab.
					if(timer != null){
						timer.cancel();
					}
					timer = new Timer();
					// Waits 2000 ms for the first run, then repeats every 5000 ms; resumed at t=0,
					// it refreshes at 2 s, 7 s, 12 s and so on. refreshData runs on the timer's
					// thread, not the Swing event thread.
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							if(selectTopComponent != null){
								selectTopComponent.refreshData();
							}
						}
					}, 2000, 5000);
				}
			}

			// Only cancels the timer and leaves isfresh as it is, so a later ancestorAdded can
			// resume the refresh. Any exception from the cancel is ignored.
			public void ancestorRemoved(AncestorEvent event) {
				try{
					if(timer != null){
						timer.cancel();
						System.out.println("timer cancel");
					}
				} catch(Exception e){
					
				}
			}

			public void ancestorMoved(AncestorEvent event) {
				
				
			}
			
		});
	}

	/**
	 * Order matters here. The button panel is built before the right panel because
	 * createRightPanel hands okButton to each tab, and okButton exists only after
	 * createButtonPanel. validate and repaint follow because the components are added after the
	 * panel may already be shown.
	 */
	public void initializePanel() {
		choosePanel =  createSimulationChoosePortPanel(this.businessBean,
				this.isForONTNe); 
		choosePanel.setSimulationPanel(this);
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		rightPanel.add(createRightPanel(isForONTNe), BorderLayout.CENTER);
		splitPaneLeft.setRightComponent(rightPanel);
		splitPaneLeft.setLeftComponent(createTreePanel());
		choosePanel.getTreeManager().expandAllNode();
		this.validate();
		this.repaint();
	}
	
	/**
	 * Returns a chooser whose initializePortPanel has already run, ready to be placed in the split
	 * pane.
	 */
	public SimulationChoosePortPanel createSimulationChoosePortPanel(BusinessBean businessBean, boolean isForONTNe) {
		SimulationChoosePortPanel simulationChoosePortPanel = new SimulationChoosePortPanel(businessBean, isForONTNe);
		simulationChoosePortPanel.initializePortPanel();
		return simulationChoosePortPanel;
	}

	private JPanel createTreePanel() {
		return choosePanel;
	}


	/**
	 * The parameter shadows the field of the same name; initializePanel passes the field's value,
	 * so the two agree.
	 */
	private Component createRightPanel(boolean isForONTNe) {
		cardLayout = new CardLayout();
		mainPanel = new JPanel(cardLayout);
		 final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM,JTabbedPane.SCROLL_TAB_LAYOUT);
		 tabbedPane.setBorder(BorderFactory.createEmptyBorder());
		 // Keeps selectTopComponent in step with the selected tab. The cast requires every tab
		 // added to be a DefaultAddTopComponent, or a ClassCastException is thrown when that tab
		 // is selected.
		 tabbedPane.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				selectTopComponent = (DefaultAddTopComponent) tabbedPane.getSelectedComponent();
			}
		});
		//呼入开始仿真
        callInStartTopcomponent = new CallInStartTopcomponent(businessBean,isForONTNe);
        callInStartTopcomponent.setTitle("");
        callInStartTopcomponent.setOkButton(okButton);
		callInStartTopcomponent.init();
		callInStartTopcomponent.onOpen();
        tabbedPane.add(callInStartTopcomponent, ResourceManager.getBundle(SimulationPanel.class).getString("callInStart"));
        
        callInQueryTopcomponent = new CallInQueryTopcomponent(businessBean,isForONTNe);
        callInQueryTopcomponent.setTitle("");
        callInQueryTopcomponent.setOkButton(okButton);
        callInQueryTopcomponent.init();
        callInQueryTopcomponent.onOpen();
        tabbedPane.add(callInQueryTopcomponent, ResourceManager.getBundle(SimulationPanel.class).getString("callInQuery"));
        
        callInEndTopcomponent = new CallInEndTopcomponent(businessBean,isForONTNe);
        callInEndTopcomponent.setTitle("");
        callInEndTopcomponent.setOkButton(okButton);
        callInEndTopcomponent.init();
        callInEndTopcomponent.onOpen();
        tabbedPane.add(callInEndTopcomponent, ResourceManager.getBundle(SimulationPanel.class).getString("callInEnd"));
        
        callOutStartTopcomponent = new CallOutStartTopcomponent(businessBean,isForONTNe);
        callOutStartTopcomponent.setTitle("");
        callOutStartTopcomponent.setOkButton(okButton);
        callOutStartTopcomponent.init();
        callOutStartTopcomponent.onOpen();
        tabbedPane.add(callOutStartTopcomponent, ResourceManager.getBundle(SimulationPanel.class).getString("callOutStart"));
        
        callOutQueryTopcomponent = new CallOutQueryTopcomponent(businessBean,isForONTNe);
        callOutQueryTopcomponent.setTitle("");
        callOutQueryTopcomponent.setOkButton(okButton);
        callOutQueryTopcomponent.init();
        callOutQueryTopcomponent.onOpen();
        tabbedPane.add(callOutQueryTopcomponent, ResourceManager.getBundle(SimulationPanel.class).getString("callOutQuery"));
        
        callOutEndTopcomponent = new CallOutEndTopcomponent(businessBean,isForONTNe);
        callOutEndTopcomponent.setTitle("");
        callOutEndTopcomponent.setOkButton(okButton);
        callOutEndTopcomponent.init();
        callOutEndTopcomponent.onOpen();
	    tabbedPane.add(callOutEndTopcomponent, ResourceManager.getBundle(SimulationPanel.class).getString("callOutEnd"));
		// Starts on the first tab, call-in start, and gives it focus.
		tabbedPane.setSelectedIndex(0);
		tabbedPane.getSelectedComponent().requestFocus();
		return tabbedPane;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = JButtonFactory.createButton(ResourceManager.getBundle(SimulationPanel.class).getString("comfirm"));
		selectTopComponent = callInStartTopcomponent;
		// With CTCC the button starts as a start-refresh toggle; otherwise it keeps the confirm
		// label.
		if(PlatFormLoaderFilter.isCTCCEnabled()){
			okButton.setText(ResourceManager.getBundle(SimulationPanel.class).getString("startRefresh"));
		}
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// with CTCC the button toggles a periodic refresh of the selected tab
				if(PlatFormLoaderFilter.isCTCCEnabled()){
					// A new task is built on every click but is scheduled only when refresh is
					// being switched on.
					TimerTask task = new TimerTask(){
						@Override
						public void run() {
							if(selectTopComponent != null){
								selectTopComponent.refreshData();
							}
						}
					};
					// Acts as a toggle: the first click starts a timer and relabels the button to
					// end refresh, and the next click cancels it and restores the start label.
					// timer is non-null in the else branch because isfresh becomes true only after
					// a timer has been assigned.
					if(!isfresh){
						timer = new Timer();
						timer.schedule(task, 2000, 5000);
						isfresh = true;
						okButton.setText(ResourceManager.getBundle(SimulationPanel.class).getString("endRefresh"));
					} else {
						timer.cancel();
						isfresh = false;
						okButton.setText(ResourceManager.getBundle(SimulationPanel.class).getString("startRefresh"));
					}
				} else {
					// Without CTCC each click makes a single immediate refresh of the selected
					// tab, on the Swing thread.
					if(selectTopComponent != null){
						selectTopComponent.refreshData();
					} 
				}
			}
		});
		panel.add(okButton);
		return panel;
	}
	
	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	/**
	 * Replaces only this field. The chooser and the tabs built by initializePanel keep the bean
	 * they were given.
	 */
	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}

	public CallInEndTopcomponent getCallInEndTopcomponent() {
		return callInEndTopcomponent;
	}

	/**
	 * These tab setters replace only the stored reference. The tabbed pane and selectTopComponent
	 * still hold the tabs built in createRightPanel.
	 */
	public void setCallInEndTopcomponent(CallInEndTopcomponent callInEnd) {
		this.callInEndTopcomponent = callInEnd;
	}

	public CallInQueryTopcomponent getCallInQueryTopcomponent() {
		return callInQueryTopcomponent;
	}

	public void setCallInQueryTopcomponent(
			CallInQueryTopcomponent callInQueryTopcomponent) {
		this.callInQueryTopcomponent = callInQueryTopcomponent;
	}

	public CallInStartTopcomponent getCallInStartTopcomponent() {
		return callInStartTopcomponent;
	}

	public void setCallInStartTopcomponent(
			CallInStartTopcomponent callInStartTopcomponent) {
		this.callInStartTopcomponent = callInStartTopcomponent;
	}

	public CallOutEndTopcomponent getCallOutEndTopcomponent() {
		return callOutEndTopcomponent;
	}

	public void setCallOutEndTopcomponent(
			CallOutEndTopcomponent callOutEndTopcomponent) {
		this.callOutEndTopcomponent = callOutEndTopcomponent;
	}

	public CallOutQueryTopcomponent getCallOutQueryTopcomponent() {
		return callOutQueryTopcomponent;
	}

	public void setCallOutQueryTopcomponent(
			CallOutQueryTopcomponent callOutQueryTopcomponent) {
		this.callOutQueryTopcomponent = callOutQueryTopcomponent;
	}

	public CallOutStartTopcomponent getCallOutStartTopcomponent() {
		return callOutStartTopcomponent;
	}

	public void setCallOutStartTopcomponent(
			CallOutStartTopcomponent callOutStartTopcomponent) {
		this.callOutStartTopcomponent = callOutStartTopcomponent;
	}

}
