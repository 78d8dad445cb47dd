/*
 * Stand-in for the strongSwan Android library's VpnProfile, which no registry serves: the stored
 * settings of one VPN connection.
 */
package org.strongswan.android.data;

import java.util.UUID;

public class VpnProfile {
  private long mId = -1;
  private UUID mUUID;
  private String mName, mGateway, mUsername, mPassword, mFlag;
  private VpnType mVpnType;

  public long getId() {
    return mId;
  }

  public void setId(long id) {
    mId = id;
  }

  public UUID getUuid() {
    return mUUID;
  }

  public void setUuid(UUID uuid) {
    mUUID = uuid;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public String getGateway() {
    return mGateway;
  }

  public void setGateway(String gateway) {
    mGateway = gateway;
  }

  public VpnType getVpnType() {
    return mVpnType;
  }

  public void setVpnType(VpnType type) {
    mVpnType = type;
  }

  public String getUsername() {
    return mUsername;
  }

  public void setUsername(String username) {
    mUsername = username;
  }

  public String getPassword() {
    return mPassword;
  }

  public void setPassword(String password) {
    mPassword = password;
  }

  public String getmFlag() {
    return mFlag;
  }

  public void setmFlag(String flag) {
    mFlag = flag;
  }
}
