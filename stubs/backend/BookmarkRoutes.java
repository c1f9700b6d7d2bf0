package backend;

/** The bookmark area's endpoints. */
final class BookmarkRoutes {
	static void register(Backend b) {
	}
}
