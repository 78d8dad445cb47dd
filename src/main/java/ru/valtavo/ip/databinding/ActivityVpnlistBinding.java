/*
 * Binds the views of the activity_vpnlist layout to typed final fields, so callers reach them
 * without casts or repeated lookups. Both inflate methods build the view tree from that layout and
 * hand its root to bind. bind looks up sixteen required views by id in a fixed order and stops at
 * the first one it cannot find. Only when every lookup succeeds does bind call the private
 * constructor, so a built instance never holds a null field. Otherwise a NullPointerException
 * names the missing id, and getRoot later returns the same root that bind received.
 */
package ru.valtavo.ip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;

import ru.valtavo.ip.R;

/**
 * Holds one reference per required view plus the root, and all of them are final. A binding
 * therefore keeps pointing at the views of the tree it was bound to, even if that tree is later
 * replaced.
 */
public final class ActivityVpnlistBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final CardView cvSearch;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final CardView freeServerBtn;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvMainScreenBg;

  @NonNull
  public final LinearLayout loadingLyt;

  @NonNull
  public final LinearLayout noRecordLyt;

  /**
   * Typed as the third-party loading indicator view rather than a platform ProgressBar, so callers
   * use that library's API on it.
   */
  @NonNull
  public final AVLoadingIndicatorView progressBar;

  @NonNull
  public final RecyclerView rcvFreeServers;

  @NonNull
  public final RecyclerView rcvVipServers;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvFreeServerBtn;

  @NonNull
  public final TextView tvVipServerBtn;

  @NonNull
  public final TextView txtPoints1;

  @NonNull
  public final CardView vipServerBtn;

  /**
   * Private, so instances come only from bind, which passes every argument only after its null
   * check has passed.
   */
  private ActivityVpnlistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSearch,
      @NonNull CardView cvSearch, @NonNull EditText edtSearch, @NonNull CardView freeServerBtn,
      @NonNull ImageView imvBack, @NonNull ImageView imvMainScreenBg,
      @NonNull LinearLayout loadingLyt, @NonNull LinearLayout noRecordLyt,
      @NonNull AVLoadingIndicatorView progressBar, @NonNull RecyclerView rcvFreeServers,
      @NonNull RecyclerView rcvVipServers, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvFreeServerBtn, @NonNull TextView tvVipServerBtn,
      @NonNull TextView txtPoints1, @NonNull CardView vipServerBtn) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.cvSearch = cvSearch;
    this.edtSearch = edtSearch;
    this.freeServerBtn = freeServerBtn;
    this.imvBack = imvBack;
    this.imvMainScreenBg = imvMainScreenBg;
    this.loadingLyt = loadingLyt;
    this.noRecordLyt = noRecordLyt;
    this.progressBar = progressBar;
    this.rcvFreeServers = rcvFreeServers;
    this.rcvVipServers = rcvVipServers;
    this.topBar = topBar;
    this.tvFreeServerBtn = tvFreeServerBtn;
    this.tvVipServerBtn = tvVipServerBtn;
    this.txtPoints1 = txtPoints1;
    this.vipServerBtn = vipServerBtn;
  }

  /**
   * Returns the root given to bind, not a fresh lookup, so repeated calls return the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: without a parent the root's layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityVpnlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to resolve layout parameters during inflation; attaching is a separate
   * step below. When attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityVpnlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the inflater returns the layout's own root rather
    // than the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_vpnlist, parent, false);
    // Attaching before bind means the views are already in the parent's hierarchy when the lookups
    // run; the lookups search under root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpnlistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The id variable is overwritten before each lookup, so after a break it holds exactly the
      // id that failed. If several ids are missing, only the first one in this order is reported.
      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cv_search;
      CardView cvSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvSearch == null) {
        break missingId;
      }

      id = R.id.edt_search;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.freeServerBtn;
      CardView freeServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeServerBtn == null) {
        break missingId;
      }

      id = R.id.imv_back;
      ImageView imvBack = ViewBindings.findChildViewById(rootView, id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imv_main_screen_bg;
      ImageView imvMainScreenBg = ViewBindings.findChildViewById(rootView, id);
      if (imvMainScreenBg == null) {
        break missingId;
      }

      id = R.id.loading_lyt;
      LinearLayout loadingLyt = ViewBindings.findChildViewById(rootView, id);
      if (loadingLyt == null) {
        break missingId;
      }

      id = R.id.no_record_lyt;
      LinearLayout noRecordLyt = ViewBindings.findChildViewById(rootView, id);
      if (noRecordLyt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AVLoadingIndicatorView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rcv_free_servers;
      RecyclerView rcvFreeServers = ViewBindings.findChildViewById(rootView, id);
      if (rcvFreeServers == null) {
        break missingId;
      }

      id = R.id.rcv_vip_servers;
      RecyclerView rcvVipServers = ViewBindings.findChildViewById(rootView, id);
      if (rcvVipServers == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvFreeServerBtn;
      TextView tvFreeServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeServerBtn == null) {
        break missingId;
      }

      id = R.id.tvVipServerBtn;
      TextView tvVipServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvVipServerBtn == null) {
        break missingId;
      }

      id = R.id.txtPoints1;
      TextView txtPoints1 = ViewBindings.findChildViewById(rootView, id);
      if (txtPoints1 == null) {
        break missingId;
      }

      id = R.id.vipServerBtn;
      CardView vipServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipServerBtn == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here after all lookups have succeeded.
      return new ActivityVpnlistBinding((ConstraintLayout) rootView, btnSearch, cvSearch, edtSearch,
          freeServerBtn, imvBack, imvMainScreenBg, loadingLyt, noRecordLyt, progressBar,
          rcvFreeServers, rcvVipServers, topBar, tvFreeServerBtn, tvVipServerBtn, txtPoints1,
          vipServerBtn);
    }
    // Turns the numeric id into its full resource name. For example, a missing cv_search gives a
    // message ending in a name of the form package:id/cv_search.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching a general failure during inflation see
    // it like any other null-view error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
