// Stand-in for the Calldorado SDK's CalldoradoCustomView: the base of an app's after-call card.
// The app builds its card in getRootView() inside the RelativeLayout from getRelativeViewGroup();
// the host screen is the context given here.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class CalldoradoCustomView {

    private final Context context;
    private final RelativeLayout relativeViewGroup;

    public CalldoradoCustomView(Context context) {
        this.context = context;
        this.relativeViewGroup = new RelativeLayout(context);
    }

    public Context getCalldoradoContext() {
        return context;
    }

    public RelativeLayout getRelativeViewGroup() {
        return relativeViewGroup;
    }

    public abstract View getRootView();
}
