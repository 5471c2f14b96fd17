/*
 * Gives workers shared view lookup and Context access. onCreate stores the manager and root view,
 * and the two getters read those fields, returning null while they are unset.
 */
package com.dalretec.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalretec.api.IPaperWorker;

public abstract class PaperBaseWorker implements IPaperWorker{
    protected IPaperManager mYapaManager;
    protected View mWorkView;

    @Override
    public View findViewById(int id) {
        if(null == mWorkView){
            return null;
        }
        return mWorkView.findViewById(id);
    }

    @Override
    public Context getContext() {
        if(null == mYapaManager){
            return null;
        }
        return mYapaManager.getContext();
    }

    @Override
    public void onCreate(IPaperManager activityManager, View rootView, Bundle savedInstanceState) {
        // Overrides of onCreate must call this for findViewById and getContext to see these
        // values.
        mYapaManager = activityManager;
        mWorkView = rootView;
    }
}
