/*
 * An empty data class with no members. FeedBroadcastLayout.setFollowerFeedData takes it as its
 * argument.
 */
package hami.utils.imageloader.view;

public class FollowerFeedData {
}
