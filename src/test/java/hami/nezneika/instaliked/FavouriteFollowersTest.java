/*
 * Drives the favourite-follower setting screen after sign-in. It waits until the four follows from
 * stub fill the list holder, and it checks that each row's view id is the hash code of its
 * matching entry and that the avatars load. It then taps a row's add button and checks that the
 * row moves into the favourites holder with its id, username, full name and avatar. A row added by
 * hand, with a user id above the int range, must move the same way.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.FavoriteFollowerSettingActivity;
import hami.nezneika.instaliked.api.followlist.FollowerBean;
import hami.nezneika.instaliked.api.followlist.FollowerInfoView;
import hami.nezneika.instaliked.api.followlist.FollowerInforHolder;

public class FavouriteFollowersTest extends AppTest {
    @Test
    public void followsLoadAndAddMovesARowToFavourites() throws Exception {
        signIn();
        FavoriteFollowerSettingActivity screen = Robolectric.buildActivity(FavoriteFollowerSettingActivity.class).setup().get();
        // Both holders use the same inner layout id, so each lookup first finds its own holder and
        // then searches only inside it.
        final ViewGroup follows = (ViewGroup) screen.findViewById(R.id.followerInforHolderList).findViewById(R.id.layoutFollowerListHolder);
        final ViewGroup favourites = (ViewGroup) screen.findViewById(R.id.followerInforHolderFavorite).findViewById(R.id.layoutFollowerListHolder);
        // Rows arrive after the screen is set up, so the test waits for all four before reading
        // ids.
        waitFor(() -> follows.getChildCount() == 4);
        List<Integer> shown = new ArrayList<Integer>();
        List<Integer> expected = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            shown.add(follows.getChildAt(i).getId());
            // Each row id is expected to be the hashCode of the follow entry at the same index, so
            // this list fixes both the order and the identity of the rows.
            expected.add(stub.followsOf(stub.userId()).get(i).hashCode());
        }
        assertEquals(expected, shown);
        assertEquals("tom.ridge", ((TextView) follows.getChildAt(0).findViewById(R.id.textViewUsername)).getText().toString());
        waitFor(() -> ((ImageView) follows.getChildAt(0).findViewById(R.id.imageViewFollower)).getDrawable() != null);
        // The move completes within performClick, so the counts below are read without waiting:
        // follows goes from four to three and favourites from zero to one.
        follows.getChildAt(0).findViewById(R.id.btnAdd).performClick();
        assertEquals(3, follows.getChildCount());
        assertEquals(1, favourites.getChildCount());
        // The moved row keeps its id, which is the hash code of the first follow's user id string.
        assertEquals("258123647".hashCode(), favourites.getChildAt(0).getId());
        assertEquals("tom.ridge", ((TextView) favourites.getChildAt(0).findViewById(R.id.textViewUsername)).getText().toString());
        assertEquals("Tom Ridge", ((TextView) favourites.getChildAt(0).findViewById(R.id.textViewFullname)).getText().toString());
        waitFor(() -> ((ImageView) favourites.getChildAt(0).findViewById(R.id.imageViewFollower)).getDrawable() != null);

        // a user id beyond the int range makes a row that moves like any other
        FollowerBean late = new FollowerBean();
        // 3006247218 is larger than Integer.MAX_VALUE (2147483647), so it cannot be parsed as an
        // int; adding this row makes it index 3 of the three remaining follows.
        late.userId = "3006247218";
        late.username = "late.joiner";
        ((FollowerInforHolder) screen.findViewById(R.id.followerInforHolderList)).addFollowerInfo(new FollowerInfoView(screen, late, true));
        // Index 3 is the row just appended; moving it brings follows back to three and favourites
        // up to two.
        follows.getChildAt(3).findViewById(R.id.btnAdd).performClick();
        assertEquals(3, follows.getChildCount());
        assertEquals(2, favourites.getChildCount());
    }
}
