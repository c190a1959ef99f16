/*
 * Serves a list of InputItems to an Android list view, leaving each row's view to the ItemModifier
 * it was given, which gets this adapter so it can reach the items. The count and the lookups read
 * the live list, so rows follow whatever is in it.
 */
package com.valrinix.ui.fragment.inputlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrinix.ui.InputItem;

import java.util.ArrayList;

/**
 * Adapter of an InputList. The list is kept by reference, so typed values land in the caller's
 * InputItems.
 */
public class ListAdapter extends BaseAdapter implements Parcelable {

    private final ArrayList<InputItem> items;
    private final ItemModifier itemModifier;

    public ListAdapter(ArrayList<InputItem> items, ItemModifier itemModifier) {
        this.items = items;
        this.itemModifier = itemModifier;
    }

    // BaseAdapter

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // InputItem does not override hashCode, so the id follows the item object itself and stays
        // the same if the list is reordered.
        return getItem(position).hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Final, so a row's look can be changed only through the ItemModifier.
        return itemModifier.convertItem(position, convertView, parent, this);
    }

    // Getters

    public ArrayList<InputItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    // Inner classes

    public interface ItemModifier {

        /**
         * Implementations must accept a null convertView and parent, as the annotations allow.
         */
        View convertItem(int position, @Nullable View convertView, @Nullable ViewGroup parent, ListAdapter adapter);

    }
}
