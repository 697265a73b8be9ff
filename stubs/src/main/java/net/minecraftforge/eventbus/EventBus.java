// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Host event bus: a plain dispatcher by listener parameter type, in priority order (registration
 * order within one priority), skipping cancelled events unless receiveCanceled.
 */
public class EventBus implements IEventBus {

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;          // null: addListener(Consumer), type found by probing
        final Method method;          // @SubscribeEvent method
        final Object owner;           // instance for instance methods, null for static
        final Consumer<Event> consumer;
        final Set<Class<?>> rejected = new HashSet<>();
        final int order;

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Method method, Object owner,
                 Consumer<Event> consumer, int order) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.method = method;
            this.owner = owner;
            this.consumer = consumer;
            this.order = order;
        }
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private int counter;

    public EventBus(String name) { this.name = name; }

    @Override
    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        // Declared methods are taken and made accessible, so this stub runs non-public listeners
        // and skips inherited ones, whereas Forge collects listeners from public methods.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            m.setAccessible(true);
            add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], m,
                    isClass ? null : target, null, counter++));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> consumer) {
        // The consumer's event type is not resolved here; post tries each event and remembers
        // classes whose cast fails, whereas Forge resolves the type when addListener is called and
        // throws if it cannot.
        add(new Listener(EventPriority.NORMAL, false, null, null, null, (Consumer<Event>) consumer, counter++));
    }

    private void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.<Listener>comparingInt(x -> x.priority.ordinal()).thenComparingInt(x -> x.order));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.consumer != null) {
                if (l.rejected.contains(event.getClass())) continue;
                try {
                    dispatchConsumer(l.consumer, event);
                } catch (ClassCastException e) {
                    if (!isBoundaryCast(e)) throw e;
                    l.rejected.add(event.getClass());
                }
            } else if (l.type.isInstance(event)) {
                try {
                    l.method.invoke(l.owner, event);
                } catch (InvocationTargetException e) {
                    Throwable c = e.getCause();
                    if (c instanceof RuntimeException r) throw r;
                    if (c instanceof Error err) throw err;
                    throw new RuntimeException(c);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event.isCanceled();
    }

    /** The consumer's own cast of its argument happens in a hidden lambda frame, so it shows up as thrown here. */
    private static void dispatchConsumer(Consumer<Event> consumer, Event event) {
        consumer.accept(event);
    }

    private static boolean isBoundaryCast(ClassCastException e) {
        StackTraceElement[] st = e.getStackTrace();
        return st.length > 0 && st[0].getClassName().equals(EventBus.class.getName())
                && st[0].getMethodName().equals("dispatchConsumer");
    }

    @Override
    public String toString() { return "EventBus[" + name + "]"; }
}
