package com.welmerex.component.exportfile;

import com.welmerex.component.util.WindowUtil;
import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import org.openide.util.NbBundle;

/**
 * A progress window for a long task (an export): a message and a progress bar; after an export
 * it names the file written and can open its folder.
 */
public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final int AUTO_CLOSE_MS = 3000;

    private final JLabel tipLabel = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar(0, 100);
    private final JPanel south = new JPanel();

    public ProgressDialog(boolean stringPainted, boolean indeterminate, Window owner) {
        super(owner != null ? owner : WindowUtil.getCurrentComponent(), NbBundle.getMessage(ProgressDialog.class,
                "title"), ModalityType.MODELESS);
        bar.setStringPainted(stringPainted);
        bar.setIndeterminate(indeterminate);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(tipLabel, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(south, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(360, 130);
    }

    /** Shows the window (it does not block). */
    public void showDialog() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void setTipMessage(String message) {
        tipLabel.setText(message);
    }

    public void setProgress(int percent) {
        bar.setIndeterminate(false);
        bar.setValue(percent);
    }

    /** Tells that the file was written, with a button that opens its folder. */
    public void afterExportFile(String fileName, String filePath) {
        tipLabel.setText(NbBundle.getMessage(ProgressDialog.class, "exported", fileName));
        tipLabel.setToolTipText(filePath);
        south.removeAll();
        JButton open = new JButton(NbBundle.getMessage(ProgressDialog.class, "openFolder"));
        open.addActionListener(e -> {
            File folder = new File(filePath).getParentFile();
            try {
                java.awt.Desktop.getDesktop().open(folder);
            } catch (java.io.IOException | RuntimeException ex) {
                tipLabel.setText(folder.getPath());
            }
        });
        south.add(open);
        south.revalidate();
    }

    /** Closes the window a few seconds later. */
    public void autoClose() {
        Timer timer = new Timer(AUTO_CLOSE_MS, e -> dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
