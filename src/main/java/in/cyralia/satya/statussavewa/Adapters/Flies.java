/*
 * Binds a list of Status items to grid tiles and opens a full-screen activity when a tile is
 * tapped. A video gets a still frame that Glide decodes, plus a play button; an image loads
 * through Picasso. A tap sends the file's path as the "image" extra to VideoActivity or
 * ImageActivity. The context field starts as the constructor's argument and is then replaced by
 * the parent's context in onCreateViewHolder, so binding and clicks use the RecyclerView's
 * context.
 */
package in.cyralia.satya.statussavewa.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import in.cyralia.satya.statussavewa.R;
import in.cyralia.satya.statussavewa.Utills.Status;
import in.cyralia.satya.statussavewa.ui.ImageActivity;
import in.cyralia.satya.statussavewa.ui.VideoActivity;

import java.util.ArrayList;

public class Flies extends RecyclerView.Adapter<Flies.ViewHolder> {
    /**
     * Overwritten in onCreateViewHolder, so Glide and startActivity use the RecyclerView's context
     * rather than the constructor's.
     */
    Context context;
    ArrayList<Status> imagesList;

    public Flies(Context context, ArrayList<Status> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.context = context;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.instagram_single_image, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the click listener opens the item bound here. A new listener is set on
        // every bind, so a recycled tile never keeps an earlier item's listener.
        final Status status = this.imagesList.get(position);
        // Videos get a still frame that Glide decodes as a bitmap, and they show the play button.
        // Images load through Picasso, and hide the button that a recycled video tile showed.
        if (status.isVideo()) {
            Glide.with(this.context).asBitmap().load(status.getFile()).into(holder.imageView);
            holder.fab.setVisibility(View.VISIBLE);
        } else {
            Picasso.get().load(status.getFile()).into(holder.imageView);
            holder.fab.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches use the same "image" key and the File's string form; only the
                // target activity class differs.
                if (status.isVideo()) {
                    Intent intent = new Intent(Flies.this.context, VideoActivity.class);
                    intent.putExtra("image", status.getFile().toString());
                    Flies.this.context.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(Flies.this.context, ImageActivity.class);
                intent2.putExtra("image", status.getFile().toString());
                Flies.this.context.startActivity(intent2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list rather than its own, so the count follows whatever
        // that list holds now.
        return this.imagesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FloatingActionButton fab;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.fab = (FloatingActionButton) itemView.findViewById(R.id.fab_video);
            this.imageView = (ImageView) itemView.findViewById(R.id.instagram_single_image);
            // Clips the image to the view's outline, so a shaped background also shapes the
            // picture.
            this.imageView.setClipToOutline(true);
        }
    }
}
