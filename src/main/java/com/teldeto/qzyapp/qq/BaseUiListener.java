/*
 * Empty implementation of the Tencent UI listener: completion, error, cancel and warning all do
 * nothing until a subclass overrides them.
 */
package com.teldeto.qzyapp.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int i) {

    }


}
