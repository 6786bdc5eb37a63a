/*
 * Binds image statuses to thumbnail tiles, and on a tap opens a full-screen dialog with share,
 * send, download and full-image controls above an adaptive banner. Each bind initializes Mobile
 * Ads and starts two interstitial loads that fill mAd and mAd1. The dialog shows mAd1 when the
 * full image is tapped and mAd before a download. The context c is set in onCreateViewHolder and
 * is cast to Activity to show ads and size the banner, so the list must be hosted in an Activity.
 * Share links come from MyCons.getShareUri, and saving goes through MyCons.copyFile.
 */
package in.cyralia.satya.statussavewa.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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
import com.squareup.picasso.Picasso;

import in.cyralia.satya.statussavewa.R;
import in.cyralia.satya.statussavewa.Utills.MyCons;
import in.cyralia.satya.statussavewa.Utills.Status;

import java.util.ArrayList;

public class Images extends RecyclerView.Adapter<Images.ViewHolder> {
    /**
     * Null until the first onCreateViewHolder call. Every bind, dialog, share and save step reads
     * it.
     */
    Context c;
    /**
     * Written by the load callbacks on each bind. A later load replaces the earlier ad, and a
     * failed load resets it to null, so a click may find nothing to show.
     */
    private InterstitialAd mAd;
    private InterstitialAd mAd1;
    private ArrayList<Status> list;
    private RelativeLayout container;

    /**
     * Holds the caller's list, not a copy of it.
     */
    public Images(ArrayList<Status> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.c = context;
        View v = LayoutInflater.from(context).inflate(R.layout.singel_item_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Status status = this.list.get(position);
        // Picasso loads the File and Glide then loads the path into the same ImageView. Glide's
        // request center-crops to the view's current width and height and fades the bitmap in.
        Picasso.get().load(status.getFile()).into(holder.iv);
        RequestOptions requestOptions = new RequestOptions().override(holder.iv.getWidth(), holder.iv.getHeight()).centerCrop();
        Glide.with(this.c).asBitmap().apply(requestOptions).load(this.list.get(position).getPath()).transition(BitmapTransitionOptions.withCrossFade()).into(holder.iv);
        // Runs on every bind, with an empty completion listener. The loads below do not wait for
        // it.
        MobileAds.initialize(this.c, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequestnew = new AdRequest.Builder().build();
        // The load is asynchronous, so mAd is only set once the callback runs, possibly after the
        // user has already tapped.
        InterstitialAd.load(this.c, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequestnew, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Images.this.mAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Images.this.mAd = null;
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.c, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Images.this.mAd1 = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Images.this.mAd1 = null;
            }
        });
        // Opens the dialog for the status captured at bind time.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Images.this.showData(status);
            }
        });
    }

    /**
     * Builds a new dialog on every call. The layout is inflated with a null parent because the
     * builder's setView attaches it.
     */
    private void showData(Status status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.c);
        View view = LayoutInflater.from(this.c).inflate(R.layout.view_image_full_screen, null);
        builder.setView(view);
        final ImageView fullImage = (ImageView) view.findViewById(R.id.fullimg);
        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no ad is loaded, the tap does nothing.
                if (mAd1 != null) {
                    mAd1.show((Activity) Images.this.c);
                }
            }
        });
        Picasso.get().load(status.getFile()).into(fullImage);
        ImageView share = (ImageView) view.findViewById(R.id.share_single);
        ImageView what = (ImageView) view.findViewById(R.id.whats_single);
        ImageView down = (ImageView) view.findViewById(R.id.down_single);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Images.this.shareData(status);
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() returns without waiting for the ad to close, so the save below runs right
                // away.
                if (mAd != null) {
                    mAd.show((Activity) Images.this.c);
                }
                // saveStatus already shows its own result toast. This second toast appears only
                // when the copy returned true.
                if (Images.this.saveStatus(status)) {
                    Toast.makeText(Images.this.c, "Download Success", Toast.LENGTH_SHORT).show();
                }
            }
        });
        what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the send to the one named app, and the chooser wraps it. The
                // read grant lets that app open the URI from MyCons.getShareUri.
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("image/*");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, MyCons.getShareUri(Images.this.c, status));
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Images.this.c.startActivity(Intent.createChooser(whatsappIntent, "Share image using"));
                Toast.makeText(Images.this.c, "Download Success", Toast.LENGTH_SHORT).show();
            }
        });
        FrameLayout adContainerView = (FrameLayout) view.findViewById(R.id.ad_view_container);
        // The banner is built in code and added to the layout's container before it is sized and
        // loaded.
        AdView adView = new AdView(this.c);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // Every callback is empty, so a failed banner just leaves the container without an ad.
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
        final AlertDialog dialog = builder.create();
        // Animation, the no-title feature and an opaque black background are all set before
        // show(). A window feature cannot be requested once the content is showing.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialog.show();
    }

    /**
     * Converts the screen width to density-independent units for the anchored adaptive banner. For
     * example, 1080 px at density 3.0 gives 360 dp. The cast truncates, so 1080 px at density
     * 2.625 gives 411 rather than 411.43.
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
     * Sends the image to any app that accepts "image/jpg", through a chooser titled "Share image".
     */
    private void shareData(Status status) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");
        share.putExtra(Intent.EXTRA_STREAM, MyCons.getShareUri(this.c, status));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.c.startActivity(Intent.createChooser(share, "Share image"));
    }

    /**
     * Returns the copy result so that the download click can react to it.
     */
    private boolean saveStatus(Status status) {
        // The copy is delegated to MyCons.copyFile with this adapter's context and container.
        boolean saved = MyCons.copyFile(status, this.c, this.container);
        Toast.makeText(this.c, saved ? "Download Success" : "Download Failed", Toast.LENGTH_LONG).show();
        return saved;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The tile's single image view, clipped to its outline.
            this.iv = (ImageView) itemView.findViewById(R.id.singleimage);
            this.iv.setClipToOutline(true);
        }
    }
}
