// Stand-in for Forge 47 (net.minecraftforge.eventbus.api.IEventBus): the event bus, by event type and priority.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * A concrete class here, whereas Forge's IEventBus is an interface implemented by its EventBus.
 */
public class IEventBus {
    private record Listener(Class<?> type, Class<?> generic, EventPriority priority, boolean receiveCanceled,
                            Consumer<Event> call, int order) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but no single Event parameter");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(method.getParameterTypes()[0], null, subscribe.priority(), subscribe.receiveCanceled(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException error) {
                    Throwable cause = error.getCause() != null ? error.getCause() : error;
                    if (cause instanceof RuntimeException runtime) {
                        throw runtime;
                    }
                    if (cause instanceof Error fatal) {
                        throw fatal;
                    }
                    throw new RuntimeException(cause);
                }
            });
        }
    }

    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, null, priority, receiveCanceled, event -> consumer.accept(eventType.cast(event)));
    }

    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> filter, EventPriority priority, boolean receiveCanceled,
                                                                           Class<T> eventType, Consumer<T> consumer) {
        add(eventType, filter, priority, receiveCanceled, event -> consumer.accept(eventType.cast(event)));
    }

    private synchronized void add(Class<?> type, Class<?> generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        listeners.add(new Listener(type, generic, priority, receiveCanceled, call, listeners.size()));
        listeners.sort(Comparator.comparing(Listener::priority).thenComparingInt(Listener::order));
    }

    /** Posts the event to every handler of its type or a supertype; returns whether it ended canceled. */
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.type.isInstance(event)) {
                continue;
            }
            if (listener.generic != null && (!(event instanceof GenericEvent<?> generic) || generic.getGenericType() != listener.generic)) {
                continue;
            }
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            listener.call.accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
