package cn.calsato.utils;

import java.lang.reflect.Field;

/**
 * Reads fields, private ones included, of an object: reflect(obj).field("name").get(). A field
 * is looked up in the object's class and then in its superclasses; a missing one throws
 * IllegalArgumentException.
 */
public class ReflectUtils {

    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object);
    }

    /**
     * The value of the named field, wrapped for further reading.
     */
    public ReflectUtils field(String name) {
        // Walks up to Object, because getDeclaredField sees only fields declared in that exact
        // class.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Lets private and protected fields be read.
                field.setAccessible(true);
                // The value is wrapped again, so calls chain: field("a").field("b") reads a.b. A
                // null value throws NullPointerException on the next field call.
                return new ReflectUtils(field.get(object));
            } catch (NoSuchFieldException e) {
                // not declared here, look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + object.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result, with
        // ClassCastException.
        return (T) object;
    }
}
