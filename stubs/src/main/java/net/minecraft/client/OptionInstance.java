// Stand-in for Minecraft's OptionInstance: the current value of one option.
package net.minecraft.client;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class OptionInstance<T> {
    private final T initialValue;
    private final Predicate<T> valid;
    private final Consumer<T> onValueUpdate;
    private T value;

    /** A value that fails the check sets the initial value, as the game does; a change runs the hook. */
    public OptionInstance(T initialValue, Predicate<T> valid, Consumer<T> onValueUpdate) {
        this.initialValue = initialValue;
        this.valid = valid;
        this.onValueUpdate = onValueUpdate;
        this.value = initialValue;
    }

    public T get() { return value; }

    public void set(T value) {
        // The game also logs a value that fails the check.
        T next = valid.test(Objects.requireNonNull(value)) ? value : initialValue;
        if (next.equals(this.value)) return;
        this.value = next;
        onValueUpdate.accept(next);
    }
}
