package com.welmerex.component.topcomponent;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import org.apache.log4j.Logger;
import org.openide.windows.TopComponent;

/**
 * Base of the data windows: a split pane with the main panel in the center and an optional south
 * panel; {@link #refreshData()} queries the rows off the event thread ({@link #queryData}) and
 * hands them to {@link #endDataLoad}.
 *
 * @param <T> the row bean
 * @param <K> the type of its id
 */
public abstract class DefaultTcTopComponent<T extends DefaultBean<K>, K> extends TopComponent {

    private static final Logger LOGGER = Logger.getLogger(DefaultTcTopComponent.class);

    /** The texts of the window's own package. */
    protected ResourceBundle bundle = ResourceManager.getBundle(getClass());
    protected Splitpane splitPane;
    protected JPanel mainPanel;
    protected JComponent northPanel;
    protected JComponent southPanel;
    private boolean initialized;

    /** The id of the window: by default its class's simple name. */
    public String getTcId() {
        return getClass().getSimpleName();
    }

    /** The title of the window's tab: by default its name. */
    protected String getTabTitle() {
        return getName();
    }

    /** Fills the list with the rows; runs off the event thread unless {@link #isSyn()}. */
    protected abstract ErrorCode queryData(List<T> vecData);

    /** Builds the window once. */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        setLayout(new BorderLayout());
        initComponents();
        setTitleAndTooltip();
        initListeners();
    }

    /** Lays out the window: the main panel above the south panel. */
    public void initComponents() {
        splitPane = new Splitpane();
        mainPanel = new JPanel(new BorderLayout());
        splitPane.setCenterComponent(mainPanel);
        southPanel = createSouthPanel();
        if (southPanel != null) {
            splitPane.setSouthComponent(southPanel);
        }
        add(splitPane, BorderLayout.CENTER);
    }

    /** The panel under the main panel, or null for none. */
    protected JComponent createSouthPanel() {
        return null;
    }

    /** Adds the window's listeners; called once after the components are built. */
    public void initListeners() {
        LOGGER.debug("listeners of " + getTcId());
    }

    public void setTitleAndTooltip() {
        setName(getTabTitle());
        setToolTipText(getTabTitle());
    }

    /** Called when the window is shown: builds it if needed and loads its rows. */
    public void onOpen() {
        init();
        refreshData();
    }

    /** Called when the window goes away. */
    public void onClose() {
        setTcEnable(true);
    }

    @Override
    protected void componentOpened() {
        onOpen();
    }

    @Override
    protected void componentClosed() {
        onClose();
    }

    /** Whether the query may run; false keeps the shown rows. */
    public boolean validateBeforeQuery() {
        return true;
    }

    /** Whether the query runs on the calling thread. */
    protected boolean isSyn() {
        return false;
    }

    /** Reloads the rows. */
    public void refreshData() {
        if (!validateBeforeQuery()) {
            return;
        }
        beginLoadData();
        if (isSyn()) {
            List<T> data = new ArrayList<T>();
            endDataLoad(queryData(data), data);
            return;
        }
        new SwingWorker<ErrorCode, Void>() {

            private final List<T> data = new ArrayList<T>();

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
                    LOGGER.error(getTcId(), e);
                }
                endDataLoad(errorCode, data);
            }
        }.execute();
    }

    /** Called before a query: the window takes no input meanwhile. */
    public void beginLoadData() {
        setTcEnable(false);
    }

    /** Called with the query's result and rows. */
    protected void endDataLoad(ErrorCode errorCode, List<T> vevObj) {
        setTcEnable(true);
    }

    /** Enables or disables all of the window's controls. */
    public void setTcEnable(boolean isEnable) {
        setEnabled(this, isEnable);
    }

    private static void setEnabled(Container container, boolean enable) {
        for (Component c : container.getComponents()) {
            c.setEnabled(enable);
            if (c instanceof Container) {
                setEnabled((Container) c, enable);
            }
        }
    }
}
