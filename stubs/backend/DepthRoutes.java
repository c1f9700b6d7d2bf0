package backend;

/** The depth area's endpoints. */
final class DepthRoutes {
	static void register(Backend b) {
	}
}
