/*
 * Stand-in for the management server's user service (UserManager.IUserService): the users of the
 * requester's management area, from users.txt (an administrator manages all users, others only
 * themselves).
 */
package com.welmerex.stubs.server;

import com.welmerex.api.UserManager;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.user.MgrAreaBean;
import com.welmerex.interfaces.bean.user.UserBean;

import java.util.ArrayList;
import java.util.List;

/** The users a requester manages. */
public class UserService implements UserManager.IUserService {

    @Override
    public ErrorCode getMgrArea(ClientInfoBean info, MgrAreaBean area) {
        ServerData.Rec me = info == null ? null : LoginService.user(info.getUserName());
        if (me == null) {
            return Results.fail(Results.NOT_FOUND, "no user " + (info == null ? null : info.getUserName()));
        }
        List<UserBean> users = new ArrayList<UserBean>();
        for (ServerData.Rec r : ServerData.get().all("user")) {
            if (me.b(4) || r == me) {
                UserBean user = new UserBean();
                user.setUserId(r.i(1));
                user.setUserName(r.s(2));
                user.setAdmin(r.b(4));
                user.setPrivilege(LoginService.privilege(r));
                users.add(user);
            }
        }
        area.setVecUser(users.toArray(new UserBean[0]));
        return Results.ok();
    }
}
