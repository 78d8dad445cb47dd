/*
 * Wraps the banner layout's root so it can be handled like any other view binding.
 */
package ru.valtavo.ip.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds R.layout.layout_banner_control, a plain container with no views of its own to look up.
 */
public final class LayoutBannerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutBannerControlBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerControlBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null from a Java caller is rejected
    // here by hand.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new LayoutBannerControlBinding((FrameLayout) rootView);
  }
}
