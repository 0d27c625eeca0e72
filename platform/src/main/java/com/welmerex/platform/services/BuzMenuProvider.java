package com.welmerex.platform.services;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The business menu: groups, the commands in them and each command's config pages per object
 * type, device type and NE type, read from {@code buzmenu.txt} beside this class. Menus are built
 * for one kind of object; each leaf item carries its command id as client property "cmdid".
 */
public class BuzMenuProvider implements IBuzMenuProvider {

    private static final String DATA = "buzmenu.txt";

    private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    private final Map<Long, Cmd> cmds = new LinkedHashMap<Long, Cmd>();
    private boolean loaded;

    @Override
    public CmdItemBean getCmdItemById(long cmdId) {
        Cmd cmd = menu().cmds.get(cmdId);
        return cmd == null ? null : cmd.item;
    }

    @Override
    public List<CmdPageBean> getPagesByCmdId(long cmdId, int objType, int devType, int neType) {
        Cmd cmd = menu().cmds.get(cmdId);
        return cmd == null ? new ArrayList<CmdPageBean>() : cmd.pages(objType, devType, neType);
    }

    @Override
    public JMenu getMenuByDevType(int neType, int devType, int objType, IBuzMenuFilter filter) {
        menu();
        JMenu root = new JMenu();
        for (Group group : groups.values()) {
            if (group.parent == 0) {
                JMenu sub = groupMenu(group, neType, devType, objType, filter);
                if (sub.getItemCount() > 0) {
                    root.add(sub);
                }
            }
        }
        return root;
    }

    @Override
    public List<CmdPageBean> getPagesByDevType(int neType, int devType, int objType, IBuzMenuFilter filter,
            boolean all) {
        Map<Integer, CmdPageBean> pages = new LinkedHashMap<Integer, CmdPageBean>();
        for (Cmd cmd : menu().cmds.values()) {
            if (all || shows(cmd, filter)) {
                for (CmdPageBean page : cmd.pages(objType, devType, neType)) {
                    pages.putIfAbsent(page.getPageIndex(), page);
                }
            }
        }
        return new ArrayList<CmdPageBean>(pages.values());
    }

    /** Whether the group is the parent group or lies (at any depth) under it. */
    @Override
    public boolean isChildMenuGroup(int parentGroupId, int groupId) {
        menu();
        Set<Integer> seen = new HashSet<Integer>();
        for (Group g = groups.get(groupId); g != null && seen.add(g.id); g = groups.get(g.parent)) {
            if (g.id == parentGroupId) {
                return true;
            }
        }
        return false;
    }

    private JMenu groupMenu(Group group, int neType, int devType, int objType, IBuzMenuFilter filter) {
        JMenu menu = new JMenu(group.name);
        for (Group child : groups.values()) {
            if (child.parent == group.id) {
                JMenu sub = groupMenu(child, neType, devType, objType, filter);
                if (sub.getItemCount() > 0) {
                    menu.add(sub);
                }
            }
        }
        for (Cmd cmd : cmds.values()) {
            if (cmd.groups.contains(group.id) && !cmd.pages(objType, devType, neType).isEmpty() && shows(cmd, filter)) {
                JMenuItem item = new JMenuItem(cmd.item.getName());
                item.putClientProperty("cmdid", String.valueOf(cmd.item.getSubIndex()));
                menu.add(item);
            }
        }
        return menu;
    }

    /** Whether the filter keeps the command and the user may read it. */
    private static boolean shows(Cmd cmd, IBuzMenuFilter filter) {
        if (filter == null) {
            return true;
        }
        int readOper = cmd.item.getPrivOperId().getReadOperId();
        return !filter.shouldFilterByContext(cmd.item) && (readOper <= 0 || filter.isHasPrivilege(readOper));
    }

    private synchronized BuzMenuProvider menu() {
        if (loaded) {
            return this;
        }
        loaded = true;
        try (InputStream in = BuzMenuProvider.class.getResourceAsStream(DATA)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    read(line.split("\\|", -1));
                }
            }
        } catch (IOException | RuntimeException ex) {
            throw new IllegalStateException("cannot read the business menu " + DATA, ex);
        }
        return this;
    }

    private void read(String[] f) {
        if ("group".equals(f[0])) {
            groups.put(Integer.parseInt(f[1]), new Group(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
        } else if ("cmd".equals(f[0])) {
            CmdItemBean item = new CmdItemBean();
            item.setSubIndex(Long.parseLong(f[1]));
            item.setStrGroupId(f[2]);
            item.setName(f[7]);
            item.setAction("-".equals(f[3]) ? null : f[3]);
            CmdPrivOperId oper = new CmdPrivOperId();
            oper.setReadOperId(Integer.parseInt(f[4]));
            oper.setWriteOperId(Integer.parseInt(f[5]));
            oper.setDeleteOperId(Integer.parseInt(f[6]));
            item.setPrivOperId(oper);
            item.setLstPageIndex(new ArrayList<Integer>());
            cmds.put(item.getSubIndex(), new Cmd(item, ints(f[2])));
        } else if ("page".equals(f[0])) {
            Cmd cmd = cmds.get(Long.parseLong(f[1]));
            PageRule rule = new PageRule(Integer.parseInt(f[2]), ints(f[3]), ints(f[4]), Integer.parseInt(f[5]),
                    Integer.parseInt(f[6]), Integer.parseInt(f[7]), f[8]);
            cmd.rules.add(rule);
            if (!cmd.item.getLstPageIndex().contains(rule.pageIndex)) {
                cmd.item.getLstPageIndex().add(rule.pageIndex);
            }
        }
    }

    /** The numbers of a comma list; null for "*" (any). */
    private static Set<Integer> ints(String text) {
        if ("*".equals(text.trim())) {
            return null;
        }
        Set<Integer> set = new HashSet<Integer>();
        for (String part : text.split(",")) {
            set.add(Integer.parseInt(part.trim()));
        }
        return set;
    }

    /** A menu group. */
    private static final class Group {
        final int id;
        final int parent;
        final String name;

        Group(int id, int parent, String name) {
            this.id = id;
            this.parent = parent;
            this.name = name;
        }
    }

    /** A command: its item, groups and page rules. */
    private static final class Cmd {
        final CmdItemBean item;
        final Set<Integer> groups;
        final List<PageRule> rules = new ArrayList<PageRule>();

        Cmd(CmdItemBean item, Set<Integer> groups) {
            this.item = item;
            this.groups = groups;
        }

        List<CmdPageBean> pages(int objType, int devType, int neType) {
            List<CmdPageBean> pages = new ArrayList<CmdPageBean>();
            for (PageRule rule : rules) {
                if (rule.objType == objType && (rule.devTypes == null || rule.devTypes.contains(devType))
                        && (rule.neTypes == null || rule.neTypes.contains(neType))) {
                    pages.add(rule.page());
                }
            }
            return pages;
        }
    }

    /** A page of a command for the object, device and NE types it names. */
    private static final class PageRule {
        final int objType;
        final Set<Integer> devTypes;
        final Set<Integer> neTypes;
        final int pageIndex;
        final int pageType;
        final int operType;
        final String name;

        PageRule(int objType, Set<Integer> devTypes, Set<Integer> neTypes, int pageIndex, int pageType, int operType,
                String name) {
            this.objType = objType;
            this.devTypes = devTypes;
            this.neTypes = neTypes;
            this.pageIndex = pageIndex;
            this.pageType = pageType;
            this.operType = operType;
            this.name = name;
        }

        CmdPageBean page() {
            CmdPageBean page = new CmdPageBean();
            page.setPageIndex(pageIndex);
            page.setPageType(pageType);
            page.setOType(operType);
            page.setName(name);
            page.setEnName(name);
            return page;
        }
    }
}
