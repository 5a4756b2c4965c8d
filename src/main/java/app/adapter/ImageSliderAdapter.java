/*
 * Binds SliderImage entries to pages of an image slider, loading each page's picture with Picasso
 * into the ImageView of the item_slider layout. onCreateViewHolder inflates a page, and
 * SliderViewHolder finds its view. onBindViewHolder then builds the request and attaches a click
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.model.SliderImage;

import com.lannofen.pharmabook.R;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Pages over the images list, with one page per SliderImage. The image location comes from each
 * query's query string.
 */
public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderViewHolder> {

    public Context context;
    /**
     * Read by index on bind and by size in getCount, so it must be non-null.
     */
    public ArrayList<SliderImage> images;

    public ImageSliderAdapter(Context context, ArrayList<SliderImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, final int position) {

        SliderViewHolder holder = (SliderViewHolder) viewHolder;
        final SliderImage image = images.get(position);

        // A null context aborts the bind with IllegalArgumentException, before any Picasso builder
        // is made.
        Context context = this.context;
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else {
            Context appContext = context.getApplicationContext();
            OkHttp3Downloader requestHandler = new OkHttp3Downloader(appContext);
            LruCache cache = new LruCache(appContext);
            Picasso.RequestTransformer defaultBitmapDecoder = Picasso.RequestTransformer.IDENTITY;
            // A new Picasso, with its own OkHttp3 downloader and LRU memory cache, is built on
            // every bind, so pages share no cache through it; indicators and logging are off.
            Picasso mPicasso = new Picasso.Builder(appContext).downloader(requestHandler).memoryCache(cache).requestTransformer(defaultBitmapDecoder)
                    .indicatorsEnabled(false).loggingEnabled(false).build();
            RequestCreator builder;
            // A null, blank or whitespace-only query still builds a request, with a null Uri, so
            // the page shows no image.
            if (image.query == null) {
                builder = mPicasso.load((Uri)null);
            } else {
                String path = image.query;
                if (path.trim().length() == 0) {
                    builder = mPicasso.load((Uri)null);
                } else {
                    // Non-blank text is parsed exactly as given, without trimming.
                    Uri uri = Uri.parse(path);
                    builder = mPicasso.load(uri);
                }
            }
            // Loads asynchronously into the page's ImageView with no callback.
            builder.into(holder.imageView, null);
        }

        holder.imageView.setOnClickListener(new ImageClickListener(this));
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so that the slider adds the page itself.
        return new SliderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public class SliderViewHolder extends SliderViewAdapter.ViewHolder {

        public ImageView imageView;

        public SliderViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_slider);
        }
    }
}
