/*
 * Stand-in for an ONU's upload of its configuration or log file to an FTP server (page 10192). The ONU, online,
 * logs in to the server of the address given (ftp.txt, of the protocol chosen: FTP or SFTP) with the user and
 * password given, and puts its file under the name typed (a name without a folder in the server's home): the
 * configuration file the ONU's config the device holds for it (its rows, as the NE's config file has them), the log
 * file its authorisation and state since the server started and the config it holds. The file joins the server's
 * files (TaskHelper), where View FTP reads it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import unmapi.FtpInfoIce;

/** The ONU configuration and log files uploaded to FTP servers. */
final class OnuFiles {

    static final int PAGE = 10192;
    private static final long CONFIG_FILE = 1;

    private OnuFiles() {
    }

    /** Uploads the file the row asks for; the row is kept once the file is on the server. */
    static ErrorCode write(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        if (ont == null || !Boolean.TRUE.equals(net.online.get(ont.getId()))) {
            return Results.fail(Results.REFUSED, ont == null ? "no ONU " + business.getObjectID() : ont.getName() + " is offline");
        }
        Map<String, Object> row = new TreeMap<String, Object>();
        for (int c = 0; c < page.element.getTableElement(0).getFieldCount(); c++) {
            Object value = data.getTableData(0).getNodeData(0, c).getValue();
            row.put(page.element.getTableElement(0).getFieldElement(c).getName(), value == null ? "" : value.toString().trim());
        }
        String address = row.get("FTP server").toString().replaceFirst("^IPv4;", "");
        ServerData.Rec server = null;
        for (ServerData.Rec r : ServerData.get().all("ftp")) {
            server = server == null && r.s(3).equals(address) && row.get("Protocol").equals(r.s(8)) ? r : server;
        }
        String name = row.get("File name").toString();
        if (server == null || !server.s(5).equals(row.get("User name")) || !server.s(6).equals(row.get("Password"))) {
            return Results.fail(Results.REFUSED, server == null ? "no FTP server of that protocol at " + address
                    : "login incorrect on " + address);
        }
        if (name.isEmpty() || name.endsWith("/")) {
            return Results.fail(Results.REFUSED, "no file name");
        }
        ErrorCode written = PageStore.write(page, business, data, page.mode, false);
        if (written.getType() != 0) {
            return written;
        }
        FtpInfoIce ftp = new FtpInfoIce();
        ftp.strFtpName = server.s(2);
        ftp.strServer = address;
        String home = server.s(7).endsWith("/") ? server.s(7) : server.s(7) + "/";
        String path = (name.startsWith("/") ? name : home + name).replaceAll("/+", "/");
        boolean config = String.valueOf(CONFIG_FILE).equals(row.get("File type"));
        String[] put = TaskHelper.putFile(ftp, path, config ? config(ont) : log(ont));
        return put[0] != null ? Results.ok() : Results.fail(Results.REFUSED, put[1]);
    }

    /** The rows the device holds for the ONU, as the NE's config file lists them. */
    private static String config(OntBean ont) {
        StringBuilder text = new StringBuilder("ONU config file of " + ont.getName() + "\n");
        for (String line : PageStore.configText(ont.getNeId()).split("\n")) {
            if (line.startsWith(ont.getNeId() + "/" + ont.getId() + "/")) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    /** The ONU's authorisation and state since the server started, and the config it holds. */
    private static String log(OntBean ont) {
        Network net = Network.get();
        NEBean ne = net.nes.get(ont.getNeId());
        StringBuilder text = new StringBuilder(net.since + " " + ont.getName() + " (" + ont.getPhySN() + ") authorised on "
                + ne.getName() + " slot " + ont.getSlotNo() + " PON " + ont.getPonId() + " ONU " + ont.getGrantNo() + "\n");
        text.append(net.since).append(' ').append(ont.getName()).append(" online\n");
        Set<String> held = new TreeSet<String>();
        for (String line : config(ont).split("\n")) {
            if (line.startsWith(ont.getNeId() + "/")) {
                held.add(line.substring(0, line.indexOf(':')));
            }
        }
        for (String store : held) {
            text.append(net.since).append(" config held: ").append(store).append('\n');
        }
        return text.toString();
    }
}
