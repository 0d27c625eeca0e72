/*
 * Provides a base panel that records a "saved configuration changed" flag. cmdSavedConfigChanged
 * sets the flag, and refreshCmdSavedConfig uses it up once: it clears the flag, passes a message
 * to printSendCommandMessage and calls every registered read-device listener. The flag is read and
 * written only under this object's monitor.
 */
package com.welmerex.biz.anm.extraconfig.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * Default panel for business feature.
 */
@SuppressWarnings("serial")
public class DefaultExtraConfigPanel extends JPanel implements IRefreshSavedConfig {

    private List<ActionListener> readDeviceActionListeners = new ArrayList<ActionListener>();

    public DefaultExtraConfigPanel() {
	this(new BorderLayout());
    }

    public DefaultExtraConfigPanel(LayoutManager layout) {
	super(layout);
    }

    @Override
    public void cmdSavedConfigChanged() {
	setCmdSavedConfigChanged(true);
    }

    /**
     * Does nothing here; refreshCmdSavedConfig calls it, so an override decides where the message
     * appears.
     */
    public void printSendCommandMessage(String msg, String type) {
    }

    /**
     * Replaces the registered listeners rather than adding to them; a null array keeps the current
     * ones.
     */
    protected void addReadDeviceActionLiseners(ActionListener[] actionListeners) {
	if (null != actionListeners) {
	    readDeviceActionListeners.clear();
	    readDeviceActionListeners.addAll(Arrays.asList(actionListeners));
	}
    }

    @Override
    public void refreshCmdSavedConfig() {
	boolean isCmdSavedConfigChanged = isCmdSavedConfigChanged();
	if (isCmdSavedConfigChanged) {
	    // The flag is cleared before the listeners run, so a repeated refresh does nothing until
	    // cmdSavedConfigChanged is called again.
	    setCmdSavedConfigChanged(false);
	    String cmdSavedCfgChangedTooltip = ResourceManager.getMessage(DefaultExtraConfigPanel.class, "cmdSavedCfgChangedTooltip");
	    printSendCommandMessage(cmdSavedCfgChangedTooltip, IMessageBox.SEND);
	    for (ActionListener actionListener : readDeviceActionListeners) {
		// The event passed is null, so listeners must not read it.
		actionListener.actionPerformed(null);
	    }
	}
    }

    /**
     * Accessed only through the synchronized getter and setter below.
     */
    private boolean cmdSavedConfigChanged = false;

    private boolean isCmdSavedConfigChanged() {
	boolean isCmdSavedConfigChanged = false;
	synchronized (this) {
	    isCmdSavedConfigChanged = cmdSavedConfigChanged;
	}
	return isCmdSavedConfigChanged;
    }

    private synchronized void setCmdSavedConfigChanged(boolean cmdSavedConfigChanged) {
	this.cmdSavedConfigChanged = cmdSavedConfigChanged;
    }

}
