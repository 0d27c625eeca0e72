/*
 * Stand-in for the management server's TL1 command port, which the CLI command window and the
 * batch operation reach through core.telnet.TelnetCommunicator, and for the telnet proxy that the
 * telnet window logs in to (a user and password line, then "telnet <address> <port>" opens the
 * device of that address, whose prompt echoes each command until "exit"). Listens on loopback only,
 * at the port the system property "anm.telnet.port" names (default 2323).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.cm.NEBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Answers each ';'-terminated command with a TL1 response carrying its completion code, and each
 * plain line (one without ';') as the telnet proxy and the device it opened do.
 */
final class TelnetResponder implements Runnable {

    static final String PORT_PROPERTY = "anm.telnet.port";
    static final int DEFAULT_PORT = 2323;

    private static final Logger LOGGER = Logger.getLogger(TelnetResponder.class);
    private static final int IAC = 255;
    private static final int SB = 250;
    private static final int SE = 240;
    private static final Pattern OLT_ID = Pattern.compile("OLTID=([^,:;]*)");
    private static final Pattern USER = Pattern.compile("UN=([^,:;]*)");
    private static final Pattern PASSWORD = Pattern.compile("PWD=([^,:;]*)");
    private static final Pattern TELNET = Pattern.compile("telnet\\s+(\\S+)(?:\\s+(\\d+))?");
    private static final String PROXY_PROMPT = "proxy> ";

    /** A session of plain lines: the proxy's login, then the device that "telnet" opened, if any. */
    private static final class Lines {
        private String user;
        private boolean loggedIn;
        private NEBean device;

        /** What the proxy or the device sends back for the line. */
        String answer(String line) {
            if (device != null) {
                if (line.matches("(?i)exit|quit|logout")) {
                    device = null;
                    return line + "\r\nConnection closed by foreign host.\r\n" + PROXY_PROMPT;
                }
                return line + "\r\n" + device.getName() + "> ";
            }
            if (!loggedIn && user == null) {
                user = line;
                return line + "\r\nPassword: ";
            }
            if (!loggedIn) {
                ServerData.Rec r = LoginService.user(user);
                loggedIn = r != null && r.s(3).equals(line);
                user = loggedIn ? user : null;
                return loggedIn ? "\r\n" + PROXY_PROMPT : "\r\nLogin incorrect\r\nLogin: ";
            }
            Matcher m = TELNET.matcher(line);
            if (!m.matches()) {
                return line + "\r\nUnknown command\r\n" + PROXY_PROMPT;
            }
            NEBean ne = Network.get().neByIp(m.group(1));
            if (ne == null || m.group(2) != null && !"23".equals(m.group(2))) {
                return line + "\r\nTrying " + m.group(1) + "...\r\ntelnet: Unable to connect to remote host\r\n"
                        + PROXY_PROMPT;
            }
            device = ne;
            return line + "\r\nTrying " + ne.getIp() + "...\r\nConnected to " + ne.getName() + ".\r\n\r\n"
                    + ne.getName() + "> ";
        }
    }

    private static boolean started;

    private final ServerSocket server;

    private TelnetResponder(ServerSocket server) {
        this.server = server;
    }

    /** Starts the responder the first time it is called; later calls do nothing. */
    static synchronized void startOnce() {
        if (started) {
            return;
        }
        started = true;
        int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        try {
            ServerSocket socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(new TelnetResponder(socket), "stub-server-telnet");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            LOGGER.warn("telnet responder cannot listen on port " + port + ": " + e.getMessage());
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread thread = new Thread(() -> serve(client), "stub-server-telnet-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                LOGGER.warn("telnet responder stops: " + e.getMessage());
                return;
            }
        }
    }

    /** One session: reads commands up to ';' or plain lines (skipping telnet negotiation) and answers each. */
    private static void serve(Socket client) {
        String user = null;
        Lines lines = new Lines();
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder command = new StringBuilder();
            int b;
            while ((b = in.read()) != -1) {
                if (b == IAC) {
                    skipNegotiation(in);
                } else if (b == '\n' && !command.toString().trim().isEmpty()) {
                    String line = command.toString().trim();
                    command.setLength(0);
                    out.write(lines.answer(line).getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } else if (b == ';') {
                    String text = command.toString().trim();
                    command.setLength(0);
                    String verb = text.split(":", 2)[0].trim().toUpperCase();
                    String code;
                    String detail;
                    if ("LOGIN".equals(verb)) {
                        user = login(text);
                        code = user == null ? "DENY" : "COMPLD";
                        detail = user == null ? "invalid user name or password" : "user " + user + " logged in";
                    } else if ("LOGOUT".equals(verb)) {
                        code = user == null ? "DENY" : "COMPLD";
                        detail = user == null ? "not logged in" : "user " + user + " logged out";
                        user = null;
                    } else if (user == null) {
                        code = "DENY";
                        detail = "not logged in";
                    } else {
                        Matcher m = OLT_ID.matcher(text);
                        NEBean ne = m.find() ? Network.get().neByIp(m.group(1).trim()) : null;
                        boolean known = ne != null || !OLT_ID.matcher(text).find();
                        code = known ? "COMPLD" : "DENY";
                        detail = known ? (ne == null ? "done" : "done on " + ne.getName()) : "no such OLT";
                    }
                    out.write(response(ctag(text), code, detail).getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } else {
                    command.append((char) b);
                }
            }
        } catch (IOException e) {
            LOGGER.debug("telnet session ends: " + e.getMessage());
        }
    }

    private static void skipNegotiation(InputStream in) throws IOException {
        int cmd = in.read();
        if (cmd == SB) {
            int prev = 0;
            int b;
            while ((b = in.read()) != -1 && !(prev == IAC && b == SE)) {
                prev = b;
            }
        } else if (cmd >= 251 && cmd <= 254) {
            in.read();
        }
    }

    /** The user the LOGIN command names when the users data file holds that user and password. */
    private static String login(String text) {
        Matcher u = USER.matcher(text);
        Matcher p = PASSWORD.matcher(text);
        if (!u.find() || !p.find()) {
            return null;
        }
        ServerData.Rec r = LoginService.user(u.group(1).trim());
        return r != null && r.s(3).equals(p.group(1).trim()) ? r.s(2) : null;
    }

    /** The correlation tag: the fourth ':' field of a TL1 command, or "0". */
    private static String ctag(String text) {
        String[] fields = text.split(":", -1);
        return fields.length > 3 && !fields[3].trim().isEmpty() ? fields[3].trim() : "0";
    }

    private static String response(String ctag, String code, String detail) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return "\r\n\n   STUB " + now + "\r\nM  " + ctag + " " + code + "\r\n   EN="
                + ("COMPLD".equals(code) ? "0" : "1") + "   ENDESC=" + detail + "\r\n;";
    }
}
