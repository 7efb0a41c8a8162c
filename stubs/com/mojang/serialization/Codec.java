// Stand-in for DataFixerUpper's Codec: only the STRING codec that Orbital names.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
    };
}
