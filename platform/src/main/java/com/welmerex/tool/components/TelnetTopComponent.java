/*
 * Runs one telnet session per tab on a daemon thread started when the tab opens. runSession
 * connects (to the proxy when one is set), enables the command field, and copies the host's bytes,
 * decoded with the configured charset, onto the screen until the stream ends or the tab closes.
 * With a proxy, a second thread sends the login and the target's telnet command on a timer. send
 * writes one CRLF-terminated line from any thread, and append trims the screen to the buffer limit
 * on the event thread. componentClosed sets the closed flag and disconnects, which ends the read
 * loop.
 */
package com.welmerex.tool.components;

import com.welmerex.crt.interfaces.ConnectParamBean;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.net.telnet.TelnetClient;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * A telnet session: the host's output in a text area, each line typed in the command field sent
 * with Enter. Through a proxy, the session connects to the proxy, logs in with the proxy's user and
 * password when asked, then opens the target host from there. Closing the tab ends the session.
 *
 * Options (telnet.conf): "Terminal.fontSize", "Terminal.fontStyle", "Terminal.encoding" and
 * "Terminal.buffer" (lines kept on screen); "Terminal.id" is the terminal type announced to the host.
 */
public class TelnetTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    private final ConnectParamBean connectParam;

    private final Charset charset;

    private final JTextArea screen = new JTextArea();

    private final JTextField commandField = new JTextField();

    private final TelnetClient telnet;

    /**
     * Set on the event thread and read by the session thread, hence volatile.
     */
    private volatile boolean closed;

    private final int bufferLines;

    public TelnetTopComponent(Properties options, ConnectParamBean connectParam) {
        this.connectParam = connectParam;
        this.charset = charset(options.getProperty("Terminal.encoding"));
        // The buffer is never smaller than 100 lines: "Terminal.buffer=50" gives 100, and a
        // missing or non-numeric value gives 1000.
        this.bufferLines = Math.max(100, intOption(options, "Terminal.buffer", 1000));
        String terminalType = options.getProperty("Terminal.id");
        // A non-blank Terminal.id is passed trimmed as the terminal type; otherwise the client's
        // default type is used.
        this.telnet = terminalType != null && !terminalType.trim().isEmpty() ? new TelnetClient(terminalType.trim())
                : new TelnetClient();
        setLayout(new BorderLayout());
        int size = intOption(options, "Terminal.fontSize", 12);
        // The style is a java.awt.Font style value: 0 plain, 1 bold, 2 italic, 3 bold italic.
        int style = intOption(options, "Terminal.fontStyle", Font.PLAIN);
        Font font = new Font(Font.MONOSPACED, style, size);
        screen.setFont(font);
        screen.setEditable(false);
        commandField.setFont(font);
        add(new JScrollPane(screen), BorderLayout.CENTER);
        JPanel input = new JPanel(new BorderLayout(4, 0));
        input.add(new JLabel(NbBundle.getMessage(TelnetTopComponent.class, "command")), BorderLayout.WEST);
        input.add(commandField, BorderLayout.CENTER);
        add(input, BorderLayout.SOUTH);
        commandField.addActionListener(e -> {
            send(commandField.getText());
            commandField.setText("");
        });
        // The field stays disabled until the connection succeeds, so nothing can be typed before
        // then.
        commandField.setEnabled(false);
    }

    private static Charset charset(String name) {
        try {
            // An unknown or malformed encoding name raises IllegalArgumentException and falls back
            // to the platform default, as does a missing one.
            return name == null ? Charset.defaultCharset() : Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return Charset.defaultCharset();
        }
    }

    private static int intOption(Properties options, String key, int defaultValue) {
        try {
            // The default goes through the same parse, so a missing key returns defaultValue.
            // Surrounding spaces are trimmed, and a non-numeric value also yields the default.
            return Integer.parseInt(options.getProperty(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public ConnectParamBean getConnectParam() {
        return connectParam;
    }

    @Override
    protected void componentOpened() {
        // connect and read block, so the whole session runs off the event thread.
        Thread session = new Thread(this::runSession, "telnet " + connectParam.getHost());
        session.setDaemon(true);
        session.start();
    }

    private void runSession() {
        boolean proxy = connectParam.isUseProxy();
        // With a proxy, the TCP connection goes to the proxy; the target host and port appear only
        // in the command sent after login.
        String host = proxy ? connectParam.getProxyHost() : connectParam.getHost();
        int port = proxy ? connectParam.getProxyPort() : connectParam.getPort();
        append(NbBundle.getMessage(TelnetTopComponent.class, "connecting", host, String.valueOf(port)) + "\n");
        try {
            // The connect timeout is in milliseconds, so 10 seconds.
            telnet.setConnectTimeout(10000);
            telnet.connect(host, port);
        } catch (IOException e) {
            append(NbBundle.getMessage(TelnetTopComponent.class, "connectFailed", e.getMessage()) + "\n");
            // On failure the command field stays disabled and the session thread ends.
            return;
        }
        SwingUtilities.invokeLater(() -> {
            commandField.setEnabled(true);
            commandField.requestFocusInWindow();
        });
        if (proxy) {
            // The login sender sleeps between lines, so it runs on its own thread and the read
            // loop below keeps showing the proxy's prompts meanwhile.
            new Thread(this::loginToProxyAndOpenTarget, "telnet proxy login").start();
        }
        byte[] buffer = new byte[4096];
        try {
            InputStream in = telnet.getInputStream();
            int read;
            // closed is checked before each read, and read returns -1 at end of stream, which ends
            // the loop.
            while (!closed && (read = in.read(buffer)) >= 0) {
                // Carriage returns are dropped so the host's CRLF line ends become plain newlines
                // in the text area.
                append(new String(buffer, 0, read, charset).replace("\r", ""));
            }
        } catch (IOException e) {
            if (!closed) {
                append("\n" + e.getMessage() + "\n");
            }
        }
        // If the loop left because of closed while the client is still connected, the connection
        // is closed here as well.
        if (closed && telnet.isConnected()) {
            try {
                telnet.disconnect();
            } catch (IOException e) {
                // Closing anyway.
            }
        }
        append("\n" + NbBundle.getMessage(TelnetTopComponent.class, "disconnected") + "\n");
        SwingUtilities.invokeLater(() -> commandField.setEnabled(false));
    }

    /** Answers the proxy's login prompts, then asks it to open the target host. */
    private void loginToProxyAndOpenTarget() {
        // The prompts are not read; the steps only wait: 1 s before the user name, 0.5 s before
        // the password, 1 s before the telnet command. Without a user name, it goes straight to
        // the telnet command.
        try {
            Thread.sleep(1000);
            if (connectParam.getUserName() != null && !connectParam.getUserName().isEmpty()) {
                send(connectParam.getUserName());
                Thread.sleep(500);
                // A null password is sent as an empty line, so the proxy still receives an answer
                // to its password prompt.
                send(connectParam.getPassword() == null ? "" : connectParam.getPassword());
                Thread.sleep(1000);
            }
            send("telnet " + connectParam.getHost() + " " + connectParam.getPort());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends one line to the host. */
    public void send(String line) {
        // Lines sent before connecting or after disconnecting are dropped without a message.
        if (!telnet.isConnected()) {
            return;
        }
        try {
            OutputStream out = telnet.getOutputStream();
            // Each line ends with CRLF and is encoded with the session's charset.
            out.write((line + "\r\n").getBytes(charset));
            out.flush();
        } catch (IOException e) {
            append("\n" + e.getMessage() + "\n");
        }
    }

    private void append(String text) {
        SwingUtilities.invokeLater(() -> {
            screen.append(text);
            int excess = screen.getLineCount() - bufferLines;
            if (excess > 0) {
                try {
                    screen.replaceRange("", 0, screen.getLineStartOffset(excess));
                } catch (javax.swing.text.BadLocationException e) {
                    // Keeps the text as it is.
                }
            }
            screen.setCaretPosition(screen.getDocument().getLength());
        });
    }

    @Override
    protected void componentClosed() {
        // The flag is set before disconnecting so the read loop treats the resulting IOException
        // as closing rather than an error to show.
        closed = true;
        try {
            if (telnet.isConnected()) {
                telnet.disconnect();
            }
        } catch (IOException e) {
            // Closing anyway.
        }
    }

    @Override
    public int getPersistenceType() {
        // Sessions are never saved or restored with the window layout.
        return PERSISTENCE_NEVER;
    }
}
