/*
 * Declares a single method that returns a property's value for an instance.
 */
package app.property;

import me.k_2;

public interface PropertyGetter {
    Object getValue(Object instance, k_2 property);
}
