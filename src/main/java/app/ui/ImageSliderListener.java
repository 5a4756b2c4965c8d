package app.ui;

import android.graphics.Color;
import android.util.Log;

import c.f.a.d.a_2;

import app.adapter.ImageSliderAdapter;
import app.core.model.SearchQuery;

import java.util.ArrayList;

/**
 * Builds the image slider from a finished query: one SearchQuery per document, holding that
 * document's "path" field.
 */
public class ImageSliderListener implements c.f.a.c.m.c_2<c.f.d.v.u> {
    public final MainFragment owner;

    public ImageSliderListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(c.f.a.c.m.g_2<c.f.d.v.u> task) {
        if(task.p()) {
            ArrayList<SearchQuery> sliderItems = new ArrayList<>();
            for (c.f.d.v.t tempDoc : task.l()) {
                SearchQuery sliderItem = new SearchQuery();
                // reads the "path" field of the document
                c.f.d.v.k_2 fieldPath = c.f.d.v.k_2.a("path");
                c.f.d.v.h_2.a_2 behavior = c.f.d.v.h_2.a_2.NONE;
                a_2.r(fieldPath, "Provided field path must not be null.");
                a_2.r(behavior, "Provided serverTimestampBehavior value must not be null.");
                c.f.d.v.d0.f_2 snapshot = tempDoc.c_4;
                c.f.e.a.s value;
                Object path;
                // A missing snapshot or a missing field gives a null query. The document still
                // gets a slide rather than being skipped.
                if (snapshot != null && (value = snapshot.f(fieldPath.b)) != null) {
                    path = new c.f.d.v.z(tempDoc.a, behavior).b(value);
                } else {
                    path = null;
                }
                // The cast throws ClassCastException if the stored field holds something other
                // than a string.
                sliderItem.query = (String) path;
                sliderItems.add(sliderItem);
            }
            owner.imageSliderAdapter = new ImageSliderAdapter(owner.context, sliderItems);
            owner.imageSlider.setSliderAdapter(owner.imageSliderAdapter);
            owner.imageSlider.setIndicatorAnimation(c.m.a.b_2.DROP);
            // Picks a random index from 0 to count - 1 among all transform constants, so each load
            // may animate differently.
            owner.imageSlider.setSliderTransformAnimation(c.m.a.e_2.class.getEnumConstants()[MainFragment.secureRandom.nextInt(c.m.a.e_2.class.getEnumConstants().length)]);
            owner.imageSlider.setAutoCycleDirection(2);
            owner.imageSlider.setIndicatorSelectedColor(Color.WHITE);
            owner.imageSlider.setIndicatorUnselectedColor(Color.GRAY);
            owner.imageSlider.setScrollTimeInSec(6);
            owner.imageSlider.b();
        } else
            Log.e("pharmabook", task.k().toString());
    }
}
