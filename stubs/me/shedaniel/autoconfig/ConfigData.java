// Stand-in for AutoConfig's ConfigData (marker for config classes, with a post-load check).
package me.shedaniel.autoconfig;

public interface ConfigData {
    default void validatePostLoad() throws ValidationException {
    }

    class ValidationException extends Exception {
    }
}
