/*
 * Carries a generic type as a runtime value, keeping the canonicalized Type, its raw class and a
 * cached hash. A token is made either from the type argument of an anonymous subclass or from a
 * given Type, and two tokens are equal when their types are.
 */
package com.networkbench.com.google.gson.reflect;

import com.networkbench.com.google.gson.internal.$Gson$Preconditions;
import com.networkbench.com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Type type;
    final Class<? super T> rawType;
    final int hashCode;

    /**
     * Call this from an anonymous subclass such as new TypeToken<List<String>>() {}. The type argument
     * is read from the generic superclass.
     */
    protected TypeToken() {
        // For new TypeToken<List<String>>() {} this yields List<String>, and rawType becomes List.
        this.type = getSuperclassTypeParameter(this.getClass());
        this.rawType = (Class) $Gson$Types.getRawType(this.type);
        // The hash is computed once. type is final and never changes after construction.
        this.hashCode = this.type.hashCode();
    }

    TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class) $Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends the raw TypeToken has a plain Class as superclass, with no type
        // argument to read, so it is rejected.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        // Only the types are compared, not the subclass, so tokens made either way can match;
        // hashCode comes from type for the same reason.
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken(type);
    }

    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken(type);
    }
}
