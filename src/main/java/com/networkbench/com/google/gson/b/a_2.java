package com.networkbench.com.google.gson.b;

import com.networkbench.com.google.gson.a.b_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    final Type c;
    final Class<? super T> b;
    final int d;

    /**
     * Call this from an anonymous subclass such as new a_2<List<String>>() {}. The type argument
     * is read from the generic superclass.
     */
    protected a_2() {
        this.c = a(this.getClass());
        this.b = (Class) b_2.e(this.c);
        // The hash is computed once. c is final and never changes after construction.
        this.d = this.c.hashCode();
    }

    a_2(Type type) {
        this.c = b_2.d(com.networkbench.com.google.gson.a.a_2.a(type));
        this.b = (Class) b_2.e(this.c);
        this.d = this.c.hashCode();
    }

    static Type a(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass written without a type argument has a plain Class as superclass, so there is
        // no argument to read and construction fails.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return b_2.d(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> a() {
        return this.b;
    }

    public final Type b() {
        return this.c;
    }

    @Override
    public final int hashCode() {
        return this.d;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality compares only the stored types. Two instances from different subclasses are
        // equal when their types match.
        return o instanceof a_2 && b_2.a(this.c, ((a_2) o).c);
    }

    @Override
    public final String toString() {
        return b_2.f(this.c);
    }

    public static a_2<?> a(Type type) {
        return new a_2(type);
    }

    public static <T> a_2<T> b(Class<T> type) {
        return new a_2(type);
    }
}
