/*
 * Looks up classes, methods, fields and constructors by name through Java reflection and then
 * calls or reads them, caching each lookup in static maps keyed by class name plus member name
 * (and parameter type names for methods). Failures are logged through ALPLogUtil and turned into
 * null returns, except where noted below. getFieldValue, getField and getMethod fall back to
 * superclasses, walking up until the class is null. fieldCache and methodCache are shared by all
 * methods, so an entry cached by one method is reused by another whenever their keys coincide.
 */
package com.alibaba.alibclinkpartner.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Java reflection utility class
 */
public class ALPReflectionUtils {
    /**
     * Maps primitive type names used in paramTypes strings to their classes. "boolean" is handled
     * directly in toClasses instead.
     */
    private static final Map<String, Class<?>> PRIMITIVE_CLASSES = new HashMap<String, Class<?>>();

    private static final String TAG = ALPReflectionUtils.class.getSimpleName();

    static {
        PRIMITIVE_CLASSES.put("short", short.class);
        PRIMITIVE_CLASSES.put("int", int.class);
        PRIMITIVE_CLASSES.put("long", long.class);
        PRIMITIVE_CLASSES.put("double", double.class);
        PRIMITIVE_CLASSES.put("float", float.class);
        PRIMITIVE_CLASSES.put("char", char.class);
    }

    private static final Map<String, Class<?>> classCache = new HashMap<String, Class<?>>();
    private static final Map<String, Method> methodCache = new HashMap<String, Method>();
    private static final Map<String, Field> fieldCache = new HashMap<String, Field>();

    public static Object invoke(String className, String methodName, String[] paramTypes,
                                Object instance, Object[] params) {
        try {
            Class<?> _objClass = classCache.get(className);
            if (_objClass == null) {
                _objClass = Class.forName(className);
                classCache.put(className, _objClass);
            }
            StringBuffer param = new StringBuffer();
            if (paramTypes != null)
                for (String pm : paramTypes)
                    param.append(pm);
            // Type names are joined without separators; for example, "a.B", "foo" and
            // {"int","java.lang.String"} give "a.Bfoointjava.lang.String".
            String key = className + methodName + param.toString();
            Method method = methodCache.get(key);
            if (method != null) {
                return method.invoke(instance, params);
            }
            // Class.getMethod finds only public methods, including inherited ones. instance may be
            // null for static methods, and a void method also yields null.
            method = (paramTypes == null || paramTypes.length == 0) ? _objClass
                    .getMethod(methodName) : _objClass.getMethod(methodName,
                    toClasses(paramTypes));
            if (method != null) {
                methodCache.put(key, method);
                return method.invoke(instance, params);
            }
        } catch (Exception e) {
            ALPLogUtil.e(TAG,"invoke","reflection error , errmsg ="+e.toString());
        }

        return null;
    }

    public static void set(Object instance, String fieldName, Object obj) {
        try {
            // Uses getField, so only public fields, including inherited ones, are found.
            // Exceptions other than the two caught, such as a value of the wrong type, propagate
            // to the caller.
            String key = instance.getClass().getName()+fieldName;
            Field field = fieldCache.get(key);
            if (field == null) {
                field = instance.getClass().getField(fieldName);
                field.setAccessible(true);
                fieldCache.put(instance.getClass().getName()+fieldName,field);
            }
            field.set(instance, obj);
        } catch (NoSuchFieldException e) {
            ALPLogUtil.e(TAG,"set","reflection error , errmsg ="+e.toString());
        } catch (IllegalAccessException e) {
            ALPLogUtil.e(TAG,"set","reflection error , errmsg ="+e.toString());
        }
    }

    public static <T> T newInstance(Class<T> clazz, Class<?>[] paramTypes,
                                    Object[] params) {
        try {
            // With no parameter types, the no-arg constructor is used and params is ignored.
            // Otherwise only a public constructor whose parameter types match exactly is used.
            return (paramTypes == null || paramTypes.length == 0) ? clazz
                    .newInstance() : clazz.getConstructor(paramTypes)
                    .newInstance(params);
        } catch (Exception e) {
            ALPLogUtil.e(TAG,"newInstance","reflection error , errmsg ="+e.toString());
        }
        return null;
    }

    public static Object newInstance(String className, String[] paramTypes,
                                     Object[] params) {
        try {
            // The inner overload already logs its own failures, so only Class.forName and
            // toClasses failures reach these handlers, and runtime exceptions among them are
            // rethrown rather than logged. A null paramTypes becomes null classes and selects the
            // no-arg path.
            return newInstance(Class.forName(className),
                    toClasses(paramTypes), params);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            ALPLogUtil.e(TAG,"newInstance","reflection error , errmsg ="+e.toString());
        }
        return null;
    }

    private static Class<?>[] toClasses(String[] paramTypes) throws Exception {
        if (paramTypes == null)
            return null;
        Class<?>[] paramClasses = new Class<?>[paramTypes.length];
        // Example: {"int","java.lang.String"} maps to int.class and String.class. Any name not in
        // the map is loaded with Class.forName, so it must be a fully qualified class name.
        for (int i = 0, sz = paramTypes.length; i < sz; i++) {
            String ptype = paramTypes[i];
            // primitive names other than "boolean" are shorter than 7 characters
            if (ptype.length() < 7) {
                paramClasses[i] = PRIMITIVE_CLASSES.get(ptype);
            }
            if (paramClasses[i] == null) {
                if ("boolean".equals(ptype))
                    paramClasses[i] = boolean.class;
                else
                    paramClasses[i] = Class.forName(ptype);
            }
        }
        return paramClasses;
    }

    public static Class<?> loadClassQuietly(String className) {
        try {
            // Catching Throwable also turns class-loading errors, not just ClassNotFoundException,
            // into a null return.
            return Class.forName(className);
        } catch (Throwable t) {
            ALPLogUtil.e(TAG,"loadClassQuietly","reflection error , errmsg ="+t.toString());
        }
        return null;
    }


    /**
     * get field value in object by field name
     *
     * @param target
     * @param fieldName
     * @return
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (null == target) {
            return null;
        }

        String key = target.getClass().getName() + fieldName;

        Object result = null;
        try {
            Field field = fieldCache.get(key);
            if (field == null) {
                // getDeclaredField searches only the runtime class itself. Any failure, including
                // an absent field, drops to the superclass walk below, and a null result cannot be
                // told apart from a field holding null.
                field = target.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                fieldCache.put(key, field);
            }
            result = field.get(target);
        } catch (Exception ex) {
            ALPLogUtil.e(TAG,"getFieldValue","reflection error , errmsg ="+ex.toString());
            Field field = getField(target.getClass().getSuperclass(), fieldName);
            if (field == null) {
                return null;
            }
            try {
                return field.get(target);
            } catch (Exception e) {
                return null;
            }

        }

        return result;
    }


    /**
     * Return Field object a class
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }
        try {
            String key = clazz.getName() + fieldName;
            Field field = fieldCache.get(key);
            if (field == null) {
                field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                fieldCache.put(key, field);
            }
            return field;
        } catch (Exception ex) {
            ALPLogUtil.e(TAG,"getField","reflection error , errmsg ="+ex.toString());
            // Example: for C extends B with x declared in B, the lookup on C fails and logs. The
            // recursion then finds x on B and caches it under B's name plus "x". Once the
            // superclass of Object (null) is reached, null is returned.
            return getField(clazz.getSuperclass(), fieldName);

        }

    }

    /**
     * Return method object of a class object
     *
     * @param clazz          The object of the problem class.
     * @param methodName     Method name required
     * @param parameterTypes Parameter type determines the only one method of the parameter.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            StringBuffer param = new StringBuffer();
            if (parameterTypes.length > 0) {
                for (Class<?> pm : parameterTypes)
                    param.append(pm.getName());
            }
            String key = clazz.getName() + methodName + param.toString();
            Method method = methodCache.get(key);
            if (method == null) {
                // getDeclaredMethod also finds private methods, which are made accessible here.
                // The key uses Class.getName, so for names such as "int" or "java.lang.String" it
                // matches the key that invoke builds, and invoke may reuse the entry.
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                methodCache.put(key, method);
            }

            return method;
        } catch (Exception ex) {
            ALPLogUtil.e(TAG,"getMethod","reflection error , errmsg ="+ex.toString());
            return getMethod(clazz.getSuperclass(), methodName, parameterTypes);
        }
    }
}
