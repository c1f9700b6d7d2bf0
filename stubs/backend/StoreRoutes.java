package backend;

/** The store area's endpoints. */
final class StoreRoutes {
	static void register(Backend b) {
	}
}
