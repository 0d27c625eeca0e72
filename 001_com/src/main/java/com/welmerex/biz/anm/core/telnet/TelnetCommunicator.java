/*
 * Sends text commands over a Telnet connection and returns the reply, read up to a semicolon. The
 * target host and port come from a constructor, from the proxy entry in locally stored settings,
 * or from the class's resource bundle as a fallback. The connection is opened lazily: sendCommand
 * connects on first use, then write prints the command and readUntil collects characters until the
 * terminator or end of stream. The address fields are static, so they are shared by every
 * instance.
 */
package com.welmerex.biz.anm.core.telnet;

import com.welmerex.component.manager.LocalStorage;
import com.welmerex.component.util.LogUtil;
import com.welmerex.crt.interfaces.ConnectParamBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class TelnetCommunicator {

    private Logger logger = Logger.getLogger(TelnetCommunicator.class);
    private InputStream in;
    private PrintStream out;
    private static final String END_FLAG = ";";
    /**
     * One client per instance; in and out stay null until connect runs, so readUntil must not be
     * called before a successful sendCommand.
     */
    private TelnetClient telnet = new TelnetClient();
    private ResourceBundle bundle = NbBundle.getBundle(TelnetCommunicator.class);
    /**
     * Static, so constructing any instance overwrites the host and port that every other instance
     * will use on its next connect.
     */
    public static String ip;
    public static int port;
    public static String username;
    public static String password;

    public String getIp() {
        return ip;
    }

    /**
     * Sets the shared host and port for all instances, not just this one.
     */
    public TelnetCommunicator(String ip, int port) {
        TelnetCommunicator.ip = ip;
        TelnetCommunicator.port = port;
    }

    /**
     * Only overwrites the shared fields when the stored "telnet_proxyinfo" entry is a
     * ConnectParamBean; otherwise the values left by an earlier instance, or null, remain.
     */
    public TelnetCommunicator() {
        Map<String, Object> mapCfg = getTopoParamCfg();
        Object obj = mapCfg.get("telnet_proxyinfo");
        if (null != obj && obj instanceof ConnectParamBean) {
            ConnectParamBean proxyCfg = (ConnectParamBean) obj;
            ip = proxyCfg.getProxyHost();
            port = proxyCfg.getProxyPort();
            username = proxyCfg.getUserName();
            password = proxyCfg.getPassword();
        }
    }


    /**
     * Never returns null: a load failure is logged and an empty map is returned instead, so
     * callers can call get directly.
     */
    private static Map<String, Object> getTopoParamCfg() {
        Map<String, Object> mapCfg = null;
        LocalStorage ls = new LocalStorage();
        try {
            mapCfg = (Map<String, Object>) ls.load("UNM_ExpansionToolCfg");
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        if (null == mapCfg) {
            mapCfg = new HashMap<String, Object>();
        }
        return mapCfg;
    }

    private boolean connect() throws SocketException, IOException {
        try {
            // A null or blank shared ip falls back to the bundle's "ip" and "port" entries; the
            // port entry must parse as an int.
            if (null != ip && !"".equals(ip.trim())) {
                telnet.connect(ip, port);
            } else {
                telnet.connect(bundle.getString("ip"), Integer.parseInt(bundle.getString("port")));
            }
            in = telnet.getInputStream();
            // The output stream is wrapped so write can use println, which appends the platform
            // line separator after each command.
            out = new PrintStream(telnet.getOutputStream());
            return true;
        } catch (SocketException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * The IOException is logged rather than thrown, so callers can disconnect unconditionally.
     */
    public void disconnect() {
        try {
            if (null != telnet) {
                telnet.disconnect();
            }
        } catch (IOException ex) {
            logger.error(ex, ex);
        }
    }

    private void write(String value) {
        out.println(value);
        // Flushing makes the command leave immediately; without it readUntil could block waiting
        // for a reply to a command still buffered.
        out.flush();
    }

    /**
     * Returns null when the connection cannot be opened and an empty string when writing or
     * reading fails, so callers can tell the two apart.
     */
    public String sendCommand(String command) {
        if (!telnet.isConnected()) {
            try {
                connect();
            } catch (SocketException ex) {
                return null;
            } catch (IOException ex) {
                return null;
            }
        }
        try {
            write(command);
            // The reply includes the terminating ";" itself.
            return readUntil(END_FLAG);
        } catch (IOException ex) {
            LogUtil.error(ex);
            return "";
        }
    }

    /**
     * Reads one byte at a time, each cast directly to a char.
     */
    public String readUntil(String pattern) throws IOException {
        char lastChar = pattern.charAt(pattern.length() - 1);
        StringBuffer sb = new StringBuffer();
        try {
            int value = in.read();
            while (value != -1) {
                char ch = (char) value;
                sb.append(ch);
                // The cheap last-character check runs first so endsWith is only called on a
                // possible match; for ";" every semicolon ends the read, for example "OK;" returns
                // after the third character.
                if (ch == lastChar && sb.toString().endsWith(pattern)) {
                    return sb.toString();
                }
                value = in.read();
            }
            // 连接已关闭，返回已读取的内容
            return sb.toString();
        } catch (IOException ex) {
            throw ex;
        }
    }
}
