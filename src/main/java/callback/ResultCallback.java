/*
 * Callback through which asynchronous work hands back its result as a map.
 */
package callback;

import java.util.Map;

public interface ResultCallback {

	void onResult(Map result);
}
