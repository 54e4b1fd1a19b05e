package app.property;

import me.k_2;

public interface PropertySetter extends PropertyGetter {
    void setValue(Object instance, k_2 property, Object value);

    /**
     * The order is the same as in PropertyGetter: instance first, then property.
     */
    @Override
    Object getValue(Object instance, k_2 property);
}
