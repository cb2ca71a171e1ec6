/*
 * Turns key events from a keyboard-style barcode scanner into strings. analysisKeyEvent maps each
 * key-down to a character and appends it to a shared buffer; Enter posts a runnable that hands the
 * buffer to the listener, empties it and posts a ScanSuccessEvent. Shift presses and releases
 * toggle a caps flag used during the mapping, and a RefreshScanGunKeysEvent from the bus also
 * empties the buffer. hasScanGun looks for a bonded Bluetooth peripheral, then a USB HID device,
 * and checks it against the input devices. onDestroy cancels a pending flush and drops the
 * listener.
 */
package cn.droidlover.xdroidmvp.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.RefreshScanGunKeysEvent;
import cn.droidlover.xdroidmvp.event.ScanSuccessEvent;

import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 手机连接蓝牙扫码枪
 */

public class ScanGunKeyEventHelper {
    // 扫描枪字符间停顿时间
    private final static long MESSAGE_DELAY = 500L;
    // 监听扫描状态的接口
    private OnScanSuccessListener mOnScanSuccessListener;
    private final Handler mHandler;
    private final BluetoothAdapter mBluetoothAdapter;
    // 保存当前扫描结果
    private StringBuffer mStringBufferResult;
    // 是否是大写状态
    private boolean mCaps;
    // 一连串的点击事件信息
    private List<KeyEvent> keyEvents;
    private String mDeviceName;

    public ScanGunKeyEventHelper(OnScanSuccessListener onScanSuccessListener) {
        mOnScanSuccessListener = onScanSuccessListener;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mStringBufferResult = new StringBuffer();
        // The no-argument Handler binds to the calling thread's Looper, so the helper must be
        // built on a thread that has one; results are delivered on that thread.
        mHandler = new Handler();
        // A refresh event discards whatever partial code has been typed so far.
        BusProvider.getBus().subscribe(RefreshScanGunKeysEvent.class,
                new RxBus.Callback<RefreshScanGunKeysEvent>() {
                    @Override
                    public void onEvent(RefreshScanGunKeysEvent refreshScanGunKeysEvent) {
                        if (mStringBufferResult != null) {
                            mStringBufferResult.setLength(0);
                        }
                    }
                });
    }

    // 扫描完成
    private final Runnable mScanningFishedRunnable = new Runnable() {
        // The listener gets the text and the buffer is cleared before ScanSuccessEvent is posted.
        public void run() {
            // 完成扫描
            performScanSuccess();
            BusProvider.getBus().post(new ScanSuccessEvent());
        }
    };

    // 成功
    private void performScanSuccess() {
        // 得到扫描的字符串
        final String result = mStringBufferResult.toString();
        // With no listener, as after onDestroy, the text is dropped but the buffer is still
        // cleared.
        if (mOnScanSuccessListener != null) {
            mOnScanSuccessListener.onScanSuccess(result);
        }
        // 完成扫描后, 清空字符串缓存
        mStringBufferResult.setLength(0);
    }

    /**
     * 当发现有KeyEvent 事件, 就调用此方法, 来解析event
     */
    public void analysisKeyEvent(KeyEvent event) {
        // 解析keyCode
        final int keyCode = event.getKeyCode();
        // 判断大小写状态
        checkLetterStatus(event);
        final int action = event.getAction();
        // Only key-down adds characters, so each key counts once; key-up still passes through
        // checkLetterStatus above, which is how a Shift release resets caps.
        if (action == KeyEvent.ACTION_DOWN) {
            // 得到字符
            final char aChar = getInputCode(event);
            // Shift, Enter and other unmapped keys yield 0 and are skipped, so Enter never appears
            // in the result.
            if (aChar != 0) {
                // 如果是普通字符, 就添加到缓存中
                mStringBufferResult.append(aChar);
            }
            // Removing any pending runnable before posting makes two quick Enters flush once.
            // Example: keys Shift down, A, Shift up, 1, Enter deliver "A1".
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                mHandler.removeCallbacks(mScanningFishedRunnable);
                mHandler.post(mScanningFishedRunnable);
            }
        }
    }

    /**
     * 根据Shift键的按下状态更新大小写状态
     */
    private void checkLetterStatus(KeyEvent event) {
        final int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_SHIFT_LEFT || code == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    /**
     * 得到输入的值, 对照键盘, 将keyCode加以变换
     */
    private char getInputCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char value = 0;
        // Letter codes are contiguous: KEYCODE_C is two past KEYCODE_A, giving 'c', or 'C' while
        // caps is set.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            value = (char) ((mCaps ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits are contiguous too and ignore Shift: KEYCODE_7 gives '7'.
            value = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);

        } else if (keyCode != KeyEvent.KEYCODE_MINUS) {
            // Except for backslash, this punctuation ignores Shift; any other key leaves value 0.
            if (keyCode == KeyEvent.KEYCODE_BACKSLASH) {
                value = mCaps ? '|' : '\\';
            } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
                value = ',';
            } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                value = '.';
            } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
                value = '/';
            }
        } else {
            value = mCaps ? '_' : '-';
        }

        return value;
    }

    public void onDestroy() {
        // Partial text stays in the buffer, but nothing is delivered.
        mHandler.removeCallbacks(mScanningFishedRunnable);
        mOnScanSuccessListener = null;
    }

    /**
     * 机器是否被接入扫描枪
     */
    public void hasScanGunName(Context context) {
        //获取usb设备
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        List<String> usbNames = new ArrayList<>();
        for (UsbDevice device : deviceList.values()) {
            int interfaceCount = device.getInterfaceCount();
            if (interfaceCount > 0) {
                UsbInterface anInterface = device.getInterface(0);
                int interfaceClass = anInterface.getInterfaceClass();
            }
        }
    }

    public boolean hasScanGun() {
        // No adapter means false at once, without the USB search below; an empty bonded set does
        // the same.
        if (mBluetoothAdapter == null) {
            return false;
        }
        final Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.size() <= 0) {
            return false;
        }
        // The first bonded peripheral-class device decides the result: the loop returns whether or
        // not its name matches an input device.
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            final int majorDeviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
            if (majorDeviceClass != BluetoothClass.Device.Major.PERIPHERAL) {
                continue;
            } else {
                mDeviceName = bluetoothDevice.getName();
                return isInputDeviceExist(mDeviceName);
            }
        }
        //获取usb设备
        UsbManager manager = (UsbManager) ((Context) mOnScanSuccessListener).getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        List<String> usbNames = new ArrayList<>();
        for (UsbDevice device : deviceList.values()) {
            int interfaceCount = device.getInterfaceCount();
            if (interfaceCount > 0) {
                UsbInterface anInterface = device.getInterface(0);
                int interfaceClass = anInterface.getInterfaceClass();
                // 3: HID 接口类
                if (interfaceClass == 3) {
                    mDeviceName = device.getDeviceName();
                    // Only interface 0 of each USB device is inspected. The first HID device
                    // decides: on a vendor and product ID match, mDeviceName becomes the input
                    // device's name; otherwise the method returns false without trying further USB
                    // devices.
                    for (int id : InputDevice.getDeviceIds()) {
                        final InputDevice inputDevice = InputDevice.getDevice(id);
                        if (inputDevice != null && inputDevice.getVendorId() == device.getVendorId()
                                && inputDevice.getProductId() == device.getProductId()) {
                            mDeviceName = inputDevice.getName();
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * 输入设备是否存在
     */
    private boolean isInputDeviceExist(String name) {
        final int[] deviceIds = InputDevice.getDeviceIds();
        // True on the first exact, case-sensitive name match among the current input devices.
        for (int id : deviceIds) {
            final InputDevice device = InputDevice.getDevice(id);
            if (device.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点击来源
     */
    @Deprecated
    public boolean isScanGunEvent(KeyEvent event) {
        // Until hasScanGun has set mDeviceName, equals(null) makes this false.
        return event.getDevice().getName().equals(mDeviceName);
    }

    /**
     * 扫描状态监听
     */
    public interface OnScanSuccessListener {
        /**
         * Receives the characters gathered since the last flush or refresh, on the handler's
         * thread; empty if Enter comes alone.
         */
        void onScanSuccess(String txt);
    }
}
