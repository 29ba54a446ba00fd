// Stand-in for DataFixerUpper's Applicative (simplified: combines 1..4 values of kind F with a function).
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1> {
    <T1, R> App<F, R> ap1(Function<T1, R> f, App<F, T1> t1);
}
