package backend;

/** The magazine area's endpoints. */
final class MagazineRoutes {
	static void register(Backend b) {
	}
}
