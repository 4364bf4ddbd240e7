// Part of the Firestore stand-in (firebase-firestore, not served); the library does this work in its own
// class mapper. Objects become stored fields through their public getters (getX, isX), skipping getters
// annotated @Exclude; stored fields become objects again through a no-argument constructor and the
// setters (or, where a property has no setter, its field). Numbers are stored as Long or Double, dates
// as Timestamp, enums by name. The Realtime Database stand-in maps its values through it too.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BeanMapper {

    private BeanMapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toFields(Object object) {
        Object fields = encode(object);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was " + object);
        }
        return (Map<String, Object>) fields;
    }

    public static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Timestamp || value instanceof DocumentReference) {
            return value;
        }
        // The library refuses Short and Byte values as unsupported numbers; here they are stored
        // as Long, like int and long.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type become strings, where the library refuses maps whose keys are
                // not strings.
                map.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return map;
        }
        // Any collection, a Set included, is stored as a list; the library accepts only lists.
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(encode(element));
            }
            return list;
        }
        Map<String, Object> fields = new TreeMap<>();
        // Only public getters are read here, and only @Exclude is looked at; the library also
        // stores public fields and honours @PropertyName.
        for (Method method : value.getClass().getMethods()) {
            String property = getterProperty(method);
            if (property != null && !method.isAnnotationPresent(Exclude.class)) {
                fields.put(property, encode(invoke(method, value)));
            }
        }
        return fields;
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.isBridge() || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static <T> T toObject(Map<String, Object> fields, Class<T> type) {
        return type.cast(decode(fields, type));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object decode(Object value, Type type) {
        Class<?> target = rawClass(type);
        if (value == null || target == Object.class) {
            return value;
        }
        if (target == String.class || target == Boolean.class || target == DocumentReference.class) {
            return target.cast(value);
        }
        if (target == boolean.class) {
            return (Boolean) value;
        }
        if (target == int.class || target == Integer.class) {
            // A value outside the int range is narrowed silently here, where the library throws
            // for a number outside the 32-bit range.
            return ((Number) value).intValue();
        }
        if (target == long.class || target == Long.class) {
            return ((Number) value).longValue();
        }
        if (target == double.class || target == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (target == float.class || target == Float.class) {
            return ((Number) value).floatValue();
        }
        if (target == short.class || target == Short.class) {
            return ((Number) value).shortValue();
        }
        if (target == byte.class || target == Byte.class) {
            return ((Number) value).byteValue();
        }
        if (target == Date.class) {
            return value instanceof Timestamp ? ((Timestamp) value).toDate() : (Date) value;
        }
        if (target == Timestamp.class) {
            return value instanceof Date ? new Timestamp((Date) value) : (Timestamp) value;
        }
        if (target.isEnum()) {
            return Enum.valueOf((Class) target, (String) value);
        }
        if (Collection.class.isAssignableFrom(target)) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(decode(element, typeArgument(type, 0)));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(target)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), decode(entry.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        Object bean = newInstance(target);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            setProperty(bean, entry.getKey(), entry.getValue());
        }
        return bean;
    }

    // Sets the property through its setter, or its field where there is no setter. Stored fields that
    // match no property are left out.
    private static void setProperty(Object bean, String property, Object value) {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        // A stored field that matches no setter or field is dropped silently here; by default the
        // library logs a warning for it.
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(setter) && method.getParameterCount() == 1
                        && !method.isBridge() && !Modifier.isStatic(method.getModifiers())) {
                    Object decoded = decode(value, method.getGenericParameterTypes()[0]);
                    if (decoded != null || !method.getParameterTypes()[0].isPrimitive()) {
                        method.setAccessible(true);
                        invoke(method, bean, decoded);
                    }
                    return;
                }
            }
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())) {
                    Object decoded = decode(value, field.getGenericType());
                    if (decoded != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        try {
                            field.set(bean, decoded);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    return;
                }
            }
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
