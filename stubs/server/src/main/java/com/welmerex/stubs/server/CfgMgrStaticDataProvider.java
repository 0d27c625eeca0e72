/*
 * Stand-in for the management server's config manager data (ICfgMgrStaticDataProvider): which NE
 * types and objects take which config commands, read from cfgmgr.txt by loadData(). An NE's own
 * commands are run by its main control board, which holds the NE's config.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.configmanager.CfgDetailBean;
import com.welmerex.interfaces.anm.configmanager.CfgResourceType;
import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The config manager's static data. */
public class CfgMgrStaticDataProvider implements ICfgMgrStaticDataProvider {

    private static volatile List<String[]> records;

    /** Reads cfgmgr.txt (again). */
    @Override
    public void loadData() {
        InputStream in = CfgMgrStaticDataProvider.class.getResourceAsStream("cfgmgr.txt");
        if (in == null) {
            throw new IllegalStateException("server data file missing: cfgmgr.txt");
        }
        List<String[]> list = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    list.add(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        records = list;
    }

    private List<String[]> records(String kind) {
        if (records == null) {
            loadData();
        }
        List<String[]> list = new ArrayList<String[]>();
        for (String[] r : records) {
            if (r[0].equals(kind)) {
                list.add(r);
            }
        }
        return list;
    }

    private String[] ne(int neType) {
        for (String[] r : records("cfgne")) {
            if (Integer.parseInt(r[1].trim()) == neType) {
                return r;
            }
        }
        return null;
    }

    @Override
    public boolean canLoadConfig(int neType) {
        String[] r = ne(neType);
        return r != null && Boolean.parseBoolean(r[2].trim());
    }

    @Override
    public boolean isAvailableNe(int neType) {
        return ne(neType) != null;
    }

    @Override
    public boolean isAvailableCfgResource(CfgResourceType type, int objectType) {
        for (String[] r : records("cfgres")) {
            if (r[1].trim().equals(type.name())) {
                for (String t : r[2].split(",")) {
                    if (Integer.parseInt(t.trim()) == objectType) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The commands of the NE type for the object ("ne", "board <type>" or "onu <type>"). */
    List<CfgDetailBean> commands(int neType, String object) {
        List<CfgDetailBean> list = new ArrayList<CfgDetailBean>();
        for (String[] r : records("cfgcmd")) {
            if (Integer.parseInt(r[1].trim()) == neType && r[2].trim().equals(object)) {
                CfgDetailBean bean = new CfgDetailBean();
                bean.setCommandId(Integer.parseInt(r[3].trim()));
                bean.setCommandName(r.length > 4 ? r[4].trim() : null);
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public CfgDetailBean getNeConfigData(int neType, int cmdId) {
        for (CfgDetailBean bean : commands(neType, "ne")) {
            if (bean.getCommandId() == cmdId) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public List<CfgDetailBean> getBoardConfigData(int neType, int boardType) {
        List<CfgDetailBean> list = commands(neType, "board " + boardType);
        if (CmStaticDataProvider.catalog().isMainControlBoard(boardType)) {
            list.addAll(commands(neType, "ne"));
        }
        return list;
    }

    @Override
    public List<CfgDetailBean> getOntConfigData(int neType, int onuType) {
        return commands(neType, "onu " + onuType);
    }

    @Override
    public String getNeTypeResourceSynCapValue(int neType) {
        String[] r = ne(neType);
        return r == null ? null : r[3].trim();
    }
}
