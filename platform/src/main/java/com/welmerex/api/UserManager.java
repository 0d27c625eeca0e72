package com.welmerex.api;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.user.MgrAreaBean;
import com.welmerex.interfaces.bean.user.UserBean;
import java.util.Map;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The users of the network management system, as far as this client needs them.
 */
public final class UserManager {

    /** Error type of a refused operation. */
    public static final int NO_PERMISSION_TYPE = 1;
    /** Error code of a refused operation. */
    public static final long NO_PERMISSION_CODE = 3;

    /** The server's user management; the management server registers it as a service. */
    public interface IUserService {

        /** Fills {@code area.vecUser} with the users in the management area of the requester. */
        ErrorCode getMgrArea(ClientInfoBean info, MgrAreaBean area);
    }

    private UserManager() {
    }

    /** The error returned when the user may not run an operation. */
    public static ErrorCode getNoPermissionErrorCode() {
        ErrorCode error = new ErrorCode();
        error.setType(NO_PERMISSION_TYPE);
        error.setCode(NO_PERMISSION_CODE);
        error.setMsg(NbBundle.getMessage(UserManager.class, "noPermission"));
        return error;
    }

    /** Fills {@code area} with the users the current user's management area holds. */
    public static ErrorCode getMgrArea(MgrAreaBean area) {
        return getMgrArea(ClientInfoFactory.create(0), area);
    }

    private static ErrorCode getMgrArea(ClientInfoBean requester, MgrAreaBean area) {
        IUserService service = Lookup.getDefault().lookup(IUserService.class);
        if (service == null) {
            ErrorCode error = new ErrorCode();
            error.setType(-1);
            error.setCode(-1);
            return error;
        }
        return service.getMgrArea(requester, area);
    }

    /**
     * Puts id and name of every user in the management area of user {@code userId} into
     * {@code map}.
     */
    public static ErrorCode getUserIdNameMap(int userId, Map<Integer, String> map) {
        ClientInfoBean requester = ClientInfoFactory.create(0);
        requester.setUserId(userId);
        MgrAreaBean area = new MgrAreaBean();
        ErrorCode error = getMgrArea(requester, area);
        if (error.getType() == 0 && error.getCode() == 0 && area.getVecUser() != null) {
            for (UserBean user : area.getVecUser()) {
                map.put(user.getUserId(), user.getUserName());
            }
        }
        return error;
    }
}
