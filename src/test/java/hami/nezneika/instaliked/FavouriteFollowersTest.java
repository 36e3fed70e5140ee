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

public class FavouriteFollowersTest extends AppTest {
    @Test
    public void followsLoadAndAddMovesARowToFavourites() throws Exception {
        signIn();
        FavoriteFollowerSettingActivity screen = Robolectric.buildActivity(FavoriteFollowerSettingActivity.class).setup().get();
        final ViewGroup follows = (ViewGroup) screen.findViewById(R.id.followerInforHolderList).findViewById(R.id.layoutFollowerListHolder);
        final ViewGroup favourites = (ViewGroup) screen.findViewById(R.id.followerInforHolderFavorite).findViewById(R.id.layoutFollowerListHolder);
        waitFor(() -> follows.getChildCount() == 4);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            shown.add(String.valueOf(follows.getChildAt(i).getId()));
        }
        assertEquals(stub.followsOf(stub.userId()), shown);
        assertEquals("tom.ridge", ((TextView) follows.getChildAt(0).findViewById(R.id.textViewUsername)).getText().toString());
        waitFor(() -> ((ImageView) follows.getChildAt(0).findViewById(R.id.imageViewFollower)).getDrawable() != null);
        follows.getChildAt(0).findViewById(R.id.btnAdd).performClick();
        assertEquals(3, follows.getChildCount());
        assertEquals(1, favourites.getChildCount());
        assertEquals("258123647", String.valueOf(favourites.getChildAt(0).getId()));
        assertEquals("tom.ridge", ((TextView) favourites.getChildAt(0).findViewById(R.id.textViewUsername)).getText().toString());
        assertEquals("Tom Ridge", ((TextView) favourites.getChildAt(0).findViewById(R.id.textViewFullname)).getText().toString());
        waitFor(() -> ((ImageView) favourites.getChildAt(0).findViewById(R.id.imageViewFollower)).getDrawable() != null);
    }
}
