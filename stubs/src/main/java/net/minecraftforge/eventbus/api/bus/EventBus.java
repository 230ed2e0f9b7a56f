// Stand-in for Forge EventBus's per-event bus: listeners run from the highest priority down.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus<T> {
    private final List<Listener<T>> listeners = new ArrayList<>();

    public void addListener(Consumer<T> listener) {
        addListener((byte) 0, listener);
    }

    public void addListener(byte priority, Consumer<T> listener) {
        listeners.add(new Listener<>(priority, listener));
        listeners.sort(Comparator.comparingInt(registered -> -registered.priority()));
    }

    public void post(T event) {
        listeners.forEach(listener -> listener.consumer().accept(event));
    }

    private record Listener<T>(byte priority, Consumer<T> consumer) {
    }
}
