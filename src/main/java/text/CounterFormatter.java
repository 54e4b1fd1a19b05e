/*
 * Joins two counts with a slash, so 12 and 20 give "12/20".
 */
package text;

public final class CounterFormatter {

	private CounterFormatter() {
	}

	/**
	 * Both counts in one bubble, e.g. "0/3".
	 */
	public static String formatCounters(int counter, int counter2) {
		return counter + "/" + counter2;
	}
}
