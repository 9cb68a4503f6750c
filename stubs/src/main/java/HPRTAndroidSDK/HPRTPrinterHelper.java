// Stand-in for the HPRT printer SDK (HPRTAndroidSDK), which no registry serves: only the members
// this app calls, written from its callers. The printer itself is a device; this turns the calls
// into CPCL command text (GBK) written to the Bluetooth serial link opened by PortOpen.
package HPRTAndroidSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class HPRTPrinterHelper {

    public static final String TEXT = "TEXT";
    public static final String TEXT90 = "TEXT90";
    public static final String TEXT180 = "TEXT180";
    public static final String TEXT270 = "TEXT270";
    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";
    public static final String code128 = "128";

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");

    private static BluetoothSocket socket;
    private static OutputStream out;
    private static InputStream in;

    /**
     * @param port "Bluetooth,<address>"
     * @return 0 when connected, -1 otherwise
     */
    public static int PortOpen(String port) {
        PortClose();
        int comma = port == null ? -1 : port.indexOf(',');
        if (comma < 0 || !port.substring(0, comma).equalsIgnoreCase("Bluetooth")) {
            return -1;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return -1;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(port.substring(comma + 1).trim().toUpperCase());
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            in = socket.getInputStream();
            return 0;
        } catch (Exception e) {
            PortClose();
            return -1;
        }
    }

    public static void PortClose() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
        in = null;
    }

    private static int send(String command) {
        if (out == null) {
            return -1;
        }
        try {
            out.write((command + "\r\n").getBytes(GBK));
            out.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Opens a page: "! offset horizontal vertical height qty".
     */
    public static int printAreaSize(String offset, String horizontal, String vertical, String height, String qty) {
        return send("! " + offset + " " + horizontal + " " + vertical + " " + height + " " + qty);
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) {
        return send("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int Box(String x0, String y0, String x1, String y1, String width) {
        return send("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    /**
     * @param undertext prints the data under the bars with font number, size and offset
     */
    public static int Barcode(String command, String type, String width, String ratio, String height,
                              String x, String y, boolean undertext, String number, String size,
                              String offset, String data) {
        if (undertext) {
            send("BARCODE-TEXT " + number + " " + size + " " + offset);
        }
        int result = send(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
        if (undertext) {
            send("BARCODE-TEXT OFF");
        }
        return result;
    }

    /**
     * @param mode bits: 1 white on black, 2 bold, 4 double width, 8 double height
     */
    public static int PrintTextCPCL(String command, int font, String x, String y, String data, int mode,
                                    boolean inverse, int textSize) {
        boolean bold = (mode & 2) != 0;
        int w = (mode & 4) != 0 ? 2 : 1;
        int h = (mode & 8) != 0 ? 2 : 1;
        boolean scaled = w > 1 || h > 1;
        if (scaled) {
            send("SETMAG " + w + " " + h);
        }
        if (bold) {
            send("SETBOLD 1");
        }
        int result = send(command + " " + font + " " + textSize + " " + x + " " + y + " " + data);
        if (bold) {
            send("SETBOLD 0");
        }
        if (scaled) {
            send("SETMAG 0 0");
        }
        if ((mode & 1) != 0 || inverse) {
            int dots = 0;
            for (char c : data.toCharArray()) {
                dots += c < 128 ? font / 2 : font;
            }
            int left = Integer.parseInt(x.trim());
            int top = Integer.parseInt(y.trim());
            send("INVERSE-LINE " + left + " " + top + " " + (left + dots * w) + " " + top + " " + font * h);
        }
        return result;
    }

    public static int Form() {
        return send("FORM");
    }

    public static int Print() {
        return send("PRINT");
    }

    /**
     * Asks for the status byte (ESC h); -1 when no answer comes within a second.
     */
    public static int getstatus() {
        if (out == null || in == null) {
            return -1;
        }
        try {
            out.write(new byte[]{0x1B, 0x68});
            out.flush();
            for (int i = 0; i < 20; i++) {
                if (in.available() > 0) {
                    return in.read();
                }
                Thread.sleep(50);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
