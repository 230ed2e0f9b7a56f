// Stand-in for Cloth Config's entry builders and list entries in one: an entry is set up through
// the builder calls, then edited as text (or clicked, for a toggle) in the config screen.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ConfigEntry<T extends Comparable<T>> extends AbstractWidget {
    private final Function<String, T> parser;
    private final boolean toggle;
    private String text;
    private T value;
    private T min;
    private T max;
    private Function<T, Optional<Component>> errorSupplier = value -> Optional.empty();
    private Consumer<T> saveConsumer = value -> {
    };
    public boolean editable = true;
    public Runnable onChange = () -> {
    };

    /** A null text makes a description, which holds no value. */
    public ConfigEntry(Component name, String text, Function<String, T> parser, boolean toggle) {
        super(0, 0, 0, 0, name);
        this.text = text;
        this.parser = parser;
        this.toggle = toggle;
        this.value = text == null ? null : parser.apply(text);
    }

    /** The value the reset button would restore; the stand-in screen has no reset button. */
    public ConfigEntry<T> setDefaultValue(T value) {
        return this;
    }

    public ConfigEntry<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public ConfigEntry<T> setMax(T max) {
        this.max = max;
        return this;
    }

    /** Tooltips show on hover, which the stand-in screen does not have. */
    public ConfigEntry<T> setTooltip(Component... tooltip) {
        return this;
    }

    public ConfigEntry<T> setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return this;
    }

    /** A value that does not parse, lies outside the bounds or that the error supplier refuses. */
    public Optional<String> error() {
        if (text == null) {
            return Optional.empty();
        }
        final T value;
        try {
            value = parser.apply(text);
        } catch (NumberFormatException exception) {
            return Optional.of("Invalid number: " + text);
        }
        if (min != null && value.compareTo(min) < 0) {
            return Optional.of("Value too small! Minimum: " + min);
        }
        if (max != null && value.compareTo(max) > 0) {
            return Optional.of("Value too large! Maximum: " + max);
        }
        return errorSupplier.apply(value).map(Component::getString);
    }

    /** The value as typed; while the text does not parse, the last one that did. */
    public T getValue() {
        try {
            value = parser.apply(text);
        } catch (NumberFormatException exception) {
            // The entry's own error() reports the text.
        }
        return value;
    }

    public void save() {
        if (text != null) {
            saveConsumer.accept(parser.apply(text));
        }
    }

    @Override
    public boolean isActive() {
        return editable && text != null;
    }

    @Override
    public String value() {
        return text == null ? "" : "'" + text + "'" + error().map(error -> " (error: " + error + ")").orElse("");
    }

    @Override
    public void click() {
        if (toggle && isActive()) {
            text = Boolean.toString(!Boolean.parseBoolean(text));
            onChange.run();
        }
    }

    @Override
    public void type(String typed) {
        if (!toggle && isActive()) {
            text = typed;
            onChange.run();
        }
    }
}
