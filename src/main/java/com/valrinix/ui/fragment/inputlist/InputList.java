/*
 * Shows a list of InputItem rows in a fragment, each with a title and an editable value. The
 * newInstance factories build a ListAdapter, by default with InputListItemModifier as its row
 * builder, and store it as a Parcelable in the fragment's arguments; onCreateView reads it back
 * and attaches it to the ListView. Edits flow back into the items through focus listeners set on
 * each row, so callers read the values through getListAdapter, which first clears focus to commit
 * the last edit.
 */
package com.valrinix.ui.fragment.inputlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.InputItem;
import com.valrinix.ui.scaleview.ScaleEditText;
import com.valrinix.ui.scaleview.ScaleTextView;
import com.valrinix.util.ApplicationContextProvider;

import java.util.ArrayList;

public class InputList extends Fragment {

    /**
     * Bundle key under which newInstance stores the adapter and onCreateView reads it back.
     */
    public static final String KEY_LIST_ADAPTER = "list_adapter";

    /**
     * Stays null until onCreateView has run with arguments; getListAdapter returns it as it is.
     */
    private ListAdapter listAdapter;

    public static InputList newInstance(ArrayList<InputItem> items) {

        return newInstance(items, new InputListItemModifier());
    }

    public static InputList newInstance(ArrayList<InputItem> items,
                                        ListAdapter.ItemModifier itemModifier) {

        return newInstance(new ListAdapter(items, itemModifier));
    }

    /**
     * Uses arguments rather than constructor parameters because the framework re-creates fragments
     * through the empty constructor and restores only their arguments.
     */
    public static InputList newInstance(ListAdapter listAdapter){
        InputList fragment = new InputList();

        Bundle args = new Bundle();
        args.putParcelable(KEY_LIST_ADAPTER, listAdapter);

        fragment.setArguments(args);
        return fragment;
    }

    public InputList() {

        // Required empty public constructor
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.list_view_skeleton_layout, container, false);
        Bundle args = getArguments();

        // Without arguments the list stays empty and listAdapter stays null.
        if(args == null){

            return rootView;
        }

        listAdapter = args.getParcelable(KEY_LIST_ADAPTER);

        ListView listView = (ListView) rootView.findViewById(R.id.list_view_skeleton);
        listView.setAdapter(this.listAdapter);

        return rootView;
    }

    public ListAdapter getListAdapter() {

        // A field stores its text in its item only when it loses focus, so the focus leaves the
        // list before its items are read.
        if (getView() != null) getView().clearFocus();
        return listAdapter;
    }

    public static class InputListItemModifier implements ListAdapter.ItemModifier{

        @Override
        public View convertItem(final int position,
                                @Nullable View convertedView,
                                @Nullable ViewGroup parent,
                                final ListAdapter listAdapter) {

             // Reuses a recycled row when the ListView passes one, otherwise inflates a new row
             // without attaching it.
             if (convertedView == null) {

                LayoutInflater layoutInflater =
                        (LayoutInflater) ApplicationContextProvider.getContext().
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 convertedView =
                         layoutInflater.inflate(R.layout.input_list_item_skeleton, null);
             }

             ScaleTextView scaleTextView_title =
                    (ScaleTextView)convertedView. findViewById(R.id.input_list_item_title);

             ScaleEditText scaleEditText_value =
                    (ScaleEditText)convertedView.findViewById(R.id.input_list_item_value);

             // Set again on every bind, replacing the listener left by the row's previous item, so
             // the text is stored at the position the row now shows; it is copied only when the
             // field loses focus.
             scaleEditText_value.setOnFocusChangeListener(
                     new View.OnFocusChangeListener() {

                 @Override
                 public void onFocusChange(View view, boolean hasFocus) {

                     if(!hasFocus) {

                         listAdapter.getItems()
                                 .get(position).setValue(((ScaleEditText)view).getText());
                     }
                 }
             });

             Object item = listAdapter.getItem(position);
             scaleTextView_title.setText(item.toString());

             CharSequence value = listAdapter.getItems().
                     get(position).getValue();

             // The empty case must still set text, since a reused row would otherwise keep the
             // previous item's value; null and empty values both give an empty field.
             if(value != null && value.toString().length() > 0){

                 scaleEditText_value.setText(value);

             } else{

                 scaleEditText_value.setText("");
             }

             return convertedView;
        }
    }
}
