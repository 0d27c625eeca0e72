/*
 * Stand-in for the management server's login service (Login.ILoginService): users, their groups,
 * managed NEs and operation rights come from users.txt.
 */
package com.welmerex.stubs.server;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.user.CurrentUserInfoBean;
import com.welmerex.interfaces.bean.user.PrivilegeBean;
import com.welmerex.interfaces.bean.user.UserBean;
import com.welmerex.platform.Login;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Logs users in from the users data file. */
public class LoginService implements Login.ILoginService {

    private static final AtomicInteger LOGINS = new AtomicInteger();

    /** User type of a member of the administrators' group. */
    private static final int ADMIN_GROUP_MEMBER = 2;

    /** The users record of the user, or null. */
    static ServerData.Rec user(String userName) {
        for (ServerData.Rec r : ServerData.get().all("user")) {
            if (r.s(2).equals(userName)) {
                return r;
            }
        }
        return null;
    }

    /** The privilege of the user of the record: the administrators' group members' type, and whether the user manages users. */
    static PrivilegeBean privilege(ServerData.Rec r) {
        PrivilegeBean privilege = new PrivilegeBean();
        privilege.setUserType(r.ints(5).contains(CurrentUser.ADMINISTRATOR_GROUP) ? ADMIN_GROUP_MEMBER : 0);
        privilege.setMgrUser(r.b(4));
        return privilege;
    }

    @Override
    public Login.Session login(String userName, String clientIp) {
        ServerData.Rec r = user(userName);
        if (r == null) {
            return null;
        }
        List<Integer> groups = r.ints(5);
        UserBean user = new UserBean();
        user.setUserId(r.i(1));
        user.setUserName(userName);
        user.setAdmin(r.b(4));
        PrivilegeBean privilege = privilege(r);
        user.setPrivilege(privilege);

        Login.Session session = new Login.Session();
        session.loginIndex = LOGINS.incrementAndGet();
        CurrentUserInfoBean.OnlineUserInfo online = new CurrentUserInfoBean.OnlineUserInfo();
        online.setLoginIndex(session.loginIndex);
        online.setClientIp(clientIp);
        online.setUserType(String.valueOf(privilege.getUserType()));
        session.userInfo = new CurrentUserInfoBean();
        session.userInfo.setUserInfo(user);
        session.userInfo.setOnlineUserInfo(online);
        session.userInfo.setPrivilegeBean(privilege);
        session.userInfo.setServerIP(InetAddress.getLoopbackAddress().getHostAddress());
        session.groupIds = groups.stream().mapToInt(Integer::intValue).toArray();
        session.operationIds = new HashSet<Integer>(r.ints(7));
        session.neIds = "*".equals(r.s(6)) ? null : new HashSet<Integer>(r.ints(6));
        return session;
    }
}
