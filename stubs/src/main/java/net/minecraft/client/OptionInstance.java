// Stand-in for Minecraft's OptionInstance: the current value of one option.
package net.minecraft.client;

import java.util.Objects;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) { set(initialValue); }

    public T get() { return value; }

    public void set(T value) { this.value = Objects.requireNonNull(value); }
}
