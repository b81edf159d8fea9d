// Stand-in for Google Play services (not served here): only the members this app calls.
package com.google.android.gms.common.api;

/** An OAuth scope, compared by its name. */
public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
