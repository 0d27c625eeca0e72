/*
 * One command item of the business menu. IBuzMenuProvider.getCmdItemById returns it, CmdLeafParm
 * holds it, and ICommandActionExecutor receives it together with the action name.
 * IBuzMenuFilter.shouldFilterByContext decides per item whether a menu shows it.
 */
package com.welmerex.interfaces.anm.operationtree;

import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import java.util.List;

/** A command of the business menu: its pages, action and privilege. */
public class CmdItemBean {
    private long subIndex;
    private String name;
    /**
     * Held as a String here, while IBuzMenuProvider.isChildMenuGroup compares group ids as ints.
     */
    private String strGroupId;
    private String action;
    /**
     * The privilege operation that guards the command. IBuzMenuFilter.isHasPrivilege takes an int
     * operation id, so this value has to be turned into that int before the check.
     */
    private CmdPrivOperId privOperId;
    /**
     * Integer page indexes, stored by reference and null until set.
     */
    private List<Integer> lstPageIndex;

    public long getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(long subIndex) {
        this.subIndex = subIndex;
    }

    public String getStrGroupId() {
        return strGroupId;
    }

    public void setStrGroupId(String strGroupId) {
        this.strGroupId = strGroupId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CmdPrivOperId getPrivOperId() {
        return privOperId;
    }

    public void setPrivOperId(CmdPrivOperId privOperId) {
        this.privOperId = privOperId;
    }

    public List<Integer> getLstPageIndex() {
        return lstPageIndex;
    }

    public void setLstPageIndex(List<Integer> lstPageIndex) {
        this.lstPageIndex = lstPageIndex;
    }

    /** The command's menu text. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
