package backend;

/** The movie area's endpoints. */
final class MovieRoutes {
	static void register(Backend b) {
	}
}
