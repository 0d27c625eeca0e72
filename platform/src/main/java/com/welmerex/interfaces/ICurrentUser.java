package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.user.CurrentUserInfoBean;

/**
 * The user logged in to the client. Looked up with
 * {@code Lookup.getDefault().lookup(ICurrentUser.class)}.
 */
public interface ICurrentUser {

    /** The logged-in user's account and session. */
    CurrentUserInfoBean getCurrentUserInfo();

    /** Whether the user may run the operation. */
    boolean isHasPermission(int operationId);

    /** Whether the user may run the operation on the NE (of the given type). */
    boolean isHasDevPermission(int operationId, int neType, int neId);

    /** Whether the user is an administrator or in the administrators' group. */
    boolean isAdminOrAdministratorGroup();

    /** The ids of the user's groups. */
    int[] getGroupIds();
}
