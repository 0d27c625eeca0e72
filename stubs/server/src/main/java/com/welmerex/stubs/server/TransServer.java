/*
 * Stand-in for the management server's generic transport (RpcTransHelper.ITransServer): the named
 * operations that the client calls by name. The FTP service keeps its users in memory (seeded
 * from ftp.txt) with a change number that guards against overwriting another client's change.
 */
package com.welmerex.stubs.server;

import Ice.IntHolder;
import Ice.StringHolder;
import com.welmerex.busclient.trans.RpcTransHelper;
import unmapi.ErrorCodeIce;
import unmapi.topo.STRING_VECTORHolder;
import unmapi.unmftpserver.RPC_FTP_USER_INFO;
import unmapi.unmftpserver.RPC_FTP_USER_INFO_VECTORHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Runs the server operations the client calls by service and operation name. */
public class TransServer implements RpcTransHelper.ITransServer {

    private static final Map<String, RPC_FTP_USER_INFO> FTP_USERS = new LinkedHashMap<String, RPC_FTP_USER_INFO>();
    private static int ftpChange;

    static {
        for (ServerData.Rec r : ServerData.get().all("ftp")) {
            if (r.s(1).matches("\\d+") && !FTP_USERS.containsKey(r.s(5))) {
                FTP_USERS.put(r.s(5), user(r.s(5), r.s(6), r.s(7)));
            }
        }
    }

    private static RPC_FTP_USER_INFO user(String name, String password, String path) {
        RPC_FTP_USER_INFO user = new RPC_FTP_USER_INFO();
        user.strUserName = name;
        user.strPassword = password;
        user.strFTPPath = path;
        return user;
    }

    private static ErrorCodeIce code(long code) {
        ErrorCodeIce error = new ErrorCodeIce();
        error.iType = code == 0 ? 0 : 1;
        error.lCode = (int) code;
        return error;
    }

    @Override
    public synchronized ErrorCodeIce call(String service, String object, String operation, Object[] in, Object[] out) {
        switch (service + "." + operation) {
            case "unmftpservice.GetAllFtpUser":
                ((RPC_FTP_USER_INFO_VECTORHolder) out[0]).value = ftpUsers();
                ((IntHolder) out[1]).value = ftpChange;
                return code(0);
            case "unmftpservice.SetAllFtpUser":
                return setFtpUsers((RPC_FTP_USER_INFO[]) in[0], (Integer) in[2], out);
            case "unmftpservice.GetFTPServicePort":
                ServerData.Rec ftp = ServerData.get().find("ftp", 1);
                ((StringHolder) out[0]).value = ftp == null ? null : ftp.s(4);
                return code(0);
            case "unmglobalservice.LLDPTOPODiscover":
                // the NEs' links are those of the network data: a discovery run finds nothing new
                return Network.get().nes.isEmpty() ? code(Results.NOT_FOUND) : code(0);
            default:
                return code(Results.NOT_FOUND);
        }
    }

    private static RPC_FTP_USER_INFO[] ftpUsers() {
        List<RPC_FTP_USER_INFO> list = new ArrayList<RPC_FTP_USER_INFO>();
        for (RPC_FTP_USER_INFO u : FTP_USERS.values()) {
            list.add(user(u.strUserName, u.strPassword, u.strFTPPath));
        }
        return list.toArray(new RPC_FTP_USER_INFO[0]);
    }

    /**
     * Makes the users those given, when the change number is the current one (else nobody else's
     * change is overwritten); users without a name, or named twice, are refused and listed.
     */
    private static ErrorCodeIce setFtpUsers(RPC_FTP_USER_INFO[] users, Integer change, Object[] out) {
        if (change == null || change != ftpChange) {
            return code(Results.REFUSED);
        }
        Map<String, RPC_FTP_USER_INFO> taken = new LinkedHashMap<String, RPC_FTP_USER_INFO>();
        List<String> refused = new ArrayList<String>();
        for (RPC_FTP_USER_INFO u : users == null ? new RPC_FTP_USER_INFO[0] : users) {
            String name = u.strUserName == null ? "" : u.strUserName.trim();
            if (name.isEmpty() || taken.containsKey(name)) {
                refused.add(u.strUserName);
            } else {
                taken.put(name, user(name, u.strPassword, u.strFTPPath));
            }
        }
        FTP_USERS.clear();
        FTP_USERS.putAll(taken);
        ftpChange++;
        ((RPC_FTP_USER_INFO_VECTORHolder) out[0]).value = ftpUsers();
        ((STRING_VECTORHolder) out[1]).value = refused.toArray(new String[0]);
        ((IntHolder) out[2]).value = ftpChange;
        return code(0);
    }
}
