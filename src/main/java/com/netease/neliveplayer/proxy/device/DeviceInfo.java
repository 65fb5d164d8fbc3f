/*
 * Gathers device facts for one shared instance: location, network class, carrier name and a device
 * id. getLocation creates the LocationManager, then either takes the last known fix or subscribes
 * the listener and re-reads after a delay. The result goes into the location field, which
 * getCurrentLocation reads and reports to DCClient. releaseLocation unsubscribes and drops both
 * the manager and the listener, which ends location collection for this instance. TelephonyManager
 * and ConnectivityManager are fetched on first use and cached, and the device id falls back to a
 * random number kept in a file on external storage.
 */
package com.netease.neliveplayer.proxy.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.neliveplayer.AppContextProvider;
import com.netease.neliveplayer.proxy.dc.sdk.DCClient;
import com.netease.neliveplayer.proxy.dc.sdk.model.NIMCoordinateType;
import com.netease.neliveplayer.proxy.dc.sdk.model.NIMLocation;
import com.netease.neliveplayer.proxy.dc.sdk.model.NIMLocationType;
import com.netease.neliveplayer.util.log.Logger;
import com.netease.neliveplayer.util.handler.HandlerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

public final class DeviceInfo
{
  /**
   * Holds the shared instance, created when this holder class is first initialized; the byte
   * argument only selects the package-visible constructor that delegates to the private one.
   */
  public static final class SingletonHolder
  {
    public static final DeviceInfo INSTANCE = new DeviceInfo((byte)0);
  }
  
  /**
   * Created by getLocation and nulled by releaseLocation; getCurrentLocation only queries it when
   * it already exists.
   */
  LocationManager locationManager;
  /**
   * Last fix obtained, written by getLocation, its delayed task, the listener and
   * getCurrentLocation; once it is non-null, getCurrentLocation returns it without a new query.
   */
  Location location;
  private Context context;
  private File storageDir;
  private TelephonyManager telephonyManager;
  private ConnectivityManager connectivityManager;
  private String deviceIdPath;
  /**
   * Stores the first update and then calls releaseLocation, so one fix ends the subscription and
   * leaves this field null.
   */
  LocationListener locationListener = new LocationListener()
  {
    public final void onLocationChanged(Location paramLocation)
    {
      Logger.info("NEDeviceInfo", "AndroidDeviceUtil onLocationChanged latitude: " + paramLocation.getLatitude() + " longitude: " + paramLocation.getLongitude());
      DeviceInfo.this.location = paramLocation;
      DeviceInfo.this.releaseLocation();
    }
    
    public final void onProviderDisabled(String paramString)
    {
      Logger.info("NEDeviceInfo", "AndroidDeviceUtil onProviderDisabled");
    }
    
    public final void onProviderEnabled(String paramString)
    {
      Logger.info("NEDeviceInfo", "AndroidDeviceUtil onProviderEnabled");
    }
    
    public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
    {
      Logger.info("NEDeviceInfo", "AndroidDeviceUtil onStatusChanged");
    }
  };
  
  DeviceInfo(byte paramByte)
  {
    this();
  }
  
  private DeviceInfo()
  {
    // The context may be null; methods check it before use, and hasLocationPermission turns the
    // resulting failure into false through its catch.
    this.context = AppContextProvider.getContext();
    // deviceId.txt is kept directly under this storage root.
    this.storageDir = Environment.getExternalStorageDirectory();
  }
  
  /**
   * Returns the cached fix, or, when none is cached and permission is held, the network provider's
   * last known fix. That query runs only if locationManager already exists from getLocation and
   * the active network is available. Any non-null result is reported to DCClient on every call, as
   * a WGS84 point with altitude, accuracy and time.
   */
  public Location getCurrentLocation()
  {
    Logger.info("NEDeviceInfo", "getCurrentLocation");
    if (this.location == null && hasLocationPermission())
    {
      if ((this.locationManager != null) && (getConnectivityManager() != null) && (getConnectivityManager().getActiveNetworkInfo() != null) && (getConnectivityManager().getActiveNetworkInfo().isAvailable())) {
        try
        {
          this.location = this.locationManager.getLastKnownLocation("network");
        }
        catch (Throwable localThrowable)
        {
          // A failing query also unsubscribes and drops the manager, so later calls skip the query
          // until getLocation recreates it.
          releaseLocation();
          Logger.error("NEDeviceInfo", "getCurrentLocation get gps error");
        }
      }
    }
    if (this.location != null) {
      DCClient.notifyGPSCollected(new NIMLocation(NIMLocationType.Google.getValue(), NIMCoordinateType.WGS84.getValue(), this.location.getLatitude(), this.location.getLongitude(), this.location.getAltitude(), this.location.getAccuracy(), this.location.getTime()));
    }
    return this.location;
  }
  
  /**
   * Picks the enabled provider that best matches fine accuracy, required altitude and low power.
   * If that provider has a last known fix, it is returned at once. Otherwise the method returns
   * null, subscribes for updates (1000 ms, 1 m) and schedules a re-read 1000 ms later on the
   * "Default" handler, so callers see that fix only later, through getCurrentLocation.
   */
  public Location getLocation()
  {
    Logger.info("NEDeviceInfo", "getLocation");
    Location lastKnown = null;
    if ((this.context == null) || (!hasLocationPermission())) {
      return null;
    }
    if (this.locationManager == null) {
      this.locationManager = ((LocationManager)this.context.getSystemService("location"));
    }
    if (this.locationManager == null)
    {
      Logger.info("NEDeviceInfo", "mLocationManager is null");
      return null;
    }
    Criteria localCriteria = new Criteria();
    localCriteria.setAccuracy(Criteria.ACCURACY_FINE);
    localCriteria.setAltitudeRequired(true);
    localCriteria.setBearingRequired(false);
    localCriteria.setCostAllowed(true);
    localCriteria.setPowerRequirement(Criteria.POWER_LOW);
    try
    {
      final String str = this.locationManager.getBestProvider(localCriteria, true);
      lastKnown = this.locationManager.getLastKnownLocation(str);
      if (lastKnown == null)
      {
        Thread.currentThread();
        Looper.getMainLooper().getThread();
        this.locationManager.requestLocationUpdates(str, 1000L, 1.0F, this.locationListener);
        HandlerManager.getInstance().getHandler("Default").postDelayed(new Runnable()
        {
          public final void run()
          {
            try
            {
              // Guards against releaseLocation having run in the meantime, since that nulls both
              // the manager and the listener.
              if ((DeviceInfo.this.hasLocationPermission()) && (DeviceInfo.this.locationManager != null) && (DeviceInfo.this.locationListener != null)) {
                DeviceInfo.this.location = DeviceInfo.this.locationManager.getLastKnownLocation(str);
              }
            }
            catch (Throwable localThrowable)
            {
              DeviceInfo.this.releaseLocation();
              Logger.error("NEDeviceInfo", "AndroidDeviceUtil get gps error");
            }
          }
        }, 1000L);
      }
      else
      {
        // Caches the immediate fix so getCurrentLocation can return it without querying.
        this.location = lastKnown;
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.error("NEDeviceInfo", "AndroidDeviceUtil get gps error");
    }
    return lastKnown;
  }
  
  /**
   * Acts only when both manager and listener are set, so a second call does nothing; a failure
   * while unsubscribing is logged, not thrown.
   */
  public void releaseLocation()
  {
    Logger.info("NEDeviceInfo", "releaseLocation");
    try
    {
      if ((this.locationManager != null) && (this.locationListener != null))
      {
        this.locationManager.removeUpdates(this.locationListener);
        this.locationListener = null;
        this.locationManager = null;
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.info("NEDeviceInfo", "mLocationManager removeUpdates,Throwable:" + localThrowable.getMessage());
    }
  }
  
  /**
   * True when either fine or coarse location is granted to this process; any failure, including a
   * null context, yields false.
   */
  boolean hasLocationPermission()
  {
    try
    {
      int i = this.context.checkPermission("android.permission.ACCESS_FINE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid());
      int j = this.context.checkPermission("android.permission.ACCESS_COARSE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid());
      if ((i == PackageManager.PERMISSION_GRANTED) || (j == PackageManager.PERMISSION_GRANTED)) {
        return true;
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    return false;
  }
  
  /**
   * HSPA-family, LTE, UMTS, EVDO and eHRPD types count as fast. CDMA, 1xRTT, iDEN, GPRS, EDGE and
   * any unlisted type count as slow. An exception while reading the type counts as fast.
   */
  private boolean isFastNetworkType()
  {
    boolean bool = false;
    try
    {
      int i = getTelephonyManager().getNetworkType();
      switch (i)
      {
      case TelephonyManager.NETWORK_TYPE_HSDPA: 
      case TelephonyManager.NETWORK_TYPE_HSUPA: 
      case TelephonyManager.NETWORK_TYPE_HSPA: 
      case TelephonyManager.NETWORK_TYPE_LTE: 
        bool = true;
        return bool;
      case TelephonyManager.NETWORK_TYPE_UMTS: 
      case TelephonyManager.NETWORK_TYPE_EVDO_0: 
      case TelephonyManager.NETWORK_TYPE_EVDO_A: 
      case TelephonyManager.NETWORK_TYPE_EVDO_B: 
      case TelephonyManager.NETWORK_TYPE_EHRPD: 
      case TelephonyManager.NETWORK_TYPE_HSPAP: 
        bool = true;
        return bool;
      case TelephonyManager.NETWORK_TYPE_CDMA: 
      case TelephonyManager.NETWORK_TYPE_1xRTT: 
      case TelephonyManager.NETWORK_TYPE_IDEN: 
        bool = false;
        return bool;
      case TelephonyManager.NETWORK_TYPE_GPRS: 
      case TelephonyManager.NETWORK_TYPE_EDGE: 
        bool = false;
        return bool;
      }
    }
    catch (Exception localException)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Returns "no" without an available active network and "unknown" without a ConnectivityManager
   * or for other network types. Type 1 (TYPE_WIFI) gives "WIFI", and type 0 (TYPE_MOBILE) is
   * classed by subtype into "2G", "3G" or "4G".
   */
  public String getNetworkName()
  {
    String str1 = null;
    if (getConnectivityManager() == null) {
      return "unknown";
    }
    NetworkInfo localNetworkInfo = getConnectivityManager().getActiveNetworkInfo();
    if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
    {
      if (localNetworkInfo.getType() == 1) {
        return "WIFI";
      }
      if (localNetworkInfo.getType() == 0) {
        switch (localNetworkInfo.getSubtype())
        {
        case TelephonyManager.NETWORK_TYPE_HSPA: 
        case TelephonyManager.NETWORK_TYPE_EVDO_B: 
        case TelephonyManager.NETWORK_TYPE_EHRPD: 
        case TelephonyManager.NETWORK_TYPE_HSPAP: 
        case TelephonyManager.NETWORK_TYPE_UMTS: 
        case TelephonyManager.NETWORK_TYPE_EVDO_0: 
        case TelephonyManager.NETWORK_TYPE_EVDO_A: 
        case TelephonyManager.NETWORK_TYPE_HSDPA: 
        case TelephonyManager.NETWORK_TYPE_HSUPA: 
          return "3G";
        case TelephonyManager.NETWORK_TYPE_LTE: 
          return "4G";
        case TelephonyManager.NETWORK_TYPE_CDMA: 
        case TelephonyManager.NETWORK_TYPE_1xRTT: 
        case TelephonyManager.NETWORK_TYPE_IDEN: 
        case TelephonyManager.NETWORK_TYPE_GPRS: 
        case TelephonyManager.NETWORK_TYPE_EDGE: 
          return "2G";
        // With an unknown subtype the type name decides: on mobile, a non-empty default proxy host
        // yields "wap", otherwise isFastNetworkType picks "3G" or "2G"; any other type name
        // returns null.
        case TelephonyManager.NETWORK_TYPE_UNKNOWN: 
          String str2 = localNetworkInfo.getTypeName();
          if (str2.equalsIgnoreCase("WIFI")) {
            str1 = "WIFI";
          } else if (str2.equalsIgnoreCase("MOBILE")) {
            if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
              str1 = "wap";
            } else if (isFastNetworkType()) {
              str1 = "3G";
            } else {
              str1 = "2G";
            }
          }
          return str1;
        // Unlisted subtypes return the subtype name itself, except TD-SCDMA, WCDMA and CDMA2000,
        // which become "3G"; e.g. a subtype named "WCDMA" is returned as "3G".
        default: 
          String str3 = null;
          if (localNetworkInfo != null) {
            str3 = localNetworkInfo.getSubtypeName();
          }
          if ((str3 != null) && (str3.equalsIgnoreCase("TD-SCDMA") || str3.equalsIgnoreCase("WCDMA") || str3.equalsIgnoreCase("CDMA2000"))) {
            str3 = "3G";
          }
          return str3;
        }
      }
      return "unknown";
    }
    return "no";
  }
  
  /**
   * Maps five subscriber id prefixes onto fixed carrier names. Returns the string "null" when
   * there is no TelephonyManager, the id is null or empty, or reading it throws. Returns Java null
   * when no prefix matches.
   */
  public String getOperatorName()
  {
    String str = null;
    if (getTelephonyManager() == null) {
      return "null";
    }
    try
    {
      String subscriberId = getTelephonyManager().getSubscriberId();
      if ((subscriberId == null) || (subscriberId.equals(""))) {
        return "null";
      }
      if (subscriberId.startsWith("46000"))
      {
        str = "中国移动";
        return str;
      }
      if (subscriberId.startsWith("46002"))
      {
        str = "中国移动";
        return str;
      }
      if (subscriberId.startsWith("46001"))
      {
        str = "中国联通";
        return str;
      }
      if (subscriberId.startsWith("46003"))
      {
        str = "中国电信";
        return str;
      }
      if (subscriberId.startsWith("46011"))
      {
        str = "中国电信";
        return str;
      }
    }
    catch (Exception localException)
    {
      Logger.error("NEDeviceInfo", "getOperators error");
      return "null";
    }
    return str;
  }
  
  /**
   * Draws uniformly from 0 to paramInt-1 with a fresh SecureRandom each call; paramInt must be
   * positive or nextInt throws.
   */
  public static int randomInt(int paramInt)
  {
    SecureRandom localRandom = new SecureRandom();
    int i = localRandom.nextInt(paramInt);
    return i % (paramInt + 1);
  }
  
  // Reads the stored id, or creates and stores a random one when none exists; null on a read error.
  private String loadOrCreateDeviceId()
  {
    // The literal "null" means no file was read, which is what triggers creating a new id below.
    String str1 = "null";
    this.deviceIdPath = (this.storageDir + "/deviceId.txt");
    try
    {
      File localFile = new File(this.deviceIdPath);
      if (localFile.exists())
      {
        FileInputStream localFileInputStream = new FileInputStream(localFile);
        byte[] arrayOfByte = new byte[localFileInputStream.available()];
        localFileInputStream.read(arrayOfByte);
        // Sizes the buffer by available() and decodes the bytes as GB2312.
        str1 = new String(arrayOfByte, "GB2312");
        localFileInputStream.close();
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
      str1 = null;
    }
    // The new id joins three draws below 9999 and one below 999 with no zero padding, so its
    // length varies; e.g. 12, 345, 6789 and 5 give "1234567895".
    if ("null".equals(str1))
    {
      int i = randomInt(9999);
      int j = randomInt(9999);
      int k = randomInt(9999);
      int m = randomInt(999);
      String str2 = Integer.toString(i);
      String str3 = str2 + Integer.toString(j);
      String str4 = str3 + Integer.toString(k);
      str1 = str4 + Integer.toString(m);
      try
      {
        File localFile1 = new File(this.deviceIdPath);
        FileOutputStream localFileOutputStream = new FileOutputStream(localFile1);
        // Written in the platform default charset; a write failure is only logged and the new id
        // is still returned.
        localFileOutputStream.write(str1.getBytes());
        localFileOutputStream.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
      }
    }
    return str1;
  }
  
  /**
   * Prefers the telephony device id. It falls back to the stored or newly created id when there is
   * no TelephonyManager, when the id is null or starts with "0000", or when reading it throws.
   */
  public String getDeviceId2()
  {
    String str;
    if (getTelephonyManager() == null) {
      str = loadOrCreateDeviceId();
    } else {
      try
      {
        str = getTelephonyManager().getDeviceId();
        if ((str == null) || (str.startsWith("0000"))) {
          str = loadOrCreateDeviceId();
        }
      }
      catch (Exception localException)
      {
        str = loadOrCreateDeviceId();
      }
    }
    return str;
  }
  
  /**
   * Fetched once and cached; stays null while the context is null, so every caller checks the
   * result.
   */
  private TelephonyManager getTelephonyManager()
  {
    if ((this.context != null) && (this.telephonyManager == null)) {
      this.telephonyManager = ((TelephonyManager)this.context.getSystemService("phone"));
    }
    return this.telephonyManager;
  }
  
  /**
   * Same lazy caching, for the connectivity service.
   */
  private ConnectivityManager getConnectivityManager()
  {
    if ((this.context != null) && (this.connectivityManager == null)) {
      this.connectivityManager = ((ConnectivityManager)this.context.getSystemService("connectivity"));
    }
    return this.connectivityManager;
  }
}
