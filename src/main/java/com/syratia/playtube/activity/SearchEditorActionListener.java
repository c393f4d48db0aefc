package com.syratia.playtube.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Search bar editor listener that starts a search only for the IME search action and leaves every
 * other editor action to the default handling.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Listener to actions in the search bar... in this case when search is pressed we
     * perform a search
     *
     * @param activity the activity that performs the search
     */
    SearchEditorActionListener(MainActivity activity){
        this.activity = activity;
    }

    final MainActivity activity;
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled;

        // Only the search key is consumed; returning false for any other action lets the text view
        // apply its default behaviour.
        if(actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            MainActivity.performSearch(activity);
            handled = true;
        }
        else
        {
            handled=false;
        }

        return handled;
    }
}
