/*
 * Robolectric tests that drive DeviceInfo against shadowed Android services. Each test gets a
 * fresh application and DeviceInfo from setUp, then feeds fake network, telephony, storage and
 * location state through the shadows and checks what DeviceInfo returns. The cases cover the
 * network name, the operator name, the device ID with its stored fallback file, and location: the
 * permission gate, the last-known fix, a one-shot update listener, a retry on the handler named
 * Default one second later, and the fix passed on to DCClient.
 */
package com.netease.neliveplayer.proxy.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.neliveplayer.AppContextProvider;
import com.netease.neliveplayer.proxy.dc.sdk.DCClient;
import com.netease.neliveplayer.proxy.dc.sdk.model.NIMLocation;
import com.netease.neliveplayer.util.handler.HandlerManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest
{
  private Application app;
  private DeviceInfo deviceInfo;
  
  @Before
  public void setUp()
  {
    app = RuntimeEnvironment.getApplication();
    // Robolectric builds a new application per test, so the provider is pointed at this one before
    // the DeviceInfo is created.
    AppContextProvider.setContext(app);
    deviceInfo = new DeviceInfo((byte)0);
  }
  
  /**
   * Replaces the active network with a connected one of the given type and subtype; Wi-Fi callers
   * pass subtype 0.
   */
  private void setNetwork(int type, int subtype)
  {
    ConnectivityManager cm = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
  }
  
  /**
   * Only the provider and latitude vary between tests, so each fix can be told apart by latitude.
   * The other values stay fixed so the last test can check that every one is carried into the
   * NIMLocation.
   */
  private static Location fix(String provider, double latitude)
  {
    Location location = new Location(provider);
    location.setLatitude(latitude);
    location.setLongitude(120.2);
    location.setAltitude(15.0);
    location.setAccuracy(8f);
    location.setTime(1700000000000L);
    return location;
  }
  
  @Test
  public void networkNameByTypeAndSubtype()
  {
    // Wi-Fi is named by type alone. Mobile networks are named by subtype: LTE gives 4G, EVDO_0
    // gives 3G and EDGE gives 2G.
    setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    assertEquals("WIFI", deviceInfo.getNetworkName());
    setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
    assertEquals("4G", deviceInfo.getNetworkName());
    setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_0);
    assertEquals("3G", deviceInfo.getNetworkName());
    setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
    assertEquals("2G", deviceInfo.getNetworkName());
    // With no active network at all, the name is the string "no", not null.
    shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    assertEquals("no", deviceInfo.getNetworkName());
  }
  
  @Test
  public void operatorNameFromSubscriberId()
  {
    // The three subscriber IDs differ only in the two digits after the first three, and each must
    // map to a different operator name.
    TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setSubscriberId("460001234567890");
    assertEquals("中国移动", deviceInfo.getOperatorName());
    shadowOf(tm).setSubscriberId("460011234567890");
    assertEquals("中国联通", deviceInfo.getOperatorName());
    shadowOf(tm).setSubscriberId("460111234567890");
    assertEquals("中国电信", deviceInfo.getOperatorName());
    // Without phone-state permission, and also for a null subscriber ID, the result is the
    // four-letter string "null", not a Java null.
    shadowOf(tm).setReadPhoneStatePermission(false);
    assertEquals("null", deviceInfo.getOperatorName());
    shadowOf(tm).setReadPhoneStatePermission(true);
    shadowOf(tm).setSubscriberId(null);
    assertEquals("null", deviceInfo.getOperatorName());
  }
  
  @Test
  public void deviceIdFromThePhone()
  {
    shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    assertEquals("356938035643809", deviceInfo.getDeviceId2());
  }
  
  @Test
  public void deviceIdFallsBackToOneStoredRandomId() throws Exception
  {
    TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
    // The fallback ID is kept in deviceId.txt in external storage. Deleting the file first forces
    // a new random ID to be made and written.
    File stored = new File(Environment.getExternalStorageDirectory(), "deviceId.txt");
    stored.delete();
    String id = deviceInfo.getDeviceId2();
    // The generated ID has only digits, and the file must hold exactly that text, with no newline.
    assertTrue(id.matches("\\d+"));
    assertEquals(id, new String(Files.readAllBytes(stored.toPath())));
    // Once the file exists, its ID is still returned after the phone reports a device ID.
    shadowOf(tm).setDeviceId("000000000000000");
    assertEquals(id, deviceInfo.getDeviceId2());
    shadowOf(tm).setReadPhoneStatePermission(false);
    // A new DeviceInfo without phone-state permission reads the same stored ID back from the file.
    assertEquals(id, new DeviceInfo((byte)0).getDeviceId2());
  }
  
  @Test
  public void locationNeedsPermissionAndReturnsTheLastKnownFix()
  {
    LocationManager lm = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 30.1));
    // The GPS fix is already in place, so the null here comes only from the missing fine-location
    // permission.
    assertNull(deviceInfo.getLocation());
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    assertEquals(30.1, deviceInfo.getLocation().getLatitude(), 0);
  }
  
  @Test
  public void locationWithoutFixTakesTheFirstUpdateThenStops()
  {
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    LocationManager lm = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
    // With permission granted but no last-known fix, getLocation returns null and registers
    // exactly one update listener.
    assertNull(deviceInfo.getLocation());
    assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    // The simulated fix is posted to the main looper, so idling it delivers the fix before the
    // check.
    shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.2));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(31.2, deviceInfo.getCurrentLocation().getLatitude(), 0);
    // After the first update the listener is removed, so no further fixes are taken.
    assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
  }
  
  @Test
  public void locationWithoutFixIsReadAgainOneSecondLater()
  {
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    LocationManager lm = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
    // This null result is expected to schedule a second read. The fix is set only afterwards, so
    // just that later read can find it.
    assertNull(deviceInfo.getLocation());
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 32.3));
    // HandlerManager keeps one Handler per name, so this gets the same Default looper that the
    // retry is expected on. Idling it for one second runs the delayed read.
    shadowOf(HandlerManager.getInstance().getHandler("Default").getLooper()).idleFor(Duration.ofSeconds(1));
    // Reads the package-visible location field directly, because the retry stores its result there
    // rather than returning it.
    assertEquals(32.3, deviceInfo.location.getLatitude(), 0);
  }
  
  @Test
  public void currentLocationFromTheNetworkProviderIsReported()
  {
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    assertNull(deviceInfo.getLocation());
    LocationManager lm = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
    // Only the network provider has a fix here, which shows that a network-based position is used
    // too.
    shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 33.4));
    shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    // With no active network, getCurrentLocation gives null even though a network fix exists.
    assertNull(deviceInfo.getCurrentLocation());
    setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    Location current = deviceInfo.getCurrentLocation();
    assertEquals(33.4, current.getLatitude(), 0);
    // The fix must also reach DCClient: latitude 33.4, longitude 120.2, altitude 15.0, accuracy 8
    // and the time all come through unchanged.
    NIMLocation reported = DCClient.getLastLocation();
    assertEquals(33.4, reported.latitude, 0);
    assertEquals(120.2, reported.longitude, 0);
    assertEquals(15.0, reported.altitude, 0);
    assertEquals(8f, reported.accuracy, 0);
    assertEquals(1700000000000L, reported.time);
  }
}
