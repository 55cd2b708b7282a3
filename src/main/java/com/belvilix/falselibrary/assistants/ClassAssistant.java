/*
 * Resolves anonymous classes to their nearest named superclass before reading a name; for new
 * Runnable() {} that is Object, since interfaces are not superclasses.
 */
package com.belvilix.falselibrary.assistants;

public class ClassAssistant {
    public static Class getNamedClass(Class cls) {
        return cls.isAnonymousClass() ?
                getNamedClass(cls.getSuperclass()) :
                cls;
    }

    public static String getSimpleName(Class cls) {
        return getNamedClass(cls).getSimpleName();
    }

    public static String getCanonicalName(Class cls) {
        return getNamedClass(cls).getCanonicalName();
    }

    public static String getName(Class cls) {
        return getNamedClass(cls).getName();
    }
}
