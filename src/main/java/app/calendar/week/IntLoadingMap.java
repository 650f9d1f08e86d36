/*
 * Int-keyed cache that fills itself on demand. When get misses, it asks the loader for the value
 * and stores the result, so later lookups of that key skip the loader. The other overridden
 * lookups only read or remove and never call the loader.
 */
package app.calendar.week;

import loading.ItemLoader;

import java.util.HashMap;

// Accepts only Integer keys; get() loads and caches a missing value.
public final class IntLoadingMap extends HashMap {
    /**
     * Called with the boxed key on each get miss; whatever it returns is stored under that key.
     */
    public final ItemLoader loader;

    public IntLoadingMap(ItemLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof Integer) {
            return super.containsKey(Integer.valueOf(((Number) obj).intValue()));
        }
        return false;
    }

    @Override
    public final Object get(Object obj) {
        if (!(obj instanceof Integer)) {
            return null;
        }
        int intValue = ((Number) obj).intValue();
        Object value = super.get(Integer.valueOf(intValue));
        // A stored null counts as a miss, so a key mapped to null is loaded again on every get,
        // and the loader's result replaces the null.
        if (value != null) {
            return value;
        }
        Object loaded = this.loader.invoke(Integer.valueOf(intValue));
        put(Integer.valueOf(intValue), loaded);
        return loaded;
    }

    @Override
    public final Object getOrDefault(Object obj, Object defaultValue) {
        if (obj instanceof Integer) {
            return super.getOrDefault(Integer.valueOf(((Number) obj).intValue()), defaultValue);
        }
        return defaultValue;
    }

    @Override
    public final Object remove(Object obj) {
        if (obj instanceof Integer) {
            return super.remove(Integer.valueOf(((Number) obj).intValue()));
        }
        return null;
    }

    @Override
    public final boolean remove(Object obj, Object value) {
        if (obj instanceof Integer) {
            return super.remove(Integer.valueOf(((Number) obj).intValue()), value);
        }
        return false;
    }
}
