package com.ixvoro.android.zsww.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A Bluetooth device paired with the phone: a plain stand-in at the far end of the serial link the
 * app opens. It keeps every byte the app writes to it (a printer), and sends the app what a test
 * gives it (a scale). Robolectric's Bluetooth shadows carry the link; {@link Link} hands the app
 * the stand-in's socket, so tests that use devices run with
 * {@code @Config(shadows = BluetoothStandIn.Link.class)}.
 */
public class BluetoothStandIn {
    public static final Charset GBK = Charset.forName("GBK");
    private static final Map<String, BluetoothStandIn> PAIRED = new HashMap<>();

    public final String name;
    public final String address;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothSocket socket;
    private int connections;
    private volatile byte[] streamed;

    private BluetoothStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** Pairs a device of this name and address with the phone's adapter (switched on). */
    public static BluetoothStandIn pair(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        BluetoothStandIn standIn = new BluetoothStandIn(name, address);
        PAIRED.put(address, standIn);
        return standIn;
    }

    /** Every byte the app has written to this device, over all its connections. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public String receivedText() {
        return new String(received(), GBK);
    }

    /** How many times the app opened a link to this device. */
    public synchronized int connections() {
        return connections;
    }

    /** Whether the app's latest link to this device is open. */
    public synchronized boolean connected() {
        return socket != null && socket.isConnected();
    }

    /** Sends these bytes to the app over the open link. */
    public void send(byte[] bytes) {
        BluetoothSocket open;
        synchronized (this) {
            open = socket;
        }
        try {
            ShadowBluetoothSocket link = Shadow.extract(open);
            link.getInputStreamFeeder().write(bytes);
            link.getInputStreamFeeder().flush();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps sending these bytes to the app every 2 s, as a scale sends its reading for as long as
     * it is on, until {@link #stopStreaming()}; a later call changes what is sent.
     */
    public void stream(byte[] bytes) {
        boolean start = streamed == null;
        streamed = bytes;
        if (start) {
            Thread sender = new Thread(() -> {
                for (byte[] frame; (frame = streamed) != null; ) {
                    send(frame);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "scale " + address);
            sender.setDaemon(true);
            sender.start();
        }
    }

    public void stopStreaming() {
        streamed = null;
    }

    private synchronized BluetoothSocket open() {
        connections++;
        socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket link = Shadow.extract(socket);
        link.setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                synchronized (BluetoothStandIn.this) {
                    received.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (BluetoothStandIn.this) {
                    received.write(b, off, len);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return socket;
    }

    /** The remote device's side of the link: the socket of its stand-in, if it has one. */
    @Implements(BluetoothDevice.class)
    public static class Link extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice device;

        private BluetoothSocket socketOfStandIn() throws IOException {
            BluetoothStandIn standIn = PAIRED.get(device.getAddress());
            if (standIn == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                throw new IOException("device not reachable: " + device.getAddress());
            }
            return standIn.open();
        }

        @Implementation
        protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
            return socketOfStandIn();
        }

        @Override
        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return socketOfStandIn();
        }
    }
}
