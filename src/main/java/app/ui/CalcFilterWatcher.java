/*
 * Filters CalcAllFragment's calculator list as the user types. Each text change rebuilds
 * documentsCopy from the full documents list and installs a new CalcViewAdapter on the recycler
 * view. Only onTextChanged acts; the other two callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import app.adapter.CalcViewAdapter;
import app.core.model.Choice;

public class CalcFilterWatcher implements TextWatcher{
    public final CalcAllFragment searchFragment;
    public CalcFilterWatcher(CalcAllFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {
        // Filters once the query is longer than two characters.
        if (query.length() > 2){
            String text = query.toString();
            // A new list on each change means filtering always starts from the full documents, so
            // deleting a letter widens the results again.
            searchFragment.documentsCopy = new ArrayList<>();
            for (Choice choice : searchFragment.documents) {
                // Case-insensitive substring match, so "para" matches "Paracetamol".
                if (choice.text.toLowerCase().indexOf(text.toLowerCase()) != -1) {
                    searchFragment.documentsCopy.add(choice);
                }
            }
            ArrayList<Choice> matches = searchFragment.documentsCopy;
            if (matches != null && matches.size() > 0) {
                // A new adapter replaces the old one instead of updating it; for example, "cal"
                // over three items with one match shows just that one.
                searchFragment.adapter = new CalcViewAdapter(searchFragment.context, searchFragment.documentsCopy);
                searchFragment.recyclerView.setAdapter(searchFragment.adapter);
            } else {
                // nothing matched: show the full list
                searchFragment.adapter = new CalcViewAdapter(searchFragment.context, searchFragment.documents);
                searchFragment.recyclerView.setAdapter(searchFragment.adapter);
            }
        }else{
            // A null documentsCopy means no filter is active and the full list is shown.
            searchFragment.documentsCopy = null;
            searchFragment.adapter = new CalcViewAdapter(searchFragment.context, searchFragment.documents);
            searchFragment.recyclerView.setAdapter(searchFragment.adapter);
        }


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }
}
