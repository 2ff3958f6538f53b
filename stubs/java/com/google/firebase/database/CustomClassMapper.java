// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): converts between
// tree nodes, plain values (HashMap / ArrayList / String / Long / Double / Boolean) and the app's
// classes with Firebase's rules: properties from public getX/isX getters and public fields,
// written back through setX setters (any visibility) or fields; @Exclude members are skipped,
// unknown properties ignored; classes need a no-argument constructor.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class CustomClassMapper {

    private static final Map<Class<?>, Bean> sBeans = new ConcurrentHashMap<>();

    private static final class Bean {
        final Map<String, AccessibleObject> mReaders = new LinkedHashMap<>();
        final Map<String, AccessibleObject> mWriters = new HashMap<>();
    }

    private CustomClassMapper() {
    }

    /** A value given to setValue as a tree node; null and empty maps give null. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        } else if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>(Query.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, (String) entry.getKey(), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            // Any Collection, a Set included, is written as an index-keyed node, whereas Firebase
            // accepts only Lists here and throws for other collections.
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putChild(node, String.valueOf(index++), toTree(item));
            }
        } else {
            // Enums and arrays also take this getter path: an array has no readers and so gives
            // null, where Firebase throws, and an enum isn't written as its name, as Firebase
            // writes it.
            for (Map.Entry<String, AccessibleObject> property : bean(value.getClass()).mReaders.entrySet()) {
                AccessibleObject reader = property.getValue();
                try {
                    putChild(node, property.getKey(), toTree(reader instanceof Method
                            ? ((Method) reader).invoke(value) : ((Field) reader).get(value)));
                } catch (InvocationTargetException e) {
                    throw new DatabaseException("Getter of " + property.getKey() + " threw", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Can't read " + property.getKey(), e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    /** As getValue(): maps whose keys are 0..n (at least half filled) become lists. */
    @SuppressWarnings("unchecked")
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = (Map<String, Object>) node;
        Map<String, Object> map = new HashMap<>();
        boolean arrayKeys = true;
        int maxIndex = 0;
        for (Map.Entry<String, Object> child : children.entrySet()) {
            Integer index = child.getKey().matches("0|[1-9][0-9]*") ? Query.intKey(child.getKey()) : null;
            arrayKeys &= index != null;
            maxIndex = index != null ? Math.max(maxIndex, index) : maxIndex;
            map.put(child.getKey(), toPlain(child.getValue()));
        }
        if (!arrayKeys || maxIndex >= 2 * children.size()) {
            return map;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= maxIndex; i++) {
            list.add(map.get(String.valueOf(i)));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        return (T) convert(value, (Type) type);
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        } else if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (List.class.isAssignableFrom(raw)) {
                if (!(value instanceof List)) {
                    throw new DatabaseException("Expected a List while deserializing, but got a " + value.getClass());
                }
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(convert(item, arguments[0]));
                }
                return list;
            } else if (Map.class.isAssignableFrom(raw)) {
                if (!(value instanceof Map)) {
                    throw new DatabaseException("Expected a Map while deserializing, but got a " + value.getClass());
                }
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), arguments[1]));
                }
                return map;
            }
            return toBean(value, raw);
        } else if (!(type instanceof Class) || type == Object.class) {
            return value;
        }
        Class<?> clazz = (Class<?>) type;
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class || clazz == String.class) {
            return toPrimitive(value, clazz);
        } else if (clazz.getTypeParameters().length > 0) {
            throw new DatabaseException("Class " + clazz.getName() + " has generic type parameters, please use GenericTypeIndicator instead");
        }
        // An enum target arrives here and fails on a string value, whereas Firebase reads an enum
        // from its name.
        return toBean(value, clazz);
    }

    private static Object toPrimitive(Object value, Class<?> type) {
        if (type == String.class || type == Boolean.class || type == boolean.class) {
            if ((type == String.class) != (value instanceof String) || (type != String.class) != (value instanceof Boolean)) {
                throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
            }
            return value;
        } else if (!(value instanceof Number)) {
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to " + type.getSimpleName());
        }
        Number number = (Number) value;
        double d = number.doubleValue();
        if (type == Integer.class || type == int.class) {
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + d + ". Did you mean to use a long or double instead of an int?");
            }
            return number.intValue();
        } else if (type == Long.class || type == long.class) {
            if (d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 64-bit long range: " + d + ". Did you mean to use a double instead of a long?");
            }
            return number.longValue();
        } else if (type == Double.class || type == double.class) {
            return d;
        } else if (type == Float.class || type == float.class) {
            return number.floatValue();
        }
        throw new DatabaseException("Deserializing values to " + type.getSimpleName() + " is not supported");
    }

    private static Object toBean(Object value, Class<?> type) {
        if (!(value instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + value.getClass().getName() + " to type " + type.getName());
        }
        Object instance;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to create " + type.getName(), e);
        }
        Map<String, AccessibleObject> writers = bean(type).mWriters;
        for (Map.Entry<?, ?> property : ((Map<?, ?>) value).entrySet()) {
            // A key with no setter or field is skipped without a word; Firebase logs a warning
            // naming the property and class.
            AccessibleObject writer = writers.get(property.getKey());
            try {
                if (writer instanceof Method) {
                    Method setter = (Method) writer;
                    setter.invoke(instance, convert(property.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (writer instanceof Field) {
                    Field field = (Field) writer;
                    field.set(instance, convert(property.getValue(), field.getGenericType()));
                }
            } catch (InvocationTargetException e) {
                throw new DatabaseException("Setter of " + property.getKey() + " threw", e.getCause());
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Can't set " + property.getKey(), e);
            }
        }
        return instance;
    }

    private static Bean bean(Class<?> type) {
        Bean bean = sBeans.get(type);
        if (bean != null) {
            return bean;
        }
        bean = new Bean();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if ((name.startsWith("get") || name.startsWith("is")) && method.getDeclaringClass() != Object.class
                    && !Modifier.isStatic(method.getModifiers()) && !method.isBridge() && method.getReturnType() != void.class
                    && method.getParameterTypes().length == 0 && !method.isAnnotationPresent(Exclude.class)) {
                method.setAccessible(true);
                bean.mReaders.put(propertyName(name), method);
            }
        }
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                    && !field.isAnnotationPresent(Exclude.class) && !bean.mReaders.containsKey(field.getName())) {
                bean.mReaders.put(field.getName(), field);
            }
        }
        // setters and fields of any visibility may write a known property; setters win, subclasses first
        Map<String, AccessibleObject> setters = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                String property = method.getName().startsWith("set") ? propertyName(method.getName()) : null;
                if (property != null && !Modifier.isStatic(method.getModifiers()) && !method.isBridge()
                        && method.getReturnType() == void.class && method.getParameterTypes().length == 1
                        && !method.isAnnotationPresent(Exclude.class) && bean.mReaders.containsKey(property)
                        && !setters.containsKey(property)) {
                    method.setAccessible(true);
                    setters.put(property, method);
                }
            }
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && bean.mReaders.containsKey(field.getName())
                        && !bean.mWriters.containsKey(field.getName())) {
                    field.setAccessible(true);
                    bean.mWriters.put(field.getName(), field);
                }
            }
        }
        bean.mWriters.putAll(setters);
        sBeans.put(type, bean);
        return bean;
    }

    /** getFooBar / setFooBar / isFooBar -> fooBar; a leading run of capitals is lowered (getURL -> url). */
    private static String propertyName(String methodName) {
        char[] name = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }
}
