/*
 * Immutable pair of a String name and an int value, set once in the constructor and exposed
 * through getters.
 */
package model;

import annotation.Param;

public final class NamedValue
{
    private final String name;
    private final int value;
    
    public NamedValue(@Param final String s, final int n) {
        this.name = s;
        this.value = n;
    }
    
    public String getName() {
        return this.name;
    }
    
    public int getValue() {
        return this.value;
    }
}
