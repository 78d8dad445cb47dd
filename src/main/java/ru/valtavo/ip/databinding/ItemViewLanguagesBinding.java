/*
 * Looks up the three views of a language row once so the adapter can reach them as fields. inflate
 * always inflates detached and then calls bind, which finds each view by id in a fixed order and
 * fails on the first one absent.
 */
package ru.valtavo.ip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valtavo.ip.R;

/**
 * Holds the three views of R.layout.item_view_languages that LanguagesAdapter uses.
 */
public final class ItemViewLanguagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvTitle;

  private ItemViewLanguagesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCountryFlag, @NonNull ImageView ivSelected, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCountryFlag = ivCountryFlag;
    this.ivSelected = ivSelected;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the return value is the row itself; attaching is done by hand
    // below when asked.
    View root = inflater.inflate(R.layout.item_view_languages, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewLanguagesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found.
    missingId: {
      id = R.id.iv_country_flag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new ItemViewLanguagesBinding((LinearLayout) rootView, ivCountryFlag, ivSelected,
          tvTitle);
    }
    // Turns the id into its resource name, e.g. "ru.valtavo.ip:id/iv_selected", so the exception
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
