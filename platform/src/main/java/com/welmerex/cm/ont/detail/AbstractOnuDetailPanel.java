package com.welmerex.cm.ont.detail;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * A tab of the detail area under the ONU list ({@code OntTopComponent}). The list tells the panels
 * which ONU is selected ({@link #setObject(NEBean, OntBean)}); a panel that is available for it
 * ({@link #isAvailable()}) is shown and queries its data in the background ({@link #refresh()});
 * panels that {@link #useTimer() use the timer} query only after the selection has rested for a
 * moment. Implementations are looked up with
 * {@code Lookup.getDefault().lookupAll(AbstractOnuDetailPanel.class)}.
 */
public abstract class AbstractOnuDetailPanel {

    private static final Logger LOG = Logger.getLogger(AbstractOnuDetailPanel.class.getName());

    /** Delay of the timed query after a selection change, in milliseconds. */
    public static final int TIMER_DELAY = 800;

    /** The NE of the selected ONU. */
    protected NEBean neBean;

    /** The selected ONU, as the list holds it (decides whether the panel is available). */
    protected OntBean currentOnu;

    /** The ONU whose data the panel shows (set when it is queried). */
    protected OntBean ontBean;

    private Timer timer;

    private SwingWorker<ErrorCode, Void> worker;

    /** Title of the tab. */
    public abstract String getTitle();

    /** The tab's component (built on first use). */
    public abstract JComponent getContent();

    /** Builds the tab's component. */
    public abstract void init();

    /** Reads and shows the data of {@link #ontBean}; runs in the background. */
    public abstract ErrorCode queryData();

    /** Sets the selected ONU (null when none is selected) and clears what was shown. */
    public void setObject(NEBean ne, OntBean ont) {
        this.neBean = ne;
        this.currentOnu = ont;
        clear();
    }

    public NEBean getNeBean() {
        return neBean;
    }

    public OntBean getCurrentOnu() {
        return currentOnu;
    }

    public OntBean getOntBean() {
        return ontBean;
    }

    /** Whether the panel applies to the selected ONU; all ONUs unless a panel says otherwise. */
    public boolean isAvailable() {
        return currentOnu != null;
    }

    /** Whether the query waits until the selection has rested ({@link #TIMER_DELAY}). */
    protected boolean useTimer() {
        return false;
    }

    /** Clears what the panel shows; stops a pending or running query. */
    public void clear() {
        if (timer != null) {
            timer.stop();
        }
        if (worker != null) {
            worker.cancel(true);
            worker = null;
        }
    }

    /** Queries the selected ONU's data in the background (after the delay when the timer is used). */
    public void refresh() {
        if (!useTimer()) {
            startQuery();
            return;
        }
        if (timer == null) {
            timer = new Timer(TIMER_DELAY, e -> startQuery());
            timer.setRepeats(false);
        }
        timer.restart();
    }

    private void startQuery() {
        if (worker != null) {
            worker.cancel(true);
        }
        ontBean = currentOnu;
        getContent();
        SwingWorker<ErrorCode, Void> query = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                return queryData();
            }

            @Override
            protected void done() {
                if (isCancelled()) {
                    return;
                }
                try {
                    get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    LOG.log(Level.WARNING, "Query of " + getTitle() + " failed", e.getCause());
                }
            }
        };
        worker = query;
        query.execute();
    }
}
