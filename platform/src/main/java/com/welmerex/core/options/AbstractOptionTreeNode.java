package com.welmerex.core.options;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.HelpCtx;

/**
 * One page of the options dialog, placed in the tree under the page whose id is its parent id
 * (0: top level). The page builds its content on first show; its apply and restore-default
 * actions become the dialog's buttons while it is shown.
 */
public abstract class AbstractOptionTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    /** The page's content once built (subclasses set it in createContent). */
    protected JComponent panContent;

    private boolean valueChanged;

    private AbstractAction applyAction;

    private AbstractAction restoreAction;

    private boolean actionsRead;

    /** The page's apply button (its apply action), shown by the options dialog with the page. */
    protected final JButton btnOK = new JButton();

    /** The page's restore-defaults button (its restore action). */
    protected final JButton btnRestoreDefaults = new JButton();

    public abstract int getId();

    public abstract int getParentId();

    public abstract String getName();

    public abstract HelpCtx getHelpCtx();

    public abstract boolean isEnabled();

    /** Saves the page's values; null when the page has nothing to save. */
    public abstract AbstractAction getApplyAction();

    /** Puts the page's default values back; null when it has none. */
    public abstract AbstractAction getRestoreDefaultValueAction();

    protected abstract JComponent createContent();

    /** The page's content, built on first use. */
    public JComponent getContent() {
        if (panContent == null) {
            panContent = createContent();
        }
        return panContent;
    }

    /** The actions of the page's buttons, asked for once. */
    AbstractAction[] getButtonActions() {
        if (!actionsRead) {
            applyAction = getApplyAction();
            restoreAction = getRestoreDefaultValueAction();
            actionsRead = true;
        }
        return new AbstractAction[] {applyAction, restoreAction};
    }

    /** The page's buttons: restore defaults, then apply; each labelled with the given text. */
    JButton[] getButtons(String restoreText, String applyText) {
        AbstractAction[] actions = getButtonActions();
        bind(btnRestoreDefaults, actions[1], restoreText);
        bind(btnOK, actions[0], applyText);
        return new JButton[] {btnRestoreDefaults, btnOK};
    }

    private static void bind(JButton button, AbstractAction action, String text) {
        if (button.getAction() != action) {
            boolean enabled = action != null && action.isEnabled();
            button.setAction(action);
            button.setEnabled(enabled);
        } else if (action == null) {
            button.setEnabled(false);
        }
        org.openide.awt.Mnemonics.setLocalizedText(button, text);
    }

    /** Enables or disables the page's buttons (while its data load or save runs). */
    protected void enableButtons(boolean enable) {
        for (AbstractAction action : getButtonActions()) {
            if (action != null) {
                action.setEnabled(enable);
            }
        }
    }

    public boolean isValueChanged() {
        return valueChanged;
    }

    /** Marks the page's values as edited (true) or saved (false). */
    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }

    /** Called when the page's values were loaded: they count as saved. */
    protected void dataLoaded() {
        setValueChanged(false);
    }

    @Override
    public String toString() {
        return getName();
    }
}
