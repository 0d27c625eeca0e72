/*
 * Feeds a Swing table with configuration-sync results for one focused NE at a time, backed by a
 * static per-NE cache shared by all instances. focus loads an NE's results on a background worker
 * through the helper found via Lookup, stores a copy in the cache, then calls filter. filter
 * re-reads the cache off the event thread and publishes matching records in batches to the
 * underlying table model. add merges pushed results into the cache and appends the ones that pass
 * the current filter. Worker results reach the table only if currentNeId still matches when they
 * finish, so switching NE discards stale loads.
 */
package com.welmerex.biz.anm.configsync.service.impl;

import com.welmerex.biz.anm.configsync.component.ConfigSyncResultComponent;
import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import com.welmerex.component.tabletopcomponent.UpdateOptType;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;

import org.openide.util.Lookup;

public class ConfigSyncResultProxy
{
    /**
     * The innermost model beneath any wrapper models on the table; every display change goes
     * through it.
     */
    private IExtraTableTcModel actualModelModel;
    /**
     * Shared by all instances. It is a concurrent map because it is read and written both from
     * SwingWorker background threads and from the event thread.
     */
    private static Map<Integer, Vector<ConfigSyncResult>> cache = new ConcurrentHashMap<Integer, Vector<ConfigSyncResult>>();
    /**
     * Filter kept between calls, as accept interprets it: 0 shows all, 1 results of zero or more,
     * 2 negative results; it starts at 0.
     */
    private int currentType = 0;
    /**
     * Each filter call increments this, and its worker keeps its own copy, so only chunks from the
     * latest filter reach the model.
     */
    private int filterGeneration = 0;
    /**
     * 0 while nothing is focused; focus sets it and unfocus resets it.
     */
    private int currentNeId = 0;
    private JTable table;
    private ConfigSyncResultComponent component;

    public ConfigSyncResultProxy(JTable table)
    {
        this.table = table;
        // Precondition: the table's actual model must implement IExtraTableTcModel; otherwise the
        // cast throws, the error is only logged and actualModelModel stays null.
        try
        {
            actualModelModel = (IExtraTableTcModel) TableModelWrapperUtils
                    .getActualTableModel(table.getModel());
            component = MiscUtils.lookupParent(
                    table, ConfigSyncResultComponent.class);

        } catch (Exception e)
        {
            LogUtil.error(e);
        }
    }

    public void unfocus()
    {
        currentNeId = 0;
        // Only the display is emptied; the cache keeps this NE's results, so focusing it again
        // redraws from cache without a new query.
        actualModelModel.setDataOnRefresh(new Vector());
    }

    public void focus(final int neId)
    {
        // Focusing the NE that is already focused does nothing, keeping the current rows and any
        // load still running.
        if (currentNeId == neId)
        {
            return;
        }

        currentNeId = neId;
        // Empties the table before loading so rows of the previous NE never appear under the new
        // one.
        actualModelModel.setDataOnRefresh(new Vector());
        if (cache.containsKey(neId))
        {
            filter(neId, currentType);
        } else
        {
            try
            {
                // The helper fills this list on the worker thread; done reads it only after get()
                // returns, once the background call has finished.
                final List<ConfigSyncResult> result = new LinkedList<ConfigSyncResult>();
                final SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                    @Override
                    protected ErrorCode doInBackground() throws Exception
                    {
                        Thread.currentThread().setName(
                                "cfgsync-sync-getresult");
                        ICfgSyncHelper helper = Lookup.getDefault().lookup(
                                ICfgSyncHelper.class);
                        ErrorCode errorCode = helper.getCfgSyncResultList(
                                neId, result);

                        Thread.currentThread().setName("free");
                        return errorCode;
                    }

                    @Override
                    protected void done()
                    {
                        try
                        {
                            // get() rethrows any exception from doInBackground; the catch below
                            // only logs it, leaving the table empty and nothing cached.
                            ErrorCode errorCode = get();
                            if (!ErrorCodeUtil.isSuccess(errorCode))
                            {
                                ErrorCodeUtil.showAlertMsg(errorCode);
                                // The alert is shown either way, but the table is cleared only if
                                // the user has not moved to another NE in the meantime.
                                if (currentNeId == neId)
                                {
                                    actualModelModel
                                            .setDataOnRefresh(new Vector<ConfigSyncResult>());
                                }
                            } else
                            {
                                // Copies the results into a Vector, which add later appends to and
                                // filter snapshots.
                                Vector<ConfigSyncResult> copy = new Vector<ConfigSyncResult>();
                                copy.addAll(result);
                                cache.put(neId, copy);
                                // Caching happens even when focus has moved on, so returning to
                                // this NE later skips the query.
                                if (currentNeId == neId)
                                {
                                    filter(neId, currentType);
                                }
                            }
                        } catch (Exception ex)
                        {
                            LogUtil.error(ex);
                        }
                    }
                };
                worker.execute();
            } catch (Exception ex)
            {
                LogUtil.error(ex);
            }
        }
    }

    public void filter(final int neId, final int filterType)
    {
        // The worker below reads this field rather than filterType, so a later filter call also
        // changes what this worker accepts; the generation check then drops its output.
        currentType = filterType;
        // A batch is published once it holds more than 1000 matches, so every chunk except the
        // last has 1001 records: at 1001 gathered, the next match triggers the publish before
        // being added.
        final int size = 1000;
        // Captured per call and compared in process against the latest value of filterGeneration.
        final int generation = ++filterGeneration;
        actualModelModel.setDataOnRefresh(new Vector<ConfigSyncResult>());
        new SwingWorker<Void, List<ConfigSyncResult>>() {
            @Override
            protected Void doInBackground() throws Exception
            {
                Thread.currentThread().setName("cfgsync-result-filter");

                Vector<ConfigSyncResult> all = cache.get(neId);
                if (all != null)
                {
                    List<ConfigSyncResult> data = new LinkedList<ConfigSyncResult>();
                    // Iterates over a snapshot copy, so records appended by add during the scan do
                    // not disturb the loop.
                    for (ConfigSyncResult record : new Vector<ConfigSyncResult>(all))
                    {
                        if (accept(record, currentType))
                        {
                            if (data.size() > size)
                            {
                                // The batch is copied before publishing because data is cleared
                                // and reused right afterwards.
                                List<ConfigSyncResult> tmp = new LinkedList<ConfigSyncResult>();
                                tmp.addAll(data);
                                publish(tmp);
                                data.clear();
                            }
                            data.add(record);
                        }
                    }
                    // Publishes the final partial batch; with no matches nothing is published and
                    // the table stays empty.
                    if (data.size() > 0)
                    {
                        publish(data);
                    }

                    Thread.currentThread().setName("free");
                }
                return null;
            }

            @Override
            protected void process(List<List<ConfigSyncResult>> chunks)
            {
                // Chunks for an NE that is no longer focused, or from a superseded filter, are dropped.
                if (currentNeId != neId || generation != filterGeneration) return;
                // Chunks are appended one by one onto the empty table set at the start of filter.
                for (List<ConfigSyncResult> tmp : chunks)
                {
                    actualModelModel.update(tmp, UpdateOptType.ADD);
                }
            }

            // Runs on the event thread when the scan ends, even for a superseded filter or an
            // uncached NE, and tells the table its data changed.
            @Override
            protected void done()
            {
                ((AbstractTableModel)actualModelModel).fireTableDataChanged();
            }
        }.execute();
    }

    /**
     * A null result passes only filter 0. For example, a result of -1 passes filters 0 and 2 but
     * not 1. Any type other than 0, 1 or 2 rejects everything.
     */
    private boolean accept(ConfigSyncResult item, int type)
    {
        if (type == 1)
        {
            if (item.getResult() != null && item.getResult() >= 0)
            {
                return true;
            }
        } else if (type == 2)
        {
            if (item.getResult() != null && item.getResult() < 0)
            {
                return true;
            }
        } else if (type == 0)
        {
            return true;
        }
        return false;
    }

    public void clearCache()
    {
        // Empties the static cache for all instances, so each next focus re-queries; rows already
        // on screen remain.
        cache.clear();
    }

    public void clear(int neId)
    {
        // Dropping the entry makes the next load of this NE re-query. The table is emptied only if
        // that NE is the one on screen.
        cache.remove(neId);
        if (currentNeId == neId)
        {
            actualModelModel.setDataOnRefresh(new Vector<ConfigSyncResult>());
        }
    }

    public void add(final int neId, final List<ConfigSyncResult> data)
    {
        new SwingWorker<List<ConfigSyncResult>, Void>() {
            @Override
            protected List<ConfigSyncResult> doInBackground() throws Exception
            {
                Thread.currentThread()
                        .setName("cfgsync-receive-result");

                List<ConfigSyncResult> matched = new LinkedList<ConfigSyncResult>();

                // A cached NE gets the new records appended whether or not it is focused; an
                // unfocused NE with no cache entry keeps nothing.
                Vector<ConfigSyncResult> cached = cache.get(neId);

                if (cached != null)
                {
                    cached.addAll(data);
                }

                if (currentNeId == neId)
                {
                    // A focused NE with no entry yet, such as while its first load is still
                    // running, gets an entry holding only these records. That load's done later
                    // overwrites it with the full query result.
                    if (!cache.containsKey(neId))
                    {
                        cached = new Vector<ConfigSyncResult>();
                        cached.addAll(data);
                        cache.put(neId, cached);
                    }
                    for (ConfigSyncResult csr : data)
                    {
                        if (accept(csr, currentType))
                        {
                            matched.add(csr);
                        }
                    }
                }
                Thread.currentThread().setName("free");
                return matched;
            }

            @Override
            protected void done()
            {
                try
                {
                    List<ConfigSyncResult> matched = get();
                    // Focus is checked again because the user may have switched NE while the
                    // worker ran.
                    if (matched.size() > 0 && currentNeId == neId)
                    {
                        actualModelModel
                                .update(matched, UpdateOptType.ADD);
                    }
                } catch (Exception ex)
                {
                    LogUtil.error(ex);
                }
            }
        }.execute();
    }

}
