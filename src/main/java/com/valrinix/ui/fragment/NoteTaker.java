/*
 * A fragment that shows one editable text field, filled with notes passed in through newInstance,
 * and keeps a copy of the current text on every change so the host can read it back through
 * getNotes. newInstance must be used, so the notes arrive in the argument bundle that onCreateView
 * reads.
 */
package com.valrinix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.scaleview.ScaleEditText;

public class NoteTaker extends Fragment {

    public static final String KEY_NOTES = "notes";

    /**
     * Android rebuilds fragments through a public no-argument constructor, which is why state
     * travels in the argument bundle.
     */
    public NoteTaker(){}

    public static NoteTaker newInstance(String notes){
        NoteTaker noteTaker = new NoteTaker();
        Bundle args = new Bundle();
        args.putSerializable(KEY_NOTES, notes);
        noteTaker.setArguments(args);
        return noteTaker;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private String notes;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scale_edit_text_skeleton_layout, container, false);

        Bundle bundle = getArguments();
        // Without arguments the view is returned with no text, hint or listener, and getNotes
        // stays null.
        if(bundle == null){
            return rootView;
        }
        this.notes = (String) bundle.get(KEY_NOTES);
        // A missing notes entry becomes "", so after the view is built getNotes returns an empty
        // string rather than null.
        if(this.notes == null){
            this.notes = "";
        }
        ScaleEditText scaleEditText = (ScaleEditText) rootView.findViewById(R.id.scale_edit_text_skeleton);
        scaleEditText.setText(this.notes);
        scaleEditText.setHint("enter any additional information...");
        // The listener is added after setText, so the initial text does not trigger it; notes
        // already holds that text.
        scaleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so notes always matches what is shown in the field.
                NoteTaker.this.notes = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    /**
     * Returns null if it is called before onCreateView has run.
     */
    public String getNotes(){
        return this.notes;
    }
}
