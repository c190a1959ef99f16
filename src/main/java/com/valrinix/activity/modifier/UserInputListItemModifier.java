/*
 * Adjusts each row from the base input list modifier into a decimal field with a fixed "hours"
 * hint and a range filter, for rows whose objects carry no unit of their own.
 */
package com.valrinix.activity.modifier;

import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.NumberRangeInputFilter;
import com.valrinix.ui.fragment.inputlist.InputList;
import com.valrinix.ui.fragment.inputlist.ListAdapter;
import com.valrinix.ui.scaleview.ScaleEditText;

public class UserInputListItemModifier extends InputList.InputListItemModifier {
    @Override
    public View convertItem(int i, @Nullable View view, @Nullable ViewGroup viewGroup, ListAdapter adapter) {
        View item = super.convertItem(i, view, viewGroup, adapter);
        ScaleEditText editText = (ScaleEditText) item.findViewById(R.id.input_list_item_value);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint("hours");
        // The filter is given 0.0, 100.0 and 2, the same pattern as the inventory rows but with a
        // smaller upper bound. setFilters drops any filters set earlier.
        editText.setFilters(new InputFilter[]{new NumberRangeInputFilter(0.0, 100.0, 2)});
        return item;
    }
}
