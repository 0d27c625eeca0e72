/*
 * Runs the operating system's ping command for one address at a time and streams its output into a
 * read-only text area. ping starts the process and a daemon reader thread, which hands each output
 * line to the event thread through append. When the stream ends, the reader clears the process
 * field and disables Stop, but only if its process is still the current one. ping and stop are
 * synchronized and share the volatile process field, so a new ping, the Stop button or closing the
 * tab destroys the running process first. Again repeats the last address.
 */
package com.welmerex.tool.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * Pings an address with the system's ping command and shows its output; a new ping stops the one
 * running. Closing the tab stops it too.
 */
public class PingTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    /** Echo requests sent by one ping. */
    public static final int COUNT = 4;

    private final int neId;

    private final JTextArea output = new JTextArea();

    private final JButton stopButton = new JButton(NbBundle.getMessage(PingTopComponent.class, "stop"));

    private final JButton againButton = new JButton(NbBundle.getMessage(PingTopComponent.class, "again"));

    /**
     * Written under the lock, but read by the reader's finishing step on the event thread without
     * it.
     */
    private volatile Process process;

    private String lastAddress;

    public PingTopComponent(int neId) {
        this.neId = neId;
        setLayout(new BorderLayout());
        output.setEditable(false);
        output.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(output), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(againButton);
        buttons.add(stopButton);
        add(buttons, BorderLayout.SOUTH);
        stopButton.addActionListener(e -> stop());
        againButton.addActionListener(e -> {
            // lastAddress stays null until the first ping, so Again does nothing before then.
            if (lastAddress != null) {
                ping(lastAddress);
            }
        });
        stopButton.setEnabled(false);
    }

    public int getNeId() {
        return neId;
    }

    /** Starts pinging the address (stopping a ping that is running). */
    public synchronized void ping(String address) {
        // Stopping first keeps at most one process per tab. The old reader then sees its stream
        // end and, since its process is no longer current, leaves the new state alone.
        stop();
        lastAddress = address;
        output.setText("");
        List<String> command = new ArrayList<>();
        command.add("ping");
        // Windows ping takes -n for the count and other systems take -c, chosen from the
        // lowercased os.name.
        boolean windows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win");
        command.add(windows ? "-n" : "-c");
        command.add(String.valueOf(COUNT));
        command.add(address);
        final Process started;
        try {
            // Merging the error stream into the output lets the single reader thread show ping's
            // error messages as well.
            started = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            // If the command cannot start, only the message is shown: process stays null and Stop
            // stays disabled from the stop() call above.
            append(NbBundle.getMessage(PingTopComponent.class, "cannotPing", e.getMessage()));
            return;
        }
        process = started;
        stopButton.setEnabled(true);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(started.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    append(line);
                }
            } catch (IOException e) {
                // The process was stopped.
            } finally {
                SwingUtilities.invokeLater(() -> {
                    // This identity check stops a finishing old reader from clearing a newer
                    // ping's process or disabling its Stop button.
                    if (process == started) {
                        process = null;
                        stopButton.setEnabled(false);
                    }
                });
            }
        }, "ping " + address);
        // A daemon thread, so a ping still running does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** Stops the running ping, if any. */
    public synchronized void stop() {
        Process running = process;
        // The field is cleared before destroy, so the reader's finishing step no longer finds this
        // process current.
        process = null;
        if (running != null) {
            running.destroy();
        }
        stopButton.setEnabled(false);
    }

    private void append(String line) {
        // append is also called from the reader thread, so each change to the text area is queued
        // on the event thread. Moving the caret to the end keeps the newest line in view.
        SwingUtilities.invokeLater(() -> {
            output.append(line);
            output.append("\n");
            output.setCaretPosition(output.getDocument().getLength());
        });
    }

    @Override
    protected void componentClosed() {
        // Closing the tab kills the ping process, so it does not outlive the tab.
        stop();
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
