package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.core.model.SearchQuery;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;

/**
 * Pages over the images list, with one page per SearchQuery. The image location comes from each
 * query's query string.
 */
public class ImageSliderAdapter extends c.m.a.f_2 {

    public Context context;
    public ArrayList<SearchQuery> images;

    public ImageSliderAdapter(Context context, ArrayList<SearchQuery> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void a(c.m.a.f_2.a_2 viewHolder, final int position) {

        // This cast assumes that every view holder handed in was created as a SliderViewHolder.
        SliderViewHolder holder = (SliderViewHolder) viewHolder;
        final SearchQuery image = images.get(position);

        Context context = this.context;
        // A null context fails fast, before any of the image-loading objects below are built.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else {
            Context appContext = context.getApplicationContext();
            // A fresh set of these loader objects is built on every bind. Nothing is shared
            // between pages.
            c.n.b.r requestHandler = new c.n.b.r(appContext);
            c.n.b.n cache = new c.n.b.n(appContext);
            c.n.b.u stats = new c.n.b.u();
            c.n.b.s.e_2 defaultBitmapDecoder = c.n.b.s.e_2.a;
            c.n.b.z helper = new c.n.b.z(cache);
            c.n.b.i_2 dispatcher = new c.n.b.i_2(appContext, stats, c.n.b.s.a, requestHandler, cache, helper);
            c.n.b.s mPicasso = new c.n.b.s(appContext, dispatcher, cache, null, defaultBitmapDecoder, null, helper, null, false, false);
            c.n.b.w builder;
            // A null query still builds a request, with a null Uri. A blank or whitespace-only
            // query throws instead.
            if (image.query == null) {
                builder = new c.n.b.w(mPicasso, (Uri)null, 0);
            } else {
                String path = image.query;
                if (path.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                } else {
                    Uri uri = Uri.parse(path);
                    builder = new c.n.b.w(mPicasso, uri, 0);
                }
            }
            builder.a(holder.imageView, null);
        }

        // A new listener is attached on every bind.
        holder.imageView.setOnClickListener(new ImageClickListener(this));
    }

    @Override
    public int getCount() {
        // The images list must be non-null, or this throws.
        return images.size();
    }

    public class SliderViewHolder extends c.m.a.f_2.a_2 {

        public ImageView imageView;

        public SliderViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_slider);
        }
    }
}
