/*
 * Stand-in for the strongSwan Android library's VpnProfileDataSource, which no registry serves:
 * keeps VPN profiles in an SQLite table.
 */
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class VpnProfileDataSource {
  private static final String TABLE = "vpnprofile";
  private static final String KEY_ID = "_id";
  private static final String KEY_UUID = "_uuid";
  private static final String[] COLUMNS = {KEY_ID, KEY_UUID, "name", "gateway", "vpn_type",
      "username", "password", "flag"};

  private final SQLiteOpenHelper mHelper;
  private SQLiteDatabase mDatabase;

  public VpnProfileDataSource(Context context) {
    mHelper = new SQLiteOpenHelper(context, "strongswan.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_UUID + " TEXT UNIQUE, name TEXT, gateway TEXT, vpn_type TEXT, username TEXT, "
            + "password TEXT, flag TEXT)");
      }

      // Does nothing in this stub, whereas the strongSwan library's helper migrates older profile
      // tables on upgrade.
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
  }

  public VpnProfileDataSource open() {
    mDatabase = mHelper.getWritableDatabase();
    return this;
  }

  public void close() {
    mHelper.close();
  }

  public VpnProfile insertProfile(VpnProfile profile) {
    ContentValues values = new ContentValues();
    values.put(KEY_UUID, profile.getUuid().toString());
    values.put("name", profile.getName());
    values.put("gateway", profile.getGateway());
    values.put("vpn_type", profile.getVpnType().getIdentifier());
    values.put("username", profile.getUsername());
    values.put("password", profile.getPassword());
    values.put("flag", profile.getmFlag());
    long id = mDatabase.insert(TABLE, null, values);
    if (id == -1) {
      return null;
    }
    profile.setId(id);
    return profile;
  }

  public boolean deleteVpnProfile(VpnProfile profile) {
    return mDatabase.delete(TABLE, KEY_ID + " = ?", new String[]{String.valueOf(profile.getId())}) > 0;
  }

  public VpnProfile getVpnProfile(long id) {
    return query(KEY_ID + " = ?", String.valueOf(id));
  }

  public VpnProfile getVpnProfile(String uuid) {
    return query(KEY_UUID + " = ?", uuid);
  }

  private VpnProfile query(String selection, String argument) {
    try (Cursor cursor = mDatabase.query(TABLE, COLUMNS, selection, new String[]{argument},
        null, null, null)) {
      if (!cursor.moveToFirst()) {
        return null;
      }
      VpnProfile profile = new VpnProfile();
      profile.setId(cursor.getLong(0));
      profile.setUuid(UUID.fromString(cursor.getString(1)));
      profile.setName(cursor.getString(2));
      profile.setGateway(cursor.getString(3));
      profile.setVpnType(VpnType.fromIdentifier(cursor.getString(4)));
      profile.setUsername(cursor.getString(5));
      profile.setPassword(cursor.getString(6));
      profile.setmFlag(cursor.getString(7));
      return profile;
    }
  }
}
