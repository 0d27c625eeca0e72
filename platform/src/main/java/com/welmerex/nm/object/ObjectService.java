/*
 * Holds the objects of one NE for its frame. The constructor stores the NE and reads its shelves
 * and the boards in their slots; when no slot carries a board, it reads the NE's boards straight
 * from the server instead. A failed read is logged and leaves the lists as far as they were
 * filled. Per-NE data sits in a concurrent map keyed by class and seeded with the NE itself, and
 * getData builds the device capability on its first request. Lookups by oid try the NE, then the
 * shelves, then the boards, then each board's front-view ports.
 */
package com.welmerex.nm.object;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.IObjectService2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

/**
 * The objects of one NE as its frame holds them, read from the server's network data when the
 * frame is built: the NE, its shelves (with their slots' boards) and the boards' ports. Per-NE
 * data kept by class is read on first use (the device capability from {@link IDataModelExt}).
 */
public class ObjectService implements IObjectService2 {

    private static final Logger LOG = Logger.getLogger(ObjectService.class.getName());

    private final NEBean neBean;

    private final List<ShelfBean> shelfs = new ArrayList<>();

    private final List<BoardBean> boards = new ArrayList<>();

    /**
     * Keyed by class, because getData casts the value to its key. The typed putData signature
     * keeps each key and value matching.
     */
    private final Map<Class<?>, Object> data = new ConcurrentHashMap<>();

    public ObjectService(NEBean neBean) {
        this.neBean = neBean;
        data.put(NEBean.class, neBean);
        load();
    }

    private void load() {
        int neId = neBean.getObjId();
        try {
            List<ShelfBean> loaded = CmService.queryShelfsByNeId(neId);
            if (loaded != null) {
                shelfs.addAll(loaded);
            }
            // Boards come from each slot's current board. Shelves without slot beans and empty
            // slots add nothing.
            for (ShelfBean shelf : shelfs) {
                if (shelf.getSlotBeans() == null) {
                    continue;
                }
                for (SlotBean slot : shelf.getSlotBeans()) {
                    if (slot.getCurrentBoardBean() != null) {
                        boards.add(slot.getCurrentBoardBean());
                    }
                }
            }
            // This fallback runs only when no slot gave a board, for example when the shelves come
            // back without slot beans. If any slot has a board, the NE's board list is never asked
            // for.
            if (boards.isEmpty()) {
                List<BoardBean> neBoards = CmService.queryBoardsByNeId(neId);
                if (neBoards != null) {
                    boards.addAll(neBoards);
                }
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Cannot read the objects of NE " + neId, e);
        }
    }

    public NEBean getNEBean() {
        return neBean;
    }

    public NEBean getNeBean() {
        return neBean;
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        Object value = data.get(clazz);
        // Only the device capability is built on demand. If no IDataModelExt is registered, null
        // is returned and nothing is stored, so a later call tries again.
        if (value == null && clazz == DeviceCapabilityBean.class) {
            IDataModelExt ext = Lookup.getDefault().lookup(IDataModelExt.class);
            if (ext != null) {
                DeviceCapabilityBean capability = new DeviceCapabilityBean();
                ext.getDeviceCapability(ClientInfoFactory.create(0), neBean.getObjId(), capability, false);
                data.put(clazz, capability);
                value = capability;
            }
        }
        return clazz.cast(value);
    }

    /** Keeps per-NE data by its class, for {@link #getData(Class)}. */
    public <T> void putData(Class<T> clazz, T value) {
        // Null removes the entry, because a ConcurrentHashMap takes no null values. A later
        // getData then returns null, or builds the device capability again.
        if (value == null) {
            data.remove(clazz);
        } else {
            data.put(clazz, value);
        }
    }

    @Override
    public List<ShelfBean> getShelfBeans() {
        // Read-only views of the live lists, so they show later changes but cannot be changed
        // through them.
        return Collections.unmodifiableList(shelfs);
    }

    @Override
    public List<BoardBean> getBoards() {
        return Collections.unmodifiableList(boards);
    }

    /** The ports of a board's front view (empty when it has none). */
    public static List<PortBean> getPorts(BoardBean board) {
        if (board.getFrontView() == null || board.getFrontView().getPortBeans() == null) {
            return Collections.emptyList();
        }
        return board.getFrontView().getPortBeans();
    }

    @Override
    public AbstractBean findBeanByOid(String oid) {
        if (oid == null) {
            return null;
        }
        // The NE matches by its oid or by its object id as text, for example "17" for objId 17.
        // Boards match the same two ways, shelves and ports by oid only, and the first match in
        // the order NE, shelf, board, port wins.
        if (oid.equals(neBean.getOid()) || oid.equals(String.valueOf(neBean.getObjId()))) {
            return neBean;
        }
        for (ShelfBean shelf : shelfs) {
            if (oid.equals(shelf.getOid())) {
                return shelf;
            }
        }
        for (BoardBean board : boards) {
            if (oid.equals(board.getOid()) || oid.equals(String.valueOf(board.getObjId()))) {
                return board;
            }
        }
        for (BoardBean board : boards) {
            for (PortBean port : getPorts(board)) {
                if (oid.equals(port.getOid())) {
                    return port;
                }
            }
        }
        return null;
    }
}
