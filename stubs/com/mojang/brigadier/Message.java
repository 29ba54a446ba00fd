// Stand-in for Brigadier's Message (a text for error messages and tooltips).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
