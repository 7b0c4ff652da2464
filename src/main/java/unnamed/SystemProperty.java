/*
 * Reads an Android system property by calling the hidden android.os.SystemProperties.get through
 * reflection.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Reads a system property; "" when it is not set or cannot be read.
 */
public class SystemProperty {

    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            // The method is static, so invoke gets a null receiver; a missing class or method, or
            // blocked access, ends in the catch.
            Object value = get.invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
