/*
 * Pairs a non-null name with a boolean in final fields, and compares instances by value. Two
 * instances are equal when Checks.areEqual accepts their names and their booleans match.
 */
package features;

import util.Checks;

public final class GateKeeper {
    public final String name;
    public final boolean value;

    public GateKeeper(String name, boolean value) {
        Checks.checkNotNullParameter(name, "name");
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof GateKeeper)) {
                return false;
            }
            GateKeeper gateKeeper = (GateKeeper) obj;
            if (!Checks.areEqual(this.name, gateKeeper.name) || this.value != gateKeeper.value) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 31 times the name's hash plus 1 for true or 0 for false, built from the same two fields
        // equals compares; e.g. name hash 10 and true give 311.
        return (this.value ? 1 : 0) + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "GateKeeper(name=" + this.name + ", value=" + this.value + ")";
    }
}
