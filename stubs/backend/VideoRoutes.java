package backend;

/** The video area's endpoints. */
final class VideoRoutes {
	static void register(Backend b) {
	}
}
