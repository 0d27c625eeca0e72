package com.welmerex.platform.services;

import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.ICommunicateListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.ISubscribable;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * The client's message dispatcher: keeps, per listener interface (the {@link BindSubListener#bindClass()})
 * and sub type, the subscribed methods, and hands each published message batch to them.
 */
public class MsgDispatcher implements IMsgDispather {

    private static final Logger LOG = Logger.getLogger(MsgDispatcher.class);

    private final List<Binding> bindings = new CopyOnWriteArrayList<Binding>();

    private static boolean panelsWatched;

    /**
     * From now on (the login), a panel that receives pushed beans ({@link ICommunicateListener}, a listener interface
     * of its own) does so while it is in a window: it is subscribed as it becomes displayable, unsubscribed as it
     * stops being so.
     */
    public static synchronized void watchPanels() {
        if (panelsWatched) {
            return;
        }
        panelsWatched = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            HierarchyEvent e = (HierarchyEvent) event;
            IMsgDispather dispatcher = Lookup.getDefault().lookup(IMsgDispather.class);
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && dispatcher != null
                    && e.getComponent() instanceof ICommunicateListener && e.getComponent() instanceof ISubscribable) {
                ICommunicateListener<?> panel = (ICommunicateListener<?>) e.getComponent();
                if (e.getComponent().isDisplayable()) {
                    dispatcher.addListener((ISubscribable) panel, null);
                    panel.onOpen();
                } else {
                    dispatcher.removeListener((ISubscribable) panel);
                    panel.onClose();
                }
            }
        }, AWTEvent.HIERARCHY_EVENT_MASK);
    }

    /** Publishes a batch through the registered dispatcher (what the server's message channel calls). */
    public static void send(String bindClass, int subType, List<?> messages) {
        IMsgDispather dispatcher = Lookup.getDefault().lookup(IMsgDispather.class);
        if (dispatcher instanceof MsgDispatcher) {
            ((MsgDispatcher) dispatcher).publish(bindClass, subType, messages);
        }
    }

    @Override
    public void addListener(ISubscribable listener, ClientInfoBean info, String... topics) {
        List<String> wanted = topics == null ? new ArrayList<String>() : Arrays.asList(topics);
        removeListener(listener);
        for (Method method : listener.getClass().getMethods()) {
            BindSubListener bind = method.getAnnotation(BindSubListener.class);
            if (bind != null && method.getParameterCount() == 1
                    && (wanted.isEmpty() || wanted.contains(bind.bindClass()))) {
                method.setAccessible(true);
                bindings.add(new Binding(listener, method, bind.bindClass(), bind.subTypes()));
            }
        }
    }

    @Override
    public void removeListener(ISubscribable listener) {
        for (Binding binding : bindings) {
            if (binding.listener == listener) {
                bindings.remove(binding);
            }
        }
    }

    /**
     * Hands the messages to every method bound to the listener interface and sub type (a method
     * bound to sub type 0 receives every sub type).
     */
    public void publish(String bindClass, int subType, List<?> messages) {
        for (Binding binding : bindings) {
            if (binding.bindClass.equals(bindClass) && (binding.subType == 0 || binding.subType == subType)) {
                try {
                    binding.method.invoke(binding.listener, messages);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    LOG.error("message to " + binding.method + " failed", ex);
                }
            }
        }
    }

    /** A subscribed method. */
    private static final class Binding {
        final ISubscribable listener;
        final Method method;
        final String bindClass;
        final int subType;

        Binding(ISubscribable listener, Method method, String bindClass, int subType) {
            this.listener = listener;
            this.method = method;
            this.bindClass = bindClass;
            this.subType = subType;
        }
    }
}
