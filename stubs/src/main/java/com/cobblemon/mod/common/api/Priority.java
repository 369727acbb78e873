package com.cobblemon.mod.common.api;

/**
 * Stand-in for Cobblemon's Priority; the stand-in host gives every ability the normal one.
 */
public enum Priority {
    NORMAL
}
