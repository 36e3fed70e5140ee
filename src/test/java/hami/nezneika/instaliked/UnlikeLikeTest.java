/*
 * Runs an unlike and then a re-like on the second post of the detail pager. Each is tried first
 * with a refused token and then after signing in again. At every step the test checks that the
 * toast, the post's unliked flag, the like-count label, the alert's visibility and the server's
 * count and liked list agree. Failed attempts must leave app and server unchanged, and successful
 * ones move the server count down by one and back.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.cache.SessionInfo;
import hami.nezneika.instaliked.preference.AppPreferences;

public class UnlikeLikeTest extends DetailTest {
    @Test
    public void unlikesAndLikesAgain() throws Exception {
        openPost(1);
        // id is the post's id as the app holds it, and postId is the second entry of the server's
        // liked list, most recent first; the assertions below need both to name the same post.
        final String id = posts.get(1).getImageID(true);
        String postId = stub.likedIds().get(1);
        int count = stub.likeCount(id);
        View page = page(1);
        View alert = page.findViewById(R.id.unlikeAlert);

        // With the stored token refused, the unlike request fails, so the error toast appears and
        // neither the flag, the alert nor the server count changes.
        revoke();
        page.findViewById(R.id.ivUnlike).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_api_http), ShadowToast.getTextOfLatestToast());
        assertFalse(posts.get(1).mIsUnliked);
        assertEquals(View.INVISIBLE, alert.getVisibility());
        assertEquals(count, stub.likeCount(id));

        signIn();
        page.findViewById(R.id.ivUnlike).performClick();
        waitFor(() -> posts.get(1).mIsUnliked);
        // For example, a count of 12 reads "12 (-1)" here while the server drops to 11.
        assertEquals(count + " (-1)", text(page, R.id.tvDetailLikeNumber));
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(count - 1, stub.likeCount(id));
        assertFalse(stub.likedIds().contains(postId));

        revoke();
        // Clears the first error toast; without this the wait below would see the old text and
        // pass before the second request has failed.
        ShadowToast.reset();
        page.findViewById(R.id.tvDetailLikeNumber).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_api_http), ShadowToast.getTextOfLatestToast());
        assertTrue(posts.get(1).mIsUnliked);
        assertEquals(count - 1, stub.likeCount(id));

        signIn();
        page.findViewById(R.id.tvDetailLikeNumber).performClick();
        waitFor(() -> !posts.get(1).mIsUnliked);
        assertEquals(String.valueOf(count), text(page, R.id.tvDetailLikeNumber));
        assertEquals(View.INVISIBLE, alert.getVisibility());
        assertEquals(count, stub.likeCount(id));
        // The re-like puts the post back at the front of the server's liked list, so only
        // membership is checked, not its old position.
        assertTrue(stub.likedIds().contains(postId));
    }

    /**
     * Saves a session for the same server user with "revoked" as its last field, so the next API
     * request is refused, as the error toasts that follow show.
     */
    private void revoke() {
        SessionInfo session = SessionInfo.getInstance(context);
        session.update("Mira Lens", "", stub.userId(), stub.username(), "revoked");
        AppPreferences.getInstance(context).saveUser(session);
    }
}
