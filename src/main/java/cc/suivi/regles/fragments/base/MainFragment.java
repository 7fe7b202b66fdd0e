/*
 * Runs only the base fragment's creation with the saved state; adds no behaviour.
 */
package cc.suivi.regles.fragments.base;

import android.os.Bundle;

public class MainFragment extends BaseFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
