/*
 * Stand-in for the management server's user port properties (IOnuPortProperHelper): the user
 * identifiers set on the ports of boards and ONUs, kept in memory by object and port.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.onu.IOnuPortProperHelper;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The properties of each port, by "object id/port number". */
public class OnuPortProperHelper implements IOnuPortProperHelper {

    /** Key of the selection's map of boards; 1 is that of ONUs. */
    private static final int BOARDS = 0;

    private static final Map<String, String[]> PROPERTIES = new ConcurrentHashMap<String, String[]>();

    private static String key(AbstractTypeBean obj, PortBean port) {
        int id = obj instanceof OntBean ? ((OntBean) obj).getId() : ((BoardBean) obj).getObjId();
        return id + "/" + port.getPortNo();
    }

    /** The user identifier saved on the port of the board or ONU, or null. */
    static String identifier(int objId, int portNo) {
        String[] saved = PROPERTIES.get(objId + "/" + portNo);
        return saved == null ? null : saved[1];
    }

    /** A row for every port of the selected boards and ONUs, with what was saved on it. */
    @Override
    public ErrorCode queryPortData(NEBean ne, Map<Integer, Map<Integer, Map<Integer, UserPropertyBean>>> selected,
            List<UserPropertyBean> result) {
        Network net = Network.get();
        for (Map.Entry<Integer, Map<Integer, Map<Integer, UserPropertyBean>>> kind : selected.entrySet()) {
            for (Integer id : kind.getValue().keySet()) {
                AbstractTypeBean obj;
                List<PortBean> ports = new ArrayList<PortBean>();
                if (kind.getKey() == BOARDS) {
                    BoardBean board = net.boards.get(id);
                    if (board == null || board.getNetId() != ne.getObjId()) {
                        return Results.fail(Results.NOT_FOUND, "no board " + id + " on NE " + ne.getObjId());
                    }
                    obj = board;
                    ports.addAll(board.getFrontView().getPortBeans());
                } else {
                    OntBean ont = net.onts.get(id);
                    if (ont == null || ont.getNeId() != ne.getObjId()) {
                        return Results.fail(Results.NOT_FOUND, "no ONU " + id + " on NE " + ne.getObjId());
                    }
                    obj = ont;
                    for (PortBean port : CmStaticDataProvider.catalog().getPortsByType(ont.getType())) {
                        PortBean copy = CmStaticDataProvider.copy(port);
                        copy.setNeId(ont.getNeId());
                        copy.setSlotNO(ont.getSlotNo());
                        copy.setPonNO(ont.getPonId());
                        // an ONU port names its ONU: id, authorisation number and name
                        copy.setObjID(ont.getId());
                        copy.setOnuNo(ont.getGrantNo());
                        copy.setObjInfo(ont.getName());
                        ports.add(copy);
                    }
                }
                for (PortBean port : ports) {
                    UserPropertyBean bean = new UserPropertyBean();
                    bean.setObjBean(obj);
                    bean.setPortBean(port);
                    bean.setIsOnt(obj instanceof OntBean);
                    String[] saved = PROPERTIES.get(key(obj, port));
                    if (saved != null) {
                        bean.setUniqueId(saved[0]);
                        bean.setPortIdentifier(saved[1]);
                        bean.setTransactionID(saved[2]);
                        bean.setUpdateTime(saved[3]);
                    }
                    result.add(bean);
                }
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode savePortData(int neId, List<UserPropertyBean> beans) {
        ErrorCode refused = check(neId, beans);
        if (refused != null) {
            return refused;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (UserPropertyBean bean : beans) {
            bean.setUpdateTime(now);
            PROPERTIES.put(key(bean.getObjBean(), bean.getPortBean()), new String[] {bean.getUniqueId(),
                bean.getPortIdentifier(), bean.getTransactionID(), now});
        }
        return Results.ok();
    }

    @Override
    public ErrorCode deleteData(int neId, List<UserPropertyBean> beans) {
        ErrorCode refused = check(neId, beans);
        if (refused != null) {
            return refused;
        }
        for (UserPropertyBean bean : beans) {
            PROPERTIES.remove(key(bean.getObjBean(), bean.getPortBean()));
        }
        return Results.ok();
    }

    /** Why the beans cannot be taken (a port of an object not on the NE), or null. */
    private static ErrorCode check(int neId, List<UserPropertyBean> beans) {
        for (UserPropertyBean bean : beans) {
            AbstractTypeBean obj = bean.getObjBean();
            int objNe = obj instanceof OntBean ? ((OntBean) obj).getNeId()
                    : obj instanceof BoardBean ? ((BoardBean) obj).getNetId() : -1;
            if (objNe != neId || bean.getPortBean() == null) {
                return Results.fail(Results.NOT_FOUND, "a port that is not on NE " + neId);
            }
        }
        return null;
    }
}
