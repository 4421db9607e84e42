package com.bugtags.library;

/**
 * Stand-in for the Bugtags crash and feedback service (no registry serves it): feedback is
 * not sent anywhere; the app's own feedback request goes to its server.
 */
public class Bugtags {

    public static void sendFeedback(String content) {
    }
}
