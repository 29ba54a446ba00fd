// Stand-in for Forge's EventBus (plain: listeners in registration order, dispatch by parameter type).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private interface Listener {
        void handle(Event event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Forge sorts listeners by EventPriority and, after a cancel, still calls those marked
     * receiveCanceled; this stub calls them in registration order and stops at the first cancel.
     */
    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled()) break;
            l.handle(event);
        }
        return event.isCanceled();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Consumer<Event> raw = (Consumer<Event>) listener;
        Class<?> declared = typedAccept(listener.getClass());
        if (declared != null) {
            listeners.add(e -> { if (declared.isInstance(e)) raw.accept(e); });
            return;
        }
        // A lambda or method reference hides T: events of a type it cannot take are skipped.
        Set<Class<?>> refused = ConcurrentHashMap.newKeySet();
        listeners.add(e -> {
            if (refused.contains(e.getClass())) return;
            try {
                callLambda(raw, e);
            } catch (ClassCastException ex) {
                if (!castAtLambdaEntry(ex)) throw ex;
                refused.add(e.getClass());
            }
        });
    }

    private static void callLambda(Consumer<Event> listener, Event event) {
        listener.accept(event);
    }

    private static boolean castAtLambdaEntry(ClassCastException ex) {
        // The JVM hides lambda frames, so a cast failing at the lambda's entry surfaces in callLambda.
        StackTraceElement[] st = ex.getStackTrace();
        return st.length > 0 && st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("callLambda");
    }

    private static Class<?> typedAccept(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            Class<?> paramType = params[0];
            Class<?> generic = genericFilter(m.getGenericParameterTypes()[0]);
            Object receiver = isClass ? null : target;
            listeners.add(e -> {
                if (!paramType.isInstance(e)) return;
                if (generic != null && e instanceof GenericEvent<?> g && g.getGenericType() != generic) return;
                invoke(m, receiver, e);
            });
        }
    }

    @Override
    public void unregisterAll() {
        listeners.clear();
    }

    private static Class<?> genericFilter(Type t) {
        if (t instanceof ParameterizedType p && p.getActualTypeArguments().length == 1
                && p.getActualTypeArguments()[0] instanceof Class<?> c) {
            return c;
        }
        return null;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Cannot call listener " + m, ex);
        }
    }
}
