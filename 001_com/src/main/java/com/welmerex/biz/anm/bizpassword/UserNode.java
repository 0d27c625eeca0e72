package com.welmerex.biz.anm.bizpassword;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A user in the tree of the business password window; it remembers whether the user's password
 * changes are saved.
 */
public class UserNode extends DefaultMutableTreeNode {

    private final String userName;
    private final int userId;
    private boolean saved = true;

    public UserNode(String userName, int userId) {
        super(userName, false);
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
