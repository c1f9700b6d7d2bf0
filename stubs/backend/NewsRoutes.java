package backend;

/** The news area's endpoints. */
final class NewsRoutes {
	static void register(Backend b) {
	}
}
