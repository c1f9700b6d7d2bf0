package backend;

/** The footprint area's endpoints. */
final class FootprintRoutes {
	static void register(Backend b) {
	}
}
