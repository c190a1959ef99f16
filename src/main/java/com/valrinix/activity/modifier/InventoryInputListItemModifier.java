/*
 * Adjusts each row built by the base input list modifier so its value field takes decimal numbers,
 * shows the unit of the row's inventory item as its hint, and passes entries through a range
 * filter.
 */
package com.valrinix.activity.modifier;

import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.valrinix.ceresdroid.R;
import com.valrinix.server.model.Inventory;
import com.valrinix.ui.NumberRangeInputFilter;
import com.valrinix.ui.fragment.inputlist.InputList;
import com.valrinix.ui.fragment.inputlist.ListAdapter;
import com.valrinix.ui.scaleview.ScaleEditText;

public class InventoryInputListItemModifier extends InputList.InputListItemModifier {
    @Override
    public View convertItem(int i, @Nullable View view, @Nullable ViewGroup viewGroup, ListAdapter adapter) {
        View item = super.convertItem(i, view, viewGroup, adapter);
        ScaleEditText editText = (ScaleEditText) item.findViewById(R.id.input_list_item_value);
        // The number class with only the decimal flag lets the keyboard offer a decimal point but
        // no minus sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Row i must wrap an Inventory; any other object fails the cast.
        Inventory inventory = (Inventory) adapter.getItems().get(i).getObject();
        // The unit text comes from the row's own object, so each row can show a different hint.
        editText.setHint(inventory.getUom());
        // The filter is given 0.0, 100000.0 and 2. setFilters replaces every filter the field had
        // before, so any other filter wanted here must go in this array too.
        editText.setFilters(new InputFilter[]{new NumberRangeInputFilter(0.0, 100000.0, 2)});
        return item;
    }
}
