package com.welmerex.component.tabletopcomponent;

import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import org.apache.log4j.Logger;
import org.openide.windows.TopComponent;

/**
 * A window that lists beans: a toolbar, the table ({@link AbstractTablePanel}), the bottom buttons
 * and an optional detail component. {@link #refreshTc()} queries the rows off the event thread;
 * results that the server delivers later arrive through the window's pull call back.
 */
public abstract class AbstractTableTC<T> extends TopComponent {

    private static final Logger LOGGER = Logger.getLogger(AbstractTableTC.class);

    protected AbstractTablePanel tablePanel;
    protected ITableTcModel<T> tableModel;
    private AbstractPullCallBack pullCallBack;

    protected abstract String getTblSettingFile();

    protected abstract String getTabTitle();

    protected abstract String getTabTooltip();

    protected abstract Vector<JComponent> getToolBarButtons();

    protected abstract JButton[] getBottomButtons();

    /** Fills the vector with the rows; runs off the event thread. */
    protected abstract ErrorCode queryData(Vector<T> vector);

    /** Whether the bottom buttons sit between the table and the detail component. */
    protected abstract boolean isButtonAboveDetail();

    protected abstract AbstractDetailComponent createDetailComponent();

    protected abstract ITableTcModel createTableModel(Vector<T> vevObj);

    protected abstract AbstractTablePanel createTablePanel(String tblSettingFile, String menuPath);

    protected abstract String getTablePopupMenuPath();

    /** The call back that receives the rows delivered later, or null. */
    protected abstract AbstractPullCallBack createPullCallBack();

    @SuppressWarnings("unchecked")
    protected void initComponents() {
        setLayout(new BorderLayout());
        tableModel = createTableModel(new Vector<T>());
        tablePanel = createTablePanel(getTblSettingFile(), getTablePopupMenuPath());
        tablePanel.setModel(tableModel, tableModel.getHiddenColumns());
        Vector<JComponent> tools = getToolBarButtons();
        if (tools != null && !tools.isEmpty()) {
            JToolBar toolBar = new JToolBar();
            toolBar.setFloatable(false);
            for (JComponent c : tools) {
                toolBar.add(c);
            }
            add(toolBar, BorderLayout.NORTH);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton[] bottom = getBottomButtons();
        MiscUtils.setButtonAction(tablePanel.getTable(), getTablePopupMenuPath(), bottom);
        java.util.List<JButton> bound = new java.util.ArrayList<JButton>();
        for (JButton b : bottom == null ? new JButton[0] : bottom) {
            if (b != null && MiscUtils.boundAction(b) != null) {
                bound.add(b);
            }
        }
        // a button bound to a table action is enabled as the action is on the selection
        tablePanel.getTable().getSelectionModel().addListSelectionListener(new TableButtonSelectionListener(
                tablePanel.getTable(), null, bound.toArray(new JButton[0])));
        if (bottom != null) {
            for (JButton b : bottom) {
                if (b != null) {
                    buttons.add(b);
                }
            }
        }
        AbstractDetailComponent detail = createDetailComponent();
        JPanel center = new JPanel(new BorderLayout());
        center.add(tablePanel, BorderLayout.CENTER);
        if (isButtonAboveDetail()) {
            center.add(buttons, BorderLayout.SOUTH);
            add(center, BorderLayout.CENTER);
            if (detail != null) {
                add(detail, BorderLayout.SOUTH);
            }
        } else {
            if (detail != null) {
                center.add(detail, BorderLayout.SOUTH);
            }
            add(center, BorderLayout.CENTER);
            add(buttons, BorderLayout.SOUTH);
        }
    }

    /** F5 reloads the rows. */
    protected void setupRefreshFunction() {
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "refreshTc");
        getActionMap().put("refreshTc", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refreshTc();
            }
        });
    }

    /** Reloads the rows. */
    public void refreshTc() {
        pullCallBack = createPullCallBack();
        final AbstractPullCallBack callBack = pullCallBack;
        new SwingWorker<ErrorCode, Void>() {

            private final Vector<T> data = new Vector<T>();

            @Override
            protected ErrorCode doInBackground() {
                return queryData(data);
            }

            @Override
            protected void done() {
                ErrorCode errorCode = null;
                try {
                    errorCode = get();
                } catch (Exception e) {
                    LOGGER.error(getTabTitle(), e);
                    JOptionPane.showMessageDialog(AbstractTableTC.this, e.getMessage(), getTabTitle(),
                            JOptionPane.ERROR_MESSAGE);
                }
                endDataLoad(errorCode, data);
                // rows the server pulls for the query come after the rows of the call
                if (callBack != null && callBack == pullCallBack && callBack.getPullCallable() != null) {
                    callBack.getPullCallable().startReceive();
                }
            }
        }.execute();
    }

    /** Shows the rows of a query. */
    protected void endDataLoad(ErrorCode errorCode, Vector<T> vevObj) {
        tableModel.setDataOnRefresh(vevObj);
        if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode, this);
        }
    }

    /** Called when the server has delivered the last rows of a query. */
    public void onPullCallEnd(ErrorCode errorCode, String extInfo) {
        if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode, this);
        }
    }

    /** Tells the user that the table holds as many rows as it may. */
    public void showRowLimitTip(int rowLimit) {
        JOptionPane.showMessageDialog(this, ResourceManager.getMessage(AbstractTableTC.class, "rowLimit", rowLimit),
                getTabTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    public AbstractPullCallBack getPullCallBack() {
        return pullCallBack;
    }

    public ITableTcModel<T> getTableModel() {
        return tableModel;
    }
}
