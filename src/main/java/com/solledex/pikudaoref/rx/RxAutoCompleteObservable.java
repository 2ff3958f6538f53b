package com.solledex.pikudaoref.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxAutoCompleteObservable {

    /**
     * Emits the field's text on every change. The watcher is added here, on the caller's thread,
     * so subscribing on another scheduler does not touch the view.
     */
    public static Observable<String> fromView(AutoCompleteTextView autoCompleteTextView) {
        final PublishSubject<String> subject = PublishSubject.create();

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subject.onNext(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return subject;
    }
}
