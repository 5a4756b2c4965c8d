/*
 * Turns a finished Firestore query into the main fragment's image slider. On success it replaces
 * the fragment's adapter with one built from the documents, then sets indicator animation, a
 * random page transition, colours and timing before starting auto-cycling. On failure it only logs
 * the task's exception and leaves the slider as it was.
 */
package app.ui;

import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import app.adapter.ImageSliderAdapter;
import app.core.model.SliderImage;

import java.util.ArrayList;

/**
 * Builds the image slider from a finished query: one SliderImage per document, holding that
 * document's "path" field.
 */
public class ImageSliderListener implements OnCompleteListener<QuerySnapshot> {
    public final MainFragment owner;

    public ImageSliderListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if(task.isSuccessful()) {
            ArrayList<SliderImage> sliderItems = new ArrayList<>();
            // Iterating the QuerySnapshot visits each document in result order; an empty result
            // still builds and installs an adapter with no pages.
            for (QueryDocumentSnapshot tempDoc : task.getResult()) {
                SliderImage sliderItem = new SliderImage();
                // reads the "path" field of the document
                FieldPath fieldPath = FieldPath.of("path");
                // NONE makes a server timestamp that is still pending on the client read as null
                // rather than as a local estimate.
                DocumentSnapshot.ServerTimestampBehavior behavior = DocumentSnapshot.ServerTimestampBehavior.NONE;
                Object path;
                path = tempDoc.get(fieldPath, behavior);
                // A document without a path field gives null here, and a non-string value makes
                // the cast throw ClassCastException.
                sliderItem.query = (String) path;
                sliderItems.add(sliderItem);
            }
            owner.imageSliderAdapter = new ImageSliderAdapter(owner.context, sliderItems);
            owner.imageSlider.setSliderAdapter(owner.imageSliderAdapter);
            owner.imageSlider.setIndicatorAnimation(IndicatorAnimations.DROP);
            // nextInt(n) returns an index from 0 to n-1, so with, say, 5 SliderAnimations
            // constants any of indexes 0 to 4 can be chosen, giving a different transition on each
            // load.
            owner.imageSlider.setSliderTransformAnimation(SliderAnimations.class.getEnumConstants()[MainFragment.secureRandom.nextInt(SliderAnimations.class.getEnumConstants().length)]);
            owner.imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
            owner.imageSlider.setIndicatorSelectedColor(Color.WHITE);
            owner.imageSlider.setIndicatorUnselectedColor(Color.GRAY);
            owner.imageSlider.setScrollTimeInSec(6);
            // Auto-cycling starts only after the adapter and every setting are in place; each page
            // stays 6 seconds and the slider runs back and forth.
            owner.imageSlider.startAutoCycle();
        } else
            Log.e("pharmabook", task.getException().toString());
    }
}
