/*
 * Stand-in for the strongSwan Android library's VpnStateService, which no registry serves: the
 * bound service that keeps the VPN state and tells its listeners of each change. The IPsec tunnel
 * itself is the device's part and is not built: connect() loads the profile and reports CONNECTED.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {
  public enum State {
    DISABLED, CONNECTING, CONNECTED, DISCONNECTING
  }

  public enum ErrorState {
    NO_ERROR, AUTH_FAILED, PEER_AUTH_FAILED, LOOKUP_FAILED, UNREACHABLE, GENERIC_ERROR
  }

  public interface VpnStateListener {
    void stateChanged();
  }

  public class LocalBinder extends Binder {
    public VpnStateService getService() {
      return VpnStateService.this;
    }
  }

  private final IBinder mBinder = new LocalBinder();
  private final List<VpnStateListener> mListeners = new ArrayList<>();
  private State mState = State.DISABLED;
  private ErrorState mError = ErrorState.NO_ERROR;
  private VpnProfile mProfile;

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  public void registerListener(VpnStateListener listener) {
    mListeners.add(listener);
  }

  public void unregisterListener(VpnStateListener listener) {
    mListeners.remove(listener);
  }

  public State getState() {
    return mState;
  }

  public ErrorState getErrorState() {
    return mError;
  }

  public VpnProfile getProfile() {
    return mProfile;
  }

  /**
   * Connects to the stored profile whose UUID the bundle holds under "_uuid"; with no such
   * profile nothing changes.
   */
  public void connect(Bundle profileInfo, boolean fromScratch) {
    VpnProfileDataSource dataSource = new VpnProfileDataSource(this).open();
    VpnProfile profile = dataSource.getVpnProfile(profileInfo.getString("_uuid"));
    dataSource.close();
    if (profile == null) {
      return;
    }
    mProfile = profile;
    mError = ErrorState.NO_ERROR;
    setState(State.CONNECTING);
    setState(State.CONNECTED);
  }

  public void disconnect() {
    setState(State.DISCONNECTING);
    setState(State.DISABLED);
  }

  private void setState(State state) {
    mState = state;
    for (VpnStateListener listener : new ArrayList<>(mListeners)) {
      listener.stateChanged();
    }
  }
}
