/*
 * Wraps TelephonyManager in a lazily created singleton that reads subscriber, SIM, operator and
 * cell identifiers and tracks signal strength. The constructor registers a listener whose callback
 * stores the latest SignalStrength in a field, which getSignalStrengthDbm later converts to dBm.
 * Until the first callback arrives, that method returns null. GSM cell values go through
 * getGsmCellLocation, which yields null for non-GSM locations, while the CDMA getters cast the
 * cell location directly. unregisterListeners stops the updates the constructor started.
 */
package com.ixvoro.android.androidlibs.common.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.lang.reflect.Method;

public class PhoneUtil {
	
	static final String TAG = "PhoneUtil";

	/**
	 * String forms returned by getNetworkType for each phone type.
	 */
	public static final String NETWORK_GSM = "GSM";
	public static final String NETWORK_CDMA = "CDMA";
	public static final String NETWORK_NONE = "NONE";
	
	TelephonyManager telephonyManager;
	/**
	 * Latest value delivered by phoneStateListener; null until the first signal-strength callback.
	 */
	SignalStrength signalStrength;
	Context context;

	static PhoneUtil instance;
	
	/**
	 * Instance field initializers run before this body, so phoneStateListener is already built
	 * when registerListeners uses it. The context is stored as given, not converted to the
	 * application context.
	 */
	private PhoneUtil (Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		registerListeners();		
	}
	
	
	/**
	 * Not synchronized, and only the context from the first call is used.
	 */
	public static PhoneUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneUtil(context);
		}
		return instance;
	}
	
	public String getSubscriberId() {
		if (telephonyManager != null) {
			return telephonyManager.getSubscriberId();
		}
		return null;
	}

	/** The cell location when it is a GSM one, else null (a CDMA phone reports a CdmaCellLocation). */
	private GsmCellLocation getGsmCellLocation() {
		CellLocation cellLocation = telephonyManager.getCellLocation();
		// instanceof is false for null, so a missing location also yields null.
		return cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
	}

	public String getLac() {
		GsmCellLocation cellLocation = getGsmCellLocation();
		if (cellLocation != null) {
			return String.valueOf(cellLocation.getLac());
		}
		return null;
	}

	public void registerListeners() {
		// The two event flags are combined with bitwise OR into one subscription; only the
		// signal-strength callback is overridden below.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
	}
	
	/**
	 * The anonymous class writes to the outer field through PhoneUtil.this, which is what
	 * getSignalStrengthDbm reads.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        	Log.d(TAG, "receive signalStrength");
            PhoneUtil.this.signalStrength = signalStrength;
        }
    };
	
    /**
     * 得到CDMA网络编号
     */
	public Long getNetworkId() {
		// A null cell location gives null; otherwise the int network id is widened to a Long.
		CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
		if (cellLocation != null) {
			return (long) cellLocation.getNetworkId();
		}
		return null;
	}

	/**
	 * 返回主要扰码
	 * @return
	 */
	public String getPsc() {
		GsmCellLocation cellLocation = getGsmCellLocation();
		if (cellLocation != null) {
			return String.valueOf(cellLocation.getPsc());
		}
		return null;
	}
	
	/**
	 * 
	 * Deprecated. 
	 * Used to check for IMEI. use getDeviceID instead
	 * extra <uses-permission android:name="android.permission.READ_PHONE_STATE" />
	 */
	@Deprecated
	public String getImei() {
		if (telephonyManager != null) {
			return telephonyManager.getDeviceId();
		}
		return null;
	}

	/**
	 * Returns the MNC(Mobile Network Code) of the current network operator
	 * @return
	 */
	public String getMobileNetworkCode() {
		String networkOperator = telephonyManager.getNetworkOperator();
		// The operator string is the country code followed by the network code. For "310260" this
		// returns "260"; a string of exactly three characters returns an empty string.
		if (networkOperator != null && networkOperator.length() >= 3) {
			return networkOperator.substring(3);
		}
		return null;
	}

	/**
	 * Get simcard's serial number
	 */
	public String getSimSerialNumber() {
		if (telephonyManager != null) {
			return telephonyManager.getSimSerialNumber();
		}
		return null;
	}
	
	/**
	 * Returns the MCC(Mobile Country Code) of the current network operator
	 * @return
	 */
	public String getMobileCountryCode() {
		String networkOperator = telephonyManager.getNetworkOperator();
		// For "310260" this returns "310".
		if (networkOperator != null && networkOperator.length() >= 3) {
			return networkOperator.substring(0,3);
		}
		return null;
	}
	
	
    /**
     * Calls getSystemAvailableFeatures reflectively and reads each FeatureInfo's public name
     * field, one line per feature. FeatureInfo leaves name null for the OpenGL ES entry, so its
     * version string is written instead. If any Throwable occurs, whatever text was already built
     * is kept and the error message is appended.
     */
    public String getDeviceFeatures() {
        StringBuilder builder = new StringBuilder();
        try {
            PackageManager pm = context.getPackageManager();
            Method method = PackageManager.class.getMethod("getSystemAvailableFeatures");
            Object[] features = (Object[]) method.invoke(pm);
            for (Object feature : features) {
                String name = (String) feature.getClass().getField("name").get(feature);
                if (name != null) {
                    builder.append(name);
                }
                else {
                    String glEsVersion = (String) feature.getClass().getMethod("getGlEsVersion").invoke(feature);
                    builder.append("glEsVersion = ").append(glEsVersion);
                }
                builder.append("\n");
            }
        }
        catch (Throwable e) {
            Log.e(PhoneUtil.TAG, "Couldn't retrieve DeviceFeatures for " + context.getPackageName(), e);
            builder.append("Could not retrieve data: ").append(e.getMessage());
        }

        return builder.toString();
    }

	
	/**
	 * Returns the unique device ID, for example, the IMEI for GSM and the MEID or ESN for CDMA phones. 
	 * @return
	 */
	public String getDeviceId() {
		if (telephonyManager != null) {
			return telephonyManager.getDeviceId();
		}
		return null;
	}

	/**
	 * 得到系统标识
	 *
	 */
	public Long getSystemId() {
		CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
		if (cellLocation != null) {
			return (long) cellLocation.getSystemId();
		}
		return null;
	}
	
	
	public String getCid() {
		GsmCellLocation cellLocation = getGsmCellLocation();
		if (cellLocation != null) {
			return String.valueOf(cellLocation.getCid());
		}
		return null;
	}
	
	public String getLine1Number() {
		if (telephonyManager != null) {
			return  telephonyManager.getLine1Number();
		}
		return null;
	}
	
	/**
	 * 得到GSM或CDMA信号强度
	 */
	public Long getSignalStrengthDbm() {
		// Null until the listener has delivered a value.
		if (signalStrength == null) {
			return null;
		}
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			return (long)signalStrength.getCdmaDbm();
		}
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			int asu = signalStrength.getGsmSignalStrength();
			// In GSM signal reporting an ASU of 99 means unknown, so no dBm value is produced.
			if (asu == 99) {
				return null;
			}
			// dBm = -113 + 2 × ASU; for example, ASU 10 gives -93 dBm.
			return -113L + 2 * asu;
		}
		return null;
	}
		
	public static String getModel() {
		return Build.MODEL;
	}
	
	public static String getFingerprint() {
		return Build.FINGERPRINT;
	}
	
	/**
	 * The version of the current radio firmware.
	 */
	@Deprecated
	public static String getRadioVersion() {
		return Build.getRadioVersion();
	}
	
	/**
	 * Returns constants defined in android.telephony.TelephonyManager
	 * @return
	 */
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}
	
	/**
	 * Returns network type according to phone type
	 * @return
	 */
	public String getNetworkType() {
		// Phone types other than the three listed fall through to NETWORK_NONE.
		switch (getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return NETWORK_NONE;
		case TelephonyManager.PHONE_TYPE_GSM:
			return NETWORK_GSM;
		case TelephonyManager.PHONE_TYPE_CDMA:
			return NETWORK_CDMA;
		}
		return NETWORK_NONE;
	}
	
	public TelephonyManager getTelephonyManager() {
		return telephonyManager;
	}
	
	public void unregisterListeners() {
		// Passing the same listener instance with LISTEN_NONE cancels the subscription made in the
		// constructor.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

}
