package hami.nezneika.instaliked.util;

/**
 * Process-wide purchase flag, set by the splash screen.
 */
public class App {
	private static boolean purchased;

	public static void setPurchased(boolean isPurchased) {
		purchased = isPurchased;
	}
}
