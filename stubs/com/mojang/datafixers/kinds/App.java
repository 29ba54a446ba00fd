// Stand-in for DataFixerUpper's App (a value of kind F applied to A; plain marker).
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
