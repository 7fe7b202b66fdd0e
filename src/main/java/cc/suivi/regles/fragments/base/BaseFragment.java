package cc.suivi.regles.fragments.base;

import android.support.v4.app.Fragment;

/**
 * Super class for all the {@link Fragment}s within the app.
 *
 */
public class BaseFragment extends Fragment
{
}
