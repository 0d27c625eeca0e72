package com.welmerex.user.primgr;

import com.welmerex.api.UserManager;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.MgrAreaBean;
import com.welmerex.interfaces.bean.user.UserBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The users of the current user's management area, read from the server by {@link #refreshUsers}
 * and kept for lookups.
 */
public final class PrivilegeMgrStaticData {

    private static volatile Vector<UserBean> users = new Vector<>();

    private PrivilegeMgrStaticData() {
    }

    /** Reads the users again; the cache keeps its old content when the read fails. */
    public static ErrorCode refreshUsers() {
        MgrAreaBean area = new MgrAreaBean();
        ErrorCode error = UserManager.getMgrArea(area);
        if (error.getType() == 0 && error.getCode() == 0) {
            users = area.getVecUser() == null ? new Vector<>() : new Vector<>(Arrays.asList(area.getVecUser()));
        }
        return error;
    }

    /** A copy of the cached users. */
    public static Vector<UserBean> getUsers() {
        return new Vector<>(users);
    }

    public static List<Integer> getUserIds() {
        List<Integer> ids = new ArrayList<>();
        for (UserBean user : users) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    /** The cached user with the id, or null. */
    public static UserBean getUserById(int userId) {
        for (UserBean user : users) {
            if (user.getUserId() != null && user.getUserId() == userId) {
                return user;
            }
        }
        return null;
    }
}
