/*
 * Gives each view lifetime its own RxJava CompositeDisposable and tells the host activity when the
 * fragment resumes. The container is created in onViewCreated and cleared in onDestroyView, so
 * subscriptions added by subclasses end together when the view goes away. A subclass overriding
 * onViewCreated must call this version before adding to it.
 */
package app.ads.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.v2s.r1v2.activities.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public class BaseFragment extends Fragment {
    /**
     * Null until onViewCreated runs; a new instance replaces it for each view.
     */
    public CompositeDisposable compositeDisposable;

    @Override
    public void onDestroyView() {
        if (this.compositeDisposable != null) {
            CompositeDisposable compositeDisposable2 = this.compositeDisposable;
            if (compositeDisposable2 != null) {
                // clear disposes every added subscription but leaves the container usable, unlike
                // dispose.
                compositeDisposable2.clear();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("compositeDisposable");
                throw null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = getActivity();
        BaseActivity baseActivity = null;
        // Only a BaseActivity host is notified. Any other host, or a null activity, is skipped.
        if (fragmentActivity instanceof BaseActivity) {
            baseActivity = (BaseActivity) fragmentActivity;
        }
        if (baseActivity != null) {
            baseActivity.onFragmentResumed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.compositeDisposable = new CompositeDisposable();
    }
}
