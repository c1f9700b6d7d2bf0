package backend;

/** The life area's endpoints. */
final class LifeRoutes {
	static void register(Backend b) {
	}
}
