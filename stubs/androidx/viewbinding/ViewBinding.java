/*
 * Stand-in for androidx.viewbinding:viewbinding's ViewBinding, which no registry here serves: the
 * interface that the hand-written binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
