// Stand-in for androidx.viewbinding, which no registry here serves: only the member the app calls.
package androidx.viewbinding;

import android.view.View;

/** A binding that holds a layout's views and its root view. */
public interface ViewBinding {
    View getRoot();
}
