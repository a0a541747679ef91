/*
 * Holds two FileInfo references as a mutable pair.
 */
package app.alarm;

public final class ItemPair {
	public FileInfo first;
	public FileInfo second;

}
