// Stand-in for DataFixerUpper's Applicative (simplified: combines 1..4 values of kind F with a function).
package com.mojang.datafixers.kinds;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Applicative<F extends K1> {
    <A> App<F, A> point(A value);

    <T1, R> App<F, R> ap1(Function<T1, R> f, App<F, T1> t1);

    <T1, T2, R> App<F, R> ap2(BiFunction<T1, T2, R> f, App<F, T1> t1, App<F, T2> t2);

    <T1, T2, T3, R> App<F, R> ap3(Function3<T1, T2, T3, R> f, App<F, T1> t1, App<F, T2> t2, App<F, T3> t3);

    <T1, T2, T3, T4, R> App<F, R> ap4(Function4<T1, T2, T3, T4, R> f, App<F, T1> t1, App<F, T2> t2,
                                      App<F, T3> t3, App<F, T4> t4);
}
