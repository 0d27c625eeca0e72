package com.welmerex.platform.services;

import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.ICommunicateListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.ISubscribable;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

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
     * of its own) does so while its window is open: it is subscribed as the window opens, unsubscribed as it closes.
     */
    public static synchronized void watchPanels() {
        if (panelsWatched) {
            return;
        }
        panelsWatched = true;
        TopComponent.getRegistry().addPropertyChangeListener(event -> {
            boolean opened = TopComponent.Registry.PROP_TC_OPENED.equals(event.getPropertyName());
            IMsgDispather dispatcher = Lookup.getDefault().lookup(IMsgDispather.class);
            if (dispatcher == null || !opened && !TopComponent.Registry.PROP_TC_CLOSED.equals(event.getPropertyName())
                    || !(event.getNewValue() instanceof Container)) {
                return;
            }
            Deque<Component> parts = new ArrayDeque<Component>(Arrays.asList((Component) event.getNewValue()));
            while (!parts.isEmpty()) {
                Component part = parts.pop();
                if (part instanceof ICommunicateListener && part instanceof ISubscribable) {
                    if (opened) {
                        dispatcher.addListener((ISubscribable) part, null);
                        ((ICommunicateListener<?>) part).onOpen();
                    } else {
                        dispatcher.removeListener((ISubscribable) part);
                        ((ICommunicateListener<?>) part).onClose();
                    }
                }
                if (part instanceof Container) {
                    parts.addAll(Arrays.asList(((Container) part).getComponents()));
                }
            }
        });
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
