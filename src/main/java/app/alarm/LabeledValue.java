/*
 * Immutable pairing of a display label with an integer value.
 */
package app.alarm;

public final class LabeledValue {
	public final int value;
	public final String label;

	public LabeledValue(String label, int value) {
		this.value = value;
		this.label = label;
	}

}
