/*
 * A search bar with a back button, an input field and a search button, plus a list of tips below
 * it. The text watcher swaps the list between the hint adapter when the input is empty and the
 * autocomplete adapter otherwise. It also asks the listener to refresh suggestions for each
 * non-empty text. The search button, the keyboard's search action and a tapped tip all go through
 * search, which hides the list and keyboard before reporting the text.
 */
package com.valvilor.delitao.customview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.delitao.R;

/**
 * 搜索栏: back button, input and search button, with a list below that shows the hints while the
 * input is empty and the autocomplete suggestions while typing.
 */
public class SimpleSearchView extends LinearLayout {
    /**
     * The field is public so screens can read or prefill the input directly.
     */
    public EditText etInput;

    private ListView lvTips;
    private ArrayAdapter<String> mHintAdapter;
    private ArrayAdapter<String> mAutoCompleteAdapter;
    private SearchViewListener mListener;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_simple_search, this);
        etInput = findViewById(R.id.et_search_input);
        lvTips = findViewById(R.id.lv_search_tips);

        findViewById(R.id.iv_search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        findViewById(R.id.tv_search_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etInput.getText().toString());
            }
        });
        // Only IME_ACTION_SEARCH is handled; returning false for other actions leaves them to the
        // default behaviour.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit shows the list again, including the edit made when a tip is tapped.
                lvTips.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(s)) {
                    lvTips.setAdapter(mHintAdapter);
                } else {
                    lvTips.setAdapter(mAutoCompleteAdapter);
                    // The listener is expected to update the contents of mAutoCompleteAdapter; the
                    // adapter installed here is the one it must change.
                    if (mListener != null) mListener.onRefreshAutoComplete(s.toString());
                }
            }
        });
        lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击提示或补全项: fill it in and search it
                String text = (String) parent.getItemAtPosition(position);
                // Trace: setText fires afterTextChanged, which shows the list and requests
                // autocomplete for the text. setSelection then puts the cursor at the end, and
                // search hides the list again before calling onSearch.
                etInput.setText(text);
                etInput.setSelection(text.length());
                search(text);
            }
        });
    }

    /**
     * The list is hidden and the keyboard dismissed before the listener runs, so a search from any
     * of the three paths leaves the same state.
     */
    private void search(String text) {
        lvTips.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        if (mListener != null) mListener.onSearch(text);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * While the input has text, the adapter is only stored; it is shown the next time the input
     * becomes empty.
     */
    public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
        mHintAdapter = adapter;
        if (etInput.length() == 0) lvTips.setAdapter(adapter);
    }

    /**
     * This is the reverse of the hint case: the adapter is shown at once only while text is
     * present.
     */
    public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
        mAutoCompleteAdapter = adapter;
        if (etInput.length() > 0) lvTips.setAdapter(adapter);
    }

    public interface SearchViewListener {
        void onRefreshAutoComplete(String text);

        void onSearch(String text);
    }
}
