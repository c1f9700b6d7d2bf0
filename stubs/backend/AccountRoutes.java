package backend;

/** The account area's endpoints. */
final class AccountRoutes {
	static void register(Backend b) {
	}
}
