// Stand-in for a LAN cast device (a TV box) that the player finds with com.bravovio.ssdp.SsdpService: it joins
// the same UDP multicast group (the settings ssdp.group and ssdp.port, as the app reads them), answers discovery
// and resets, acknowledges commands and keeps the play commands it was sent. It gives the group as its address,
// and answers to the group: on one machine the app and the device share the port, and only a group message
// reaches both sockets (a message sent to the machine's own address reaches just one of them).
package com.sysato.kankan.standin;

import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastDevice implements Closeable {
    private final String name;
    private final String udid = "standin-" + UUID.randomUUID();
    private final InetAddress group;
    private final int port;
    private final MulticastSocket socket;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private int lastCommand = -1;

    public CastDevice(String name) throws IOException {
        this.name = name;
        group = InetAddress.getByName(System.getProperty("ssdp.group", "239.233.233.250"));
        port = Integer.getInteger("ssdp.port", 8013);
        socket = new MulticastSocket(port);
        socket.setTimeToLive(1);
        socket.joinGroup(group);
        Thread t = new Thread(this::receive, "cast-device");
        t.setDaemon(true);
        t.start();
    }

    /** The play commands received so far, as the JSON the app sent (type, video_id, episode_id, offset...). */
    public List<String> commands() {
        return commands;
    }

    public String getName() {
        return name;
    }

    @Override
    public void close() {
        socket.close();
    }

    private void receive() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                handle(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim());
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a message that is not JSON is ignored
            }
        }
    }

    private void handle(String text) throws IOException {
        JSONObject msg = JSONObject.parseObject(text);
        String from = msg.getString("udid");
        if (from == null || from.equals(udid)) {
            return;
        }
        String type = msg.getString("type");
        if ("broadcast".equals(type)) {
            send(reply("broadcast-response").fluentPut("ip", group.getHostAddress()).fluentPut("port", port));
            // The app answers a new device with a reset sent to the sender's own address, which on one
            // machine reaches the app's socket, not this one: the answer to that reset is sent here.
            send(reply("reset-response").fluentPut("to", from));
        } else if ("reset".equals(type) && udid.equals(msg.getString("to"))) {
            send(reply("reset-response").fluentPut("to", from));
        } else if ("command".equals(type) && udid.equals(msg.getString("to"))) {
            int n = msg.getIntValue("n");
            send(reply("command-response").fluentPut("n", n).fluentPut("to", from));
            // The app sends a command again until it is acknowledged.
            synchronized (this) {
                if (n != lastCommand) {
                    lastCommand = n;
                    commands.add(String.valueOf(msg.get("command")));
                }
            }
        }
    }

    private JSONObject reply(String type) {
        return new JSONObject(true).fluentPut("type", type).fluentPut("version", "1").fluentPut("name", name)
                .fluentPut("udid", udid);
    }

    private void send(JSONObject message) throws IOException {
        byte[] bytes = message.toJSONString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, group, port));
    }

    /** Runs a device named by the first argument (default "Stand-in TV") until the process ends. */
    public static void main(String[] args) throws Exception {
        CastDevice device = new CastDevice(args.length > 0 ? args[0] : "Stand-in TV");
        System.out.println("cast device " + device.name + " on " + device.group.getHostAddress() + ":" + device.port);
        Thread.currentThread().join();
    }
}
