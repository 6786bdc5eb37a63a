/*
 * Binds video statuses to tiles that show each item's ready-made thumbnail bitmap. A tap opens a
 * dialog where a VideoView starts playing once prepared, with a media controller placed in a
 * wrapper and share, send and download buttons above an adaptive banner. As in the image adapter,
 * each bind initializes Mobile Ads and loads two interstitials: mAd shows when the video is tapped
 * and mAd1 before a download. The context c comes from onCreateViewHolder and is cast to Activity
 * for ads and banner sizing. Saving passes the constructor's container on to MyCons.copyFile.
 */
package in.cyralia.satya.statussavewa.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.cyralia.satya.statussavewa.R;
import in.cyralia.satya.statussavewa.Utills.MyCons;
import in.cyralia.satya.statussavewa.Utills.Status;

import java.util.List;

public class Videos extends RecyclerView.Adapter<Videos.ViewHolder> {
    /**
     * Null until the first onCreateViewHolder call. Every later step uses it as an Activity.
     */
    Context c;
    private InterstitialAd mAd;
    private InterstitialAd mAd1;
    /**
     * The caller's list is used as is. getItemCount and each bind read it directly.
     */
    private final List<Status> list;
    RelativeLayout container;

    /**
     * container is not used for display. It is only forwarded to MyCons.copyFile when saving.
     */
    public Videos(List<Status> list, RelativeLayout container) {
        this.list = list;
        this.container = container;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.c = context;
        // Uses the same tile layout as the image adapter; only the bound content differs.
        View v = LayoutInflater.from(context).inflate(R.layout.singel_item_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Status status = this.list.get(position);
        // The bitmap comes ready from Status.getThumbnail, so no image loader is used here. The
        // view is set visible on each bind, so no earlier state of a recycled holder hides it.
        holder.iv.setImageBitmap(status.getThumbnail());
        holder.iv.setVisibility(View.VISIBLE);
        // Called again on each bind, with an empty listener. The loads below do not wait for it.
        MobileAds.initialize(this.c, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequestnew = new AdRequest.Builder().build();
        // Asynchronous. mAd stays null until this callback succeeds, and a later failure clears
        // it.
        InterstitialAd.load(this.c, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequestnew, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Videos.this.mAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Videos.this.mAd = null;
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Fills mAd1, which the download button shows, in the same way.
        InterstitialAd.load(this.c, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Videos.this.mAd1 = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Videos.this.mAd1 = null;
            }
        });
        // Opens the player dialog for the status captured at bind time.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Videos.this.showData(status);
            }
        });
    }

    private void showData(Status status) {
        // Inflated fresh on every call, with a null parent because the dialog builder attaches it.
        View view = LayoutInflater.from(this.c).inflate(R.layout.view_video_full_screen, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this.c);
        final FrameLayout videoViewWrapper = (FrameLayout) view.findViewById(R.id.videoViewWrapper);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mBuilder.setView(view);
        final VideoView videoView = (VideoView) view.findViewById(R.id.video_full);
        // A tap on the playing video shows mAd if one is loaded; otherwise it does nothing.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAd != null) {
                    mAd.show((Activity) Videos.this.c);
                }
            }
        });
        // The second argument turns off the fast-forward and rewind buttons.
        final MediaController mediaController = new MediaController(this.c, false);
        // Playback starts only after the file is prepared. show(0) keeps the controller on screen
        // until something hides it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mediaController.show(0);
            }
        });
        // Links both ways: the VideoView drives the controller, and the controller's buttons act
        // on the VideoView.
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        // Builds a file URI from the status file and starts preparing it asynchronously, which
        // later fires onPrepared.
        videoView.setVideoURI(Uri.fromFile(status.getFile()));
        videoView.requestFocus();
        // Move the controller into the wrapper so it stays inside the dialog
        ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        if (videoViewWrapper.getParent() != null) {
            videoViewWrapper.removeView(mediaController);
        }
        // The wrapper now hosts the controller inside the dialog's own layout.
        videoViewWrapper.addView(mediaController);
        ImageView share = (ImageView) view.findViewById(R.id.share_single);
        ImageView what = (ImageView) view.findViewById(R.id.whats_single);
        ImageView down = (ImageView) view.findViewById(R.id.down_single);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Videos.this.shareData(status);
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() does not block, so the copy starts at once, while the ad may still be on
                // screen.
                if (mAd1 != null) {
                    mAd1.show((Activity) Videos.this.c);
                }
                Videos.this.saveStatus(status);
            }
        });
        what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the video only to the package set below, through a chooser. The read grant
                // lets that app open the shared URI.
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("video/*");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, MyCons.getShareUri(Videos.this.c, status));
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Videos.this.c.startActivity(Intent.createChooser(whatsappIntent, "Share image using"));
            }
        });
        FrameLayout adContainerView = (FrameLayout) view.findViewById(R.id.ad_view_container);
        // The banner is created in code and placed in the layout's container before it is sized
        // and loaded.
        AdView adView = new AdView(this.c);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // Every callback is empty, so load failures leave the container without an ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Created only once the whole view is wired up. Its window is set up before it is shown.
        final AlertDialog dialog = mBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        // The no-title feature must be requested before show() adds the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, unlike the black one used for images.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Banner width in dp is screen pixels divided by density, truncated. For example, 1440 px at
     * density 3.5 gives 411 dp, which is passed to the adaptive banner for the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = ((Activity) this.c).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.c, adWidth);
    }

    /**
     * Offers the video to any app that accepts "video/mp4".
     */
    private void shareData(Status status) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, MyCons.getShareUri(this.c, status));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser title comes from R.string.share_video. The list holds only .mp4 files (Status.isVideo).
        this.c.startActivity(Intent.createChooser(share, this.c.getString(R.string.share_video)));
    }

    /**
     * Unlike the image adapter, this returns nothing, so callers learn the result only from the
     * toast.
     */
    private void saveStatus(Status status) {
        boolean saved = MyCons.copyFile(status, this.c, this.container);
        // The toast appears after MyCons.copyFile returns, and tells whether the copy succeeded.
        Toast.makeText(this.c, saved ? R.string.download_s : R.string.download_f, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so changes to the caller's list show after a notify call.
        return this.list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FloatingActionButton down;
        ImageView iv;
        FloatingActionButton share;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view shows the thumbnail and is clipped to its outline.
            this.iv = (ImageView) itemView.findViewById(R.id.singleimage);
            this.iv.setClipToOutline(true);
        }
    }
}
