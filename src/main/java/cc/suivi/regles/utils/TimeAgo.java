package cc.suivi.regles.utils;

import android.content.Context;

/**
 * Holds the context for subclasses; the class keeps no other state.
 */
public class TimeAgo {

    /** The context of the application. */
    protected Context context;

    /**
     * Constructor.
     *
     * @param context, the context of the application.
     */
    public TimeAgo(Context context){
        this.context = context;
    }
}
