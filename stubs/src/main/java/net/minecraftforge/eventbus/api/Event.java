// Stand-in for Forge 47 (net.minecraftforge.eventbus.api.Event): the base event, cancelable when marked @Cancelable.
package net.minecraftforge.eventbus.api;

/**
 * Forge's Event also carries a result and a phase, and this stub has neither.
 */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            if (type.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        }
        canceled = cancel;
    }
}
