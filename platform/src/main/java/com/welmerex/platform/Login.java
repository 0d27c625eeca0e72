package com.welmerex.platform;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.user.CurrentUserInfoBean;
import com.welmerex.platform.services.MsgDispatcher;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;

import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;

/**
 * Logs the client in to the management server and keeps the session in {@link CurrentUser}.
 */
public final class Login {

    /** The server's side of a login; the management server registers it as a service. */
    public interface ILoginService {

        /** The session of the user, or null when the server refuses the user. */
        Session login(String userName, String clientIp);
    }

    /** What the server grants a logged-in user. */
    public static final class Session {

        public CurrentUserInfoBean userInfo;

        public int loginIndex;

        public int[] groupIds;

        public Set<Integer> operationIds;

        /** The NEs the user manages, or null for all. */
        public Set<Integer> neIds;
    }

    private Login() {
    }

    /**
     * Logs in as {@code userName}.
     *
     * @throws IllegalStateException when no server answers or the server refuses the user
     */
    public static void login(String userName) {
        ILoginService service = Lookup.getDefault().lookup(ILoginService.class);
        if (service == null) {
            throw new IllegalStateException("no management server is registered");
        }
        String clientIp = clientIp();
        Session session = service.login(userName, clientIp);
        if (session == null) {
            throw new IllegalStateException("the server refuses user " + userName);
        }
        ClientInfoBean client = new ClientInfoBean();
        client.setUserId(session.userInfo.getUserInfo().getUserId());
        client.setUserName(userName);
        client.setLoginIndex(session.loginIndex);
        client.setClientIP(clientIp);
        CurrentUser.login(session.userInfo, client, session.groupIds, session.operationIds, session.neIds);
        MsgDispatcher.watchPanels();
        LayerMenus.keepFolders(FileUtil.getConfigRoot());
    }

    private static String clientIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
