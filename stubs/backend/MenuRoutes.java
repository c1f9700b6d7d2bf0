package backend;

/** The menu area's endpoints. */
final class MenuRoutes {
	static void register(Backend b) {
	}
}
