package com.welmerex.api;

import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.user.CurrentUserInfoBean;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The session of the user logged in to this client: who they are, their groups, the operations
 * they may run and the NEs they manage. The start sets it with {@link #login} once the server has
 * accepted the user.
 */
public final class CurrentUser {

    /** Group id of the administrators. */
    public static final int ADMINISTRATOR_GROUP = 1;

    private static volatile CurrentUserInfoBean currentUserInfo;
    private static volatile ClientInfoBean clientInfo = new ClientInfoBean();
    private static volatile int[] groupIds = new int[0];
    private static volatile Set<Integer> permissions = Collections.emptySet();
    private static volatile Set<Integer> managedNeIds = Collections.emptySet();

    private CurrentUser() {
    }

    /**
     * Starts the session.
     *
     * @param userInfo the user and their online (login) record, as the server returned them
     * @param client the user id, name, type, login index and client IP that every request carries
     * @param groups ids of the user's groups
     * @param operationIds the operations the user may run
     * @param neIds the NEs the user manages, or null for all NEs
     */
    public static synchronized void login(CurrentUserInfoBean userInfo, ClientInfoBean client, int[] groups,
            Set<Integer> operationIds, Set<Integer> neIds) {
        currentUserInfo = userInfo;
        clientInfo = client;
        groupIds = groups == null ? new int[0] : groups.clone();
        permissions = operationIds == null ? Collections.<Integer>emptySet() : new HashSet<>(operationIds);
        managedNeIds = neIds == null ? null : new HashSet<>(neIds);
    }

    public static CurrentUserInfoBean getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** The user fields that {@link ClientInfoFactory} copies into each request. */
    static ClientInfoBean getClientInfo() {
        return clientInfo;
    }

    public static int[] getGroupIds() {
        return groupIds.clone();
    }

    /** Whether the user may run the operation; operation id 0 (a business that names none) needs no grant. */
    public static boolean isHasPermission(int operationId) {
        return operationId == 0 || permissions.contains(operationId);
    }

    /**
     * Whether the user may run the operation on the NE, which must be one the user manages; NE id 0
     * (global data, no NE) needs no NE right.
     */
    public static boolean isHasPermission(int operationId, int neId) {
        Set<Integer> nes = managedNeIds;
        return isHasPermission(operationId) && (nes == null || neId == 0 || nes.contains(neId));
    }

    /**
     * Whether the user may run the operation on the NE: the operation must be granted and the NE
     * must be one the user manages. The NE type does not narrow the check.
     */
    public static boolean isHasDevPermission(int operationId, int neType, int neId) {
        return isHasPermission(operationId, neId);
    }

    /** Whether the user belongs to the administrators' group. */
    public static boolean isAdminOrAdministratorGroup() {
        for (int id : groupIds) {
            if (id == ADMINISTRATOR_GROUP) {
                return true;
            }
        }
        return false;
    }
}
