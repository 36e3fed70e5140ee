/*
 * Shows the details of one liked image and lets the user unlike it or like it again. newInstance
 * packs a RecentLikedBean into the argument bundle, and onCreate copies the bundle into an
 * ImageDetailModel. onCreateView sizes and binds the views, and onActivityCreated fills them in
 * and wires the buttons. Like state is not kept in the fragment: it lives in the mIsUnliked flag
 * of the LikedCache list entry at detail.fragmentId, which the click guards read and the request
 * callbacks write. Images are cleared in onStop and loaded again in onStart through the static
 * ImageFetcher, so newInstance must have run before any instance reaches those callbacks.
 */
package hami.widget.slidingmenu.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.api.likes.LikeUrlBuilder;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.task.DeleteRequestTask;
import hami.nezneika.instaliked.task.PostRequestTask;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.DateFormatter;
import hami.nezneika.instaliked.util.DeviceUtils;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NetworkHelper;
import hami.utils.bitmapfun.ImageFetcher;
import hami.utils.bitmapfun.ImageRecycler;
import hami.widget.CustomLoadingBar2;
import hami.widget.CustomTextAlertLayout;

public class ImageDetailFragment extends Fragment {
    private static final String logTag = String.valueOf(ImageDetailFragment.class.getSimpleName()) + AppConstants.appSuffix[0];
    /**
     * Static, so each newInstance call replaces it for every instance; onActivityCreated, onStart
     * and onStop-driven reloads all use the most recently passed fetcher.
     */
    private static ImageFetcher imageFetcher;
    /**
     * Receives avatar clicks; while null, an avatar tap does nothing.
     */
    private View.OnClickListener clickListener;
    private TextView followerView;
    private TextView fullNameView;
    private TextView likeCountView;
    private TextView captionView;
    private TextView createdDateView;
    private ImageView imageView;
    private ImageView avatarView;
    private ImageView unlikeButton;
    private ImageView likeButton;
    private CustomTextAlertLayout unlikeAlert;
    private CustomLoadingBar2 loadingBar;
    /**
     * Filled from the arguments in onCreate; likeCount is never changed afterwards, so the "(-1)"
     * suffix exists only in the displayed text.
     */
    private ImageDetailModel detail = new ImageDetailModel();
    /**
     * Set by onStop when the image views existed, then read and reset by onStart to decide whether
     * to reload.
     */
    private boolean imagesReleased = false;

    /**
     * Every value goes in as a string under ExtraKey.toString(), except fragmentId, which is
     * stored as an int; fragmentId is later used as the index into LikedCache's liked list.
     */
    public static ImageDetailFragment newInstance(ImageFetcher fetcher, String imageData, RecentLikedBean likedBean, int fragmentId) {
        imageFetcher = fetcher;
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ImageDetailModel.ExtraKey.IMAGE_DATA_EXTRA.toString(), imageData);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_URL_AVATAR.toString(), likedBean.mFollowerAvatar);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_TEXT_CAPTION.toString(), likedBean.mComment);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_NUMBER_LIKED.toString(), likedBean.mNumLiked);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_FOLLOWER_FULLNAME.toString(), likedBean.mFollowerFullName);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_FOLLOWER_USERNAME.toString(), likedBean.mFollowerUsername);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_CREATED_DATE.toString(), likedBean.mCreateTime);
        args.putString(ImageDetailModel.ExtraKey.IMAGE_ID.toString(), likedBean.getImageID(true));
        args.putInt(ImageDetailModel.ExtraKey.CURRENT_FRAGMENT_ID.toString(), fragmentId);
        f.setArguments(args);
        Logger.debug(logTag, "newInstance");
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the defaults are null for both image URLs, "" for caption, names and
        // id, "0" for count and date, and -1 for fragmentId; a key missing from a present bundle
        // yields null from getString.
        this.detail.imageData = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_DATA_EXTRA.toString()) : null;
        this.detail.avatarUrl = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_URL_AVATAR.toString()) : null;
        this.detail.caption = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_TEXT_CAPTION.toString()) : "";
        this.detail.followerUsername = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_FOLLOWER_USERNAME.toString()) : "";
        this.detail.followerFullName = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_FOLLOWER_FULLNAME.toString()) : "";
        this.detail.likeCount = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_NUMBER_LIKED.toString()) : "0";
        // "0" is the marker onActivityCreated checks to leave the date view empty.
        this.detail.createdDate = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_CREATED_DATE.toString()) : "0";
        this.detail.imageId = getArguments() != null ? getArguments().getString(ImageDetailModel.ExtraKey.IMAGE_ID.toString()) : "";
        this.detail.fragmentId = getArguments() != null ? getArguments().getInt(ImageDetailModel.ExtraKey.CURRENT_FRAGMENT_ID.toString()) : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        // Width is the display width, minus 192 on tablets; when that is not narrower than the
        // height it becomes height minus 192. Example: 1080x1920 keeps 1080, while 1920x1080 gives
        // 1920 >= 1080 and so 888.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int w = DeviceUtils.isTablet(getActivity()) ? display.getWidth() - 192 : display.getWidth();
        int h = display.getHeight();
        if (w >= h) {
            w = h - 192;
        }
        this.imageView = (ImageView) v.findViewById(R.id.imageView);
        // Both sides get w, so the image area is square.
        this.imageView.getLayoutParams().width = w;
        this.imageView.getLayoutParams().height = w;
        this.avatarView = (ImageView) v.findViewById(R.id.rivAvatar);
        // The listener is read at click time, so setClickListener may be called before or after
        // the view is created.
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if (ImageDetailFragment.this.clickListener != null) {
                    ImageDetailFragment.this.clickListener.onClick(v2);
                }
            }
        });
        this.followerView = (TextView) v.findViewById(R.id.tvDetailFollower);
        this.fullNameView = (TextView) v.findViewById(R.id.tvDetailFullnameFollower);
        this.likeCountView = (TextView) v.findViewById(R.id.tvDetailLikeNumber);
        this.unlikeButton = (ImageView) v.findViewById(R.id.ivUnlike);
        this.likeButton = (ImageView) v.findViewById(R.id.ImageView01);
        this.captionView = (TextView) v.findViewById(R.id.tvDetailFollowerCaption);
        this.createdDateView = (TextView) v.findViewById(R.id.tvCreatedDate);
        this.unlikeAlert = (CustomTextAlertLayout) v.findViewById(R.id.unlikeAlert);
        this.loadingBar = (CustomLoadingBar2) v.findViewById(R.id.customLoadingBar1);
        // The feature button row takes no space.
        v.findViewById(R.id.layoutButtonFeatures).setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception here is only printed, and every step after the throwing one is skipped,
        // including the click wiring below; for example, a createdDate that Long.valueOf cannot
        // parse leaves the caption and buttons unset.
        try {
            imageFetcher.loadImage(this.detail.imageData, this.imageView);
            imageFetcher.loadImage(this.detail.avatarUrl, this.avatarView);
            this.followerView.setText(String.valueOf(this.detail.followerUsername) + " ");
            this.fullNameView.setText(this.detail.followerFullName);
            this.unlikeAlert.setText(getString(R.string.alert_unliked));
            // The cached flag, not the bundle, decides the initial state: an unliked entry shows
            // e.g. "25 (-1)" with the alert visible, otherwise "25" with the alert hidden.
            if (LikedCache.getInstance().getLikedList().get(this.detail.fragmentId).mIsUnliked) {
                this.likeCountView.setText(String.valueOf(this.detail.likeCount) + " (-1)");
                this.unlikeAlert.setVisibility(View.VISIBLE);
            } else {
                this.likeCountView.setText(this.detail.likeCount);
                this.unlikeAlert.setVisibility(View.INVISIBLE);
            }
            if (!this.detail.createdDate.equals("0")) {
                this.createdDateView.setText(new DateFormatter().formatDate(Long.valueOf(this.detail.createdDate).longValue()));
            }
            // An empty caption removes the view from layout (GONE) instead of showing a blank
            // line.
            if ("".equals(this.detail.caption)) {
                this.captionView.setVisibility(View.GONE);
            } else {
                this.captionView.setText(this.detail.caption);
            }
            // The button stays hidden unless there is a non-empty image id, since the request URL
            // is built from it.
            this.unlikeButton.setVisibility(View.INVISIBLE);
            if (this.detail.imageId != null && !this.detail.imageId.equals("")) {
                this.unlikeButton.setVisibility(View.VISIBLE);
            }
            this.unlikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Proceeds only while the cached entry is still liked and NetworkHelper's
                    // check passes.
                    if (!LikedCache.getInstance().getLikedList().get(ImageDetailFragment.this.detail.fragmentId).mIsUnliked && NetworkHelper.checkConnectionWithToast(ImageDetailFragment.this.getActivity())) {
                        ImageDetailFragment.this.unlike();
                    }
                }
            });
            // The like button and the like count both trigger like(), and only while the cached
            // entry is marked unliked.
            this.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LikedCache.getInstance().getLikedList().get(ImageDetailFragment.this.detail.fragmentId).mIsUnliked && NetworkHelper.checkConnectionWithToast(ImageDetailFragment.this.getActivity())) {
                        ImageDetailFragment.this.like();
                    }
                }
            });
            this.likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LikedCache.getInstance().getLikedList().get(ImageDetailFragment.this.detail.fragmentId).mIsUnliked && NetworkHelper.checkConnectionWithToast(ImageDetailFragment.this.getActivity())) {
                        ImageDetailFragment.this.like();
                    }
                }
            });
            // The image forwards clicks to the hosting activity only if it implements
            // OnClickListener; otherwise the image has no listener.
            if (View.OnClickListener.class.isInstance(getActivity())) {
                this.imageView.setOnClickListener((View.OnClickListener) getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading bar and sends a DELETE through DeleteRequestTask to the URL built from the
     * stored access token and the image id; the outcome arrives through the callback below.
     */
    private void unlike() {
        this.loadingBar.setVisibility(View.VISIBLE);
        LikeUrlBuilder urlBulider = new LikeUrlBuilder(AppPreferences.getInstance(getActivity()).getAccessToken(), this.detail.imageId);
        DeleteRequestTask deleteTask = new DeleteRequestTask();
        deleteTask.execute(new String[]{urlBulider.getUrl()});
        deleteTask.setCallback(new DeleteRequestTask.DeleteCallback() {
            @Override
            public void onSuccess() {
                ImageDetailFragment.this.loadingBar.setVisibility(View.INVISIBLE);
                // Success shows the alert and the "(-1)" count, then stores mIsUnliked = true in
                // the shared cache so the guards and any rebuilt view see the new state.
                ImageDetailFragment.this.unlikeAlert.setVisibility(View.VISIBLE);
                ImageDetailFragment.this.likeCountView.setText(String.valueOf(ImageDetailFragment.this.detail.likeCount) + " (-1)");
                LikedCache.getInstance().getLikedList().get(ImageDetailFragment.this.detail.fragmentId).mIsUnliked = true;
            }

            @Override
            @SuppressLint({"ShowToast"})
            public void onFailure() {
                // On failure the cache flag is left as it was, so the unlike button still passes
                // its guard and can be tapped again.
                ImageDetailFragment.this.loadingBar.setVisibility(View.INVISIBLE);
                Toast.makeText(ImageDetailFragment.this.getActivity(), ImageDetailFragment.this.getString(R.string.error_api_http), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a POST to the same URL, reversing unlike on success. On failure the loading bar
     * is hidden and the HTTP error is shown.
     */
    private void like() {
        this.loadingBar.setVisibility(View.VISIBLE);
        LikeUrlBuilder urlBulider = new LikeUrlBuilder(AppPreferences.getInstance(getActivity()).getAccessToken(), this.detail.imageId);
        PostRequestTask postTask = new PostRequestTask();
        postTask.execute(new String[]{urlBulider.getUrl()});
        postTask.setCallback(new PostRequestTask.PostCallback() {
            @Override
            public void onSuccess() {
                ImageDetailFragment.this.loadingBar.setVisibility(View.INVISIBLE);
                ImageDetailFragment.this.unlikeAlert.setVisibility(View.INVISIBLE);
                // Restores the untouched bundle count, dropping the "(-1)" suffix.
                ImageDetailFragment.this.likeCountView.setText(ImageDetailFragment.this.detail.likeCount);
                // Clearing the flag re-arms the unlike button and disarms the like button and like
                // count.
                LikedCache.getInstance().getLikedList().get(ImageDetailFragment.this.detail.fragmentId).mIsUnliked = false;
            }

            @Override
            public void onFailure() {
                ImageDetailFragment.this.loadingBar.setVisibility(View.INVISIBLE);
                Toast.makeText(ImageDetailFragment.this.getActivity(), ImageDetailFragment.this.getString(R.string.error_api_http), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page that comes back with the views it had gets the images onStop cleared again.
        if (this.imagesReleased) {
            this.imagesReleased = false;
            // Both reloads go through the static fetcher with the same URLs read in onCreate.
            imageFetcher.loadImage(this.detail.imageData, this.imageView);
            imageFetcher.loadImage(this.detail.avatarUrl, this.avatarView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The views are null if onCreateView never ran. Releasing and clearing both drawables
        // frees the bitmaps while the page is not shown; onStart loads them again.
        this.imagesReleased = this.imageView != null;
        // Each view is checked separately before release, so a null view is simply skipped.
        if (this.imageView != null) {
            ImageRecycler.release(this.imageView);
            this.imageView.setImageDrawable(null);
        }
        if (this.avatarView != null) {
            ImageRecycler.release(this.avatarView);
            this.avatarView.setImageDrawable(null);
        }
    }

    /**
     * Only avatar clicks use this listener; image clicks go to the activity instead.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
