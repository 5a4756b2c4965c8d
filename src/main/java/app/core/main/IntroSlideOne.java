package app.core.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lannofen.pharmabook.R;

/**
 * Intro slide one of IntroActivity: a title and a line of text.
 */
public class IntroSlideOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introslideone, container, false);
    }
}
