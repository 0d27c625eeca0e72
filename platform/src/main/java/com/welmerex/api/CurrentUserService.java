/*
 * Answers the ICurrentUser calls from the static session in CurrentUser, so each result reflects
 * the most recent login call.
 */
package com.welmerex.api;

import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.bean.user.CurrentUserInfoBean;

/**
 * The {@link ICurrentUser} service: answers from the session that {@link CurrentUser} holds.
 */
public class CurrentUserService implements ICurrentUser {

    @Override
    public CurrentUserInfoBean getCurrentUserInfo() {
        return CurrentUser.getCurrentUserInfo();
    }

    @Override
    public boolean isHasPermission(int operationId) {
        return CurrentUser.isHasPermission(operationId);
    }

    @Override
    public boolean isHasDevPermission(int operationId, int neType, int neId) {
        return CurrentUser.isHasDevPermission(operationId, neType, neId);
    }

    @Override
    public boolean isAdminOrAdministratorGroup() {
        return CurrentUser.isAdminOrAdministratorGroup();
    }

    @Override
    public int[] getGroupIds() {
        // CurrentUser hands out a clone, so callers cannot change the session's groups.
        return CurrentUser.getGroupIds();
    }
}
