/* Part of the stand-in for the app's server (see Backend): one endpoint's handler. */
package backend;

import java.util.Map;

public interface Route {
	/**
	 * @param params query and form parameters, merged (a name sent without '=' has the value "")
	 * @return the reply body (JSON for the .aspx endpoints)
	 */
	String handle(Map<String, String> params, Backend backend);
}
