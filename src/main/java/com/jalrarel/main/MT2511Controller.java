/*
 * Links a Bluetooth wearable's heart-rate and blood-pressure features to the app by sending
 * text-framed commands and reading replies over the wearable Controller channel. sendHandshake
 * sends three probes and arms a 60-second timeout. onReceive either records which features
 * replied, cancelling that timeout, or takes a payload out of a framed packet and posts it on
 * RxBus. onConnectionStateChange clears the feature flags when the connection changes, restarts
 * the handshake on state 3 and posts an AdapterStateChange. Outgoing writes requested on RxBus
 * reach the device through sendCommand, which the constructor subscribes once.
 */
package com.jalrarel.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.mediatek.iot.events.AdapterStateChange;
import com.mediatek.iot.events.ReceiveData;
import com.mediatek.iot.events.RequestWriteToDevice;
import com.mediatek.iot.utils.RxBus;
import com.mediatek.mwcdemo.MContext;
import com.mediatek.mwcdemo.services.UserSession;
import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.HashSet;

import rx.functions.Action1;

public class MT2511Controller extends Controller {
  /**
   * Lazily created by getInstance and kept for the life of the process.
   */
  private static MT2511Controller sInstance;

  private Handler mMT2511Handler = new Handler();
  /**
   * Milliseconds the device has to answer a handshake before all 2511 feature flags are cleared.
   */
  private static final long STOP_PERIOD = 60000;
  private static final String TAG = "[2511]MT2511Controller";

  public static final String MT2511_HANDSHAKE_ACTION =
      "com.jalrarel.btnotification.action.MT2511_HANDSHAKE_ACTION";

  private static final String sControllerTag = "MT2511Controller";
  private static final String HR_SENDER = "hr_sender";
  private static final String HR_RECEIVER = "hr_receiver";
  private static final String BP_SENDER = "bp_sender";
  private static final String BP_RECEIVER = "bp_receiver";

  /**
   * Runs only if no handshake reply cancels it within STOP_PERIOD, and broadcasts so the UI can
   * show that every feature is off.
   */
  private Runnable mStopRunnable = new Runnable() {
    @Override
    public void run() {
      Log.d(TAG, "mStopRunnable begin");
      FeatureConfig.setDeviceSupport2511HR(false);
      FeatureConfig.setDeviceSupport2511BP(false);
      FeatureConfig.setDeviceSupport2511BP_Calibration(false);
      MTKContext.mtkContext.sendBroadcast(new Intent(MT2511_HANDSHAKE_ACTION));
    }
  };

  private MT2511Controller() {
    super(sControllerTag, 9);
    HashSet<String> receivers = new HashSet<>();
    receivers.add(HR_RECEIVER);
    receivers.add(BP_RECEIVER);
    // Only packets addressed to these two tags are delivered to onReceive.
    super.setReceiverTags(receivers);
    UserSession.getInstance().clearRecordInfo();
    // Any RequestWriteToDevice posted on RxBus is sent to the device through sendCommand with the
    // blood-pressure tags.
    RxBus.getInstance().toObservable(RequestWriteToDevice.class).subscribe(
        new Action1<RequestWriteToDevice>() {
          @Override
          public void call(RequestWriteToDevice outputRawData) {
            sendCommand(outputRawData.getBytes());
          }
        }
    );
  }

  public static MT2511Controller getInstance() {
    if (sInstance == null) {
      sInstance = new MT2511Controller();
    }
    return sInstance;
  }

  @Override
  public void init() {
    super.init();
  }

  @Override
  public void tearDown() {
    super.tearDown();
  }

  public void sendHandshake() {
    Log.d(TAG, "sendHandshake");
    // Removing first keeps a repeated handshake from leaving two pending timeouts, so the 60
    // seconds restart from the latest call.
    mMT2511Handler.removeCallbacks(mStopRunnable);
    mMT2511Handler.postDelayed(mStopRunnable, STOP_PERIOD);

    String dataString = "handshake";
    try {
      // The header is "sender receiver 0 0 length " followed by the payload, so "handshake" (9
      // chars) gives "bp_sender bp_receiver 0 0 9 handshake".
      String commandString = BP_SENDER + " " + BP_RECEIVER + " 0" + " 0" + " ";
      super.send(commandString + dataString.length() + " ", dataString.getBytes(),
          true, false,
          2);
      commandString = HR_SENDER + " " + HR_RECEIVER + " 0" + " 0" + " ";
      super.send(commandString + dataString.length() + " ", dataString.getBytes(),
          true, false,
          2);

      // A third probe asks whether blood-pressure calibration is supported, and a reply containing
      // "calibration" sets that flag in onReceive.
      dataString = "calibration";
      commandString = BP_SENDER + " " + BP_RECEIVER + " 0" + " 0" + " ";
      super.send(commandString + dataString.length() + " ", dataString.getBytes(),
          true, false,
          2);
    } catch (Exception e) {
      // An exception skips the remaining probes, but the timeout stays armed and clears the flags
      // after 60 seconds.
      e.printStackTrace();
    }
  }

  public void sendCommand(byte[] data) {
    String dataString = new String(data);
    Log.d(TAG, "sendCommand, data=" + dataString);
    try {
      String commandString = BP_SENDER + " " + BP_RECEIVER + " 0" + " 0" + " ";
      // The length in the header is the byte count of data.
      super.send(commandString + data.length + " ", data,
          true, false,
          0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Overridden method
   */
  @Override
  protected void onConnectionStateChange(int state) {
    super.onConnectionStateChange(state);

    Log.d(TAG, "onConnectionStateChange, state = " + state);
    if (state == 4
        || state == 5
        || state == 3
        ) {
      // The flags are cleared and the UI notified only when at least one was set, so repeated
      // state changes send no extra broadcasts.
      if (FeatureConfig.isDeviceSupport2511HR()
          || FeatureConfig.isDeviceSupport2511BP()
          || FeatureConfig.isDeviceSupport2511BP_Calibration()) {
        FeatureConfig.setDeviceSupport2511HR(false);
        FeatureConfig.setDeviceSupport2511BP(false);
        FeatureConfig.setDeviceSupport2511BP_Calibration(false);
        MContext.getInstance().setFeatureConfig("BP_CALIBRATION", 0);
        //update UI
        MTKContext.mtkContext.sendBroadcast(new Intent(MT2511_HANDSHAKE_ACTION));
      }
    }

    if (state == 3) {
      // Flags are cleared above before the new handshake, so only replies to this handshake set
      // them again.
      getInstance().sendHandshake();
    }

    BluetoothDevice device = WearableManager.getInstance().getRemoteDevice();
    String address = (device != null) ? device.getAddress() : "00:00:00:00:00:00";
    int adapterState;
    // State 2 posts 32, state 3 posts 48 and every other state posts 16.
    switch (state) {
      case 2:
        adapterState = 32;
        break;
      case 3:
        adapterState = 48;
        break;
      default:
        adapterState = 16;
        break;
    }

    RxBus.getInstance().post(new AdapterStateChange(adapterState, address));
  }

  /**
   * Overridden method
   */
  @Override
  protected void onReceive(byte[] data) {
    super.onReceive(data);
    int packetLenStartIndex = 0;
    int spaceCount = 0;
    int packetLenEndIndex = 0;
    // Lowercasing makes the prefix and reply matching below case-insensitive.
    String command = new String(data).toLowerCase();
    Log.d(TAG, "onReceive, command = " + command + " len = " + command.length());
    // Handshake replies end with "0 2 ok", or contain "calibration" for the calibration probe;
    // anything else is treated as a framed data packet.
    if (command.endsWith("0 2 ok")
        || command.contains("calibration")) {
      if (command.startsWith("hr_sender")) {
        FeatureConfig.setDeviceSupport2511HR(true);
      }
      if (command.startsWith("bp_sender")) {
        if (command.endsWith("0 2 ok")) {
          FeatureConfig.setDeviceSupport2511BP(true);
        }
        if (command.contains("calibration")) {
          FeatureConfig.setDeviceSupport2511BP_Calibration(true);
          MContext.getInstance().setFeatureConfig("BP_CALIBRATION", 1);
        }
      }
      // A reply cancels the 60-second timeout, so the flags set here are kept.
      mMT2511Handler.removeCallbacks(mStopRunnable);
      //update UI
      MTKContext.mtkContext.sendBroadcast(new Intent(MT2511_HANDSHAKE_ACTION));
    } else {
      // the packet length lies between the fourth and the fifth space
      for (int index = 0; index < data.length; index++) {
        if (data[index] != (byte) 0x20) {
          continue;
        }
        // Example: "bp_sender bp_receiver 0 0 5 hello" has its fourth space at 25 and its fifth at
        // 27, so the length text is "5".
        spaceCount++;
        if (spaceCount == 4) {
          packetLenStartIndex = index + 1;
        } else if (spaceCount == 5) {
          packetLenEndIndex = index;
          break;
        }
      }

      // With fewer than five spaces this difference is zero or negative, and the packet is
      // dropped.
      if (packetLenEndIndex - packetLenStartIndex > 0) {
        String sDataLength = new String(data, packetLenStartIndex, (packetLenEndIndex - packetLenStartIndex));
        int dataLength;
        try {
          dataLength = Integer.parseInt(sDataLength.trim());
        } catch (NumberFormatException e) {
          Log.d(TAG, "onReceive, invalid packet length = " + sDataLength);
          return;
        }
        // The payload is the last dataLength bytes: in the 33-byte example above, 5 bytes are
        // copied starting at index 28, giving "hello". Lengths of zero, negative or more than the
        // packet size are dropped.
        if (dataLength > 0 && dataLength <= data.length) {
          byte[] payload = new byte[dataLength];
          System.arraycopy(data, data.length - dataLength, payload, 0, dataLength);
          RxBus.getInstance().post(new ReceiveData(payload));
        }
      }
    }
  }

}
