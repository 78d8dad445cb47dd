/*
 * Binds the views of the content_main layout to typed final fields and nests a separate binding
 * for one included block. The inflate methods build the tree and pass its root to bind. bind looks
 * up forty-three required views by id in a fixed order, breaking out at the first one that is
 * missing. The bannerAdView lookup is checked for null and then immediately wrapped by
 * LayoutBannerControlBinding.bind, so this binding exposes that block as a binding object rather
 * than a bare View. When all lookups pass, the private constructor stores the root and every
 * result; otherwise the missing id's resource name is thrown in a NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.skyfishjy.library.RippleBackground;

import ru.valtavo.ip.R;

/**
 * Fields are final and set once by the constructor, so a binding stays tied to the tree it was
 * bound to. Callers reach the views of the included banner block through bannerAdView's own
 * fields.
 */
public final class ContentMainBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind guarantees it is a ConstraintLayout by casting the root at
   * construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper that applies visibility and similar properties to the
   * views it references. It is bound like a view, but changing it affects its referenced siblings,
   * not a drawn area of its own.
   */
  @NonNull
  public final Group addTimeLytGroup;

  @NonNull
  public final ImageView arrowdown;

  @NonNull
  public final ImageView arrowup;

  /**
   * Holds a nested binding, not a View; the included block's root is reached through its getRoot,
   * and its child views through its fields.
   */
  @NonNull
  public final LayoutBannerControlBinding bannerAdView;

  @NonNull
  public final LinearLayout bannerAdViewLyt;

  @NonNull
  public final ImageView choseArrow;

  @NonNull
  public final LottieAnimationView connectionAnimationView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as the third-party ripple container. The field name content is kept as in the layout id
   * and is unrelated to the platform's android.R.id.content.
   */
  @NonNull
  public final RippleBackground content;

  @NonNull
  public final CardView cvWatchAd;

  @NonNull
  public final ConstraintLayout downloadLyt;

  @NonNull
  public final ImageView drawerBtn;

  @NonNull
  public final MaterialCardView flagContainer;

  @NonNull
  public final ImageView goPremiumlyt;

  @NonNull
  public final ImageView imvClock;

  @NonNull
  public final ImageView imvConnectedFlag;

  @NonNull
  public final ImageView imvMainScreenBg;

  @NonNull
  public final CardView imvOff;

  @NonNull
  public final ImageView imvOuterCircle;

  @NonNull
  public final ImageView imvSafelyConnected;

  @NonNull
  public final ImageView imvServerPing;

  @NonNull
  public final ConstraintLayout internetSpeedLyt;

  @NonNull
  public final TextView plusHourLyt;

  @NonNull
  public final TextView plusTwentyLyt;

  @NonNull
  public final ImageView selectCountry;

  @NonNull
  public final CardView selectCountryLyt;

  @NonNull
  public final CardView selectedCountryLyt;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvConnectionStatus;

  @NonNull
  public final TextView tvDownloadSpeed;

  @NonNull
  public final TextView tvDownloadSpeed1;

  @NonNull
  public final TextView tvNeedTime;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final TextView tvServerPing;

  @NonNull
  public final TextView tvServersLocations;

  @NonNull
  public final TextView tvTapToConnect;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUploadSpeed;

  @NonNull
  public final TextView tvUploadSpeed1;

  @NonNull
  public final ConstraintLayout uploadLyt;

  /**
   * Typed as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final CardView watchAdLyt;

  /**
   * Private and called only from bind after all forty-three lookups succeed. Argument order must
   * match the field list exactly, since many parameters share a type and a swap would still
   * compile.
   */
  private ContentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group addTimeLytGroup, @NonNull ImageView arrowdown, @NonNull ImageView arrowup,
      @NonNull LayoutBannerControlBinding bannerAdView, @NonNull LinearLayout bannerAdViewLyt,
      @NonNull ImageView choseArrow, @NonNull LottieAnimationView connectionAnimationView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RippleBackground content,
      @NonNull CardView cvWatchAd, @NonNull ConstraintLayout downloadLyt,
      @NonNull ImageView drawerBtn, @NonNull MaterialCardView flagContainer,
      @NonNull ImageView goPremiumlyt, @NonNull ImageView imvClock,
      @NonNull ImageView imvConnectedFlag, @NonNull ImageView imvMainScreenBg,
      @NonNull CardView imvOff, @NonNull ImageView imvOuterCircle,
      @NonNull ImageView imvSafelyConnected, @NonNull ImageView imvServerPing,
      @NonNull ConstraintLayout internetSpeedLyt, @NonNull TextView plusHourLyt,
      @NonNull TextView plusTwentyLyt, @NonNull ImageView selectCountry,
      @NonNull CardView selectCountryLyt, @NonNull CardView selectedCountryLyt,
      @NonNull ConstraintLayout topLayout, @NonNull TextView tvChange,
      @NonNull TextView tvConnectionStatus, @NonNull TextView tvDownloadSpeed,
      @NonNull TextView tvDownloadSpeed1, @NonNull TextView tvNeedTime,
      @NonNull TextView tvServerName, @NonNull TextView tvServerPing,
      @NonNull TextView tvServersLocations, @NonNull TextView tvTapToConnect,
      @NonNull TextView tvTime, @NonNull TextView tvUploadSpeed, @NonNull TextView tvUploadSpeed1,
      @NonNull ConstraintLayout uploadLyt, @NonNull View viewLine, @NonNull CardView watchAdLyt) {
    this.rootView = rootView;
    this.addTimeLytGroup = addTimeLytGroup;
    this.arrowdown = arrowdown;
    this.arrowup = arrowup;
    this.bannerAdView = bannerAdView;
    this.bannerAdViewLyt = bannerAdViewLyt;
    this.choseArrow = choseArrow;
    this.connectionAnimationView = connectionAnimationView;
    this.constraintLayout = constraintLayout;
    this.content = content;
    this.cvWatchAd = cvWatchAd;
    this.downloadLyt = downloadLyt;
    this.drawerBtn = drawerBtn;
    this.flagContainer = flagContainer;
    this.goPremiumlyt = goPremiumlyt;
    this.imvClock = imvClock;
    this.imvConnectedFlag = imvConnectedFlag;
    this.imvMainScreenBg = imvMainScreenBg;
    this.imvOff = imvOff;
    this.imvOuterCircle = imvOuterCircle;
    this.imvSafelyConnected = imvSafelyConnected;
    this.imvServerPing = imvServerPing;
    this.internetSpeedLyt = internetSpeedLyt;
    this.plusHourLyt = plusHourLyt;
    this.plusTwentyLyt = plusTwentyLyt;
    this.selectCountry = selectCountry;
    this.selectCountryLyt = selectCountryLyt;
    this.selectedCountryLyt = selectedCountryLyt;
    this.topLayout = topLayout;
    this.tvChange = tvChange;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvDownloadSpeed = tvDownloadSpeed;
    this.tvDownloadSpeed1 = tvDownloadSpeed1;
    this.tvNeedTime = tvNeedTime;
    this.tvServerName = tvServerName;
    this.tvServerPing = tvServerPing;
    this.tvServersLocations = tvServersLocations;
    this.tvTapToConnect = tvTapToConnect;
    this.tvTime = tvTime;
    this.tvUploadSpeed = tvUploadSpeed;
    this.tvUploadSpeed1 = tvUploadSpeed1;
    this.uploadLyt = uploadLyt;
    this.viewLine = viewLine;
    this.watchAdLyt = watchAdLyt;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly. A false value with a parent gives correct layout parameters while leaving placement
   * to the caller.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's root and not
    // the parent; bind depends on receiving that root.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // Adding happens before bind, but the lookups search under root either way, so the result does
    // not depend on this step.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each step first stores the id, then looks it up, so a break leaves id pointing at the
      // failed view. With two missing views, say arrowup and tv_time, only arrowup is reported
      // because it comes first.
      id = R.id.add_time_lyt_group;
      Group addTimeLytGroup = ViewBindings.findChildViewById(rootView, id);
      if (addTimeLytGroup == null) {
        break missingId;
      }

      id = R.id.arrowdown;
      ImageView arrowdown = ViewBindings.findChildViewById(rootView, id);
      if (arrowdown == null) {
        break missingId;
      }

      id = R.id.arrowup;
      ImageView arrowup = ViewBindings.findChildViewById(rootView, id);
      if (arrowup == null) {
        break missingId;
      }

      id = R.id.bannerAdView;
      // Looked up as a plain View because its type is decided by the included layout. The null
      // check covers the include's root only, not its children.
      View bannerAdView = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdView == null) {
        break missingId;
      }
      // Called before the remaining lookups, so anything LayoutBannerControlBinding.bind throws
      // for this block surfaces before later missing ids are checked. The local name differs from
      // the field, which receives this binding in the constructor call.
      LayoutBannerControlBinding binding_bannerAdView = LayoutBannerControlBinding.bind(bannerAdView);

      // The container and the included block have separate ids and separate null checks; finding
      // one says nothing about the other.
      id = R.id.bannerAdViewLyt;
      LinearLayout bannerAdViewLyt = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdViewLyt == null) {
        break missingId;
      }

      id = R.id.chose_arrow;
      ImageView choseArrow = ViewBindings.findChildViewById(rootView, id);
      if (choseArrow == null) {
        break missingId;
      }

      id = R.id.connection_animation_view;
      LottieAnimationView connectionAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (connectionAnimationView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.content;
      RippleBackground content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cv_watch_ad;
      CardView cvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (cvWatchAd == null) {
        break missingId;
      }

      id = R.id.download_lyt;
      ConstraintLayout downloadLyt = ViewBindings.findChildViewById(rootView, id);
      if (downloadLyt == null) {
        break missingId;
      }

      id = R.id.drawerBtn;
      ImageView drawerBtn = ViewBindings.findChildViewById(rootView, id);
      if (drawerBtn == null) {
        break missingId;
      }

      // Typed as the Material card class, so Material-only card properties can be used on it,
      // unlike the platform-style CardView fields.
      id = R.id.flag_container;
      MaterialCardView flagContainer = ViewBindings.findChildViewById(rootView, id);
      if (flagContainer == null) {
        break missingId;
      }

      id = R.id.goPremiumlyt;
      ImageView goPremiumlyt = ViewBindings.findChildViewById(rootView, id);
      if (goPremiumlyt == null) {
        break missingId;
      }

      id = R.id.imv_clock;
      ImageView imvClock = ViewBindings.findChildViewById(rootView, id);
      if (imvClock == null) {
        break missingId;
      }

      id = R.id.imv_connected_flag;
      ImageView imvConnectedFlag = ViewBindings.findChildViewById(rootView, id);
      if (imvConnectedFlag == null) {
        break missingId;
      }

      id = R.id.imv_main_screen_bg;
      ImageView imvMainScreenBg = ViewBindings.findChildViewById(rootView, id);
      if (imvMainScreenBg == null) {
        break missingId;
      }

      id = R.id.imv_off;
      CardView imvOff = ViewBindings.findChildViewById(rootView, id);
      if (imvOff == null) {
        break missingId;
      }

      id = R.id.imv_outer_circle;
      ImageView imvOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (imvOuterCircle == null) {
        break missingId;
      }

      id = R.id.imv_safely_connected;
      ImageView imvSafelyConnected = ViewBindings.findChildViewById(rootView, id);
      if (imvSafelyConnected == null) {
        break missingId;
      }

      id = R.id.imvServerPing;
      ImageView imvServerPing = ViewBindings.findChildViewById(rootView, id);
      if (imvServerPing == null) {
        break missingId;
      }

      id = R.id.internet_speed_lyt;
      ConstraintLayout internetSpeedLyt = ViewBindings.findChildViewById(rootView, id);
      if (internetSpeedLyt == null) {
        break missingId;
      }

      id = R.id.plusHourLyt;
      TextView plusHourLyt = ViewBindings.findChildViewById(rootView, id);
      if (plusHourLyt == null) {
        break missingId;
      }

      id = R.id.plusTwentyLyt;
      TextView plusTwentyLyt = ViewBindings.findChildViewById(rootView, id);
      if (plusTwentyLyt == null) {
        break missingId;
      }

      id = R.id.selectCountry;
      ImageView selectCountry = ViewBindings.findChildViewById(rootView, id);
      if (selectCountry == null) {
        break missingId;
      }

      id = R.id.selectCountryLyt;
      CardView selectCountryLyt = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryLyt == null) {
        break missingId;
      }

      id = R.id.selectedCountryLyt;
      CardView selectedCountryLyt = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountryLyt == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvConnectionStatus;
      TextView tvConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      id = R.id.tvDownloadSpeed;
      TextView tvDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.tvDownloadSpeed1;
      TextView tvDownloadSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSpeed1 == null) {
        break missingId;
      }

      id = R.id.tv_need_time;
      TextView tvNeedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedTime == null) {
        break missingId;
      }

      id = R.id.tvServerName;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      id = R.id.tvServerPing;
      TextView tvServerPing = ViewBindings.findChildViewById(rootView, id);
      if (tvServerPing == null) {
        break missingId;
      }

      id = R.id.tvServersLocations;
      TextView tvServersLocations = ViewBindings.findChildViewById(rootView, id);
      if (tvServersLocations == null) {
        break missingId;
      }

      id = R.id.tvTapToConnect;
      TextView tvTapToConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvTapToConnect == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUploadSpeed;
      TextView tvUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSpeed == null) {
        break missingId;
      }

      id = R.id.tvUploadSpeed1;
      TextView tvUploadSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSpeed1 == null) {
        break missingId;
      }

      id = R.id.upload_lyt;
      ConstraintLayout uploadLyt = ViewBindings.findChildViewById(rootView, id);
      if (uploadLyt == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The id keeps the mixed case of watch_ad_Lyt; resource ids are case-sensitive, so the
      // layout must use the same spelling.
      id = R.id.watch_ad_Lyt;
      CardView watchAdLyt = ViewBindings.findChildViewById(rootView, id);
      if (watchAdLyt == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has passed. A different root
      // type throws ClassCastException here instead of the missing-view error. The second argument
      // group passes binding_bannerAdView, not the raw View.
      return new ContentMainBinding((ConstraintLayout) rootView, addTimeLytGroup, arrowdown, arrowup,
          binding_bannerAdView, bannerAdViewLyt, choseArrow, connectionAnimationView,
          constraintLayout, content, cvWatchAd, downloadLyt, drawerBtn, flagContainer, goPremiumlyt,
          imvClock, imvConnectedFlag, imvMainScreenBg, imvOff, imvOuterCircle, imvSafelyConnected,
          imvServerPing, internetSpeedLyt, plusHourLyt, plusTwentyLyt, selectCountry,
          selectCountryLyt, selectedCountryLyt, topLayout, tvChange, tvConnectionStatus,
          tvDownloadSpeed, tvDownloadSpeed1, tvNeedTime, tvServerName, tvServerPing,
          tvServersLocations, tvTapToConnect, tvTime, tvUploadSpeed, tvUploadSpeed1, uploadLyt,
          viewLine, watchAdLyt);
    }
    // Converts the failed numeric id into its full name of the form package:id/entry. For example,
    // a missing view_line gives a name ending in id/view_line.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order, so fixing one id can reveal the next
    // one on a later run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
