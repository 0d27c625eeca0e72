package com.welmerex.interfaces.nm;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * Keeps the open NE frames, one per NE id. The registered implementation (META-INF/services)
 * builds the frame of an NE; this class opens, finds and forgets them.
 */
public abstract class NmWindowManager {

    private final Map<Integer, AbstractNmFrame> frames = new ConcurrentHashMap<>();

    /** The registered manager. */
    public static NmWindowManager getDefault() {
        return Lookup.getDefault().lookup(NmWindowManager.class);
    }

    /** The open frame of the NE, or null when it is not open. */
    public AbstractNmFrame getNmFrame(int neId) {
        return frames.get(neId);
    }

    /** Opens the NE's frame, building it when it is not open yet, and brings it to front. */
    public AbstractNmFrame openNmFrame(int neId) {
        AbstractNmFrame frame = frames.get(neId);
        if (frame == null) {
            frame = createNmFrame(neId);
            frames.put(neId, frame);
            final AbstractNmFrame opened = frame;
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    frames.remove(neId, opened);
                    closeTabs(opened.getWorkSpace());
                    closeTabs(opened.getTopWorkSpace());
                }
            });
        }
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame.setVisible(true);
        frame.toFront();
        return frame;
    }

    /** Tells the windows shown in the tabs of a closed frame that they are closed. */
    private static void closeTabs(TabbedContainer container) {
        for (int i = 0; i < container.getModel().size(); i++) {
            TabbConUtil.closeTab(container.getModel().getTab(i).getComponent());
        }
    }

    /** Builds (without showing) the frame of the NE. */
    protected abstract AbstractNmFrame createNmFrame(int neId);
}
